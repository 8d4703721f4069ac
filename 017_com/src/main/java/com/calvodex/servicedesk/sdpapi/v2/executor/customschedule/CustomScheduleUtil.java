package com.calvodex.servicedesk.sdpapi.v2.executor.customschedule;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.taskengine.TaskEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The admin's custom schedules: a Schedule (its name and whether it is enabled) with its Periodic
 * row (start time; every interval_value interval_type when periodic), the Custom_Schedule row
 * (executor_type "class" or "script", the executor, its description and last result) and the
 * Task_Input row that runs the InvocationTemplate (CustomSchedule) at the start time.
 */
public class CustomScheduleUtil {

	private static final Logger LOGGER = Logger.getLogger(CustomScheduleUtil.class.getName());
	private static final String TEMPLATE = "InvocationTemplate";
	/** The custom schedules an installation may hold. */
	private static final int MAXIMUM_ALLOWED_SCHEDULES = 25;
	private static CustomScheduleUtil instance;

	public static synchronized CustomScheduleUtil getInstance() {
		if (instance == null) {
			instance = new CustomScheduleUtil();
		}
		return instance;
	}

	public int getMaximumAllowedSchedules() {
		return MAXIMUM_ALLOWED_SCHEDULES;
	}

	public int getTotalSchedulesCount() throws Exception {
		return DataAccess.get("Custom_Schedule", (Criteria) null).size("Custom_Schedule");
	}

