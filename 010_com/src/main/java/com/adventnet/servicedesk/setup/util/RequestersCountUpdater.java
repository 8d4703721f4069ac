package com.adventnet.servicedesk.setup.util;

/**
 * Told by the directory import (ADHandler.processInformation) how far it got: the users to import,
 * and each one added, overwritten or failed; for a delete sync the users checked and the
 * requesters and technicians deleted; the system log entry of the run. ADImporter shows the counts.
 */
public interface RequestersCountUpdater {

	void setTotalRequestersCount(int requesters);

	void upDateAddedRequestersCount(String requester);

	void upDateOverWrittenRequestersCount(String requester);

	void upDateFailedRequestersCount(String requester);

	void setTotalUsersToDeleteSync(int usersCount);

	void setRequestersDeleted(int reqCount);

	void setTechniciansDeleted(int techCount);

	void setRequesterCountURL(long errorid);

	/** Whether the assets of a user moved to another department or site move with them. */
	Boolean getMoveAssetsAlso();
}
