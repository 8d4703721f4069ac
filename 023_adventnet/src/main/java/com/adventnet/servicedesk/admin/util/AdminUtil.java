package com.adventnet.servicedesk.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ErrorCodes;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.TaskEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Admin setup helpers: the messages of the admin pages, the paging of their lists, and the
 * schedules the admin pages switch on and off (a schedule "<template>Schedule" of Schedule +
 * Periodic, bound to the task template by a Task_Input row whose ADMIN_STATUS is 3 (on) or 4
 * (off)).
 */
public class AdminUtil {

	private static Logger logger = Logger.getLogger(AdminUtil.class.getName());

	/** Task templates of the workstation scan, the rediscovery and the audit clean-up. */
	static final String WORKSTATION_SCAN = "ScanWorkstation";
	static final String REDISCOVERY = "NodeDiscovery";
	static final String AUDIT_CLEANUP = "AuditCleanupTemplate";

	private static final String[] PAGE_SIZES = { "10", "25", "50", "75", "100" };

	private static AdminUtil util = null;

	public AdminUtil() {
	}

	public static synchronized AdminUtil getInstance() throws Exception {
		if (util == null) {
			util = new AdminUtil();
		}
		return util;
	}

	// ---------------------------------------------------------------- messages

	public static void addSuccessMessage(HttpServletRequest request, String message) {
		request.setAttribute("operation_success", message);
	}

	public static void addFailureMessage(HttpServletRequest request, String message) {
		request.setAttribute("operation_failed", message);
		logger.log(Level.SEVERE, message);
	}

	/**
	 * Shows the message for an error code: messages maps error code names (ER_NO_DATA_EXISTS
	 * ...) to texts; the text of the name whose code is errorCode, else "Default_Message".
	 */
	public static void handleException(int errorCode, HttpServletRequest request, Hashtable messages) {
		String message = null;
		for (Enumeration e = messages.keys(); e.hasMoreElements() && message == null;) {
			String name = String.valueOf(e.nextElement());
			if ("Default_Message".equals(name)) {
				continue;
			}
			try {
				ErrorCodes.AdventNetErrorCode code = ErrorCodes.getAdventNetErrorCode(name);
				if (code != null && code.getErrorCode() == errorCode) {
					message = String.valueOf(messages.get(name));
				}
			} catch (Exception ex) {
				logger.log(Level.FINE, "unknown error code name " + name, ex);
			}
		}
		if (message == null) {
			Object defaultMessage = messages.get("Default_Message");
			message = defaultMessage == null ? "The operation failed (error " + errorCode + ")." : defaultMessage.toString();
		}
		addFailureMessage(request, message);
	}

	// ---------------------------------------------------------------- list paging

	/**
	 * Shows the page of the list that the request asks for ("fromIndex" and "noOfRows", or
	 * "viewRange" for the page length) and puts the range on the request for the navigation.
	 */
	public static void setListViewRange(HttpServletRequest request, CVTableModelImpl model) {
		long pageLength = parse(request.getParameter("noOfRows"), parse(request.getParameter("viewRange"), 25));
		long from = Math.max(1, parse(request.getParameter("fromIndex"), 1));
		long total = model.getTotalRecordsCount();
		if (total > 0 && from > total) {
			from = ((total - 1) / pageLength) * pageLength + 1;
		}
		long to = from + pageLength - 1;
		model.setPageLength(pageLength);
		model.showRange(from, to);
		request.setAttribute("fromIndex", String.valueOf(from));
		request.setAttribute("toIndex", String.valueOf(total > 0 ? Math.min(to, total) : to));
		request.setAttribute("totalRecords", String.valueOf(total));
		request.setAttribute("noOfRows", String.valueOf(pageLength));
	}

