/*
 * Builds and sends the asset module's email notifications and records what was sent. The audit
 * mails (prohibited software, under-compliant software, audit-change PDF) read audit IDs that
 * callers first collect per audit token in a shared static Hashtable through addAuditIdToList;
 * removeAuditToken drops a token once it is handled. Expiry and warranty reminders select assets
 * whose date falls in a day window, mail owners and technicians, then set flags in
 * AssetNotificationsStatus so flagged assets drop out of later selections. updateAssetNotifStatus
 * resets a flag to false when an asset's date has moved into the future. Loan, owner and
 * replenishment mails fill configured templates through replaceNotificationVariable, and the fixed
 * recipient lists come from fetchEmailIdsToNotify.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.reports.utils.AuditReportUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;
import com.calvodex.servicedesk.notification.plugin.NotificationActionInvoker;
import com.calvodex.supportcenter.notification.util.NotificationOperationHandler;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared instance: the constructor is private and getInstance is the only path that creates
 * it, so the logger, the DBUtilities reference and the audit-token Hashtable are set up together
 * before any instance method can run.
 */
public class AssetNotificationUtil {

	/**
	 * Per-instance logger assigned in the constructor; because only one instance is ever created
	 * by getInstance, it is in effect shared by every caller.
	 */
	private Logger logger = null;
	/**
	 * Lazily created singleton; it stays null until the first getInstance call, after which every
	 * call returns this same object.
	 */
	private static AssetNotificationUtil assetNotUtilObj = null;
	/**
	 * Keys are audit tokens and values are ArrayLists of Long audit IDs, in the order they were
	 * added. It is static but is created only inside getInstance, so addAuditIdToList,
	 * getAuditList and removeAuditToken all depend on getInstance having run first.
	 */
	private static Hashtable assetNotHash = null; /* To hold token and audit IDs to notify */
	
	/**
	 * These string values are the notification names matched against
	 * AssetNotification.ASSETNOTIFICATIONNAME and passed as the notification type to template
	 * lookups and notification records, so each must stay equal to the stored name for those
	 * lookups to find a row.
	 */
	public static final String AUDIT_CHANGE_NOTIFICATION 						= "Notify_Audit_Changes";
	public static final String PROHIBITED_SOFTWARE_NOTIFICATION 				= "Notify_Prohibited_Software";
	public static final String SW_UNDER_COMPLIANCE_NOTIFICATION 				= "Notify_SW_Under_Compliance";
	public static final String ASSET_LEASE_EXPIRY_NOTIFICATION 					= "LoanExpiryNotification";
	public static final String ASSET_EXPIRY_NOTIFICATION 						= "Notify_Asset_Expiry";
	public static final String ASSET_WARRANTY_EXPIRY_NOTIFICATION 				= "Notify_Asset_Warranty_Expiry";
	public static final String WARN_PROHIBITED_SW_TO_USERS_NOTIFICATION 		= "notifyProhibitedSWToUsers";
	public static final String ASSIGN_OWNER_NOTIFICATION 						= "AssignOwnerNotification";
	public static final String DE_ASSIGN_OWNER_NOTIFICATION 					= "DeAssignOwnerNotification";
	public static final String NEW_LOAN_NOTIFICATION							= "NewLoanNotification";
	public static final String RETURN_ASSET_NOTIFICATION						= "ReturnAssetNotification";
	public static final String EXTEND_LOAN_NOTIFICATION							= "ExtendLoanNotification";
	/**
	 * DBUtilities singleton cached by init when the object is constructed.
	 */
	private DBUtilities dbUtils;
	
	/**
	 * Private, so getInstance is the only caller; the logger is assigned before init runs.
	 */
	private AssetNotificationUtil() throws Exception {
		logger = Logger.getLogger(AssetNotificationUtil.class.getName());
		init();
	}
	
	private void init() throws Exception {
		dbUtils = DBUtilities.getInstance();
	}
	
	/**
	 * Synchronized on the class so two concurrent first calls cannot each build an instance. The
	 * Hashtable is created in the same branch, so it starts empty exactly once and a later call
	 * never discards audit IDs collected earlier.
	 */
	public synchronized static AssetNotificationUtil getInstance() throws Exception {
		if(assetNotUtilObj == null) {
			assetNotUtilObj = new AssetNotificationUtil();
			assetNotHash = new Hashtable();
		}
		return assetNotUtilObj;
	}
	
	/**
	 * Adds the audit ID to the list held for this token. A new list is created
	 * if the token is not yet present.
	 * 
	 * @param token
	 * @param auditId
	 * @throws Exception
	 */
	public void addAuditIdToList(String token, Long auditId) throws Exception {
		// A null, empty or whitespace-only token is ignored. For a token seen for the first time
		// the new list is stored only when auditId is non-null, so a call with a null ID leaves
		// the map unchanged; calling with (t, 5) then (t, 7) yields [5, 7], and adding the same ID
		// twice stores it twice.
		if(token != null && !("".equals(token.trim()))) {
			ArrayList auditList = (ArrayList)assetNotHash.get(token);
			if(auditList == null) {
				logger.log(Level.INFO, "{0} not present in the Hash.", token);
				auditList = new ArrayList();
			}
			if(auditId != null) {
				// The list is changed in place and then put back; for a known token the put stores
				// the same list again, for a new token it inserts it.
				auditList.add(auditId);
				assetNotHash.put(token, auditList);
			}
		}
	}
	
	/**
	 * Returns the list object held in the map rather than a copy, so a caller that changes it
	 * changes the stored IDs. The result is null for a blank token or one that was never added;
	 * the notify methods check for both null and size 0 before querying.
	 */
	public ArrayList getAuditList(String token) throws Exception {
		ArrayList auditList = null;
		if(token != null && !("".equals(token.trim()))) {
			auditList = (ArrayList)assetNotHash.get(token);
		}
		return auditList;
	}
	
	/**
	 * This is to remove the token from hash once audit is completed and 
	 * and notification is sent.
	 * 
	 * @param auditToken
	 */
	public void removeAuditToken(String auditToken) {
		// There is no blank check here, and Hashtable.remove throws NullPointerException for a
		// null key; removing an absent token does nothing. None of the notify methods in this
		// class remove the token themselves, so the caller decides when every notification for the
		// token is done.
		assetNotHash.remove(auditToken);
	}
	
	/**
	 * Returns the IDs of workstations that appear in this token's audits and whose only
	 * AuditHistory row is that one. Example: workstation 10 audited under tokens A and B has a
	 * count of 2 and is left out, while workstation 11 audited only under A has a count of 1 and
	 * is returned. A query failure is logged and the IDs read so far are returned instead of an
	 * exception.
	 */
	private ArrayList<Long> getDOForProhibitedSW(String auditToken) throws Exception {
		ArrayList<Long> toReturn = new ArrayList();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AuditHistory"));
		// COUNT of AUDITID, renamed and aliased back to AUDITID under the AuditHistory alias; the
		// same Column object is used both as a select column and as the operand of the group-by
		// condition below.
		Column col = Column.getColumn("AuditHistory", "AUDITID").count();
		col.setColumnName("AUDITID"); col.setColumnAlias("AUDITID"); col.setTableAlias("AuditHistory");
		sql.addSelectColumn(col);
		sql.addSelectColumn(Column.getColumn("AuditHistory", "WORKSTATIONID"));
		//---------------------sub query to modify the default query to fetch values for all audits--------------------
		SelectQuery subSql = new SelectQueryImpl(Table.getTable("AuditHistory"));
		Column subCol = Column.getColumn("AuditHistory", "WORKSTATIONID");
		subSql.addSelectColumn(subCol);
		// Inner query: the workstation IDs that have an AuditHistory row carrying the given token.
		Criteria subCri = new Criteria(Column.getColumn("AuditHistory", "AUDITTOKEN"), auditToken, QueryConstants.EQUAL);
		subSql.setCriteria(subCri);
		// Wrapping the sub-query in a DerivedColumn lets it stand on the right-hand side of the IN
		// criteria, giving WORKSTATIONID IN (sub-query).
		DerivedColumn column = new DerivedColumn("WORKSTATIONID", subSql);
		Criteria cri = new Criteria(Column.getColumn("AuditHistory", "WORKSTATIONID"), column, QueryConstants.IN);
		//-----------------------------------------------------------------------------------------------------------
		sql.setCriteria(cri);
		Column.getColumn("AuditHistory", "WORKSTATIONID");
		List list = new ArrayList();
		list.add(Column.getColumn("AuditHistory", "WORKSTATIONID"));
		// Groups by workstation and keeps only groups whose audit count equals 1; a workstation
		// audited twice, even both times under this token, is excluded.
		GroupByClause gbc = new GroupByClause(list, new Criteria(col, 1, QueryConstants.EQUAL));
		sql.setGroupByClause(gbc);
		// The SQL is logged before updateHelpdeskCriteria is applied further down, so the logged
		// text is the query exactly as built above.
		logger.log(Level.INFO, "The query for Prohibited SW : "+RelationalAPI.getInstance().getSelectSQL(sql));
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet data = null;
		try {
			conn = relapi.getConnection();
			// The query is handed to MDHSettings.updateHelpdeskCriteria after logging and before
			// execution, so anything that call adds appears only in the executed statement.
			MDHSettings.getInstance().updateHelpdeskCriteria(sql);
			data = relapi.executeQuery(sql, conn);
			// Grouping by WORKSTATIONID makes each result row a distinct workstation, so the
			// returned list holds no duplicate IDs.
			while(data.next()) {
				// Just add the workstationID's
				toReturn.add((Long)data.getValue("WORKSTATIONID"));
			}
		} catch (Exception ex) {
			logger.log(Level.INFO, "Problem while getting DO for prohibited software :");
			ex.printStackTrace();
		} finally {
			DBUtilities.closeQuietly(data);
			DBUtilities.closeQuietly(conn);
		}
		return toReturn;
	}
	
	/**
	 * For the workstations returned by getDOForProhibitedSW, adds every prohibited software found
	 * in their SoftwareInfo inventory to swMap and returns that same map. A software already
	 * present keeps its list and gets new entries appended, numbered on from the list's size.
	 * Example: swMap holds Zip -> [1.A, 2.B]; a workstation C whose only audit is this token's and
	 * that has Zip installed turns it into [1.A, 2.B, 3.C].
	 */
	private HashMap<String,ArrayList<String>> getWSDetailsForProhibitedSW(String auditToken,HashMap<String,ArrayList<String>> swMap) throws Exception {
		ArrayList array = new ArrayList();
		// The empty list created on the line above is discarded; the workstation IDs come from the
		// grouped audit query.
		array = getDOForProhibitedSW(auditToken);
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
			sq.addSelectColumn(Column.getColumn("SoftwareInfo", "WORKSTATIONID"));
			sq.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"));
			sq.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREID"));
			sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
			sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
			sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARETYPEID"));
			sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
			sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPE"));
			sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
			sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONNAME"));
			String[] baseIDs = {"WORKSTATIONID"};
			String[] derivedIDs = {"WORKSTATIONID"};
			// Left joins run SystemInfo to SoftwareInfo to SoftwareList to SoftwareType, each on
			// its shared key column; the criteria on SoftwareType below then keep only rows where
			// the whole chain exists.
			Join swInfoJoin = new Join("SystemInfo", "SoftwareInfo", baseIDs, derivedIDs, Join.LEFT_JOIN);
			sq.addJoin(swInfoJoin);	

			baseIDs = new String[]{"SOFTWAREID"};
			derivedIDs = new String[]{"SOFTWAREID"};
			Join swJoin = new Join("SoftwareInfo", "SoftwareList", baseIDs, derivedIDs, Join.LEFT_JOIN);
			sq.addJoin(swJoin);
			baseIDs = new String[]{"SOFTWARETYPEID"};
			derivedIDs = new String[]{"SOFTWARETYPEID"};
			Join swTypeJoin = new Join("SoftwareList", "SoftwareType", baseIDs, derivedIDs, Join.LEFT_JOIN);
			sq.addJoin(swTypeJoin);
		
			// Software type must be exactly Prohibited, combined with the workstation ID list from
			// the grouped query.
			Criteria swCri = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Prohibited", QueryConstants.EQUAL);
			swCri = swCri.and(new Criteria(
										Column.getColumn("SystemInfo", "WORKSTATIONID"), array.toArray(), QueryConstants.IN));
			sq.setCriteria(swCri);	
			DataObject dObj = DataAccessUtil.getInstance().get(sq);
			// Software names come from SoftwareList and workstation names from SystemInfo, so both
			// tables must be present; otherwise swMap is returned unchanged.
			if(!dObj.isEmpty() && dObj.containsTable("SystemInfo") && dObj.containsTable("SoftwareList")) {
				Iterator iter = dObj.getRows("SoftwareList");
				while (iter.hasNext()) {
					// A fresh list is used unless swMap already holds this software, in which case
					// its stored list is reused and extended in place.
					ArrayList<String> wsArray = new ArrayList();
					Row sRow = (Row)iter.next();
					String swName = (String)sRow.get("SOFTWARENAME");
							if(swMap.containsKey(swName)){
								wsArray = swMap.get(swName);
							}
							// SoftwareInfo rows linked to this SoftwareList row in the fetched
							// DataObject, one for each workstation that has the software
							// installed.
							Iterator swInfoItr = dObj.getRows("SoftwareInfo",sRow);
							// Numbering continues after the entries already stored for this
							// software, so merged entries read as one running list.
							int wsCount = wsArray.size() + 1;
							while (swInfoItr.hasNext()) {
								Row swInfoRow = (Row)swInfoItr.next();
								Row wsRow = dObj.getRow("SystemInfo",swInfoRow);
								if(wsRow != null) {
									String wsName = (String)wsRow.get("WORKSTATIONNAME");
									wsArray.add(wsCount+"."+wsName);
								}
								wsCount++;
							}
							swMap.put(swName, wsArray);
				}
			}
		return swMap;
	}
	
	/**
	 * Appends one block per software to the mail text and returns the result. Each block is a
	 * blank line, the running number, the name and a colon, then an underline of '=' signs four
	 * longer than the name, then each workstation entry indented by five spaces. Example: Zip with
	 * [1.A] gives 1.Zip: over ======= (3 + 4 signs) over five spaces and 1.A. Blocks follow
	 * HashMap iteration order, which is not guaranteed to match insertion order.
	 */
	private String constructDescription(String description, HashMap<String,ArrayList<String>> swMap) {
		int count = 1;
		for(Map.Entry<String, ArrayList<String>> entry : swMap.entrySet()) {
			String swName = entry.getKey();
			ArrayList<String> wsNames = entry.getValue();
			description = description + "\n\n"+ count+ "." + swName + ": " + "\n";
			String line = "";
			for(int i=0;i<swName.length();i++){
				line = line + '=';
			}
			line = line + "====";
			description = description + line + "\n";
			for(String wsName : wsNames){
				description = description + "     "+wsName + "\n";
			}
			count++;
		}
		
		return description;
	}
	
