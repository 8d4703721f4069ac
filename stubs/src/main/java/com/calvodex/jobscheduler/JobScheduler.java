// Stand-in for the maker's job scheduler library (no registry serves it): JobScheduler, the thread that takes
// jobs from the JobQueue and runs each with its kind's executor, one at a time, within its time-out.
package com.calvodex.jobscheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JobScheduler implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(JobScheduler.class.getName());
	private static volatile boolean running;

	public static boolean isJobSchedulerRunning() {
		return running;
	}

	@Override
	public void run() {
		synchronized (JobScheduler.class) {
			if (running) {
				return;
			}
			running = true;
		}
		ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "JobScheduler-worker");
			thread.setDaemon(true);
			return thread;
		});
		try {
			while (!Thread.currentThread().isInterrupted()) {
				runJob(JobQueue.QUEUE.take(), worker);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			running = false;
			worker.shutdownNow();
		}
	}

	private void runJob(JobInfoObject job, ExecutorService worker) {
		JobExecutorImpl executor;
		try {
			String className = JobExecutorEnum.valueOf(job.getModuleName()).getExecutorClassName();
			executor = (JobExecutorImpl) Class.forName(className).getConstructor(JobInfoObject.class).newInstance(job);
		} catch (Exception | LinkageError e) {
			LOGGER.log(Level.SEVERE, "No executor for " + job, e);
			return;
		}
		Future<?> future = worker.submit(() -> {
			executor.loadJobInputObjectStore(job);
			executor.preExecute();
			executor.execute();
			return null;
		});
		try {
			try {
				future.get(executor.getTimeOutInMilliSeconds(), TimeUnit.MILLISECONDS);
				executor.postExecuteOnSuccess();
			} catch (TimeoutException e) {
				future.cancel(true);
				executor.onJobExecutionTimeOut(e);
			} catch (java.util.concurrent.ExecutionException e) {
				Throwable cause = e.getCause();
				executor.onJobExecutionFailure(cause instanceof Exception ? (Exception) cause : new Exception(cause));
			} finally {
				executor.deleteJobOnComplete();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Job " + job.getJobId() + " handlers failed", e);
		}
	}
}
