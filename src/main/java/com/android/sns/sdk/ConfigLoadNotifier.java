package com.android.sns.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners that the global config is loaded.
 */
public class ConfigLoadNotifier {

	private final List<ConfigLoadListener> listeners = new CopyOnWriteArrayList<>();

	public static ConfigLoadNotifier getInstance() {
		return Holder.getInstance();
	}

	public static class Holder {
		private static volatile ConfigLoadNotifier singleton = new ConfigLoadNotifier();

		private Holder() {
		}

		public static ConfigLoadNotifier getInstance() {
			return singleton;
		}
	}

	private ConfigLoadNotifier() {
	}

	public void addListener(ConfigLoadListener listener) {
		listeners.add(listener);
	}

	public void notifyLoaded() {
		for (ConfigLoadListener listener : listeners) {
			listener.onConfigLoaded();
		}
	}

	public interface ConfigLoadListener {
		void onConfigLoaded();
	}
}
