package com.adventnet.servicedesk.tasks;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.helpdesk.util.RequestHistoryUtils;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Tasks (TaskDetails, with their description in TaskDescription) of requests, problems, changes,
 * projects and their milestones (linked through WorkOrderToTaskDetails, ProblemToTaskDetails,
 * ChangeToTaskDetails, TaskToProjects) and general ones. A task moves between the database and its
 * form through getTaskDBTOJForm ("Table:COLUMN" to form property) and from the page through
 * getTaskhtmlTOJForm (request parameter to form property); subclasses extend both maps.
 */
public class TaskUtils {

	private static final Logger LOGGER = Logger.getLogger(TaskUtils.class.getName());
	private static TaskUtils taskUtils = null;

	/** Module (lower case) to the table linking its tasks and that table's id column. */
	private static final Map<String, String[]> MODULE_LINKS = new LinkedHashMap<String, String[]>();
	static {
		MODULE_LINKS.put("request", new String[] { "WorkOrderToTaskDetails", "WORKORDERID" });
		MODULE_LINKS.put("problem", new String[] { "ProblemToTaskDetails", "PROBLEMID" });
		MODULE_LINKS.put("change", new String[] { "ChangeToTaskDetails", "CHANGEID" });
		MODULE_LINKS.put("project", new String[] { "TaskToProjects", "PROJECTID" });
		MODULE_LINKS.put("milestone", new String[] { "TaskToProjects", "MILESTONEID" });
	}

	public TaskUtils() {
	}

	public static synchronized TaskUtils getInstance() {
		if (taskUtils == null) {
			taskUtils = new TaskUtils();
		}
		return taskUtils;
	}

	public TaskDetailsForm getTaskDetailsForm() throws Exception {
		return new TaskDetailsForm();
	}

	/**
	 * "Table:COLUMN" to the form property holding it; "uvhFKList" names the tables whose TASKID
	 * takes the new task's id.
	 */
	public Hashtable getTaskDBTOJForm() throws Exception {
		Hashtable map = new Hashtable();
		String[][] columns = { { "TASKID", "TaskID" }, { "TITLE", "Title" }, { "MODULE", "Module" }, { "STATUSID", "StatusID" },
				{ "PRIORITYID", "Priority" }, { "OWNERID", "OwnerID" }, { "GROUPID", "GroupID" }, { "SITEID", "Siteid" },
				{ "TASKINDEX", "TaskIndex" }, { "REMINDBEFORE", "RemindBefore" }, { "SCHEDULEDSTARTTIME", "SchedStartTime" },
				{ "SCHEDULEDENDTIME", "SchedEndTime" }, { "ACTUALSTARTTIME", "ActualStartTime" }, { "ACTUALENDTIME", "ActualEndTime" },
				{ "CREATEDBY", "CreatedBy" }, { "CREATEDDATE", "CreatedDate" }, { "COMMENTS", "Comments" } };
		for (String[] column : columns) {
			map.put("TaskDetails:" + column[0], column[1]);
		}
		map.put("TaskDescription:DESCRIPTION", "Description");
		map.put("uvhFKList", new String[] { "TaskDescription:TASKID" });
		return map;
	}

	/** The task page's request parameters to the form properties they fill. */
	public Map getTaskhtmlTOJForm() throws Exception {
		Map map = new LinkedHashMap();
		String[][] params = { { "TITLE", "Title" }, { "DESCRIPTION", "Description" }, { "COMMENTS", "Comments" }, { "MODULE", "Module" },
				{ "ASSOCIATEDENTITYID", "Assocentity" }, { "STATUSID", "StatusID" }, { "PRIORITYID", "Priority" }, { "OWNERID", "OwnerID" },
				{ "GROUPID", "GroupID" }, { "SITEID", "Siteid" }, { "TASKINDEX", "TaskIndex" }, { "REMINDBEFORE", "RemindBefore" },
				{ "SCHEDULEDSTARTTIME", "SchedStartTime" }, { "SCHEDULEDENDTIME", "SchedEndTime" }, { "ACTUALSTARTTIME", "ActualStartTime" },
				{ "ACTUALENDTIME", "ActualEndTime" } };
		for (String[] param : params) {
			map.put(param[0], param[1]);
		}
		return map;
	}