	/**
	 * To notify the admins with Prohibited Software list in the audit.
	 * 
	 * @param auditToken
	 * @throws Exception
	 */
	public void notifyProhibitedSoftware(String auditToken) throws Exception {
	
		// swMap maps a software name to its numbered workstation entries such as 1.PC-A; wsArray
		// collects entries for the software being processed and is replaced by a new list each
		// time it is stored, so no two software names share a list.
		HashMap<String,ArrayList<String>> swMap = new HashMap<String, ArrayList<String>>();
		ArrayList<String> wsArray = new ArrayList();
		// A null or blank token only logs and nothing is sent.
		if(auditToken != null && !("".equals(auditToken.trim()))) {
			// Recipients are resolved before any audit query: an empty string from
			// fetchEmailIdsToNotify means no active escalation user and no extra address is
			// configured, and the method returns early.
			String toAddress = fetchEmailIdsToNotify(PROHIBITED_SOFTWARE_NOTIFICATION);
			if("".equals(toAddress)) {
				logger.log(Level.INFO, "Mail ID list is empty");
				return;
			}
			// The audit IDs must have been registered under this token through addAuditIdToList
			// beforehand; an unknown token or an empty list only logs.
			ArrayList auditList = getAuditList(auditToken);
			if(auditList != null && auditList.size() != 0) {
				/* To be notified in mail */
				String title = SDDataManager.getInstance().getProductName()+ " Alert - Prohibited Software Installations";
				String description = "Dear Administrator, " + "\n\n" + " Following prohibited software installations were identified during the recent audit.";
				
				// Collects the audit's software rows with OPERATION equal to 1, limited to
				// software whose type is Prohibited, and follows AuditHistory to SystemInfo to
				// reach the workstation name for each row.
				SelectQuery sq = new SelectQueryImpl(Table.getTable("SwAuditHistory"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "SWAUDITID"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "AUDITID"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "SOFTWAREID"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "OPERATION"));
				Criteria c0 = new Criteria(Column.getColumn("SwAuditHistory", "OPERATION"), Integer.valueOf(1), QueryConstants.EQUAL);
				// IN over the token's audit IDs; the list is non-empty here because of the size
				// check above.
				Criteria c1 = new Criteria(Column.getColumn("SwAuditHistory", "AUDITID"), auditList.toArray(), QueryConstants.IN);
				c0 = c0.and(c1);
				sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
				sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
				sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARETYPEID"));
				String []base = {"SOFTWAREID"};
				String []derived = {"SOFTWAREID"};
				Join j1 = new Join("SwAuditHistory", "SoftwareList",base,derived, Join.LEFT_JOIN);
				sq.addJoin(j1);
				sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
				sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPE"));
				base = new String[]{"SOFTWARETYPEID"};
				derived = new String[]{"SOFTWARETYPEID"};
				// This join is INNER while the others are LEFT, and the Prohibited criteria added
				// next also filter on the joined SoftwareType row.
				Join j0 = new Join("SoftwareList", "SoftwareType", base, derived, Join.INNER_JOIN);
				sq.addJoin(j0);
				Criteria c2 = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Prohibited", QueryConstants.EQUAL);
				c0 = c0.and(c2);
				sq.addSelectColumn(Column.getColumn("AuditHistory", "AUDITID"));
				sq.addSelectColumn(Column.getColumn("AuditHistory", "WORKSTATIONID"));
				base = new String[]{"AUDITID"};
				derived = new String[]{"AUDITID"};
				Join j2 = new Join("SwAuditHistory", "AuditHistory", base, derived, Join.LEFT_JOIN);
				sq.addJoin(j2);
				sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
				sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONNAME"));
				sq.addSortColumn(new SortColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"), false));
				base = new String[]{"WORKSTATIONID"};
				derived = new String[]{"WORKSTATIONID"};
				Join j3 = new Join("AuditHistory", "SystemInfo", base, derived, Join.LEFT_JOIN);
				sq.addJoin(j3);
				sq.setCriteria(c0);
				// All joined tables come back in one DataObject; the loops below navigate it
				// through row relations instead of running further queries.
				DataObject dObject = DataAccessUtil.getInstance().get(sq);//No I18N	
				if(!dObject.isEmpty()) {
					Iterator swRowsItr = dObject.getRows("SoftwareList");
					while(swRowsItr.hasNext()) {
						Row swRow = (Row)swRowsItr.next();
						String swName = (String)swRow.get("SOFTWARENAME");
						// SwAuditHistory rows related to this software row; each leads to
						// AuditHistory rows through join j2, which is named explicitly for that
						// relation.
						Iterator swAuditRowsItr = dObject.getRows("SwAuditHistory", swRow);
						// Workstation numbering restarts at 1 for each software.
						int wsCount = 1;
						while(swAuditRowsItr.hasNext()) {
							Row swAuditRow = (Row)swAuditRowsItr.next();
							Iterator auditRowsItr = dObject.getRows("AuditHistory", swAuditRow, j2);
							while (auditRowsItr.hasNext()) {
								Row auditRow =(Row)auditRowsItr.next();
								Row wsRow = dObject.getRow("SystemInfo", auditRow);
								if(wsRow != null) {
									String wsName = (String)wsRow.get("WORKSTATIONNAME");
									wsArray.add(wsCount+"."+wsName);
								}
								wsCount++;
							}
						}
						// A software with no resolved workstation name is not put in the map, and
						// the still-empty wsArray carries over to the next software instead of
						// being replaced.
						if(wsArray.size()>0){
							swMap.put(swName, wsArray);
							wsArray = new ArrayList();
						}
					}
				}
				
				// Adds prohibited software found on workstations whose only audit belongs to this
				// token, merging into the lists built above.
				swMap = getWSDetailsForProhibitedSW(auditToken, swMap);
				// No mail is sent when neither source found anything; the plain-text body is the
				// fixed greeting extended by constructDescription.
				if(!swMap.isEmpty()){
					description = constructDescription(description,swMap);
					NotificationFactory.getInstance().sendMailNotification(toAddress, title, description);//No I18N
				}
			} else {
				logger.log(Level.INFO, "auditID list is empty or NULL for Token ==> " + auditToken);
			}
		} else {
			logger.log(Level.INFO, "Audit Token  is empty");
		}
	}
	
	/**
	 * Mails the configured recipients a plain-text list of Managed software classed Under Licensed
	 * that the token's audits recorded with OPERATION equal to 1, grouped by software with the
	 * workstations under each. The same guards as notifyProhibitedSoftware apply: a blank token,
	 * no recipients or no audit IDs stop before any query or mail.
	 */
	public void notifyUnderCompliantSoftware(String auditToken) throws Exception {
		if(auditToken != null && !("".equals(auditToken.trim()))) {
			String toAddress = fetchEmailIdsToNotify(SW_UNDER_COMPLIANCE_NOTIFICATION);
			if("".equals(toAddress)) {
				logger.log(Level.INFO, "Mail ID list is empty");
				return;
			}
			ArrayList auditList = getAuditList(auditToken);
			if(auditList != null && auditList.size() != 0) {
				SelectQuery sq = new SelectQueryImpl(Table.getTable("SwAuditHistory"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "SWAUDITID"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "AUDITID"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "SOFTWAREID"));
				sq.addSelectColumn(Column.getColumn("SwAuditHistory", "OPERATION"));
				// IN over the token's audit IDs, ANDed with OPERATION equal to 1 as in
				// notifyProhibitedSoftware.
				Criteria criteria = new Criteria(Column.getColumn("SwAuditHistory", "AUDITID"), auditList.toArray(), QueryConstants.IN);
				Criteria c0 = new Criteria(Column.getColumn("SwAuditHistory", "OPERATION"), Integer.valueOf(1), QueryConstants.EQUAL);
				criteria = criteria.and(c0);
				sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
				sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
				String[] base = {"SOFTWAREID"};
				String[] derived = {"SOFTWAREID"};
				
				Join j0 = new Join("SwAuditHistory", "SoftwareList", base, derived, Join.LEFT_JOIN);
				sq.addJoin(j0);
				
				sq.addSelectColumn(Column.getColumn("SWComplianceType", "SWCOMPLIANCETYPEID"));
				sq.addSelectColumn(Column.getColumn("SWComplianceType", "COMPLIANCETYPE"));
				// Joins SoftwareList to SWComplianceDetails on SOFTWAREID; base still holds that
				// single column at this point, so it serves for both sides.
				Join j1 = new Join("SoftwareList", "SWComplianceDetails", base, base, Join.LEFT_JOIN);
				sq.addJoin(j1);
				
				base = new String[]{"SWCOMPLIANCETYPEID"};
				derived = new String[]{"SWCOMPLIANCETYPEID"};
				Join join2 = new Join("SWComplianceDetails", "SWComplianceType", base, derived, Join.LEFT_JOIN);
				sq.addJoin(join2);
				
				// Keeps only compliance rows whose type is exactly Under Licensed.
				Criteria c1 = new Criteria(Column.getColumn("SWComplianceType", "COMPLIANCETYPE"), "Under Licensed", QueryConstants.EQUAL);
				criteria = criteria.and(c1);
				sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
				sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPE"));
				base = new String[]{"SOFTWARETYPEID"};
				derived = new String[]{"SOFTWARETYPEID"};
				Join j2 = new Join("SoftwareList", "SoftwareType", base, derived, Join.INNER_JOIN);
				sq.addJoin(j2);
				// Only software of type Managed is reported; the SoftwareType join above is INNER.
				Criteria c2 = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
				criteria = criteria.and(c2);
				sq.addSelectColumn(Column.getColumn("AuditHistory", "AUDITID"));
				sq.addSelectColumn(Column.getColumn("AuditHistory", "WORKSTATIONID"));
				base = new String[]{"AUDITID"};
				derived = new String[]{"AUDITID"};
				Join j3 = new Join("SwAuditHistory", "AuditHistory", base, derived, Join.LEFT_JOIN);
				sq.addJoin(j3);
				sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
				sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONNAME"));
				sq.addSortColumn(new SortColumn(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), false));
				
				base = new String[]{"WORKSTATIONID"};
				derived = new String[]{"WORKSTATIONID"};
				Join j4 = new Join("AuditHistory", "SystemInfo", base, derived, Join.LEFT_JOIN);
				sq.addJoin(j4);
				
				sq.setCriteria(criteria);
				DataObject dObject = DataAccessUtil.getInstance().get(sq);//No I18N	
				// Unlike notifyProhibitedSoftware, the body is built inline here, and a software
				// heading is written even when none of its workstations resolve.
				if(!dObject.isEmpty()) {
					
					// Constructing the mail to be sent...
					String title = SDDataManager.getInstance().getProductName() + " Alert - Under Compliant Software Installations.";
					String description = "Dear Administrator, " + "\n\n" + " Following software installations were identified as under-compliant during the recent audit.";
					int count = 1;
					Iterator swRowsItr = dObject.getRows("SoftwareList");
					while(swRowsItr.hasNext()) {
						Row swRow = (Row)swRowsItr.next();
						Long swId = (Long)swRow.get("SOFTWAREID");
						String swName = (String)swRow.get("SOFTWARENAME");
						// The heading reads as the number, a space and the name with no dot,
						// unlike constructDescription; the underline is again the name length plus
						// four '=' signs.
						description = description + "\n\n"+ count + " " + swName + ": " + "\n";
						String line = "";
						for(int i=0;i<swName.length();i++){
							line = line + '=';
						}
						line = line + "====";
						description = description+line + "\n";
						Iterator swAuditHistoryItr = dObject.getRows("SwAuditHistory", swRow);
						// Workstation numbering restarts per software and counts only rows that
						// reach a SystemInfo row, so it runs without gaps.
						int wsCount = 1;
						while(swAuditHistoryItr.hasNext()) {
							Row swAuditHistoryRow = (Row)swAuditHistoryItr.next();
							Iterator auditHistoryItr = dObject.getRows("AuditHistory", swAuditHistoryRow);
							while(auditHistoryItr.hasNext()) {
								Row auditHistoryRow = (Row)auditHistoryItr.next();
								Iterator wsItr = dObject.getRows("SystemInfo", auditHistoryRow);
								while(wsItr.hasNext()) {
									Row wsRow = (Row)wsItr.next();
									String wsName = (String)wsRow.get("WORKSTATIONNAME");
									// Example entry: five spaces followed by 2. PC-B.
									description = description + "     "+ (wsCount) + ". " + wsName + "\n";
									wsCount++;
								}
							}
						}
						count++;
					}
					// Sent as plain text through the three-argument sendMailNotification, once for
					// all software found.
					NotificationFactory.getInstance().sendMailNotification(toAddress, title, description);//No I18N
				}
			} else {
				logger.log(Level.INFO, "auditID list is empty or NULL for Token ==> " + auditToken);
			}
		} else {
			logger.log(Level.INFO, "Audit Token  is empty");
		}
	}
	
	/**
	 * Static: resets the sent flag to false for assets whose expiry (or warranty) date is set and
	 * now later than the current time while the flag is still true, so
	 * getAssetListForNotification, which picks flags that are false or null, can select them again
	 * once they fall inside its window. Only the two expiry names set a criteria and an update
	 * column before update is called.
	 */
	public static void updateAssetNotifStatus(String notificationName) throws Exception{
		UpdateQuery uq = new UpdateQueryImpl("AssetNotificationsStatus");
		// The inner join to Resources lets the criteria test the asset's dates while only
		// AssetNotificationsStatus is updated.
		uq.addJoin(new Join("AssetNotificationsStatus", "Resources", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.INNER_JOIN));
		Criteria cr = null;
		// Current time in milliseconds, compared directly with the stored date columns, as the
		// window code in getAssetListForNotification also does.
		Long presentDate = System.currentTimeMillis();
		if(ASSET_EXPIRY_NOTIFICATION.equals(notificationName)){
			cr = new Criteria(Column.getColumn("Resources", "EXPIRYDATE"), null, QueryConstants.NOT_EQUAL);
			cr = cr.and(new Criteria(Column.getColumn("AssetNotificationsStatus", "ASSETEXPIRYNOTIFICATIONSTATUS"), true, QueryConstants.EQUAL));
			cr = cr.and(new Criteria(Column.getColumn("Resources", "EXPIRYDATE"), presentDate, QueryConstants.GREATER_THAN));
			uq.setCriteria(cr);
			uq.setUpdateColumn("ASSETEXPIRYNOTIFICATIONSTATUS", false);
		}
		else if(ASSET_WARRANTY_EXPIRY_NOTIFICATION.equals(notificationName)){
			cr = new Criteria(Column.getColumn("Resources", "WARRANTYEXPIRY"), null, QueryConstants.NOT_EQUAL);
			cr = cr.and(new Criteria(Column.getColumn("AssetNotificationsStatus", "WARRANTYEXPIRYNOTIFICATIONSTATUS"), true, QueryConstants.EQUAL));
			cr = cr.and(new Criteria(Column.getColumn("Resources", "WARRANTYEXPIRY"), presentDate, QueryConstants.GREATER_THAN));
			uq.setCriteria(cr);
			uq.setUpdateColumn("WARRANTYEXPIRYNOTIFICATIONSTATUS", false);
		}
		ResourcesUtil.getInstance().update(uq);
	}
	
	/**
	 * Mails the audit-change recipients about the token's audit; a PDF report is attached when
	 * generateReport returns a path, otherwise the body states that no changes were found. A blank
	 * token, no recipients or no audit IDs stop without sending.
	 */
	public void notifyAuditChanges(String auditToken) throws Exception {
		if(auditToken != null && !("".equals(auditToken.trim()))) {
			String toAddress = fetchEmailIdsToNotify(AUDIT_CHANGE_NOTIFICATION);
			if("".equals(toAddress)) {
				logger.log(Level.INFO, "Mail ID list is empty");
				return;
			}
			ArrayList auditList = getAuditList(auditToken);
			if(auditList != null && auditList.size() != 0) {
				// The report is generated only after recipients and audit IDs are confirmed, so no
				// report file is written when nobody would receive it.
				String pdfReport = generateReport(auditToken);
				/* To be notified in mail */
				String title = SDDataManager.getInstance().getProductName()+ " Alert - Inventory Audit Changes.";
				String description = null;
				if(pdfReport == null) {
					description = "Dear Administrator, " + "\n\n" + " No changes identified during the recent audit.";
				} else {
					description = "Dear Administrator, " + "\n\n" + " The Inventory changes identified during the recent audit is attached as pdf.";
				}
				// The attachment array is null when there is no report, so the six-argument call
				// sends the body alone.
				NotificationFactory.getInstance().sendMailNotification(toAddress, title, description, null, null, pdfReport != null ? new String[] {pdfReport} : null);//No I18N
			} else {
				logger.log(Level.INFO, "auditID list is empty or NULL for Token ==> " + auditToken);
			}
		} else {
			logger.log(Level.INFO, "Audit Token  is empty");
		}
	}
	



