package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The archiving of requests (the schedule's task ArchiveRequestSchedule). With archiving on schedule
 * enabled in the archive settings (ArchiveSettingsAction: GlobalConfig, category ArchiveSettings), each
 * request completed (its status not pending: closed or resolved) longer ago than the settings' age
 * (CRITERIA_PERIOD, "1 month" to "3 years"), of a business unit not excluded (EXCLUDE_BU,
 * EXCLUDED_DEPARTMENTS), moves to the archive: its Arc_WorkOrder row with the columns its readers read
 * (the archived requests' list, the scopes, the level and status checks), its tasks to Arc_TaskDetails
 * with their status, priority, type and group by name (ARC_TASKDETAILS), tied to it by
 * Arc_WorkOrderToTaskDetails as WorkOrderToTaskDetails ties the live ones; then the request and its
 * tasks leave the live tables.
 */
public class WorkOrderArchiveUtil
{
	private static final Logger logger = Logger.getLogger(WorkOrderArchiveUtil.class.getName());
	private static final String CATEGORY = "ArchiveSettings";
	private static WorkOrderArchiveUtil archiveUtil = null;

	private static final String[] ARCHIVE_SQL = {
		"INSERT INTO Arc_WorkOrder (WORKORDERID, REQUESTERID, CREATEDBYID, CREATEDTIME, TITLE, OWNERID, STATUSID, STATUSNAME, LEVELID)"
			+ " SELECT wo.WORKORDERID, wo.REQUESTERID, wo.CREATEDBYID, wo.CREATEDTIME, wo.TITLE, ws.OWNERID, ws.STATUSID, sd.STATUSNAME, ws.LEVELID"
			+ " FROM WorkOrder wo JOIN WorkOrderStates ws ON ws.WORKORDERID = wo.WORKORDERID"
			+ " LEFT JOIN StatusDefinition sd ON sd.STATUSID = ws.STATUSID WHERE wo.WORKORDERID = ?",
		"INSERT INTO Arc_TaskDetails (TASKID, TASKINDEX, CREATEDBY, QUEUENAME, OWNERID, CREATEDDATE, SCHEDULEDSTARTTIME, SCHEDULEDENDTIME,"
			+ " ACTUALSTARTTIME, ACTUALENDTIME, TITLE, DESCRIPTION, STATUSNAME, PRIORITYNAME, TASKTYPENAME, PER_OF_COMPLETION, ADDTIONAL_COST,"
			+ " ISESCALATED, ISOVERDUE, ESTIMATEDEFFORTDAYS, ESTIMATEDEFFORTHOURS, ESTIMATEDEFFORTMINUTES, ESTIMATEDEFFORT, HELPDESKID)"
			+ " SELECT t.TASKID, t.TASKINDEX, t.CREATEDBY, q.QUEUENAME, t.OWNERID, t.CREATEDDATE, t.SCHEDULEDSTARTTIME, t.SCHEDULEDENDTIME,"
			+ " t.ACTUALSTARTTIME, t.ACTUALENDTIME, t.TITLE, COALESCE(d.DESCRIPTION, t.DESCRIPTION), sd.STATUSNAME, p.PRIORITYNAME, tt.TASKTYPENAME,"
			+ " t.PER_OF_COMPLETION, t.ADDTIONAL_COST, t.ISESCALATED, t.ISOVERDUE, t.ESTIMATEDEFFORTDAYS, t.ESTIMATEDEFFORTHOURS,"
			+ " t.ESTIMATEDEFFORTMINUTES, t.ESTIMATEDEFFORT, t.HELPDESKID"
			+ " FROM TaskDetails t JOIN WorkOrderToTaskDetails w ON w.TASKID = t.TASKID LEFT JOIN TaskDescription d ON d.TASKID = t.TASKID"
			+ " LEFT JOIN QueueDefinition q ON q.QUEUEID = t.GROUPID LEFT JOIN StatusDefinition sd ON sd.STATUSID = t.STATUSID"
			+ " LEFT JOIN PriorityDefinition p ON p.PRIORITYID = t.PRIORITYID LEFT JOIN TaskType tt ON tt.TASKTYPEID = t.TASKTYPEID"
			+ " WHERE w.WORKORDERID = ?",
		"INSERT INTO Arc_WorkOrderToTaskDetails (WORKORDERID, TASKID) SELECT WORKORDERID, TASKID FROM WorkOrderToTaskDetails WHERE WORKORDERID = ?",
		"DELETE FROM TaskDetails WHERE TASKID IN (SELECT TASKID FROM WorkOrderToTaskDetails WHERE WORKORDERID = ?)",
		"DELETE FROM WorkOrder WHERE WORKORDERID = ?"};

	private WorkOrderArchiveUtil()
	{
	}

	public static synchronized WorkOrderArchiveUtil getInstance()
	{
		if(archiveUtil == null)
		{
			archiveUtil = new WorkOrderArchiveUtil();
		}
		return archiveUtil;
	}

	public void runWorkOrderArchive() throws Exception
	{
		GlobalConfigUtil config = GlobalConfigUtil.getInstance();
		if(!"true".equals(config.getGlobalConfigValue("ENABLED", CATEGORY)))
		{
			logger.log(Level.INFO, "Archiving on schedule is not enabled");
			return;
		}
		String[] period = config.getGlobalConfigValue("CRITERIA_PERIOD", CATEGORY, "1 month").trim().split(" ");
		Calendar completedBefore = Calendar.getInstance();
		completedBefore.add(period[1].startsWith("year") ? Calendar.YEAR : Calendar.MONTH, -Integer.parseInt(period[0]));
		List<Long> excluded = new ArrayList<Long>();
		if("true".equals(config.getGlobalConfigValue("EXCLUDE_BU", CATEGORY)))
		{
			for(String id : config.getGlobalConfigValue("EXCLUDED_DEPARTMENTS", CATEGORY, "").split(","))
			{
				if(id.trim().length() > 0)
				{
					excluded.add(Long.valueOf(id.trim()));
				}
			}
		}
		List<Long> woIDs = new ArrayList<Long>();
		try(Connection conn = RelationalAPI.getInstance().getConnection())
		{
			try(PreparedStatement ps = conn.prepareStatement("SELECT wo.WORKORDERID FROM WorkOrder wo"
					+ " JOIN WorkOrderStates ws ON ws.WORKORDERID = wo.WORKORDERID JOIN StatusDefinition sd ON sd.STATUSID = ws.STATUSID"
					+ " WHERE sd.ISPENDING = FALSE AND wo.COMPLETEDTIME > 0 AND wo.COMPLETEDTIME < ?"
					+ " AND (wo.DEPARTMENTID IS NULL OR NOT wo.DEPARTMENTID = ANY (?)) ORDER BY wo.WORKORDERID"))
			{
				ps.setLong(1, completedBefore.getTimeInMillis());
				ps.setArray(2, conn.createArrayOf("bigint", excluded.toArray()));
				try(ResultSet rs = ps.executeQuery())
				{
					while(rs.next())
					{
						woIDs.add(rs.getLong(1));
					}
				}
			}
			boolean autoCommit = conn.getAutoCommit();
			conn.setAutoCommit(false);
			try
			{
				for(Long woID : woIDs)
				{
					for(String sql : ARCHIVE_SQL)
					{
						try(PreparedStatement ps = conn.prepareStatement(sql))
						{
							ps.setLong(1, woID);
							ps.executeUpdate();
						}
					}
					conn.commit();
				}
			}
			catch(Exception e)
			{
				conn.rollback();
				throw e;
			}
			finally
			{
				conn.setAutoCommit(autoCommit);
			}
		}
		logger.log(Level.INFO, "Requests archived: {0}", woIDs);
	}
}
