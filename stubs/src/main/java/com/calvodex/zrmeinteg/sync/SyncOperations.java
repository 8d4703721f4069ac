// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): the state of data uploads to the
// reporting service. No account is configured, so no upload runs: an instant upload is refused; the regular upload's schedule
// (which the admin may switch on) keeps the changed records for it.
package com.calvodex.zrmeinteg.sync;

import com.calvodex.zrmeinteg.common.ZRMEHandlerConstant;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SyncOperations {

	private static final Logger LOGGER = Logger.getLogger(SyncOperations.class.getName());
	private static final SyncOperations INSTANCE = new SyncOperations();

	private String status = "Not Configured";

	public static SyncOperations getInstance() {
		return INSTANCE;
	}

	/** "Running" while an upload runs, "Failed" after one was stopped by an error; "Not Configured" here. */
	public synchronized String getUploadStatus() {
		return status;
	}

	/** Whether the regular upload of what changed is on: its schedule (ZRScheduleDataUploaderTemplate) is enabled. */
	public boolean isRegualarSyncEnabled() throws Exception {
		return ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().isScheduleEnabled(ZRMEHandlerConstant.ZRSCHEDULETEMPLATENAME);
	}

	/** Schedules the regular upload (ConfigurationInterface keeps the schedule); no upload runs as no account is configured. */
	public void scheduleTheUpload(String type, String time) {
		LOGGER.log(Level.INFO, "Reporting-service upload schedule {0} {1}: no upload runs, the integration is not configured", new Object[] {type, time});
	}

	/** Whether an instant upload may start now (true); never, as no account is configured. */
	public boolean isInstantSyncCountLimitReached() {
		return false;
	}

	public void doInstantSync() throws Exception {
		throw new Exception("The reporting-service integration is not configured: no upload can run");
	}

	/** Stops the uploads after an error and marks the state "Failed". */
	public synchronized void stopUploadActivities(Boolean isInitialUpload, String message, String errorMessage) {
		status = "Failed";
		LOGGER.log(Level.WARNING, "Reporting-service upload stopped: {0}", errorMessage);
	}
}
