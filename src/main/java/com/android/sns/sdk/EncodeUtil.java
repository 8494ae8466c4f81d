package com.android.sns.sdk;

import android.util.Base64;

/**
 * The wire encoding of the request parameters.
 */
public final class EncodeUtil {

	private EncodeUtil() {
	}

	/**
	 * URL-safe Base64 without line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
