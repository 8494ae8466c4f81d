package com.android.sns.sdk.base.net;

/**
 * 请求结果码
 */
public enum ErrorCode {
	SUCCESS,
	NET_ERROR,
	PARSE_ERROR
}
