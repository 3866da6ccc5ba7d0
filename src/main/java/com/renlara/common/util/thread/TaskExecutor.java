/*
 * Holds one process-wide single-thread executor, which init must create before any call to
 * execute.
 */
package com.renlara.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs plain Runnables off the main thread, one after another, in the order they came.
 */
public class TaskExecutor {
	private static ExecutorService executor;

	public static void init() {
		// Repeated calls to init keep the first executor.
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
	}

	public static void execute(Runnable task) {
		// Before init this throws NullPointerException, since executor is still null.
		executor.execute(task);
	}
}
