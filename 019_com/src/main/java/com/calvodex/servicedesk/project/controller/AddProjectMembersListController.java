package com.calvodex.servicedesk.project.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.Table;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.ProjectMembersUtil;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * The users a project's members page offers to add (view AddProjectMembersList of
 * project/ProjectMembersListView.jsp?projectid=): the technicians of the view's stored query who are not members of the
 * project yet; its Add (submitaction AddNew) adds the checked ones with the role chosen, for a user who may edit the project.
 */
public class AddProjectMembersListController extends TableRetrieverAction {

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		SelectQuery query = super.fetchAndCacheSelectQuery(viewCtx);
		Criteria member = new Criteria(Column.getColumn("AaaUser", "USER_ID"), Column.getColumn("ProjectMembers", "USERID"), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ProjectMembers", "PROJECTID"), new Long(viewCtx.getRequest().getParameter("projectid")), QueryConstants.EQUAL));
		query.addJoin(new Join(new Table("AaaUser"), new Table("ProjectMembers"), member, Join.LEFT_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("ProjectMembers", "PROJECTID"), null, QueryConstants.EQUAL);
		query.setCriteria(query.getCriteria() == null ? criteria : query.getCriteria().and(criteria));
		return query;
	}

	@Override
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		Long projectId = new Long(request.getParameter("projectid"));
		if ("AddNew".equals(request.getParameter("submitaction")) && ProjectPermissionUtil.getInstance().isUserPermittedTo("EditProject", projectId, null, null)) {
			ProjectMembersUtil.getInstance().addProjectMembers(new SDRequestWrapper(request));
		}
		return ProjectMembersListController.backToMembers(request, projectId);
	}
}
