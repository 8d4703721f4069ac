package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

/**
 * Links of task reminders: the page of the record (request, problem, change or project) a task
 * belongs to.
 */
public class ReminderAPIUtil
{
	private static ReminderAPIUtil instance;

	/** Per module: the table mapping tasks to their parent, its parent column and the parent's page. */
	private static final String[][] PARENTS = {
		{ "request", "WorkOrderToTaskDetails", "WORKORDERID", "/WorkOrder.do?woMode=viewWO&woID=" },
		{ "problem", "ProblemToTaskDetails", "PROBLEMID", "/ui/problems?mode=detail&entity_id=" },
		{ "change", "ChangeToTaskDetails", "CHANGEID", "/ui/changes?mode=detail&entity_id=" },
		{ "project", "TaskToProjects", "PROJECTID", "/ui/projects?mode=detail&entity_id=" },
	};

	public static synchronized ReminderAPIUtil getInstance()
	{
		if (instance == null) {
			instance = new ReminderAPIUtil();
		}
		return instance;
	}

	/**
	 * The full URL of the parent record of the task in the given module; empty when the module
	 * has no tasks or the task has no parent there.
	 */
	public String getParentLink(String entityName, Long taskId) throws Exception
	{
		if (entityName == null || taskId == null) {
			return "";
		}
		for (String[] parent : PARENTS) {
			if (parent[0].equalsIgnoreCase(entityName)) {
				DataObject mapDO = DataAccess.get(parent[1], new Criteria(Column.getColumn(parent[1], "TASKID"), taskId, QueryConstants.EQUAL));
				if (!mapDO.containsTable(parent[1])) {
					return "";
				}
				ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
				return sdUtil.getScheme() + "://" + sdUtil.getSDWebUrl() + parent[3] + mapDO.getFirstValue(parent[1], parent[2]);
			}
		}
		return "";
	}
}
