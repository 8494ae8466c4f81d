package com.android.sns.sdk.ab.entry;

/**
 * Holds the cached global config and whether the SDK's init is done.
 */
public class GlobalEntryHolder {

	private volatile boolean sdkInitDone;
	private volatile SDKResponseEntry config;

	public static GlobalEntryHolder getInstance() {
		return Holder.getInstance();
	}

	public static class Holder {
		private static volatile GlobalEntryHolder singleton = new GlobalEntryHolder();

		private Holder() {
		}

		public static GlobalEntryHolder getInstance() {
			return singleton;
		}
	}

	private GlobalEntryHolder() {
	}

	public void setSdkInitDone(boolean sdkInitDone) {
		this.sdkInitDone = sdkInitDone;
	}

	public boolean isSdkInitDone() {
		return sdkInitDone;
	}

	public void cacheConfig(SDKResponseEntry config) {
		this.config = config;
	}

	public SDKResponseEntry getConfig() {
		return config;
	}
}
