package com.calvodex.servicedesk.project.util;

import com.adventnet.servicedesk.helpdesk.util.RequestHistoryUtils;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

/** The history of projects and of the tasks and work logs of projects and problems. */
public class ProjectHistoryUtils {

	private static ProjectHistoryUtils historyUtils = null;

	public static synchronized ProjectHistoryUtils getInstance() {
		if (historyUtils == null) {
			historyUtils = new ProjectHistoryUtils();
		}
		return historyUtils;
	}

	/** The text a history entry (of the given type and module) shows for the changed attribute: its message, else its name. */
	public String getHistoryAttributeI18N(String type, Object attribute, String module, SDResourceBundle bnd) {
		return bnd.getString(String.valueOf(attribute));
	}

	/**
	 * The recent updates of all projects and their milestones (ProjectHistory with its changed
	 * columns), newest first, as the request's "HistoryDetails". The view: "RecentUpdates".
	 */
	public String getRecentUpdtesMap(SDRequestWrapper request) throws Exception {
		request.setAttribute("HistoryDetails", RequestHistoryUtils.getInstance().getHistoryJSON("ProjectHistory", "ProjectHistoryDiff", null, false, request));
		return "RecentUpdates";
	}
}
