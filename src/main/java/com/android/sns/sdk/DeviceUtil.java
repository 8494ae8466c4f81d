package com.android.sns.sdk;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息工具
 */
public final class DeviceUtil {

	private DeviceUtil() {
	}

	public static String getMi(Context context) {
		return Settings.Secure.getString(
			context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The SIM operator, MCC followed by MNC.
	 */
	public static String getSi(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(
			Context.TELEPHONY_SERVICE);
		return manager.getSimOperator();
	}
}
