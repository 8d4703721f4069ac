package com.calvodex.servicedesk.project.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectMembersUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * The members of a project (view ProjectMembersListView of project/ProjectMembersListView.jsp?projectid=), over the
 * view's stored query; its Remove (submitaction Delete) removes the checked ones, for a user who may edit the project.
 */
public class ProjectMembersListController extends TableRetrieverAction {

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		Criteria criteria = new Criteria(Column.getColumn("ProjectMembers", "PROJECTID"), new Long(viewCtx.getRequest().getParameter("projectid")), QueryConstants.EQUAL);
		query.setCriteria(query.getCriteria() == null ? criteria : query.getCriteria().and(criteria));
		return query;
	}

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		Long projectId = new Long(request.getParameter("projectid"));
		if ("Delete".equals(request.getParameter("submitaction")) && ProjectPermissionUtil.getInstance().isUserPermittedTo("EditProject", projectId, null, null)) {
			ProjectMembersUtil.getInstance().deleteProjectMembers(new SDRequestWrapper(request));
		}
		return backToMembers(request, projectId);
	}

	/** Back to the project's members page, which shows the message of the operation (session StatusMessage). */
	static ActionForward backToMembers(HttpServletRequest request, Long projectId) {
		if (request.getAttribute("StatusMessage") != null) {
			request.getSession().setAttribute("StatusMessage", request.getAttribute("StatusMessage"));
		}
		return new ActionForward("/project/ProjectMembersListView.jsp?projectid=" + projectId, true);
	}
}