	/** Whether a schedule of the name exists (names are unique among all schedules). */
	public boolean checkSchedule(String scheduleName) throws Exception {
		return !DataAccess.get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL)).isEmpty();
	}

	/**
	 * Adds the schedule of the input (name, is_enabled, start_time in milliseconds, is_periodic,
	 * interval_type, interval_value, executor_type, executor, description, is_default); with the
	 * id of an existing schedule the input replaces it. Returns the schedule's id.
	 */
	public Long addCustomSchedule(JSONObject input) throws Exception {
		Long scheduleId = input.has("id") ? Long.valueOf(input.get("id").toString()) : null;
		boolean enabled = input.optBoolean("is_enabled", true);
		boolean periodic = input.optBoolean("is_periodic", false);
		Timestamp start = new Timestamp(Long.parseLong(input.get("start_time").toString()));
		boolean existing = scheduleId != null && !scheduleDO(scheduleId, false).isEmpty();
		DataObject dobj;
		Row schedule;
		Row period;
		Row custom;
		if (existing) {
			dobj = scheduleDO(scheduleId, false);
			schedule = dobj.getRow("Schedule");
			period = dobj.getRow("Periodic");
			custom = dobj.getRow("Custom_Schedule");
			DataAccess.delete(new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
		} else {
			dobj = DataAccess.constructDataObject();
			schedule = new Row("Schedule");
			dobj.addRow(schedule);
			period = new Row("Periodic");
			period.set("SCHEDULE_ID", schedule.get("SCHEDULE_ID"));
			dobj.addRow(period);
			custom = new Row("Custom_Schedule");
			custom.set("SCHEDULE_ID", schedule.get("SCHEDULE_ID"));
			dobj.addRow(custom);
		}
		schedule.set("SCHEDULE_NAME", input.getString("name"));
		schedule.set("ADMIN_STATUS", enabled ? "Enabled" : "Disabled");
		period.set("START_DATE", start);
		// a schedule that is not periodic runs once, at its start time
		period.set("TIME_PERIOD", Long.valueOf(periodic ? input.optLong("interval_value", 0) : 0));
		period.set("UNIT_OF_TIME", periodic ? input.optString("interval_type", "hours") : null);
		custom.set("EXECUTION_TYPE", input.getString("executor_type"));
		custom.set("EXECUTORCLASS", input.getString("executor"));
		custom.set("DESCRIPTION", input.isNull("description") ? null : input.optString("description", null));
		custom.set("ISSCPDEFAULT", Boolean.valueOf(input.optBoolean("is_default", false)));
		if (!existing) {
			dobj = DataAccess.add(dobj);
		} else {
			dobj.updateRow(schedule);
			dobj.updateRow(period);
			dobj.updateRow(custom);
			dobj = DataAccess.update(dobj);
		}
		scheduleId = (Long) dobj.getRow("Schedule").get("SCHEDULE_ID");
		DataObject taskInput = DataAccess.constructDataObject();
		Row inputRow = new Row("Task_Input");
		inputRow.set("ADMIN_STATUS", enabled ? TaskEngine.ENABLED : TaskEngine.DISABLED);
		inputRow.set("SCHEDULE_TIME", start);
		taskInput.addRow(inputRow);
		TaskEngine.getInstance().scheduleWorkFlow(input.getString("name"), TEMPLATE, taskInput);
		return scheduleId;
	}

	/** {"custom_schedules": the schedule's fields}, empty fields when there is no such schedule. */
	public JSONObject getScheduleDetails(Long scheduleId) throws Exception {
		JSONObject details = new JSONObject();
		DataObject dobj = scheduleId == null ? DataAccess.constructDataObject() : scheduleDO(scheduleId, true);
		details.put("custom_schedules", dobj.isEmpty() ? new JSONObject() : toJSON(dobj, scheduleId));
		return details;
	}

	/**
	 * The custom schedules by name, a page of them as the list_info asks (start_index from 1,
	 * row_count): {"custom_schedules": [...], "list_info": {...}}.
	 */
	public JSONObject getCustomSchedules(JSONObject searchCriteria) throws Exception {
		JSONObject listInfo = searchCriteria.optJSONObject("list_info");
		if (listInfo == null) {
			listInfo = new JSONObject();
		}
		int startIndex = Math.max(1, listInfo.optInt("start_index", 1));
		int rowCount = listInfo.optInt("row_count", 10);
		List ids = new ArrayList();
		Iterator it = DataAccess.get("Custom_Schedule", (Criteria) null).getRows("Custom_Schedule");
		while (it.hasNext()) {
			ids.add(((Row) it.next()).get("SCHEDULE_ID"));
		}
		List schedules = new ArrayList();
		for (Object id : ids) {
			Long scheduleId = (Long) id;
			schedules.add(toJSON(scheduleDO(scheduleId, true), scheduleId));
		}
		schedules.sort((a, b) -> ((JSONObject) a).optString("name").compareToIgnoreCase(((JSONObject) b).optString("name")));
		JSONArray page = new JSONArray();
		for (int i = startIndex - 1; i < schedules.size() && page.length() < rowCount; i++) {
			page.put(schedules.get(i));
		}
		JSONObject info = new JSONObject();
		info.put("start_index", startIndex);
		info.put("row_count", page.length());
		info.put("total_count", schedules.size());
		info.put("has_more_rows", startIndex - 1 + page.length() < schedules.size());
		JSONObject output = new JSONObject();
		output.put("custom_schedules", page);
		output.put("list_info", info);
		return output;
	}

	/** Deletes the schedule with its period, task input and Custom_Schedule row. */
	public void deleteCustomSchedule(Long scheduleId) throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("Custom_Schedule", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
	}

	/**
	 * The report's CSV export as a JSON file (an array of objects, one a row, keyed by the column
	 * headers) in integration/custom_schedule_reports, for the executor of the schedule. Returns
	 * the file's path.
	 */
	public String csvToJSONConverter(String csvFilePath, Long reportId) throws Exception {
		String[][] values;
		try (Reader reader = new InputStreamReader(new FileInputStream(csvFilePath), "UTF-8")) {
			values = new CSVParser(reader).getAllValues();
		}
		JSONArray rows = new JSONArray();
		for (int i = 1; values != null && i < values.length; i++) {
			JSONObject row = new JSONObject();
			for (int j = 0; j < values[0].length; j++) {
				row.put(values[0][j], j < values[i].length ? values[i][j] : "");
			}
			rows.put(row);
		}
		File dir = new File(SDDataManager.getInstance().getRootDir() + "integration" + File.separator + "custom_schedule_reports");
		dir.mkdirs();
		File output = new File(dir, "report_" + reportId + "_" + System.currentTimeMillis() + ".json");
		FileUtils.writeStringToFile(output, rows.toString(), "UTF-8");
		LOGGER.log(Level.FINE, "Report {0} written to {1}", new Object[] { reportId, output });
		return output.getPath();
	}

	/** The schedule's rows (none when it is no custom schedule); with its Task_Input row when asked. */
	private DataObject scheduleDO(Long scheduleId, boolean withInput) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Criteria bySchedule = new Criteria(Column.getColumn("Custom_Schedule", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
		DataObject custom = DataAccess.get("Custom_Schedule", bySchedule);
		if (custom.isEmpty()) {
			return dobj;
		}
		dobj.merge(custom);
		dobj.merge(DataAccess.get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL)));
		dobj.merge(DataAccess.get("Periodic", new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL)));
		if (withInput) {
			dobj.merge(DataAccess.get("Task_Input", new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL)));
		}
		return dobj;
	}

	private JSONObject toJSON(DataObject dobj, Long scheduleId) throws Exception {
		Row schedule = dobj.getRow("Schedule");
		Row period = dobj.getRow("Periodic");
		Row custom = dobj.getRow("Custom_Schedule");
		Row input = dobj.getRow("Task_Input");
		JSONObject json = new JSONObject();
		json.put("id", String.valueOf(scheduleId));
		json.put("name", schedule == null ? JSONObject.NULL : schedule.get("SCHEDULE_NAME"));
		json.put("is_enabled", schedule != null && "Enabled".equals(schedule.get("ADMIN_STATUS")));
		json.put("is_default", Boolean.TRUE.equals(custom.get("ISSCPDEFAULT")));
		long interval = period == null || period.get("TIME_PERIOD") == null ? 0 : ((Number) period.get("TIME_PERIOD")).longValue();
		json.put("is_periodic", interval > 0);
		json.put("interval_type", interval > 0 ? period.get("UNIT_OF_TIME") : JSONObject.NULL);
		json.put("interval_value", interval > 0 ? Long.valueOf(interval) : JSONObject.NULL);
		json.put("executor_type", custom.get("EXECUTION_TYPE"));
		json.put("executor", custom.get("EXECUTORCLASS"));
		json.put("description", custom.get("DESCRIPTION") == null ? JSONObject.NULL : custom.get("DESCRIPTION"));
		json.put("result", custom.get("RESULT") == null ? JSONObject.NULL : custom.get("RESULT"));
		json.put("start_time", millis(period == null ? null : period.get("START_DATE")));
		json.put("next_time", millis(input == null ? null : input.get("SCHEDULE_TIME")));
		return json;
	}

	private static Object millis(Object time) {
		return time instanceof java.util.Date ? String.valueOf(((java.util.Date) time).getTime()) : JSONObject.NULL;
	}
}
