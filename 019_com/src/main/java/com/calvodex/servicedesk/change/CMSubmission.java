package com.calvodex.servicedesk.change;

import com.adventnet.persistence.DataObject;
import com.calvodex.servicedesk.change.db.CMQueryUtil;

/**
 * Change submissions: what a change's jobs read of a stored change (the job scheduler's
 * notification of a change joined to a project).
 */
public class CMSubmission {

	private static CMSubmission cmSubmission = null;

	protected CMSubmission() throws Exception {
	}

	public static synchronized CMSubmission getInstance() throws Exception {
		if (cmSubmission == null) {
			cmSubmission = new CMSubmission();
		}
		return cmSubmission;
	}

	/** The change (ChangeDetails) with the users of its roles; empty for no such change. */
	public DataObject getChangeDO(Long changeId) throws Exception {
		return CMQueryUtil.getInstance().getChangeDOWithSiteRule(String.valueOf(changeId));
	}
}
