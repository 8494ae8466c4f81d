package com.android.sns.sdk;

/**
 * 请求信息: the url, the HTTP method and the encoded parameters sent as the body.
 */
public class RequestInfo {

	private final String url;
	private final String method;
	private String params;

	public RequestInfo(String url, String method) {
		this.url = url;
		this.method = method;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public String getParams() {
		return params;
	}
}