	/** Fills the form from the request's parameters (those present; an empty one clears the property). */
	protected void loadHTMLTOJForm(TaskDetailsForm form, SDRequestWrapper request) throws Exception {
		for (Object o : getTaskhtmlTOJForm().entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String value = request.getParameter((String) entry.getKey());
			if (value != null) {
				setProperty(form, (String) entry.getValue(), value);
			}
		}
		if (request.getParameter("ISSITEVISIT") != null) {
			form.setSiteVisit("true".equalsIgnoreCase(request.getParameter("ISSITEVISIT")) ? "SiteVisit" : null);
		}
	}

	/** A new task's rows from its form: TaskDetails, the uvhFKList tables and the link to its request/problem/change/project. */
	protected DataObject loadTaskFormToDO(TaskDetailsForm taskForm) throws Exception {
		DataObject dob = DataAccess.constructDataObject();
		Map<String, Row> rows = new LinkedHashMap<String, Row>();
		Row taskRow = new Row("TaskDetails");
		rows.put("TaskDetails", taskRow);
		Hashtable map = getTaskDBTOJForm();
		for (String fk : (String[]) map.get("uvhFKList")) {
			String[] tc = fk.split(":");
			Row row = new Row(tc[0]);
			row.set(tc[1], taskRow.get("TASKID"));
			rows.put(tc[0], row);
		}
		for (Object o : map.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String key = (String) entry.getKey();
			if ("uvhFKList".equals(key) || "TaskDetails:TASKID".equals(key)) {
				continue;
			}
			String[] tc = key.split(":");
			Object value = getProperty(taskForm, (String) entry.getValue());
			if (value != null) {
				Row r = rows.get(tc[0]);
				if (r == null) {
					r = new Row(tc[0]);
					r.set("TASKID", taskRow.get("TASKID"));
					rows.put(tc[0], r);
				}
				r.set(tc[1], value);
			}
		}
		taskRow.set("ISSITEVISIT", Boolean.valueOf(taskForm.getSiteVisit() != null));
		for (Row r : rows.values()) {
			dob.addRow(r);
		}
		String[] link = taskForm.getModule() == null ? null : MODULE_LINKS.get(taskForm.getModule().toLowerCase());
		if (link != null && taskForm.getAssocentity() != null) {
			Row linkRow = new Row(link[0]);
			linkRow.set(link[1], taskForm.getAssocentity());
			if ("MILESTONEID".equals(link[1])) {
				linkRow.set("PROJECTID", taskForm.getProjectid());
			}
			linkRow.set("TASKID", taskRow.get("TASKID"));
			dob.addRow(linkRow);
		}
		return dob;
	}

	/** The form's values onto the task's rows read before (rows of the uvhFKList tables are added when missing). */
	protected DataObject updateTaskFormToDO(TaskDetailsForm updatedForm, DataObject dob) throws Exception {
		Hashtable map = getTaskDBTOJForm();
		Long taskId = updatedForm.getTaskID();
		List<String> added = new ArrayList<String>();
		for (String fk : (String[]) map.get("uvhFKList")) {
			String[] tc = fk.split(":");
			if (!dob.containsTable(tc[0])) {
				Row row = new Row(tc[0]);
				row.set(tc[1], taskId);
				dob.addRow(row);
				added.add(tc[0]);
			}
		}
		for (Object o : map.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String key = (String) entry.getKey();
			if ("uvhFKList".equals(key) || "TaskDetails:TASKID".equals(key)) {
				continue;
			}
			String[] tc = key.split(":");
			Row r = dob.getRow(tc[0]);
			if (r != null) {
				r.set(tc[1], getProperty(updatedForm, (String) entry.getValue()));
				if (!added.contains(tc[0])) {
					dob.updateRow(r);
				}
			}
		}
		Row taskRow = dob.getRow("TaskDetails");
		taskRow.set("ISSITEVISIT", Boolean.valueOf(updatedForm.getSiteVisit() != null));
		dob.updateRow(taskRow);
		return dob;
	}

