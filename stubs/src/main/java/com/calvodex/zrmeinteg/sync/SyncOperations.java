// Stand-in for the maker's Zoho Reports integration framework (no registry serves it; the remote reporting service is not reached from this build): the state of data uploads to the
// reporting service; none runs.
package com.calvodex.zrmeinteg.sync;

public class SyncOperations {

	private static final SyncOperations INSTANCE = new SyncOperations();

	public static SyncOperations getInstance() {
		return INSTANCE;
	}

	/** "Running" while an upload runs; "Not Configured" here. */
	public String getUploadStatus() {
		return "Not Configured";
	}

	public boolean isRegualarSyncEnabled() {
		return false;
	}
}
