/*
 * Manages request queues: placing work orders into or out of a queue, keeping technician-queue
 * memberships, listing queues with their site names, and emailing a queue's technicians. When a
 * request enters or moves between queues, addRequestIntoQueue writes the WorkOrder_Queue change
 * and the history rows through addQueueHistory, and then calls checkAndSendQNotification. That
 * method checks the notification setting and filter before notifyQueueTechnicians hands the mail
 * off to a workflow. Queue listings read through getAllQueuesDO, which caches only the result for
 * queues without a site. Callers reach the methods through the lazily created shared instance from
 * getInstance.
 */
package com.adventnet.facilities.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDQueueUtil {

	private static Logger logger = Logger.getLogger(FDQueueUtil.class.getName());

	/**
	 * Created on the first getInstance call and reused afterwards; the class keeps no other
	 * instance state.
	 */
	private static FDQueueUtil qUtil = null;

	public static FDQueueUtil getInstance() throws Exception {
		if (qUtil == null) {
			qUtil = new FDQueueUtil();
		}
		return qUtil;
	}

	/**
	 * Sends nothing itself: it puts the work order ID and notify type into the message's object
	 * store and runs the RequestNotificationTemplate workflow on the Helpdesk engine. Any failure
	 * while doing so is logged and not rethrown, so callers never see a send error.
	 */
	public void notifyQueueTechnicians(Long woID, String notifyType)
			throws Exception {

		logger.log(Level.FINE, "in notifyQueueTechnicians for workorder "
				+ woID);

		final Long woid_final = woID;
		final String notifyType_final = notifyType;
		// Hands the notification over to the "RequestNotificationTemplate" work flow
		try {
			WorkFlowMessage wfm = new WorkFlowMessage();
			ObjectStore os = wfm.getObjectStore();
			// A new message may have no object store, so one is attached before values are added
			// to it.
			if (os == null) {
				os = new ObjectStore();
				wfm.setObjectStore(os);
			}

			os.addObject("WOIDFINAL", woid_final);
			os.addObject("NOTIFYFINAL", notifyType_final);
			os.addObject("NOTIFY-FROM", "queueutil");
			WorkEngine we = FDResourcesUtil.getInstance().getWorkEngine("Helpdesk");
			we.initWorkFlowMessage("RequestNotificationTemplate", wfm);
			we.executeWorkFlow(wfm);

		} catch (Exception gne) {
			logger.log(Level.SEVERE, "Exception occured in thread sending notification to group for WorkOrder [" + woID + "]", gne);
		}
	}

	/**
	 * Builds and sends the queue mail in the calling thread. Subject and body templates come from
	 * the configuration for notifyType and are filled from the Request data, and the recipients
	 * are the escalation target set for the request's queue.
	 */
	public void notifyQueueTechniciansSynchronous(Long woID, String notifyType)
			throws Exception {

		Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),
				woID, QueryConstants.EQUAL);
		DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote()
				.getForPersonality("WorkOrder", c);
		boolean filter = FDHdServiceDeskUtil.getInstance().checkNotificationFilter(woDO);

		// A false result means a notification filter matched, so no mail is sent.
		if (!filter) {
			logger
					.log(
							Level.INFO,
							" Notify Filter condition matched. Hence not sending the queue notification for request ID {0}",
							woID.toString());
			return;
		}

		SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery(
				"Request", woID);
		DataObject dObject = DataAccessUtil.getInstance().get(sql);

		// With no request data there is nothing to fill the templates from, so the method returns
		// before sending.
		if (dObject.isEmpty()) {
			return;
		}

		String title = FDNotificationStringParser.getInstance()
				.getSubjectConfiguration(notifyType);
		title = FDNotificationStringParser.getInstance().getNotificationString(
				dObject, title);

		String content = FDNotificationStringParser.getInstance()
				.getContentConfiguration(notifyType);
		content = FDNotificationStringParser.getInstance().getNotificationString(
				dObject, content);

		// Only the two email types map to an escalation category; for any other type the category
		// stays null and the QueueEscalation lookup is made with a null category.
		String escalateCategory = null;
		if (notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")) {
			escalateCategory = "NOTIFY_UNPICK_REQ_IN_QUEUE";
		} else if (notifyType.equals("QueueReqTechNotify_E-Mail")) {
			escalateCategory = "NOTIFY_REQ_ADD_IN_QUEUE";
		}
		Long escToID = null;
		// The escalation lookup and the send only happen when the request data contains a
		// QueueDefinition row, which means the request is currently in a queue.
		if (dObject.containsTable("QueueDefinition")) {
			Criteria criteria = new Criteria(Column.getColumn(
					"QueueEscalation", "CATEGORY"), escalateCategory,
					QueryConstants.EQUAL);
			Long queueID = (Long) dObject.getFirstValue("QueueDefinition",
					"QUEUEID");
			Criteria q_crit = new Criteria(Column.getColumn("QueueEscalation",
					"QUEUEID"), queueID, QueryConstants.EQUAL);
			criteria = q_crit.and(criteria);
			escToID = (Long) DBUtilities.getInstance().getResultObject(
					"QueueEscalation", criteria, "ESCALATETOID");
			 
			String toAddress = null;
			Hashtable hash = FDNotificationFactory.getInstance()
					.getUsersToNofity(escToID, "E-Mail");

			// Joins all recipient addresses with commas, in the Hashtable's enumeration order,
			// e.g. users 5 and 7 give "addr5,addr7". An empty table leaves toAddress null, and
			// then no mail is sent.
			Enumeration userEnum = hash.keys();
			logger.log(Level.FINE, " escToID " + escToID);
			while (userEnum.hasMoreElements()) {
				Long temp = (Long) userEnum.nextElement();
				if (toAddress != null) {
					toAddress = toAddress + ","
							+ (String) hash.get(temp);
				} else {
					toAddress = (String) hash.get(temp);
				}
			}
			logger.log(Level.FINE, " toAddress " + toAddress);

			logger.log(Level.FINE, " content " + content);
			String messageID = null;
			if (null != toAddress) {
				if (FDHdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
					messageID = FDNotificationFactory.getInstance()
							.sendMailNotificationAsHtml(toAddress, title,
									content, null);
				} else {
					messageID = FDNotificationFactory.getInstance()
							.sendMailNotification(toAddress, title, content);
				}
			}
			logger.log(Level.FINE, " messageID " + messageID);

			// A message ID exists only after a mail was sent. The notification record is stored
			// against the first user key of the table and carries the full address list; a notify
			// type other than the two known ones reaches populateNotifyWO with a null
			// notificationID.
			if (null != messageID) {
				Enumeration en = hash.keys();
				logger.log(Level.FINE, " hash " + hash);
				Long temp = (Long) en.nextElement();
				System.out.println("temp-:" + temp + "title-:" + title
						+ "content-:" + content + "MessageID" + messageID
						+ "toAddress-:" + toAddress);
				Long notificationID = null;
				if (notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")) {
					notificationID = FDNotificationFactory.getInstance()
							.populateNotificationTable(temp, null, title, content,
									"UNPICK_QUEUE_ESCALATION",
									messageID, toAddress);
				} else if (notifyType
						.equals("QueueReqTechNotify_E-Mail")) {
					notificationID = FDNotificationFactory.getInstance()
							.populateNotificationTable(temp, null, title, content,
									"REQ_IN_QUEUE", messageID,
									toAddress);
				}
				FDHdServiceDeskUtil.getInstance().populateNotifyWO(notificationID,
						woID, notifyType, false);
			}
		}
	}

	/**
	 * Returns queue ID to queue name for each queue the technician belongs to, built from the join
	 * in getTechnicianQueueDO.
	 */
	public Hashtable getQueuesOfTech(Long userID) throws Exception {

		DataObject dObject = getTechnicianQueueDO(userID);
		return FDHdServiceDeskUtil.getInstance().getAsHashtable(dObject,
				"QueueDefinition", "QUEUEID", "QUEUENAME");
	}

	public Hashtable getAllQueues() throws Exception {
		// -1 means no site filter; see getAllQueuesDO.
		return getAllQueues(Long.valueOf(-1));
	}

	/**
	 * Returns queue ID to name; the table is empty when no queue rows come back.
	 */
	public Hashtable getAllQueues(Long siteID) throws Exception {
		Hashtable allQueue = new Hashtable();
		DataObject doObj = getAllQueuesDO(siteID);

		if (!doObj.isEmpty() && doObj.containsTable("QueueDefinition")) {
			Iterator it = doObj.getRows("QueueDefinition");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				allQueue.put((Long) row.get("QUEUEID"), (String) row
						.get("QUEUENAME"));
			}
		}
		logger.log(Level.FINE, " QueryDefinition : " + allQueue);
		return allQueue;
	}

	/**
	 * Loads every queue (the -1 fetch is never cached) and then filters the rows in memory by
	 * SITEID. A null or 0 siteID selects the queues that have no site.
	 */
	public TreeMap getSiteGroupsAsTree(Long siteID) throws Exception {
		TreeMap allQueue = new TreeMap(new CompareImpl());
		Criteria siteCriteria = null;

		if (!(siteID == null || siteID == 0l)) {
			siteCriteria = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		} else {
			siteCriteria = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL);
		}

		DataObject doObj = getAllQueuesDO(-1l);

		if (!doObj.isEmpty() && doObj.containsTable("QueueDefinition")) {
			Iterator it = doObj.getRows("QueueDefinition", siteCriteria);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				allQueue.put((Long) row.get("QUEUEID"), (String) row.get("QUEUENAME"));
			}
		}

		logger.log(Level.FINE, " QueryDefinition : " + allQueue);
		return allQueue;
	}

	/**
	 * Appends ", site" to each name, e.g. queue "Electrical" at site "North" becomes "Electrical,
	 * North". When no site is found, or the site name is the text "null", only the queue name is
	 * used. Site names come from a single getAllSite map looked up by SITEID.
	 */
	public TreeMap getAllQueuesWithSiteAsTree() throws Exception {
		TreeMap allQueue = new TreeMap(new CompareImpl());
		SelectQuery sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		sql.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
		sql.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), true));

		DataObject doObj = DataAccessUtil.getInstance().get(sql);
		HashMap siteHash = (HashMap) FDHdServiceDeskUtil.getInstance().getAllSite();
		System.out.println("siteHash===>>" + siteHash);

		if (!doObj.isEmpty() && doObj.containsTable("QueueDefinition")) {
			Iterator it = doObj.getRows("QueueDefinition");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				String siteName = (String) siteHash.get(row.get("SITEID"));

				if (siteName != null && !siteName.equals("null")) {
					siteName = ", " + siteName;
				} else {
					siteName = "";
				}
				allQueue.put((Long) row.get("QUEUEID"), (String) row.get("QUEUENAME") + siteName);
			}
		}

		logger.log(Level.INFO, " QueryDefinition : " + allQueue);
		return allQueue;
	}

	/**
	 * Same kind of ID-to-label tree, but each site name is looked up separately per queue through
	 * getQueueNameWithSite.
	 */
	public TreeMap getAllQueuesAsTree() throws Exception {
		TreeMap allQueue = new TreeMap(new CompareImpl());
		DataObject doObj = getAllQueuesDO(-1l);
		logger.log(Level.INFO, " In getAllQueuesAsTree and do is : " + doObj);

		if (!doObj.isEmpty() && doObj.containsTable("QueueDefinition")) {
			Iterator it = doObj.getRows("QueueDefinition");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Long siteID = (Long) row.get("SITEID");
				String queueName = (String) row.get("QUEUENAME");
				allQueue.put((Long) row.get("QUEUEID"), getQueueNameWithSite(siteID, queueName, doObj));
			}
		}

		logger.log(Level.FINE, " QueryDefinition : " + allQueue);
		return allQueue;
	}

	/**
	 * Adds ", siteName" only when the site ID is present and a name is found for it; otherwise it
	 * returns the plain queue name.
	 */
	public String getQueueNameWithSite(Long siteID, String queueName, DataObject doObj) throws Exception {

		String modifiedGroup = null;

		if (siteID != null) {
			String siteName = FDHdServiceDeskUtil.getInstance().getSiteName(siteID);
			if (siteName != null) {
				modifiedGroup = queueName + ", " + siteName;
			} else {
				modifiedGroup = queueName;
			}
		} else {
			modifiedGroup = queueName;
		}
		logger.log(Level.INFO, "In getQueueNameWithSite and modifiedGroup is {0}", modifiedGroup);
		return modifiedGroup;
	}

	/**
	 * siteID has three meanings here. null selects queues whose SITEID is null, and only this
	 * result is read from and stored in the QUEUEDEF_DO cache. A negative value adds no criteria
	 * and returns all queues. Zero or a positive value returns that site's queues. The rows are
	 * sorted by queue name, ascending.
	 */
	private DataObject getAllQueuesDO(Long siteID) throws Exception {
		DataObject doObj = null;

		if(siteID == null){
			doObj = (DataObject) FDCacheUtil.getFromCache("QUEUEDEF_DO");
		}

		if (doObj == null) {
			SelectQuery sq = new SelectQueryImpl(Table
					.getTable("QueueDefinition"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition", "SITEID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition",
					"QUEUENAME"), true));
			if(siteID == null || siteID > -1){
				sq.setCriteria(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
			}
			
			doObj = DataAccessUtil.getInstance().get(sq);
			List tableNames = new ArrayList(2);
			tableNames.add("QueueDefinition");
			tableNames.add("SiteConfigSettings");
			// The null-site result is cached only when it is not empty, bound to the
			// QueueDefinition and SiteConfigSettings tables, so an empty result is queried again
			// on the next call.
			if(siteID == null && !doObj.isEmpty()){
				FDCacheUtil.addToCache("QUEUEDEF_DO", doObj, tableNames);
			}
			
		}
		return doObj;
	}

	/**
	 * Adds one Queue_Technician row per technician ID string to the given DataObject in memory;
	 * the caller must persist it. A non-numeric ID throws NumberFormatException.
	 */
	public DataObject addTechsToQDO(DataObject dObject, Object queueID, String[] qTechnicians)
			throws Exception {
		for (int i = 0; i < qTechnicians.length; i++) {
			Row techRow = new Row("Queue_Technician");
			techRow.set("QUEUEID", queueID);
			techRow.set("TECHNICIANID", new Long(qTechnicians[i]));
			dObject.addRow(techRow);
		}
		return dObject;
	}
	
	/**
	 * The inner join keeps only users that have an SDUser row. The left joins still return the
	 * user when they belong to no queue, and only the queue ID and name are selected.
	 */
	public DataObject getTechnicianQueueDO(Long technicianID) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table
				.getTable("AaaUser"));
		Join j = new Join("AaaUser",
				"SDUser", new String[] { "USER_ID" },
				new String[] { "USERID" }, Join.INNER_JOIN);
		sql.addJoin(j);
		Join j1 = new Join("SDUser",
				"Queue_Technician", new String[] { "USERID" },
				new String[] { "TECHNICIANID" }, Join.LEFT_JOIN);
		sql.addJoin(j1);
		Join j2 = new Join("Queue_Technician", "QueueDefinition",
				new String[] { "QUEUEID" }, new String[] { "QUEUEID" }, Join.LEFT_JOIN);
		sql.addJoin(j2);
		sql.setCriteria(new Criteria(Column.getColumn(
				"AaaUser", "USER_ID"), technicianID,
				QueryConstants.EQUAL));
		sql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		sql.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));

		DataObject dObject = DataAccessUtil.getInstance().get(sql);

		return dObject;

	}

	/**
	 * Does work only when dobj1 already holds Queue_Technician rows. It then deletes every stored
	 * membership of the technician at once and appends the new rows to dobj1, which the caller
	 * must still persist; otherwise nothing changes.
	 */
	public DataObject updateQueuesOfTech(DataObject dobj1, Long technicianID,
			String[] queues) throws Exception {

		if (dobj1.containsTable("Queue_Technician")) {
			FDResourcesUtil
					.getInstance()
					.getPersistenceRemote()
					.delete(
							new Criteria(Column.getColumn(
									"Queue_Technician",
									"TECHNICIANID"), technicianID,
									QueryConstants.EQUAL));
			addQueuesToTech(dobj1, technicianID, queues);
		}
		return dobj1;
	}

	public DataObject addQueuesToTech(DataObject dObject, Long technicianID,
			String[] queues) throws Exception {
		for (int i = 0; i < queues.length; i++) {
			Row techRow = new Row("Queue_Technician");
			techRow.set("TECHNICIANID", technicianID);
			techRow.set("QUEUEID", new Long(queues[i]));
			dObject.addRow(techRow);
		}
		return dObject;
	}

	/**
	 * The queue ID is read before the delete so the history can record a move from that queue to
	 * none.
	 */
	public void deleteRequestFromQueue(Long workorderID, Long loggedUserID,
			boolean addHistory, String causeForDeleteFromQueue)
			throws Exception {

		Criteria criteria = new Criteria(Column.getColumn(
				"WorkOrder_Queue", "WORKORDERID"), workorderID,
				QueryConstants.EQUAL);
		DataObject dObject = DataAccessUtil.getInstance().get(
				"WorkOrder_Queue", criteria);

		Long qID = null;
		if (dObject.containsTable("WorkOrder_Queue")) {
			qID = (Long) dObject.getFirstValue(
					"WorkOrder_Queue",
					"QUEUEID");
		}

		// The delete runs by criteria even when no queue row was found; history is skipped in that
		// case.
		FDResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
		if (addHistory && qID != null) {
			addQueueHistory(workorderID, qID.toString(), null, loggedUserID,
					causeForDeleteFromQueue);
		}

	}

	/**
	 * Cases: a new non-zero queue that differs from the current one moves the request there and
	 * resets ISESCALATED and CREATEDTIME. A queueID of 0 removes the request from its queue. The
	 * same queue or null changes nothing. With no queue row, a non-zero queue inserts one. Only an
	 * insert or a move triggers the notification check.
	 */
	public void addRequestIntoQueue(Long workorderID, Long queueID,
			Long loggedUserID, boolean addHistory, String causeForDeleteFromQueue)
			throws Exception {
		Criteria criteria = new Criteria(Column.getColumn(
				"WorkOrder", "WORKORDERID"), workorderID,
				QueryConstants.EQUAL);
		DataObject dObject = FDResourcesUtil.getInstance()
				.getPersistenceRemote().getForPersonality(
						"WorkOrder", criteria);
		Long oldqID = null;
		boolean queueAdded = false;

		if (dObject.containsTable("WorkOrder_Queue")) {
			oldqID = (Long) dObject.getFirstValue(
					"WorkOrder_Queue",
					"QUEUEID");
			if (queueID != null && !(queueID.equals(Long.valueOf(0)))
					&& !(oldqID.equals(queueID))) {
				dObject.set("WorkOrder_Queue", "QUEUEID",
						queueID);
				dObject.set("WorkOrder_Queue",
						"ISESCALATED", new Boolean(false));
				dObject.set("WorkOrder_Queue",
						"CREATEDTIME", new Long(System.currentTimeMillis()));
				queueAdded = true;
				if (addHistory) {
					addQueueHistory(workorderID, oldqID.toString(), queueID.toString(),
							loggedUserID, causeForDeleteFromQueue);
				}
			} else if (queueID != null && queueID.equals(Long.valueOf(0))) {
				// The removal is stored right away by deleteRequestFromQueue; queueAdded stays
				// false, so no notification follows.
				deleteRequestFromQueue(workorderID, loggedUserID, addHistory, causeForDeleteFromQueue);
			}
		} else if (queueID != null && !queueID.equals(Long.valueOf(0))) {
			Row qRow = new Row("WorkOrder_Queue");
			qRow.set("WORKORDERID", workorderID);
			qRow.set("QUEUEID", queueID);
			qRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
			dObject.addRow(qRow);
			queueAdded = true;
			if (addHistory) {
				addQueueHistory(workorderID, null, queueID.toString(), loggedUserID,
						causeForDeleteFromQueue);
			}
		}
		// Persists whatever set or added rows dObject now holds.
		DataObject updatedDO = FDResourcesUtil.getInstance()
				.getPersistenceRemote().update(dObject);
		// The notification check runs only when the request was added or moved to a queue and a
		// queue row remains after the update.
		if (queueAdded && updatedDO.containsTable("WorkOrder_Queue")) {
			checkAndSendQNotification(workorderID);
		}

	}

	/**
	 * Writes one UPDATE history row and one QUEUEID diff row in a single add, e.g. a move from
	 * queue 3 to 8 stores PREV_VALUE "3" and CURRENT_VALUE "8". A null previous or current value
	 * stands for not being in a queue.
	 */
	public DataObject addQueueHistory(Long workorderID, String previousQId,
			String currentQId, Long loggedUserID, String causeForDeleteFromQueue)
			throws Exception {

		DataObject historyDO = FDResourcesUtil.getInstance()
				.getPersistenceRemote().constructDataObject();

		Row qhistoryRow = new Row("WorkOrderHistory");
		qhistoryRow.set("WORKORDERID", new Long(workorderID.longValue()));
		qhistoryRow.set("OPERATIONOWNERID", loggedUserID);
		qhistoryRow.set("OPERATION", "UPDATE");
		qhistoryRow.set("DESCRIPTION", causeForDeleteFromQueue);
		qhistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
		historyDO.addRow(qhistoryRow);

		Row diffQRow = new Row("WorkOrderHistoryDiff");
		// Links the diff row to the history row through the HISTORYID held by the still unsaved
		// history row.
		diffQRow.set("HISTORYID", qhistoryRow.get("HISTORYID"));
		diffQRow.set("COLUMNNAME", "QUEUEID");
		diffQRow.set("CURRENT_VALUE", currentQId);
		diffQRow.set("PREV_VALUE", previousQId);
		historyDO.addRow(diffQRow);

		return FDResourcesUtil.getInstance().getPersistenceRemote().add(
				historyDO);
	}

	/**
	 * Sends the "request added to queue" mail through the workflow only when
	 * EMail_Tech_On_ReqAddToQ is enabled and no notification filter matches. The work order is
	 * loaded and filtered even when the setting is off.
	 */
	public void checkAndSendQNotification(Long workOrderID) throws Exception {
		boolean notify = FDNotificationStringParser.getInstance()
				.isNotificationEnabled("EMail_Tech_On_ReqAddToQ");
		Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),
				workOrderID, QueryConstants.EQUAL);
		DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote()
				.getForPersonality("WorkOrder", c);
		boolean filter = FDHdServiceDeskUtil.getInstance()
				.checkNotificationFilter(woDO);

		if (!filter) {
			logger
					.log(
							Level.INFO,
							" Notify Filter condition matched. Hence not sending the queue notification for request ID {0}",
							workOrderID.toString());
			return;
		}
		if (notify) {
			getInstance().notifyQueueTechnicians(workOrderID,
					"QueueReqTechNotify_E-Mail");
		}
	}

	
	/**
	 * Returns the IDs of all queues whose name matches exactly; the list is empty when none match.
	 */
	public ArrayList getQueuesOfName(String queueName) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		sql.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
		Criteria c = new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"), queueName, QueryConstants.EQUAL);
		sql.setCriteria(c);
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		Iterator itr = dob.getRows("QueueDefinition");
		ArrayList arrayList = new ArrayList();
		while(itr.hasNext()){
			arrayList.add(((Row)itr.next()).get("QUEUEID"));
		}
		return arrayList;		
	}
}
