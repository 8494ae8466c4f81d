package com.android.sns.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Keeps the app's use: the number of launches in SharedPreferences and the session clock. The
 * first call in a process counts one more launch and starts the clock.
 */
public class UsageRecorder {

	private static final String PREFS_NAME = "sns_usage";
	private static final String KEY_COUNT = "count";

	private boolean started;
	private long sessionStart;

	public static UsageRecorder getInstance() {
		return Holder.getInstance();
	}

	public static class Holder {
		private static volatile UsageRecorder singleton = new UsageRecorder();

		private Holder() {
		}

		public static UsageRecorder getInstance() {
			return singleton;
		}
	}

	private UsageRecorder() {
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private synchronized void startSession(Context context) {
		if (!started) {
			SharedPreferences prefs = prefs(context);
			prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
			sessionStart = SystemClock.elapsedRealtime();
			started = true;
		}
	}

	/**
	 * The stored number of launches.
	 */
	public int getCount(Context context) {
		startSession(context);
		return prefs(context).getInt(KEY_COUNT, 0);
	}

	/**
	 * Milliseconds since the session clock started; reset restarts the clock.
	 */
	public synchronized long getDuration(Context context, boolean reset) {
		startSession(context);
		long now = SystemClock.elapsedRealtime();
		long duration = now - sessionStart;
		if (reset) {
			sessionStart = now;
		}
		return duration;
	}
}
