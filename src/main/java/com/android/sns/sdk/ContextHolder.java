package com.android.sns.sdk;

import android.content.Context;

/**
 * Holds the application context. A game calls setContext() before using the SDK.
 */
public class ContextHolder {

	private Context context;

	public static ContextHolder getInstance() {
		return Holder.getInstance();
	}

	public static class Holder {
		private static volatile ContextHolder singleton = new ContextHolder();

		private Holder() {
		}

		public static ContextHolder getInstance() {
			return singleton;
		}
	}

	private ContextHolder() {
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