	/** The tasks with their description and their links to requests, problems, changes and projects. */
	public SelectQueryImpl getTaskSelectQuery() throws Exception {
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable("TaskDetails"));
		query.addSelectColumn(Column.getColumn("TaskDetails", "*"));
		List<String> tables = new ArrayList<String>();
		tables.add("TaskDescription");
		for (String[] link : MODULE_LINKS.values()) {
			if (!tables.contains(link[0])) {
				tables.add(link[0]);
			}
		}
		for (String table : tables) {
			query.addJoin(new Join("TaskDetails", table, new String[] { "TASKID" }, new String[] { "TASKID" }, Join.LEFT_JOIN));
			query.addSelectColumn(Column.getColumn(table, "*"));
		}
		return query;
	}

	/** The task's rows; with applyScopeCrit, only when the task is in the user's scope. */
	public DataObject getTaskDetailsDO(Long taskId, Boolean applyScopeCrit) throws Exception {
		SelectQueryImpl query = getTaskSelectQuery();
		Criteria crit = new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL);
		if (Boolean.TRUE.equals(applyScopeCrit)) {
			Criteria scope = TaskScopeUtils.getInstance().getScopeCriteriaForUser();
			if (scope != null) {
				crit = crit.and(scope);
			}
		}
		query.setCriteria(crit);
		return DataAccess.get(query);
	}

	public DataObject getTaskDetailsDO(Long taskId) throws Exception {
		return getTaskDetailsDO(taskId, Boolean.FALSE);
	}

	public TaskDetailsForm getTaskDetails(Long taskId) throws Exception {
		return getTaskDetails(taskId, null, false);
	}

	/**
	 * The task's form, from taskDO when given (as getTaskDetailsDO reads it), else read now (within
	 * the user's scope with applyScopeCrit). Throws when there is no such task.
	 */
	public TaskDetailsForm getTaskDetails(Long taskId, DataObject taskDO, boolean applyScopeCrit) throws Exception {
		DataObject dob = taskDO != null ? taskDO : getTaskDetailsDO(taskId, Boolean.valueOf(applyScopeCrit));
		if (!dob.containsTable("TaskDetails")) {
			throw new ServiceDeskException("Task " + taskId + " does not exist.");
		}
		TaskDetailsForm form = getTaskDetailsForm();
		for (Object o : getTaskDBTOJForm().entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String key = (String) entry.getKey();
			if ("uvhFKList".equals(key)) {
				continue;
			}
			String[] tc = key.split(":");
			if (dob.containsTable(tc[0])) {
				setProperty(form, (String) entry.getValue(), dob.getFirstValue(tc[0], tc[1]));
			}
		}
		form.setSiteVisit(Boolean.TRUE.equals(dob.getFirstValue("TaskDetails", "ISSITEVISIT")) ? "SiteVisit" : null);
		String[] link = form.getModule() == null ? null : MODULE_LINKS.get(form.getModule().toLowerCase());
		if (link != null && dob.containsTable(link[0])) {
			form.setAssocentity((Long) dob.getFirstValue(link[0], link[1]));
		}
		return form;
	}

	/**
	 * Adds the task of the form: a title is needed; the module defaults to general, the status to
	 * Open, the creation date to now. The task is linked to its request/problem/change/project
	 * (module and assocentity) and its creation goes to the history. Returns the form with its
	 * task id.
	 */
	public TaskDetailsForm addTaskPrePostHandlings(TaskDetailsForm form) throws Exception {
		if (form.getTitle() == null || form.getTitle().trim().length() == 0) {
			throw new ServiceDeskException("A task needs a title.");
		}
		if (form.getModule() == null || form.getModule().trim().length() == 0) {
			form.setModule("general");
		}
		form.setModule(form.getModule().toLowerCase());
		if (form.getStatusID() == null) {
			form.setStatusID(statusID("Open"));
		}
		if (form.getCreatedDate() == null) {
			form.setCreatedDate(Long.valueOf(System.currentTimeMillis()));
		}
		DataObject dob = loadTaskFormToDO(form);
		Row history = new Row("TaskDetailsHistory");
		history.set("TASKID", dob.getRow("TaskDetails").get("TASKID"));
		history.set("OPERATION", "CREATE");
		history.set("OPERATIONOWNERID", form.getCreatedBy());
		history.set("OPERATIONTIME", form.getCreatedDate());
		dob.addRow(history);
		DataObject added = DataAccess.add(dob);
		form.setTaskID((Long) added.getFirstValue("TaskDetails", "TASKID"));
		scheduleReminder(form);
		LOGGER.log(Level.FINE, "Task {0} added ({1} {2})", new Object[] { form.getTaskID(), form.getModule(), form.getAssocentity() });
		return form;
	}

	/**
	 * With a reminder time (remindBefore, epoch milliseconds, still to come), a one-time schedule
	 * (Schedule "TaskReminder_<task id>" with its Calendar date) that runs the reminder task
	 * (TaskDetailsReminderTemplate: ScheduledTaskDetailsReminder) then, tied to the task by a
	 * TaskDetailsReminder row.
	 */
	private void scheduleReminder(TaskDetailsForm form) throws Exception {
		String remind = form.getRemindBefore();
		if (remind == null || remind.trim().length() == 0 || "null".equals(remind) || Long.parseLong(remind.trim()) <= System.currentTimeMillis()) {
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(remind.trim()));
		String scheduleName = "TaskReminder_" + form.getTaskID();
		DataObject scheduleDO = DataAccess.constructDataObject();
		Row scheduleRow = new Row("Schedule");
		scheduleRow.set("SCHEDULE_NAME", scheduleName);
		scheduleRow.set("ADMIN_STATUS", "Enabled");
		scheduleDO.addRow(scheduleRow);
		Row calendarRow = new Row("Calendar");
		calendarRow.set("SCHEDULE_ID", scheduleRow.get("SCHEDULE_ID"));
		calendarRow.set("REPEAT_FREQUENCY", "NONE");
		calendarRow.set("TIME_OF_DAY", Long.valueOf(cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND)));
		calendarRow.set("UNIT_OF_TIME", "seconds");
		calendarRow.set("DATE_OF_MONTH", Integer.valueOf(cal.get(Calendar.DATE)));
		calendarRow.set("MONTH_OF_YEAR", Integer.valueOf(cal.get(Calendar.MONTH)));
		calendarRow.set("YEAR_OF_DECADE", Integer.valueOf(cal.get(Calendar.YEAR)));
		scheduleDO.addRow(calendarRow);
		DataAccess.add(scheduleDO);
		DataObject taskInput = DataAccess.constructDataObject();
		taskInput.addRow(new Row("Task_Input"));
		DataObject schedule = CalendarScheduler.getScheduler().scheduleWorkFlow(scheduleName, "TaskDetailsReminderTemplate", new WorkFlowMessage(), taskInput, null);
		DataObject dob = DataAccess.constructDataObject();
		Row reminder = new Row("TaskDetailsReminder");
		reminder.set("INSTANCE_ID", schedule.getFirstValue("Task_Input", "INSTANCE_ID"));
		reminder.set("TASKID", form.getTaskID());
		reminder.set("HELPDESKID", MDHThreadLocal.getHelpdesk());
		dob.addRow(reminder);
		DataAccess.add(dob);
	}

	/** Writes the edited form over the task's rows read before (taskDO, as getTaskDetailsDO gives them). */
	public void updateTaskFormTODB(TaskDetailsForm form, DataObject taskDO) throws Exception {
		DataObject dob = updateTaskFormToDO(form, taskDO);
		DataAccess.update(dob);
		updateHistory(form.getTaskID(), form.getCreatedBy(), "UPDATE");
	}

	/** Deletes the task with its description, links, reminder (and its schedule) and history. */
	public void deleteTask(Long taskId) throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "TaskReminder_" + taskId, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
	}

	/** Whether the status ends a task (Closed or Resolved). */
	public boolean isCompletedTask(Long statusId) throws Exception {
		return statusId != null && (statusId.equals(statusID("Closed")) || statusId.equals(statusID("Resolved")));
	}

	/** Deletes a task chosen in the task list. */
	public static void bulkDeleteTasks(Integer taskId) throws Exception {
		getInstance().deleteTask(Long.valueOf(taskId.longValue()));
	}

	/** Closes a task chosen in the task list: status Closed, and the actual end time now when not set. */
	public static void bulkCloseTasks(Long taskId, HttpServletRequest request) throws Exception {
		DataObject dob = DataAccess.get("TaskDetails", new Criteria(Column.getColumn("TaskDetails", "TASKID"), taskId, QueryConstants.EQUAL));
		Row row = dob.getRow("TaskDetails");
		if (row == null) {
			throw new ServiceDeskException("Task " + taskId + " does not exist.");
		}
		row.set("STATUSID", getInstance().statusID("Closed"));
		Long end = (Long) row.get("ACTUALENDTIME");
		if (end == null || end.longValue() <= 0) {
			row.set("ACTUALENDTIME", Long.valueOf(System.currentTimeMillis()));
		}
		dob.updateRow(row);
		DataAccess.update(dob);
	}

	/** Records in the task's history that the user changed it. */
	public static void updateHistory(Long taskId, Long userId) throws Exception {
		updateHistory(taskId, userId, "UPDATE");
	}

	private static void updateHistory(Long taskId, Long userId, String operation) throws Exception {
		DataObject dob = DataAccess.constructDataObject();
		Row history = new Row("TaskDetailsHistory");
		history.set("TASKID", taskId);
		history.set("OPERATION", operation);
		history.set("OPERATIONOWNERID", userId);
		history.set("OPERATIONTIME", Long.valueOf(System.currentTimeMillis()));
		dob.addRow(history);
		DataAccess.add(dob);
	}

	/**
	 * The history of the task (TASKID), oldest first, as the request's "HistoryDetails" (the tasks
	 * keep no changed fields: TaskDetailsHistory only). The view: "TaskHistory".
	 */
	public String getTaskHistory(SDRequestWrapper request) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("TaskDetailsHistory", "TASKID"), new Long(request.getParameter("TASKID")), QueryConstants.EQUAL);
		request.setAttribute("HistoryDetails", RequestHistoryUtils.getInstance().getHistoryJSON("TaskDetailsHistory", null, criteria, true, request));
		return "TaskHistory";
	}

	/** The id of the status of that internal name (Open, Closed, Resolved ...). */
	private Long statusID(String internalName) throws Exception {
		DataObject dob = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), internalName, QueryConstants.EQUAL));
		return (Long) dob.getFirstValue("StatusDefinition", "STATUSID");
	}

	private static Object getProperty(Object form, String property) throws Exception {
		Method getter = form.getClass().getMethod("get" + property);
		Object value = getter.invoke(form);
		if (value instanceof String && (((String) value).trim().length() == 0 || "null".equals(value))) {
			return null;
		}
		return value;
	}

	/** Sets the form property, turning the value into the setter's type (text, Long, Integer, Boolean). */
	private static void setProperty(Object form, String property, Object value) throws Exception {
		for (Method method : form.getClass().getMethods()) {
			if (method.getName().equals("set" + property) && method.getParameterTypes().length == 1) {
				method.invoke(form, convert(value, method.getParameterTypes()[0]));
				return;
			}
		}
		throw new NoSuchMethodException("set" + property);
	}

	private static Object convert(Object value, Class type) {
		if (value == null || type.isInstance(value)) {
			return value;
		}
		String text = value.toString().trim();
		if (type == String.class) {
			return text;
		}
		if (text.length() == 0 || "null".equals(text)) {
			return null;
		}
		if (type == Long.class) {
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(text);
		}
		if (type == Integer.class) {
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(text);
		}
		if (type == Boolean.class) {
			return Boolean.valueOf(text);
		}
		return value;
	}
}
