package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Map;

/**
 * The scans of SCCM servers: each run of the SCCM scanner is audited in SCCMScanAudit (one row
 * per audit token, ISRUNNING until the scan ends).
 */
public class SCCMUtil {

	/** The audits of the SCCM scans still running. */
	public static DataObject getAllRunningScans() throws Exception {
		SelectQuery auditQuery = new SelectQueryImpl(Table.getTable("SCCMScanAudit"));
		auditQuery.addSelectColumn(Column.getColumn("SCCMScanAudit", "*"));
		auditQuery.setCriteria(new Criteria(Column.getColumn("SCCMScanAudit", "ISRUNNING"), true, 0));
		return ResourcesUtil.getInstance().get(auditQuery);
	}

	/**
	 * Ends the audit of the scan (auditToken): endTime, scanStatus, the counts (totalScanned,
	 * totalSuccess, addedCount, deletedCount), the devices added and removed (addedList,
	 * removedList) and a comment; the scan is no longer running.
	 */
	public static void updateSCCMScanEndAudit(Map<String, Object> audits) throws Exception {
		UpdateQuery updAuditQuery = new UpdateQueryImpl("SCCMScanAudit");
		updAuditQuery.setUpdateColumn("SCANSTATUS", audits.get("scanStatus"));
		updAuditQuery.setUpdateColumn("STOPTIME", audits.get("endTime"));
		updAuditQuery.setUpdateColumn("DEVICESCANNEDCOUNT", audits.get("totalScanned"));
		updAuditQuery.setUpdateColumn("DEVICESUCCESSCOUNT", audits.get("totalSuccess"));
		updAuditQuery.setUpdateColumn("NEWDEVICECOUNT", audits.get("addedCount"));
		updAuditQuery.setUpdateColumn("REMOVEDDEVICECOUNT", audits.get("deletedCount"));
		updAuditQuery.setUpdateColumn("LASTSCANADDED", audits.get("addedList") == null ? null : audits.get("addedList").toString());
		updAuditQuery.setUpdateColumn("LASTSCANREMOVED", audits.get("removedList") == null ? null : audits.get("removedList").toString());
		updAuditQuery.setUpdateColumn("COMMENT", audits.get("comment"));
		updAuditQuery.setUpdateColumn("ISRUNNING", false);
		updAuditQuery.setCriteria(new Criteria(Column.getColumn("SCCMScanAudit", "AUDITTOKEN"), audits.get("auditToken"), 0));
		ResourcesUtil.getInstance().update(updAuditQuery);
	}
}
