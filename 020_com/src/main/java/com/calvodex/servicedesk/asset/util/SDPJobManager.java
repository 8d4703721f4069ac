package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The scan jobs of devices (SDPJobsInfo): the job of this server (SDPJOBID) or of a scanning agent
 * (DCJOBID), the device and workstation scanned, how it ended and its audit.
 */
public class SDPJobManager
{
	private static final Logger logger = Logger.getLogger(SDPJobManager.class.getName());

	/** The audit token of the scan the agent's job belongs to; null when the job is not known or has none. */
	public static String getAuditTokenForJobId(Long jobId) throws Exception
	{
		if (jobId == null) {
			return null;
		}
		return (String) DBUtilities.getInstance().getResultObject("SDPJobsInfo", new Criteria(Column.getColumn("SDPJobsInfo", "DCJOBID"), jobId, QueryConstants.EQUAL), "AUDITTOKEN");
	}

	/**
	 * Ends a scan job with its status (SUCCESS, FAILED, SCAN_EXCLUDED …): the job sdpJobId, else the
	 * agent's job dcJobId, else a job recorded now. The job's id.
	 */
	public Long completeJob(Long sdpJobId, Long dcJobId, String status, Long deviceId, String workstationName, Long auditId, Long dcResourceId) throws Exception
	{
		Criteria criteria = sdpJobId != null ? new Criteria(Column.getColumn("SDPJobsInfo", "SDPJOBID"), sdpJobId, QueryConstants.EQUAL)
				: dcJobId != null ? new Criteria(Column.getColumn("SDPJobsInfo", "DCJOBID"), dcJobId, QueryConstants.EQUAL) : null;
		DataObject job = criteria == null ? DataAccessUtil.getInstance().constructDataObject() : DataAccessUtil.getInstance().get("SDPJobsInfo", criteria);
		boolean known = job.containsTable("SDPJobsInfo");
		Row row = known ? job.getFirstRow("SDPJobsInfo") : new Row("SDPJobsInfo");
		row.set("DCJOBID", dcJobId != null ? dcJobId : row.get("DCJOBID"));
		row.set("STATUS", status);
		row.set("DEVICEID", deviceId != null ? deviceId : row.get("DEVICEID"));
		row.set("WORKSTATIONNAME", workstationName != null ? workstationName : row.get("WORKSTATIONNAME"));
		row.set("AUDITID", auditId != null ? auditId : row.get("AUDITID"));
		row.set("DCRESOURCEID", dcResourceId != null ? dcResourceId : row.get("DCRESOURCEID"));
		row.set("ENDTIME", Long.valueOf(System.currentTimeMillis()));
		if (known) {
			job.updateRow(row);
			DataAccessUtil.getInstance().update(job);
		} else {
			job.addRow(row);
			job = DataAccessUtil.getInstance().add(job);
		}
		Long id = (Long) job.getFirstValue("SDPJobsInfo", "SDPJOBID");
		logger.log(Level.INFO, "Scan job {0} of {1} ended {2}", new Object[] { id, workstationName, status });
		return id;
	}
}
