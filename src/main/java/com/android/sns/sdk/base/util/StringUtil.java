package com.android.sns.sdk.base.util;

import com.android.sns.sdk.PropertyReader;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isNotEmptyString(String str) {
		return str != null && !str.isEmpty();
	}

	/**
	 * The host property of the default cfg followed by the api name.
	 */
	public static String buildRequestURL(String api) {
		return PropertyReader.getDefaultInstance().getProperty(
			PropertyReader.KEY_HOST) + api;
	}
}
