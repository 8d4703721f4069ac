// Stand-in for the maker's work engine (no registry serves it): TaskRunnable, a job for a ThreadPool.
package com.adventnet.workengine.threadpool;

public interface TaskRunnable extends Runnable {

	void stopRunnable();
}
