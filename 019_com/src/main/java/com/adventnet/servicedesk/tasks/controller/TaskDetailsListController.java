package com.adventnet.servicedesk.tasks.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskSummaryUtils;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The controller of the task lists, over the stored query of the tasks with their links: the list
 * of all tasks (TaskDetails.cc: the tasks in the user's scope, narrowed by the filter TYPE, e.g.
 * ALLTASKS or MYOPEN, or the header's filter 1 (the user's) or 0 (all), kept in the view's state
 * between pages; the dashboard's drill-down also names OWNERID and SITEID) and the tasks of one request,
 * problem, change or project (ShowTaskDetails: WORKORDERID, PROBLEMID, CHANGEID or PROJECTID of
 * the page that shows it).
 */
public class TaskDetailsListController extends TableRetrieverAction {

	private static final Logger LOGGER = Logger.getLogger(TaskDetailsListController.class.getName());

	/** The parameters naming the entity whose tasks are shown, and the table linking its tasks. */
	private static final String[][] ENTITIES = { { "WORKORDERID", "WorkOrderToTaskDetails" }, { "PROBLEMID", "ProblemToTaskDetails" },
			{ "CHANGEID", "ChangeToTaskDetails" }, { "PROJECTID", "TaskToProjects" } };

	/** The filter of the task list being shown. */
	private String type;

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = (SelectQuery) super.fetchAndCacheSelectQuery(viewCtx).clone();
		HttpServletRequest request = viewCtx.getRequest();
		Criteria scope = TaskScopeUtils.getInstance().getScopeCriteriaForUser();
		Criteria criteria = null;
		for (String[] entity : ENTITIES) {
			String id = request.getParameter(entity[0]);
			if (id != null && id.trim().length() > 0) {
				criteria = new Criteria(Column.getColumn(entity[1], entity[0]), Long.valueOf(id.trim()), QueryConstants.EQUAL);
				criteria = scope == null ? criteria : criteria.and(scope);
				break;
			}
		}
		if (criteria == null) {
			type = request.getParameter("TYPE");
			if (type == null && request.getParameter("filter") != null) {
				// the header's quick links: filter 1 the user's tasks, 0 all tasks
				type = "1".equals(request.getParameter("filter")) ? "MYALLTASKS" : "ALLTASKS";
			}
			if (type == null) {
				type = (String) viewCtx.getStateParameter("TYPE");
			}
			viewCtx.setStateParameter("TYPE", type);
			criteria = getCriteriaForHomeListView(scope);
			// the dashboard's task drill-down (DrillDownTask.do) names the owner and the site (0: all)
			for (String column : new String[] { "OWNERID", "SITEID" }) {
				Long value = RowsUtil.toLong(request.getParameter(column));
				if (value != null && value.longValue() != 0) {
					Criteria of = new Criteria(Column.getColumn("TaskDetails", column), value, QueryConstants.EQUAL);
					criteria = criteria == null ? of : criteria.and(of);
				}
			}
		}
		query.setCriteria(criteria);
		LOGGER.log(Level.FINE, "Task list criteria: {0}", criteria);
		return query;
	}

	/**
	 * The tasks of the list of all tasks: those in the user's scope (scopeCriteria, null for all)
	 * that the list's filter keeps (TaskSummaryUtils.getTaskCriteriaForType; ALLTASKS keeps all).
	 */
	protected Criteria getCriteriaForHomeListView(Criteria scopeCriteria) throws Exception {
		Criteria filter = TaskSummaryUtils.getInstance().getTaskCriteriaForType(type);
		if (filter == null) {
			return scopeCriteria;
		}
		return scopeCriteria == null ? filter : scopeCriteria.and(filter);
	}
}
