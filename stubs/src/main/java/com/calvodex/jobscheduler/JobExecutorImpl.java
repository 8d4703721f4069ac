// Stand-in for the maker's job scheduler library (no registry serves it): JobExecutorImpl, the base of a job's
// executor. JobScheduler has it load the job's objects (loadJobInputObjectStore), then runs preExecute,
// execute (within the time-out), then postExecuteOnSuccess, onJobExecutionTimeOut or
// onJobExecutionFailure, and last deleteJobOnComplete.
package com.calvodex.jobscheduler;

import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class JobExecutorImpl {

	private static final Logger LOGGER = Logger.getLogger(JobExecutorImpl.class.getName());

	protected JobInfoObject jobInfoObject;
	private long timeOutInMilliSeconds = JobSchedulerUtil.getSDPExecutorThreadTimeoutInSeconds();

	public JobExecutorImpl(JobInfoObject jobInfoObject) {
		this.jobInfoObject = jobInfoObject;
	}

	public abstract void execute() throws Exception;

	/** The objects the job's execute reads, loaded into its store; none by default. */
	public JobInfoObject loadJobInputObjectStore(JobInfoObject jobInfoObject) throws Exception {
		return jobInfoObject;
	}

	public void preExecute() throws Exception {
	}

	public void postExecuteOnSuccess() throws Exception {
		LOGGER.log(Level.FINE, "Job {0} done", jobInfoObject.getJobId());
	}

	public void onJobExecutionFailure(Exception e) throws Exception {
		LOGGER.log(Level.SEVERE, "Job " + jobInfoObject.getJobId() + " failed", e);
	}

	public void onJobExecutionTimeOut(TimeoutException toe) throws Exception {
		LOGGER.log(Level.SEVERE, "Job " + jobInfoObject.getJobId() + " timed out", toe);
	}

	public void setTimeOutInMilliSeconds(long timeOutInMilliSeconds) {
		this.timeOutInMilliSeconds = timeOutInMilliSeconds;
	}

	long getTimeOutInMilliSeconds() {
		return timeOutInMilliSeconds;
	}

	/** The job leaves the queue when it is taken, so nothing is left to delete. */
	protected void deleteJobOnComplete() throws Exception {
	}
}
