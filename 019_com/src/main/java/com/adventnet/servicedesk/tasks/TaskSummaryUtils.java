package com.adventnet.servicedesk.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts and filters of the task lists: the tasks of a request, problem, change, project or
 * milestone (through WorkOrderToTaskDetails, ProblemToTaskDetails, ChangeToTaskDetails,
 * TaskToProjects) and the task list's filters (My open tasks, Overdue tasks, Site visits ...).
 * A task is completed when its status is Closed or Resolved.
 */
public class TaskSummaryUtils {

	private static TaskSummaryUtils taskSummaryUtils = null;

	/** Module (lower case) to the table linking its tasks and that table's id column. */
	private static final Map<String, String[]> MODULE_LINKS = new HashMap<String, String[]>();
	static {
		MODULE_LINKS.put("request", new String[] { "WorkOrderToTaskDetails", "WORKORDERID" });
		MODULE_LINKS.put("problem", new String[] { "ProblemToTaskDetails", "PROBLEMID" });
		MODULE_LINKS.put("change", new String[] { "ChangeToTaskDetails", "CHANGEID" });
		MODULE_LINKS.put("project", new String[] { "TaskToProjects", "PROJECTID" });
		MODULE_LINKS.put("milestone", new String[] { "TaskToProjects", "MILESTONEID" });
	}

	private static final String COMPLETED_STATUSES = "SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME IN ('Closed', 'Resolved')";

	public static synchronized TaskSummaryUtils getInstance() {
		if (taskSummaryUtils == null) {
			taskSummaryUtils = new TaskSummaryUtils();
		}
		return taskSummaryUtils;
	}

	/**
	 * For each of the module's entities (ids), the number of its tasks that are completed, or else
	 * of those still open; an entity without such tasks has no entry.
	 */
	public HashMap getTaskDataCount(List entityIds, String module, boolean completed) throws Exception {
		HashMap<Long, Long> counts = new HashMap<Long, Long>();
		String[] link = MODULE_LINKS.get(module.toLowerCase());
		for (Object id : entityIds) {
			Map<String, Object> record = RowsUtil.row("SELECT COUNT(*) AS CNT FROM TaskDetails t JOIN " + link[0] + " l ON l.TASKID = t.TASKID WHERE l." + link[1] + " = ?"
					+ " AND COALESCE(t.STATUSID IN (" + COMPLETED_STATUSES + "), FALSE) = ?", RowsUtil.toLong(id), completed);
			long count = ((Number) record.get("CNT")).longValue();
			if (count > 0) {
				counts.put(RowsUtil.toLong(id), count);
			}
		}
		return counts;
	}

	/**
	 * Criteria on TaskDetails for a filter of the task list: MYOPEN, MYOVERDUE, MYDUETODAY,
	 * MYSITEVISITTODAY, MYSITEVISIT, MYALLTASKS (the user's own tasks), OPEN, OVERDUE, DUETODAY,
	 * TODAYSITEVISIT, SITEVISIT, UNASSIGNEDTASKS, GROUPTASKS (open tasks of the user's groups);
	 * null (all tasks) for ALLTASKS or any other.
	 */
	public Criteria getTaskCriteriaForType(String filter) throws Exception {
		if (filter == null) {
			return null;
		}
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		boolean mine = filter.startsWith("MY");
		String type = mine ? filter.substring(2) : filter;
		Criteria criteria = null;
		if ("GROUPTASKS".equals(type)) {
			SelectQueryImpl groups = new SelectQueryImpl(Table.getTable("Queue_Technician"));
			groups.addSelectColumn(Column.getColumn("Queue_Technician", "QUEUEID"));
			groups.setCriteria(new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), userId, QueryConstants.EQUAL));
			criteria = openCriteria().and(new Criteria(Column.getColumn("TaskDetails", "GROUPID"), new DerivedColumn("QUEUEID", groups), QueryConstants.IN));
		} else if ("OPEN".equals(type)) {
			criteria = openCriteria();
		} else if ("OVERDUE".equals(type)) {
			criteria = openCriteria().and(new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), System.currentTimeMillis(), QueryConstants.LESS_THAN))
					.and(new Criteria(Column.getColumn("TaskDetails", "SCHEDULEDENDTIME"), 0L, QueryConstants.GREATER_THAN));
		} else if ("DUETODAY".equals(type)) {
			criteria = openCriteria().and(today("SCHEDULEDENDTIME"));
		} else if ("UNASSIGNEDTASKS".equals(type)) {
			criteria = openCriteria().and(new Criteria(Column.getColumn("TaskDetails", "OWNERID"), null, QueryConstants.EQUAL));
		} else if ("SITEVISIT".equals(type)) {
			criteria = new Criteria(Column.getColumn("TaskDetails", "ISSITEVISIT"), Boolean.TRUE, QueryConstants.EQUAL);
		} else if ("SITEVISITTODAY".equals(type) || "TODAYSITEVISIT".equals(type)) {
			criteria = new Criteria(Column.getColumn("TaskDetails", "ISSITEVISIT"), Boolean.TRUE, QueryConstants.EQUAL).and(today("SCHEDULEDSTARTTIME"));
		}
		if (mine) {
			Criteria owner = new Criteria(Column.getColumn("TaskDetails", "OWNERID"), userId, QueryConstants.EQUAL);
			criteria = criteria == null ? owner : owner.and(criteria);
		}
		return criteria;
	}

	/** Tasks not completed (no status, or one other than Closed and Resolved). */
	private Criteria openCriteria() throws Exception {
		List<Long> done = new ArrayList<Long>();
		for (Map<String, Object> record : RowsUtil.rows(COMPLETED_STATUSES)) {
			done.add(RowsUtil.toLong(record.get("STATUSID")));
		}
		Criteria noStatus = new Criteria(Column.getColumn("TaskDetails", "STATUSID"), null, QueryConstants.EQUAL);
		return new Criteria(Column.getColumn("TaskDetails", "STATUSID"), done.toArray(), QueryConstants.NOT_IN).or(noStatus);
	}

	/** The time column falls today. */
	private Criteria today(String column) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		long from = start.getTimeInMillis();
		start.add(Calendar.DAY_OF_MONTH, 1);
		return new Criteria(Column.getColumn("TaskDetails", column), from, QueryConstants.GREATER_EQUAL)
				.and(new Criteria(Column.getColumn("TaskDetails", column), start.getTimeInMillis(), QueryConstants.LESS_THAN));
	}
}
