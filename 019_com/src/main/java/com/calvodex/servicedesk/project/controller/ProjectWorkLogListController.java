package com.calvodex.servicedesk.project.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;

import javax.servlet.http.HttpServletRequest;

/**
 * The work logs of a project or of one of its milestones (ProjectWorkLogListView.cc?entity=project
 * or milestone&entityid=, which project/ProjectWorkLog.jsp shows): the work logs of the tasks the
 * project, or the milestone, holds (TaskToProjects), over the view's stored query.
 */
public class ProjectWorkLogListController extends TableRetrieverAction {

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		HttpServletRequest request = viewCtx.getRequest();
		String column = "milestone".equals(request.getParameter("entity")) ? "MILESTONEID" : "PROJECTID";
		Criteria criteria = new Criteria(Column.getColumn("TaskToProjects", column), new Long(request.getParameter("entityid")), QueryConstants.EQUAL);
		query.setCriteria(query.getCriteria() == null ? criteria : query.getCriteria().and(criteria));
		return query;
	}
}
