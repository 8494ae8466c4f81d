package com.android.sns.sdk.base.net;

import android.content.Context;
import android.util.Log;

/**
 * 进度打点
 */
public final class ProgressReport {

	private static final String TAG = "ProgressReport";

	private ProgressReport() {
	}

	public static void reportCustomEventNewPoint(Context context, String point) {
		Log.i(TAG, point);
	}
}
