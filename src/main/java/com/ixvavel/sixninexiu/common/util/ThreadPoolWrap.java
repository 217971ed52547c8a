/*
 * Holds one lazily created instance around a cached thread pool. Threads are created on demand and
 * idle ones are reused, with no upper bound on their number.
 */
package com.ixvavel.sixninexiu.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用的线程池
 */
public class ThreadPoolWrap {

	private static ThreadPoolWrap instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized ThreadPoolWrap getThreadPool() {
		if (instance == null) {
			instance = new ThreadPoolWrap();
		}
		return instance;
	}

	public void executeTask(Runnable task) {
		executor.execute(task);
	}
}
