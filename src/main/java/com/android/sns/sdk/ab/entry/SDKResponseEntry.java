package com.android.sns.sdk.ab.entry;

import org.json.JSONObject;

/**
 * The config server's answer.
 */
public class SDKResponseEntry {

	private final JSONObject data;

	public SDKResponseEntry(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}
}
