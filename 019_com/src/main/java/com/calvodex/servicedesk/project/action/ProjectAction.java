/*
 * Handles every action of the projects tab in one execute, which picks a branch by the
 * submitaction parameter and a permission check from ProjectPermissionUtil. A branch whose name
 * matches but whose check fails does not stop the flow: it falls through the later branches, and
 * the project list is the final result. A milestoneid is resolved to its row before the milestone
 * and task branches, and that row's project wins over any posted projectid. When AddMileStone or
 * AddTask fails, submitaction is changed to a view action, so a later branch shows the page again
 * with the error.
 */
package com.calvodex.servicedesk.project.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.tasks.TaskDetailsForm;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.project.form.MSPProjectForm;
import com.calvodex.servicedesk.project.form.ProjectForm;
import com.calvodex.servicedesk.project.util.ProjectPermissionUtil;
import com.calvodex.servicedesk.project.util.ProjectRequestAssociationUtil;
import com.calvodex.servicedesk.project.util.MSPProjectUtil;
import com.calvodex.servicedesk.project.util.ProjectUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The projects tab (ProjectAction.do, the header's "New Project" link and the project pages): by
 * submitaction, NewProject shows the project form (for a request when workorderID is given),
 * AddNew adds the project the form posts (its title is required; its scheduled and actual days
 * yyyy-MM-dd; the request of WORKORDERID is associated with it), ViewProject shows a project (projectid) with its milestones and tasks, AddMileStone
 * adds the milestone posted to it (title required, its scheduled days yyyy-MM-dd), ViewMileStone shows a milestone (milestoneid)
 * with its tasks, CloseMileStone ends it, AddTask adds the task posted (title required) to the
 * project or, with milestoneid, to its milestone, DeleteProject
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
		// Without AddProject permission this request matches no later branch and ends at the
		// project list.
		if ("NewProject".equals(submitaction) && permission.isUserPermittedTo("AddProject", null, null, null)) {
			return mapping.findForward("NewProject");
		}
		if ("AddNew".equals(submitaction) && permission.isUserPermittedTo("AddProject", null, null, null)) {
			ProjectForm projectForm = (ProjectForm) form;
			// A title of only spaces, such as "   ", trims to length 0 and counts as empty, so
			// nothing is written.
			if (projectForm.getTitle() == null || projectForm.getTitle().trim().length() == 0) {
				request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.title.empty"));
				return mapping.findForward("NewProject");
			}
			try {
				// the MSP edition's project is the account's chosen in the header (MSPProjectUtil maps it, ProjectAccMapping)
				ProjectUtil projectUtil = ServiceDeskUtil.getInstance().isMSPBuild() ? MSPProjectUtil.getInstance() : ProjectUtil.getInstance();
				// The posted form's properties are copied onto the form this util returns. The
				// account id can be set only when that returned form is an MSPProjectForm.
				ProjectForm added = projectUtil.getProjectForm();
				PropertyUtils.copyProperties(added, projectForm);
				// An account id of 0 from MSPThreadLocal leaves the account unset.
				if (added instanceof MSPProjectForm && MSPThreadLocal.getAccountId() != 0) {
					((MSPProjectForm) added).setAccountId(MSPThreadLocal.getAccountId());
				}
				// The four days are not part of the add; a separate UPDATE writes them on the new
				// id. A day that is missing or not in yyyy-MM-dd form, such as one with a
				// one-digit month, is written as null.
				Long projectId = projectUtil.addProjectToDB(added).getProjectid();
				RowsUtil.update("UPDATE ProjectDetails SET SCHEDULEDSTARTTIME = ?, SCHEDULEDENDTIME = ?, ACTUALSTARTTIME = ?, ACTUALENDTIME = ? WHERE PROJECTID = ?",
						date(request.getParameter("scheduledstarttime")), date(request.getParameter("scheduledendtime")), date(request.getParameter("actualstarttime")),
						date(request.getParameter("actualendtime")), projectId);
				String workorderId = request.getParameter("WORKORDERID");
				// Only an all-digit WORKORDERID is associated; a value such as "12a" is skipped
				// without an error.
				if (workorderId != null && workorderId.matches("\\d+")) {
					ProjectRequestAssociationUtil.getInstance().associateProjectToRequestInDB(projectId, new Long(workorderId));
				}
				// This message is stored on the session, not the request.
				request.getSession().setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("success", "sdp.project.add.success"));
			} catch (Exception e) {
				// Any exception from the add, the day update or the association sends the user
				// back to the form with the failure message.
				logger.log(Level.SEVERE, "Error while adding the project", e);
				request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.add.failure"));
				return mapping.findForward("NewProject");
			}
			return mapping.findForward("success");
		}
		if ("DeleteProject".equals(submitaction)) {
			// Without any checkbox the loop runs over an empty array, deletes nothing and still
			// returns success.
			for (String id : request.getParameterValues("checkbox") == null ? new String[0] : request.getParameterValues("checkbox")) {
				// Each id is checked by itself, so non-numeric ids and projects the user may not
				// delete are skipped while the other ids are deleted.
				if (id.matches("\\d+") && permission.isUserPermittedTo("DeleteProject", new Long(id), null, null)) {
					DataAccess.delete(new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"), new Long(id), QueryConstants.EQUAL));
				}
			}
			return mapping.findForward("success");
		}
		String milestoneId = request.getParameter("milestoneid");
		// Only an all-digit milestoneid is looked up. The result is null when the id is not digits
		// or when no row matches.
		Map<String, Object> mileStone = milestoneId != null && milestoneId.matches("\\d+") ? RowsUtil.row("SELECT * FROM MileStoneDetails WHERE MILESTONEID = ?", new Long(milestoneId)) : null;
		// With a milestone row, its PROJECTID overrides the projectid parameter. A null PROJECTID
		// becomes "null", which fails the digit test below, so projectID becomes null.
		String projectParam = mileStone != null ? String.valueOf(mileStone.get("PROJECTID")) : request.getParameter("projectid");
		Long projectID = projectParam != null && projectParam.matches("\\d+") ? new Long(projectParam) : null;
		if ("AddMileStone".equals(submitaction) && projectID != null && permission.isUserPermittedTo("AddMileStone", projectID, null, null)) {
			String title = request.getParameter("title");
			if (title == null || title.trim().length() == 0) {
				request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.milestone.title.empty"));
				// An empty title writes nothing. Changing submitaction lets the ViewProject branch
				// below show the project with this error.
				submitaction = "ViewProject";
			} else {
				RowsUtil.update("INSERT INTO MileStoneDetails (PROJECTID, TITLE, DESCRIPTION, CREATEDBY, CREATEDTIME, SCHEDULEDSTARTTIME, SCHEDULEDENDTIME) VALUES (?, ?, ?, ?, ?, ?, ?)",
						projectID, title.trim(), request.getParameter("description"), ServiceDeskUtil.getInstance().getUserId(), System.currentTimeMillis(),
						date(request.getParameter("scheduledstarttime")), date(request.getParameter("scheduledendtime")));
				// After the insert, the browser is redirected to the project view rather than
				// forwarded.
				return new ActionForward("/ProjectAction.do?submitaction=ViewProject&projectid=" + projectID, true);
			}
		}
		// The milestone's OWNERID is passed to the EditMileStone check.
		if ("CloseMileStone".equals(submitaction) && mileStone != null && permission.isUserPermittedTo("EditMileStone", projectID, mileStone.get("OWNERID"), null)) {
			// The IS NULL condition keeps the first close time. Closing a milestone a second time
			// updates no row but still redirects to it.
			RowsUtil.update("UPDATE MileStoneDetails SET ACTUALENDTIME = ? WHERE MILESTONEID = ? AND ACTUALENDTIME IS NULL", System.currentTimeMillis(), mileStone.get("MILESTONEID"));
			return new ActionForward("/ProjectAction.do?submitaction=ViewMileStone&milestoneid=" + milestoneId, true);
		}
		if ("AddTask".equals(submitaction) && projectID != null && permission.isUserPermittedTo("AddProjectTask", projectID, null, null)) {
			TaskDetailsForm task = new TaskDetailsForm();
			task.setTitle(request.getParameter("title"));
			// A task added with a valid milestone is tied to that milestone (module "milestone",
			// entity MILESTONEID); without one it is tied to the project.
			task.setModule(mileStone == null ? "project" : "milestone");
			task.setAssocentity(mileStone == null ? projectID : (Long) mileStone.get("MILESTONEID"));
			task.setProjectid(projectID);
			task.setCreatedBy(ServiceDeskUtil.getInstance().getUserId());
			try {
				TaskUtils.getInstance().addTaskPrePostHandlings(task);
				return new ActionForward(mileStone == null ? "/ProjectAction.do?submitaction=ViewProject&projectid=" + projectID
						: "/ProjectAction.do?submitaction=ViewMileStone&milestoneid=" + milestoneId, true);
			} catch (ServiceDeskException e) {
				// Any ServiceDeskException from adding the task is reported with the empty-title
				// message. The page is then shown again by the view branch that matches.
				request.setAttribute("StatusMessage", MessageUtil.getInstance().constructMSGForm("error", "sdp.project.task.title.empty"));
				submitaction = mileStone == null ? "ViewProject" : "ViewMileStone";
			}
		}
		if ("ViewMileStone".equals(submitaction) && mileStone != null && permission.isUserPermittedTo("ViewMileStone", projectID, mileStone.get("OWNERID"), null)) {
			request.setAttribute("mileStone", mileStone);
			request.setAttribute("tasks", tasks("MILESTONEID", mileStone.get("MILESTONEID")));
			return mapping.findForward("ViewMileStone");
		}
		if ("ViewProject".equals(submitaction)) {
			String projectId = projectParam;
			// A milestone's project is used here too. The details always come from ProjectUtil, in
			// both editions.
			ProjectForm project = projectId != null && projectId.matches("\\d+") ? ProjectUtil.getInstance().getProjectDetails(new Long(projectId)) : null;
			if (project != null && permission.isUserPermittedTo("ViewProject", project.getProjectid(), null, null)) {
				request.setAttribute("projectDetails", project);
				request.setAttribute("mileStones", RowsUtil.rows("SELECT MILESTONEID, TITLE, SCHEDULEDSTARTTIME, SCHEDULEDENDTIME, ACTUALENDTIME FROM MileStoneDetails"
						+ " WHERE PROJECTID = ? ORDER BY MILESTONEID", project.getProjectid()));
				request.setAttribute("tasks", tasks("PROJECTID", project.getProjectid()));
				return mapping.findForward("ViewProject");
			}
			// When the project is not found or the user may not view it, the project list is shown
			// instead.
			return mapping.findForward("ProjectList");
		}
		if ("RecentUpdates".equals(submitaction)) {
			String range = request.getParameter("range");
			// A missing or non-numeric range starts from 0.
			request.setAttribute("EntityHistoryMap", ProjectUtil.getInstance().getRecentUpdatesMap(range != null && range.matches("\\d+") ? Integer.parseInt(range) : 0,
					ResourcesUtil.getInstance().getResourceBundle(request)));
			request.setAttribute("viewMoreURL", "/ProjectAction.do?submitaction=RecentUpdates");
			return mapping.findForward("RecentUpdates");
		}
		// An unknown or missing submitaction, or any branch whose permission check failed, ends
		// here.
		return mapping.findForward("ProjectList");
	}

	/** The time of a day given as yyyy-MM-dd, or null. */
	private static Long date(String day) throws Exception {
		// The day is checked against the pattern before it is parsed, giving midnight in the
		// server's default time zone in milliseconds. The default lenient parsing lets a month of
		// 13 pass and roll into January of the next year.
		return day != null && day.matches("\\d{4}-\\d{2}-\\d{2}") ? new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() : null;
	}

	/** The tasks of the project or milestone (TaskToProjects' column given), with their status's name. */
	private static List<Map<String, Object>> tasks(String column, Object id) throws Exception {
		// The column name is placed into the SQL text, and the two callers pass only MILESTONEID
		// or PROJECTID. The LEFT JOIN keeps tasks that have no status, with STATUSNAME null.
		return RowsUtil.rows("SELECT t.TASKID, t.TITLE, s.STATUSNAME FROM TaskDetails t JOIN TaskToProjects tp ON tp.TASKID = t.TASKID"
				+ " LEFT JOIN StatusDefinition s ON s.STATUSID = t.STATUSID WHERE tp." + column + " = ? ORDER BY t.TASKID", id);
	}
}
