/*
 * Keeps notification templates from the NotificationContent table, with their recipient lists, and
 * fills template placeholders with record values. updateNotificationCache loads every
 * NotificationContent row into two in-memory maps keyed by NOTIFICATIONTYPE. Each row is merged
 * with the AaaUser rows reached through EscalateToN by its ESCALATETOID, and a
 * NOTIFICATION_CONTENT_CACHE marker in FDCacheUtil guards the reload. isNotificationEnabled and
 * getNotificationDetails call it first, so the maps are filled before they are read. The add and
 * update methods write NotificationContent, EscalateToMediator and EscalateToN rows through the
 * persistence service. The getReplaceListFor methods return column, table and placeholder triples
 * for getReplacedString, while replaceLink, replaceNotificationString and relativeToAbsoluteURL
 * rewrite other parts of a message.
 */
package com.adventnet.facilities.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class FDNotificationUtil {
	static Logger		logger			= Logger.getLogger(FDNotificationUtil.class
												.getName());

	/**
	 * Shared instance, created on the first getInstance call; the two cache maps below are
	 * instance fields, so callers share them only by going through getInstance.
	 */
	private static FDNotificationUtil notifyUtil	= null;

	/**
	 * Maps each NOTIFICATIONTYPE to a DataObject holding its NotificationContent row plus, when it
	 * has recipients, their AaaUser and EscalateToN rows; replaced as a whole by
	 * updateNotificationCache.
	 */
	private HashMap									notificationDetails	= null;
	/**
	 * Maps each NOTIFICATIONTYPE to its ISENABLED Boolean, filled in the same pass as
	 * notificationDetails.
	 */
	private HashMap 								notificationStatus = null;

	public static FDNotificationUtil getInstance() throws Exception {
		if (notifyUtil == null) {
			notifyUtil = new FDNotificationUtil();
		}
		return notifyUtil;
	}

	/**
	 * Rebuilds both maps only when FDCacheUtil returns no NOTIFICATION_CONTENT_CACHE marker for
	 * the three listed tables; once the marker is stored, later calls return without querying. The
	 * same table list is passed when the marker is stored, so lookup and store use the same key
	 * tables. Synchronized, so two callers on this instance do not run the reload at the same
	 * time.
	 */
	public synchronized void updateNotificationCache() throws Exception {
		ArrayList list = new ArrayList();
		list.add("NotificationContent");
		list.add("AaaUser");
		list.add("EscalateToN");
		String cacheAvailable = (String) FDCacheUtil.getFromCache(
				"NOTIFICATION_CONTENT_CACHE", list, true);

		// The maps are built in locals and assigned only after the loop, so an exception part way
		// through leaves the previous maps and the missing marker as they were.
		if (cacheAvailable == null) {
			HashMap details = new HashMap();
			HashMap status = new HashMap();
			SelectQueryImpl sql = new SelectQueryImpl(
					Table.getTable("NotificationContent"));
			sql.addSelectColumn(Column.getColumn("NotificationContent", "*"));

			DataObject notificationDO = DataAccessUtil.getInstance().get(sql);

			Iterator iter = notificationDO.getRows("NotificationContent");
			while (iter.hasNext()) {
				Row curRow = (Row) iter.next();
				Boolean isEnabled = (Boolean) curRow.get("ISENABLED");
				Long escId = (Long) curRow.get("ESCALATETOID");
				String notName = (String) curRow.get("NOTIFICATIONTYPE");
				status.put(notName, isEnabled);
				// This row's part of the loaded DataObject across the listed tables becomes the
				// entry stored under notName.
				DataObject daob = notificationDO.getDataObject(list, curRow);
				// Only rows with an ESCALATETOID have recipients: AaaUser is inner-joined to
				// EscalateToN on USER_ID = USERID, filtered to this ESCALATETOID, and the user
				// rows are merged into the entry. Rows without one are stored with no user rows.
				if (escId != null) {
					SelectQueryImpl sqlImpl = new SelectQueryImpl(
							Table.getTable("AaaUser"));
					sqlImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));

					Join escJoin = new Join("AaaUser", "EscalateToN",
							new String[] { "USER_ID" },
							new String[] { "USERID" }, Join.INNER_JOIN);
					sqlImpl.addJoin(escJoin);
					
					Criteria crit = new Criteria(Column.getColumn("EscalateToN",
							"ESCALATETOID"), new Long(escId.longValue()),
							QueryConstants.EQUAL);  
					sqlImpl.setCriteria(crit);
					DataObject usersDO = DataAccessUtil.getInstance().get(
							sqlImpl);
					daob.merge(usersDO);
				}
				// A duplicate NOTIFICATIONTYPE overwrites the earlier entry in both maps, so the
				// last row read wins.
				details.put(notName, daob);
			}
			notificationDetails = details;
			notificationStatus = status;
			// Stored only after both fields are assigned, so the next call skips the reload.
			FDCacheUtil.addToCache("NOTIFICATION_CONTENT_CACHE",
					"true", list);
		}

	}
	
	/**
	 * The type must have a cached row with a non-null ISENABLED, because the stored Boolean is
	 * unboxed directly.
	 */
	public boolean isNotificationEnabled(String notificationName) throws Exception {
		updateNotificationCache();
		Boolean result=(Boolean)notificationStatus.get(notificationName); 
		return result.booleanValue();
	
	}

	/**
	 * Joins root and suffix with an underscore, e.g. "Rule" and "12" give "Rule_12".
	 */
	public String getNotificationTypeName(String rootTypeName, String toAppend) {
		return rootTypeName + "_" + toAppend;
	}

	/**
	 * Long overload; a null suffix concatenates as the text "null", giving "Rule_null".
	 */
	public String getNotificationTypeName(String rootTypeName, Long longToAppend) {
		return rootTypeName + "_" + longToAppend;
	}

	/**
	 * Creates the notification through addNotificationDetails, then links it to the rule with a
	 * new RuleNotificationMapping row carrying the rule ID and the notification's
	 * NOTIFICATIONCONTENTID.
	 */
	public void addBRNotificationDetails(Long ruleID, String notifType, String subject,
			String content, String userIds, Boolean isEnabled) throws Exception {
		DataObject notifDO = addNotificationDetails(notifType, subject,
				content, userIds, isEnabled);
		
		Row notificationRow = notifDO.getFirstRow("NotificationContent");
		// The ID is read from the DataObject that addNotificationDetails passed to add, so that
		// object must carry the key by this point.
		Long notificationID = (Long)notificationRow.get("NOTIFICATIONCONTENTID");
		DataObject mapDO = FDResourcesUtil.getInstance()
				.getPersistenceRemote().constructDataObject();
		Row ruleNotifMapRow = new Row("RuleNotificationMapping");
		ruleNotifMapRow.set("RULEID", ruleID);
		ruleNotifMapRow.set("NOTIFICATIONCONTENTID", notificationID);
		mapDO.addRow(ruleNotifMapRow);
		FDResourcesUtil.getInstance().getPersistenceRemote().update(mapDO);
		
	}

	/**
	 * Builds one DataObject with a new EscalateToMediator row, a NotificationContent row pointing
	 * to it and, when enabled, one EscalateToN row per user ID, then writes them in a single add
	 * call. The DataObject returned is the one passed to add, not add's return value.
	 */
	public DataObject addNotificationDetails(String notifType, String subject,
			String content, String userIds, Boolean isEnabled) throws Exception {
		DataObject notifContDO = FDResourcesUtil.getInstance()
				.getPersistenceRemote().constructDataObject();
		Row notifContRow = new Row("NotificationContent");
		notifContRow.set("NOTIFICATIONTYPE", notifType);
		notifContRow.set("SUBJECT", subject);
		notifContRow.set("CONTENT", content);
		notifContRow.set("ISENABLED", isEnabled);
		Row escRow = new Row("EscalateToMediator");
		
		notifContDO.addRow(escRow);
		// The value read from the mediator row links the content row and each EscalateToN row to
		// the same mediator when they are written together.
		notifContRow
				.set(
						"ESCALATETOID",
						 notifContDO.getFirstValue(
								"EscalateToMediator", "ESCALATETOID"));
		// isEnabled is unboxed here, so it must not be null. A disabled notification still gets a
		// mediator, but no EscalateToN rows.
		if (isEnabled) {
			logger.log(Level.INFO, "About to add NotificationContent for BR "
					+ notifType);
			// Every comma-separated piece must parse as a Long: "3,7" gives two rows with USERIDs
			// 3 and 7, while an empty string or a piece such as " 7" makes new Long throw
			// NumberFormatException before anything is added.
			String[] userList = userIds.split(",");
			for (int cnt = 0; cnt < userList.length; cnt++) {
				Row usrRow = new Row("EscalateToN");
				usrRow.set("ESCALATETOID",notifContDO.getFirstValue("EscalateToMediator", "ESCALATETOID"));
				usrRow.set("USERID", new Long(userList[cnt]));
				notifContDO.addRow(usrRow);
			}

		}
		// The content row is added after the mediator and user rows, and all of them reach the
		// database in the one add call that follows.
		notifContDO.addRow(notifContRow);
		FDResourcesUtil.getInstance().getPersistenceRemote().add(notifContDO);
		logger.log(Level.INFO, "NotificationContent data for BR " + notifType
				+ " added in the database");
		
		return notifContDO;
	}

	/**
	 * Edits the cached entry for notifType in place, so the type must exist in the cache. Subject
	 * and content change only for a usable subject, ISENABLED is set on every call, and recipients
	 * are replaced only when enabling. The row is written back through FDResourcesUtil.update with
	 * CONTENT named in the escape list.
	 */
	public void updateNotificationDetails(String notifType, String subject,
			String content, String userIds, Boolean isEnabled) throws Exception {
		DataObject notifContEditDO = getNotificationDetails(notifType);
		Row notifContRow = notifContEditDO.getRow("NotificationContent");
		// A null, empty or literal "null" subject leaves both SUBJECT and CONTENT unchanged, even
		// when new content was passed.
		if (subject != null && !"".equals(subject) && !"null".equalsIgnoreCase(subject)) {
			notifContRow.set("SUBJECT", subject);
			notifContRow.set("CONTENT", content);
		} else {
			logger.log(Level.INFO, "Notification content not updated during edit - not updating it");
		}
		notifContRow.set("ISENABLED", isEnabled);
		// Disabling keeps the existing EscalateToN rows and ESCALATETOID; only enabling rewrites
		// recipients.
		if (isEnabled) {
			Long escToID = (Long) notifContRow.get("ESCALATETOID");
			// With an existing mediator, every EscalateToN row keyed by it is deleted first, so
			// the new list replaces the old one rather than extending it.
			if (escToID != null) {
				Criteria crit = new Criteria(Column.getColumn("EscalateToN",
						"ESCALATETOID"), escToID, QueryConstants.EQUAL);
				FDResourcesUtil.getInstance().getPersistenceRemote().delete(
						crit);
			} else {
				// No recipients are linked yet, so a mediator is created to key the new rows.
				DataObject escDO = new WritableDataObject();
				escDO.addRow(new Row("EscalateToMediator"));
				// escDO is replaced by add's result, because the ESCALATETOID stored on the
				// content row is read from it next.
				escDO = FDResourcesUtil.getInstance().getPersistenceRemote().add(escDO);
				escToID = (Long) escDO.getFirstValue("EscalateToMediator", "ESCALATETOID");
				notifContRow.set("ESCALATETOID", escToID);
			}

			logger.log(Level.INFO,
					"Update - About to update NotificationContent for BR "
							+ notifType);
			DataObject dataObject = new WritableDataObject();
			// Same parsing rule as addNotificationDetails, but here a piece that fails to parse
			// throws after the old recipients were already deleted.
			String[] userList = userIds.split(",");
			for (int cnt = 0; cnt < userList.length; cnt++) {
				Row usrRow = new Row("EscalateToN");
				usrRow.set("ESCALATETOID", escToID);
				usrRow.set("USERID", new Long(userList[cnt]));
				dataObject.addRow(usrRow);
			}
			FDResourcesUtil.getInstance().getPersistenceRemote().update(
					dataObject);
		}
		// Marks the edited row for update in the cached DataObject, which is then the object
		// passed to FDResourcesUtil.update.
		notifContEditDO.updateRow(notifContRow);
		ArrayList escapeList = new ArrayList();
		escapeList.add("NotificationContent.CONTENT");
		FDResourcesUtil.getInstance().update(notifContEditDO,escapeList);		
	}
	

	/**
	 * Applies a module's settings request: each NotificationContent row of that module is enabled
	 * when the request carries a parameter named after its NOTIFICATIONTYPE, and disabled
	 * otherwise. A TYPE_USERS parameter, when present, replaces the row's recipients through a
	 * fresh mediator. Rows come from the database through getDOForModule, not the cache, and are
	 * all written back in one update at the end.
	 */
	public void updateNotificationDetails(HttpServletRequest request,
			String module) throws Exception {
		DataObject notificationDO = getDOForModule(module);
		Iterator iter = notificationDO.getRows("NotificationContent");
		while (iter.hasNext()) {
			Row curRow = (Row) iter.next();
			String type = (String) curRow.get("NOTIFICATIONTYPE");
			logger.log(Level.INFO, "TYPE .... " + type);
			// Only the parameter's presence is tested; its value is ignored.
			if (request.getParameter(type) == null) {
				curRow.set("ISENABLED", new Boolean(false));

				logger.log(Level.INFO, "SETTING .... false");

			} else {
				curRow.set("ISENABLED", new Boolean(true));
				logger.log(Level.INFO, "SETTING .... true");

				// Without a TYPE_USERS parameter the notification is enabled but keeps its current
				// recipients.
				if (request.getParameter(type + "_USERS") != null) {
					DataObject dataObject = new WritableDataObject();
					Row escRow = new Row("EscalateToMediator");
					dataObject.addRow(escRow);
					// The new mediator is persisted first and its ESCALATETOID is read from the
					// returned DataObject, so the EscalateToN rows added to that object carry the
					// new key.
					dataObject = FDResourcesUtil.getInstance()
							.getPersistenceRemote().add(dataObject);
					String userIds = request.getParameter(type + "_USERS");
					String[] userList = userIds.split(",");
					for (int cnt = 0; cnt < userList.length; cnt++) {
						// Blank pieces are skipped, so "3,,7" or a trailing comma still yields
						// users 3 and 7; a piece with spaces around digits is not blank and still
						// throws in new Long.
						if ("".equals(userList[cnt].trim())) {
							continue;
						}
						Row usrRow = new Row("EscalateToN");
						usrRow.set("ESCALATETOID",
								dataObject.getFirstValue(
										"EscalateToMediator", "ESCALATETOID"));
						usrRow.set("USERID", new Long(userList[cnt]));
						dataObject.addRow(usrRow);
					}
					FDResourcesUtil.getInstance().getPersistenceRemote()
							.update(dataObject);

					// The old ESCALATETOID is kept before the row is repointed, so the old
					// EscalateToMediator row can be deleted once the new one is in place.
					Long prevValue = (Long) curRow.get("ESCALATETOID");
					curRow.set("ESCALATETOID", dataObject.getFirstValue(
							"EscalateToMediator", "ESCALATETOID"));
					if (prevValue != null) {
						Criteria crit = new Criteria(Column.getColumn(
								"EscalateToMediator", "ESCALATETOID"),
								prevValue, QueryConstants.EQUAL);
						FDResourcesUtil.getInstance().getPersistenceRemote()
								.delete(crit);
					}
				}

			}
			// Every row of the module is marked for update, enabled or not, so the final update
			// writes each row's ISENABLED.
			notificationDO.updateRow(curRow);
		}
		ArrayList escapeList = new ArrayList();
		escapeList.add("NotificationContent.CONTENT");
		FDResourcesUtil.getInstance().update(notificationDO,escapeList);
	}

	/**
	 * Returns the cached DataObject itself, or null when no row has that NOTIFICATIONTYPE; edits
	 * to it, as in updateNotificationDetails, change the cache contents.
	 */
	public DataObject getNotificationDetails(String notificationName)
			throws Exception {
		updateNotificationCache();
		return (DataObject) (notificationDetails.get(notificationName));
	}

	/**
	 * Each entry is {column, table, placeholder}: getReplacedString reads the column from the
	 * first row of the table and substitutes it for $placeholder. ID columns such as STATUSID or
	 * OWNERID are turned into names there.
	 */
	public ArrayList getReplaceListForProblem() {
		ArrayList list = new ArrayList();
		list.add(new String[] { "PROBLEMID", "Problem", "ProblemID" });
		list.add(new String[] { "REPORTEDTIME", "Problem", "CreatedDate" });
		list.add(new String[] { "DUEBYTIME", "Problem", "DueByDate" });
		list.add(new String[] { "TITLE", "Problem", "Title" });
		// The description comes from ProblemToDescription's FULL_DESCRIPTION, not from the Problem
		// table.
		list.add(new String[] { "FULL_DESCRIPTION", "ProblemToDescription",
				"Description" });
		list.add(new String[] { "STATUSID", "Problem", "Status" });
		list.add(new String[] { "PRIORITYID", "Problem", "Priority" });
		list.add(new String[] { "URGENCYID", "Problem", "Urgency" });
		list.add(new String[] { "CATEGORYID", "Problem", "Category" });
		list.add(new String[] { "SUBCATEGORYID", "Problem", "SubCategory" });
		list.add(new String[] { "ITEMID", "Problem", "Item" });
		list.add(new String[] { "ORIGINATORID", "Problem", "ReportedBy" });
		list.add(new String[] { "OWNERID", "Problem", "Technician" });
		// Solution and WorkAround both use a DESCRIPTION column and are told apart by table name.
		list.add(new String[] { "DESCRIPTION", "Solution", "Solution" });
		list.add(new String[] { "ROOTCAUSE", "ProblemResolution", "RootCause" });
		list.add(new String[] { "DESCRIPTION", "WorkAround", "WorkAround" });
		list.add(new String[] { "KNOWNERROR", "ProblemResolution", "KnownError" });
		list.add(new String[] { "SYMPTOMS", "ProblemResolution", "Symptoms" });
		list.add(new String[] { "IMPACTDESC", "ProblemResolution", "ImpactDesc" });
		list.add(new String[] { "IMPACTID", "ProblemResolution", "Impact" });
		// This order matters: replacing $UDF_CHAR1 first would also match the start of $UDF_CHAR10
		// and leave a stray "0" after the value, so UDF_CHAR10 to UDF_CHAR12 come before
		// UDF_CHAR1.
		list.add(new String[] { "UDF_CHAR10", "Problem_Fields", "UDF_CHAR10" });
		list.add(new String[] { "UDF_CHAR11", "Problem_Fields", "UDF_CHAR11" });
		list.add(new String[] { "UDF_CHAR12", "Problem_Fields", "UDF_CHAR12" });
		list.add(new String[] { "UDF_CHAR1", "Problem_Fields", "UDF_CHAR1" });
		list.add(new String[] { "UDF_CHAR2", "Problem_Fields", "UDF_CHAR2" });
		list.add(new String[] { "UDF_CHAR3", "Problem_Fields", "UDF_CHAR3" });
		list.add(new String[] { "UDF_CHAR4", "Problem_Fields", "UDF_CHAR4" });
		list.add(new String[] { "UDF_CHAR5", "Problem_Fields", "UDF_CHAR5" });
		list.add(new String[] { "UDF_CHAR6", "Problem_Fields", "UDF_CHAR6" });
		list.add(new String[] { "UDF_CHAR7", "Problem_Fields", "UDF_CHAR7" });
		list.add(new String[] { "UDF_CHAR8", "Problem_Fields", "UDF_CHAR8" });
		list.add(new String[] { "UDF_CHAR9", "Problem_Fields", "UDF_CHAR9" });
		list.add(new String[] { "UDF_LONG1", "Problem_Fields", "UDF_LONG1" });
		list.add(new String[] { "UDF_LONG2", "Problem_Fields", "UDF_LONG2" });
		list.add(new String[] { "UDF_LONG3", "Problem_Fields", "UDF_LONG3" });
		list.add(new String[] { "UDF_LONG4", "Problem_Fields", "UDF_LONG4" });
		list.add(new String[] { "UDF_DATE1", "Problem_Fields", "UDF_DATE1" });
		list.add(new String[] { "UDF_DATE2", "Problem_Fields", "UDF_DATE2" });
		list.add(new String[] { "UDF_DATE3", "Problem_Fields", "UDF_DATE3" });
		list.add(new String[] { "UDF_DATE4", "Problem_Fields", "UDF_DATE4" });

		return list;
	}

	/**
	 * Same triple format for change records. TITLE appears twice, so both $Title and $ChangeTitle
	 * are filled from ChangeDetails.TITLE, and Status comes from STAGEID through the stage lookup.
	 * The UDF entries keep the same 10-12-before-1 order as the problem list.
	 */
	public ArrayList getReplaceListForChange() {
		ArrayList list = new ArrayList();
		list.add(new String[] { "CHANGEID", "ChangeDetails", "ChangeID" });
		list.add(new String[] { "CREATEDTIME", "ChangeDetails", "CreatedTime" });
		list.add(new String[] { "COMPLETEDTIME", "ChangeDetails", "CompletedTime" });
		list.add(new String[] { "SCHEDULEDENDTIME", "ChangeDetails", "ScheduledEndTime" });
		list.add(new String[] { "SCHEDULEDSTARTTIME", "ChangeDetails", "ScheduledStartTime" });
		list.add(new String[] { "TITLE", "ChangeDetails", "Title" });
		list.add(new String[] { "TITLE", "ChangeDetails", "ChangeTitle" });
		list.add(new String[] { "FULL_DESCRIPTION", "ChangeToDescription",
				"Description" });
		list.add(new String[] { "STAGEID", "ChangeDetails", "Status" });
		list.add(new String[] { "PRIORITYID", "ChangeDetails", "Priority" });
		list.add(new String[] { "URGENCYID", "ChangeDetails", "Urgency" });
		list.add(new String[] { "CHANGETYPEID", "ChangeDetails", "ChangeType" });
		list.add(new String[] { "CATEGORYID", "ChangeDetails", "Category" });
		list.add(new String[] { "SUBCATEGORYID", "ChangeDetails", "SubCategory" });
		list.add(new String[] { "ITEMID", "ChangeDetails", "Item" });
		list.add(new String[] { "INITIATORID", "ChangeDetails", "InitiatedBy" });
		list.add(new String[] { "TECHNICIANID", "ChangeDetails", "Technician" });
		list.add(new String[] { "RESOLUTION", "ChangeResolution", "Resolution" });
		list.add(new String[] { "BACKOUTPLAN", "ChangeResolution", "BackOut" });
		list.add(new String[] { "ROLLOUTPLAN", "ChangeResolution", "RollOut" });
		list.add(new String[] { "CHECKLIST", "ChangeResolution", "CheckList" });
		list.add(new String[] { "IMPACTDESC", "ChangeResolution", "ImpactDesc" });
		list.add(new String[] { "IMPACTID", "ChangeResolution", "Impact" });
		list.add(new String[] { "REVIEW", "ChangeResolution", "Review" });
		
		list.add(new String[] { "UDF_CHAR10", "Change_Fields", "UDF_CHAR10" });
		list.add(new String[] { "UDF_CHAR11", "Change_Fields", "UDF_CHAR11" });
		list.add(new String[] { "UDF_CHAR12", "Change_Fields", "UDF_CHAR12" });
		list.add(new String[] { "UDF_CHAR1", "Change_Fields", "UDF_CHAR1" });
		list.add(new String[] { "UDF_CHAR2", "Change_Fields", "UDF_CHAR2" });
		list.add(new String[] { "UDF_CHAR3", "Change_Fields", "UDF_CHAR3" });
		list.add(new String[] { "UDF_CHAR4", "Change_Fields", "UDF_CHAR4" });
		list.add(new String[] { "UDF_CHAR5", "Change_Fields", "UDF_CHAR5" });
		list.add(new String[] { "UDF_CHAR6", "Change_Fields", "UDF_CHAR6" });
		list.add(new String[] { "UDF_CHAR7", "Change_Fields", "UDF_CHAR7" });
		list.add(new String[] { "UDF_CHAR8", "Change_Fields", "UDF_CHAR8" });
		list.add(new String[] { "UDF_CHAR9", "Change_Fields", "UDF_CHAR9" });
		list.add(new String[] { "UDF_LONG1", "Change_Fields", "UDF_LONG1" });
		list.add(new String[] { "UDF_LONG2", "Change_Fields", "UDF_LONG2" });
		list.add(new String[] { "UDF_LONG3", "Change_Fields", "UDF_LONG3" });
		list.add(new String[] { "UDF_LONG4", "Change_Fields", "UDF_LONG4" });
		list.add(new String[] { "UDF_DATE1", "Change_Fields", "UDF_DATE1" });
		list.add(new String[] { "UDF_DATE2", "Change_Fields", "UDF_DATE2" });
		list.add(new String[] { "UDF_DATE3", "Change_Fields", "UDF_DATE3" });
		list.add(new String[] { "UDF_DATE4", "Change_Fields", "UDF_DATE4" });
		return list;
	}

	/**
	 * USERID becomes the creator's user name, and DATE_FROM and DATE_TO are formatted as dates.
	 */
	public static ArrayList getReplaceListForAnnouncement()throws Exception {
		ArrayList list = new ArrayList();
		list.add(new String[] { "DATE_FROM", "Announcement", "StartDate" });
		list.add(new String[] { "DATE_TO", "Announcement", "EndDate" });
		list.add(new String[] { "TITLE", "Announcement", "AnnouncementTitle" });
		list.add(new String[] { "MESSAGE", "Announcement", "AnnouncementDescription" });
		list.add(new String[] { "USERID", "Announcement", "CreatedBy" });
		return list;
	}
	
	/**
	 * CREATEDBY and OWNERID become user names, and CREATEDDATE and both scheduled times are
	 * formatted as dates.
	 */
	public static ArrayList getReplaceListForTask()throws Exception {
		ArrayList list = new ArrayList();
		list.add(new String[] { "TASKID", "TaskDetails", "TaskId" });
		list.add(new String[] { "CREATEDDATE", "TaskDetails", "CreatedDate" });
		list.add(new String[] { "SCHEDULEDSTARTTIME", "TaskDetails", "StartDate" });
		list.add(new String[] { "SCHEDULEDENDTIME", "TaskDetails", "DueByDate" });
		list.add(new String[] { "TITLE", "TaskDetails", "TaskTitle" });
		list.add(new String[] { "DESCRIPTION", "TaskDetails", "TaskDescription" });
		list.add(new String[] { "COMMENTS", "TaskDetails", "TaskComments" });
		list.add(new String[] { "CREATEDBY", "TaskDetails", "CreatedBy" });
		list.add(new String[] { "OWNERID", "TaskDetails", "Technician" });
		return list;
	}


	/**
	 * TASKDATE is formatted as a date, and TASKTEXT is substituted as it stands.
	 */
	public static ArrayList getReplaceListForEventReminder() throws Exception {
		ArrayList list = new ArrayList();
		list.add(new String[] { "TASKDATE", "TaskTable", "ReminderDate" });
		list.add(new String[] { "TASKTEXT", "TaskTable", "ReminderDescription" });
		return list;
	}
	
	/**
	 * Columns whose values getReplacedString casts to Long and formats as dd-MMM-yyyy HH:mm.
	 */
	private String[] dateColumns = { "CREATEDDATE", "CREATEDTIME", "SENT_DATE",
			"ACTION_DATE", "REPORTEDTIME", "DUEBYTIME", "SCHEDULEDSTARTTIME",
			"SCHEDULEDENDTIME", "DATE_FROM", "DATE_TO", "TASKDATE", "COMPLETEDTIME",
			"UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4"};

	/**
	 * Exact, case-sensitive match against dateColumns.
	 */
	private boolean isDateColumn(String colName) {
		for (int i = 0; i < dateColumns.length; i++) {
			if (dateColumns[i].equals(colName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each triple whose placeholder name occurs in title, reads the column from the first row
	 * of the named table, converts it by column name and replaces every $placeholder. The value is
	 * null when the DataObject lacks the table. Definition tables are loaded once per call before
	 * the loop; an ID missing from its table stays the raw Long.
	 */
	public String getReplacedString(String title, DataObject dataObject,
			ArrayList colNames) throws Exception {
		int size = colNames.size();
		String[] curCol = null;
		String colName = null;
		String tableName = null;
		String toBeReplaced = null;
		Hashtable priorities = WorkOrderUtil.getInstance().priorityDefinition();
		Hashtable stages = SDUtil.stageDefinition();
		WorkOrderUtil.getInstance().statusDefinition();
		Hashtable urgencies = SDUtil.urgencyDefinition();
		HdServiceDeskUtil.getInstance().getAllTechnician();
		Hashtable categories = WorkOrderUtil.getInstance().categoryDefinition();
		Hashtable subcategories = WorkOrderUtil.getInstance()
				.subCategoryDefinition();
		Hashtable items = WorkOrderUtil.getInstance().itemDefinition();
		Hashtable changeTypes = SDUtil.changeTypeDefinition();
		Hashtable impacts = SDUtil.impactDefinition();
		SDUtil.serviceDefinition();
		for (int i = 0; i < size; i++) {
			curCol = (String[]) colNames.get(i);
			colName = curCol[0];
			tableName = curCol[1];
			toBeReplaced = curCol[2];
			// The check uses the bare name, so text containing "Title" but no "$Title" still goes
			// through the lookup, while the replaceAll calls match only the $-prefixed form.
			if (title.indexOf(toBeReplaced) >= 0) {
				Object value = null;
				if (dataObject.containsTable(tableName)) {
					value = dataObject.getFirstValue(tableName, colName);
				}
				if (isDateColumn(colName)) {
					value = NotificationFactory.formateDate((Long) value,
							"dd-MMM-yyyy HH:mm");
				} else if ("STATUSID".equals(colName)) {
					// ApprovalDetails statuses use the approval status names; STATUSID from any
					// other table uses SDUtil's status names.
					if (tableName.equals("ApprovalDetails")) { 
					value = HdServiceDeskUtil.getInstance().getApprStatusName(
							(Long) value, "");
					}
					
					else {
						value = SDUtil.getStatusName((Long) value, "");
	
						
					}
				} else if ("PRIORITYID".equals(colName)) {
					// Each ID branch below works the same way: a found ID becomes its name, an ID
					// absent from the table stays a Long (ID 4 is substituted as "4"), and a
					// missing value becomes an empty string.
					if (value != null) {
						if (priorities.get((Long) value) != null) {
							value = (String) priorities.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("CATEGORYID".equals(colName)) {
					if (value != null) {
						if (categories.get((Long) value) != null) {
							value = (String) categories.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("SUBCATEGORYID".equals(colName)) {
					if (value != null) {
						if (subcategories.get((Long) value) != null) {
							value = (String) subcategories.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("ITEMID".equals(colName)) {
					if (value != null) {
						if (items.get((Long) value) != null) {
							value = (String) items.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("IMPACTID".equals(colName)) {
					if (value != null) {
						if (impacts.get((Long) value) != null) {
							value = (String) impacts.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("CHANGETYPEID".equals(colName)) {
					if (value != null) {
						if (changeTypes.get((Long) value) != null) {
							value = (String) changeTypes.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("URGENCYID".equals(colName)) {
					if (value != null) {
						if (urgencies.get((Long) value) != null) {
							value = (String) urgencies.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("STAGEID".equals(colName)) {
					if (value != null) {
						if (stages.get((Long) value) != null) {
							value = (String) stages.get((Long) value);
						}
					} else {
						value = "";
					}
				} else if ("OWNERID".equals(colName)
						|| "ORIGINATORID".equals(colName)
						|| "CREATEDBY".equals(colName)
						|| "USERID".equals(colName)
						|| "INITIATORID".equals(colName)
						|| "TECHNICIANID".equals(colName)) {
					// User columns fall back to "N/A" rather than an empty string when no value is
					// present.
					if (value != null) {
						
						value = HdServiceDeskUtil.getInstance().getUserName((Long) value);
					} else {
						value = "N/A";
					}
				}
				if (value != null) {
					if (value instanceof String) {
						// Protect '$' in the value from being read as a group reference by replaceAll
						String repValue = value.toString();
						// After substitution the ##_## markers are turned back into $, so a title
						// that already contains ##_## also has it turned into $.
						repValue = repValue.replaceAll("\\$", "##_##");
						title = title.replaceAll("\\$" + toBeReplaced, Matcher.quoteReplacement(repValue));
						title = title.replaceAll("##_##", "\\$");
					} else {
						// Non-string values, such as an unresolved Long ID, are inserted through
						// toString as the replacement text.
						title = title.replaceAll("\\$" + toBeReplaced,
								value.toString());
					}
				} else {
					// A null value removes the placeholder, e.g. "Title: $Title" with no Problem
					// table becomes "Title: ".
					title = title.replaceAll("\\$" + toBeReplaced, "");
				}
			}
		}
		return title;
	}

	/**
	 * STATUSID from ApprovalDetails takes the approval-status branch of getReplacedString.
	 */
	public ArrayList getReplaceListForApproval() {
		ArrayList list = new ArrayList();
		list.add(new String[] { "SENT_DATE", "ApprovalStage", "SentOn" });
		list.add(new String[] { "EMAIL", "ApprovalDetails", "ApprovalSentTo" });
		list.add(new String[] { "ACTION_DATE", "ApprovalDetails", "ActedOn" });
		list.add(new String[] { "STATUSID", "ApprovalDetails", "ApproveStatus" });
		list.add(new String[] { "COMMENTS", "ApprovalDetails", "ApproveComments" });
		return list;
	}

	/**
	 * Reads the approver's FIRST_NAME and the status name directly, so no ID lookup applies.
	 */
	public ArrayList getReplaceListForChangeApproval() {
		ArrayList list = new ArrayList();
		list.add(new String[] { "SENT_DATE", "ApprovalStage", "SentOn" });
		list.add(new String[] { "FIRST_NAME", "AaaUser", "ApprovalSentTo" });
		list.add(new String[] { "ACTION_DATE", "ApprovalDetails", "ActedOn" });
		list.add(new String[] { "STATUSNAME", "ApprovalStatusDefinition", "ApproveStatus" });
		list.add(new String[] { "COMMENTS", "ApprovalDetails", "ApproveComments" });
		return list;
	}
	
	/**
	 * ActedOn and ApproveComments come from ChangeApprovalDetails instead of ApprovalDetails.
	 */
	public ArrayList getReplaceListForManagerApproval() {
		ArrayList list = new ArrayList();
		list.add(new String[] { "FIRST_NAME", "AaaUser", "ApprovedBy" });
		list.add(new String[] { "ACTION_DATE", "ChangeApprovalDetails", "ActedOn" });
		list.add(new String[] { "STATUSNAME", "ApprovalStatusDefinition", "ApproveStatus" });
		list.add(new String[] { "COMMENTS", "ChangeApprovalDetails", "ApproveComments" });
		return list;
	}

	/**
	 * Same entries as getReplaceListForApproval.
	 */
	public ArrayList getReplaceListForRequestApproval() {
		ArrayList list = new ArrayList();
		list.add(new String[] { "SENT_DATE", "ApprovalStage", "SentOn" });
		list.add(new String[] { "EMAIL", "ApprovalDetails", "ApprovalSentTo" });
		list.add(new String[] { "ACTION_DATE", "ApprovalDetails", "ActedOn" });
		list.add(new String[] { "STATUSID", "ApprovalDetails", "ApproveStatus" });
		list.add(new String[] { "COMMENTS", "ApprovalDetails", "ApproveComments" });
		return list;
	}
	

	/**
	 * Loads every NotificationContent row whose MODULE equals module straight from the database,
	 * bypassing the cache.
	 */
	public DataObject getDOForModule(String module) throws Exception {
		SelectQueryImpl sqlImpl = new SelectQueryImpl(
				Table.getTable("NotificationContent"));
		sqlImpl.addSelectColumn(Column.getColumn("NotificationContent", "*"));
		Criteria crit = new Criteria(Column.getColumn("NotificationContent",
				"MODULE"), module, QueryConstants.EQUAL);
		sqlImpl.setCriteria(crit);
		return DataAccessUtil.getInstance().get(sqlImpl);
	}

	/**
	 * For each row of the module, stores TYPE_NAMES and TYPE_IDS page attributes describing the
	 * recipients, and returns a script of parent.changeNotificationSelection calls, one per
	 * enabled type. Rows without an ESCALATETOID get empty attributes.
	 */
	public String getDetailsForModule(String module, PageContext pageContext)
			throws Exception {
		DataObject notDO = getDOForModule(module);
		Iterator iter = notDO.getRows("NotificationContent");
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		SDResourceBundle bnd = new SDResourceBundle(request);
		StringBuffer buffer = new StringBuffer();
		while (iter.hasNext()) {
			Row row = (Row) iter.next();
			if (row.get("ESCALATETOID") != null) {
				// Recipients come from the cached entry for the type, which holds the AaaUser rows
				// merged in by updateNotificationCache.
				DataObject daob = FDNotificationUtil.getInstance()
						.getNotificationDetails(
								(String) row.get("NOTIFICATIONTYPE"));
				Iterator it = daob.getRows("AaaUser");
				Row curr;
				String displayName = "";
				String userIds = "";
				boolean isFirst = true;
				// With users X (ID 3) and Y (ID 7), names become "X" followed by the localized
				// "and" word and "Y", and the IDs become 3,7.
				while (it.hasNext()) {
					curr = (Row) it.next();
					if (!isFirst) {
						displayName = displayName
								.concat(" " + bnd.getString("sdp.admin.common.and") + " \""
										+ (String) curr.get("FIRST_NAME") + "\"");
						userIds = userIds.concat(","
								+ curr.get("USER_ID").toString());
					} else {
						isFirst = false;
						displayName = "\"" + (String) curr.get("FIRST_NAME")
								+ "\"";
						userIds = (curr.get("USER_ID")).toString();
					}
				}
				pageContext.setAttribute((String) row.get("NOTIFICATIONTYPE")
						+ "_NAMES", displayName);
				pageContext.setAttribute((String) row.get("NOTIFICATIONTYPE")
						+ "_IDS", userIds);
			} else {
				pageContext.setAttribute((String) row.get("NOTIFICATIONTYPE")
						+ "_NAMES", "");
				pageContext.setAttribute((String) row.get("NOTIFICATIONTYPE")
						+ "_IDS", "");
			}

			// A null ISENABLED counts as disabled; each enabled type appends
			// parent.changeNotificationSelection('TYPE'); to the script.
			if (row.get("ISENABLED") != null) {
				boolean enabled = ((Boolean) row.get("ISENABLED"))
						.booleanValue();
				if (enabled) {
					buffer.append("parent.changeNotificationSelection(\'");
					buffer.append(row.get("NOTIFICATIONTYPE"));
					buffer.append("\');");
				}
			}

		}
		return buffer.toString();
	}

	/**
	 * For module "Change", replaces $ChangeLink with the change details URL; any other module
	 * replaces $ProblemLink with the problem details URL. The item ID is appended, e.g. 42 gives
	 * ...ProblemDetails.cc?PROBLEMID=42.
	 */
	public String replaceLink(String text, Long itemId, String module)
			throws Exception {
		String url = HdServiceDeskUtil.getInstance().getScheme() + "://"
				+ HdServiceDeskUtil.getInstance().getSDWebUrl() + "/ProblemDetails.cc?PROBLEMID=";

		String toReplace = "ProblemLink";
		if ("Change".equals(module)) {
			url = HdServiceDeskUtil.getInstance().getScheme() + "://"
					+ HdServiceDeskUtil.getInstance().getSDWebUrl() + "/ChangeDetails.cc?CHANGEID=";

			toReplace = "ChangeLink";
		}
		// A null itemId appends the text "null".
		url = url + itemId;
		text = text.replaceAll("\\$" + toReplace, url);
		return text;
	}

	/**
	 * Fills $BusinessRuleName from RuleDefinition.RULENAME, then passes the text to
	 * NotificationStringParser for the remaining placeholders. On any exception the text is logged
	 * and returned as it stood, so a parser failure keeps the rule name filled in but leaves other
	 * placeholders as they were.
	 */
	public String replaceNotificationString(String strToReplace,
			DataObject dupWoDO) {
		try {
			if (strToReplace.indexOf("$BusinessRuleName") != -1) {
				String ruleName = (String) dupWoDO.getFirstValue("RuleDefinition", "RULENAME");
				// The condition passes exactly when ruleName is non-null; a null rule name leaves
				// $BusinessRuleName for the parser.
				if (ruleName != null || "".equals(ruleName) || "null".equalsIgnoreCase(ruleName)) {
					strToReplace = strToReplace.replaceAll(
							"\\$BusinessRuleName", Matcher.quoteReplacement(ruleName));
				}
			}
			
			strToReplace = NotificationStringParser.getInstance().getNotificationString(dupWoDO, strToReplace);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception when trying to replace BR notification string with values "
							+ e, e);
			return strToReplace;

		}
		logger.log(Level.INFO, "The replaced BR Notification string "
				+ strToReplace);
		return strToReplace;
	}
	
	
	/**
	 * Each occurrence of "a href" is handled in turn: its value is resolved with java.net.URL
	 * against the scheme and web URL, and is rewritten only when resolution changes it. A
	 * malformed base or href value throws MalformedURLException.
	 */
	public String relativeToAbsoluteURL(String text) throws Exception{
		// Rewrites each "a href" target to an absolute URL based on the service desk web URL
  		  int fromIndex = 0;
		  while (fromIndex < text.length()) {
			  String tokenString = "a href";
			  int index = text.indexOf(tokenString, fromIndex); 
				if (index > -1){				
	 				// The +1 skips the one character after the token, normally the = of a
	 				// href="...".
	 				int startIndex = index + tokenString.length() + 1;
	 				// The value's end is bounded by the first > after the token.
	 				int endIndex = hrefValueEnd(text, startIndex, text.indexOf(">", index));
					String urlStr = text.substring(startIndex, endIndex);
					urlStr = urlStr.replaceAll("\"", "");
					urlStr = urlStr.trim();
					// The scheme comes from ServiceDeskUtil and the host part from
					// HdServiceDeskUtil.getSDWebUrl.
					URL baseUrl = new URL(ServiceDeskUtil.getInstance().getScheme() + "://"
							+ HdServiceDeskUtil.getInstance().getSDWebUrl());
					// new URL(base, spec) resolves a relative spec such as "/a.cc" to the base's
					// scheme and host followed by /a.cc, and keeps an absolute spec as it is.
					URL contextUrl = new URL(baseUrl, urlStr);
					
					// An absolute value equals its resolved form and is left untouched, quotes and
					// all; any other value is replaced by the absolute URL in double quotes.
					if (!urlStr.equals(contextUrl.toString())) {
						String newStr = text.substring(0, startIndex);
						newStr = newStr + "\"" + contextUrl + "\"";
						newStr = newStr + text.substring(endIndex, text.length());
						text = newStr;
					}				
					// Resumes one character past this token, so the same link is not matched
					// again.
					fromIndex = index + 1;
				} else {
					fromIndex = text.length(); 
				}
		  }
  return text;
}

	/**
	 * Returns the index just past the href value. After leading whitespace, a quoted value ends
	 * after its closing quote when that quote comes before tagEnd, and at tagEnd otherwise; an
	 * unquoted value ends at the next whitespace or at tagEnd. A negative tagEnd, meaning no > was
	 * found, is returned as it is. For x="a b"> the quoted branch keeps the space inside the
	 * value.
	 */
	private int hrefValueEnd(String text, int startIndex, int tagEnd) {
		if (tagEnd < 0) {
			return tagEnd;
		}
		int pos = startIndex;
		while (pos < tagEnd && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		if (pos < tagEnd && text.charAt(pos) == '"') {
			int close = text.indexOf('"', pos + 1);
			return (close > -1 && close < tagEnd) ? close + 1 : tagEnd;
		}
		while (pos < tagEnd && !Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return pos;
	}

}