	private static long parse(String text, long dflt) {
		try {
			long value = text == null ? dflt : Long.parseLong(text.trim());
			return value > 0 ? value : dflt;
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The page sizes offered under the admin lists. */
	public static void setViewOptionsList(HttpServletRequest request) {
		List list = new ArrayList();
		for (int i = 0; i < PAGE_SIZES.length; i++) {
			list.add(PAGE_SIZES[i]);
		}
		request.setAttribute("viewOptionsList", list);
	}

	/** Puts the list view of an admin page (its name: "<model>List") on the request. */
	public void setCVToRequest(String modelName, HttpServletRequest request) throws Exception {
		request.setAttribute("viewName", modelName + "List");
		request.setAttribute("modelName", modelName);
		setViewOptionsList(request);
	}

	// ---------------------------------------------------------------- schedules

	public Scheduler getScheduler() throws Exception {
		return TaskEngine.getInstance();
	}

	private static String scheduleName(String template) {
		return template + "Schedule";
	}

	/**
	 * The template's schedule (Schedule, Periodic) and its Task_Input rows; without such a schedule,
	 * the Task_Input rows that run the template under a schedule of another name (Scheduler.scheduleTask);
	 * empty when none.
	 */
	public DataObject getExistingTask(String template) throws Exception {
		DataObject dobj = DataAccess.get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName(template), QueryConstants.EQUAL));
		Row schedule = dobj.getFirstRow("Schedule");
		if (schedule == null) {
			DataObject task = DataAccess.get("TaskEngine_Task", new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), template, QueryConstants.EQUAL));
			return task.isEmpty() ? dobj : DataAccess.get("Task_Input", new Criteria(Column.getColumn("Task_Input", "TASK_ID"), task.getFirstValue("TaskEngine_Task", "TASK_ID"), QueryConstants.EQUAL));
		}
		Criteria bySchedule = new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), schedule.get("SCHEDULE_ID"), QueryConstants.EQUAL);
		dobj.merge(DataAccess.get("Periodic", bySchedule));
		dobj.merge(DataAccess.get("Task_Input", new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), schedule.get("SCHEDULE_ID"), QueryConstants.EQUAL)));
		return dobj;
	}

	public DataObject getExistingSchedule() throws Exception {
		return getExistingTask(WORKSTATION_SCAN);
	}

	public DataObject getExistingRediscovery() throws Exception {
		return getExistingTask(REDISCOVERY);
	}

	public DataObject getExistingAuditCleanupSchedule() throws Exception {
		return getExistingTask(AUDIT_CLEANUP);
	}

	public boolean isScheduleEnabled(String template) throws Exception {
		DataObject dobj = getExistingTask(template);
		if (!dobj.containsTable("Task_Input")) {
			return false;
		}
		Iterator it = dobj.getRows("Task_Input");
		while (it.hasNext()) {
			Object status = ((Row) it.next()).get("ADMIN_STATUS");
			if (status instanceof Number && ((Number) status).intValue() == TaskEngine.ENABLED) {
				return true;
			}
		}
		return false;
	}

	public boolean isAuditScheduleEnabled() throws Exception {
		return isScheduleEnabled(WORKSTATION_SCAN);
	}

	public boolean isRediscoveryEnabled() throws Exception {
		return isScheduleEnabled(REDISCOVERY);
	}

	public boolean isAuditCleanupEnabled() throws Exception {
		return isScheduleEnabled(AUDIT_CLEANUP);
	}

	/** Switches the template's schedule off. */
	public void suspendTask(String template) throws Exception {
		setAdminStatus(template, TaskEngine.DISABLED);
	}

	private void setAdminStatus(String template, int status) throws Exception {
		DataObject dobj = getExistingTask(template);
		if (!dobj.containsTable("Task_Input")) {
			return;
		}
		Iterator it = dobj.getRows("Task_Input");
		while (it.hasNext()) {
			TaskEngine.getInstance().setTaskInputAdminStatus((Long) ((Row) it.next()).get("INSTANCE_ID"), status);
		}
	}

	/**
	 * Switches the template's schedule on, every period unit (Days, Hours, Minutes ...; null:
	 * keep the period it has, or daily when it is new). The schedule and its binding to the
	 * template are made when missing.
	 */
	public void resumeTask(String template, Long period, String unit) throws Exception {
		DataObject dobj = getExistingTask(template);
		Row schedule = dobj.getFirstRow("Schedule");
		if (schedule == null) {
			DataObject dataObject = DataAccess.constructDataObject();
			schedule = new Row("Schedule");
			schedule.set("SCHEDULE_NAME", scheduleName(template));
			schedule.set("ADMIN_STATUS", "Enabled");
			dataObject.addRow(schedule);
			Row row = new Row("Periodic");
			row.set("SCHEDULE_ID", schedule.get("SCHEDULE_ID"));
			row.set("TIME_PERIOD", period == null ? Long.valueOf(1) : period);
			row.set("UNIT_OF_TIME", unit == null ? "Days" : unit);
			dataObject.addRow(row);
			DataAccess.add(dataObject);
			dobj = getExistingTask(template);
		} else if (period != null) {
			Row periodic = dobj.getFirstRow("Periodic");
			if (periodic == null) {
				DataObject s = DataAccess.constructDataObject();
				periodic = new Row("Periodic");
				periodic.set("SCHEDULE_ID", schedule.get("SCHEDULE_ID"));
				periodic.set("TIME_PERIOD", period);
				periodic.set("UNIT_OF_TIME", unit == null ? "Days" : unit);
				s.addRow(periodic);
				DataAccess.add(s);
			} else {
				periodic.set("TIME_PERIOD", period);
				if (unit != null) {
					periodic.set("UNIT_OF_TIME", unit);
				}
				dobj.updateRow(periodic);
				DataAccess.update(dobj);
			}
		}
		if (!dobj.containsTable("Task_Input")) {
			DataObject input = DataAccess.constructDataObject();
			input.addRow(new Row("Task_Input"));
			if (isWorkflowTemplate(template)) {
				TaskEngine.getInstance().scheduleWorkFlow(scheduleName(template), template, input);
			} else {
				TaskEngine.getInstance().scheduleTask(scheduleName(template), template, input);
			}
		}
		setAdminStatus(template, TaskEngine.ENABLED);
	}

	private boolean isWorkflowTemplate(String template) throws Exception {
		return DataAccess.get("Templates", new Criteria(Column.getColumn("Templates", "NAME"), template, QueryConstants.EQUAL)).size("Templates") > 0
				&& DataAccess.get("TaskEngine_Task", new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), template, QueryConstants.EQUAL))
						.size("TaskEngine_Task") <= 0;
	}

	/** Switches a schedule on every noOfDays days (the start time is kept by the scheduler). */
	public void resumeTask(String template, String startTime, Long noOfDays, String frequency) throws Exception {
		resumeTask(template, noOfDays, "Days");
	}

	public void resumeWorkstationSchedule(Long period, String unit) throws Exception {
		resumeTask(WORKSTATION_SCAN, period, unit);
	}

	public void suspendWorkstationSchedule() throws Exception {
		suspendTask(WORKSTATION_SCAN);
	}

	public void resumeWorkstationRediscovery(Long period, String unit) throws Exception {
		resumeTask(REDISCOVERY, period, unit);
	}

	public void suspendWorkstationRediscovery() throws Exception {
		suspendTask(REDISCOVERY);
	}

	public void resumeAuditCleanupSchedule(Long days) throws Exception {
		resumeTask(AUDIT_CLEANUP, days, "Days");
	}

	public void suspendAuditCleanup() throws Exception {
		suspendTask(AUDIT_CLEANUP);
	}

	/**
	 * Removes backup files older than the number of days kept (GlobalConfig Backup /
	 * RetentionDays, default 30) from the folder "<server.home>/backup".
	 */
	public void deleteBackupData() throws Exception {
		int days = 30;
		DataObject cfg = DataAccess.get("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Backup", QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RetentionDays", QueryConstants.EQUAL)));
		Row row = cfg.getFirstRow("GlobalConfig");
		if (row != null && row.get("PARAMVALUE") != null) {
			try {
				days = Integer.parseInt(row.get("PARAMVALUE").toString().trim());
			} catch (NumberFormatException e) {
				logger.log(Level.INFO, "backup retention is not a number: {0}", row.get("PARAMVALUE"));
			}
		}
		File dir = new File(System.getProperty("server.home", "."), "backup");
		File[] files = dir.listFiles();
		long limit = System.currentTimeMillis() - days * 24L * 3600L * 1000L;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isFile() && files[i].lastModified() < limit && !files[i].delete()) {
				logger.log(Level.WARNING, "cannot delete old backup {0}", files[i]);
			}
		}
	}
}