	/**
	 * Runs the stored custom report named sdp.folder.auditreport.byWS as the system user in PDF
	 * format, filtered by the audit token, and returns the output file path that AuditReportUtil
	 * reports. The graph image and the report file go into the temp folder under the root
	 * directory, and the system user's report properties are cleared afterwards.
	 */
	private String generateReport(String auditToken) throws Exception{
		
		// The report ID comes from CustomReport_Details by name and is written into the properties
		// by string concatenation, so a missing row turns into the text null.
		Long reportId = (Long)DBUtilities.getInstance().getResultObject("CustomReport_Details",new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"),"sdp.folder.auditreport.byWS", QueryConstants.EQUAL, true),"REPORTID");
		Long userId = ServiceDeskUtil.getInstance().getSystemUser();
		String reportFormat ="PDF"; //Default PDF as format
		
		Properties prop = new Properties();
		prop.setProperty("user_id", userId+"");
		prop.setProperty("reportId", reportId+"");
		prop.setProperty("report_type", reportFormat);
		prop.setProperty("auditToken", auditToken);
		
		// For logo
		String icon = SDDataManager.getInstance().getRootDir() +"custom";
		icon = icon + File.separator + "customimages" + File.separator + "CompanyLogo.gif";
		prop.setProperty("logo", icon);
		
		//File path to store report
		String fpath = SDDataManager.getInstance().getRootDir() +"temp";
		// File.mkdir creates only the last path level, so the root directory itself must already
		// exist.
		if(!(new File(fpath).isDirectory())){
			(new File(fpath)).mkdir();
		}
		String reportFile = null;
		// Graph and report file names come from the current time down to milliseconds; the two
		// SimpleDateFormat calls read the clock separately, so the two names can differ in their
		// last digits.
		prop.setProperty("graph_path", fpath+File.separator+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S").format(new Date())+ ".png");
		prop.setProperty("report_file", fpath+File.separator+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S").format(new Date())+"."+reportFormat.toLowerCase());
		
		//Generating the report
		AuditReportUtil autil=new AuditReportUtil(userId);
		// Null is passed as the first argument and every setting travels in prop.
		reportFile = autil.generateCompiledReport(null, prop);
		logger.log(Level.INFO, "output reportfile - {0}", reportFile);
		//Clear the properties from hash
		ReportUtil.getInstance().clearUserProperties(userId);
		return reportFile;
	}




	/**
	 * Builds the comma-separated recipient list for one notification name: addresses of active
	 * escalation users (SDUser STATUS ACTIVE plus the MDHSettings user criteria), followed by the
	 * extra addresses in AssetNotificationEmailIDs. Each address is trimmed and empty ones are
	 * skipped, while duplicates are kept. Example: an active user with a@x and an extra address '
	 * b@y ' give a@x,b@y; no address at all gives the empty string, which the audit mails treat as
	 * no recipients.
	 */
	private String fetchEmailIdsToNotify(String notificationName) throws RemoteException, DataAccessException, Exception {
		String emailIds = "";
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetNotification"));
		
		String[] columns = {"ESCALATETOID"};
		// The chain AssetNotification, EscalateToN, SDUser, AaaUser, AaaUserContactInfo,
		// AaaContactInfo reaches each escalation user's email; every join is LEFT, so a
		// notification without users still returns its row.
		sq.addJoin(new Join("AssetNotification", "EscalateToN", columns, columns, Join.LEFT_JOIN));
		
		String[] sduserUserid = {"USERID"};
		String[] escalatetonUserid = {"USERID"};
		sq.addJoin(new Join("EscalateToN", "SDUser", escalatetonUserid, sduserUserid, Join.LEFT_JOIN));
		
		String[] aaauserUserid = {"USER_ID"};
		// SDUser.USERID is matched to AaaUser.USER_ID; AaaUser has no select column and only links
		// the chain.
		sq.addJoin(new Join("SDUser", "AaaUser", sduserUserid , aaauserUserid, Join.LEFT_JOIN));
		
		String[] aaausercontactinfoUserid = {"USER_ID"};
		sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", aaauserUserid , aaausercontactinfoUserid, Join.LEFT_JOIN));
		
		String[] contactinfo_id = {"CONTACTINFO_ID"};
		
		sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", contactinfo_id , contactinfo_id, Join.LEFT_JOIN));
		
		
		String[] notifEmailIds = {"ASSETNOTIFICATIONID"};
		String[] assetNotifID = {"ASSETNOTIFICATIONID"};
		
		// Extra addresses are joined directly from AssetNotification, independently of the user
		// chain.
		sq.addJoin(new Join("AssetNotification", "AssetNotificationEmailIDs", assetNotifID, notifEmailIds, Join.LEFT_JOIN));
		
		Criteria criteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"), notificationName, QueryConstants.EQUAL);
		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		sq.addSelectColumn(Column.getColumn("AssetNotificationEmailIDs", "*"));
		sq.addSelectColumn(Column.getColumn("SDUser", "STATUS"));
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		
		// One fetch; the filtering below works in memory on this DataObject.
		DataObject technicianContactInfoDO = DataAccessUtil.getInstance().get(sq);//No I18N
	
		// Select only active users....
		Criteria activeUsersCriteria = new Criteria( Column.getColumn("SDUser", "STATUS"),"ACTIVE",QueryConstants.EQUAL );
		// The active-user filter is applied to the fetched SDUser rows together with
		// MDHSettings.getUserCriteria for SDUser.
		activeUsersCriteria = activeUsersCriteria.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
		StringBuffer emailsBuff = new StringBuffer() ;
		if(technicianContactInfoDO.containsTable("SDUser"))
		{
			// For each active user the address is reached in two steps: AaaUserContactInfo by
			// USER_ID gives CONTACTINFO_ID, then AaaContactInfo by that ID gives EMAILID; a
			// missing link at either step skips the user.
			Iterator activeSdUserRows= technicianContactInfoDO.getRows("SDUser", activeUsersCriteria);
			while(activeSdUserRows.hasNext())
			{
				Row activeSdUserRow =(Row)activeSdUserRows.next();
				Long userId = (Long)activeSdUserRow.get("USERID");
			
				if(userId != null && technicianContactInfoDO.containsTable("AaaUserContactInfo"))
				{
					Criteria aaaUserContactInfoCriteria =  new Criteria( Column.getColumn("AaaUserContactInfo", "USER_ID"),userId,QueryConstants.EQUAL );
					Row aaaUserContactInfoRow = technicianContactInfoDO.getRow("AaaUserContactInfo", aaaUserContactInfoCriteria );
					if(aaaUserContactInfoRow != null)
					{
						Long aaaUserContactInfoID = (Long)aaaUserContactInfoRow.get("CONTACTINFO_ID");
					
						if(aaaUserContactInfoID != null && technicianContactInfoDO.containsTable("AaaContactInfo"))
						{
							Criteria aaaContactInfoCriteria =  new Criteria( Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"),aaaUserContactInfoID,QueryConstants.EQUAL );
						
							Row aaaContactInfoRow = technicianContactInfoDO.getRow("AaaContactInfo", aaaContactInfoCriteria );
							if(aaaContactInfoRow != null)
							{
								String emailID = (String)aaaContactInfoRow.get("EMAILID");
								if(emailID!=null){
									emailID=emailID.trim();
									if(!"".equals(emailID)) {
										emailsBuff.append(emailID);
										emailsBuff.append(",");
									}
								}
							}
						}	
					}	
				}	
			}
		}
		
		// Extra addresses are added for the matched notification without any active-user check.
		if(technicianContactInfoDO.containsTable("AssetNotificationEmailIDs"))
		{
			Iterator notifEmailRows =  technicianContactInfoDO.getRows("AssetNotificationEmailIDs");
			if(notifEmailRows != null)
			{
				while(notifEmailRows.hasNext())
				{
					Row notifEmailRow = (Row)notifEmailRows.next();
					String eMailId = (String)notifEmailRow.get("EMAILID");
					if(eMailId!=null){
						eMailId = eMailId.trim();
						if(!"".equals(eMailId)) {
							emailsBuff.append(eMailId);
							emailsBuff.append(",");
						}						
					}
				}
			}
		}	
		
		
		// Each address was appended with a trailing comma, so dropping the last character removes
		// the final separator; an empty buffer stays the empty string.
		emailIds = emailsBuff.toString();
		//Removing the last comma from the buffer...
		if(emailIds.length()>0){
			emailIds = emailIds.substring(0, emailIds.length()-1);
		}	
		return emailIds;
	}
	
	
	/**
	 * Creates an AssetNotificationsStatus row holding only RESOURCEID for each resource that has
	 * none and whose expiry or warranty date is the current time or later. The flag columns are
	 * left unset, and getAssetListForNotification treats a null flag as not yet notified.
	 */
	public void populateAssetNotificationsStatus() throws Exception{
		Long presentDate = System.currentTimeMillis();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
		sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sq.addJoin(new Join("Resources", "AssetNotificationsStatus", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
		// EQUAL null on the left-joined key selects resources that have no status row yet.
		Criteria cr = new Criteria(Column.getColumn("AssetNotificationsStatus", "RESOURCEID"), null, QueryConstants.EQUAL);
		Criteria cr2 = new Criteria(Column.getColumn("Resources", "EXPIRYDATE"), presentDate, QueryConstants.GREATER_EQUAL);
		cr2 = cr2.or(new Criteria(Column.getColumn("Resources", "WARRANTYEXPIRY"), presentDate, QueryConstants.GREATER_EQUAL));
		sq.setCriteria(cr.and(cr2));
		DataObject dObj = DataAccessUtil.getInstance().get(sq);
		if(dObj != null && dObj.containsTable("Resources")){
			Iterator it = dObj.getRows("Resources");
			DataObject statusObject = DataAccessUtil.getInstance().constructDataObject();
			int rowCount = 0;
			while(it.hasNext()){
				Row row = (Row)it.next();
				Long resId = (Long)row.get("RESOURCEID");
				Row statusRow = new Row("AssetNotificationsStatus");
				statusRow.set("RESOURCEID", resId);
				statusObject.addRow(statusRow);
				// Rows are written in batches: rowCount only grows in the else branch, so the
				// first write happens when the 501st row is added and each written batch holds 501
				// rows, after which the counter restarts at 0.
				if(rowCount == 500){
					DataAccessUtil.getInstance().add(statusObject);
					statusObject = DataAccessUtil.getInstance().constructDataObject();
					rowCount = 0;
				}else{
					rowCount++;
				}
			}
			// Writes the remainder; an empty DataObject, either after a write on the last row or
			// because no resource matched, has no AssetNotificationsStatus table and is skipped.
			if(statusObject != null && statusObject.containsTable("AssetNotificationsStatus")){
				DataAccessUtil.getInstance().add(statusObject);
			}
		}
	}
	
	/**
	 * Reminder run for asset expiry or warranty expiry. It loads the assets inside the
	 * notification window, optionally mails each owner, builds one HTML table for the technicians,
	 * mails it and then flags the listed assets so later runs skip them. Flags are set only in the
	 * technician branch, so with no technician address the same assets are selected again on the
	 * next run.
	 */
	public void checkAndSendNotification(String notifType, boolean notifyUser) throws Exception{
		
		logger.log(Level.INFO, " inside checkAndSendNotification");
		ArrayList<HashMap<String, Object>> assetsList  = null;
			 
		try {
			// A failure here is logged and written to the error log; assetsList then stays null
			// and the method ends without mailing.
			assetsList  = getAssetListForNotification(notifType);
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while trying to get asset list for "+notifType,e);
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Asset", e.getMessage(),"");
			} catch (Exception se) {
				logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, on failing to send notification "+notifType,se);
			}
		}
		if(assetsList !=null && assetsList.size()>0){
			String mesgToUser = "";
			String subToUser = "";
			String concernedColumn = "";
			// Technician subject and content are the configured templates for this type; the asset
			// table is substituted into them after the loop.
			String mesgToTechnician=NotificationFactory.getInstance().getNotificationConfigEntry(notifType,"CONTENT");
			String subToTechnician=NotificationFactory.getInstance().getNotificationConfigEntry(notifType,"SUBJECT");
			
			// Owner-mail wording and the date column header depend on the type; for any other type
			// they stay empty strings.
			if(ASSET_EXPIRY_NOTIFICATION.equals(notifType)){
				mesgToUser = "The asset ";
				subToUser = " expiry reminder";
				concernedColumn = "Expiry Date";
			}else if(ASSET_WARRANTY_EXPIRY_NOTIFICATION.equals(notifType)){
				subToUser = " warranty expiry reminder";
				mesgToUser = "Warranty for the asset ";
				concernedColumn = "Warranty Expiry";
			}
			
			try{
				// Table links are built from the server scheme and web URL: the asset link takes
				// the resource ID and the contract link takes the contract ID.
				String assetBaseURL = ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/ViewWSDetails.do?wsId=";
				String contractBaseURL=ServiceDeskUtil.getInstance().getScheme()+"://"+ServiceDeskUtil.getInstance().getSDWebUrl()+"/ContractDef.do?contractID=";
				// Calls fetchEmailIdsToNotify through getInstance, which returns this same
				// singleton.
				String technicianMailIds = AssetNotificationUtil.getInstance().fetchEmailIdsToNotify(notifType);
				String assetTable = "<table style=\"width: 100%; text-align: left;\" border=\"1\" cellpadding=\"2\" cellspacing=\"2\">"
									+"<tbody>"
									+"<tr>"
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">S.No</span><br> </td>"
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td>"
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">&nbsp;"+concernedColumn+"</span><br></td>"
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">&nbsp;"+"Expiring in"+"</span><br></td>"
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;width: 20%\">Contract ID / End time</span><br></td>"
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">User</span><br></td>"

									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">Department</span><br></td> "
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">Site</span><br></td> "
									+"<td style=\"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">Contact number</span><br></td> "
									+"<td style= \"vertical-align: center; text-align: center;\"><span style=\"font-weight: bold;\">e-Mail</span><br></td>"
									+"</tr>";
				for(int i = 0;i<assetsList.size();i++){
					HashMap<String, Object> details = assetsList.get(i);
					logger.log(Level.INFO, "Resource Details "+details);
					String resourceName=(String) details.get("resourceName");
					Long resourceId=(Long)details.get("resourceId");
					Long ciId=(Long)details.get("ciId");
					// endTime is non-null here because the query keeps only rows whose date column
					// lies inside the window.
					Long endTime=(Long)details.get("endTime");
					String userName=(String)details.get("userName");
					Long userId=(Long)details.get("RecipientID");
					String userMailId=(String)details.get("userMailId");
					// The end date is formatted with the JVM's default locale and time zone.
					DateFormat dateFormat = DateFormat.getDateInstance();
                    String leaseEndDate =  dateFormat.format(new Date(endTime));
					try{
						//Send mail notification to User for asset expiry.
						if(notifyUser && !("-".equals(userMailId))){
								String content ="Dear "+XSSEncoder.getInstance().encodeHTML(userName)+",<br>&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; "
										+mesgToUser+"<b>"+XSSEncoder.getInstance().encodeHTML(resourceName)+"</b>"+" expires on " +leaseEndDate+
										".This is just a reminder, kindly do not reply to this mail. <br>Regards<br>IT Department";
							String messageId = NotificationFactory.getInstance().sendMailNotification(userMailId,resourceName+subToUser,content,null,"text/html");
							// Each owner mail is also recorded with the owner's user ID as its
							// recipient.
							NotificationFactory.getInstance().populateNotificationTable(userId, null, (resourceName+subToUser), content , notifType, messageId, userMailId, null);
						}
					}catch(Exception e){
						logger.log(Level.SEVERE, "Exception while trying to send "+notifType+" notification.",e);
						try {
							ServiceDeskUtil.getInstance().populateErrorLog("Asset", e.getMessage(),"");
						}catch(Exception se){
							logger.log(Level.SEVERE, "Exception while trying to populateErrorLog on failing to send "+notifType+" notificatoin.",se);
						}
					}
					// Table rows are built only when technicians will receive the mail.
					if(!"".equals(technicianMailIds)){
						String userLandLineNumber =(String) details.get("userLandLineNumber");
						String userMobileNumber =(String) details.get("userMobileNumber");
						// The landline is shown unless it is null or -, otherwise the mobile
						// value, which may itself be -.
						String contactNumber = (userLandLineNumber != null && !"-".equals(userLandLineNumber)) ? userLandLineNumber :userMobileNumber;
						String siteName = (String) details.get("siteName");
						String deptName = (String) details.get("deptName");
				    	JSONArray contractDetails = new JSONArray();
				    	StringBuffer contract = new StringBuffer();
				    	// Contracts are listed as numbered links with their expiry, separated by
				    	// <hr>; two contracts give 1. link / expiry, <hr>, 2. link / expiry, while
				    	// an asset without contracts shows -.
				    	if(details.get("contractDetails") != null){
				    		contractDetails = (JSONArray) details.get("contractDetails");
				    		int numOfContracts = contractDetails.length();
				    		for(int iterationVariable=0;iterationVariable<numOfContracts;iterationVariable++){
				    			JSONObject contractTemp = contractDetails.getJSONObject(iterationVariable);
				    			String customContractID = contractTemp.getString("contractCustomID");
				    			String contractExpiryDate = contractTemp.getString("contractExpiryDate");
				    			Long contractID = contractTemp.getLong("contractID");	
				    			String contractweburl=contractBaseURL+contractID;
				    			contract.append((iterationVariable + 1) 
				    					+ ". <a href = \""+contractweburl+ "\">"+ XSSEncoder.getInstance().encodeHTML(customContractID) + " </a> / " 
				    							+ contractExpiryDate);
				    			if(iterationVariable < numOfContracts - 1)
				    			{
				    				contract.append("<hr>");
				    			}
				    		}
						}
						else{
							contract.append("-");
						}
						// The serial number is the asset's position in assetsList plus one.
						int count = i + 1;
						long currentTime = System.currentTimeMillis();
				    	Date dateTest = new Date(currentTime);
				    	Date datTest1 = new Date(endTime);
				    	 // Whole-day difference from now to the end date as computed by
				    	 // AssetUtil.printDiff: 0 reads Expiring today, 1 reads Expiring
				    	 // tommorrow, and any other value is shown as that number followed by
				    	 // days.
				    	 int daysDiff = AssetUtil.getInstance().printDiff(dateTest, datTest1, null, null);
				    	 String status = "";
				    	 if(daysDiff == 0){
				    		status = "Expiring today";
				    	 }else if(daysDiff == 1){
				    		 status = "Expiring tommorrow";		
				    	 }
				    	 else
				    	 {
				    		status = daysDiff + " days"; 
				    	 }	
				    	 // The asset link ends with & after the resource ID.
				    	 String ciweburl=assetBaseURL+resourceId+"&";
						assetTable = assetTable +"<tr>"
										+ " <td style=\"vertical-align: center;text-align:center;width: 3%;\">"+count + "<br></td>"
										+ "<td style=\"vertical-align: center;text-align:center;width: 15%;\"> <a href = \""+ciweburl+ "\">"+ XSSEncoder.getInstance().encodeHTML(resourceName) + " </a> </td>"
             			+ "<td style=\"vertical-align: center;text-align:center;width: 8%;\">"+leaseEndDate+ "<br></td>" 
				    	 + "<td style=\"vertical-align: center;text-align:center;width: 8%;\">"+status+ "<br></td>"
				    	 + "<td style=\"vertical-align: center;text-align:center;width: 20%;\">"+contract.toString()+ " <br></td> "
				    	 +"<td style=\"vertical-align: center;text-align:center;width: 10%;\">"+XSSEncoder.getInstance().encodeHTML(userName)+"<br></td>" 

				    	 + "<td style=\"vertical-align: center;text-align:center;width: 10%;\">"+ XSSEncoder.getInstance().encodeHTML(deptName)+ "<br></td>"
				    	 + "<td style=\"vertical-align: center;text-align:center;width: 10%;\">"+ XSSEncoder.getInstance().encodeHTML(siteName)+ "<br></td>"
				    	 + "<td style=\"vertical-align: center;text-align:center;width: 10%;\">"+ XSSEncoder.getInstance().encodeHTML(contactNumber)+ "<br></td>"
				    	 + "<td style=\"vertical-align: center;text-align:center;width: 10%;\">"+ XSSEncoder.getInstance().encodeHTML(userMailId)+ "<br></td>" 					 
										+"</tr>";
					}
				}
				// The closing tags are appended even when no row was added.
				assetTable = assetTable + "</tbody></table>";
				if(!"".equals(technicianMailIds)){
					// The HTML table replaces the Assets variable in both the subject and the
					// content template.
					subToTechnician = StringUtil.getInstance().replaceNotificationVariable(subToTechnician,assetTable,"Assets");
					mesgToTechnician = StringUtil.getInstance().replaceNotificationVariable(mesgToTechnician,assetTable,"Assets");
					try{
						String messageId = NotificationFactory.getInstance().sendMailNotification(technicianMailIds, subToTechnician, mesgToTechnician, null, "text/html");
						// Flags are set once the send returns without an exception, whatever
						// messageId holds; an exception skips the flagging and is logged below.
						modifyAssetNotificationStatus(assetsList,notifType);
						if(messageId != null){
							// Recorded with no user ID and with the technicians' address list as
							// recipients.
							NotificationFactory.getInstance().populateNotificationTable(null, null, subToTechnician, mesgToTechnician , notifType, messageId, technicianMailIds, null);
						}else{
							logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sent"+notifType);			
						}
					}catch(Exception e){
						logger.log(Level.SEVERE, "Exception while trying to send "+notifType+" notify technicians",e);
					}
				}
			}catch(Exception fe){
				logger.log(Level.SEVERE, "Exception while fetching EmailIDs to notify "+notifType+" notification. ",fe);
			}
		}
	}
	/**
	 * Sets the given flag column to true for the listed resources in two steps: an update of their
	 * existing status rows, then an insert, with the flag already true, of status rows for listed
	 * resources that still have none. Together the two steps leave every listed resource with a
	 * status row whose flag is true.
	 */
	private void assetNotificationStatusBulkUpdation(ArrayList<Long> resourceIds, String column) throws Exception{
		UpdateQuery uq = new UpdateQueryImpl("AssetNotificationsStatus");
		uq.setUpdateColumn(column, true);
		uq.setCriteria(new Criteria(Column.getColumn("AssetNotificationsStatus", "RESOURCEID"), resourceIds.toArray(), QueryConstants.IN));
		ResourcesUtil.getInstance().update(uq);
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
		sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sq.addJoin(new Join("Resources", "AssetNotificationsStatus", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
		Criteria cr = new Criteria(Column.getColumn("AssetNotificationsStatus", "RESOURCEID"), null, QueryConstants.EQUAL);
		cr = cr.and(new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceIds.toArray(), QueryConstants.IN));
		sq.setCriteria(cr);
		DataObject dObj = DataAccessUtil.getInstance().get(sq);
		if(dObj != null && dObj.containsTable("Resources")){
			Iterator it = dObj.getRows("Resources");
			DataObject statusObject = DataAccessUtil.getInstance().constructDataObject();
			while(it.hasNext()){
				Row row = (Row)it.next();
				Long resourceId = (Long)row.get("RESOURCEID");
				Row statusRow = new Row("AssetNotificationsStatus");
				statusRow.set("RESOURCEID", resourceId);
				statusRow.set(column, true);
				statusObject.addRow(statusRow);
			}
			if(statusObject != null && statusObject.containsTable("AssetNotificationsStatus")){
				DataAccessUtil.getInstance().add(statusObject);
			}
		}
	}
	
	/**
	 * Maps the notification type to its flag column and flags the listed assets in groups of 50
	 * resource IDs. Example: 120 assets with IDs are written at 50 and 100 inside the loop and the
	 * last 20 after it. Maps without a resourceId, or with a null one, are skipped and do not
	 * count toward the 50.
	 */
	private void modifyAssetNotificationStatus(ArrayList<HashMap<String, Object>> assetsList, String notifType) throws Exception{

		ArrayList<Long> resourceIds = new ArrayList<Long>();
		int count = 0;
		String column = "";
		if(ASSET_EXPIRY_NOTIFICATION.equals(notifType)){
			column = "ASSETEXPIRYNOTIFICATIONSTATUS";
		}else if(ASSET_WARRANTY_EXPIRY_NOTIFICATION.equals(notifType)){
			column = "WARRANTYEXPIRYNOTIFICATIONSTATUS";
		}
		for(int i = 0;i<assetsList.size();i++){
			HashMap<String, Object> assetMap = assetsList.get(i);
			Long resId = null;
			if(assetMap.containsKey("resourceId")) {
				resId = (Long)assetMap.get("resourceId");
				if(resId != null){
					resourceIds.add(resId);
					count++;
				}
			}
			if(count == 50){
				count = 0;
				assetNotificationStatusBulkUpdation(resourceIds,column);
				// The same list is reused after each write; the bulk update has already turned it
				// into an array for its criteria.
				resourceIds.clear();
			}
		}
		if(resourceIds != null && resourceIds.size() != 0) {
			assetNotificationStatusBulkUpdation(resourceIds,column);
		}
	}

	/**
	 * Returns one map per asset due for the given reminder type, with keys resourceName, ciId,
	 * resourceId, endTime, siteName, RecipientID, userName, userMailId, userLandLineNumber,
	 * userMobileNumber, deptName and contractDetails, and - standing in for most missing values.
	 * The list is empty when the notification row is missing or disabled or no asset is due. An
	 * asset is due when its date lies in the window starting today and its flag is false or null.
	 */
	private ArrayList<HashMap<String, Object>> getAssetListForNotification(String notifType)	throws Exception {
		ArrayList<HashMap<String, Object>> assetList = new ArrayList<HashMap<String,Object>>();		

		DataObject assetsDO = null;
		logger.log(Level.INFO, " Inside getAssetListForNotification for "+notifType );
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),notifType, QueryConstants.EQUAL);
		DataObject assetNotificationDO = DataAccessUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		// Reads ESCALATEBEFORE, the number of days ahead used for the window, and ISENABLED from
		// the first AssetNotification row with this name.
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Long escalateBefore  = (Long)assetNotificationRow.get("ESCALATEBEFORE");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			if(isEnabled){
				SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
				
				String[] columns = {"RESOURCEID"};
				// Left joins throughout, so an asset without location, owner, department or
				// contract is still returned.
				sq.addJoin(new Join("Resources", "ResourceLocation", columns, columns,Join.LEFT_JOIN));
				sq.addJoin(new Join("Resources", "ResourceOwner", columns, columns,Join.LEFT_JOIN));

				String[] siteid1 ={"SITEID"};
				String[] siteid2 ={"SITEID"};
				
				sq.addJoin(new Join("ResourceLocation", "SiteDefinition", siteid2, siteid1,Join.LEFT_JOIN));
				
				String[] org_id1 = {"ORG_ID"};
				String[] org_id2 = {"SITEID"};
				
				// SiteDefinition.SITEID is joined to SDOrganization.ORG_ID, so the site's display
				// name is SDOrganization.NAME; the lookup further down follows the same mapping.
				sq.addJoin(new Join("SiteDefinition", "SDOrganization", org_id2, org_id1,Join.LEFT_JOIN));
				String[] userid1 ={"USERID"};
				String[] userid2 ={"USER_ID"};
				
				// ResourceOwner.USERID joins AaaUser.USER_ID, which then leads to the owner's
				// contact rows.
				sq.addJoin(new Join("ResourceOwner", "AaaUser", userid1, userid2,Join.LEFT_JOIN));
				sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", userid2, userid2,Join.LEFT_JOIN));
				
				String[] contactinfo_id = {"CONTACTINFO_ID"};
				
				sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", contactinfo_id, contactinfo_id,Join.LEFT_JOIN));
				
				String[] deptid = {"DEPTID"};
				
				sq.addJoin(new Join("ResourceOwner", "DepartmentDefinition", deptid, deptid,Join.LEFT_JOIN));
				
				sq.addJoin(new Join("Resources", "ContractDetails", columns, columns, Join.LEFT_JOIN));
				
				String[] contractid = { "CONTRACTID" };

				sq.addJoin(new Join("ContractDetails", "MaintenanceContract", contractid, contractid, Join.LEFT_JOIN));
				
				// Left join so assets with no status row are included; their flag reads as null
				// and passes the status criteria.
				sq.addJoin(new Join("Resources", "AssetNotificationsStatus", new String[] {"RESOURCEID"}, new String[] {"RESOURCEID"}, Join.LEFT_JOIN));
				
				sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
				sq.addSelectColumn(Column.getColumn("Resources", "RESOURCENAME"));
				sq.addSelectColumn(Column.getColumn("Resources", "CIID"));
				sq.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
				sq.addSelectColumn(Column.getColumn("ResourceLocation", "REGIONID"));
				sq.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID"));
				sq.addSelectColumn(Column.getColumn("ResourceLocation", "LOCATION"));
				sq.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
				sq.addSelectColumn(Column.getColumn("SiteDefinition", "REGIONID"));
				sq.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
				sq.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
				
				sq.addSelectColumn(Column.getColumn("ResourceOwner", "*"));
				sq.addSelectColumn(Column.getColumn( "AaaUser" , "USER_ID" ));
				sq.addSelectColumn(Column.getColumn( "AaaUser" , "FIRST_NAME" ));
				
				sq.addSelectColumn(Column.getColumn( "AaaUserContactInfo" , "*" ));
				sq.addSelectColumn(Column.getColumn( "AaaContactInfo" , "CONTACTINFO_ID" ));
				sq.addSelectColumn(Column.getColumn( "AaaContactInfo" , "EMAILID" ));
				sq.addSelectColumn(Column.getColumn( "AaaContactInfo" , "LANDLINE" ));
				sq.addSelectColumn(Column.getColumn( "AaaContactInfo" , "MOBILE" ));
				
				sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID" ));
				sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME" ));
				
				sq.addSelectColumn(Column.getColumn( "ContractDetails" , "CDID" ));
				sq.addSelectColumn(Column.getColumn( "ContractDetails" , "CONTRACTID" ));
				sq.addSelectColumn(Column.getColumn( "ContractDetails" , "RESOURCEID" ));
				
				sq.addSelectColumn(Column.getColumn("MaintenanceContract", "CONTRACTID" ));
				sq.addSelectColumn(Column.getColumn("MaintenanceContract", "CUSTOMCONTRACTID" ));
				sq.addSelectColumn(Column.getColumn("MaintenanceContract", "CONTRACTNAME" ));
				sq.addSelectColumn(Column.getColumn("MaintenanceContract", "TODATE" ));
				
				
				
				Column condCol = null;
				Criteria notificationStatus = null;
				// The date column and the flag column depend on the type; the date column is also
				// selected so endTime can be read from the row.
				if(ASSET_EXPIRY_NOTIFICATION.equals(notifType)){
					condCol = Column.getColumn("Resources", "EXPIRYDATE");
					sq.addSelectColumn(condCol);
					notificationStatus = new Criteria(Column.getColumn("AssetNotificationsStatus", "ASSETEXPIRYNOTIFICATIONSTATUS"), false, QueryConstants.EQUAL);
					notificationStatus = notificationStatus.or(new Criteria(Column.getColumn("AssetNotificationsStatus", "ASSETEXPIRYNOTIFICATIONSTATUS"), null, QueryConstants.EQUAL));
				}else if(ASSET_WARRANTY_EXPIRY_NOTIFICATION.equals(notifType)){
					condCol = Column.getColumn("Resources", "WARRANTYEXPIRY");
					sq.addSelectColumn(condCol);
					notificationStatus = new Criteria(Column.getColumn("AssetNotificationsStatus", "WARRANTYEXPIRYNOTIFICATIONSTATUS"),false, QueryConstants.EQUAL);
					notificationStatus = notificationStatus.or(new Criteria(Column.getColumn("AssetNotificationsStatus", "WARRANTYEXPIRYNOTIFICATIONSTATUS"),null, QueryConstants.EQUAL));
				}
				// Start of today in the JVM's default time zone, set through the deprecated Date
				// setters.
				Date now = new Date();
				now.setHours(0);now.setMinutes(0);now.setSeconds(0);
				// Drops the leftover milliseconds; a time ending in 437 ms loses those 437.
				long todaysTime = now.getTime()-now.getTime()%1000;//drop the milliseconds
				// Example: an ESCALATEBEFORE of 3 becomes 4, so the window runs from today
				// 00:00:00 up to the start of the fifth day, covering today and the next three
				// days.
				escalateBefore = escalateBefore + 1;//escalating includes present day too
				// One day is 24*60*60*1000 = 86,400,000 ms; escalateBefore is a Long, so the
				// product is computed in long arithmetic.
				long escalationPeriodEndTime = todaysTime+((escalateBefore)*24*60*60*1000);
				// Lower bound inclusive and upper bound exclusive, and the flag must be false or
				// null.
				Criteria criteria2 =  new Criteria(condCol, new Long(todaysTime), QueryConstants.GREATER_EQUAL);
				criteria2 = criteria2.and(new Criteria(condCol, new Long(escalationPeriodEndTime), QueryConstants.LESS_THAN));
				criteria2= criteria2.and(notificationStatus);
				
				sq.setCriteria(criteria2);
				assetsDO = DataAccessUtil.getInstance().get(sq);//No I18N		
				
				// Each asset's details are looked up in the same DataObject by key values through
				// criteria, not through row relations.
				if(assetsDO.containsTable("Resources"))
				{	
					Iterator resourceRows = assetsDO.getRows("Resources");
				
					while(resourceRows.hasNext())
					{
						HashMap<String, Object> resourceDetails = new HashMap<String, Object>();
						Row resourceRow = (Row)resourceRows.next();		
						Long resourceId = (Long)resourceRow.get("RESOURCEID");
						String resourceName = (String)resourceRow.get("RESOURCENAME");
						resourceDetails.put("resourceName",resourceName);
						resourceDetails.put("ciId", resourceRow.get("CIID"));
						resourceDetails.put("resourceId",resourceId);
						Long endTime=null;
						if(ASSET_EXPIRY_NOTIFICATION.equals(notifType)){
							endTime=(Long)resourceRow.get("EXPIRYDATE");
						}else if(ASSET_WARRANTY_EXPIRY_NOTIFICATION.equals(notifType)){
							endTime=(Long)resourceRow.get("WARRANTYEXPIRY");
						}
						resourceDetails.put("endTime", endTime);
						Criteria resourceLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"),resourceId, QueryConstants.EQUAL);
						// The site name falls back to - when there is no location row, no site ID,
						// or an empty organization name.
						Row resourceLocationRow = assetsDO.getRow("ResourceLocation", resourceLocationCriteria);
						if(resourceLocationRow != null){
							Long siteId = (Long)resourceLocationRow.get("SITEID");
							if(!"".equals(siteId)&& siteId != null) {
								Criteria siteDefinitionCriteria = new Criteria(Column.getColumn("SiteDefinition", "SITEID"),siteId, QueryConstants.EQUAL);
								Row siteDefinitionRow = assetsDO.getRow("SiteDefinition", siteDefinitionCriteria);
								// SITEID is read as the organization key, matching the
								// SiteDefinition-to-SDOrganization join above.
								Long org_id = (Long)siteDefinitionRow.get("SITEID");
								if(org_id != null && !"".equals(org_id)){
									Criteria sdOrganizationCriteria =  new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),org_id, QueryConstants.EQUAL);
									Row sdOrganizationRow = assetsDO.getRow("SDOrganization", sdOrganizationCriteria);
									String siteName = (String)sdOrganizationRow.get("NAME");
									if(siteName != null && !"".equals(siteName)){
										resourceDetails.put("siteName", siteName);
									}else{
										resourceDetails.put("siteName", "-");
									}
								}
							}else{
								resourceDetails.put("siteName", "-");
							}
						}else{
							resourceDetails.put("siteName", "-");
						}
						Criteria resourceOwnerCriteria = new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"),resourceId, QueryConstants.EQUAL);
						Row resourceOwnerRow = assetsDO.getRow("ResourceOwner", resourceOwnerCriteria);
						// With an owner user, RecipientID and the name come from AaaUser and the
						// contact values from AaaContactInfo; without a user, or with no owner row
						// at all, the contact keys and the name are set to -.
						if(resourceOwnerRow != null){
							Long userId = (Long)resourceOwnerRow.get("USERID");
							Long deptId = (Long)resourceOwnerRow.get("DEPTID");
							if(userId != null){
								resourceDetails.put("RecipientID", userId);
									Row aaaUserRow = assetsDO.getRow("AaaUser", new Criteria(Column.getColumn( "AaaUser" , "USER_ID" ),userId,QueryConstants.EQUAL));
									if(aaaUserRow != null){
										String userName = (String)aaaUserRow.get("FIRST_NAME");
										resourceDetails.put("userName", userName);
									}
									Criteria aaaUserContactInfoCriteria = new Criteria( Column.getColumn("AaaUserContactInfo", "USER_ID"),userId,QueryConstants.EQUAL );
									Row aaaUserContactInfoRow = assetsDO.getRow("AaaUserContactInfo", aaaUserContactInfoCriteria );
									// A missing AaaUserContactInfo row gives - for all three
									// contact values, while a contact-info link without a matching
									// AaaContactInfo row sets none of them.
									if(aaaUserContactInfoRow != null){
										Long contactinfoId = (Long)aaaUserContactInfoRow.get( "CONTACTINFO_ID" );
										Criteria aaaContactInfoCriteria =  new Criteria( Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"),contactinfoId,QueryConstants.EQUAL );
										Row aaaContactInfoRow = assetsDO.getRow("AaaContactInfo", aaaContactInfoCriteria );
										if(aaaContactInfoRow != null){
											String mailId = (String)aaaContactInfoRow.get("EMAILID");
											String landLine = (String)aaaContactInfoRow.get("LANDLINE");
											String mobile = (String)aaaContactInfoRow.get("MOBILE");
											// Null or empty values become - so
											// checkAndSendNotification can test for - before
											// mailing.
											if(mailId != null && !"".equals(mailId)){
												resourceDetails.put("userMailId", mailId);
											}else{
												resourceDetails.put("userMailId", "-");
											}
											if(landLine != null && !"".equals(landLine)){
												resourceDetails.put("userLandLineNumber", landLine);
											}else{
												resourceDetails.put("userLandLineNumber", "-");
											}	
											if(mobile != null && !"".equals(mobile)){
												resourceDetails.put("userMobileNumber", mobile);
											}else{
												resourceDetails.put("userMobileNumber", "-");
											}
										}
									}else{
										resourceDetails.put("userMailId", "-");
										resourceDetails.put("userLandLineNumber", "-");
										resourceDetails.put("userMobileNumber", "-");
									}
							}else{
								resourceDetails.put("userMailId", "-");
								resourceDetails.put("userLandLineNumber", "-");
								resourceDetails.put("userMobileNumber", "-");
								resourceDetails.put("userName", "-");
							}
							// The department is resolved with findRow on a template row carrying
							// only DEPTID; any miss yields -.
							if(deptId != null){
								Row deptDefinitionRow = new Row("DepartmentDefinition");
								deptDefinitionRow.set("DEPTID", deptId);
								deptDefinitionRow = assetsDO.findRow(deptDefinitionRow);				
								if (deptDefinitionRow != null){
									String deptName = (String)deptDefinitionRow.get("DEPTNAME");
									if(deptName != null ){
										resourceDetails.put("deptName", deptName);
									}else{
										resourceDetails.put("deptName", "-");
									}
								}else{
									resourceDetails.put("deptName", "-");
								}
							}else{
								resourceDetails.put("deptName", "-");
							}
						}else{
							resourceDetails.put("userMailId", "-");
							resourceDetails.put("userLandLineNumber", "-");
							resourceDetails.put("userMobileNumber", "-");
							resourceDetails.put("userName", "-");
							resourceDetails.put("deptName", "-");
						}
						
						// Contracts linked to the asset through ContractDetails are gathered into
						// a JSONArray of objects with contractID, contractName, contractExpiryDate
						// and contractCustomID.
						JSONArray contractDetails = new JSONArray();
						LinkedList<Long> toRemoveDuplicateContractDetails = new LinkedList<Long>();
						Criteria contractDetailsCriteria = new Criteria(Column.getColumn("ContractDetails", "RESOURCEID"),resourceId, QueryConstants.EQUAL);
					    Iterator it = assetsDO.getRows("ContractDetails", contractDetailsCriteria);
						while(it.hasNext()){
				    		Row contractDetailsRow = (Row) it.next();
				    		if(contractDetailsRow!=null)
				    		{
				    			Long contractId=(Long)contractDetailsRow.get("CONTRACTID");
				    			if(!toRemoveDuplicateContractDetails.contains(contractId)){
				    				JSONObject contractTemp = new JSONObject();
				    				// A contract row without CONTRACTID is kept as a placeholder
				    				// with ID 0 and - for the other fields.
				    				if(contractId != null && !"".equals(contractId)){
				    					contractTemp.put("contractID", contractId);
				    					Criteria maintenanceContractCriteria = new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"),contractId, QueryConstants.EQUAL);
				    					Row maintenanceContractRow = assetsDO.getRow("MaintenanceContract", maintenanceContractCriteria);
				    					String customcontractname = (String)maintenanceContractRow.get("CONTRACTNAME");
				    					contractTemp.put("contractName", customcontractname);
				    					Long contractExpiryDate=(Long)maintenanceContractRow.get("TODATE");
					    				if(contractExpiryDate!=null && !"".equals(contractExpiryDate)){
					    				// The contract end is shown as day, abbreviated month and
					    				// year, following the pattern dd MMM yyyy.
					    				String datedisplayedFormat = new SimpleDateFormat("dd MMM yyyy").format(new Date(contractExpiryDate));
					    				contractTemp.put("contractExpiryDate", datedisplayedFormat);		    					
					    				}
					    				else
					    				{
					    					contractTemp.put("contractExpiryDate", "-");
					    				}
				    					String customContractID = (String)maintenanceContractRow.get("CUSTOMCONTRACTID");
				    					if(customContractID != null && !"".equals(customContractID)){
				    						contractTemp.put("contractCustomID", customContractID);
				    					}else{
				    						contractTemp.put("contractCustomID", "-");
				    					}	    						
				    				}else{
				    					contractTemp.put("contractID", 0l);
				    					contractTemp.put("contractName", "-");
				    					contractTemp.put("contractCustomID", "-");
				    					contractTemp.put("contractExpiryDate", "-");
				    				}	    						
				    				contractDetails.put(contractTemp);
				    		    }
				    		}
				    	}
				    	// An asset without contracts stores null, which checkAndSendNotification
				    	// shows as -.
				    	if(contractDetails.length() > 0){
				    			resourceDetails.put("contractDetails", contractDetails);
				    	}else{
				    			resourceDetails.put("contractDetails", null);
					    }
				    	assetList.add(resourceDetails);
					}
				}
			}	
		}
		return assetList;
	}
	
	/**
	 * Returns the active users on the escalation list of notifications whose name matches the LIKE
	 * pattern, as a JSON array string of objects with id and name, sorted by first name, or []
	 * when nothing matches. The ID is written as a quoted string.
	 */
	public String getSelectedTechniciansForNotificationType (String assetNotificationName) throws RemoteException, Exception
	{
		StringBuffer result = new StringBuffer();
		String[] joinCol1 = {"ESCALATETOID"};
		String[] joinCol2 = {"ESCALATETOID"};
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetNotification"));
		sq.addJoin(new Join("AssetNotification", "EscalateToN", joinCol1, joinCol2,Join.LEFT_JOIN));
		
		String[] joinCol4 = {"USERID"};
		String[] joinCol3 = {"USERID"};
		sq.addJoin(new Join("EscalateToN", "SDUser", joinCol4, joinCol3 ,Join.LEFT_JOIN));
		
		String[] joinCol5 = {"USER_ID"};
		
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		sq.addSelectColumn(Column.getColumn("SDUser", "STATUS"));
		sq.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
		
		 // Joins SDUser.USERID to AaaUser.USER_ID; the MDHSettings criteria below are applied on
		 // AaaUser.
		 sq.addJoin(new Join("SDUser", "AaaUser",joinCol3,joinCol5 ,Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
		sq.addSelectColumn(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONID"));
		sq.addSelectColumn(Column.getColumn("AssetNotification", "ESCALATETOID"));
				
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
				
		// The name is used as a LIKE pattern, combined with the ACTIVE status and the MDHSettings
		// user criteria.
		Criteria searchCri = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"), assetNotificationName, QueryConstants.LIKE);
		//Select only active users...
		Criteria excludeResignedMembersCriteria = new Criteria( Column.getColumn( "SDUser", "STATUS" ),"ACTIVE",QueryConstants.EQUAL );
		searchCri = searchCri.and(excludeResignedMembersCriteria);
		searchCri = searchCri.and(MDHSettings.getInstance().getUserCriteria("AaaUser"));
		sq.setCriteria(searchCri);
		                   
		DataObject useridNamesDO = DataAccessUtil.getInstance().get(sq);
		
		if (useridNamesDO != null)
		{
			Iterator usernamesitr = useridNamesDO.getRows("AaaUser");
			while (usernamesitr.hasNext())  
			{
				Row row = (Row) usernamesitr.next();
				String firstname = (String)row.get("FIRST_NAME");
//				for handling the  \ and ";
				if(firstname.contains("\\"))
				{
					firstname=firstname.replace("\\", "\\\\\\\\");
				}
				
				// Traced on the strings: replace turns each backslash into four literal
				// backslashes, and replaceAll, whose replacement text treats backslash as an
				// escape, turns each double quote into a backslash followed by the quote, so a
				// quoted nickname inside a name comes out as backslash-quote on each side.
				String dbQuote = "\\\\\\\"";
				String dsQuote = "\"";
				firstname =firstname.replaceAll(dsQuote, dbQuote);
				// Each entry is prefixed with a comma; the leading comma is cut off when the array
				// is closed.
				result.append(",{\"id\":\""+(Long)row.get("USER_ID")+"\""+",\"name\": "+ "\""+ firstname +"\"}");
			}
		}
		String resultString = "";
		if (result.toString().length() > 0) {
			// Example: two users give [ followed by the two objects joined by one comma and then
			// ], with the first comma removed by substring(1).
			resultString = "[" + result.toString().substring(1,result.toString().length())+"]";
		} else {
			resultString = "[]";
		}
		return resultString;
	}
	
	/**
	 * Returns the extra addresses of the matching notification separated by a space, a comma and
	 * three spaces, or the empty string when there are none. Example: a@x and b@y give a@x ,
	 * b@y, because the five characters of the last separator are cut off.
	 */
	public String getSelectedEmailIDsForNotificationType (String assetNotificationName) throws RemoteException, DataAccessException, Exception
	{	
		StringBuffer result = new StringBuffer();

		String[] sqJoinCol1 = {"ASSETNOTIFICATIONID"};
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetNotification"));
		sq.addJoin(new Join("AssetNotification", "AssetNotificationEmailIDs", sqJoinCol1, sqJoinCol1,Join.LEFT_JOIN));		
			
		sq.addSelectColumn(Column.getColumn("AssetNotificationEmailIDs", "EMAILID"));
		sq.addSelectColumn(Column.getColumn("AssetNotificationEmailIDs", "ASSETNOTIFICATIONEMAILID"));
		sq.addSelectColumn(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONID"));
		
		Criteria searchCri = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"), assetNotificationName, QueryConstants.LIKE);
		sq.setCriteria(searchCri);
		                   
		DataObject emailidsDO = DataAccessUtil.getInstance().get(sq);
		
		if (emailidsDO != null)
		{
			Iterator emailidsitr = emailidsDO.getRows("AssetNotificationEmailIDs");
			while (emailidsitr.hasNext()) 
			{
				Row row = (Row) emailidsitr.next();
				result.append((String)row.get("EMAILID") + " ,   ");
			}
		}
		String resultString = "";
		if (result.toString().length() > 0) {
			resultString = result.toString().substring(0, result.toString().length()-5);
		} 
		
		return resultString;
	}
	
	/**
	 * Returns ESCALATEBEFORE of the first notification whose name matches the LIKE pattern, or
	 * null when none matches.
	 */
	public Long getExpiryDaysForNotificationType(String assetNotificationName) throws RemoteException, DataAccessException, Exception
	{
		Long  result = null;
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetNotification"));
		sq.addSelectColumn(Column.getColumn("AssetNotification", "ESCALATEBEFORE"));
		
		Criteria searchCri = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"), assetNotificationName, QueryConstants.LIKE);
		sq.setCriteria(searchCri);
		sq.addSelectColumn(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONID"));
		DataObject expiryDO = DataAccessUtil.getInstance().get(sq);
		if (expiryDO.containsTable("AssetNotification")) 
		{
			Row row = expiryDO.getFirstRow("AssetNotification");
			result =(Long) row.get("ESCALATEBEFORE");
		}
		
		return result;
	}
	
	/**
	 * Loan-expiry run: when the LoanExpiryNotification row is enabled, it pages through loans
	 * still On Loan and not escalated whose extended_to is at or before the window end, then
	 * through their loaned assets that are neither returned nor escalated and end by the same
	 * limit, and mails one table per loan. A successful mail is recorded as a notification, in the
	 * loan's history, and as an in-app notification for the creator and the borrower.
	 */
	public void checkAndSendLoanExpiryNotification() throws Exception{
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),ASSET_LEASE_EXPIRY_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			Long escalateBefore  = (Long)assetNotificationRow.get("ESCALATEBEFORE");
			if(isEnabled){
				// The technician addresses are passed to every mail as a further recipient
				// argument and serve as the fallback when a loan has neither a borrower nor a
				// creator address; the string may be empty.
				String leaseExpiryTechs = fetchEmailIdsToNotify(ASSET_LEASE_EXPIRY_NOTIFICATION);
				Date now = new Date();
				now.setHours(0);now.setMinutes(0);now.setSeconds(0);
				long todaysTime = now.getTime()-now.getTime()%1000;//drop the milliseconds
				// Same window end as getAssetListForNotification, today's start plus
				// ESCALATEBEFORE + 1 days; only this upper bound is used, so loans already past
				// their date are included as well.
				escalateBefore = escalateBefore + 1;//escalating includes present day too
				long escalationPeriodEndTime = todaysTime+((escalateBefore)*24*60*60*1000);
				int start_index = 0;
				int totalCount = 0;
				JSONArray assetLoanIds = new JSONArray();
				JSONArray loans = new JSONArray();
				JSONObject list_info = new JSONObject();
				list_info.put("get_total_count", true); // No I18N
				// Page size 100 matches the step of both paging loops, with results sorted by id
				// ascending.
				list_info.put("row_count", 100); // No I18N
				list_info.put("sort_field", "id"); // No I18N
				list_info.put("sort_order", "asc"); //No I18N
				// Criteria: extended_to at or before the window end, with status On Loan and
				// is_escalated false as AND children.
				JSONObject search_cri = new JSONObject().put("field", "extended_to").put("condition", "lte").put("values", new JSONArray().put(escalationPeriodEndTime)); //No I18N
				JSONArray child_cri = new JSONArray();
				child_cri.put(new JSONObject().put("field","status").put("condition", "=").put("values","On Loan").put("logical_operator", "AND")); //No I18N
				child_cri.put(new JSONObject().put("field","is_escalated").put("condition", "=").put("values","false").put("logical_operator", "AND")); //No I18N
				search_cri.put("children",child_cri); //No I18N
				// Paging trace: start_index 0 with totalCount 0 runs the first page; if that page
				// reports 250 in total, pages at 100 and 200 follow and 300 ends the loop. A
				// missing asset_loans array or has_more_rows false stops earlier.
				for (; start_index <= totalCount; start_index += 100) {// No I18N
					list_info.put("start_index", start_index); //No I18N
					JSONObject resultJSON = AssetLoanUtil.getInstance().getAssetLoans(search_cri, list_info);
					JSONArray loansJSON = resultJSON.optJSONArray("asset_loans"); //No I18N
					if (loansJSON == null) {
						break;
					}
					for (int i = 0; i < loansJSON.length(); i++) {
						JSONObject assetLoan = loansJSON.optJSONObject(i);
						Long loanId = assetLoan.getLong("id"); //No I18N
						if (loanId != null) {
							assetLoanIds.put(loanId);
						}
						// Every loan object is kept for the mailing loop, while assetLoanIds feeds
						// the loaned-asset query.
						loans.put(assetLoan);
					}
					JSONObject resultListJSON = resultJSON.optJSONObject("list_info"); //No I18N
					Boolean has_more_rows = resultListJSON.optBoolean("has_more_rows"); //No I18N
					totalCount = resultListJSON.optInt("total_count"); //No I18N
					if (!has_more_rows) {
						break;
					}
				}
				
				JSONObject asset_list = new JSONObject();
				JSONArray loanResourceIds = new JSONArray();
				// The loaned-asset query runs only when at least one loan was found.
				if(assetLoanIds.length() > 0){
					JSONObject res_list_info = new JSONObject();
					res_list_info.put("get_total_count", true); // No I18N
					res_list_info.put("row_count", 100); // No I18N
					res_list_info.put("sort_field", "id"); // No I18N
					res_list_info.put("sort_order", "asc"); //No I18N
					JSONObject res_search_cri = new JSONObject().put("field", "end_time").put("condition", "lte").put("values", new JSONArray().put(escalationPeriodEndTime)); //No I18N
					JSONArray res_child_cri = new JSONArray();
					res_child_cri.put(new JSONObject().put("field","is_escalated").put("condition", "=").put("value",false).put("logical_operator", "AND")); //No I18N
					res_child_cri.put(new JSONObject().put("field","is_returned").put("condition", "=").put("value",false).put("logical_operator", "AND")); //No I18N
					// Restricts the assets to the loans found above, with the whole ID array as
					// the values.
					res_child_cri.put(new JSONObject().put("field","asset_loan.id").put("condition", "=").put("values",assetLoanIds).put("logical_operator", "AND")); //No I18N
					res_search_cri.put("children",res_child_cri); //No I18N
					// Counters are reset so the second paging loop starts again from index 0.
					start_index = 0;
					totalCount = 0;
					for (; start_index <= totalCount; start_index += 100) {// No I18N
						res_list_info.put("start_index", start_index); //No I18N
						JSONObject resultJSON = AssetLoanUtil.getInstance().getLoanedAssets(res_search_cri, res_list_info);
						// A null result ends the paging without error.
						if (resultJSON == null) {
							break;
						}
						JSONArray assetArray = resultJSON.optJSONArray("loaned_assets"); //No I18N
						for (int i = 0; i < assetArray.length(); i++) {
							JSONObject assetLoan = assetArray.optJSONObject(i);
							Long assetId = assetLoan.optLong("id"); //No I18N
							if (assetId != null) {
								// loanResourceIds gathers the asset IDs of every loan in this run;
								// it is the list handed to updateNotificationHistory for each
								// mailed loan.
								loanResourceIds.put(assetId);
								// Assets are grouped under their loan's ID as a string, the same
								// key the mailing loop reads with optString on id.
								String loanId = assetLoan.optJSONObject("asset_loan").optString("id"); //No I18N
								JSONArray assets = new JSONArray();
								if (asset_list.has(loanId)) {
									assets = asset_list.optJSONArray(loanId);
								}
								assets.put(assetLoan);
								asset_list.put(loanId, assets);
							}
						}
						JSONObject resultListJSON = resultJSON.optJSONObject("list_info"); //No I18N
						Boolean has_more_rows = resultListJSON.optBoolean("has_more_rows"); //No I18N
						totalCount = resultListJSON.optInt("total_count"); //No I18N
						if (!has_more_rows) {
							break;
						}
					}
				}
				// One pass per loan found; the borrower, creator and IDs are read from the loan
				// JSON itself.
				for (int i = 0; i < loans.length(); i++) {
					JSONObject loanJSON = loans.optJSONObject(i);
					String user = XSSEncoder.getInstance().encodeHTML(loanJSON.optJSONObject("loaned_to").optString("name")); //No I18N
					Long createdBy = loanJSON.optJSONObject("created_by").optLong("id"); //No I18N
					Long userId = loanJSON.optJSONObject("loaned_to").optLong("id"); //No I18N
					String techMailID = loanJSON.optJSONObject("created_by").optString("email_id"); //No I18N
					String userMailID = loanJSON.optJSONObject("loaned_to").optString("email_id"); //No I18N
					
					String loanId = loanJSON.optString("id"); //No I18N
					Long customLoanId = loanJSON.optLong("custom_id"); //No I18N
					String mailTo = "";
					// Recipients are the borrower and the creator when both have addresses, joined
					// as borrower,creator; otherwise whichever one is present; otherwise the
					// technician list.
					if(!"".equals(userMailID)){
						mailTo = userMailID;
						if(!"".equals(techMailID)){
							mailTo = mailTo.concat(",").concat(techMailID);
						}
					}else if(!"".equals(techMailID)){
						mailTo = techMailID;
					}
					if("".equals(mailTo)){
						mailTo = leaseExpiryTechs;
					}
					// Header row of the loan table: Asset Name, Product, Barcode and Loan Expiry
					// Date.
					String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
							+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
							+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td>"
							+"<td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Loan Expiry Date </span><br></td></tr>";
					JSONArray assetArray = asset_list.optJSONArray(loanId);
					// A loan with no asset left after the loaned-asset query gets no mail.
					if(assetArray!=null && assetArray.length() > 0){
						for (int asset = 0; asset < assetArray.length(); asset++) {
							JSONObject resourceDetails = assetArray.optJSONObject(asset);
							JSONObject resJSON = resourceDetails.optJSONObject("asset");  //No I18N
							String name = XSSEncoder.getInstance().encodeHTML(resJSON.optString("name")); //No I18N
							String product = XSSEncoder.getInstance().encodeHTML(resJSON.optJSONObject("product").optString("name")); //No I18N
							String barcode = XSSEncoder.getInstance().encodeHTML(resJSON.optString("barcode")); //No I18N
							String end_time = resourceDetails.optJSONObject("end_time").optString("display_value"); //No I18N
							assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + product + "<br></td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + barcode + "<br></td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + end_time + "<br></td>"
									+"</tr>";
						}
						assetDetails = assetDetails + "</tbody></table>";
						// Content and subject templates are read per loan, so each loan starts
						// from unfilled templates.
						String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(ASSET_LEASE_EXPIRY_NOTIFICATION,"CONTENT");
						String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(ASSET_LEASE_EXPIRY_NOTIFICATION,"SUBJECT");
						// Loan, Assets and User are filled in both the content and the subject;
						// the borrower's name was HTML-encoded when read.
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, customLoanId, "Loan");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, user, "User");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, customLoanId, "Loan");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, user, "User");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");
						
						// Name parts default to - when the user lookup fails; the failure is only
						// logged.
						String firstName="-";
						String lastName="-";
						String middleName="-";
						JSONObject userJSON=null;
						try {
							userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception while trying to get user details for :"+userId,e);
						}
						if(userJSON!=null){
							firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
							middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
							lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N
						}
						// FirstName, MiddleName and LastName are filled from the user record in
						// both content and subject.
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
						
						try{
							// new Long(loanId) parses the string ID, so a non-numeric ID throws
							// NumberFormatException, which the catch below logs.
							String message = NotificationFactory.getInstance().sendMailNotification(null,mailTo,subToUser,mesgToUser,leaseExpiryTechs,"text/html",null,null,null,null,null,"Loan",new Long(loanId), true);
							if(message != null){
								Long notificationId = NotificationFactory.getInstance().populateNotificationTable(null, null, subToUser, mesgToUser, ASSET_LEASE_EXPIRY_NOTIFICATION, message, mailTo, leaseExpiryTechs,null,null,"Loan");
								AssetLoanUtil.getInstance().updateNotificationHistory(ASSET_LEASE_EXPIRY_NOTIFICATION, new Long(loanId), loanResourceIds,true,notificationId);
								DataObject notifDO = ResourcesUtil.getInstance().constructDataObject();
								// In-app notification: one DynamicNotifications row owned by the
								// system user plus UserNotifications rows that take its
								// DYNAMICNOTIFICATIONID, all added by the single add call below.
								Row notifyRow = new Row("DynamicNotifications");
								notifyRow.set("MODULEID", loanId);
								notifyRow.set("CUSTOMID", customLoanId);
								notifyRow.set("MODULE", "Loan");
								notifyRow.set("NOTIFY_TIME", System.currentTimeMillis());
								notifyRow.set("NOTIFY_TYPE", "Loan-Expired");
								notifyRow.set("OWNERID", ServiceDeskUtil.getInstance().getSystemUser());
								notifDO.addRow(notifyRow);
								Row users_notifyRow = new Row("UserNotifications");
								users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
								users_notifyRow.set("USERID", createdBy);
								users_notifyRow.set("ISREAD", false);
								notifDO.addRow(users_notifyRow);
								// The borrower gets a second UserNotifications row only when not
								// also the creator, so one person is not listed twice.
								if(!createdBy.equals(userId)){
									users_notifyRow = new Row("UserNotifications");
									users_notifyRow.set("DYNAMICNOTIFICATIONID", notifyRow.get("DYNAMICNOTIFICATIONID"));
									users_notifyRow.set("USERID", userId);
									users_notifyRow.set("ISREAD", false);
									notifDO.addRow(users_notifyRow);
								}
								DataObject addedDO = ResourcesUtil.getInstance().add(notifDO);
								// The added DataObject is pushed, and the user notification cache
								// is updated only when it contains DynamicNotifications rows.
								NotificationActionInvoker.getInstance().pushNotification(addedDO);
								if(addedDO.containsTable("DynamicNotifications")){
									NotificationOperationHandler.getInstance().updateUserNotificationsCache(addedDO);
								}
							}else{
								logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sentNotify_AssetLoan");			
							}
						}catch(Exception e){
							logger.log(Level.SEVERE, "Exception while trying to send Loan Expiry Notification to users",e);
						}	
					}
				}
			}		
		}
	}
	
	/**
	 * Mails the user about the asset given by resourceId using the DeAssignOwnerNotification
	 * template and returns the ID of the recorded notification. Null is returned when the setting
	 * is missing or off, when the user or asset lookup fails, when the user JSON has no email_id
	 * key, or when the mail is not sent.
	 */
	public Long notifyDeAssignOwnerInfo(Long resourceId, Long userId) throws Exception{
		Long notificationId = null;
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),DE_ASSIGN_OWNER_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			if(isEnabled){
				JSONObject assetJSON = null;
				JSONObject userJSON = null;
				try {
					// User and asset are read through SDPAPIUtil; a failure in either leaves its
					// JSON null and is logged and written to the error log.
					userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
					assetJSON = SDPAPIUtil.getJSONObjectForEntity("asset", resourceId, EntityOperation.GET, null, null, true, null);//No I18N
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while trying to get asset list for assign owner notification",e);
					try {
						ServiceDeskUtil.getInstance().populateErrorLog("Asset", e.getMessage(), "");
					} catch (Exception se) {
						logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, on failing to send notification Notify_AssetLoan",se);
					}
				}
				if(assetJSON != null && userJSON != null 
						&& userJSON.has("email_id")  //No I18N
						&& userJSON.optString("email_id") != null){ //No I18N
					// Content and subject templates are read only after both lookups succeeded.
					String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(DE_ASSIGN_OWNER_NOTIFICATION,"CONTENT");
					String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(DE_ASSIGN_OWNER_NOTIFICATION,"SUBJECT");
					try{
						String user_mail = userJSON.optString("email_id"); //No I18N
						String user = XSSEncoder.getInstance().encodeHTML(userJSON.optString("name"));
						// The department name is empty when the user JSON has no department
						// object.
						String dept = userJSON.optJSONObject("department") != null ? XSSEncoder.getInstance().encodeHTML(userJSON.optJSONObject("department").optString("name")) : ""; //No I18N
						// Single-row HTML table for the one asset, with each value HTML-encoded.
						String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
								+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
								+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td></tr>";
	
						String name = XSSEncoder.getInstance().encodeHTML(assetJSON.optString("name")); //No I18N
						String product = XSSEncoder.getInstance().encodeHTML(assetJSON.optJSONObject("product").optString("name")); //No I18N
						String barcode = XSSEncoder.getInstance().encodeHTML(assetJSON.optString("barcode")); //No I18N
						
						assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
								+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + product + "<br></td>"
								+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + barcode + "<br></td>"
								+"</tr>";
						
						assetDetails = assetDetails + "</tbody></table>";
						
						// Assets, User and Department are filled in both content and subject, then
						// FirstName, MiddleName and LastName from the same user JSON.
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, user, "User");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, dept, "Department");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, user, "User");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, dept, "Department");

