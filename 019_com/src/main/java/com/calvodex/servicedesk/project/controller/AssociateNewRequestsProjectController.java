package com.calvodex.servicedesk.project.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The requests a project's request picker offers (view AssociateNewRequestsProject of
 * SearchProjectRequests.cc?PROJECTID=): the open requests, or all of them (TYPE=ALL), or those
 * matching the picker's search (searchText, which SearchPRAction hands on), that the project does
 * not hold yet (ProjectToIncidentMapping).
 */
public class AssociateNewRequestsProjectController extends WorkOrderListViewController {

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		HttpServletRequest request = viewCtx.getRequest();
		HashMap values = new HashMap();
		String viewName = "ALL".equals(request.getParameter("TYPE")) ? "All_Requests" : "Open_System";
		String searchText = request.getParameter("searchText");
		if (searchText != null && searchText.length() > 0 && !"null".equals(searchText)) {
			viewName = "SearchNWorkOrder";
			values.put("SearchStr", searchText);
		}
		SelectQuery query = HdSelectQueryUtil.getInstance().getSelectQuery(viewName, values);
		Criteria inProject = new Criteria(Column.getColumn("wo", "WORKORDERID"), Column.getColumn("ProjectToIncidentMapping", "WORKORDERID"), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ProjectToIncidentMapping", "PROJECTID"), new Long(request.getParameter("PROJECTID")), QueryConstants.EQUAL));
		query.addJoin(new Join(new Table("WorkOrder", "wo"), new Table("ProjectToIncidentMapping"), inProject, linked() ? Join.INNER_JOIN : Join.LEFT_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("wo", "IS_CATALOG_TEMPLATE"), false, QueryConstants.EQUAL);
		if (!linked()) {
			criteria = criteria.and(new Criteria(Column.getColumn("ProjectToIncidentMapping", "PROJECTID"), null, QueryConstants.EQUAL));
		}
		query.setCriteria(query.getCriteria() == null ? criteria : query.getCriteria().and(criteria));
		return query;
	}

	/** Whether the view lists the project's own requests rather than those it does not hold. */
	protected boolean linked() {
		return false;
	}
}
