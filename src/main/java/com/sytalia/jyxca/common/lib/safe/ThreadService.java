/*
 * Singleton that runs submitted tasks one at a time, in submission order, on a single background
 * thread.
 */
package com.sytalia.jyxca.common.lib.safe;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程
 */
public class ThreadService {
	private static final ThreadService INSTANCE = new ThreadService();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static ThreadService sharedInstance() {
		return INSTANCE;
	}

	public void submitTask(Runnable task) {
		// An exception thrown by a task is captured in the discarded Future rather than reaching
		// the thread.
		mExecutor.submit(task);
	}
}
