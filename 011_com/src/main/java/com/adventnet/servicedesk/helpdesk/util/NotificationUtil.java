/*
 * Manages notification rules stored as NotificationContent rows, builds placeholder lists for each
 * module, fills notification text with display values and sends the resulting mail. A rule's
 * recipients hang off an EscalateToMediator row: the rule stores its ESCALATETOID and one
 * EscalateToN row per recipient shares that id, so both update methods create or reuse a mediator
 * before writing recipient rows. The getReplaceListFor* methods return {column, table,
 * placeholder} triples that getReplacedString walks to turn raw ids, dates and HTML into readable
 * text. replaceLink, relativeToAbsoluteURL and checkFormatAndSendMail then finish the text and
 * hand it to NotificationFactory. Edits made from the request form are compared with a cloned
 * before-image and written to admin audit history for Problem and Solution.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.WorkflowSDPODAPIUtil;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handlerimpl.UDFValueHandler;
import com.calvodex.sdpod.v3api.utils.ReminderAPIUtil;
import com.calvodex.servicedesk.change.ChangeAdminUtil;
import com.calvodex.servicedesk.change.admin.ChangeSLAUtil;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.mailutils.OutgoingMail;
import com.calvodex.servicedesk.mailutils.OutgoingMailBuilder;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.v3api.entity.SDModule;
import com.calvodex.servicedesk.v3api.utils.AdminAuditHistoryUtil;
import com.calvodex.servicedesk.v3api.utils.InlineImageUtil;
import com.calvodex.servicedesk.v3api.utils.SDModuleUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NotificationUtil
{
	private static Logger logger =Logger.getLogger(NotificationUtil.class.getName());
	/**
	 * Cached instance returned by getInstance; null until the first call.
	 */
	private static NotificationUtil notifyUtil;

	public static final String USERS = "users";
	public static final String XPATHS = "xpaths";
	/**
	 * Notification types, per module, that the request-based updateNotificationDetails leaves
	 * untouched when the form omits them. For example, a Problem form without a
	 * "Problem_Notes_Mention" parameter keeps that rule's ISENABLED as stored, where any other
	 * missing type is switched off.
	 */
	private static final HashMap<String, List<String>> NOTIFICATION_TEMPLATES_EXLUDE_MAP = new HashMap<String, List<String>>() {
		{
			put("Problem", Arrays.asList("Problem_Notes_Mention"));
			put("Solution", Arrays.asList("Solution_Notes_Mention"));
		}
	};

	/**
	 * The first call asks ServiceDeskUtil for an instance registered under "NOTIFICATIONUTIL" and
	 * falls back to a plain NotificationUtil when that returns null. The result is cached, so
	 * later calls return the same object without asking again.
	 */
	public static NotificationUtil getInstance() throws Exception
	{
		if(notifyUtil == null)
		{
			notifyUtil = (NotificationUtil) ServiceDeskUtil.getUtilClassInstance("NOTIFICATIONUTIL", null);
			if (notifyUtil == null) {
				notifyUtil = new NotificationUtil();
			}
		}
		return notifyUtil;
	}

	public boolean isNotificationEnabled(String notificationName)
		throws Exception
	{
		return NotificationFactory.getInstance().isNotificationEnabled(notificationName);
	}

	/**
	 * Joins the two parts with an underscore, e.g. ("ReleaseStatus", "E-Mail") gives
	 * "ReleaseStatus_E-Mail".
	 */
	public String getNotificationTypeName(String rootTypeName, String toAppend)
	{
		return rootTypeName+"_"+toAppend;
	}


	/**
	 * Same join for a numeric suffix, e.g. ("Change_Status", 5L) gives "Change_Status_5".
	 */
	public String getNotificationTypeName(String rootTypeName, Long longToAppend)
	{
		return rootTypeName+"_"+longToAppend;
	}



	/**
	 * Edits a single rule by type. Subject and content are replaced together, ISENABLED is always
	 * set, and when enabling, the recipient list is rebuilt from the comma-separated userIds. The
	 * edited content row is written back only when HTML notifications are enabled. userIds must be
	 * non-null when isEnabled is true, because it is split without a check.
	 */
	public void updateNotificationDetails(String notifType, String subject, String content, String userIds, Boolean isEnabled) throws Exception
	{
		DataObject notifContEditDO = getNotificationDetails(notifType); 
		Row notifContRow = notifContEditDO.getRow("NotificationContent");
		// A missing, empty or literal "null" subject means no content was sent with the edit, so
		// the stored subject and content are both kept, even if content itself is non-null.
		if((subject == null) || ("".equals(subject)) || ("null".equalsIgnoreCase(subject))){
			logger.log(Level.INFO, "Notification content not updated during edit - not updating it");
		} else{
			notifContRow.set("SUBJECT", subject);
			notifContRow.set("CONTENT", content);
		}

		notifContRow.set("ISENABLED", isEnabled);
		if(isEnabled == true)
		{
			// With a mediator already linked, its old EscalateToN rows are deleted first, so the
			// rows added below replace the recipient list instead of adding to it.
			Long escToID = (Long) notifContRow.get("ESCALATETOID");
			if(escToID != null)
			{
				Criteria crit = new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"), escToID, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().delete(crit);
			}
			else
			{
				// No recipients are linked yet, so a mediator is created to key the new rows.
				DataObject escDO = new WritableDataObject();
				// The added mediator row is saved right away, because the generated ESCALATETOID
				// is needed to key every recipient row below.
				escDO.addRow(new Row("EscalateToMediator"));
				escDO = ResourcesUtil.getInstance().add(escDO);
				escToID = (Long) escDO.getFirstValue("EscalateToMediator", "ESCALATETOID");
				notifContRow.set("ESCALATETOID", escToID);
				// The mediator link is saved through a second, freshly read copy of the rule. This
				// stores the link independently of notifContEditDO, which is only written back
				// when HTML notifications are enabled.
				DataObject linkDO = getNotificationDetails(notifType);
				Row linkRow = linkDO.getRow("NotificationContent");
				linkRow.set("ESCALATETOID", escToID);
				linkDO.updateRow(linkRow);
				ResourcesUtil.getInstance().update(linkDO);
			}
			logger.log(Level.INFO, "Update - About to update NotificationContent for BR "+notifType);
			//Multiple technicians can be selected for a notification
			DataObject dataObject = new WritableDataObject();
			// Each entry must parse as a Long, or new Long throws NumberFormatException before
			// anything in this loop is saved.
			String[] userList = userIds.split(",");
			for(int cnt=0; cnt< userList.length; cnt++)
			{
				Row usrRow = new Row("EscalateToN");
				usrRow.set("ESCALATETOID", escToID);
				// Under an MSP license, an entry equal to "200" is stored as the point-of-contact
				// role id in ORGROLEID instead of as a USERID.
				if(ServiceDeskUtil.getInstance().isMSPLicense() && userList[cnt].equals(String.valueOf(200))){
					usrRow.set("ORGROLEID", MSPFactory.getMSPDeskUtil().getPointOfContactRoleId());
				}else{
					usrRow.set("USERID", new Long(userList[cnt]));
				}
				dataObject.addRow(usrRow);
			}
			// All new recipient rows are saved in a single update call after the loop.
			ResourcesUtil.getInstance().update(dataObject);
		}
		if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
			notifContEditDO.updateRow(notifContRow);
			ResourcesUtil.getInstance().update(notifContEditDO);
		}
			
		// Records the full rule DataObject in the admin system log after the update.
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", notifType+"_NOTIFICATION", "DataObject for Notification: \n"+notifContEditDO.toString(), "", 2, 2);
	}

	/**
	 * Applies the notification-rules form for one module. Each rule of the module is enabled when
	 * its type is a request parameter, or when it is Change_SLA or a ReleaseStatus_E-Mail type. A
	 * "<type>_USERS" parameter replaces that rule's recipients with a new mediator. Every rule row
	 * is saved together at the end, and Problem and Solution changes are then audited.
	 */
	public void updateNotificationDetails(HttpServletRequest request, String module) throws Exception
	{
		DataObject notificationDO = getDOForModule(module);
		// Unmodified copy of the rules, taken before any change, used as the "before" side of the
		// audit diff.
		DataObject oldNotificationDO = (DataObject) notificationDO.clone();
		// Keyed by NOTIFICATIONCONTENTID and filled only for rules whose recipient list was
		// actually rebuilt; the audit uses them to compare old and new recipients.
		HashMap<Long, List<Long>> newNotificationIdToUserIds = new HashMap<Long, List<Long>>();
		HashMap<Long, List<Long>> oldNotificationIdToUserIds = new HashMap<Long, List<Long>>();
		Iterator iter = notificationDO.getRows("NotificationContent");
		while (iter.hasNext()) {
			Row curRow = (Row) iter.next();
			String type = (String) curRow.get("NOTIFICATIONTYPE");
			Boolean prevIsEnabled = (Boolean) curRow.get("ISENABLED");
			Boolean inValidUserId = Boolean.FALSE;
			logger.log(Level.INFO, "TYPE .... " + type);
			// Change_SLA and ReleaseStatus_E-Mail* rules are forced on whatever the form sends;
			// any other type is on only when a parameter named exactly after the type is present.
			if (type.equalsIgnoreCase("Change_SLA") || type.startsWith("ReleaseStatus_E-Mail") || request.getParameter(type) != null) {
				curRow.set("ISENABLED", Boolean.TRUE);
				logger.log(Level.INFO, "SETTING .... true");
				if (request.getParameter(type + "_USERS") != null) {
					// Multiple technicians can be selected for a notification
					String userIds = request.getParameter(type + "_USERS");
					String[] userList = userIds.split(",");
					List<Long> userIdJson = new ArrayList<Long>();
					for (int cnt = 0; cnt < userList.length; cnt++) {
						// only technicians are allowed in problem notification rules
						if (module.equalsIgnoreCase("Problem") && !UserAdminUtil.getInstance().isTechnician(new Long(userList[cnt]))) {
							throw new Exception("Invalid Input");
						}
					}
					// Each submitted list gets a fresh mediator instead of reusing the old one;
					// the old mediator is deleted once the rule points at the new id.
					DataObject dataObject = new WritableDataObject();
					Row escRow = new Row("EscalateToMediator");
					dataObject.addRow(escRow);
					dataObject = ResourcesUtil.getInstance().add(dataObject);

					for (int cnt = 0; cnt < userList.length; cnt++) {
						Long userId = new Long(userList[cnt]);
						// For Change Module we need to validate assignee. For other modules
						// accessroles will do.
						if ("Change".equals(module) && !ServiceDeskUtil.getInstance().isTechnicianCheck(userId)) {
							logger.log(Level.INFO, "Aborting notification update - invalid technician userId " + userId + " submitted for notification type " + type);
							curRow.set("ISENABLED", prevIsEnabled);
							inValidUserId = Boolean.TRUE;
							break;
						} else {
							Row usrRow = new Row("EscalateToN");
							usrRow.set("ESCALATETOID", dataObject.getFirstValue("EscalateToMediator", "ESCALATETOID"));
							usrRow.set("USERID", userId);
							dataObject.addRow(usrRow);
							userIdJson.add(userId);
						}
					}
					if (!inValidUserId) {
						newNotificationIdToUserIds.put(curRow.getLong("NOTIFICATIONCONTENTID"), userIdJson);
						// The old recipients are read from the store before notificationDO is
						// saved, so this still returns the list linked to the previous mediator.
						oldNotificationIdToUserIds.put(curRow.getLong("NOTIFICATIONCONTENTID"), getEscalateToUserIdForType(type));
						ResourcesUtil.getInstance().update(dataObject);
						Long prevValue = (Long) curRow.get("ESCALATETOID");
						curRow.set("ESCALATETOID", dataObject.getFirstValue("EscalateToMediator", "ESCALATETOID"));
						// Removes the previous mediator row by its id once the rule has been
						// pointed at the new one; a rule that had none skips the delete.
						if (prevValue != null) {
							Criteria crit = new Criteria(Column.getColumn("EscalateToMediator", "ESCALATETOID"), prevValue, QueryConstants.EQUAL);
							ResourcesUtil.getInstance().delete(crit);
						}
					}
				}
			} else {
				// An unchecked rule is switched off unless its type is on the module's exclude
				// list, in which case its stored state is kept.
				if (NOTIFICATION_TEMPLATES_EXLUDE_MAP.containsKey(module)) {
					List<String> excludeList = NOTIFICATION_TEMPLATES_EXLUDE_MAP.get(module);
					if (!excludeList.contains(type)) {
						curRow.set("ISENABLED", Boolean.FALSE);
						logger.log(Level.INFO, "SETTING .... false");
					}
				} else {
					curRow.set("ISENABLED", Boolean.FALSE);
					logger.log(Level.INFO, "SETTING .... false");
				}
			}
			// Registers the changed row on notificationDO so it is part of the final save and of
			// the operations read by getIdsForOperation.
			notificationDO.updateRow(curRow);
		}
		// Rule ids are collected from the pending operations before the save, and the audit is
		// later run over exactly these ids.
		List<Long> ids = getIdsForOperation(notificationDO);
		ResourcesUtil.getInstance().update(notificationDO);
		// Only Problem and Solution rule edits are written to admin audit history, under their API
		// entity names.
		if ("Problem".equalsIgnoreCase(module) || "Solution".equalsIgnoreCase(module)) {
			populateAdminAuditHistoryForNotificationRules(oldNotificationDO, notificationDO, getAPIEntityNameForModule(module), ids, oldNotificationIdToUserIds, newNotificationIdToUserIds);
		}
		ServiceDeskUtil.getInstance().populateSystemLog("Admin", module.toUpperCase() + "_NOTIFICATION", "DataObject for Notification: \n" + notificationDO.toString(), "", 2,
				2);
	}

	public DataObject getNotificationDetails(String notificationName)throws Exception
	{
		return getNotificationDetails(notificationName, null);
	}

	/**
	 * Delegates to NotificationFactory; the one-argument overload passes a null module.
	 */
	public DataObject getNotificationDetails(String notificationName, String module) throws Exception{
		return NotificationFactory.getInstance().getNotificationDetails(notificationName,module);
	}

	//Column name - Table name - Variable
	public ArrayList getReplaceListForProblem()
	{
		// Each entry is {column, table, placeholder}. getReplacedString reads the column from the
		// first row of the table and puts the result in place of the placeholder. The five SITEID
		// entries share one column; getReplacedString tells them apart by placeholder name (site
		// name, description, address, city, postal code).
		ArrayList list = new ArrayList();

		list.add(new String [] {"PROBLEMID", "Problem", "ProblemID"});
		list.add(new String [] {"REPORTEDTIME", "Problem", "CreatedDate"});
		list.add(new String [] {"DUEBYTIME", "Problem", "DueByDate"});
		list.add(new String [] {"TITLE", "Problem", "Title"});
		list.add(new String [] {"FULL_DESCRIPTION", "ProblemToDescription", "Description"});
		list.add(new String [] {"STATUSID", "Problem", "Status"});
		list.add(new String [] {"PRIORITYID", "Problem", "Priority"});
		list.add(new String [] {"URGENCYID", "Problem", "Urgency"});
		list.add(new String [] {"CATEGORYID", "Problem", "Category"});
		list.add(new String [] {"SUBCATEGORYID", "Problem", "SubCategory"});
		list.add(new String [] {"ITEMID", "Problem", "Item"});
		list.add(new String [] {"ORIGINATORID","Problem", "ReportedBy"});
		list.add(new String [] {"OWNERID","Problem", "Technician"});

		list.add(new String [] {"SITEID","Problem", "Site"});
		list.add(new String [] {"SITEID","Problem", "siteDescription"});
		list.add(new String [] {"SITEID","Problem", "siteAddress"});
		list.add(new String [] {"SITEID","Problem", "siteCity"});
		list.add(new String [] {"SITEID","Problem", "sitePostalcode"});

		list.add(new String [] {"DESCRIPTION", "Solution","Solution"});
		list.add(new String [] {"ROOTCAUSE","RootCause","RootCause"});
		list.add(new String [] {"DESCRIPTION","WorkAround","WorkAround"});
		list.add(new String [] {"KNOWNERROR","ProblemResolution","KnownError"});
		list.add(new String [] {"SYMPTOM", "Symptom","Symptoms"});
		list.add(new String [] {"IMPACT","ImpactDetail","ImpactDesc"});
		list.add(new String [] {"IMPACTID","ProblemResolution","Impact"});
		list.add(new String [] {"QUEUEID","ProblemToQueue","Group"});
		// Problem user-defined fields are appended with each column name used both as column and
		// placeholder. If the lookup throws, the stack trace is printed and the list is returned
		// without these entries.
		String dynaTableName = MDHSettings.getInstance().getDynamicTableName("Problem_Fields");
		try {
			ServiceDeskUtil.getInstance().getUserDefinedFieldsAsRevMap(dynaTableName).keySet().forEach(columnName -> list.add(new String[] { (String) columnName, dynaTableName, (String) columnName }));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		list.add(new String [] {"SITEID","Problem", "AccountName"}); //No I18N
		// A null table marks EMAILSIGNATURE as not read from the DataObject; getReplacedString
		// fills it from the current user's signature.
		list.add(new String[] { "EMAILSIGNATURE", null, "EmailSignature" });
		return list;
	}
	//Column name - Table name - Variable
	public ArrayList getReplaceListForChange()
    {
		// Same {column, table, placeholder} layout as the Problem list. TITLE and FULL_DESCRIPTION
		// appear twice so two placeholders share one column; Description_Plaintext is later
		// stripped of HTML and shortened.
		ArrayList list = new ArrayList();

	    list.add(new String [] {"CHANGEID", "ChangeDetails", "ChangeID"});
		list.add(new String [] {"CREATEDTIME", "ChangeDetails", "CreatedTime"});
		list.add(new String [] {"COMPLETEDTIME", "ChangeDetails", "CompletedTime"});
		list.add(new String [] {"SCHEDULEDENDTIME", "ChangeDetails", "ScheduledEndTime"});
		list.add(new String [] {"SCHEDULEDSTARTTIME", "ChangeDetails", "ScheduledStartTime"});
		list.add(new String [] {"TITLE", "ChangeDetails", "Title"});
		list.add(new String [] {"TITLE", "ChangeDetails", "ChangeTitle"});
		list.add(new String [] {"FULL_DESCRIPTION", "ChangeToDescription", "Description"});
		list.add(new String [] {"FULL_DESCRIPTION", "ChangeToDescription", "Description_Plaintext"});
		list.add(new String [] {"WFSTATUSID", "ChangeDetails", "StatusName"});
		list.add(new String [] {"WFSTAGEID", "ChangeDetails", "StageName"});
		list.add(new String [] {"PRIORITYID", "ChangeDetails", "Priority"});
		list.add(new String [] {"REASONFORCHANGEID", "ChangeDetails", "ReasonForChange"});
		list.add(new String [] {"URGENCYID", "ChangeDetails", "Urgency"});
		list.add(new String [] {"CHANGETYPEID", "ChangeDetails", "ChangeType"});
		list.add(new String [] {"CATEGORYID", "ChangeDetails", "Category"});
		list.add(new String [] {"SUBCATEGORYID", "ChangeDetails", "SubCategory"});
		list.add(new String [] {"ITEMID", "ChangeDetails", "Item"});
		list.add(new String [] {"INITIATORID","ChangeDetails", "InitiatedBy"});
		list.add(new String [] {"TECHNICIANID","ChangeDetails", "Technician"});
		list.add(new String [] {"GROUPID","ChangeDetails", "Group"});

		list.add(new String [] {"SITEID","ChangeDetails", "Site"});
		list.add(new String [] {"SITEID","ChangeDetails", "siteDescription"});
		list.add(new String [] {"SITEID","ChangeDetails", "siteAddress"});
		list.add(new String [] {"SITEID","ChangeDetails", "siteCity"});
		list.add(new String [] {"SITEID","ChangeDetails", "sitePostalcode"});

		list.add(new String [] {"BACKOUTPLAN", "ChangeDefaultFields", "BackOut"});
		list.add(new String [] {"ROLLOUTPLAN", "ChangeDefaultFields", "RollOut"});
		list.add(new String [] {"CHECKLIST", "ChangeDefaultFields", "CheckList"});
		list.add(new String [] {"IMPACTDESC", "ChangeDefaultFields", "ImpactDesc"});		
		list.add(new String [] {"IMPACTID", "ChangeDetails", "Impact"});
		list.add(new String [] {"REVIEW", "ChangeDefaultFields", "Review"});
		list.add(new String[] { "RISKID", "ChangeDetails", "Risk" });
		list.add(new String[] { "ISRETROSPECTIVE", "ChangeDetails", "Retrospective" });

		// Adds 200 Change_Fields entries counting down. cnt 200..151 gives UDF_DATE50..UDF_DATE1,
		// cnt 150..101 gives UDF_LONG50..UDF_LONG1, and cnt 100..1 gives UDF_CHAR100..UDF_CHAR1.
		// For example, cnt 173 becomes index 23, so the entry is "UDF_DATE23".
		int changeUDFFieldsCnt = 200;
		for(int cnt = changeUDFFieldsCnt ; cnt >= 1; cnt--)
		{
			int index = cnt; String colName = "UDF_CHAR";
			if(cnt > 150){
				index = cnt -150;
				colName = "UDF_DATE";
			}else if((cnt > 100) && (cnt <= 150)){
				index = cnt -100;
				colName = "UDF_LONG";
			}
			list.add(new String [] {colName+String.valueOf(index), "Change_Fields", colName+String.valueOf(index)});
		}

		list.add(new String [] {"SITEID","ChangeDetails", "AccountName"}); //No I18N
		list.add(new String[] { "EMAILSIGNATURE", null, "EmailSignature" });
		list.add(new String [] {"SLAID","ChangeDetails", "SLAName"});
		list.add(new String[] { "UAT_SCHEDULEDSTARTTIME", "ChangeDetails", "UATScheduledStartTime" });
		list.add(new String[] { "UAT_SCHEDULEDENDTIME", "ChangeDetails", "UATScheduledEndTime" });
		list.add(new String[] { "UAT_ACTUALSTARTTIME", "ChangeDetails", "UATActualStartTime" });
		list.add(new String[] { "UAT_ACTUALENDTIME", "ChangeDetails", "UATActualEndTime" });
		// The *_DESCRIPTION entries use ChangeDescriptiveFields, which getReplacedString resolves
		// by searching the change's descriptive fields by this column name.
		list.add(new String[] { "UAT_DESCRIPTION", "ChangeDescriptiveFields", "UATDescription" });
		list.add(new String[] { "RELEASE_SCHEDULEDSTARTTIME", "ChangeDetails", "ReleaseScheduledStartTime" });
		list.add(new String[] { "RELEASE_SCHEDULEDENDTIME", "ChangeDetails", "ReleaseScheduledEndTime" });
		list.add(new String[] { "RELEASE_ACTUALSTARTTIME", "ChangeDetails", "ReleaseActualStartTime" });
		list.add(new String[] { "RELEASE_ACTUALENDTIME", "ChangeDetails", "ReleaseActualEndTime" });
		list.add(new String[] { "RELEASE_DESCRIPTION", "ChangeDescriptiveFields", "ReleaseDescription" });
		return list;
    }
	
	public static ArrayList getReplaceListForAnnouncement() throws Exception
	{
		// Here the second element of each entry names a value type (datetime, String, JSONObject,
		// JSONArray) rather than a table, unlike the other lists.
		ArrayList list = new ArrayList();
		
		list.add(new String [] {"from_date", "datetime", "StartDate"});
		list.add(new String [] {"to_date", "datetime", "EndDate"});
		list.add(new String [] {"title", "String", "AnnouncementTitle"});
		list.add(new String [] {"content", "String", "AnnouncementDescription"});
		list.add(new String [] {"created_by", "JSONObject", "CreatedBy"});
		list.add(new String [] {"priority", "JSONObject", "Priority"});
		list.add(new String [] {"announcement_type", "JSONObject", "AnnouncementType"});
		list.add(new String [] {"service_category", "JSONArray", "ServicesInvolved"});
		
		return list;
    }
	
	//Column name - Table name - Variable
	public static ArrayList getReplaceListForTask() throws Exception
	{
		// Task placeholders, all read from TaskDetails; CREATEDBY and OWNERID are later shown as
		// user names.
		ArrayList list = new ArrayList();
		
		list.add(new String [] {"TASKID", "TaskDetails", "TaskId"});
		list.add(new String [] {"CREATEDDATE", "TaskDetails", "CreatedDate"});
		list.add(new String [] {"SCHEDULEDSTARTTIME", "TaskDetails", "StartDate"});
		list.add(new String [] {"SCHEDULEDENDTIME", "TaskDetails", "DueByDate"});
		list.add(new String [] {"TITLE", "TaskDetails", "TaskTitle"});
		list.add(new String [] {"DESCRIPTION", "TaskDetails", "TaskDescription"});
		list.add(new String [] {"COMMENTS", "TaskDetails", "TaskComments"});
		list.add(new String [] {"CREATEDBY", "TaskDetails", "CreatedBy"});
		list.add(new String [] {"OWNERID", "TaskDetails", "Technician"});
		
		return list;
	}
	
	public static ArrayList getReplaceListForEventReminder() throws Exception
	{
		// MODULEID under EntityLink is turned by getReplacedString into a link to the reminder's
		// parent entity instead of being printed as an id.
		ArrayList list = new ArrayList();
    	
    	list.add(new String [] {"TASKDATE", "TaskTable", "ReminderDate"});
    	list.add(new String [] {"TASKTEXT", "TaskTable", "ReminderDescription"});
    	list.add(new String [] {"MODULEID", "TaskTable", "EntityLink"});

		return list;
	}
	
	public String getReplacedString(String title, DataObject dataObject, ArrayList colNames) throws Exception
	{
		// Same as the four-argument form with toencode false, so no HTML encoding and descriptive
		// fields are reduced to plain text.
		return getReplacedString(title, dataObject, colNames, false);
	}

	public String getReplacedString(String title, DataObject dataObject, ArrayList colNames, boolean toencode) throws Exception
	{
		// The lookup maps (priorities, stages, workflow statuses and stages, reasons, categories,
		// items, change types, impacts, urgencies, queues, sites, risks) are loaded once per call,
		// before the loop, whatever placeholders the text holds.
		int size = colNames.size();
		Hashtable priorities = WorkOrderUtil.getInstance().priorityDefinition();
		Hashtable stages = SDUtil.stageDefinition();
        ReadOnlyMap wfstatus = ChangeAdminUtil.getInstance().getAllStatusDefinition();
        ReadOnlyMap wfstage = ChangeAdminUtil.getInstance().getAllStageDefinition();
        ReadOnlyMap reasonsForChange = ChangeAdminUtil.getInstance().getAllReasonForChangeDetails();
		WorkOrderUtil.getInstance().statusDefinition();
		Hashtable urgencies = SDUtil.urgencyDefinition();
		HdServiceDeskUtil.getInstance().getAllTechnician();
		Hashtable categories = WorkOrderUtil.getInstance().categoryDefinition();
		Hashtable subcategories = WorkOrderUtil.getInstance().subCategoryDefinition();
		Hashtable items = WorkOrderUtil.getInstance().itemDefinition();
        ReadOnlyMap changeTypes = ChangeAdminUtil.getInstance().getAllChangeTypeDefinition();
        Hashtable impacts = SDUtil.impactDefinition();
        SDUtil.serviceDefinition(null, Boolean.TRUE.booleanValue());
        Hashtable queue = QueueUtil.getInstance().getAllQueues();
        HashMap sites = (HashMap)ServiceDeskUtil.getInstance().getAllSite();
        ReadOnlyMap risks = CMQueryUtil.getInstance().getAllRiskDetails();
		
		for(int i=0; i< size; i++)
		{
			String[] curCol = (String[]) colNames.get(i);
			String colName = curCol[0];
			String tableName = curCol[1];
			String toBeReplaced = curCol[2];
			// A plain substring check, so the "Title" entry is also processed when the text only
			// holds "ChangeTitle". Whether a placeholder is really replaced is left to
			// replaceNotificationVariable.
			if(title.indexOf(toBeReplaced) >= 0)
			{
				Object value = null;				
				// When the table is absent, value stays null and most branches below turn it into
				// "" (user columns into "N/A").
				if(dataObject.containsTable(tableName))
					value = dataObject.getFirstValue(tableName, colName);
				
				// Date columns are formatted for the current user id when the DataObject holds
				// ChangeDetails, with no user for Problem, and otherwise with the fixed pattern
				// "dd-MMM-yyyy HH:mm".
				if(HdNotificationUtil.getInstance().isDateColumn(colName))
				{
					if(dataObject != null){
						ServiceDeskUtil sdObject = ServiceDeskUtil.getInstance();
						if(dataObject.containsTable("ChangeDetails"))//NO I18N
							value = ServiceDeskUtil.getTimeAsString(sdObject.getUserId(), (Long) value, null);
						else if(dataObject.containsTable("Problem"))
							value = ServiceDeskUtil.getTimeAsString(null, (Long) value, null, null);
                        else
                            value = NotificationFactory.formateDate((Long)value, "dd-MMM-yyyy HH:mm");
					}
					else
						value = NotificationFactory.formateDate((Long) value, "dd-MMM-yyyy HH:mm");
				}
				else if("STATUSID".equals(colName))
				{
					// Approval statuses are named through the approval-status lookup; every other
					// STATUSID goes through the general status name lookup.
					if(tableName.equals("ApprovalDetails")){//No I18N
						value = HdServiceDeskUtil.getInstance().getApprStatusName((Long) value,"");
					}
					else {
						value = SDUtil.getStatusName((Long)value,"");
					}
				}
				else if("WFSTATUSID".equals(colName))
				{
					// Id-to-name branches share one rule: an id found in the preloaded map becomes
					// its name, an id not in the map stays the raw Long and is passed on
					// unchanged, and null becomes "".
					if(value != null){
						if(wfstatus.get((Long)value) != null)
							value = (String)wfstatus.get((Long)value);
					}
					else
						value = "";
				}
				else if("WFSTAGEID".equals(colName))
				{
					if(value != null){
						if(wfstage.get((Long)value) != null)
							value = (String)wfstage.get((Long)value);
					}
					else
						value = "";
				}
				else if("PRIORITYID".equals(colName))
				{
					if(value != null){
						if(priorities.get((Long) value)!=null)
						value = (String) priorities.get((Long) value);
					}
					else
						value = "";
				}
				else if ("RISKID".equals(colName)) {
					if (value != null) {
						if (risks.get((Long)value) != null) {
							value = (String)risks.get((Long)value);
						}
					}
					else {
						value = "";
					}
				}
				else if ("ISRETROSPECTIVE".equals(colName)) {
					if (value != null) {
						// A stored Boolean becomes the localized yes or no text; null becomes "".
						if ((Boolean)value) {
							value = SDPAPIUtil.getI18NString("common.yes");
						}
						else {
							value = SDPAPIUtil.getI18NString("common.no");
						}
					}
					else {
						value = "";
					}
				}
				else if("REASONFORCHANGEID".equals(colName))
				{
					if(value != null){
						if(reasonsForChange.get((Long)value) != null)
							value = (String)reasonsForChange.get((Long)value);
					}
					else
						value = "";
				}
				else if("CATEGORYID".equals(colName))
				{
					if(value != null){
						if(categories.get((Long) value)!=null)
							value = (String) categories.get((Long) value);
					}
					else
						value = "";
				}
				else if("SUBCATEGORYID".equals(colName))
				{
					if(value != null){
						if(subcategories.get((Long) value)!=null)
							value = (String) subcategories.get((Long) value);
					}
					else
						value = "";
				}
				else if("ITEMID".equals(colName))
				{
					if(value != null){
						if(items.get((Long) value)!=null)
							value = (String) items.get((Long) value);
					}
					else
						value = "";
				}
				else if("IMPACTID".equals(colName))
				{
					if(value != null){
						if(impacts.get((Long) value)!=null)
							value = (String) impacts.get((Long) value);
					}
					else
						value = "";
				}
				else if("CHANGETYPEID".equals(colName))
				{
					if(value != null){
						if(changeTypes.get((Long) value)!=null)
							value = (String) changeTypes.get((Long) value);
					}
					else
						value = "";
				}
				else if("URGENCYID".equals(colName))
				{
					if(value != null){
						if(urgencies.get((Long) value)!=null)
							value = (String) urgencies.get((Long) value);
					}
					else
						value = "";
				}
				else if("STAGEID".equals(colName))
				{
					if(value != null){
						if(stages.get((Long) value)!=null)
							value = (String) stages.get((Long) value);
					}
					else
						value = "";
				}
				//User columns are shown by the user's name.
				else if("OWNERID".equals(colName) || "ORIGINATORID".equals(colName)||"CREATEDBY".equals(colName) || "USERID".equals(colName) || "INITIATORID".equals(colName) || "TECHNICIANID".equals(colName))
				{
					// Every user-id column is shown as the user's name; a missing id prints "N/A"
					// rather than an empty string.
					if(value != null){
						value = HdServiceDeskUtil.getInstance().getUserName((Long)value);
					}
					else
						value = "N/A";
				}	
				else if((("GROUPID".equals(colName))||("QUEUEID".equals(colName)))&&(("Group").equals(toBeReplaced)))
				{
					if(value != null){
						if(queue.get((Long) value)!=null)
							value = (String) queue.get((Long) value);
					}
					else
						value = "";
				}
				else if(("SITEID").equals(colName)&&("Site").equals(toBeReplaced))
				{
					if(value != null){
						if(sites.get((Long) value)!=null)
							value = (String) sites.get((Long) value);
					}
					else
						value = "";
				}
				else if(("SITEID").equals(colName)&&("siteAddress").equals(toBeReplaced))
				{
					// Joins door number, street and landmark with single spaces, missing parts
					// counting as "". For example, only a street "Main" gives " Main ".
					if(value != null){
						Long siteID = (Long)value;
						DataObject siteDetailsDO = ServiceDeskUtil.getInstance().getSiteDetails(siteID);
						Row siteAdd=siteDetailsDO.getRow("AaaPostalAddress");
						if(siteAdd != null)
						{
						String siteAdd1= siteAdd.get("DOOR_NO")!=null?siteAdd.getString("DOOR_NO"):"";
						String siteAdd2=siteAdd.get("STREET")!=null?siteAdd.getString("STREET"):"";
						String siteAdd3=siteAdd.get("LANDMARK")!=null?siteAdd.getString("LANDMARK"):"";
						value=siteAdd1+" "+siteAdd2+" "+siteAdd3;
						}
						else
						{
							value = "";
						}
					}
					else
						value = "";
				}
				else if(("SITEID").equals(colName)&&("siteCity").equals(toBeReplaced))
				{
					if(value != null){
						Long siteID = (Long)value;
						DataObject siteDetailsDO = ServiceDeskUtil.getInstance().getSiteDetails(siteID);
						Row city=siteDetailsDO.getRow("AaaPostalAddress");
						if(city != null)
						{
						value=(String)city.get("CITY");
						}
						else
						{
							value = "";
						}
					}
					else
						value = "";
				}
				else if(("SITEID").equals(colName)&&("sitePostalcode").equals(toBeReplaced))
				{
					if(value != null){
						Long siteID = (Long)value;
						DataObject siteDetailsDO = ServiceDeskUtil.getInstance().getSiteDetails(siteID);
						Row sitePostalcode=siteDetailsDO.getRow("AaaPostalAddress");
						if(sitePostalcode != null)
						{
						value=(String)sitePostalcode.get("POSTALCODE");
						}
						else
						{
							value = "";
						}
					}
					else
						value = "";
				}
				else if(("SITEID").equals(colName)&&("siteDescription").equals(toBeReplaced))
				{
					// The site description comes from the SDOrganization row of the site details,
					// not from the postal address.
					if(value != null){
						Long siteID = (Long)value;
						DataObject siteDetailsDO = ServiceDeskUtil.getInstance().getSiteDetails(siteID);
						Row siteDescription=siteDetailsDO.getRow("SDOrganization");
						value=(String)siteDescription.get("DESCRIPTION");
					}
					else
						value = "";
				}
				else if ("EMAILSIGNATURE".equals(colName)) {
					// The signature belongs to the user running the call, not to a user of the
					// record, and is passed through getModifiedDescForHTMLArea; with no current
					// user it is "".
					Long userId = ServiceDeskUtil.getInstance().getUserId();
					if (userId != null) {
						String emailsignature = ServiceDeskUtil.getUserSignature(userId.toString());
						emailsignature = ServiceDeskUtil.getInstance().getModifiedDescForHTMLArea(emailsignature);
						value = emailsignature;
					}
					else {
						value = "";
					}
				}
				else if(ServiceDeskUtil.getInstance().isMSPLicense() && ("SITEID").equals(colName)&&("AccountName").equals(toBeReplaced))
				{ //No I18N
					if(value != null){
						value = MSPFactory.getAccountUtil().getAccountName(MSPFactory.getAccountUtil().getAccountForSite((Long)value));
					}
					else
						value = "";
				}
				else if(("SLAName").equals(toBeReplaced)&&("SLAID").equals(colName))
				{ 
					if(value != null){
						// The SLA id is turned into its name through ChangeSLAUtil.
						value = ChangeSLAUtil.getInstance().getName((Long)value);
					}
					else
						value = "";
				}
				else if ("ChangeToDescription".equals(tableName)) {
					// Non-blank descriptions get image tokens appended for this change's id; an
					// empty value or the literal "null" becomes "".
					Long changeId = (Long)dataObject.getFirstValue("ChangeDetails", "CHANGEID");
					if(value != null && ! value.equals("null") && ! value.equals("")) {
						value = InlineImageUtil.getInstance().appendImageToken(value.toString(), "change", changeId);
					}
					else {
						value = "";
					}
				}
				else if("ChangeDefaultFields".equals(tableName)){					
					if(value!=null){
						Long descId = Long.valueOf(value.toString());
						Long changeId = (Long)dataObject.getFirstValue("ChangeDetails", "CHANGEID");
						String path = "/changes/"+ changeId + "/descriptive_fields/" + descId; 
						APIRequest apiRequest = SDPAPIUtil.invokeGetAPI("change_descriptive_field", descId, path, ServiceDeskUtil.getInstance().getUserId(), true, false, false, null);
						JSONObject resultJSON = apiRequest.result.getResultJSON(EntityOperation.GET);
						String desc = resultJSON.getJSONObject("descriptive_field").optString("description");
						if(desc != null && ! desc.equals("null") && ! desc.equals("")) {
							if (toencode) {
								desc = InlineImageUtil.getInstance().appendImageToken(desc, "change_descriptive_field", descId);
							} else {
								desc = desc.trim();
								Document htmlDoc = Jsoup.parse(desc);
								desc = htmlDoc.text();
							}
							value = desc;
						}
						else {
							value = "";
						}
					}else{
						value = "";
					}
				}
				else if (dataObject.containsTable(tableName)  && (colName.startsWith("UDF_PICK") && tableName.equals(MDHSettings.getInstance().getDynamicTableName("Problem_Fields"))
						|| UDFValueHandler.getDynamicFields(Entity.getByName("problem").getFieldByName("udf_fields")).values().stream().anyMatch(f -> f.getColumnName().equals(colName) && f.getDisplayType().equals("Pick List")))) {
					DataObject pickObj = DataAccessUtil.getInstance().get("UDF_PickListValues", new Criteria(Column.getColumn("UDF_PickListValues", "PickListID"), dataObject.getFirstValue(tableName, colName), QueryConstants.EQUAL));
					if (pickObj.containsTable("UDF_PickListValues")) {
						value = pickObj.getFirstValue("UDF_PickListValues", "VALUE");
					}
				}
				else if(colName.equals("MODULEID") && toBeReplaced.equals("EntityLink")){
					Long taskId = null;
					if(!dataObject.isEmpty() && dataObject.containsTable("TaskTable")) {
						taskId=(Long)dataObject.getFirstValue("TaskTable","TASKID");
					}
					 value = ReminderAPIUtil.getInstance().getParentLink(SDModuleUtil.getEntityName((Long)value),taskId);
				}
				else if("ChangeDescriptiveFields".equals(tableName)){
					Long changeId = (Long)dataObject.getFirstValue("ChangeDetails", "CHANGEID");
					String path = "/changes/"+ changeId + "/descriptive_fields"; 
					JSONObject searchRule = new JSONObject().put("field", "name").put("condition", "=").put("value", colName);
					JSONObject list_info = new JSONObject();
					list_info.put("search_criteria",searchRule);
					APIRequest descRequest = SDPAPIUtil.invokeListAPICall("change_descriptive_field",list_info,path,ServiceDeskUtil.getInstance().getUserId(),true,false);
					JSONObject result = descRequest.result.getResultJSON(EntityOperation.GET);
					result = result.getJSONArray("descriptive_fields").optJSONObject(0); //No I18N
					String desc = result != null && result.get("description") != null && ! "null".equals(result.get("description")) ? result.optString("description") : "";//No I18N
					if(desc != null && !desc.equals("null") && !desc.equals("")) {
						if (toencode) {
							desc = InlineImageUtil.getInstance().appendImageToken(desc, "change_descriptive_field", result.getLong("id"));
						} else {
							desc = desc.trim();
							Document htmlDoc = Jsoup.parse(desc);
							desc = htmlDoc.text();
						}
						value = desc;
					}
					else {
						value = "";
					}
				}
				// With toencode, string values from ChangeDetails, Change_Fields, Problem and the
				// Problem fields table are HTML-encoded, skipping date columns. Descriptive-field
				// text is not in these tables, so it keeps its HTML.
				if(toencode && value != null && value instanceof String && !HdNotificationUtil.getInstance().isDateColumn(colName) && ("ChangeDetails".equals(tableName) || "Change_Fields".equals(tableName) || "Problem".equals(tableName) || (MDHSettings.getInstance().getDynamicTableName("Problem_Fields")).equals(tableName))) {
					 value = XSSEncoder.getInstance().encodeHTML(value.toString());
				}
				
				// Description_Plaintext is stripped of HTML and cut to the configured notification
				// description size after any encoding.
				if ("Description_Plaintext".equals(toBeReplaced)) {
					if (value != null) {
						int descsize = (int) ServiceDeskUtil.getInstance().getConvNotifDesecriptionSize();
						value = StringUtil.getInstance().getUnHTMLTrimmedString(value.toString(), descsize);
					}
				}
				
				// Replacements build up in title, so each entry works on the text as changed by
				// the entries before it.
				title = StringUtil.getInstance().replaceNotificationVariable(title, value, toBeReplaced);
			}
        }
		return title;
	}

	//Column name - Table name - Variable
	public ArrayList getReplaceListForApproval()
	{
		// Request-style approval placeholders; STATUSID here is read from ApprovalDetails and
		// named through the approval-status lookup.
		ArrayList list = new ArrayList();

		list.add(new String [] {"SENT_DATE", "ApprovalStage", "SentOn"});
		list.add(new String [] {"EMAIL", "ApprovalDetails", "ApprovalSentTo"});
		list.add(new String [] {"ACTION_DATE", "ApprovalDetails", "ActedOn"});
		list.add(new String [] {"STATUSID", "ApprovalDetails", "ApproveStatus"});
		list.add(new String [] {"COMMENTS", "ApprovalDetails", "ApproveComments"});

		return list;
	}
	
	//Column name - Table name - Variable
	public ArrayList getReplaceListForChangeApproval()
	{
		// Change approvals read FIRST_NAME and STATUSNAME, which are already names, so
		// getReplacedString uses them as read without any id lookup.
		ArrayList list = new ArrayList();

		list.add(new String [] {"SENT_DATE", "ApprovalStage", "SentOn"});
		list.add(new String [] {"FIRST_NAME", "AaaUser", "ApprovalSentTo"});
		list.add(new String [] {"ACTION_DATE", "ApprovalDetails", "ActedOn"});
		list.add(new String [] {"STATUSNAME","ApprovalStatusDefinition", "ApproveStatus"});
		list.add(new String [] {"COMMENTS", "ApprovalDetails", "ApproveComments"});

		return list;
	}
	
	//Column name - Table name - Variable
	public ArrayList getReplaceListForRequestApproval()
	{
		ArrayList list = new ArrayList();

		list.add(new String [] {"SENT_DATE", "ApprovalStage", "SentOn"});
		list.add(new String [] {"EMAIL", "ApprovalDetails", "ApprovalSentTo"});
		list.add(new String [] {"ACTION_DATE", "ApprovalDetails", "ActedOn"});
		list.add(new String [] {"STATUSID", "ApprovalDetails", "ApproveStatus"});
		list.add(new String [] {"COMMENTS", "ApprovalDetails", "ApproveComments"});

		return list;
	}

	public DataObject getDOForModule(String module) throws Exception
	{
		return getDOForModule(module, null, null);
	}

	/**
	 * Runs getModuleQuery and returns every matching NotificationContent row.
	 */
	public DataObject getDOForModule(String module, Long requestID, String notificationType) throws Exception
	{
		return DataAccessUtil.getInstance().get(getModuleQuery(module,requestID,notificationType));
	}

	/**
	 * Selects all NotificationContent columns where MODULE equals module. Project also matches
	 * MileStone rules, Task leaves out TaskComment_Notification, and Change leaves out types
	 * matching "Change_Status*".
	 */
	protected SelectQueryImpl getModuleQuery(String module, Long requestID, String notificationType) throws Exception{
		SelectQueryImpl sqlImpl = new SelectQueryImpl( Table.getTable("NotificationContent"));
		sqlImpl.addSelectColumn(Column.getColumn("NotificationContent", "*"));
		Criteria crit = new Criteria(Column.getColumn("NotificationContent", "MODULE"), module, QueryConstants.EQUAL);
		if("Project".equals(module))
		{
			crit = crit.or(new Criteria(Column.getColumn("NotificationContent", "MODULE"), "MileStone", QueryConstants.EQUAL));
		}
		if("Task".equals(module)){
			List templateNotifications=new ArrayList();
			templateNotifications.add("TaskComment_Notification");//No I18N
			crit=crit.and(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), templateNotifications.toArray(), QueryConstants.NOT_IN));
		}
		if(module!=null && module.equals("Change"))
		{
			crit = crit.and(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), "Change_Status*", QueryConstants.NOT_LIKE));
		}
		sqlImpl.setCriteria(crit);
		return sqlImpl;
	}

	/**
	 * For each rule of the module, sets page attributes "<type>_NAMES" and "<type>_IDS" and
	 * returns a JSON array of the enabled types. For example, users 5 "A" and 7 "B" give "\"A\"
	 * and \"B\"" (with the localized "and") and "5,7". A rule without a mediator gets "" for both,
	 * and a null ISENABLED counts as disabled.
	 */
	public String getDetailsForModule( String module, PageContext pageContext) throws Exception
	{
		DataObject notDO = getDOForModule(module);
		Iterator iter = notDO.getRows("NotificationContent");
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		SDResourceBundle bnd = new SDResourceBundle(request);
		StringBuffer buffer = new StringBuffer();
		JSONArray selectedItems = new JSONArray();
		while(iter.hasNext())
        {
            Row row = (Row)iter.next();
			if(row.get("ESCALATETOID") != null)
			{
				DataObject daob = NotificationFactory.getInstance().getNotificationDetails((Long)row.get("NOTIFICATIONCONTENTID"));
				Iterator it = daob.getRows("EscalateToN");
				String displayName = "";
				String userIds = "";
				boolean isFirst = true;
				while(it.hasNext())
				{
					Row curr = (Row)it.next();
					Long user_id=curr.getLong("USERID");
					String first_name=ServiceDeskUtil.getInstance().getUserName(user_id);
					// Users without a name are skipped in both the names and the ids, so the two
					// lists always stay aligned.
					if(first_name == null){
						continue;
					}
					if(!isFirst) {
						displayName = displayName + " "+bnd.getString("sdp.admin.common.and")+" \""+first_name+"\"";
						userIds = userIds +","+user_id;
					} else {
						isFirst = false;
						displayName = "\""+first_name+"\"";
						userIds = user_id.toString();
					}
				}
				pageContext.setAttribute((String) row.get("NOTIFICATIONTYPE")+"_NAMES", displayName);
				pageContext.setAttribute((String) row.get("NOTIFICATIONTYPE")+"_IDS", userIds);
			}	
			else
			{
				pageContext.setAttribute((String)row.get("NOTIFICATIONTYPE")+"_NAMES", "");
				pageContext.setAttribute((String)row.get("NOTIFICATIONTYPE")+"_IDS", "");
			}
			if(row.get("ISENABLED") != null){
				boolean enabled=(Boolean)row.get("ISENABLED");
				if(enabled){
					selectedItems.put(row.get("NOTIFICATIONTYPE"));
				}
			}
		}
		buffer.append(selectedItems.toString());
		return buffer.toString();
    }

	/**
	 * Puts an absolute link in place of a "$" placeholder chosen by module. Problem is the default
	 * and also covers unknown modules; custom modules use
	 * "/ui/modules/{plural}/{id}?PORTALID={helpdesk}" under "CMLink". For example, "Change" with
	 * id 12 gives ".../ui/changes?mode=detail&entity_id=12&PORTALID=" followed by the thread's
	 * helpdesk.
	 */
	public String replaceLink(String text, Long itemId,String module) throws Exception{
		String url = HdServiceDeskUtil.getInstance().getScheme()+"://"+HdServiceDeskUtil.getInstance().getSDWebUrl()+"/ui/problems?mode=detail&entity_id=";
    	String toReplace = "ProblemLink";
    	boolean itemIdAppended = false;
		if("Change".equalsIgnoreCase(module)) {
			url = HdServiceDeskUtil.getInstance().getScheme()+"://"+HdServiceDeskUtil.getInstance().getSDWebUrl()+"/ui/changes?mode=detail&entity_id=";
			toReplace = "ChangeLink";
		} else if("Request".equalsIgnoreCase(module)) {
			url = HdServiceDeskUtil.getInstance().getScheme()+"://"+HdServiceDeskUtil.getInstance().getSDWebUrl()+"/WorkOrder.do?woMode=viewWO&woID=";
			toReplace = "RequestLink";
		} else if ("Release".equalsIgnoreCase(module)) {
			url = HdServiceDeskUtil.getInstance().getScheme()+"://"+HdServiceDeskUtil.getInstance().getSDWebUrl()+"/ui/releases?mode=detail&entity_id=";
			toReplace = "ReleaseLink";
		} else if("purchase_request".equalsIgnoreCase(module)){
			url = ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/PurchaseRequest.do?task=viewPR&requestId=";
			toReplace = "PurchaseRequestLink";
		} else if("purchase_order".equalsIgnoreCase(module)){
			url = ServiceDeskUtil.getInstance().getScheme() + "://" + ServiceDeskUtil.getInstance().getSDWebUrl() + "/PurchaseOrder.do?module=view&poID=";
			toReplace = "PurchaseOrderLink";
		} else {
			SDModule sdmodule = SDModuleUtil.getModuleDetails(module);
			if(sdmodule != null && sdmodule.isCustomModule()){
				StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(ServiceDeskUtil.getInstance().getSDWebUrl());
				link.append("/ui/modules/").append(sdmodule.getApiPluralName()).append("/").append(itemId).append("?PORTALID=").append(sdmodule.getHelpdeskId());
				url = link.toString();
				toReplace = "CMLink";
				itemIdAppended = true;
			}	
		}
		// Custom-module links already hold the id and their own PORTALID, so only the other URLs
		// get the id appended here.
		if(!itemIdAppended) {
			url = url+itemId;
		}
		// Change, Problem, Release and purchase_request are matched exactly here, while Request
		// and purchase_order match in any case.
		if("Change".equals(module) || "Problem".equals(module) || "Release".equals(module) || "Request".equalsIgnoreCase(module) ||  "purchase_request".equals(module) || "purchase_order".equalsIgnoreCase(module)){
			url = url + "&PORTALID=" + MDHThreadLocal.getHelpdesk();
		}
		text = text.replaceAll("\\$"+toReplace, url);
		return text;
	}

	/**
	 * Resolves every href="..." value against the service desk base URL and writes back the
	 * resolved form when it differs. For example, href="/WorkOrder.do?woID=3" becomes the same
	 * path under the scheme and web host, while an absolute href resolves to itself and is left
	 * alone. str must be non-null, and an href without a closing quote makes substring throw.
	 */
	public String relativeToAbsoluteURL(String str) throws Exception
	{
		int fromIndex = 0;
		while (fromIndex < str.length()) {
			String tokenString = "href=\"";
			int index = str.indexOf(tokenString, fromIndex);
			if (index > -1) {
				int startIndex = index + tokenString.length();
				int endIndex = str.indexOf("\"", startIndex);
				String urlStr = str.substring(startIndex, endIndex);
				urlStr = urlStr.trim();
				URL baseUrl = new URL(ServiceDeskUtil.getInstance().getScheme()+"://"+ HdServiceDeskUtil.getInstance().getSDWebUrl());
				URL contextUrl = new URL(baseUrl, urlStr);
				if (!(urlStr.equals(contextUrl.toString()))) {
					String newStr = str.substring(0, startIndex);
					newStr += contextUrl;
					newStr = newStr + str.substring(endIndex, str.length());
					str = newStr;
				}
				// The search restarts just past the current "href=\"", which still sits at the
				// same index after a rewrite, so each href is visited once.
				fromIndex = index + 1;
			} else {
				fromIndex = str.length();
			}
		}
		return str;
	}

	/**
	 * Builds a system notification to one address and returns the message id from
	 * NotificationFactory.sendMail. In HTML mode, "\r\n" is replaced before "\n" so each Windows
	 * line break becomes one <br>; the other order would leave "\r<br>".
	 */
	public String checkFormatAndSendMail(String emailId, String subject, String description) throws Exception
	{
		String messageId = null;
		OutgoingMailBuilder mailBuilder = new OutgoingMailBuilder().setSystemNotification(true).setToAddress(emailId).setTitle(subject);
		if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
			logger.log(Level.FINE, "checkFormatAndSendMail - Html Notification");//No I18N
			description=description.replaceAll("\r\n","<br>");
			description=description.replaceAll("\n","<br>");
			mailBuilder.setContentType("text/html");//No I18N
		} else {
			logger.log(Level.FINE, "checkFormatAndSendMail - plain text notification");//No I18N
		}
		OutgoingMail mail = mailBuilder.setDescription(description).build();
		messageId = NotificationFactory.getInstance().sendMail(mail);

		return messageId;
	}
	
	/**
	 * Any failure, including a missing template, returns null, so callers cannot tell the two
	 * cases apart.
	 */
	public static JSONObject getNotificationTemplateDetails(Long notificationContentId) throws Exception {
		try {
			Entity entity = Entity.getByName("user_notification_template");
			APIRequest req = SDPAPIUtil.invokeGetAPI("user_notification_template", notificationContentId, entity.getPath(), null, true, true, false, null);
			return req.result.getResultJSON(EntityOperation.GET).getJSONObject("user_notification_template");
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Capitalizes the first letter and lowercases the rest, e.g. "PROBLEM" or "problem" gives
	 * "Problem"; an empty name throws StringIndexOutOfBoundsException.
	 */
	public static String getNotificationModuleNameForEntityName(String entityName) {
		return entityName.substring(0, 1).toUpperCase() + entityName.substring(1).toLowerCase();
	}
	
	/**
	 * Deletes a template through the notification_templates API with beginNewTxn set to false, and
	 * returns the API result unchecked for the caller to inspect.
	 */
	public static APIResult deleteNotificationTemplate(Long notificationContentId) throws Exception {		
		Entity entityNT = Entity.getByName("user_notification_template");
		InputData inputData = new InputData(new JSONObject(), entityNT, notificationContentId);
		APIRequest apiRequest = APIRequest.getInstance(inputData, WorkflowSDPODAPIUtil.getNavigationInfo("/notification_templates"), false, EntityOperation.DELETE);
		apiRequest.beginNewTxn = false;
		WorkflowSDPODAPIUtil.getAPIResultForAPIRequest(entityNT, apiRequest);
		return apiRequest.result;
	}

	/**
	 * Audits each id separately. An ISENABLED change on its NotificationContent row is diffed as
	 * "is_enabled", and a changed recipient list adds an "escalate_to_ids" diff. Recipients count
	 * as changed when sizes differ or an old id is missing from the new list: [5,7] against [7,5]
	 * adds nothing, [5,7] against [5,9] adds a diff.
	 */
	private void populateAdminAuditHistoryForNotificationRules(DataObject oldDo, DataObject newDo, String entityName, List<Long> ids, HashMap<Long, List<Long>> oldNNotificationIdToUserIds, HashMap<Long, List<Long>> newNotificationIdToUserIds) throws Exception {
		List<FieldDiff> historyDiffValues = new ArrayList<FieldDiff>();
		for (Long id : ids) {
			JSONObject historyMapping = new JSONObject();
			JSONArray tableFields = new JSONArray();

			JSONObject identifierJson = new JSONObject();
			identifierJson.put("NOTIFICATIONCONTENTID", String.valueOf(id));

			JSONObject targetJson = new JSONObject();
			targetJson.put("ISENABLED", "is_enabled");

			JSONObject field = new JSONObject();
			field.put("identifiers", identifierJson);
			field.put("targets", targetJson);
			tableFields.put(field);

			historyMapping.put("NotificationContent", tableFields);
			// historyDiffValues is replaced, not appended to, for each id, so one rule's diffs
			// never carry into the next rule's audit entry.
			historyDiffValues = AdminAuditHistoryUtil.getFieldDiffForNonEntities(oldDo, newDo, historyMapping);

			if (newNotificationIdToUserIds.containsKey(id)) {
				List<Long> oldUserIdList = oldNNotificationIdToUserIds.get(id);
				List<Long> newUserIdList = newNotificationIdToUserIds.get(id);
				Boolean isDifferent = oldUserIdList.size() != newUserIdList.size();
				if (!isDifferent) {
					List<Long> diffList = oldUserIdList.stream().filter(userId -> !newUserIdList.contains(userId)).collect(Collectors.toList());
					isDifferent = !(diffList.isEmpty());
				}
				if (isDifferent) {
					historyDiffValues.add(new FieldDiff("escalate_to_ids", new JSONArray(oldUserIdList), new JSONArray(newUserIdList)));
				}
			}

			if (!historyDiffValues.isEmpty()) {
				AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(historyDiffValues, null, AdminAuditHistoryUtil.getParamMapForAdminAudit("edit", entityName, id, null));
			}
		}
	}

	/**
	 * Problem and Solution map to their notification-rule API entity names; any other module is
	 * returned unchanged.
	 */
	private String getAPIEntityNameForModule(String module) throws Exception {
		if ("Problem".equalsIgnoreCase(module)) {
			return "problem_notification_rule";
		}
		if ("Solution".equalsIgnoreCase(module)) {
			return "solution_notification_rule";
		}
		return module;
	}

	/**
	 * Collects NOTIFICATIONCONTENTID from the row of each pending operation on the DataObject, so
	 * it must be called before the DataObject is saved.
	 */
	private List<Long> getIdsForOperation(DataObject dObj) throws Exception {
		List<Long> ids = new ArrayList<>();
		List<ActionInfo> operations = dObj.getOperations();
		for (ActionInfo operation : operations) {
			Row curRow = operation.getValue();
			ids.add(curRow.getLong("NOTIFICATIONCONTENTID"));
		}
		return ids;
	}

	/**
	 * Reads the recipients currently stored for a rule type; a rule without EscalateToN rows gives
	 * an empty list.
	 */
	private List<Long> getEscalateToUserIdForType(String type) throws Exception {
		DataObject dObject = getNotificationDetails(type);
		List<Long> userIds = new ArrayList<>();
		Iterator it = dObject.getRows("EscalateToN");
		while (it.hasNext()) {
			Row curRow = (Row) it.next();
			userIds.add(curRow.getLong("USERID"));
		}
		return userIds;
	}
}
