/*
 * Runs submitted tasks on one shared pool of at most three threads. Extra tasks wait in an
 * unbounded queue and are picked up in submission order, and because core threads may time out,
 * threads left idle for 30 seconds end.
 */
package com.seldaro.yxgllib.engine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppThreadPoolService {
	private static final AppThreadPoolService mInstance = new AppThreadPoolService();

	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	private AppThreadPoolService() {
		mExecutor.allowCoreThreadTimeOut(true);
	}

	public static AppThreadPoolService getInstance() {
		return mInstance;
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
