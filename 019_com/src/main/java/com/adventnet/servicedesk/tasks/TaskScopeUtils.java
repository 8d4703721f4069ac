package com.adventnet.servicedesk.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/** Which tasks the logged-in user may see. */
public class TaskScopeUtils {

	private static TaskScopeUtils taskScopeUtils = null;

	public static synchronized TaskScopeUtils getInstance() {
		if (taskScopeUtils == null) {
			taskScopeUtils = new TaskScopeUtils();
		}
		return taskScopeUtils;
	}

	/**
	 * Criteria on TaskDetails for the tasks in the user's scope: all of them (null) for an
	 * administrator (SDAdmin), else the tasks the user owns or created and those of the groups
	 * (Queue_Technician) the user is in.
	 */
	public Criteria getScopeCriteriaForUser() throws Exception {
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			return null;
		}
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		SelectQueryImpl groups = new SelectQueryImpl(Table.getTable("Queue_Technician"));
		groups.addSelectColumn(Column.getColumn("Queue_Technician", "QUEUEID"));
		groups.setCriteria(new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), userId, QueryConstants.EQUAL));
		return new Criteria(Column.getColumn("TaskDetails", "OWNERID"), userId, QueryConstants.EQUAL)
				.or(new Criteria(Column.getColumn("TaskDetails", "CREATEDBY"), userId, QueryConstants.EQUAL))
				.or(new Criteria(Column.getColumn("TaskDetails", "GROUPID"), new DerivedColumn("QUEUEID", groups), QueryConstants.IN));
	}

	/**
	 * Whether tasks may be site visits (the admin's task setting: GlobalConfig SiteVisit of
	 * TaskSettings, off unless "true"): the site visit field and the site visit filters show then.
	 */
	public boolean isTaskSiteVisitEnabled() throws Exception {
		return Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("SiteVisit", "TaskSettings", "false"));
	}
}
