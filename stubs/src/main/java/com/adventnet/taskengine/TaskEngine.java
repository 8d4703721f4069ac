// Stand-in for the maker's task engine (no registry serves it): TaskEngine, the scheduler that
// really runs the project's task classes on their schedules. The schedules live in the database
// (tables Schedule, Periodic, Calendar, Composite; task templates in TaskEngine_Task and, for the
// work engine, Templates; one Task_Input row a scheduled task with its next SCHEDULE_TIME).
// start() loads the due times (TimeMap, through the RefreshController), then a dispatcher thread
// runs each due task on a pool thread, works out its next time from its schedule and writes it
// back (UpdateController). Admin and operational status 3 is enabled, 4 disabled. Runs are
// recorded in Schedule_Audit (PROCESSING, then COMPLETED or FAILED).
package com.adventnet.taskengine;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.internal.RefreshController;
import com.adventnet.taskengine.internal.TimeMap;
import com.adventnet.taskengine.internal.UpdateController;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskEngine implements Scheduler {

	private static final Logger LOGGER = Logger.getLogger(TaskEngine.class.getName());
	public static final int ENABLED = 3;
	public static final int DISABLED = 4;

	private static final TaskEngine INSTANCE = new TaskEngine();

	private ScheduledExecutorService timer;
	private ExecutorService pool;
	private RefreshController refresher;
	private UpdateController updater;

	public static TaskEngine getInstance() {
		return INSTANCE;
	}

	private TaskEngine() {
	}

	/**
	 * Starts the engine: loads the due times now and every minute, and checks for due tasks every
	 * second. The refresh and update controllers can be replaced by the classes named in the
	 * system properties RefreshController and UpdateController.
	 */
	public synchronized void start() throws Exception {
		if (timer != null) {
			return;
		}
		refresher = (RefreshController) Class.forName(System.getProperty("RefreshController", RefreshController.class.getName())).getDeclaredConstructor().newInstance();
		updater = (UpdateController) Class.forName(System.getProperty("UpdateController", UpdateController.class.getName())).getDeclaredConstructor().newInstance();
		pool = Executors.newFixedThreadPool(Integer.getInteger("taskengine.threads", 5), r -> {
			Thread thread = new Thread(r, "TaskEngine-task");
			thread.setDaemon(true);
			return thread;
		});
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = new Thread(r, "TaskEngine-timer");
			thread.setDaemon(true);
			return thread;
		});
		refresher.run();
		timer.scheduleWithFixedDelay(refresher, 60, 60, TimeUnit.SECONDS);
		timer.scheduleWithFixedDelay(this::dispatch, 1, 1, TimeUnit.SECONDS);
		LOGGER.log(Level.INFO, "Task engine started");
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.shutdownNow();
			pool.shutdownNow();
			timer = null;
			pool = null;
		}
	}

	/** Loads the next run time of every enabled task input into the TimeMap. */
	public void loadDueTimes() throws SQLException {
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("SELECT instance_id, schedule_time FROM task_input"
						+ " WHERE admin_status = ? AND operational_status = ? AND schedule_time IS NOT NULL")) {
			ps.setInt(1, ENABLED);
			ps.setInt(2, ENABLED);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					TimeMap.addToTimeMap(rs.getLong(1), rs.getTimestamp(2).getTime());
				}
			}
		}
	}

	/** Writes the next run times the dispatcher worked out (instance id to time, null for none). */
	public void writeDueTimes(java.util.Map<Long, Long> times) throws SQLException {
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("UPDATE task_input SET schedule_time = ? WHERE instance_id = ?")) {
			for (java.util.Map.Entry<Long, Long> e : times.entrySet()) {
				ps.setTimestamp(1, e.getValue() == null || e.getValue() < 0 ? null : new Timestamp(e.getValue()));
				ps.setLong(2, e.getKey());
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}

	private void dispatch() {
		try {
			long now = System.currentTimeMillis();
			for (Long instanceId : TimeMap.takeDue(now)) {
				Object[] info = taskOf(instanceId);
				if (info == null) {
					continue;
				}
				Long next = nextTime((Long) info[1], Math.max(now, (Long) info[2] + 1000));
				updater.getMap().put(instanceId, next == null ? Long.valueOf(-1) : next);
				if (next != null) {
					TimeMap.addToTimeMap(instanceId, next);
				}
				submit((String) info[0], instanceId, (Long) info[1], null, null, null);
			}
			if (!updater.getMap().isEmpty()) {
				updater.run();
			}
		} catch (Throwable t) {
			LOGGER.log(Level.SEVERE, "Task engine dispatch failed", t);
		}
	}

	/** Class name, schedule id and schedule time of an enabled task input, or null. */
	private Object[] taskOf(Long instanceId) throws SQLException {
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("SELECT COALESCE(t.class_name, w.class_name), ti.schedule_id, ti.schedule_time"
						+ " FROM task_input ti LEFT JOIN taskengine_task t ON t.task_id = ti.task_id"
						+ " LEFT JOIN templates w ON w.template_id = ti.workflow_template_id"
						+ " WHERE ti.instance_id = ? AND ti.admin_status = ? AND ti.operational_status = ?")) {
			ps.setLong(1, instanceId);
			ps.setInt(2, ENABLED);
			ps.setInt(3, ENABLED);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next() || rs.getString(1) == null || rs.getTimestamp(3) == null) {
					return null;
				}
				return new Object[] { rs.getString(1), rs.getLong(2), rs.getTimestamp(3).getTime() };
			}
		}
	}

	/**
	 * Runs a task class on a pool thread: a taskengine Task gets a TaskContext (instance id, task
	 * input, user object; run by a work flow, the message's named objects as a HashMap), a workengine
	 * Task gets the message's object store; then the listener
	 * hears of the end.
	 */
	private void submit(final String className, final Long instanceId, final Long scheduleId, final Object userObject, final WorkFlowMessage message,
			final Runnable whenDone) {
		if (pool == null) {
			throw new IllegalStateException("The task engine is not started");
		}
		pool.submit(() -> run(className, instanceId, scheduleId, userObject, message, whenDone));
	}

	/** Runs the task class once on a pool thread (a work flow's task); whenDone runs after it. */
	public void execute(String className, WorkFlowMessage message, Runnable whenDone) {
		submit(className, null, null, null, message, whenDone);
	}

	private void run(String className, Long instanceId, Long scheduleId, Object userObject, WorkFlowMessage message, Runnable whenDone) {
		Long auditId = instanceId == null ? null : audit(null, scheduleId, instanceId, "PROCESSING");
		String status = "COMPLETED";
		try {
			Object task = Class.forName(className).getDeclaredConstructor().newInstance();
			if (task instanceof Task) {
				DataObject input = instanceId == null ? null : taskInput(instanceId);
				if (userObject == null && message != null && message.getObjectStore() != null) {
					userObject = message.getObjectStore().toHashMap();
				}
				((Task) task).executeTask(new TaskContext(instanceId, input, userObject));
			} else if (task instanceof com.adventnet.workengine.task.Task) {
				ObjectStore os = message == null ? new ObjectStore() : message.getObjectStore();
				if (os == null) {
					os = new ObjectStore();
				}
				// a run asked for with a map as its user object (executeAsynchronously): its entries
				if (message == null && userObject instanceof java.util.Map) {
					for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) userObject).entrySet()) {
						os.addObject((String) e.getKey(), e.getValue());
					}
				}
				if (instanceId != null) {
					os.addObject("TaskInput", taskInput(instanceId));
				}
				((com.adventnet.workengine.task.Task) task).executeTask(new com.adventnet.workengine.task.internal.TaskContext(os));
			} else {
				throw new IllegalArgumentException(className + " is not a task");
			}
		} catch (Throwable t) {
			status = "FAILED";
			LOGGER.log(Level.SEVERE, "Task " + className + " (instance " + instanceId + ") failed", t);
		} finally {
			if (auditId != null) {
				audit(auditId, scheduleId, instanceId, status);
			}
			if (whenDone != null) {
				whenDone.run();
			}
		}
	}

	private Long audit(Long auditId, Long scheduleId, Long instanceId, String status) {
		try (Connection c = connection()) {
			if (auditId == null) {
				try (PreparedStatement ps = c.prepareStatement("INSERT INTO schedule_audit (schedule_id, instance_id, task_execution_status, start_time)"
						+ " VALUES (?, ?, ?, ?) RETURNING audit_id")) {
					ps.setObject(1, scheduleId);
					ps.setObject(2, instanceId);
					ps.setString(3, status);
					ps.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
					try (ResultSet rs = ps.executeQuery()) {
						rs.next();
						return rs.getLong(1);
					}
				}
			}
			try (PreparedStatement ps = c.prepareStatement("UPDATE schedule_audit SET task_execution_status = ?, end_time = ? WHERE audit_id = ?")) {
				ps.setString(1, status);
				ps.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
				ps.setLong(3, auditId);
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			LOGGER.log(Level.WARNING, "Schedule_Audit not written", e);
		}
		return auditId;
	}

	/** The task input of an instance: its Task_Input row with its Schedule row. */
	DataObject taskInput(Long instanceId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Task_Input"));
		sq.addSelectColumn(Column.getColumn("Task_Input", "*"));
		sq.addSelectColumn(Column.getColumn("Schedule", "*"));
		sq.addJoin(new Join("Task_Input", "Schedule", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, Join.LEFT_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("Task_Input", "INSTANCE_ID"), instanceId, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	// ---------------------------------------------------------------- the Scheduler bean

	public DataObject scheduleTask(String scheduleName, String taskName, DataObject taskInput) throws Exception {
		return scheduleTask(scheduleName, taskName, taskInput, 2, 500, -1, "default");
	}

	public DataObject scheduleTask(String scheduleName, String taskName, DataObject taskInput, int rescheduleMode, int priority, int transactionTimeout) throws Exception {
		return scheduleTask(scheduleName, taskName, taskInput, rescheduleMode, priority, transactionTimeout, "default");
	}

	/**
	 * Binds the template to the schedule: fills the Task_Input row of the task input (schedule,
	 * task, enabled, next run time unless given) and adds the whole task input.
	 */
	public DataObject scheduleTask(String scheduleName, String taskName, DataObject taskInput, int rescheduleMode, int priority, int transactionTimeout, String threadPoolName) throws Exception {
		Long taskId = idOf("SELECT task_id FROM taskengine_task WHERE task_name = ?", taskName);
		if (taskId == null) {
			throw new Exception("No task template named " + taskName);
		}
		return schedule(scheduleName, taskInput, "TASK_ID", taskId);
	}

	/** Same for a work-engine template (Templates.NAME, Task_Input.WORKFLOW_TEMPLATE_ID). */
	public DataObject scheduleWorkFlow(String scheduleName, String templateName, DataObject taskInput) throws Exception {
		Long templateId = idOf("SELECT template_id FROM templates WHERE name = ?", templateName);
		if (templateId == null) {
			throw new Exception("No workflow template named " + templateName);
		}
		return schedule(scheduleName, taskInput, "WORKFLOW_TEMPLATE_ID", templateId);
	}

	private DataObject schedule(String scheduleName, DataObject taskInput, String templateColumn, Long templateId) throws Exception {
		Long scheduleId = idOf("SELECT schedule_id FROM schedule WHERE schedule_name = ?", scheduleName);
		if (scheduleId == null) {
			throw new Exception("No schedule named " + scheduleName);
		}
		Row row = taskInput.getFirstRow("Task_Input");
		row.set("SCHEDULE_ID", scheduleId);
		row.set(templateColumn, templateId);
		if (row.get("ADMIN_STATUS") == null) {
			row.set("ADMIN_STATUS", ENABLED);
		}
		if (row.get("OPERATIONAL_STATUS") == null) {
			row.set("OPERATIONAL_STATUS", ENABLED);
		}
		if (row.get("SCHEDULE_TIME") == null) {
			Long next = nextTime(scheduleId, System.currentTimeMillis());
			row.set("SCHEDULE_TIME", next == null ? null : new Timestamp(next));
		}
		DataObject added = DataAccess.add(taskInput);
		Row addedRow = added.getFirstRow("Task_Input");
		Object time = addedRow.get("SCHEDULE_TIME");
		if (time instanceof java.util.Date) {
			TimeMap.addToTimeMap((Long) addedRow.get("INSTANCE_ID"), ((java.util.Date) time).getTime());
		}
		return added;
	}

	/** Runs the task class once, after the delay, with the user object (no Task_Input row). */
	public void executeAsynchronously(final String className, long delayInMillis, DataObject taskInput, Object listener, Integer transactionTimeout, final Object userObject, String threadPoolName) throws Exception {
		if (timer == null) {
			throw new IllegalStateException("The task engine is not started");
		}
		timer.schedule(() -> submit(className, null, null, userObject, null, null), Math.max(0L, delayInMillis), TimeUnit.MILLISECONDS);
	}

	/** The Task_Input rows binding the template to the schedule. */
	public List getAllTaskInput(String scheduleName, String taskName) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("SELECT ti.instance_id FROM task_input ti JOIN schedule s ON s.schedule_id = ti.schedule_id"
						+ " JOIN taskengine_task t ON t.task_id = ti.task_id WHERE s.schedule_name = ? AND t.task_name = ? ORDER BY ti.instance_id")) {
			ps.setString(1, scheduleName);
			ps.setString(2, taskName);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getLong(1));
				}
			}
		}
		List rows = new ArrayList();
		for (Long id : ids) {
			rows.add(taskInput(id).getFirstRow("Task_Input"));
		}
		return rows;
	}

	/** The admin status of the first Task_Input binding the template to the schedule, or -1. */
	public int getScheduledTaskAdminStatus(String scheduleName, String taskName) throws Exception {
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("SELECT ti.admin_status FROM task_input ti JOIN schedule s ON s.schedule_id = ti.schedule_id"
						+ " JOIN taskengine_task t ON t.task_id = ti.task_id WHERE s.schedule_name = ? AND t.task_name = ? ORDER BY ti.instance_id")) {
			ps.setString(1, scheduleName);
			ps.setString(2, taskName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getInt(1) : -1;
			}
		}
	}

	public void setScheduledTaskAdminStatus(String scheduleName, String taskName, int status) throws Exception {
		for (Object r : getAllTaskInput(scheduleName, taskName)) {
			setTaskInputAdminStatus((Long) ((Row) r).get("INSTANCE_ID"), status);
		}
	}

	public void setTaskInputAdminStatus(Long instanceId, int status) throws Exception {
		setStatus("admin_status", instanceId, status);
	}

	public void setTaskInputOperationalStatus(Long instanceId, int status) throws Exception {
		setStatus("operational_status", instanceId, status);
	}

	private void setStatus(String column, Long instanceId, int status) throws Exception {
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("UPDATE task_input SET " + column + " = ? WHERE instance_id = ?")) {
			ps.setInt(1, status);
			ps.setLong(2, instanceId);
			ps.executeUpdate();
		}
		if (status == ENABLED) {
			reschedule(instanceId);
		} else {
			TimeMap.remove(instanceId);
		}
	}

	/** Writes the changed schedule rows, then works out again the next run of its tasks. */
	public void updateSchedule(DataObject scheduleDO) throws Exception {
		DataAccess.update(scheduleDO);
		Object scheduleId = scheduleDO.getFirstValue("Schedule", "SCHEDULE_ID");
		List<Long> ids = new ArrayList<Long>();
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement("SELECT instance_id FROM task_input WHERE schedule_id = ?")) {
			ps.setObject(1, scheduleId);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getLong(1));
				}
			}
		}
		for (Long id : ids) {
			reschedule(id);
		}
	}

	private void reschedule(Long instanceId) throws Exception {
		Long scheduleId = idOf("SELECT schedule_id FROM task_input WHERE instance_id = ?", instanceId);
		Long next = scheduleId == null ? null : nextTime(scheduleId, System.currentTimeMillis());
		java.util.Map<Long, Long> one = new java.util.HashMap<Long, Long>();
		one.put(instanceId, next == null ? Long.valueOf(-1) : next);
		writeDueTimes(one);
		TimeMap.remove(instanceId);
		if (next != null) {
			TimeMap.addToTimeMap(instanceId, next);
		}
	}

	/** The task class of a work-flow template (Templates) or, failing that, of a task template. */
	public String templateClass(String templateName) throws SQLException {
		try (Connection c = connection();
				PreparedStatement ps = c.prepareStatement("SELECT class_name FROM templates WHERE name = ?"
						+ " UNION ALL SELECT class_name FROM taskengine_task WHERE task_name = ?")) {
			ps.setString(1, templateName);
			ps.setString(2, templateName);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	// ---------------------------------------------------------------- schedules

	/**
	 * The first run time of the schedule after the given time, or null when it runs no more.
	 * Periodic: START_DATE (or the given time) plus whole periods of TIME_PERIOD UNIT_OF_TIME.
	 * Calendar: TIME_OF_DAY seconds after midnight on the days its fields allow (-1: any).
	 * Composite: the earlier of its two sub-schedules.
	 */
	public Long nextTime(long scheduleId, long after) throws SQLException {
		try (Connection c = connection()) {
			return nextTime(c, scheduleId, after, 0);
		}
	}

	private Long nextTime(Connection c, long scheduleId, long after, int depth) throws SQLException {
		if (depth > 20) {
			return null;
		}
		try (PreparedStatement ps = c.prepareStatement("SELECT time_period, unit_of_time, start_date FROM periodic WHERE schedule_id = ?")) {
			ps.setLong(1, scheduleId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					long period = rs.getLong(1) * unitMillis(rs.getString(2));
					Timestamp start = rs.getTimestamp(3);
					if (period <= 0) {
						return null;
					}
					if (start == null || start.getTime() > after) {
						return start == null ? after + period : start.getTime();
					}
					return start.getTime() + ((after - start.getTime()) / period + 1) * period;
				}
			}
		}
		try (PreparedStatement ps = c.prepareStatement("SELECT repeat_frequency, time_of_day, day_of_week, week_of_month, date_of_month,"
				+ " month_of_year, year_of_decade FROM calendar WHERE schedule_id = ?")) {
			ps.setLong(1, scheduleId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return nextCalendarTime(rs.getString(1), rs.getLong(2), intOf(rs, 3), intOf(rs, 4), intOf(rs, 5), intOf(rs, 6), intOf(rs, 7), after);
				}
			}
		}
		try (PreparedStatement ps = c.prepareStatement("SELECT sub_schedule_id1, sub_schedule_id2 FROM composite WHERE schedule_id = ?")) {
			ps.setLong(1, scheduleId);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					long firstId = rs.getLong(1);
					long secondId = rs.getLong(2);
					Long na = nextTime(c, firstId, after, depth + 1);
					Long nb = nextTime(c, secondId, after, depth + 1);
					return na == null ? nb : nb == null ? na : Long.valueOf(Math.min(na, nb));
				}
			}
		}
		return null;
	}

	private static int intOf(ResultSet rs, int column) throws SQLException {
		int value = rs.getInt(column);
		return rs.wasNull() ? -1 : value;
	}

	private static long unitMillis(String unit) {
		String name = unit == null ? "seconds" : unit.toLowerCase();
		if (name.startsWith("milli")) {
			return 1L;
		}
		if (name.startsWith("min")) {
			return 60000L;
		}
		if (name.startsWith("hour")) {
			return 3600000L;
		}
		if (name.startsWith("day")) {
			return 86400000L;
		}
		if (name.startsWith("week")) {
			return 7 * 86400000L;
		}
		return 1000L;
	}

	/**
	 * Daily: every day; Weekly: on DAY_OF_WEEK (and, with WEEK_OF_MONTH 1-5, only that week of
	 * MONTH_OF_YEAR); Monthly and Yearly: on DATE_OF_MONTH of MONTH_OF_YEAR (-1: every month);
	 * Hourly: every hour at TIME_OF_DAY's minutes; Once or NONE: on the one date given. Where the
	 * date fields do not select days (Daily, Weekly without a week) they give the first day.
	 */
	static Long nextCalendarTime(String frequency, long timeOfDay, int dayOfWeek, int weekOfMonth, int dateOfMonth,
			int monthOfYear, int year, long after) {
		String repeat = frequency == null ? "NONE" : frequency;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(after);
		if (repeat.equalsIgnoreCase("Hourly")) {
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			long time = cal.getTimeInMillis() + (timeOfDay % 3600) * 1000L;
			return time > after ? time : time + 3600000L;
		}
		boolean once = repeat.equalsIgnoreCase("Once") || repeat.equalsIgnoreCase("NONE");
		boolean dateIsStart = repeat.equalsIgnoreCase("Daily") || (repeat.equalsIgnoreCase("Weekly") && weekOfMonth < 1);
		long first = Long.MIN_VALUE;
		if (dateIsStart && year > 0 && monthOfYear >= 0 && dateOfMonth > 0) {
			Calendar start = Calendar.getInstance();
			start.clear();
			start.set(year, monthOfYear, dateOfMonth);
			first = start.getTimeInMillis();
		}
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < 366 * 8; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
			long time = cal.getTimeInMillis() + timeOfDay * 1000L;
			if (time <= after || cal.getTimeInMillis() < first) {
				continue;
			}
			int dow = cal.get(Calendar.DAY_OF_WEEK);
			int dom = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int dayYear = cal.get(Calendar.YEAR);
			int wom = (dom - 1) / 7 + 1;
			boolean match;
			if (repeat.equalsIgnoreCase("Daily")) {
				match = true;
			} else if (repeat.equalsIgnoreCase("Weekly")) {
				match = dow == dayOfWeek && (weekOfMonth < 1 || (wom == weekOfMonth && (monthOfYear < 0 || month == monthOfYear)));
			} else if (repeat.equalsIgnoreCase("Monthly") || repeat.equalsIgnoreCase("Yearly")) {
				match = (dateOfMonth < 1 ? dayOfWeek < 1 || dow == dayOfWeek : dom == dateOfMonth) && (monthOfYear < 0 || month == monthOfYear)
						&& (year < 1 || dayYear >= year);
			} else if (once) {
				match = dom == dateOfMonth && month == monthOfYear && dayYear == year;
			} else {
				match = false;
			}
			if (match) {
				return time;
			}
			if (once && dayYear > year) {
				return null;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- database

	private static Long idOf(String sql, Object key) throws SQLException {
		try (Connection c = connection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, key);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : null;
			}
		}
	}

	private static Connection connection() throws SQLException {
		try {
			return RelationalAPI.getInstance().getConnection();
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}
}
