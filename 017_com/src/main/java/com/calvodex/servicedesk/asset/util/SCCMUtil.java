/*
 * Keeps the audit rows of device scans and finds whom to mail about them. getAllRunningScans reads
 * the SCCMScanAudit rows still flagged ISRUNNING. updateSCCMScanEndAudit writes a finished scan's
 * results onto the row of its audit token and clears that flag, so the scan drops out of the
 * running list. getSDAdminEmailIds builds a comma-separated address list by walking three tables:
 * AaaUser for holders of the SDAdmin role, AaaUserContactInfo for their contact ids, then
 * AaaContactInfo for the addresses. All methods are static and share no state.
 */
package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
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
		// A scan whose end audit has been written has ISRUNNING false and is left out.
		auditQuery.setCriteria(new Criteria(Column.getColumn("SCCMScanAudit", "ISRUNNING"), true, QueryConstants.EQUAL));
		return ResourcesUtil.getInstance().get(auditQuery);
	}

	/**
	 * Ends the audit of the scan (auditToken): endTime, scanStatus, the counts (totalScanned,
	 * totalSuccess, addedCount, deletedCount), the devices added and removed (addedList,
	 * removedList) and a comment; the scan is no longer running.
	 */
	public static void updateSCCMScanEndAudit(Map<String, Object> audits) throws Exception {
		UpdateQuery updAuditQuery = new UpdateQueryImpl("SCCMScanAudit");
		// Each value is taken from the map as given, so a key missing from the map passes null for
		// that column.
		updAuditQuery.setUpdateColumn("SCANSTATUS", audits.get("scanStatus"));
		updAuditQuery.setUpdateColumn("STOPTIME", audits.get("endTime"));
		updAuditQuery.setUpdateColumn("DEVICESCANNEDCOUNT", audits.get("totalScanned"));
		updAuditQuery.setUpdateColumn("DEVICESUCCESSCOUNT", audits.get("totalSuccess"));
		updAuditQuery.setUpdateColumn("NEWDEVICECOUNT", audits.get("addedCount"));
		updAuditQuery.setUpdateColumn("REMOVEDDEVICECOUNT", audits.get("deletedCount"));
		// The lists are stored in their toString form; for a java.util.List holding A and B that
		// is "[A, B]".
		updAuditQuery.setUpdateColumn("LASTSCANADDED", audits.get("addedList") == null ? null : audits.get("addedList").toString());
		updAuditQuery.setUpdateColumn("LASTSCANREMOVED", audits.get("removedList") == null ? null : audits.get("removedList").toString());
		updAuditQuery.setUpdateColumn("COMMENT", audits.get("comment"));
		// Clearing ISRUNNING is what removes this audit from getAllRunningScans.
		updAuditQuery.setUpdateColumn("ISRUNNING", false);
		// Only rows carrying this audit token change; a token that matches no row updates nothing.
		updAuditQuery.setCriteria(new Criteria(Column.getColumn("SCCMScanAudit", "AUDITTOKEN"), audits.get("auditToken"), QueryConstants.EQUAL));
		ResourcesUtil.getInstance().update(updAuditQuery);
	}

	/** The e-mail addresses of the users with the SDAdmin role, each followed by a comma. */
	public static String getSDAdminEmailIds() throws Exception{
		SelectQuery userIdQuery = new SelectQueryImpl(Table.getTable("AaaUser"));
		userIdQuery.addSelectColumn(Column.getColumn("AaaUser", "*"));
		// Every user is loaded, and the role check at the next step runs once per user.
		DataObject userDO = DataAccessUtil.getInstance().get(userIdQuery);
		Iterator userIter = userDO.getRows("AaaUser");
		ArrayList<Long> sdAdminIds = new ArrayList<Long>();
		while(userIter.hasNext()){
			Row row = (Row)userIter.next();
			long userId = ((Long)row.get("USER_ID"));
			boolean isSDADmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", Long.valueOf(userId));
			if(isSDADmin){
				// The id is boxed to Long here, so the contains check below matches by value
				// through Long.equals.
				sdAdminIds.add(userId);
			}
		}
		SelectQuery userContactIdQuery = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
		userContactIdQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		DataObject userContactDO = DataAccessUtil.getInstance().get(userContactIdQuery);
		Iterator userContactIter = userContactDO.getRows("AaaUserContactInfo");
		ArrayList<Long> contactIds = new ArrayList<Long>();
		while(userContactIter.hasNext()){
			Row row = (Row)userContactIter.next();
			long userId = ((Long)row.get("USER_ID"));
			// Only contact rows of the collected SDAdmin users are kept; ArrayList.contains scans
			// the whole list for each row.
			if(sdAdminIds.contains(userId)){
				contactIds.add(((Long)row.get("CONTACTINFO_ID")));
			}
		}
		SelectQuery contactIdQuery = new SelectQueryImpl(Table.getTable("AaaContactInfo"));
		contactIdQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		DataObject ContactDO = DataAccessUtil.getInstance().get(contactIdQuery);
		Iterator contactIter = ContactDO.getRows("AaaContactInfo");
		StringBuffer toAddressBuf = new StringBuffer("");
		while(contactIter.hasNext()){
			Row row = (Row)contactIter.next();
			long contactId = ((Long)row.get("CONTACTINFO_ID"));
			if(contactIds.contains(contactId)){
				String toEmail = (String)row.get("EMAILID");
				// Addresses that are null are skipped. Every kept address is followed by a comma,
				// so two admins A and B give "A,B,".
				if(toEmail != null){
					toAddressBuf.append(toEmail);
					toAddressBuf.append(",");
				}
			}
		}					
		// With no SDAdmin address the result is the empty string; the addresses come in the order
		// of the AaaContactInfo rows.
		return toAddressBuf.toString();
	}
}
