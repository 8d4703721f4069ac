// Stand-in for the maker's Zoho Reports integration framework (no registry serves it; the remote reporting service is not reached from this build): the uploads of the desk's
// data to the reporting service, their state kept by SyncOperations. An upload asks the reporting service, which is not
// reached from this build: it answers as the service's client does when it cannot sign in (ServerException).
package com.calvodex.zrmeinteg.sync;

import com.adventnet.zoho.client.report.ServerException;

import java.util.HashMap;

public class DataSyncer {

	private static final DataSyncer INSTANCE = new DataSyncer();

	private String uploadType;

	public static DataSyncer getInstance() {
		return INSTANCE;
	}

	/** "Running" while an upload runs, "Failed" after one was stopped by an error. */
	public String getUploadStatus() {
		return SyncOperations.getInstance().getUploadStatus();
	}

	/** "Regular" for the scheduled uploads of what changed; null before any upload. */
	public String getUploadType() {
		return uploadType;
	}

	/** Uploads the changed data (the schedule's user object names the upload). */
	public void startUploadData(HashMap userObject) throws ServerException {
		uploadType = "Regular";
		throw new ServerException(7103, "The Zoho Reports service is not reached from this build");
	}

	/** Stops the uploads after an error (the message for the administrator, the error for the log). */
	public void stopUploadActivities(boolean isInitialUpload, String message, String errorMessage) {
		SyncOperations.getInstance().stopUploadActivities(Boolean.valueOf(isInitialUpload), message, errorMessage);
	}
}
