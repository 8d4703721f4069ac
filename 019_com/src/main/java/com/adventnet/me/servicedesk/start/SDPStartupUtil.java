package com.adventnet.me.servicedesk.start;

import com.calvodex.jobscheduler.JobScheduler;
import com.calvodex.jobscheduler.JobSchedulerUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts and stops the servers that run beside the web server once it is up: the job scheduler,
 * which runs the queued one-time jobs (notifications, work-flow jobs) on its own thread. The state
 * is kept per process, not per instance, because the shutdown hook stops them through a fresh
 * instance.
 */
public class SDPStartupUtil {

	private static Logger logger = Logger.getLogger(SDPStartupUtil.class.getName());
	private static Thread jobSchedulerThread = null;

	public void startDependentServers() {
		synchronized (SDPStartupUtil.class) {
			if (!JobSchedulerUtil.isJobSchedulerEnabledToStart()) {
				logger.log(Level.INFO, "JobScheduler not started as it is not enabled to start.");
			} else if (JobScheduler.isJobSchedulerRunning() || (jobSchedulerThread != null && jobSchedulerThread.isAlive())) {
				logger.log(Level.INFO, "JobScheduler is already running.");
			} else {
				jobSchedulerThread = new Thread(new JobScheduler(), "JobScheduler");
				jobSchedulerThread.setDaemon(true);
				jobSchedulerThread.start();
				logger.log(Level.INFO, "JobScheduler started.");
			}
		}
	}

	public void shutdownDependentServers() {
		synchronized (SDPStartupUtil.class) {
			if (jobSchedulerThread != null) {
				jobSchedulerThread.interrupt();
				try {
					jobSchedulerThread.join(5000L);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				jobSchedulerThread = null;
				logger.log(Level.INFO, "JobScheduler stopped.");
			}
		}
	}
}
