package com.android.sns.sdk;

import com.android.sns.sdk.base.net.ErrorCode;

/**
 * 请求结果回调
 */
public interface ResponseCallback<T> {

	/**
	 * @param data  the answer, null on failure
	 * @param error never null
	 */
	void onResponse(T data, ErrorCode error);
}
