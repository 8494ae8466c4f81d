package com.android.sns.sdk.base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's work tasks on a background worker thread.
 */
public class SDKTaskManager {

	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static SDKTaskManager getInstance() {
		return Holder.getInstance();
	}

	public static class Holder {
		private static volatile SDKTaskManager singleton = new SDKTaskManager();

		private Holder() {
		}

		public static SDKTaskManager getInstance() {
			return singleton;
		}
	}

	private SDKTaskManager() {
	}

	public void executeWorkTask(Runnable task) {
		worker.execute(task);
	}
}
