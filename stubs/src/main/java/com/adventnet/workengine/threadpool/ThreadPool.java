// Stand-in for the maker's work engine (no registry serves it): ThreadPool, a named pool of worker
// threads (maximum, minimum and keep-alive in minutes) that runs TaskRunnables in the order given.
package com.adventnet.workengine.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {

	private final int maxThreads;
	private final int minThreads;
	private final int keepAliveMinutes;
	private final String name;
	private ThreadPoolExecutor executor;

	public ThreadPool(int maxThreads, int minThreads, int keepAliveMinutes, String name) {
		this.maxThreads = maxThreads;
		this.minThreads = minThreads;
		this.keepAliveMinutes = keepAliveMinutes;
		this.name = name;
	}

	public synchronized void startThreadPool() {
		if (executor == null) {
			final AtomicInteger count = new AtomicInteger();
			int size = Math.max(1, Math.max(maxThreads, minThreads));
			executor = new ThreadPoolExecutor(size, size, Math.max(1, keepAliveMinutes), TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), r -> {
				Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			});
			executor.allowCoreThreadTimeOut(true);
		}
	}

	public void execute(TaskRunnable task) {
		startThreadPool();
		executor.execute(task);
	}
}
