package com.calvodex.servicedesk.perf;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

/**
 * The schedules of the performance checks (their Schedule rows are seeded): the update of the
 * database's statistics, daily or weekly at a minute of the day (StabilityGlobalConfig
 * UpdateDBStatistics / Schedule), and the daily check of the free disk space and the logs' size.
 */
public class PerformanceUtil {

	/** Schedules the statistics update ("Daily" or "Weekly", minute of the day, day of the week 1-7 for "Weekly"). */
	public static void scheduleUpdateDBStatisticsTask(String frequency, long minuteOfDay, int dayOfWeek) throws Exception {
		boolean weekly = "Weekly".equalsIgnoreCase(frequency);
		Object scheduleId = DBUtilities.getInstance().getResultObject("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "UpdateDBStatisticsSchedule", QueryConstants.EQUAL), "SCHEDULE_ID");
		UpdateQueryImpl uq = new UpdateQueryImpl("Calendar");
		uq.setCriteria(new Criteria(Column.getColumn("Calendar", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
		uq.setUpdateColumn("REPEAT_FREQUENCY", weekly ? "Weekly" : "Daily");
		uq.setUpdateColumn("TIME_OF_DAY", Long.valueOf(minuteOfDay * 60));
		uq.setUpdateColumn("DAY_OF_WEEK", Integer.valueOf(weekly ? dayOfWeek : -1));
		DataAccessUtil.getInstance().update(uq);
		schedule("UpdateDBStatisticsSchedule", "UpdateDBStatisticsTemplate");
	}

	/** Schedules the daily check of the disk space and the logs' size. */
	public static void scheduleDiskSpaceLogFileSizeNotification() throws Exception {
		schedule("DiskSpaceLogFileSizeSchedule", "DiskSpaceLogFileSizeTemplate");
	}

	private static void schedule(String scheduleName, String templateName) throws Exception {
		if (ResourcesUtil.getInstance().getTaskEngine().getAllTaskInput(scheduleName, templateName).isEmpty()) {
			DataObject taskInput = ResourcesUtil.getInstance().constructDataObject();
			taskInput.addRow(new Row("Task_Input"));
			ResourcesUtil.getInstance().getTaskEngine().scheduleTask(scheduleName, templateName, taskInput, 2, 500, -1, "CommonActivities");
		}
	}
}
