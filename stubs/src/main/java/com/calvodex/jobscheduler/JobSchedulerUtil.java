// Stand-in for the maker's job scheduler library (no registry serves it): JobSchedulerUtil, the job scheduler's
// settings: system properties jobscheduler.enabled (default true) and
// jobscheduler.timeout.ms (default 300000, the longest a job may run).
package com.calvodex.jobscheduler;

public class JobSchedulerUtil {

	public static boolean isJobSchedulerEnabledToStart() {
		return !"false".equalsIgnoreCase(System.getProperty("jobscheduler.enabled"));
	}

	public static long getSDPExecutorThreadTimeoutInSeconds() {
		return Long.getLong("jobscheduler.timeout.ms", 300000L);
	}

	public static long getJobModuleExecutorTimeOutInMilliSeconds(JobExecutorEnum kind) {
		return Long.getLong("jobscheduler.timeout.ms." + kind.name(), getSDPExecutorThreadTimeoutInSeconds());
	}
}
