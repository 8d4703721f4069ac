package com.calvodex.servicedesk.project.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;
import com.calvodex.servicedesk.project.util.ProjectUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The projects tab (ProjectAction.do, the header's "New Project" link and the project pages): by
 * submitaction, NewProject shows the project form (for a request when workorderID is given),
 * AddNew adds the project the form posts (its title is required; the request of WORKORDERID is
 * associated with it), ViewProject shows a project (projectid) with its milestones, DeleteProject
 * deletes the chosen projects (checkbox), RecentUpdates shows
 * the projects' recent updates (from the range-th on); otherwise, and after each of these, the
 * project list.
 */
public class ProjectAction extends CommonAction {

	private static Logger logger = Logger.getLogger(ProjectAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);
		request.setAttribute("TAB_SELECT", "sdp.header.projects");
		String submitaction = request.getParameter("submitaction");
		ProjectPermissionUtil permission = ProjectPermissionUtil.getInstance();
		if ("NewProject".equals(submitaction) && permission.isUserPermittedTo("AddProject", null, null, null)) {
			return mapping.findForward("NewProject");
		}
		if ("AddNew".equals(submitaction) && permission.isUserPermittedTo("AddProject", null, null, null)) {
			ProjectForm projectForm = (ProjectForm) form;
			if (projectForm.getTitle() == null || projectForm.getTitle().trim().length() == 0) {
				request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.title.empty"));
				return mapping.findForward("NewProject");
			}
			try {
				Long projectId = ProjectUtil.getInstance().addProjectToDB(projectForm).getProjectid();
				String workorderId = request.getParameter("WORKORDERID");
				if (workorderId != null && workorderId.matches("\\d+")) {
					ProjectRequestAssociationUtil.getInstance().associateProjectToRequestInDB(projectId, new Long(workorderId));
				}
				request.getSession().setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("success", "sdp.project.add.success"));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error while adding the project", e);
				request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.add.failure"));
				return mapping.findForward("NewProject");
			}
			return mapping.findForward("success");
		}
		if ("DeleteProject".equals(submitaction)) {
			for (String id : request.getParameterValues("checkbox") == null ? new String[0] : request.getParameterValues("checkbox")) {
				if (id.matches("\\d+") && permission.isUserPermittedTo("DeleteProject", new Long(id), null, null)) {
					DataAccess.delete(new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"), new Long(id), QueryConstants.EQUAL));
				}
			}
			return mapping.findForward("success");
		}
		if ("ViewProject".equals(submitaction)) {
			String projectId = request.getParameter("projectid");
			ProjectForm project = projectId != null && projectId.matches("\\d+") ? ProjectUtil.getInstance().getProjectDetails(new Long(projectId)) : null;
			if (project != null && permission.isUserPermittedTo("ViewProject", project.getProjectid(), null, null)) {
				request.setAttribute("projectDetails", project);
				request.setAttribute("mileStones", RowsUtil.rows("SELECT MILESTONEID, TITLE, SCHEDULEDSTARTTIME, SCHEDULEDENDTIME, ACTUALENDTIME FROM MileStoneDetails"
						+ " WHERE PROJECTID = ? ORDER BY MILESTONEID", project.getProjectid()));
				return mapping.findForward("ViewProject");
			}
			return mapping.findForward("ProjectList");
		}
		if ("RecentUpdates".equals(submitaction)) {
			String range = request.getParameter("range");
			request.setAttribute("EntityHistoryMap", ProjectUtil.getInstance().getRecentUpdatesMap(range != null && range.matches("\\d+") ? Integer.parseInt(range) : 0,
					ResourcesUtil.getInstance().getResourceBundle(request)));
			request.setAttribute("viewMoreURL", "/ProjectAction.do?submitaction=RecentUpdates");
			return mapping.findForward("RecentUpdates");
		}
		return mapping.findForward("ProjectList");
	}
}
