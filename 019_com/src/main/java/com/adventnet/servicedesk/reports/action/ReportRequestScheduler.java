package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.ReportSchedulerForm;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Schedules a saved report: a calendar schedule (once, daily, weekly or monthly) runs the work-flow
 * template ScheduledReportTemplate (ScheduledReportTask), and a ReportScheduleTask row holds, for the
 * schedule's task input, the report, its owner, the mail address, subject, message and format the
 * task mails the report with. Modes: "add" schedules, "view" shows a schedule (or, without one, the form of a new one).
 */
public class ReportRequestScheduler extends Action {

	private static Logger logger = Logger.getLogger(ReportRequestScheduler.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setAttribute("tabName", "Reports");
		SDAuthorizationUtil auth = SDAuthorizationUtil.getInstance();
		Boolean canView = auth.isUserPermitted(request, "ViewScheduleReports") || auth.isUserPermitted(request, "ViewOtherUserScheduleReports");
		Boolean canCreate = auth.isUserPermitted(request, "CreateScheduleReports");
		Boolean canModify = canCreate;
		Boolean canDelete = canCreate;
		Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		String instance = request.getParameter("instance_id");
		Long instanceId = instance == null || "".equals(instance) ? null : new Long(instance);
		String forward = handleOperations(request.getParameter("mode"), "success", userId, instanceId, request, response, (ReportSchedulerForm) form,
				canView, canCreate, canModify, canDelete);
		return mapping.findForward(forward);
	}

	/** Does the mode's work and gives the name of the forward to take. */
	public String handleOperations(String mode, String forward, Long userId, Long instanceId, HttpServletRequest request, HttpServletResponse response,
			ReportSchedulerForm form, Boolean canView, Boolean canCreate, Boolean canModify, Boolean canDelete) throws Exception {
		if ("add".equals(mode) && canCreate) {
			String scheduleName = form.getScheduleName();
			// a schedule once or daily starts on its day (dd-MM-yyyy), which CalendarScheduler reads by its characters
			boolean dated = "Weekly".equals(form.getScheduleType()) || "Monthly".equals(form.getScheduleType())
					|| (form.getDate() != null && form.getDate().matches("\\d{2}-\\d{2}-\\d{4}"));
			if (scheduleName == null || "".equals(scheduleName.trim()) || form.getReportId() == null || "".equals(form.getReportId().trim())
					|| form.getMailId() == null || "".equals(form.getMailId().trim()) || !dated) {
				ServiceDeskUtil.addFailureMessage(request, "Give the schedule a name, a report and the mail address to send it to, and its day (dd-MM-yyyy).", false);
				return "failure";
			}
			DataObject spTaskInput = schedule(scheduleName, form);
			if (spTaskInput == null) {
				ServiceDeskUtil.addFailureMessage(request, "Unable to schedule the report.", false);
				return "failure";
			}
			Long instance = saveReportSchedule(spTaskInput, userId, form.getReportId(), form.getMailId(), form.getSubject(), form.getMessage(), scheduleName,
					form.getFormat(), form.getAccount(), form.getSite());
			logger.log(Level.INFO, "Report {0} scheduled as {1} (task input {2})", new Object[] { form.getReportId(), scheduleName, instance });
			ServiceDeskUtil.addSuccessMessage(request, "The report is scheduled.");
			return forward;
		}
		if ("view".equals(mode) && canView) {
			// a schedule shown, or (none named: the reports home's New Scheduled Report) the form of a new one
			if (instanceId != null) {
				setReportDetails(request, instanceId);
			}
			request.setAttribute("report_home_view", ReportUtil.getReportFolderDetails(ReportUtil.getReportItemsQuery(null, null, String.valueOf(userId))));
			return "showSchedule";
		}
		return forward;
	}

	/** Adds the form's calendar schedule bound to the scheduled report work flow; gives its Task_Input rows. */
	private DataObject schedule(String scheduleName, ReportSchedulerForm form) throws Exception {
		Properties prop = new Properties();
		prop.put("workflowName", "ScheduledReportTemplate");
		prop.put("scheduleName", scheduleName);
		String type = form.getScheduleType() == null ? "Once" : form.getScheduleType();
		prop.put("scheduleType", type);
		prop.put("timeOfDay", CalendarScheduler.getConvertedTime(new Integer(form.getHours()), new Integer(form.getMinutes())));
		if ("Weekly".equals(type)) {
			prop.put("daysOfWeek", new ArrayList(Arrays.asList(form.getDaysOfWeek())));
		} else if ("Monthly".equals(type)) {
			prop.put("monthsList", new ArrayList(Arrays.asList(form.getMonths())));
			prop.put("dateOfMonth", form.getDayOfMonth());
		} else {
			String date = form.getDate();
			prop.put("dateOfMonth", CalendarScheduler.getDayOfDate(date));
			prop.put("monthOfYear", CalendarScheduler.getMonthOfDate(date));
			prop.put("yearOfDecade", CalendarScheduler.getYearOfDate(date));
		}
		return new CalendarScheduler().addSchedule(prop);
	}

	/** Stores what the scheduled task mails for the schedule's (first) task input; gives that INSTANCE_ID. */
	protected Long saveReportSchedule(DataObject spTaskInput, Long userId, String reportId, String mailId, String subject, String message,
			String scheduleName, String format, String accountId, String site) throws Exception {
		if (!spTaskInput.containsTable("Task_Input")) {
			return null;
		}
		Iterator it = spTaskInput.getRows("Task_Input");
		if (!it.hasNext()) {
			return null;
		}
		Long instance = (Long) ((Row) it.next()).get("INSTANCE_ID");
		Row rst = new Row("ReportScheduleTask");
		rst.set("INSTANCE_ID", instance);
		rst.set("REPORTID", new Long(reportId));
		rst.set("OWNERID", userId);
		rst.set("SCHEDULENAME", scheduleName);
		rst.set("MAILID", mailId);
		rst.set("SUBJECT", subject == null ? "" : subject);
		rst.set("MESSAGE", message == null ? "" : message);
		rst.set("REPORT_TYPE", format == null || "".equals(format) ? "PDF" : format);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		dObject.addRow(rst);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		return instance;
	}

	/** The schedule's ReportScheduleTask row as "schedule_general_info", for its owner or a user who may view other users' schedules. */
	protected void setReportDetails(HttpServletRequest request, Long instanceId) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportScheduleTask"));
		sql.addSelectColumn(new Column("ReportScheduleTask", "*"));
		sql.setCriteria(new Criteria(new Column("ReportScheduleTask", "INSTANCE_ID"), instanceId, QueryConstants.EQUAL));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if (dObject.containsTable("ReportScheduleTask")) {
			Row row = dObject.getFirstRow("ReportScheduleTask");
			if (SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewOtherUserScheduleReports")
					|| ServiceDeskUtil.getInstance().getLoggedInUserID(request).equals(row.get("OWNERID"))) {
				request.setAttribute("schedule_general_info", row);
			}
		}
	}
}