						String firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
						String middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
						String lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N

						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
						try{
							// A null message ID means the mail was not sent and no notification is
							// recorded, leaving the return value null.
							String message = NotificationFactory.getInstance().sendMailNotification(user_mail,subToUser,mesgToUser,null,"text/html");
							if(message != null){
								notificationId = NotificationFactory.getInstance().populateNotificationTable(userId, null, subToUser, mesgToUser, DE_ASSIGN_OWNER_NOTIFICATION, message, user_mail, null,null,null,"Loan");
							}else{
								logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sent to Notify_AssetLoan");			
							}
						}catch(Exception e){
							logger.log(Level.SEVERE, "Exception while trying to send Notify_Extend_Loan notify users",e);
						}
					}catch(Exception fe){
						logger.log(Level.SEVERE, "Exception while fetching EmailIDs to notify Notify_Extend_Loan notification. ",fe);
					}
				}
			}
		}
		return notificationId;
	}
	
	/**
	 * Same flow as notifyDeAssignOwnerInfo for AssignOwnerNotification, but for several assets:
	 * one mail to the user with a table row per asset, and the notification ID, or null, returned.
	 * The mail is skipped when the asset search returns nothing.
	 */
	public Long notifyAssignOwnerInfo(Long[] resourceIds, Long userId) throws Exception{
		Long notificationId = null;
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),ASSIGN_OWNER_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			if(isEnabled){
				JSONArray assetsJSON = null;
				JSONObject userJSON = null;
				try {
					userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
					JSONObject search_criteria = new JSONObject();
					search_criteria.put("field", "id"); //No I18N
					search_criteria.put("condition", "="); //No I18N
					// Searches assets by id against the whole array and asks only for name,
					// product and barcode.
					search_criteria.put("values", resourceIds); //No I18N
					JSONArray fieldsReq = new JSONArray().put("name").put("product").put("barcode"); //No I18N
					assetsJSON = SDPAPIUtil.getJSONArrayForEntity("asset", search_criteria, fieldsReq, null, null, true, false);//No I18N
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while trying to get asset list for assign owner notification",e);
					try {
						ServiceDeskUtil.getInstance().populateErrorLog("Asset", e.getMessage(), "");
					} catch (Exception se) {
						logger.log(Level.SEVERE,"Exception while trying to populateErrorLog, on failing to send notification Notify_AssetLoan",se);
					}
				}
				// Requires at least one asset found and a user JSON with an email_id key.
				if(assetsJSON != null && userJSON != null && assetsJSON.length() > 0
						&& userJSON.has("email_id")  //No I18N
						&& userJSON.optString("email_id") != null){ //No I18N
					String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(ASSIGN_OWNER_NOTIFICATION,"CONTENT");
					String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(ASSIGN_OWNER_NOTIFICATION,"SUBJECT");
					try{
						String user_mail = userJSON.optString("email_id"); //No I18N
						String user = XSSEncoder.getInstance().encodeHTML(userJSON.optString("name"));
						String dept = userJSON.optJSONObject("department") != null ? XSSEncoder.getInstance().encodeHTML(userJSON.optJSONObject("department").optString("name")) : ""; //No I18N
						String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
								+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
								+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td></tr>";
						// One table row per returned asset, each value HTML-encoded.
						for (int i = 0; i < assetsJSON.length(); i++) {
							JSONObject assetJSON = assetsJSON.optJSONObject(i);
							String name = XSSEncoder.getInstance().encodeHTML(assetJSON.optString("name")); //No I18N
							String product = XSSEncoder.getInstance().encodeHTML(assetJSON.optJSONObject("product").optString("name")); //No I18N
							String barcode = XSSEncoder.getInstance().encodeHTML(assetJSON.optString("barcode")); //No I18N
							
							assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + product + "<br></td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + barcode + "<br></td>"
									+"</tr>";
						}
						assetDetails = assetDetails + "</tbody></table>";
						
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, user, "User");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, dept, "Department");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, user, "User");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, dept, "Department");

						String firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
						String middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
						String lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N

						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
						try{
							// Sent as HTML to the user's address; only a non-null message ID leads
							// to a recorded notification.
							String message = NotificationFactory.getInstance().sendMailNotification(user_mail,subToUser,mesgToUser,null,"text/html");
							if(message != null){
								notificationId = NotificationFactory.getInstance().populateNotificationTable(userId, null, subToUser, mesgToUser, ASSIGN_OWNER_NOTIFICATION, message, user_mail, null,null,null,"Loan");
							}else{
								logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sentNotify_AssetLoan");			
							}
						}catch(Exception e){
							logger.log(Level.SEVERE, "Exception while trying to send Notify_Extend_Loan notify users",e);
						}
					}catch(Exception fe){
						logger.log(Level.SEVERE, "Exception while fetching EmailIDs to notify Notify_Extend_Loan notification. ",fe);
					}
				}
			}
		}
		return notificationId;
	}
	
	/**
	 * Mails the borrower of a new loan with the NewLoanNotification template, listing the loan's
	 * assets and filling Loan, Assets, User, From and To; on success the notification is recorded
	 * and added to the loan's history. Nothing happens when the setting is off or the loan JSON is
	 * null or lacks loaned_to.
	 */
	public void notifyNewLoanInfo(JSONObject loanJSON) throws Exception{
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),NEW_LOAN_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			// ISENABLED is tested together with the loan JSON checks before any field is read.
			if(isEnabled && loanJSON != null && loanJSON.has("loaned_to")){ //No I18N
				Long loanId = loanJSON.optLong("id"); //No I18N
				Long customLoanId = loanJSON.optLong("custom_id"); //No I18N
				String emailId = loanJSON.optJSONObject("loaned_to").optString("email_id"); //No I18N
				if(emailId != ""){
					String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(NEW_LOAN_NOTIFICATION,"CONTENT");
					String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(NEW_LOAN_NOTIFICATION,"SUBJECT");
					try{
						String user = XSSEncoder.getInstance().encodeHTML(loanJSON.optJSONObject("loaned_to").optString("name")); //No I18N
						Long userId = loanJSON.optJSONObject("loaned_to").optLong("id"); //No I18N
						// From and To are the display values of start_time and extended_to.
						String from = loanJSON.optJSONObject("start_time").optString("display_value"); //No I18N
						String to = loanJSON.optJSONObject("extended_to").optString("display_value"); //No I18N
						String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
								+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
								+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td></tr>";
						// Each loaned asset contributes one row with its name, product and
						// barcode, whatever its returned state.
						JSONArray assetArray = loanJSON.optJSONArray("loaned_assets");
						for (int i=0;i<assetArray.length();i++) {
							JSONObject resourceDetails = assetArray.optJSONObject(i).optJSONObject("asset");
							String name = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("name")); //No I18N
							String product = XSSEncoder.getInstance().encodeHTML(resourceDetails.optJSONObject("product").optString("name")); //No I18N
							String barcode = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("barcode")); //No I18N
							
							assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + product + "<br></td>"
									+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + barcode + "<br></td>"
									+"</tr>";
						}
						assetDetails = assetDetails + "</tbody></table>";
						
						// Loan takes the custom loan number, not the internal ID that the history
						// update uses.
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, customLoanId, "Loan");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, user, "User");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, from, "From");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, to, "To");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, customLoanId, "Loan");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, user, "User");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, from, "From");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, to, "To");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");

						String firstName="-";
						String lastName="-";
						String middleName="-";
						JSONObject userJSON=null;
						// The user lookup only supplies the name parts; its failure keeps them at
						// -.
						try {
							userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception while trying to get user details for :"+userId,e);
						}
						if(userJSON!=null){
							firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
							middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
							lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N
						}
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
						try{
							String message = NotificationFactory.getInstance().sendMailNotification(emailId,subToUser,mesgToUser,null,"text/html");
							if(message != null){
								Long notificationId = NotificationFactory.getInstance().populateNotificationTable(userId, null, subToUser, mesgToUser, NEW_LOAN_NOTIFICATION, message, emailId, null,null,null,"Loan");
								// The history update runs only when a notification ID came back.
								if(notificationId != null){
									AssetLoanUtil.getInstance().updateNotificationHistory(NEW_LOAN_NOTIFICATION, loanId, null,false,notificationId);
								}
							}else{
								logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sentNotify_AssetLoan");			
							}
						}catch(Exception e){
							logger.log(Level.SEVERE, "Exception while trying to send Notify_AssetLoan notify users",e);
						}
					}catch(Exception fe){
						logger.log(Level.SEVERE, "Exception while fetching EmailIDs to notify Notify_AssetLoan notification. ",fe);
					}
				}
			}
		}
	}
	/**
	 * Extension mail for one loan with the ExtendLoanNotification template; only assets not marked
	 * returned are listed, and ExtendedTime takes extended_to. The loan id is read with getLong,
	 * so a loan JSON without id throws before any mail is built.
	 */
	public void notifyExtendLoanInfo(JSONObject loanJSON) throws Exception{
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),EXTEND_LOAN_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			// Same guards as notifyNewLoanInfo: enabled setting, non-null loan JSON, and a
			// loaned_to object.
			if(isEnabled && loanJSON != null && loanJSON.has("loaned_to")){ //No I18N
				Long loanId = loanJSON.getLong("id"); //No I18N
				Long customLoanId = loanJSON.optLong("custom_id"); //No I18N
				String emailId = loanJSON.optJSONObject("loaned_to").optString("email_id"); //No I18N
				if(emailId != ""){
					String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(EXTEND_LOAN_NOTIFICATION,"CONTENT");
					String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(EXTEND_LOAN_NOTIFICATION,"SUBJECT");
					try{
						String user = XSSEncoder.getInstance().encodeHTML(loanJSON.optJSONObject("loaned_to").optString("name")); //No I18N
						Long userId = loanJSON.optJSONObject("loaned_to").optLong("id"); //No I18N
						String to = loanJSON.optJSONObject("extended_to").optString("display_value"); //No I18N
						// Header row of Asset Name, Product and Barcode; rows follow for the
						// unreturned assets.
						String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
								+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
								+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td></tr>";
						JSONArray assetArray = loanJSON.optJSONArray("loaned_assets");
						// A loan with an empty loaned_assets array gets no mail.
						if(assetArray.length() > 0){
							for (int i=0;i<assetArray.length();i++) {
								JSONObject resourceDetails = assetArray.optJSONObject(i).optJSONObject("asset");
								String name = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("name")); //No I18N
								String product = XSSEncoder.getInstance().encodeHTML(resourceDetails.optJSONObject("product").optString("name")); //No I18N
								String barcode = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("barcode")); //No I18N
								// optBoolean gives false when is_returned is absent, so such
								// assets are listed.
								Boolean is_returned = assetArray.optJSONObject(i).optBoolean("is_returned"); //No I18N
								if(!is_returned){
									assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
											+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + product + "<br></td>"
											+"<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + barcode + "<br></td>"
											+"</tr>";
								}
							}
							assetDetails = assetDetails + "</tbody></table>";
							
							// Loan, Assets, User and ExtendedTime are filled in both the content
							// and the subject.
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, customLoanId, "Loan");
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, user, "User");
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, to, "ExtendedTime");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, customLoanId, "Loan");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, user, "User");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, to, "ExtendedTime");

							String firstName="-";
							String lastName="-";
							String middleName="-";
							JSONObject userJSON=null;
							try {
								userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
							} catch (Exception e) {
								logger.log(Level.SEVERE, "Exception while trying to get user details for :"+userId,e);
							}
							if(userJSON!=null){
								firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
								middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
								lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N
							}
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
							mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
							subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
							try{
								// Sent as HTML to the borrower; a non-null message ID leads to the
								// notification record and then the history update.
								String message = NotificationFactory.getInstance().sendMailNotification(emailId,subToUser,mesgToUser,null,"text/html");
								if(message != null){
									Long notificationId = NotificationFactory.getInstance().populateNotificationTable(userId, null, subToUser, mesgToUser, EXTEND_LOAN_NOTIFICATION, message, emailId, null,null,null,"Loan");
									if(notificationId != null){
										AssetLoanUtil.getInstance().updateNotificationHistory(EXTEND_LOAN_NOTIFICATION, loanId, null,false,notificationId);
									}
								}else{
									logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sentNotify_AssetLoan");			
								}
							}catch(Exception e){
								logger.log(Level.SEVERE, "Exception while trying to send Notify_Extend_Loan notify users",e);
							}
						}
					}catch(Exception fe){
						logger.log(Level.SEVERE, "Exception while fetching EmailIDs to notify Notify_Extend_Loan notification. ",fe);
					}
				}
			}
		}
	}
	/**
	 * Extension mail for loaned assets passed in one by one: entries with an asset_loan are
	 * grouped by loan ID, then one mail per loan lists that loan's assets. Borrower, address, user
	 * ID and ExtendedTime come from the last asset in each group, whose end_time is used.
	 */
	public void notifyAssetLoanExtendInfo(JSONArray resources) throws Exception{
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),EXTEND_LOAN_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			if(isEnabled){
				JSONObject notifications = new JSONObject();
				// Grouping collects each asset entry under its loan ID in a JSONObject keyed by
				// that ID string.
				if(resources.length() > 0 ){
					for(int i=0;i<resources.length();i++){
						JSONObject resLoanJSON = resources.optJSONObject(i);
						if(resLoanJSON != null && resLoanJSON.optJSONObject("asset_loan").optJSONObject("loaned_to").optString("email_id") != null){//No I18N
							JSONObject loanJSON = resLoanJSON.optJSONObject("asset_loan");//No I18N
							String emailId = loanJSON.optJSONObject("loaned_to").optString("email_id");//No I18N
							String loanId=loanJSON.optString("id");//No I18N
							if(emailId != "" && loanId != null){
								JSONArray assets = new JSONArray();
								// The group array is fetched, appended to and put back under the
								// loan ID.
								if(notifications.has(loanId)){
									assets = notifications.optJSONArray(loanId);
								}
								assets.put(resLoanJSON);
								notifications.put(loanId, assets);
							}
						}
					}
				}
				// One mail per loan ID collected above.
				Iterator itr = notifications.keys();
				while(itr.hasNext()){
					String loanId = (String)itr.next();
					String toAddress = null;
					Long userId = null;
					String to = null;
					String user = null;
					Long customLoanId = null;
					JSONArray assetIds = new JSONArray();
					String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
							+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
							+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td></tr>";
					// Templates are read fresh for each loan, so values filled for one loan never
					// carry into the next.
					String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(EXTEND_LOAN_NOTIFICATION,"CONTENT");
					String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(EXTEND_LOAN_NOTIFICATION,"SUBJECT");
					JSONArray assets = notifications.optJSONArray(loanId);
					if(assets.length() > 0){
						for(int i=0;i<assets.length();i++){
							JSONObject resLoanJSON = assets.optJSONObject(i);
							// The group's asset IDs go to the loan's history after a successful
							// send.
							assetIds.put(resLoanJSON.optLong("id"));//No I18N
							JSONObject loanJSON = resLoanJSON.optJSONObject("asset_loan");//No I18N
							user = XSSEncoder.getInstance().encodeHTML(loanJSON.optJSONObject("loaned_to").optString("name"));//No I18N
							toAddress = loanJSON.optJSONObject("loaned_to").optString("email_id");//No I18N
							userId = loanJSON.optJSONObject("loaned_to").optLong("id");//No I18N
							to = resLoanJSON.optJSONObject("end_time").optString("display_value");//No I18N
							customLoanId = loanJSON.optLong("custom_id");//No I18N
							JSONObject resourceDetails = resLoanJSON.optJSONObject("asset");
							String name = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("name"));//No I18N
							String product = XSSEncoder.getInstance().encodeHTML(resourceDetails.optJSONObject("product").optString("name"));//No I18N
							String barcode = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("barcode"));//No I18N
							assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
											+"<td style=\"vertical-align: center;text-align:center;width: 10%;\">" + product + "<br></td>"
											+"<td style=\"vertical-align: center;text-align:center;width: 10%;\">" + barcode + "<br></td>"
											+"</tr>";
						}
						assetDetails = assetDetails + "</tbody></table>";
						
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, customLoanId, "Loan");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, user, "User");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, to, "ExtendedTime");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, customLoanId, "Loan");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, user, "User");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, to, "ExtendedTime");
	

						String firstName="-";
						String lastName="-";
						String middleName="-";
						JSONObject userJSON=null;
						try {
							userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
						} catch (Exception e) {
							logger.log(Level.SEVERE, "Exception while trying to get user details for :"+userId,e);
						}
						if(userJSON!=null){
							firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
							middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
							lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N
						}
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
						mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
						subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
						try{
							// Sent as HTML to the address taken from the group's last asset.
							String message = NotificationFactory.getInstance().sendMailNotification(toAddress,subToUser,mesgToUser,null,"text/html");
							if(message != null){
								Long notificationId = NotificationFactory.getInstance().populateNotificationTable(userId, null, subToUser, mesgToUser, EXTEND_LOAN_NOTIFICATION, message, user, null,null,null,"Loan");
								if(notificationId != null){
									AssetLoanUtil.getInstance().updateNotificationHistory(EXTEND_LOAN_NOTIFICATION, new Long(loanId), assetIds,false,notificationId);
								}
							}else{
								logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sentNotify_AssetLoan");			
							}
						}catch(Exception e){
							logger.log(Level.SEVERE, "Exception while trying to send Notify_AssetLoan notify users",e);
						}
					}
				}
			}
		}
	}
	/**
	 * Return mail: assets passed in are grouped by the borrower's name, collecting the assets and
	 * the distinct custom loan numbers; one mail per name then lists all returned assets, and the
	 * Loan variable gets the array of loan numbers. Borrowers with equal names share one group,
	 * and the address, user ID, From and To come from the group's last asset.
	 */
	public void notifyReturnAssets(JSONArray resources) throws Exception{
		Criteria assetNotificationCriteria = new Criteria(Column.getColumn("AssetNotification", "ASSETNOTIFICATIONNAME"),RETURN_ASSET_NOTIFICATION, QueryConstants.EQUAL);
		DataObject assetNotificationDO = ResourcesUtil.getInstance().get("AssetNotification",assetNotificationCriteria);
		if(assetNotificationDO.containsTable("AssetNotification")){
			Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
			Boolean isEnabled = (Boolean)assetNotificationRow.get("ISENABLED");
			if(isEnabled){
				JSONObject notifications = new JSONObject();
				// Entries without an asset_loan JSON object or without a usable address are left
				// out of the grouping.
				if(resources.length() > 0 ){
					for(int i=0;i<resources.length();i++){
						JSONObject resLoanJSON = resources.optJSONObject(i);
						if(resLoanJSON != null && resLoanJSON.optJSONObject("asset_loan").optJSONObject("loaned_to").optString("email_id") != null){//No I18N
							JSONObject loanJSON = resLoanJSON.optJSONObject("asset_loan");//No I18N
							String emailId = loanJSON.optJSONObject("loaned_to").optString("email_id");//No I18N
							String user = loanJSON.optJSONObject("loaned_to").optString("name");//No I18N
							Long customLoanId = loanJSON.optLong("custom_id");//No I18N
							if(emailId != "" && user != null){
								JSONArray assets = new JSONArray();
								JSONArray loans = new JSONArray();
								// An existing group's arrays are reused and extended, and the
								// group object is rebuilt around them below.
								if(notifications.has(user)){
									if(notifications.optJSONObject(user).has("assets")){//No I18N
										assets = notifications.optJSONObject(user).optJSONArray("assets");//No I18N
									}
									if(notifications.optJSONObject(user).has("loans")){//No I18N
										loans = notifications.optJSONObject(user).optJSONArray("loans");//No I18N
									}
								}
								assets.put(resLoanJSON);
								// loans holds custom loan numbers for display, and the check
								// compares them with customLoanId.
								Boolean isAddLoan = true;
								for (int j=0;j<loans.length();j++ ) {
									// Example: assets from loans 7, 7 and 9 leave loans as [7, 9].
									if(customLoanId.equals(loans.optLong(j))){
										isAddLoan = false;
									}
								}
								if(isAddLoan){
									loans.put(customLoanId);
								}
								notifications.put(user, new JSONObject().put("assets", assets).put("loans", loans));//No I18N
							}
						}
					}
				}
				// One mail per borrower name collected above.
				Iterator itr = notifications.keys();
				while(itr.hasNext()){
					String userName = (String)itr.next();
					String toAddress = null;
					Long userId = null;
					String from = null;
					String to = null;
					JSONArray assetIds = new JSONArray();
					ArrayList userLoanIds = new ArrayList();
					String assetDetails = "<table style=\" border-collapse:collapse; \" width=\"70%\" border=\"1\" cellpadding=\"10\" cellspacing=\"0\" >"
							+"<tbody><tr><td style=\"text-align: Left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td><td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Product </span><br></td>"
							+" <td style=\"text-align: left; background:#f7f7f7;\"><span style=\"font-weight: bold;\">Barcode </span><br></td></tr>";
					String mesgToUser = NotificationFactory.getInstance().getNotificationConfigEntry(RETURN_ASSET_NOTIFICATION,"CONTENT");
					String subToUser = NotificationFactory.getInstance().getNotificationConfigEntry(RETURN_ASSET_NOTIFICATION,"SUBJECT");
					JSONArray assets = notifications.optJSONObject(userName).optJSONArray("assets");//No I18N
					JSONArray loans = notifications.optJSONObject(userName).optJSONArray("loans");//No I18N
					// Every asset of the group adds a table row and its ID to assetIds.
					for(int i=0;i<assets.length();i++){
						JSONObject resLoanJSON = assets.optJSONObject(i);
						assetIds.put(resLoanJSON.optLong("id"));//No I18N
						JSONObject loanJSON = resLoanJSON.optJSONObject("asset_loan");//No I18N
						Long assetLoanId = loanJSON.optLong("id");//No I18N
						// userLoanIds holds the distinct internal loan IDs of the group, used for
						// the history updates after the mail.
						if(!userLoanIds.contains(assetLoanId)){
							userLoanIds.add(assetLoanId);
						}
						// The group key is replaced by the HTML-encoded name, which fills User and
						// is recorded in the notification table.
						userName = XSSEncoder.getInstance().encodeHTML(loanJSON.optJSONObject("loaned_to").optString("name"));//No I18N
						toAddress = loanJSON.optJSONObject("loaned_to").optString("email_id");//No I18N
						userId = loanJSON.optJSONObject("loaned_to").optLong("id");//No I18N
						from = resLoanJSON.optJSONObject("start_time").optString("display_value");//No I18N
						to = resLoanJSON.optJSONObject("end_time").optString("display_value");//No I18N
						JSONObject resourceDetails = resLoanJSON.optJSONObject("asset");
						String name = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("name"));//No I18N
						String product = XSSEncoder.getInstance().encodeHTML(resourceDetails.optJSONObject("product").optString("name"));//No I18N
						String barcode = XSSEncoder.getInstance().encodeHTML(resourceDetails.optString("barcode"));//No I18N
						assetDetails = assetDetails + "<tr>" + "<td style=\"vertical-align: center;text-align:left;width: 15%;\">" + name + "</td>"
										+"<td style=\"vertical-align: center;text-align:center;width: 10%;\">" + product + "<br></td>"
										+"<td style=\"vertical-align: center;text-align:center;width: 10%;\">" + barcode + "<br></td>"
										+"</tr>";
					}
					assetDetails = assetDetails + "</tbody></table>";
					
					// Loan receives the JSONArray of custom loan numbers; how it is rendered is up
					// to replaceNotificationVariable.
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, loans, "Loan");
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, assetDetails, "Assets");
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, userName, "User");
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, from, "From");
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, to, "To");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, loans, "Loan");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, userName, "User");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, from, "From");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, to, "To");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, assetDetails, "Assets");
					
					String firstName="-";
					String lastName="-";
					String middleName="-";
					JSONObject userJSON=null;
					try {
						userJSON = SDPAPIUtil.getJSONObjectForEntity("user", userId, EntityOperation.GET, null, null, true, null);//No I18N
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Exception while trying to get user details for :"+userId,e);
					}
					if(userJSON!=null){
						firstName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("first_name"));//No I18N
						middleName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("middle_name"));//No I18N
						lastName=XSSEncoder.getInstance().encodeHTML(userJSON.optString("last_name"));//No I18N
					}
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, firstName, "FirstName");
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, middleName, "MiddleName");
					mesgToUser = StringUtil.getInstance().replaceNotificationVariable(mesgToUser, lastName, "LastName");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, firstName, "FirstName");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, middleName, "MiddleName");
					subToUser = StringUtil.getInstance().replaceNotificationVariable(subToUser, lastName, "LastName");
					try{
						// Sent as HTML to the address of the group's last asset.
						String message = NotificationFactory.getInstance().sendMailNotification(toAddress,subToUser,mesgToUser,null,"text/html");
						if(message != null){
							Long notificationId = NotificationFactory.getInstance().populateNotificationTable(userId, null, subToUser, mesgToUser, RETURN_ASSET_NOTIFICATION, message, userName, null,null,null,"Loan");
							if(notificationId != null){
								// Each successful mail writes history for every loan of this
								// borrower with this borrower's asset IDs.
								for (int i=0; i<userLoanIds.size(); i++) {
									Long loanId = (Long)userLoanIds.get(i);
									AssetLoanUtil.getInstance().updateNotificationHistory(RETURN_ASSET_NOTIFICATION, loanId, assetIds,false,notificationId);
								}
							}
						}else{
							logger.log(Level.SEVERE, "Mail Box disabled for some mailIDs and so Message is not sentNotify_AssetLoan");			
						}
					}catch(Exception e){
						logger.log(Level.SEVERE, "Exception while trying to send Notify_AssetLoan notify users",e);
					}
				}
			}
		}
	}

	/**
	 * The stock alert of AssetReplenishmentNotificationTask: for each site, one mail to the users
	 * of the notification's escalation (NotificationContent notifyThresholdCountCrossover, its
	 * $Site and $Replenishments) listing the product types and products whose assets in store fell
	 * below their threshold (each row's cells as the task wrote them); the replenishments given are
	 * then marked as notified. With no one to notify nothing is sent or marked.
	 */
	public void sendReplenishmentNotifications(HashMap<Long, ArrayList<HashMap<Long, String>>> replenishmentInfo, Object[] replenishmentIds) throws Exception {
		// Settings come from the NotificationContent row of type notifyThresholdCountCrossover;
		// its first row supplies ESCALATETOID, SUBJECT and CONTENT.
		DataObject contentDO = ResourcesUtil.getInstance().get("NotificationContent",
				new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), "notifyThresholdCountCrossover", QueryConstants.EQUAL));
		Long escalateToId = (Long) contentDO.getFirstValue("NotificationContent", "ESCALATETOID");
		String toAddress = null;
		if (escalateToId != null) {
			// Addresses are the values of the map returned by getUsersToNofity for E-Mail, joined
			// with commas, such as a@x,b@y.
			Iterator mailIds = NotificationFactory.getInstance().getUsersToNofity(escalateToId, "E-Mail").values().iterator();
			while (mailIds.hasNext()) {
				String mailId = (String) mailIds.next();
				toAddress = toAddress == null ? mailId : toAddress + "," + mailId;
			}
		}
		// toAddress stays null when there is no escalation ID or the returned map has no values.
		if (toAddress == null) {
			logger.log(Level.INFO, "No one to notify of the replenishments {0}", replenishmentInfo.keySet());
			return;
		}
		String subject = (String) contentDO.getFirstValue("NotificationContent", "SUBJECT");
		String content = (String) contentDO.getFirstValue("NotificationContent", "CONTENT");
		for (Map.Entry<Long, ArrayList<HashMap<Long, String>>> site : replenishmentInfo.entrySet()) {
			// A null site key, or a site whose name lookup returns null, is shown as Not
			// associated to any site.
			String siteName = site.getKey() == null ? null : ServiceDeskUtil.getInstance().getSiteName(site.getKey());
			if (siteName == null) {
				siteName = "Not associated to any site";
			}
			StringBuffer table = new StringBuffer("<table style=\"border-collapse:collapse;\" width=\"70%\" cellpadding=\"8\"><tr>"
					+ "<td style=\"font-weight:bold;background:#f7f7f7;\">Product Type</td><td style=\"font-weight:bold;background:#f7f7f7;\">Product</td>"
					+ "<td style=\"font-weight:bold;background:#f7f7f7;\">Threshold Count</td><td style=\"font-weight:bold;background:#f7f7f7;\">In Store</td></tr>");
			for (HashMap<Long, String> replenishment : site.getValue()) {
				// Each value is already a run of table cells and is wrapped in a row as it stands,
				// without encoding.
				for (String cells : replenishment.values()) {
					table.append("<tr>").append(cells).append("</tr>");
				}
			}
			table.append("</table>");
			// The site name is HTML-encoded for the body but goes into the subject as it is.
			String mesg = StringUtil.getInstance().replaceNotificationVariable(content, XSSEncoder.getInstance().encodeHTML(siteName), "Site");
			// The StringBuffer itself is passed as the Replenishments value.
			mesg = StringUtil.getInstance().replaceNotificationVariable(mesg, table, "Replenishments");
			String sub = StringUtil.getInstance().replaceNotificationVariable(subject, siteName, "Site");
			// One mail per site; an exception from a send leaves the method before the marking
			// below.
			NotificationFactory.getInstance().sendMailNotification(toAddress, sub, mesg, null, "text/html");
		}
		// All given IDs are marked in one update after every site was mailed; with three sites
		// that means three mails followed by one update.
		UpdateQuery notified = new UpdateQueryImpl("AssetReplenishments");
		notified.setCriteria(new Criteria(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"), replenishmentIds, QueryConstants.IN));
		notified.setUpdateColumn("ISNOTIFICATIONSENT", Boolean.TRUE);
		ResourcesUtil.getInstance().update(notified);
	}
}
