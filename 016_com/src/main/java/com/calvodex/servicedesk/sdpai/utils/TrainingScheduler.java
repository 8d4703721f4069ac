package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Scheduler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Schedules the AI tasks with the task engine: a training job runs (AITrainingTemplate, the job
 * named in AI_Task_Input) on its own schedule; the daily accuracy and update runs
 * (AIAccuracyTemplate, AIUpdateTemplate) are bound once to their daily schedules.
 */
public class TrainingScheduler {

	private static final Logger LOGGER = Logger.getLogger(TrainingScheduler.class.getName());
	static final String TRAINING_TEMPLATE = "AITrainingTemplate";

	private TrainingScheduler() {
	}

	/**
	 * Runs the job on a calendar: "type" the repeat (Once, Daily, Weekly, Monthly), "date"
	 * (dd-MM-yyyy) the day, "hour" and "minutes" the time of day.
	 */
	public static void handleCalendarScheduling(Long jobID, JSONObject scheduler) throws Exception {
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(scheduler.getString("date")));
		Row calendar = new Row("Calendar");
		calendar.set("REPEAT_FREQUENCY", scheduler.optString("type", "Once"));
		calendar.set("TIME_OF_DAY", Long.valueOf(scheduler.optLong("hour") * 3600 + scheduler.optLong("minutes") * 60));
		calendar.set("UNIT_OF_TIME", "seconds");
		calendar.set("DAY_OF_WEEK", Integer.valueOf(day.get(Calendar.DAY_OF_WEEK)));
		calendar.set("DATE_OF_MONTH", Integer.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		calendar.set("MONTH_OF_YEAR", Integer.valueOf(day.get(Calendar.MONTH)));
		calendar.set("YEAR_OF_DECADE", Integer.valueOf(day.get(Calendar.YEAR)));
		scheduleJob(jobID, calendar);
	}

	/** Runs the job every "period" "unit" (Minutes, Hours, Days; days by default). */
	public static void handlePeriodicScheduling(Long jobID, JSONObject scheduler) throws Exception {
		Row periodic = new Row("Periodic");
		periodic.set("TIME_PERIOD", Long.valueOf(scheduler.getLong("period")));
		periodic.set("UNIT_OF_TIME", scheduler.optString("unit", "Days"));
		scheduleJob(jobID, periodic);
	}

	public static void addAIAccuracySchedule() throws Exception {
		bindOnce("AIAccuracySchedule", "AIAccuracyTemplate");
	}

	public static void addAIUpdateSchedule() throws Exception {
		bindOnce("AIUpdateSchedule", "AIUpdateTemplate");
	}

	/** The approval model learns from the technicians' verdicts in the same daily update run. */
	public static void addAIApprovalUpdateSchedule() throws Exception {
		bindOnce("AIUpdateSchedule", "AIUpdateTemplate");
	}

	/** A schedule of its own for the job (replacing an earlier one), bound to the training template. */
	private static void scheduleJob(Long jobID, Row timing) throws Exception {
		String name = "AITrainingSchedule_" + jobID;
		DataAccess.delete("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), name, QueryConstants.EQUAL));
		DataObject scheduleDO = DataAccess.constructDataObject();
		Row schedule = new Row("Schedule");
		schedule.set("SCHEDULE_NAME", name);
		schedule.set("ADMIN_STATUS", "Enabled");
		scheduleDO.addRow(schedule);
		timing.set("SCHEDULE_ID", schedule.get("SCHEDULE_ID"));
		scheduleDO.addRow(timing);
		DataAccess.add(scheduleDO);

		DataObject taskInput = DataAccess.constructDataObject();
		taskInput.addRow(new Row("Task_Input"));
		taskInput = getScheduler().scheduleTask(name, TRAINING_TEMPLATE, taskInput);
		Row jobInput = new Row("AI_Task_Input");
		jobInput.set("INSTANCE_ID", taskInput.getFirstValue("Task_Input", "INSTANCE_ID"));
		jobInput.set("JOBID", jobID);
		DataObject jobDO = DataAccess.constructDataObject();
		jobDO.addRow(jobInput);
		DataAccess.add(jobDO);
		LOGGER.log(Level.INFO, "AI training job {0} scheduled as {1}", new Object[]{jobID, name});
	}

	private static void bindOnce(String scheduleName, String templateName) throws Exception {
		Scheduler scheduler = getScheduler();
		if (scheduler.getAllTaskInput(scheduleName, templateName).isEmpty()) {
			DataObject taskInput = DataAccess.constructDataObject();
			taskInput.addRow(new Row("Task_Input"));
			scheduler.scheduleTask(scheduleName, templateName, taskInput);
		}
	}

	private static Scheduler getScheduler() throws Exception {
		return (Scheduler) BeanUtil.lookup("Scheduler");
	}
}
