/*
 * Runs submitted tasks on one shared cached thread pool, which starts threads as needed and reuses
 * idle ones.
 */
package com.quadatix.android.gatasdkbase.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GATATaskServerUtil {
	private static GATATaskServerUtil taskServer;
	private static ExecutorService cachedThreadPool;

	/**
	 * Lazy and synchronized; the pool is created together with the instance.
	 */
	public static synchronized GATATaskServerUtil getTaskServerInstall() {
		if (taskServer == null) {
			taskServer = new GATATaskServerUtil();
			cachedThreadPool = Executors.newCachedThreadPool();
		}

		return taskServer;
	}

	/**
	 * Returns at once; the runnable then runs on a pool thread.
	 */
	public void task(Runnable runnable) {
		cachedThreadPool.execute(runnable);
	}
}
