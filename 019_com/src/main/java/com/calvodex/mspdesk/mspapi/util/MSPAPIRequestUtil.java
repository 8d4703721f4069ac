/*
 * Serves the request operations of an API layer. It builds select queries over work orders,
 * conversations, notifications, attachments, history, work logs, approvals and billing, and
 * flattens the rows into positional String arrays, maps or JSON strings. Reads go through
 * DataAccessUtil and DBUtilities. Writes go through work log, billing and approval helpers, or
 * through DataObjects handed to ResourcesUtil. getInstance hands out one shared instance, and that
 * instance carries one mutable field: a per-request contract status cache that processRequestsList
 * clears on its first row. Two static tables, history operation keys and history diff columns, are
 * loaded from the server's conf/api folder on first use. Multi-valued fields in returned rows are
 * joined with "##------##" separators.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.servlet.util.MSPRequestOperationUtil;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.mspdesk.workorder.form.MarkRequestForBillingForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.servlet.util.RequestOperationUtil;
import com.adventnet.servicedesk.servlet.workorder.RequestHandler;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.util.SDCacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.calvodex.servicedesk.common.form.WorkLogForm;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.MSPWorkLogUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.supportcenter.workorder.util.ConversationUtil;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAPIRequestUtil extends MSPAPIUtil {

	/**
	 * The shared instance, created lazily by getInstance on its first call and returned unchanged
	 * on every later call.
	 */
	private static MSPAPIRequestUtil apiUtil = null;
	private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());
	/**
	 * Default for a missing subtype, for recipient lists with no matching entries and for the
	 * initial user name in the detail lookups.
	 */
	static final String EMPTY_STRING = "";
	
	protected MSPAPIRequestUtil(){
		//protected constructor for singleton pattern
	}
	
	/**
	 * Synchronized, so two threads making the first call at the same time still end up with one
	 * instance instead of each creating its own.
	 */
	public static synchronized MSPAPIRequestUtil getInstance() {
		if (apiUtil == null) {
			apiUtil = new MSPAPIRequestUtil();
		}
		return apiUtil;
	}

	/**
	 * The order of these names matches the four slots getWorklogPermission returns: 0 add charges,
	 * 1 overwrite time, 2 edit total cost, 3 work log level contract.
	 */
	public static final String[] WORKLOG_PERMISSION_COLUMNS = { "allowTechAddCharges", "allowTechOverwriteTime",
			"isAllowedToEditTotalCost", "allowWorklogLevelContract" };

	/**
	 * Picks the table and column that hold the long text for the given item type and reads the
	 * first matching row. It returns null when the query finds nothing. For the request type only
	 * requestId filters the rows and itemId is not used.
	 */
	public String getFullDescription(Long requestId, Long itemId, MSPSDPAPIConstants.ConversationType convType) throws Exception {
		SelectQuery query = null;
		String tableName = null;
		String columnName = null;

		switch (convType) {
		case request:
			query = new SelectQueryImpl(Table.getTable("WorkOrderToDescription"));
			query.setCriteria(new Criteria(Column.getColumn("WorkOrderToDescription", "WORKORDERID"), requestId,
					QueryConstants.EQUAL));
			query.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));
			tableName = "WorkOrderToDescription";
			columnName = "FULLDESCRIPTION";
			break;

		// Both the request id and the conversation id must match, so a conversation id that
		// belongs to another request yields no row and the method returns null.
		case conversation:
			query = new SelectQueryImpl(Table.getTable("Conversation"));
			query.addJoin(new Join("Conversation", "ConversationDescription", new String[] { "CONVERSATIONID" },
					new String[] { "CONVERSATIONID" }, Join.INNER_JOIN));
			Criteria criteria = new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId,
					QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), itemId,
					QueryConstants.EQUAL));
			query.setCriteria(criteria);
			query.addSelectColumn(Column.getColumn("Conversation", "CONVERSATIONID"));
			query.addSelectColumn(Column.getColumn("Conversation", "WORKORDERID"));
			query.addSelectColumn(Column.getColumn("ConversationDescription", "*"));
			tableName = "ConversationDescription";
			columnName = "DESCRIPTION";
			break;

		// The inner join to Notify_WorkOrder ties the notification to the request. A notification
		// id from a different request therefore finds nothing.
		case notification:
			query = new SelectQueryImpl(Table.getTable("Notification"));
			query.addJoin(new Join("Notification", "NotificationToDesc", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
			query.addJoin(new Join("Notification", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
			// The criteria variable was declared in the conversation case. It is still in scope
			// here because all cases of a switch share one block, and it is assigned fresh before
			// use.
			criteria = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), itemId,
					QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId,
					QueryConstants.EQUAL));
			query.setCriteria(criteria);
			query.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONID"));
			query.addSelectColumn(Column.getColumn("NotificationToDesc", "*"));
			query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
			tableName = "NotificationToDesc";
			columnName = "DESCRIPTION";
			break;
		}

		logger.log(Level.FINE, "Query to get description is: " + RelationalAPI.getInstance().getSelectSQL(query));
		DataObject dataObject = DataAccessUtil.getInstance().get(query);

		// containsTable is false when no row matched. getRow returns the first row of the table,
		// which with these criteria is the single matching one.
		if (dataObject.containsTable(tableName)) {
			Row descriptionRow = dataObject.getRow(tableName);
			return (String) descriptionRow.get(columnName);
		}
		return null;
	}
	
	/**
	 * Returns a flat list in which every item is a pair: a String[] of time, id, title, sender
	 * first name, type, subtype, TO list and CC list, followed by an ArrayList of that item's
	 * attachment rows, possibly empty. The request type builds nothing itself. It calls this
	 * method once for conversations and once for notifications and merges the two results by time.
	 */
	public ArrayList getConversations(Long requestId, MSPSDPAPIConstants.ConversationType convType, ResourceBundle bnd) throws Exception {
		SelectQuery query = null;
		Column timeColumn = null;
		Column idColumn = null;
		Column convSubType = null;
		Column userIdColumn = null;
		Column titleColumn = null;
		String recipientsTable = null;
		String attachmentTable = null;
		switch (convType) {
		case request:
			// merge conversations and notifications by time; each entry is a data row followed by its attachments
			ArrayList conversations = getConversations(requestId, MSPSDPAPIConstants.ConversationType.conversation, bnd);
			ArrayList notifications = getConversations(requestId, MSPSDPAPIConstants.ConversationType.notification, bnd);
			ArrayList returnValue = new ArrayList();
			int cIx = 0;
			int nIx = 0;
			int cSize = conversations.size();
			int nSize = notifications.size();
		       
			// Standard two-way merge that steps two elements at a time because entries come in
			// pairs. The two lists compare their head times, and an exhausted list reports
			// Long.MAX_VALUE so the other always wins. Ties go to the notification. Example:
			// conversations at times 100 and 300 and one notification at 200. 100 < 200 takes the
			// first conversation pair. Then 300 > 200 takes the notification pair, nIx reaches
			// nSize, and the remaining conversation pair is appended in one step.
			while (cIx + nIx < cSize + nSize) {
				long cTime = getConversationTime(cIx, cSize, conversations);
				long nTime = getConversationTime(nIx, nSize, notifications);
				if (cTime < nTime) {
					returnValue.add(conversations.get(cIx));
					returnValue.add(conversations.get(cIx + 1));
					cIx += 2;
				}
				else {
					returnValue.add(notifications.get(nIx));
					returnValue.add(notifications.get(nIx + 1));
					nIx += 2;
				}
				// Once one side is used up, the rest of the other side is appended at once and its
				// index is moved to the end, which ends the loop. When a list starts empty, this
				// fires after the first pair taken from the other list.
				if (nIx == nSize) {
					returnValue.addAll(conversations.subList(cIx, cSize));
					cIx = cSize;
				}
				else if (cIx == cSize) {
					returnValue.addAll(notifications.subList(nIx, nSize));
					nIx = nSize;
				}
			}
			return returnValue;
		// The requester is inner-joined, so conversations whose requester has no AaaUser row are
		// dropped. Recipients and attachments are left-joined so that conversations without them
		// still appear.
		case conversation:
			query = new SelectQueryImpl(Table.getTable("Conversation"));
			query.addJoin(new Join("Conversation", "AaaUser", new String[] { "REQUESTERID" }, new String[] { "USER_ID" },
					Join.INNER_JOIN));
			query.addJoin(new Join("Conversation", "ConversationRecipients", new String[] { "CONVERSATIONID" },
					new String[] { "CONVERSATIONID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("Conversation", "ConversationAttachment", new String[] { "CONVERSATIONID" },
					new String[] { "CONVERSATIONID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("ConversationAttachment", "SDeskAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.LEFT_JOIN));
			query.setCriteria(new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId, QueryConstants.EQUAL));
			timeColumn = Column.getColumn("Conversation", "CREATEDTIME");
			idColumn = Column.getColumn("Conversation", "CONVERSATIONID");
			userIdColumn = Column.getColumn("Conversation", "REQUESTERID");
			titleColumn = Column.getColumn("Conversation", "TITLE");
			recipientsTable = "ConversationRecipients";
			attachmentTable = "ConversationAttachment";
			query.addSelectColumn(Column.getColumn("Conversation", "WORKORDERID"));
			query.addSelectColumn(Column.getColumn("ConversationRecipients", "*"));
			query.addSelectColumn(Column.getColumn("ConversationAttachment", "*"));
			break;
		// The inner join to Notify_WorkOrder limits the rows to this request's notifications. Only
		// notifications carry a subtype column, so only this case sets convSubType.
		case notification:
			query = new SelectQueryImpl(Table.getTable("Notification"));
			query.addJoin(new Join("Notification", "AaaUser", new String[] { "SENDERID" }, new String[] { "USER_ID" },
					Join.INNER_JOIN));
			query.addJoin(new Join("Notification", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
			query.addJoin(new Join("Notification", "Notification_Recipients", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("Notification", "Notify_Attachments", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN));
			query.addJoin(new Join("Notify_Attachments", "SDeskAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.LEFT_JOIN));
			query.setCriteria(new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL));
			timeColumn = Column.getColumn("Notification", "NOTIFICATIONDATE");
			idColumn = Column.getColumn("Notification", "NOTIFICATIONID");
			convSubType = Column.getColumn("Notification", "NOTIFICATIONTYPE");
			userIdColumn = Column.getColumn("Notification", "SENDERID");
			titleColumn = Column.getColumn("Notification", "NOTIFICATIONTITLE");
			recipientsTable = "Notification_Recipients";
			attachmentTable = "Notify_Attachments";
			query.addSelectColumn(convSubType);
			query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "WORKORDERID"));
			query.addSelectColumn(Column.getColumn("Notification_Recipients", "*"));
			query.addSelectColumn(Column.getColumn("Notify_Attachments", "*"));
			break;
		}
		// These columns are common to both item types, so they are added after the switch. The
		// ascending sort on the time column is what lets the request case merge two already
		// ordered lists.
		query.addSelectColumn(idColumn);
		query.addSelectColumn(timeColumn);
		query.addSelectColumn(userIdColumn);
		query.addSelectColumn(titleColumn);
		query.addSelectColumn(Column.getColumn("SDeskAttachment", "*"));
		query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		query.addSortColumn(new SortColumn(timeColumn, true));
		logger.log(Level.FINE, "Query to get conversation: " + RelationalAPI.getInstance().getSelectSQL(query));
		ArrayList returnList = new ArrayList();
		DataObject dataObject = DataAccessUtil.getInstance().get(query);
		
		// getTableAlias of the id column is the base table, Conversation or Notification. Its rows
		// are the items, one per id, even though the joins return many combined rows.
		if (dataObject.containsTable(idColumn.getTableAlias())) {
			Iterator convIter = dataObject.getRows(idColumn.getTableAlias());
			Row convRow = null;
			Row userRow = null;
			String time = null;
			String itemId = null;
			String subtype = null;
			String userName = null;
			String[] data = null;
			StringBuilder toAddress = null;
			StringBuilder ccAddress = null;
			while (convIter.hasNext()) {
				convRow = (Row) convIter.next();
				
				// Time and id are stored as decimal strings. getConversationTime parses index 0
				// back into a number for the merge, so that slot must stay a plain millisecond
				// value.
				time = ((Long) convRow.get(timeColumn.getColumnName())).toString();
				itemId = ((Long) convRow.get(idColumn.getColumnName())).toString();
				if (convSubType != null) {
					subtype = (String) convRow.get(convSubType.getColumnName());
				}
				else {
					subtype = EMPTY_STRING;
				}
				
				// The sender row is found in the already fetched AaaUser rows by the item's user
				// id column, REQUESTERID or SENDERID, with no extra query.
				userRow = dataObject.getRow("AaaUser",
						new Criteria(Column.getColumn("AaaUser", "USER_ID"),
								(Long) convRow.get(userIdColumn.getColumnName()), QueryConstants.EQUAL));
				userName =  (String)userRow.get("FIRST_NAME");
				// getRows with the parent row returns only the recipient rows joined to this item,
				// not every recipient row in the DataObject.
				Iterator recipientsIter = dataObject.getRows(recipientsTable, convRow);
				toAddress = new StringBuilder();
				ccAddress = new StringBuilder();
				while (recipientsIter.hasNext()) {
					Row recipientsRow = (Row) recipientsIter.next();
					String email = (String) recipientsRow.get("RECIPIENT_EMAIL");
					String sendType = (String) recipientsRow.get("TO_CC_BCC");
					// Only TO and CC entries are kept, and any other send type is ignored. Each
					// address is followed by a comma, and the last comma is cut off below.
					// Example: TO a@x then TO b@x gives "a@x,b@x".
					if ("TO".equals(sendType)) {
						toAddress.append(email);
						toAddress.append(',');
					}
					else if ("CC".equals(sendType)) {
						ccAddress.append(email);
						ccAddress.append(',');
					}
				}
				String toAddressStr = EMPTY_STRING;
				String ccAddressStr = EMPTY_STRING;
				if (toAddress.length() > 0) {
					toAddressStr = toAddress.substring(0, toAddress.length() - 1);
				}
				if (ccAddress.length() > 0) {
					ccAddressStr = ccAddress.substring(0, ccAddress.length() - 1);
				}
				data = new String[] { time, itemId, (String)convRow.get(titleColumn.getColumnName()), 
						userName, convType.toString(),
						subtype, toAddressStr, ccAddressStr };
				returnList.add(data);
				
				// The attachment link table's column carries the same name as the item's id
				// column, CONVERSATIONID or NOTIFICATIONID. The criteria pick this item's links,
				// and the same criteria narrow processAttachments. When there is no link row an
				// empty list is still added, so the row and attachment pairing stays intact.
				Criteria attachmentCriteria = new Criteria(Column.getColumn(attachmentTable, idColumn.getColumnName()), itemId,
						QueryConstants.EQUAL);
				Row criteriaRow = dataObject.getRow(attachmentTable, attachmentCriteria);
				if (criteriaRow != null) {
					returnList.add(processAttachments(dataObject, bnd, attachmentCriteria));
				}
				else {
					returnList.add(new ArrayList());
				}
			}
		}
		return returnList;
	}
	
	/**
	 * Returns the time of the row at index, or Long.MAX_VALUE once the index has passed the end of
	 * the list. The merge then always takes from the list that still has entries.
	 */
	private Long getConversationTime(int index, int size, ArrayList data) {
		if (index < size) {
			String[] row = ((String[]) data.get(index));
			return new Long(row[0]);
		}
		else {
			return Long.MAX_VALUE;
		}
	}
	
	/**
	 * Returns {id, requester first name, created time, title, TO list, CC list}, or null when no
	 * row matches both ids. Because recipients are inner-joined, a conversation with no recipient
	 * rows also returns null.
	 */
	public String[] getConversationDetails(Long requestId, Long conversationId) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Conversation"));

		query.addJoin(new Join("Conversation", "ConversationRecipients", new String[] { "CONVERSATIONID" },
				new String[] { "CONVERSATIONID" }, Join.INNER_JOIN));
		query.addJoin(
				new Join("Conversation", "AaaUser", new String[] { "REQUESTERID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));

		Criteria criteria = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), conversationId,
				QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId,
				QueryConstants.EQUAL));

		query.setCriteria(criteria);
		query.addSelectColumn(Column.getColumn("Conversation", "*"));
		query.addSelectColumn(Column.getColumn("ConversationRecipients", "*"));
		query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

		DataObject dataObject = DataAccessUtil.getInstance().get(query);

		if (dataObject.containsTable("Conversation")) {
			Row conversation = dataObject.getRow("Conversation");

			Iterator recipients = dataObject.getRows("ConversationRecipients",
					new Criteria(Column.getColumn("ConversationRecipients", "CONVERSATIONID"),
							conversation.get("CONVERSATIONID"), QueryConstants.EQUAL));

			// Recipient rows are split by TO_CC_BCC, and other send types are skipped.
			// deleteCharAt below removes the final comma, so "a@x," becomes "a@x".
			StringBuilder emailTo = new StringBuilder();
			StringBuilder emailCC = new StringBuilder();
			while (recipients.hasNext()) {
				Row recipientsRow = (Row) recipients.next();
				if (((String) recipientsRow.get("TO_CC_BCC")).equals("TO")) {
					emailTo.append((String) recipientsRow.get("RECIPIENT_EMAIL"));
					emailTo.append(",");
				}
				else if (((String) recipientsRow.get("TO_CC_BCC")).equals("CC")) {
					emailCC.append((String) recipientsRow.get("RECIPIENT_EMAIL"));
					emailCC.append(",");
				}
			}

			if (emailTo.length() > 0) {
				emailTo = emailTo.deleteCharAt(emailTo.length() - 1);
			}
			if (emailCC.length() > 0) {
				emailCC = emailCC.deleteCharAt(emailCC.length() - 1);
			}

			String user = EMPTY_STRING;
			// The requester row is looked up in the fetched AaaUser rows by the conversation's
			// REQUESTERID.
			Row userRow = dataObject.getRow("AaaUser",
					new Criteria(Column.getColumn("AaaUser", "USER_ID"), conversation.get("REQUESTERID"), QueryConstants.EQUAL));
			user = (String) userRow.get("FIRST_NAME");
		
			return new String[] { String.valueOf(conversation.get("CONVERSATIONID")), user,
					String.valueOf(conversation.get("CREATEDTIME")), (String) conversation.get("TITLE"), 
					emailTo.toString(), emailCC.toString()
			};
		}
		return null;
	}
	
	/**
	 * Returns {id, title, description, date, sender name, recipient name, TO list, CC list}, or
	 * null when the notification is not linked to this request or has no recipient rows. AaaUser
	 * is joined twice, the second time under the alias Recipient, so the sender name and the
	 * recipient name can both be read from one query.
	 */
	public String[] getNotificationDetails(Long requestId, Long notificationId) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Notification"));

		query.addJoin(new Join("Notification", "Notification_Recipients", new String[] { "NOTIFICATIONID" },
				new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
		query.addJoin(
				new Join("Notification", "AaaUser", new String[] { "SENDERID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		query.addJoin(
				new Join("Notification", "AaaUser", new String[] { "RECIPIENTID" }, new String[] { "USER_ID" }, "Notification", "Recipient", Join.INNER_JOIN));
		// This join's condition itself carries the request id. The inner join then drops the
		// notification when it is not linked to that request.
		query.addJoin(
				new Join("Notification", "Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL), Join.INNER_JOIN));

		Criteria criteria = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationId,
				QueryConstants.EQUAL);

		query.setCriteria(criteria);
		query.addSelectColumn(Column.getColumn("Notification", "*"));
		query.addSelectColumn(Column.getColumn("Notification_Recipients", "*"));
		query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		query.addSelectColumn(Column.getColumn("Recipient", "USER_ID"));
		query.addSelectColumn(Column.getColumn("Recipient", "FIRST_NAME"));
		query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));

		DataObject dataObject = DataAccessUtil.getInstance().get(query);

		if (dataObject.containsTable("Notification")) {
			Row notification = dataObject.getRow("Notification");

			Iterator recipients = dataObject.getRows("Notification_Recipients",
					new Criteria(Column.getColumn("Notification_Recipients", "NOTIFICATIONID"),
							notification.get("NOTIFICATIONID"), QueryConstants.EQUAL));

			StringBuilder emailTo = new StringBuilder();
			StringBuilder emailCC = new StringBuilder();
			while (recipients.hasNext()) {
				Row recipientsRow = (Row) recipients.next();
				if (((String) recipientsRow.get("TO_CC_BCC")).equals("TO")) {
					emailTo.append((String) recipientsRow.get("RECIPIENT_EMAIL"));
					emailTo.append(",");
				}
				else if (((String) recipientsRow.get("TO_CC_BCC")).equals("CC")) {
					emailCC.append((String) recipientsRow.get("RECIPIENT_EMAIL"));
					emailCC.append(",");
				}
			}

			if (emailTo.length() > 0) {
				emailTo = emailTo.deleteCharAt(emailTo.length() - 1);
			}
			if (emailCC.length() > 0) {
				emailCC = emailCC.deleteCharAt(emailCC.length() - 1);
			}

			String sender = EMPTY_STRING;
			Row senderRow = dataObject.getRow("AaaUser",
					new Criteria(Column.getColumn("AaaUser", "USER_ID"), notification.get("SENDERID"), QueryConstants.EQUAL));
			sender = (String) senderRow.get("FIRST_NAME");
			
			String recipient = EMPTY_STRING;
			// Read from the Recipient alias rather than AaaUser, so the RECIPIENTID lookup cannot
			// pick up the sender's row.
			Row recipientRow = dataObject.getRow("Recipient",
					new Criteria(Column.getColumn("Recipient", "USER_ID"), notification.get("RECIPIENTID"), QueryConstants.EQUAL));
			recipient = (String) recipientRow.get("FIRST_NAME");
			
			return new String[] { String.valueOf(notification.get("NOTIFICATIONID")),
					(String) notification.get("NOTIFICATIONTITLE"), (String) notification.get("NOTIFICATIONDESCRIPTION"),
					String.valueOf(notification.get("NOTIFICATIONDATE")),
					sender, recipient, emailTo.toString(), emailCC.toString()
	
			};
		}
		return null;
	}

    /**
     * Builds one row per displayed field of the request's edit form: {type, display value, major
     * type, label, allowed values joined by "##------##", mandatory flag}. Some fields add extra
     * rows of their own. The requester adds department, contact, job title and asset rows ahead of
     * its own row. The site adds an account row ahead of its own row. One SLA row is appended
     * after all fields.
     */
    public ArrayList getRequestFieldDetails(Long requestId, ResourceBundle bnd) throws Exception {
        ArrayList returnValue = new ArrayList();
        ArrayList fields = WOTemplateUtil.getInstance().getWOFieldDetails(null, requestId.toString(), "edit");
        fields = this.getDisplayFields(fields);

        // dateFields and dateFieldNames are parallel arrays. The index of a field name in the
        // first picks the type name in the second. Example: DUEBYDATE is at index 2, so its type
        // becomes "duebytime".
        String[] strDateFields = {"CREATEDDATE","RESPONDEDDATE","DUEBYDATE","COMPLETEDDATE","FR_DUETIME","RESOLVEDDATE"};
        ArrayList dateFields = new ArrayList(Arrays.asList(strDateFields));
        String[] dateFieldNames = {"createdtime","respondedtime","duebytime","completedtime","responseduebytime","resolveddate"};
        
        String[] dontRenderFields = {"REASON","ATTACHMENT"};
        ArrayList doNotRenderFields = new ArrayList(Arrays.asList(dontRenderFields));
        String[] multilineFields = {"DESCRIPTION","RESOLUTION"};
        ArrayList multiLineFields = new ArrayList(Arrays.asList(multilineFields));
        String[] singlelineFields = {"TITLE"};
        ArrayList singleLineFields = new ArrayList(Arrays.asList(singlelineFields));

        // The request's site id is read once here and is used only to find the referred site for
        // the group and technician option lists.
        Long woSiteId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL), "SITEID");

        String fieldName = null;
        Object oValue = null;
        String value = null;
        ArrayList allowedValues = null;
        String majorType = null;
        String i18nKey = null, i18nValue = null;
        FieldDetail field;
        int dateIndex = -1;
        CommonListForm cf;
        Iterator fdIter;
        StringBuilder allowedValuesBuf;
        String allowedValuesStr = "";
        for (int i = 0; i < fields.size(); i++) {
            field = (FieldDetail) fields.get(i);
            fieldName = field.getName();
            // Computed before the skip check. It is used only in the date branch further down.
            dateIndex = dateFields.indexOf(fieldName);
            if (doNotRenderFields.contains(fieldName)) {
                // fields that are not rendered are skipped
            } else {
                oValue = field.getValue();
                String strValue = "";
                if (oValue != null) {
                    strValue = oValue.toString();
                }
                allowedValues = field.getAllowedValues();
                allowedValuesBuf = new StringBuilder();
                allowedValuesStr = "";
                // For UDF fields the allowed values are plain strings. For other fields they are
                // CommonListForm entries, and when the stored value equals an entry's id the
                // display value is replaced by that entry's name. Example: value "3" with an entry
                // of id "3" named "High" shows "High".
                if (allowedValues != null) {
                    fdIter = allowedValues.iterator();
                    while (fdIter.hasNext()) {
                        if(field.getIsUDF()) {
                            allowedValuesBuf.append((String) fdIter.next());
                        }
                        else {
                            cf = (CommonListForm) fdIter.next();
                            if(strValue.equals(cf.getId())) {
                                strValue = cf.getName();
                            }
                            allowedValuesBuf.append(cf.getName());
                        }
                        allowedValuesBuf.append("##------##");
                    }
                    // Each name is followed by the 10-character separator, and this substring cuts
                    // the last one off. With no values the end index is -10, substring throws, the
                    // exception is caught, and the string stays empty.
                    try {
                        allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                    } catch (StringIndexOutOfBoundsException sib) {
                        logger.log(Level.FINE, "Allowed values is empty");
                    }
                }
                majorType = field.getMajorType();
                i18nKey = field.getDisplayName();
                MSPDeskUtil mspdeskUtil = null;
                DataObject accountCategories = null;
                DataObject categoriesDO = null;
                Iterator subcategoryIter = null;
                Row subcategoryRow = null;
                SelectQuery query = null;
                Collection sites = null;
                Iterator iter = null;
                Long siteId = null;
                Long categoryId = null;
                Long subcategoryId = null;
                Iterator categoryIter = null;
                Row categoryRow = null;
                DataObject itemDO = null;
                Row itemRow = null;
                Iterator itemIter = null;
                // This comparison is case-insensitive, unlike the exact SITEID, CATEGORYID,
                // SUBCATEGORYID and ITEMID checks below. The requester's extra rows are added
                // here, so they land in the result ahead of the requester field's own row.
                if ("REQUESTERDETAILS".equals(fieldName.toUpperCase())) {
                    field.setType("requester");
                    strValue = HdServiceDeskUtil.getInstance().getUserName((Long) oValue);
                    i18nKey = "sdp.requests.common.reqname";
                    majorType = "";
                    returnValue.addAll(this.getRequesterDetails((Long) oValue, requestId, bnd));
                } else if ("SITEID".equals(fieldName)) {
                    try {
                        siteId = (Long) oValue;
                        Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
                        String accountName = AccountUtil.getInstance().getAccountName(accountId);
                        String[] accountData = {"account", accountName, "Not Editable", bnd.getString("sdp.msp.account"), "", "true", "false"};
                        returnValue.add(accountData);
                        strValue = HdServiceDeskUtil.getInstance().getSiteName((Long) oValue);
                        sites = AccountUtil.getInstance().getSitesForAccount(accountId).values();
                        allowedValuesBuf = new StringBuilder();
                        iter = sites.iterator();
                        while (iter.hasNext()) {
                            allowedValuesBuf.append((String) iter.next());
                            allowedValuesBuf.append("##------##");
                        }
                        try {
                            allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                        } catch (StringIndexOutOfBoundsException sib) {
                            logger.log(Level.FINE, "Allowed values is empty");
                        }
                    } catch (Exception e) {
                        logger.log(Level.INFO, "No site associated with request id: " + requestId);
                        logger.log(Level.FINE, e.toString());
                    }
                    
                } else if ("CATEGORYID".equals(fieldName)) {
                    //return all allowed categories for the given site/account
                    mspdeskUtil = MSPDeskUtil.getInstance();
                    // Allowed values are the category names enabled for the request's account. The
                    // second argument is passed as true.
                    accountCategories = mspdeskUtil.getEnabledCategories(mspdeskUtil.getWOAccountId(requestId), true);
                    if(!accountCategories.isEmpty() && accountCategories.containsTable("CategoryDefinition")) {
                        allowedValuesBuf = new StringBuilder();
                        categoryIter = accountCategories.getRows("CategoryDefinition");
                        categoryRow = null;
                        while(categoryIter.hasNext()) {
                            categoryRow = (Row) categoryIter.next();
                            allowedValuesBuf.append((String) categoryRow.get("CATEGORYNAME"));
                            allowedValuesBuf.append("##------##");
                        }
                        try {
                            allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                        } catch (StringIndexOutOfBoundsException sib) {
                            logger.log(Level.FINE, "Allowed values is empty");
                        }
                    }
                } else if("SUBCATEGORYID".equals(fieldName)) {
                    // The stored id is shown as its name. The options are the subcategories of the
                    // category currently in WorkOrderStates, and no options are listed when the
                    // request has no category.
                    if(oValue != null) {
                        strValue = (String) DBUtilities.getInstance().getResultObject("SubCategoryDefinition", new Criteria(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"), oValue, QueryConstants.EQUAL), "NAME");
                    }
                    categoryId = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestId, QueryConstants.EQUAL), "CATEGORYID");
                    if(categoryId != null) {
                        query = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
                        query.setCriteria(new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), categoryId, QueryConstants.EQUAL));
                        query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
                        query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));
                        categoriesDO = DataAccessUtil.getInstance().get(query);
                        if(!categoriesDO.isEmpty() && categoriesDO.containsTable("SubCategoryDefinition")) {
                            allowedValuesBuf = new StringBuilder();
                            subcategoryIter = categoriesDO.getRows("SubCategoryDefinition");
                            subcategoryRow = null;
                            while(subcategoryIter.hasNext()) {
                                subcategoryRow = (Row) subcategoryIter.next();
                                allowedValuesBuf.append((String) subcategoryRow.get("NAME"));
                                allowedValuesBuf.append("##------##");
                            }
                            try {
                                allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                            } catch (StringIndexOutOfBoundsException sib) {
                                logger.log(Level.FINE, "Allowed values is empty");
                            }
                        }
                    }
                } else if ("ITEMID".equals(fieldName)) {
                    // Same pattern one level down: the item's name is shown, and the options are
                    // the items under the request's current subcategory.
                    if(oValue != null) {
                        strValue = (String) DBUtilities.getInstance().getResultObject("ItemDefinition", new Criteria(Column.getColumn("ItemDefinition", "ITEMID"), oValue, QueryConstants.EQUAL), "NAME");
                    }
                    subcategoryId = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestId, QueryConstants.EQUAL), "SUBCATEGORYID");
                    if(subcategoryId != null) {
                        query = new SelectQueryImpl(Table.getTable("ItemDefinition"));
                        query.setCriteria(new Criteria(Column.getColumn("ItemDefinition","SUBCATEGORYID"), subcategoryId, QueryConstants.EQUAL));
                        query.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
                        query.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));
                        itemDO = DataAccessUtil.getInstance().get(query);
                        if(!itemDO.isEmpty() && itemDO.containsTable("ItemDefinition")) {
                            allowedValuesBuf = new StringBuilder();
                            itemIter = itemDO.getRows("ItemDefinition");
                            itemRow = null;
                            while(itemIter.hasNext()) {
                                itemRow = (Row) itemIter.next();
                                allowedValuesBuf.append((String) itemRow.get("NAME"));
                                allowedValuesBuf.append("##------##");
                            }
                            try {
                                allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                            } catch (StringIndexOutOfBoundsException sib) {
                                logger.log(Level.FINE, "Allowed values is empty");
                            }
                        }
                    }
                } else if ("IMPACTDETAILS".equals(fieldName.toUpperCase())) {
                    field.setType(fieldName);
                } else if ("GROUPID".equals(fieldName.toUpperCase())) {
                    Long referSiteId = AdminOperationalUtil.getInstance().getReferedSiteID(woSiteId,4);
                    allowedValuesStr = this.getAllowedGroups(requestId, referSiteId);
                } else if ("TECHNICIANID".equals(fieldName.toUpperCase())) {
                    Long referSiteId = AdminOperationalUtil.getInstance().getReferedSiteID(woSiteId,7);
                    allowedValuesStr = this.getAllowedTechnicians(requestId, referSiteId);
                } else if (dateIndex > -1) {
                    if (oValue == null) {
                        strValue = "";
                    }
                    majorType = "Date/Time Field";
                    field.setType(dateFieldNames[dateIndex]);
                } else if (multiLineFields.contains(fieldName.toUpperCase())) {
                    majorType = "Multi Line";
                } else if (singleLineFields.contains(fieldName.toUpperCase())) {
                    majorType = "Single Line";
                }
                // A key missing from the bundle is shown as the key itself instead of failing the
                // whole field list.
                i18nValue = null;
                try {
                    i18nValue = bnd.getString(i18nKey);
                } catch (MissingResourceException mr) {
                    i18nValue = i18nKey;
                }
                // UDF fields report their translated label as their type. Other fields report the
                // template type in lower case.
                String fieldType = field.getType().toLowerCase();
                if(field.getIsUDF()) {
                    fieldType = i18nValue;
                }
                String dataRow[] = {fieldType, strValue, majorType, i18nValue, allowedValuesStr,String.valueOf(field.getMandatory())};
                returnValue.add(dataRow);
            }
        }
        returnValue.addAll(this.getSLADetails(requestId, bnd));
        return returnValue;
    }

    /**
     * Keeps only fields whose position is not -1 and sorts them by position, ascending. The edit
     * form rows therefore come out in display order.
     */
    private ArrayList getDisplayFields(ArrayList fields) {
    	ArrayList validFields = new ArrayList();
    	Iterator<FieldDetail> fieldIter = fields.iterator();
    	FieldDetail field;
    	while(fieldIter.hasNext()) {
    		field = fieldIter.next();
    		if(field.getPosition() != -1) {
    			validFields.add(field);
    		}
    	}
        Collections.sort(validFields, FieldDetail.FIELD_POSITION_ASC);
    	return validFields;
    }

    /**
     * Returns department, email, landline, mobile and job title rows, then an asset pick list row.
     * The contact rows need an AaaContactInfo row. All the department-derived rows need the
     * requester to have a department row.
     */
    private ArrayList getRequesterDetails(Long requesterId, Long requestId, ResourceBundle bnd) throws Exception {
        ArrayList<String[]> requesterDetails = new ArrayList<String[]>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserDepartment"));
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
        query.addJoin(new Join("UserDepartment", "SDUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.INNER_JOIN));
        query.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
        query.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN));
        query.setCriteria(new Criteria(Column.getColumn("UserDepartment", "USERID"), requesterId, QueryConstants.EQUAL));
        query.addSelectColumn(Column.getColumn("UserDepartment", "*"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
        query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        query.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));
        query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (!dataObject.isEmpty() && dataObject.containsTable("DepartmentDefinition")) {
            Row deptRow = dataObject.getRow("DepartmentDefinition");
            String deptName = (String) deptRow.get("DEPTNAME");
            String deptDetails[] = {"department", deptName, "Not Editable", bnd.getString("sdp.requests.common.dept"), "", "true"};
            requesterDetails.add(deptDetails);
            if (dataObject.containsTable("AaaContactInfo")) {
                Row contactRow = dataObject.getRow("AaaContactInfo");
                String email = (String) contactRow.get("EMAILID");
                String landline = (String) contactRow.get("LANDLINE");
                String mobile = (String) contactRow.get("MOBILE");
                String emailDetails[] = {"requesteremail", email, "Not Editable", bnd.getString("sdp.common.email"), "", "false"};
                String landlineDetails[] = {"requestercontactnumber", landline, "Not Editable", bnd.getString("sdp.requests.newrequest.contactnumber"), "", "false"};
                String mobileDetails[] = {"requestermobilenumber", mobile, "Not Editable", bnd.getString("sdp.requests.viewrequest.mobilenumber"), "", "false"};
                requesterDetails.add(emailDetails);
                requesterDetails.add(landlineDetails);
                requesterDetails.add(mobileDetails);
            }
            Row jobTitleRow = dataObject.getRow("SDUser");
            String jobTitle = (String) jobTitleRow.get("JOBTITLE");
            String jobTitleDetails[] = {"requesterjobtitle", jobTitle, "Not Editable", bnd.getString("sdp.admin.requesterDef.jobDetail"), "", "false"};
            requesterDetails.add(jobTitleDetails);
        }
        // The department DataObject is replaced by the Resources rows of every site of the
        // requester's account. When the requester has no account, the department result is kept,
        // and since it holds no Resources table no asset row is added.
        AccountUtil accountUtil = AccountUtil.getInstance();
        Long requesterAccount = accountUtil.getRequesterAccount(requesterId);
        if(requesterAccount != null) {
            dataObject = DataAccessUtil.getInstance().get("Resources", new Criteria(Column.getColumn("Resources", "SITEID"), accountUtil.getSitesForAccount(requesterAccount).keySet().toArray(), QueryConstants.IN));
        }
        if(!dataObject.isEmpty() && dataObject.containsTable("Resources")) {
            // The request's CIID selects the asset name from the same list. It stays null when no
            // listed resource has that id.
            Long assetId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL), "CIID");
            Row resourceRow;
            Long resourceId;
            String assetName = null;
            String resourceName;
            Iterator resourcesIter = dataObject.getRows("Resources");
            StringBuilder allowedValuesBuf = new StringBuilder();
            String allowedValuesStr = "";
            while(resourcesIter.hasNext()) {
                resourceRow = (Row) resourcesIter.next();
                resourceId = (Long) resourceRow.get("RESOURCEID");
                resourceName = (String) resourceRow.get("RESOURCENAME");
                if(resourceId.equals(assetId)) {
                    assetName = resourceName;
                }
                allowedValuesBuf.append(resourceName);
                allowedValuesBuf.append("##------##");
            }
            try {
                allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
            } catch (StringIndexOutOfBoundsException sib) {
                logger.log(Level.FINE, "Allowed values is empty");
            }
            String assetRow[] = {"asset",assetName,"Pick List", bnd.getString("sdp.requests.newrequest.workstationid"), allowedValuesStr,"false"};
            requesterDetails.add(assetRow);
        }
        return requesterDetails;
    }

    /**
     * Returns a list with at most one row. The inner join yields nothing when the request has no
     * SLA, and the list is then empty.
     */
    private ArrayList getSLADetails(Long requestId, ResourceBundle bnd) throws Exception {
        ArrayList<String[]> slaList = new ArrayList<>();

        // SELECT WorkOrder.WORKORDERID, WorkOrder.SLAID, SLADefinition.SLAID,
        // SLADefinition.SLANAME FROM WorkOrder INNER JOIN SLADefinition ON
        // (WorkOrder.SLAID=SLADefinition.SLAID) WHERE
        // WorkOrder.WORKORDERID=requestId
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
        query.addJoin(new Join("WorkOrder", "SLADefinition", new String[] { "SLAID" }, new String[] { "SLAID" }, Join.INNER_JOIN));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL));
        query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));

        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (!dataObject.isEmpty() && dataObject.containsTable("SLADefinition")) {
            Row slaRow = dataObject.getRow("SLADefinition");
            String slaName = (String) slaRow.get("SLANAME");
            String[] slaDetails = { "sla", slaName, "Not Editable", bnd.getString("sdp.admin.leftpanel.helpdesk.servicesla"), "", "false" };
            slaList.add(slaDetails);
        }

        return slaList;
    }

    /**
     * Returns one {id, name, size, unit} row per attachment of the request, with the last two
     * parts taken from formatSize. The list is empty when the request has no attachments.
     */
    public ArrayList getRequestAttachmentDetails(Long requestId, ResourceBundle bnd) throws Exception {
        // SELECT WorkOrderAttachment.*, SDeskAttachment.ATTACHMENTID,
        // SDeskAttachment.ATTACHMENTNAME, SDeskAttachment.ATTACHMENTSIZE FROM
        // SDeskAttachment INNER JOIN WorkOrderAttachment ON
        // (SDeskAttachment.ATTACHMENTID=WorkOrderAttachment.ATTACHMENTID)
        // WHERE (WorkOrderAttachment.WORKORDERID=requestId)
        SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        query.addJoin(new Join("SDeskAttachment", "WorkOrderAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("WorkOrderAttachment", "*"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTNAME"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTSIZE"));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrderAttachment", "WORKORDERID"), requestId, QueryConstants.EQUAL));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);

        return processAttachments(dataObject, bnd);
    }

    /**
     * Lists the attachments of one conversation or notification. The join chain also checks that
     * the item belongs to requestId. Any other type, including request, returns null.
     */
    public ArrayList getAttachmentDetails(Long requestId, Long itemId, MSPSDPAPIConstants.ConversationType convType, ResourceBundle bnd) throws Exception {
        // For conversations:
        // SELECT Conversation.CONVERSATIONID, Conversation.WORKORDERID,
        // ConversationAttachment.* , SDeskAttachment.ATTACHMENTID ,
        // SDeskAttachment.ATTACHMENTNAME, SDeskAttachment.ATTACHMENTSIZE FROM
        // SDeskAttachment INNER JOIN ConversationAttachment ON
        // (SDeskAttachment.ATTACHMENTID=ConversationAttachment.ATTACHMENTID)
        // INNER JOIN Conversation ON
        // (ConversationAttachment.CONVERSATIONID=Conversation.CONVERSATIONID)
        // WHERE ((Conversation.WORKORDERID=requestId) AND
        // (Conversation.CONVERSATIONID=itemId))
        SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        Criteria criteria = null;
        switch (convType) {
            case conversation:
                query.addJoin(new Join("SDeskAttachment", "ConversationAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, Join.INNER_JOIN));
                query.addJoin(new Join("ConversationAttachment", "Conversation", new String[] { "CONVERSATIONID" }, new String[] { "CONVERSATIONID" }, Join.INNER_JOIN));
                criteria = new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId, QueryConstants.EQUAL);
                criteria = criteria.and(new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), itemId, QueryConstants.EQUAL));
                query.addSelectColumn(Column.getColumn("Conversation", "CONVERSATIONID"));
                query.addSelectColumn(Column.getColumn("Conversation", "WORKORDERID"));
                query.addSelectColumn(Column.getColumn("ConversationAttachment", "*"));
                break;
            case notification:
                query.addJoin(new Join("SDeskAttachment", "Notify_Attachments", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, Join.INNER_JOIN));
                query.addJoin(new Join("Notify_Attachments", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
                criteria = new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL);
                criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), itemId, QueryConstants.EQUAL));
                query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
                query.addSelectColumn(Column.getColumn("Notify_Attachments", "*"));
                break;
            default:
                return null;
        }
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTNAME"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTSIZE"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);

        return processAttachments(dataObject, bnd);
    }

    /**
     * Convenience form with no filter condition, used when the DataObject already holds only the
     * wanted attachments.
     */
    private ArrayList processAttachments(DataObject dataObject, ResourceBundle bnd) throws Exception {
        return processAttachments(dataObject, bnd, null);
    }

    /**
     * Turns SDeskAttachment rows into {id, name, size part, unit part} arrays. The optional
     * condition narrows which rows are taken from the DataObject. The result is empty when the
     * table is absent.
     */
    private ArrayList processAttachments(DataObject dataObject, ResourceBundle bnd, Criteria condition) throws Exception {
        ArrayList attachments = new ArrayList<>();

        if (dataObject.containsTable("SDeskAttachment")) {
            Iterator attachIter = dataObject.getRows("SDeskAttachment", condition);
            Row attachRow = null;
            while (attachIter.hasNext()) {
                attachRow = (Row) attachIter.next();
                String[] fileSize = formatSize((Long) attachRow.get("ATTACHMENTSIZE"), bnd);
                String[] data = { String.valueOf(attachRow.get("ATTACHMENTID")), (String) attachRow.get("ATTACHMENTNAME"), fileSize[0], fileSize[1] };
                attachments.add(data);
            }
        }

        return attachments;
    }

    /**
     * Joins the names of all queues for the site, each followed by the separator. requestId is not
     * used. The order follows the Hashtable's value order.
     */
    private String getAllowedGroups(Long requestId, Long siteId) throws Exception {
        Hashtable queuesTable = QueueUtil.getInstance().getAllQueues(siteId);
        Collection queueNames = queuesTable.values();
        Iterator queueItr = queueNames.iterator();
        StringBuilder queues = new StringBuilder();
        while (queueItr.hasNext()) {
            String queueName = (String) queueItr.next();
            queues.append(queueName);
            queues.append("##------##");
        }

        return queues.toString();
    }

    /**
     * Lists the technicians of the queues the request is assigned to. When there are none, it
     * falls back to every user mapped to the site. The names are joined with the separator, the
     * trailing one is cut off, and the result is an empty string when no user is found.
     */
    private String getAllowedTechnicians(Long requestId, Long siteId) throws Exception {
        // SELECT WorkOrder_Queue.* , Queue_Technician.*, AaaUser.USER_ID,
        // AaaUser.FIRST_NAME FROM WorkOrder_Queue INNER JOIN Queue_Technician
        // ON (WorkOrder_Queue.QUEUEID=Queue_Technician.QUEUEID) INNER JOIN
        // AaaUser ON (Queue_Technician.TECHNICIANID=AaaUser.USER_ID) WHERE
        // WorkOrder_Queue.WORKORDERID=requestId
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder_Queue"));
        query.addJoin(new Join("WorkOrder_Queue", "Queue_Technician", new String[] { "QUEUEID" }, new String[] { "QUEUEID" }, Join.INNER_JOIN));
        query.addJoin(new Join("Queue_Technician", "AaaUser", new String[] { "TECHNICIANID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), requestId, QueryConstants.EQUAL));
        query.addSelectColumn(Column.getColumn("WorkOrder_Queue", "*"));
        query.addSelectColumn(Column.getColumn("Queue_Technician", "*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        // siteId matters only on this fallback path. The first query filters on the request alone.
        if (dataObject.isEmpty() || !dataObject.containsTable("AaaUser")) {
            // No technicians through the request's group: fall back to the site's users
            query = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
            query.addJoin(new Join("UserSiteMapping", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
            query.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteId, QueryConstants.EQUAL));
            query.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
            query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            dataObject = DataAccessUtil.getInstance().get(query);
        }

        StringBuilder technicians = new StringBuilder();
        if (!dataObject.isEmpty() && dataObject.containsTable("AaaUser")) {
            Iterator techIter = dataObject.getRows("AaaUser");
            Row techRow = null;
            String techName = null;
            while (techIter.hasNext()) {
                techRow = (Row) techIter.next();
                techName = (String) techRow.get("FIRST_NAME");
                technicians.append(techName);
                technicians.append("##------##");
            }

            try {
                return technicians.substring(0, technicians.length() - "##------##".length());
            } catch (StringIndexOutOfBoundsException sib) {
                logger.log(Level.FINE, "Allowed technicians is empty");
            }
        }

        return technicians.toString();
    }

    /**
     * Returns the stored path of an attachment only when the calling user may view the request and
     * the attachment belongs to that request's conversation or notification item. Every other
     * case, including the request type, returns null.
     */
    public String getItemAttachmentPath(Long requestId, Long itemId, Long attachmentId, MSPSDPAPIConstants.ConversationType convType) throws Exception {
        // checking whether user can access request
        if (!canUserViewRequest(HdServiceDeskUtil.getInstance().getUserId(), requestId)) {
            return null;
        }

        SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
        Criteria criteria = new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), attachmentId, QueryConstants.EQUAL);
        switch (convType) {
            case conversation:
                query.addJoin(new Join("SDeskAttachment", "ConversationAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, Join.INNER_JOIN));
                query.addJoin(new Join("ConversationAttachment", "Conversation", new String[] { "CONVERSATIONID" }, new String[] { "CONVERSATIONID" }, Join.INNER_JOIN));
                criteria = criteria.and(new Criteria(Column.getColumn("Conversation", "WORKORDERID"), requestId, QueryConstants.EQUAL));
                criteria = criteria.and(new Criteria(Column.getColumn("ConversationAttachment", "CONVERSATIONID"), itemId, QueryConstants.EQUAL));
                query.addSelectColumn(Column.getColumn("Conversation", "CONVERSATIONID"));
                query.addSelectColumn(Column.getColumn("Conversation", "WORKORDERID"));
                query.addSelectColumn(Column.getColumn("ConversationAttachment", "*"));
                break;
            case notification:
                query.addJoin(new Join("SDeskAttachment", "Notify_Attachments", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" }, Join.INNER_JOIN));
                query.addJoin(new Join("Notify_Attachments", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
                criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL));
                criteria = criteria.and(new Criteria(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), itemId, QueryConstants.EQUAL));
                query.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
                query.addSelectColumn(Column.getColumn("Notify_Attachments", "*"));
                break;
            default:
                return null;
        }
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
        query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTPATH"));
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (dataObject.containsTable("SDeskAttachment")) {
            Row attachmentRow = dataObject.getRow("SDeskAttachment");
            return (String) attachmentRow.get("ATTACHMENTPATH");
        }

        return null;
    }

    /**
     * Each filter is {name, view id, visibility, translated label}. Technicians get one private
     * entry per distinct queue name, then the fixed public views, All_Requests unless it is
     * disabled, then custom filters. Requesters get the requester list, plus custom filters when
     * they hold SDAccountManager. Any other user type gets null.
     */
    public ArrayList getRequestFilters(ResourceBundle bnd) throws Exception {
        ArrayList returnValue = null;
        String userType = HdServiceDeskUtil.getInstance().getUserType();
        Long userID = HdServiceDeskUtil.getInstance().getUserId();

        if ("Technician".equals(userType)) {
            returnValue = new ArrayList<>();
            DataObject queueTechDO = ServiceDeskUtil.getInstance().getQueueTechnicianCache();
            // Fetching Queues
            Criteria userCrit = new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), userID, QueryConstants.EQUAL);
            // Reads the queue and technician mapping from a cache and keeps only this technician's
            // rows.
            Iterator techQueueRows = queueTechDO.getRows("Queue_Technician", userCrit);
            Hashtable allQueues = MSPWorkOrderUtil.getInstance().groupDefinition();
            if (techQueueRows.hasNext()) {
                HashSet viewList = new HashSet();
                while (techQueueRows.hasNext()) {
                    Row techRow = (Row) techQueueRows.next();
                    Long groupId = (Long) techRow.get("QUEUEID");
                    String queueName = (String) allQueues.get(groupId);
                    // The HashSet removes duplicates by name, so two queue ids with the same name
                    // give one entry. The view id is the name plus "_QUEUE". Example: "Network"
                    // becomes "Network_QUEUE".
                    if (!viewList.contains(queueName)) {
                        viewList.add(queueName);
                        String data[] = { queueName, queueName + "_QUEUE", "private", queueName };
                        returnValue.add(data);
                    }
                }
            }
            returnValue.add(new String[] { "My Open Or Unassigned", "MyOpen_Or_Unassigned", "public", bnd.getString("sdp.requests.viewrequest.myopenorunassigned") });
            returnValue.add(new String[] { "Unassigned Requests", "Unassigned_System", "public", bnd.getString("sdp.requests.viewrequest.unassignedrequests") });
            returnValue.add(new String[] { "Unassigned Due Requests", "Unassigned_Overdue_System", "public", bnd.getString("sdp.requests.viewrequest.unassignedoverduerequests") });
            returnValue.add(new String[] { "My Open Requests", "Open_User", "public", bnd.getString("sdp.requests.viewrequest.myopenrequests") });
            returnValue.add(new String[] { "My Requests On Hold", "Onhold_User", "public", bnd.getString("sdp.requests.viewrequest.myrequestsonhold") });
            returnValue.add(new String[] { "My Overdue Requests", "Overdue_User", "public", bnd.getString("sdp.requests.viewrequest.myoverduerequests") });

            returnValue.add(new String[] { "My Overdue Requests", "All_Pending_User", "public", bnd.getString("sdp.requests.viewrequest.allmypendingrequests") });
            returnValue.add(new String[] { "My Requests Due Today", "Due_Today_User", "public", bnd.getString("sdp.requests.viewrequest.myrequestsduetoday") });
            returnValue.add(new String[] { "My Completed Requests", "All_Completed_User", "public", bnd.getString("sdp.requests.viewrequest.allmycompletedrequests") });
            returnValue.add(new String[] { "Requests Pending My Approval", "My_Pending_Approval", "public", bnd.getString("sdp.requests.viewrequest.mypendingapproval") });
            returnValue.add(new String[] { "All My Requests", "All_User", "public", bnd.getString("sdp.requests.viewrequest.allmyrequests") });
            returnValue.add(new String[] { "Open Requests", "Open_System", "public", bnd.getString("sdp.requests.viewrequest.openrequests") });
            returnValue.add(new String[] { "Requests On Hold", "Onhold_System", "public", bnd.getString("sdp.requests.viewrequest.requestsonhold") });
            returnValue.add(new String[] { "Overdue Requests", "Overdue_System", "public", bnd.getString("sdp.requests.viewrequest.overduerequests") });

            returnValue.add(new String[] { "Requests Due Today", "Overdue_System_Today", "public", bnd.getString("sdp.requests.viewrequest.requestsduetoday") });
            returnValue.add(new String[] { "Requests Pending Approval", "Pending_Approval", "public", bnd.getString("sdp.requests.viewrequest.pendingapproval") });
            returnValue.add(new String[] { "Pending Requests", "All_Pending", "public", bnd.getString("sdp.requests.viewrequest.allpendingrequests") });
            returnValue.add(new String[] { "Completed Requests", "All_Completed", "public", bnd.getString("sdp.requests.viewrequest.allcompletedrequests") });
            // The All Requests view is left out entirely when the setting disables it.
            // searchRequestFiltersAccess then rejects All_Requests as well.
            if (!HdServiceDeskUtil.getInstance().disableAllRequestsView()) {
                returnValue.add(new String[] { "All Requests", "All_Requests", "public", bnd.getString("sdp.requests.viewrequest.allrequests") });
            }
            returnValue.addAll(getCustomFilters());
        } else if ("Requester".equals(userType)) {
            returnValue = getRequesterRequestFilters(bnd, userID);
            if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")) {
                returnValue.addAll(getCustomFilters());
            }
        }

        return returnValue;
    }

    /**
     * Matches filterBy against the view id, slot 1 of each allowed filter, exactly and
     * case-sensitively. A user type with no filter list is refused.
     */
    public boolean searchRequestFiltersAccess(String filterBy, ResourceBundle bnd) throws Exception {
        ArrayList allowedFilters = getRequestFilters(bnd);
        if (allowedFilters == null) {
            return false;
        }
        Iterator filterIterator = allowedFilters.iterator();
        while (filterIterator.hasNext()) {
            if (((String[]) filterIterator.next())[1].equals(filterBy)) {
                return true;
            }
        }
        return false;
    }

	
	/**
	 * Maps history operation names to bundle keys. It is loaded on first use, and while it remains
	 * null each call tries to load it again.
	 */
	private static Properties operationKeys = null;

	/**
	 * Maps a history column key to the table and column that hold its display value.
	 * loadHistoryDiffCols fills it on first use.
	 */
	private static HashMap<String, Column> historyDiffCols = null;

	
	/**
	 * History values for these columns, and for any column whose name starts with UDF_DATE, are
	 * reported as "Date".
	 */
	private final String[] historyDiffDateCols = {"DUEBYTIME", "FR_DUETIME", "ASSIGNEDTIME", "COMPLETEDTIME", 
			"RESPONDEDTIME", "AUTOCLOSETIME", "STARTTIME"};

	
	/**
	 * History values for these columns are reported as "Time".
	 */
	private final String[] historyDiffTimeCols = {"TIMESPENTONREQ"};

	
	/**
	 * getRequesterRequestFilters - Get the predefined filters for representing the requests
	 * for a requester. Includes department/site/account filters for managers
	 * @param bnd - ResourceBundle (for i18n strings of filters)
	 * @param userId - Long (Requester's UserId)
	 * @return - ArrayList (of request filters)
	 */
	private ArrayList getRequesterRequestFilters(ResourceBundle bnd, Long userId) {
		// The eight base filters are added first. Every requester gets them even when the manager
		// lookup below fails.
		ArrayList returnValue = new ArrayList();
		// Base requester filters
		returnValue.add(new String[]{"My Open Requests", "Open_Requester","public",bnd.getString("sdp.requests.viewrequest.requester.myopenrequests") });//NoI18N
		returnValue.add(new String[]{"My Requests On Hold", "Onhold_Requester", "public",bnd.getString("sdp.requests.viewrequest.requester.myrequestsonhold") });//NoI18N
		returnValue.add(new String[]{"My Overdue Requests", "Overdue_Requester", "public",bnd.getString("sdp.requests.viewrequest.myoverduerequests") });//NoI18N
		returnValue.add(new String[]{"My Pending Requests", "All_Pending_Requester", "public",bnd.getString("sdp.requests.viewrequest.mypendingrequests") });//NoI18N
		returnValue.add(new String[]{"My Completed Requests", "All_Completed_Requester", "public",bnd.getString("sdp.requests.viewrequest.mycompletedrequests") });//NoI18N
		returnValue.add(new String[]{"My Closed Requests", "Closed_Requester","public",bnd.getString("sdp.requests.viewrequest.requester.myclosedrequests") });//NoI18N
		returnValue.add(new String[]{"All My Requests", "All_Requester","public",bnd.getString("sdp.requests.viewrequest.requester.myallrequests") });//NoI18N
		returnValue.add(new String[]{"Awaiting Approval","My_Pending_Request_Awaiting_approval","public" ,bnd.getString("sdp.requests.viewrequest.mypendingawaitingforapproval") });//NoI18N
		
		// Manager filters depend on the first UserManager row's MANAGERROLE. Roles other than 1, 2
		// and 3 add nothing. Any exception is logged, and the base list is still returned.
		try {
			Criteria crDept = new Criteria(Column.getColumn("UserManager","USERID"), userId,QueryConstants.EQUAL);
			DataObject deptDO = DataAccessUtil.getInstance().get("UserManager",crDept); 
			if (!deptDO.isEmpty()) {
				Integer managerRole = (Integer)deptDO.getFirstValue("UserManager","MANAGERROLE");
				if (managerRole.intValue() == 1) { 
					// Department Manager - Add Department-centric filters
					returnValue.add(new String[]{"Department - Open Requests", "Open_Department","public",bnd.getString("sdp.requests.viewrequest.requester.deptopenrequests") });//NoI18N
					returnValue.add(new String[]{"Department - On Hold Requests", "Onhold_Department", "public",bnd.getString("sdp.requests.viewrequest.requester.deptrequestsonhold") });//NoI18N
					returnValue.add(new String[]{"Department - Closed Requests", "Closed_Department", "public",bnd.getString("sdp.requests.viewrequest.requester.deptclosedrequests") });//NoI18N
					returnValue.add(new String[]{"Department - Pending Requests", "Pending_Department", "public",bnd.getString("sdp.requests.viewrequest.deptpendingrequests") });//NoI18N
					returnValue.add(new String[]{"Department - Completed Requests", "Completed_Department", "public",bnd.getString("sdp.requests.viewrequest.deptcompletedrequests") });//NoI18N
					returnValue.add(new String[]{"Department - All Requests", "All_Department", "public",bnd.getString("sdp.requests.viewrequest.requester.deptallrequests") });//NoI18N
				}
				else if (managerRole.intValue() == 2) {
					// Site Manager - Add Site-centric filters
					returnValue.add(new String[]{"Site - Open Requests", "Open_Site","public",bnd.getString("sdp.requests.viewrequest.requester.siteopenrequests") });//NoI18N
					returnValue.add(new String[]{"Site - On Hold Requests", "Onhold_Site", "public",bnd.getString("sdp.requests.viewrequest.requester.siterequestsonhold") });//NoI18N
					returnValue.add(new String[]{"Site - Closed Requests", "Closed_Site", "public",bnd.getString("sdp.requests.viewrequest.requester.siteclosedrequests") });//NoI18N
					returnValue.add(new String[]{"Site - Pending Requests", "Pending_Site", "public",bnd.getString("sdp.requests.viewrequest.sitependingrequests") });//NoI18N
					returnValue.add(new String[]{"Site - Completed Requests", "Completed_Site", "public",bnd.getString("sdp.requests.viewrequest.sitecompletedrequests") });//NoI18N
					returnValue.add(new String[]{"Site - All Requests", "All_Site", "public",bnd.getString("sdp.requests.viewrequest.requester.siteallrequests") });//NoI18N
				}
				else if (managerRole.intValue() == 3) {
					// Account Manager - Add Account-centric filters
					returnValue.add(new String[]{"Account - Open Requests", "Open_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountopenrequests") });//NoI18N
					returnValue.add(new String[]{"Account - On Hold Requests", "Onhold_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountrequestsonhold") });//NoI18N
					returnValue.add(new String[]{"Account - Closed Requests", "Closed_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountclosedrequests") });//NoI18N
					returnValue.add(new String[]{"Account - Pending Requests", "Pending_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.accountpendingrequests") });//NoI18N
					returnValue.add(new String[]{"Account - Completed Requests", "Completed_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.accountcompletedrequests") });//NoI18N
					returnValue.add(new String[]{"Account - All Requests", "All_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountallrequests") });//NoI18N
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception constructing requester request filters", e);
		}
		
		return returnValue;
	}

	
	/**
	 * getCustomFilters - Returns a list of Custom Filters, with the filter ID as the viewId.
	 * @return - ArrayList (of String[] - Filter name, filterId, custom view etc.)
	 * @throws Exception
	 */
	public ArrayList getCustomFilters() throws Exception
	{
		// Technicians see every public custom filter plus their own private ones. Other users see
		// only their own private filters. Each entry is {name, filter id + "_MyView", visibility,
		// ""}. Example: filter 42 gives "42_MyView".
		boolean includePublic= false;
		String userType = HdServiceDeskUtil.getInstance().getUserType();
		HdServiceDeskUtil.getInstance().getUserId();
		if("Technician".equals(userType))//No I18N
		{
			includePublic = true;
		}
		
        ArrayList returnValue = new ArrayList();
        DataObject dObj = (DataObject)SDCacheUtil.getFromCache("CUSTOM_FILTERS_DO");
		// On a cache miss the filters are queried, sorted by name and cached with both table
		// names. Later calls filter the cached DataObject in memory.
		if(dObj == null){
			SelectQueryImpl sql1 = new SelectQueryImpl(Table.getTable("CustomFilter_Details"));//No I18N
			Join join = new Join("CustomFilter_Details" , "CustomFilter_SQL" , new String[]{"FILTERID"},new String[]{"FILTERID"},Join.LEFT_JOIN );//No I18N
			sql1.addJoin(join);
				
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTERID"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","IS_PUBLIC"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","OWNERID"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","FILTERID"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","QUERYID"));//No I18N

			SortColumn sc = new SortColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"),true);	
			sql1.addSortColumn(sc);
		
			Criteria c1 = new Criteria(Column.getColumn("CustomFilter_Details","MODULE_ID"),new Long(1),QueryConstants.EQUAL);//No I18N
			sql1.setCriteria(c1);
			dObj = DataAccessUtil.getInstance().get(sql1);
			ArrayList tableNames = new ArrayList();
			tableNames.add("CustomFilter_Details");//No I18N
			tableNames.add("CustomFilter_SQL");//No I18N
			SDCacheUtil.addToCache("CUSTOM_FILTERS_DO", dObj, tableNames);//No I18N
		}
		if(!dObj.isEmpty())
		{
			if( includePublic)
			{ 
				Criteria cri1 = new Criteria(Column.getColumn("CustomFilter_Details","IS_PUBLIC"),Boolean.TRUE,QueryConstants.EQUAL);//No I18N
				Iterator it = dObj.getRows("CustomFilter_Details",cri1);
				while(it.hasNext())
				{
					Row row = (Row)it.next();
					Long id = (Long)row.get("FILTERID");
					// A filter without a CustomFilter_SQL row is skipped, so only filters that
					// have a stored query are returned.
					if(id != null)
					{
						Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_SQL","FILTERID"),id,QueryConstants.EQUAL));
						if(queryRow != null)
						{
							Long filterID = (Long)queryRow.get("FILTERID");
							String str = (String)row.get("FILTER_NAME");
							returnValue.add(new String[]{str,filterID+"_MyView","public"/*No I18N*/,""});	
						}
					}	
				}//End of while
			}//end of if includePublic
			// Private filters must both be non-public and owned by the current user. Other users'
			// private filters never appear.
			Criteria cri11 = new Criteria(Column.getColumn("CustomFilter_Details","IS_PUBLIC"),Boolean.FALSE,QueryConstants.EQUAL);//No I18N
			Criteria cri12 = new Criteria(Column.getColumn("CustomFilter_Details","OWNERID"),HdServiceDeskUtil.getInstance().getUserId(),QueryConstants.EQUAL);//No I18N
			cri11 = cri11.and(cri12);
			Iterator it2 = dObj.getRows("CustomFilter_Details",cri11);
			while(it2.hasNext())
			{
				Row r = (Row)it2.next();
				Long id = (Long)r.get("FILTERID");
				if(id != null)
				{
					Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_SQL","FILTERID"),id,QueryConstants.EQUAL));
					if(queryRow != null)
					{
						Long filterID = (Long)queryRow.get("FILTERID");
						String str = (String)r.get("FILTER_NAME");
						returnValue.add(new String[]{str,filterID+"_MyView","private"/*No I18N*/,""});	
					}
				}	
			}//End of while for private filters
		}
		return returnValue;
	}

// End of getCustomFilters
	
	/**
	 * canUserViewRequest - Checks the user's roles and site mapping to determine if a user can view
	 * a particular request
	 * @param userId
	 * @param requestId
	 * @return - true if the user is allowed to view the particular request
	 * @throws Exception
	 */
	public boolean canUserViewRequest(Long userId, Long requestId) throws Exception {
		// Requesters are checked through WorkOrderUtil's requester rule and never reach the role
		// checks below.
		if (UserAdminUtil.getInstance().isRequester(userId)) {
			return WorkOrderUtil.getInstance().checkRequesterAccessPermission(requestId);
		}
		else {
			if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId)) {
				return true;
			}
			if (!HdServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {
				return false;
			}
			// viewAll stays true only when the user holds none of the four scoped roles. Holding
			// any one of them means the request's site must appear among the user's site mappings.
			// Example: a user with ViewQueueReq who is mapped to site 5 can view a request on site
			// 5 but not one on site 6.
			boolean viewAll = true;
			String[] viewScope = new String[]{"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
			for (int i = 0; i < viewScope.length; i++) {
				viewAll = viewAll & !HdServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], userId);
			}
			if (viewAll) {
				return true;
			} else {
				SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
				query.addJoin(new Join("WorkOrder", "UserSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
				Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL));
				query.setCriteria(criteria);
				query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
				query.addSelectColumn(Column.getColumn("WorkOrder", "SITEID"));
				query.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
				DataObject dataObject = DataAccessUtil.getInstance().get(query);
				if (dataObject.isEmpty()) {
					// return false if non-viewall has no access to site
					return false;
				} else {
					// return true if non-viewall has access to site
					return true;
				}
			}
		}
	}

	
	/**
	 * isValidRequestId - Checks if a request ID exists in the db
	 * @param requestId
	 * @return - boolean
	 * @throws Exception
	 */
	public boolean isValidRequestId(Long requestId) throws Exception {
		// Any row in WorkOrder with this id counts as valid, whatever its state.
		Object accessId = DBUtilities.getInstance().getResultObject("WorkOrder", 
				new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), 
						requestId, QueryConstants.EQUAL), "WORKORDERID");
		if (accessId == null) {
			// Non existent request
			return false;
		}
		else {
			return true;
		}
	}

	/****************************************************************************
	 * Method Names getRequestHistory
	 * Methods Arguments Long WorkOrderID
	 * Method Details      : getRequestHistory will return the  DataObject containing the 
	 * complete History of the specified WorkOrderId 
	 *****************************************************************************/
	public DataObject getRequestHistory(Long workOrderId)throws Exception
	{
		// Returns every history row of the work order, oldest first. The left joins keep entries
		// that have no diff rows or no owner row.
		SelectQuery select=new SelectQueryImpl(Table.getTable("WorkOrderHistory"));
		select.addJoin(new Join("WorkOrderHistory", "WorkOrderHistoryDiff", new String[]{"HISTORYID"}, 
				new String[]{"HISTORYID"}, Join.LEFT_JOIN));
		select.addJoin(new Join("WorkOrderHistory", "AaaUser", new String[]{"OPERATIONOWNERID" }, 
				new String[]{ "USER_ID"}, Join.LEFT_JOIN));
		Criteria cri = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), workOrderId, QueryConstants.EQUAL);
		select.setCriteria(cri);
		select.addSelectColumn(Column.getColumn("WorkOrderHistory", "*"));
		select.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff", "*"));
		select.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		select.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		select.addSortColumn(new SortColumn(Column.getColumn("WorkOrderHistory", "OPERATIONTIME"), true));
		return DataAccessUtil.getInstance().get(select);
	}

	
	/**
	 * getHistoryDisplayValue - Returns the display value for a particular operation
	 * for History and PDF
	 * @param operation - String internal name
	 * @param locale - Locale (for resolving i18n)
	 * @return - String i18n
	 * @throws Exception
	 */
	public static String getHistoryDisplayValue(String operation, Locale locale) throws Exception {
		// Unmapped operations are returned unchanged. Example: an operation with no key in the
		// properties file is shown as its internal name.
		if (operationKeys == null) {
			// Load properties file
			operationKeys = loadProperties("HistoryOperKeys.properties");
		}
		// Get i18n key and return resource string
		String i18nKey = operationKeys.getProperty(operation);
		if (i18nKey != null) {
			return ResourcesUtil.getInstance().getResourceBundle(locale).getString(i18nKey);
		}
		return operation;
	}

	
	/**
	 * getHistoryDiffColumnValue - Returns a String[] array with the operation type and value of
	 * a particular column in an audit event
	 * @param refColumn - String (alias for necessary column)
	 * @param id - String (no type needed - just the ID)
	 * @param locale - Locale (to resolve i18n)
	 * @return - String[]
	 * @throws Exception
	 */
	public String[] getHistoryDiffColumnValue(String refColumn, String id, Locale locale) throws Exception {
		// Returns {kind, display value}, where kind is "Text", "Date" or "Time". A null or the
		// literal "null" gives the "none" label. OWNERID and SITEID are resolved to user and site
		// names and always report "Text".
		String[] returnValue = new String[2];
		// Defaulting to Text
		returnValue[0] = "Text";
		// Tracking values may hold nulls as Strings
		if (id == null || "null".equals(id)) {
			returnValue[1] =  ResourcesUtil.getInstance().getResourceBundle(locale).getString("sdp.admin.requesterDef.none");//No I18N
			return returnValue;
		}
		else {
			if ("OWNERID".equals(refColumn)) {
				returnValue[1] = ServiceDeskUtil.getInstance().getUserName(new Long(id));
				return returnValue;
			}
			else if ("SITEID".equals(refColumn)) { //No I18N
				returnValue[1] = ServiceDeskUtil.getInstance().getSiteName(new Long(id));
				return returnValue;
			}
			else {
				// Dynamically resolving necessary references
				String[] columnData = new String[2];
				// Populate HashMap if not already done
				if (historyDiffCols == null) {
					// Lazy loading: the file is read on first need and the map is reused
					// afterwards.
					loadHistoryDiffCols();
				}
				Column column = historyDiffCols.get(refColumn);
				boolean isDateColumn = false;
				boolean isTimeColumn = false;
				// The kind depends only on the column name, so the same column is always labelled
				// the same way, whatever its value.
				if (Arrays.asList(historyDiffDateCols).contains(refColumn) || refColumn.startsWith("UDF_DATE")) { //No I18N
					columnData[0] = "Date"; //No I18N
				}
				else if (Arrays.asList(historyDiffTimeCols).contains(refColumn)) {
					columnData[0] = "Time"; //No I18N
				} else{
					columnData[0] = "Text"; //No I18N
				}
				if (column != null) {
					// Looks up the configured table for a row whose column named refColumn equals
					// id, then reads the configured column. Example: a mapping of X to Tbl,Col
					// makes this read Tbl.Col where Tbl.X = id. A missing row gives "".
					columnData[1] = (String)DBUtilities.getInstance().getResultObject(column.getTableAlias(), 
							new Criteria(Column.getColumn(column.getTableAlias(), refColumn), 
									id, QueryConstants.EQUAL), column.getColumnName());
					if (columnData[1] == null) {
						columnData[1] = "";
					}
				}
				else {
					// Columns without a configured reference fall back to the raw id
					if (id == null || id.equals("null")) {
						columnData[1] = "";
					}
					else {
						// Columns with no configured mapping show the raw stored id.
						columnData[1] = id;
					}
				}
				return columnData;
			}
		}
	}

	
	/**
	 * resolveIfUDFColumn - resolves the alias for a UDF column
	 * @param columnName - String (alias if UDF column, column name otherwise)
	 * @return - String (column name)
	 * @throws Exception
	 */
	public String resolveIfUDFColumn(String columnName) throws Exception {
		// UDF columns are stored under UDF_ names. Their alias is looked up in ColumnAliases for
		// WorkOrder_Fields. Any other name is returned unchanged.
		if (columnName.startsWith("UDF_")) {
			Criteria criteria = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "WorkOrder_Fields", QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("ColumnAliases","COLUMNNAME"), columnName, QueryConstants.EQUAL));
			return (String) DBUtilities.getInstance().getResultObject("ColumnAliases", criteria, "ALIASNAME");
		}
		else {
			return columnName;
		}
	}

	
	
	private static void loadHistoryDiffCols() {
		// Each property value must be "table,column". The key maps to that Column. A value without
		// a comma fails when the second part is read.
		Properties historyDiffProps = loadProperties("HistoryDiffCols.properties");
		Iterator historyDiffIter = historyDiffProps.entrySet().iterator();
		historyDiffCols = new HashMap<String, Column>();
		String[] colValue = null;
		while(historyDiffIter.hasNext()) {
			Map.Entry entry = (Map.Entry) historyDiffIter.next();
			colValue = ((String)entry.getValue()).split(",");
			Column column = Column.getColumn(colValue[0], colValue[1]);
			historyDiffCols.put((String)entry.getKey(), column);
		}
	}

	
	private static Properties loadProperties(String fileName) {
		Properties props = null;
		try {
			// The path is <server.home>/conf/api/<fileName>. A read failure is logged and null is
			// returned, so callers must handle null.
			StringBuffer filePath = new StringBuffer(System.getProperty("server.home"));//No I18N
			filePath.append(File.separator).append("conf");//No I18N
			filePath.append(File.separator).append("api");//No I18N
			filePath.append(File.separator).append(fileName);//No I18N
			props = new Properties();
			props.load(new FileInputStream(filePath.toString()));
			return props;
		}
		catch (IOException io) {
			logger.log(Level.SEVERE, "Could not load operation i18key properties: " + io);
			return null;
		}
	}

	
	public Long getNoteDate (Long noteId) throws Exception {
		// Returns the note's NOTESDATE, or whatever getResultObject yields when no row matches.
		return (Long) DBUtilities.getInstance().getResultObject("Notes", 
				new Criteria(Column.getColumn("Notes", "NOTESID"), noteId, QueryConstants.EQUAL),
				"NOTESDATE");
	}

	
	public Long getWorklogDate (Long worklogId) throws Exception {
		// Work logs are stored in ChargesTable, so the work log id is matched against CHARGEID.
		return (Long) DBUtilities.getInstance().getResultObject("ChargesTable", 
				new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, QueryConstants.EQUAL),
				"CREATEDTIME");
	}

   
    /**
     * Returns one row per work log of the request, ordered by charge id: {charge id, request id,
     * technician id, technician name, description, hours, minutes, start, end, total charge}. The
     * total charge is null when the user may not see cost. The inner join on AaaUser leaves out
     * work logs whose technician has no user row.
     */
    public ArrayList getWorklogList(Long requestId) throws Exception {
    	ArrayList returnValue = new ArrayList();
    	SelectQuery query = new SelectQueryImpl(Table.getTable("ChargesTable"));
    	query.addJoin(new Join("ChargesTable", "AaaUser", new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		query.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
		query.setCriteria(new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), requestId, QueryConstants.EQUAL));
	    query.addSelectColumn(Column.getColumn("ChargesTable", "*"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

		SortColumn woidSort = new SortColumn(Column.getColumn("ChargesTable", "CHARGEID"), true);
        query.addSortColumn(woidSort);
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
		if ((!dataObject.isEmpty()) && dataObject.containsTable("ChargesTable")) {
			boolean showCost = false;
			MSPBillingUtil.getInstance();
			// The cost permission depends on the contract state. A request with no contract, or a
			// contract id of 0, stays NOCONTRACT and uses the cost-per-hour permission. Otherwise
			// the total cost permission decides.
			String contractStatus = "NOCONTRACT";
			if (MSPBillingUtil.getInstance().isRequestInContract(requestId)) {
				Long contractId = MSPBillingUtil.getInstance().getContractId(requestId);
				if (contractId != 0L) {
					contractStatus = MSPBillingUtil.getInstance().getContractStatus(contractId);
				}
			}
			if ("NOCONTRACT".equals(contractStatus)) {
				showCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
			} else {
				showCost = MSPBillingUtil.getInstance().isAllowedToViewTotalCost();
			}
			Iterator worklogsIter = dataObject.getRows("ChargesTable");		
			while (worklogsIter.hasNext()) {
				
				Row worklogRow = (Row) worklogsIter.next();
				Long ownerId = (Long) worklogRow.get("TECHNICIANID");
				Row ownerRow = dataObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerId, QueryConstants.EQUAL));
				String owner = "";
				if (ownerRow != null) {
					owner = (String) ownerRow.get("FIRST_NAME");
				}
				String description = (String) worklogRow.get("DESCRIPTION");
				if (description == null) {
					description = "";
				}
				// TIMESPENT is in milliseconds and is split into whole hours and leftover minutes,
				// with seconds dropped. Example: 5,430,000 ms gives 1 hour and 90 total minutes,
				// of which 90 % 60 = 30.
				Long millis = (Long) worklogRow.get("TIMESPENT");
				Long hours = millis / (1000 * 60 * 60);
				Long mins = (millis / (1000 * 60)) % 60;
				String[] data = null;
				if (showCost) {
					data = new String[]{String.valueOf(worklogRow.get("CHARGEID")),
					        String.valueOf(requestId), 
									String.valueOf(ownerId), 
									owner, 
									description, 
									String.valueOf(hours), 
									String.valueOf(mins), 
									String.valueOf(worklogRow.get("TS_STARTTIME")), 
									String.valueOf(worklogRow.get("TS_ENDTIME")),
									String.valueOf(worklogRow.get("TOTAL_CHARGE"))};					
				} else {
					data = new String[]{String.valueOf(worklogRow.get("CHARGEID")), 
									String.valueOf(requestId), 
									String.valueOf(ownerId), 
									owner, 
									description, 
									String.valueOf(hours),
									String.valueOf(mins),
									String.valueOf(worklogRow.get("TS_STARTTIME")), 
									String.valueOf(worklogRow.get("TS_ENDTIME")),
									null};
				}
				returnValue.add(data);
			}			
		}
		return returnValue;
    }

    
    /**
     * Loads the work logs of the request, or just one when worklogId is set, together with their
     * charge rows. The Diff and Fixed charge rows are optional, but the inner join to
     * NoBillRequestCharges keeps only work logs that have such a row.
     */
    private DataObject getWorklogDO(Long requestId, Long worklogId) throws Exception {
    	SelectQuery query = new SelectQueryImpl(Table.getTable("ChargesTable"));
    	query.addJoin(new Join("ChargesTable", "AaaUser", new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
    	query.addJoin(new Join("ChargesTable", "DiffRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN));
    	query.addJoin(new Join("ChargesTable", "FixedRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.LEFT_JOIN));
    	query.addJoin(new Join("ChargesTable", "NoBillRequestCharges", new String[]{"CHARGEID"}, new String[]{"REQUESTCHARGEID"}, Join.INNER_JOIN));
		query.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[]{"CHARGEID"}, new String[]{"CHARGEID"}, Join.INNER_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), requestId, QueryConstants.EQUAL);
		if (worklogId != null) {
			criteria = criteria.and(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, QueryConstants.EQUAL));
		}
		query.setCriteria(criteria);
    	query.addSelectColumn(Column.getColumn("ChargesTable", "*"));
    	query.addSelectColumn(Column.getColumn("WorkOrderToCharge", "*"));
    	query.addSelectColumn(Column.getColumn("DiffRequestCharges", "*"));
    	query.addSelectColumn(Column.getColumn("FixedRequestCharges", "*"));
    	query.addSelectColumn(Column.getColumn("NoBillRequestCharges", "*"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
	    query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
	    return DataAccessUtil.getInstance().get(query);
    }

    
    /**
     * Returns a LinkedHashMap so keys come out in insertion order, or null when no work log
     * matches. With the id given, getRow reads the single matching work log.
     */
    public HashMap getWorkLogDetails(Long requestId, Long worklogId) throws Exception {
        DataObject dataObject = getWorklogDO(requestId, worklogId);
		if ((!dataObject.isEmpty()) && dataObject.containsTable("ChargesTable")) {
			Row worklogRow = dataObject.getRow("ChargesTable");		
			Long ownerId = (Long) worklogRow.get("TECHNICIANID");
			Row ownerRow = dataObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), ownerId, QueryConstants.EQUAL));
			String owner = "";
			if (ownerRow != null) {
				owner = (String) ownerRow.get("FIRST_NAME");
			}
			String description = (String) worklogRow.get("DESCRIPTION");
			if (description == null) {
				description = "";
			}
			Long millis = (Long) worklogRow.get("TIMESPENT");
			Long hours = millis / (1000 * 60 * 60);
			Long mins = (millis / (1000 * 60)) % 60;
			HashMap<String,String> wlDetails = new LinkedHashMap<String,String>();
			wlDetails.put("worklogid", String.valueOf(worklogRow.get("CHARGEID")));
			wlDetails.put("requestid", String.valueOf(requestId));
			wlDetails.put("techid", String.valueOf(ownerId));
			wlDetails.put("technician", owner);
			wlDetails.put("description", description);
			wlDetails.put("workhours", String.valueOf(hours));
			wlDetails.put("workminutes", String.valueOf(mins));
			wlDetails.put("starttime", String.valueOf(worklogRow.get("TS_STARTTIME")));
			wlDetails.put("endtime", String.valueOf(worklogRow.get("TS_ENDTIME")));
			wlDetails.put("timespent", String.valueOf(worklogRow.get("TIMESPENT")));
			
			// Billability is decided by the billing helper from the whole loaded DataObject,
			// charge rows included.
			if (MSPBillingUtil.getInstance().isBillableWorkLog(dataObject)) {
				wlDetails.put("billable","true");
			} else {
				wlDetails.put("billable","false");
			}
			// The contract id is exposed only when the contract exists and the user may view
			// associated billing contracts.
			Long contractId = MSPBillingUtil.getInstance().getContractIdFromChargeId(worklogId);
			if ((contractId != null) && MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()) {
				wlDetails.put("contractid",String.valueOf(contractId));
			}
			
			boolean showCost = false;
			MSPBillingUtil.getInstance();
			String contractStatus = "NOCONTRACT";
			if (MSPBillingUtil.getInstance().isRequestInContract(requestId)) {
				Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
				if (accountId != null) {
					contractStatus = MSPBillingUtil.getInstance().getContractStatus(accountId);
				}
			}
			if ("NOCONTRACT".equals(contractStatus)) {
				showCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
			} else {
				showCost = MSPBillingUtil.getInstance().isAllowedToViewTotalCost();
			}
			if (showCost) {
				wlDetails.put("cost", String.valueOf(worklogRow.get("TOTAL_CHARGE")));
			}
			
			// Fixed-charge rows hold their operational time in HOURS. When a differential row also
			// exists, its OPERATIONALHOURS overwrites these two keys.
			if (dataObject.containsTable("FixedRequestCharges")) {
				Row fixedWorklogRow = dataObject.getRow("FixedRequestCharges");
				millis = (Long) fixedWorklogRow.get("HOURS");
				wlDetails.put("operationalhours", String.valueOf(millis / (1000 * 60 * 60)));
				wlDetails.put("operationalminutes", String.valueOf((millis / (1000 * 60)) % 60));
			}

			if (dataObject.containsTable("DiffRequestCharges")) {
				Row diffWorklogRow = dataObject.getRow("DiffRequestCharges");
				millis = (Long) diffWorklogRow.get("OPERATIONALHOURS");				
				wlDetails.put("operationalhours", String.valueOf(millis / (1000 * 60 * 60)));
				wlDetails.put("operationalminutes", String.valueOf((millis / (1000 * 60)) % 60));
				MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
				// These three arrays are parallel: index 0 is non-operational time and OVERRIDEOH,
				// 1 is weekend, 2 is holiday. The output keys sit at 2i and 2i+1. Example: i = 1
				// writes weekendhours and weekendminutes.
				String[] diffTimes = {"NONOPERATIONALHOURS", "WEEKENDHOURS", "HOLIDAYHOURS"};
				String[] diffSLA = {"OVERRIDEOH", "OVERRIDEWEEKENDS", "OVERRIDEHOLIDAYS"}; 
				String[] columnNames = {"nonoperationalhours", "nonoperationalminutes", "weekendhours", 
						"weekendminutes", "holidayhours", "holidayminutes"};
				DataObject slaDO = this.getRequestSLA(requestId);
				Row slaRow = slaDO.getRow("SLADefinition");				
				// Each time bucket is reported only when there is no SLA or the SLA overrides it
				for (int i =0 ; i<3; i++) {
					// The isEmpty test comes first, so the short-circuit keeps slaRow from being
					// read when the request has no SLA. With no SLA every bucket is reported.
					if ((slaDO.isEmpty()) || (Boolean) slaRow.get(diffSLA[i])) {
						millis = (Long) diffWorklogRow.get(diffTimes[i]);
						wlDetails.put(columnNames[(i*2)], String.valueOf(millis / (1000 * 60 * 60)));
						wlDetails.put(columnNames[(i*2) + 1], String.valueOf((millis / (1000 * 60)) % 60));
					}
				}
				wlDetails.put("enableoperationaltime", String.valueOf(diffWorklogRow.get("OPERATIONALENABLE")));
				wlDetails.put("enablenonoperationaltime", String.valueOf(diffWorklogRow.get("NONOPERATIONALENABLE")));
				wlDetails.put("enableweekendtime", String.valueOf(diffWorklogRow.get("WEEKENDENABLE")));
				wlDetails.put("enableholidaytime", String.valueOf(diffWorklogRow.get("HOLIDAYENABLE")));
			}
			
			// Always present, holding the text "null" when no type is set. The type name is added
			// only when an id exists.
			wlDetails.put("worklogtypeid", String.valueOf(worklogRow.get("WORKLOGTYPEID")));
			if (worklogRow.get("WORKLOGTYPEID") != null) {
				wlDetails.put("worklogtype", String.valueOf(WorkLogUtil.getInstance().getAllWorkLogTypes(worklogId).get(worklogRow.get("WORKLOGTYPEID"))));
			}
			return wlDetails;
		}
		return null;
	}

	/**
	 * Returns {column, default value, field type, alias, allowed values} for each UDF of the
	 * table. Fixed positions in the returned vector hold aliases, column names, types, defaults
	 * and pick list values. Only "Pick List" fields get allowed values.
	 */
	public ArrayList getUDFFieldDetails(String tableName, String woID) throws Exception {
		ArrayList ufl = new ArrayList();
		Vector udfVec = HdServiceDeskUtil.getInstance().getUDFieldsWithValues(tableName, woID);
		if (! udfVec.isEmpty()) {
			Vector aliasVec = (Vector) udfVec.get(1);
			Vector columnVec = (Vector) udfVec.get(3);
			Vector fieldTypeVec = (Vector) udfVec.get(5);
			Vector defaultValueVec = (Vector) udfVec.get(6);
			Map colNameVsPickListValues = (Map) udfVec.get(7);
			
			for (int i=0 ; i < aliasVec.size() ; i++ ) {
				String columnName = (String) columnVec.get(i);
				String allowedValuesStr = "";
				if ("Pick List".equals(fieldTypeVec.get(i))) {
					StringBuilder allowedValuesBuf = new StringBuilder();
					ArrayList pickListValues = new ArrayList((List) colNameVsPickListValues.get(columnName));
					Iterator itr = pickListValues.iterator();
					while (itr.hasNext()) {
						allowedValuesBuf.append((String)itr.next()).append("##------##");
					}
					// Drop the trailing separator; an empty list throws and leaves the string empty
					try {
						allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
					} catch (StringIndexOutOfBoundsException sib) {
						logger.log(Level.FINE, "Allowed values is empty");
					}
				}
				String[] dataRow = {
					columnName,
					(String)defaultValueVec.get(i),
					(String)fieldTypeVec.get(i),
					(String)aliasVec.get(i),
					allowedValuesStr
				};
				ufl.add(dataRow);
			}
			
		}
		
		return ufl;
	}

	
	public DataObject getAdditionalWorklogCost (Long worklogId) throws Exception {
	    // Requesters, matched without regard to case, get null. Everyone else gets all additional
	    // cost rows of the work log.
	    boolean isRequester = "requester".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType());
        if (! isRequester) {
	        return DataAccessUtil.getInstance().get("AddRequestCharges", new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"), worklogId, QueryConstants.EQUAL));
	    }
	    return null;
	}

    /**
     * Returns one map per listed request. A requester, or a technician with any scoped role, is
     * not viewAll. An account id of 0 means no account filter.
     */
    public Vector<HashMap> getRequestsList(Properties props, Long accountId) throws Exception {
        Vector<HashMap> returnValue = new Vector<HashMap>();
        boolean viewAll = true;
        
		if (HdServiceDeskUtil.getInstance().getUserType().equals("Requester")) {
			viewAll = false;
		} else {
			// Any scoped view role restricts the user from seeing all requests
			String[] viewScope = {"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
			for (int i = 0; i < viewScope.length; i++) {
				viewAll &= (!ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], ServiceDeskUtil.getInstance().getUserId()));
			}
		}
		// Scope data is written into the thread-local map only when listing is limited by account
		// or by role. The unrestricted path leaves the thread-local untouched.
		if ((accountId != null && ! ("0".equals(accountId.toString()))) || (! viewAll)) {
			// Pass the listing scope to the request query through the thread-local context
			HashMap threadLocal = MSPThreadLocal.get();
	        threadLocal.put("10", "/sdpapi/request/GET_REQUESTS");
	        threadLocal.put("1", String.valueOf(accountId));
	        threadLocal.put("14", viewAll);
	        threadLocal.put("11", ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", ServiceDeskUtil.getInstance().getUserId()));
	        threadLocal.put("13", AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
	        MSPThreadLocal.set(threadLocal);
		}		
        // The flag passed is the negation of isSReqFetchable.
        DataObject requestPersonality = (new RequestHandler()).getAllWOPersonality(props, (! isSReqFetchable()));
        processRequestsList(requestPersonality, returnValue, accountId);
        return returnValue;
    }

	/**
	 * Reads request rows from the "wo" table and state rows, when present, from "wos". Each
	 * request becomes a map of id, requester, creator, times, subject, technician, priority,
	 * status, overdue flag, account name and ignore flag. rebuildCache is true only for the first
	 * row, so the contract cache is cleared once per call and reused for the rest.
	 */
	public void processRequestsList(DataObject personalityDO,  Vector<HashMap> hashOutput, Long accountId) throws DataAccessException, Exception {
		if (!personalityDO.isEmpty() && personalityDO.containsTable("wo")) {
			Iterator itr = personalityDO.getRows("wo");
			boolean rebuildCache = true;
			while (itr.hasNext()) {
				Row woRow = (Row) itr.next();
				HashMap workorderIDHash = new HashMap();
				Long woID = (Long)woRow.get("WORKORDERID");
				workorderIDHash.put("workorderid", woID.toString());

				workorderIDHash.put("requester", getUserName((Long)woRow.get("REQUESTERID")));
				workorderIDHash.put("createdby", getUserName((Long)woRow.get("CREATEDBYID")));
				workorderIDHash.put("createdtime", String.valueOf((Long)woRow.get("CREATEDTIME")));
				if (woRow.get("DUEBYTIME") != null) {
					workorderIDHash.put("duebytime", String.valueOf((Long)woRow.get("DUEBYTIME")));
				}
				
				String titleContent = (String)woRow.get("TITLE");
				workorderIDHash.put("subject", titleContent);

				if (personalityDO.containsTable("wos")) {
					Row wosRow = personalityDO.getRow("wos", new Criteria(Column.getColumn("wos", "WORKORDERID"), woID, QueryConstants.EQUAL));
					workorderIDHash.put("technician", getUserName((Long)wosRow.get("OWNERID")));
					workorderIDHash.put("priority", getNameForID("PriorityDefinition", "PRIORITYID", wosRow.get("PRIORITYID"), "PRIORITYNAME"));
					workorderIDHash.put("status", getNameForID("StatusDefinition", "STATUSID", wosRow.get("STATUSID"), "STATUSNAME"));
					// ISOVERDUE is read with toString, so every "wos" row must carry a non-null
					// value.
					workorderIDHash.put("isoverdue", wosRow.get("ISOVERDUE").toString());
				}
				
				Long woAccountId = null;
				// A caller-given non-zero account applies to every row. Otherwise each request's
				// account is found from its site.
				if ((accountId != null) && !("0".equals(accountId.toString()))) {
					woAccountId = accountId;
				} else {
					woAccountId = AccountUtil.getInstance().getAccountForSite((Long) woRow.get("SITEID"));
				}
				String accName = null;
				String contractStatus = null;
				// If either lookup fails, the request still appears with an empty account name and
				// "false".
				try {
					accName = AccountUtil.getInstance().getAccountName(woAccountId);
					contractStatus = String.valueOf(getAccountContractStatus(woID, rebuildCache));
				} catch (Exception e) {
					accName = "";
					contractStatus = "false";
				}
				workorderIDHash.put("accountname", accName);
				workorderIDHash.put("ignorerequest", contractStatus);
				
				hashOutput.add(workorderIDHash);
				rebuildCache = false;
			}		
		}
		logger.log(Level.FINEST, "Workorders for the list {0}", new Object[]{hashOutput});
	}

	/**
	 * Request id to "contract status is non-zero". It lives on the shared instance, so every
	 * caller of processRequestsList uses the same map.
	 */
	private HashMap<Long, Boolean> woContractStatus = null;

	/**
	 * Returns whether the contract status of the given request is non-zero, caching the result per request.
	 * When rebuildCache is set, the cache is cleared first.
	 */
	private boolean getAccountContractStatus(Long woId, boolean rebuildCache)throws Exception{
		// Example: three rows with request ids 7, 8, 7. The first call clears the map and computes
		// 7. Row 8 is computed. The second 7 is served from the map.
		if(rebuildCache){
			this.woContractStatus = new HashMap<Long, Boolean>();		
		}
		Boolean contractStatus = this.woContractStatus.get(woId);
		if(contractStatus == null){
			contractStatus = ( MSPBillingUtil.getInstance().getWOContractStatus(woId) != 0);
			this.woContractStatus.put(woId, contractStatus);
		}
		return contractStatus;
	}

	/**
	 * Turns a null name into an empty string so the result can go straight into a map value.
	 */
	private String getNameForID(String tableName,String columnName,Object value,String returnColumn) throws Exception
	{
		String returnName = RequestOperationUtil.getInstance().getNameForID(tableName,columnName,value,returnColumn);
		if(returnName == null)
		{
			return "";
		}
		return returnName;
	}

	
	/**
	 * Like getNameForID: an unknown user gives "" instead of null.
	 */
	private String getUserName(Long userId) throws Exception
	{
		String returnName = ServiceDeskUtil.getInstance().getUserName(userId);
		if(returnName == null)
		{
			return "";
		}
		return returnName;
	}

	
	/**
	 * Closes the parent of the given request, as returned by getParentRequest, by storing that id
	 * as workOrderID in props. The caller's props object is changed. The result is the close
	 * handler's result.
	 */
	public boolean closeRequest(Long requestId,Properties props) throws Exception
	{
		String parentRequestId=MSPWorkOrderUtil.getInstance().getParentRequest(String.valueOf(requestId));
		props.setProperty("workOrderID",parentRequestId);
		return new RequestHandler().handleRequestClose(props,new LinkedHashMap());
	}

	/**
	 * Sends a mail reply and records it as a REQREPLY notification. It returns true only when both
	 * the mail was sent, giving a message id, and the notification row was created. The mail goes
	 * out under the session user, while the stored notification uses the userId argument.
	 * toAddress must not be null because it is searched below.
	 */
	public boolean technicianReply(Long requestId,Long userId,Properties props) throws Exception
	{
		String toAddress = props.getProperty("to");
		String ccAddress = props.getProperty("cc");
		if(ccAddress == null)
		{
			ccAddress = "";
		}
		String subject = props.getProperty("subject");

		String description = props.getProperty("description");

		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"MailSendOption",QueryConstants.EQUAL);
		
		criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SendType",QueryConstants.EQUAL));
		
		// The GlobalConfig MailSendOption/SendType value decides the content type. Only "HTML"
		// gives text/html, and anything else, including no row, gives text/plain.
		String contentType = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
		if("HTML".equals(contentType))
		{
			contentType = "text/html";
		}
		else
		{
			contentType = "text/plain";
		}

		String messageId = NotificationFactory.getInstance().sendMailNotification(toAddress,subject,description,ccAddress,contentType,null,HdServiceDeskUtil.getInstance().getUserId(),requestId,null);

		if(messageId != null)
		{

		Long notificationId = null;
		boolean isPublic = Boolean.FALSE;
        Long requesterId = MSPWorkOrderUtil.getInstance().getUserIDFromWorkorder(requestId);
		String ownerEmailId = NotificationFactory.getInstance().getNotifyToAddress(requesterId, "E-Mail");

		// contains is a substring test, so the requester's address inside a list such as "a@x,b@y"
		// marks the reply public. Failing that, the combined list is checked against the
		// requester's secondary addresses.
		if(ownerEmailId != null && !ownerEmailId.equals("") && (toAddress.contains(ownerEmailId) || ccAddress.contains(ownerEmailId)))
		{
			isPublic = Boolean.TRUE;
		}
		else if(ownerEmailId != null)
		{
			// TO and CC are joined with a comma and split into single addresses for the secondary
			// address check.
			String mailArray[] = (toAddress +","+ ccAddress ).split(",");
			isPublic = MSPDeskUtil.getInstance().checkSecondaryReqEmail(requesterId, mailArray);
		}
		notificationId = NotificationFactory.getInstance().populateNotificationTable(requesterId, userId, subject, description, "REQREPLY", messageId, toAddress, ccAddress, null, null, null, isPublic);
		// On success the notification is linked to the request and the request's response time is
		// updated.
		if(notificationId != null)
		{
			ServiceDeskUtil.getInstance().populateNotifyWO(notificationId, requestId, "REQREPLY", false);
			MSPWorkOrderUtil.getInstance().updateWOResponseTime(requestId);
			return true;
		}
		}
		return false;
	}

	/**
	 * Fills 13 positional slots: 0 contract status in lower case, 1 ignore reason, 2 billable, 3
	 * plan type in lower case (default "none"), 4 "differential" or "fixed", 5 currency, 6
	 * contract id, 7 contract name, 8 billed label, 9 job sheet confirmed, 10 may view contract,
	 * 11 may associate, 12 can associate now.
	 */
	public String[] getRequestBillingDetails(Long requestId,ResourceBundle bnd) throws Exception
	{
		String[] returnValue = new String[13];
		Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
		returnValue[3] = "none";
		// This currency from DefaultConfigValue is a fallback. It is replaced by the account
		// contract's currency when a service plan exists.
		returnValue[5] = (String) DBUtilities.getInstance().getResultObject("DefaultConfigValue", null,"CURRENCY");
		returnValue[9]=String.valueOf(JobSheetUtil.getInstance().isJobSheetConfirmedForRequest(requestId));
		boolean hasPermissionToViewAssociatedBillingContract=MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract();
		returnValue[10]=String.valueOf(hasPermissionToViewAssociatedBillingContract);
		boolean hasPermissionToAssociateContract=MSPDeskUtil.getInstance().hasPermissionToAssociateContract();
		returnValue[11]=String.valueOf(hasPermissionToAssociateContract);
		if(hasPermissionToAssociateContract){
			returnValue[12]=String.valueOf(MSPBillingUtil.getInstance().canAssociateBillingContract(requestId));
		}else{
			returnValue[12]="false";
		}
		if(accountId != null)
		{
			String contractStatus = "NOCONTRACT";
			Long contractId= MSPBillingUtil.getInstance().getContractId(requestId);
			// The contract status is looked up only when the request is applicable for billing.
			// Otherwise it stays NOCONTRACT and the method returns early below.
			if(MSPBillingUtil.getInstance().isWorkOrderApplicableForBilling(requestId,accountId))
			{
				contractStatus = MSPBillingUtil.getInstance().getContractStatus(contractId);
			}

			// A future contract is reported as "inactive" and the method returns without filling
			// the plan slots.
			if("FUTURECONTRACT".equals(contractStatus))
			{
				returnValue[0] = "INACTIVE".toLowerCase();
				return returnValue;
			}

			returnValue[0] = contractStatus.toLowerCase();

			if("NOCONTRACT".equals(contractStatus))
			{
				return returnValue;
			}

			String ignoreRequestReason = null;
			// Each known status code picks a translated reason. Any other code leaves slot 1 null.
			switch(MSPBillingUtil.getInstance().getWOContractStatus(requestId))
			{				
				case 2:	ignoreRequestReason = bnd.getString("sdp.msp.billing.inactivecontract");
						break;
				case 3:	ignoreRequestReason = bnd.getString("sdp.msp.billing.notbillpaid");
						break;
				case 4:	ignoreRequestReason = bnd.getString("sdp.msp.billing.allowancecompleted");
						break;
			}

			returnValue[1] = ignoreRequestReason;

			ServicePlanDetails planDetails = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
			
			// Slot 2 is filled only for an active contract whose plan is not Fixed Charge.
			// Otherwise it stays null.
			if(contractStatus.equals("ACTIVE") && planDetails != null && !planDetails.getPlanType().equals("Fixed Charge"))
			{
				returnValue[2] = String.valueOf(MSPBillingUtil.getInstance().isBillable(requestId));
			}

			if(planDetails != null)
			{
				returnValue[3] = planDetails.getPlanType().toLowerCase();

				if("Charge Per Hour".equals(planDetails.getPlanType()))
				{
						if(planDetails.getDiffrentialPricing())
						{
							returnValue[4] = "differential";
						}
						else
						{
							returnValue[4] = "fixed";
						}
				}

				returnValue[5] = (String) DBUtilities.getInstance().getResultObject("AccountContract", new Criteria(Column.getColumn("AccountContract","ACCOUNTID"),accountId,QueryConstants.EQUAL), "CURRENCY") ;
			}
			if(MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()){
				returnValue[6] = String.valueOf(contractId);  
				returnValue[7] = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
				if(MSPBillingUtil.BILLED.equals(MSPBillingUtil.getInstance().getWorkOrderBillingStatus(requestId))){
					returnValue[8] = bnd.getString("msp.billing.status.billed");
				}else{
					returnValue[8] = bnd.getString("msp.billing.status.not.billed");
				}
			}
		}
		else
		{
			returnValue[0] = "NOCONTRACT".toLowerCase();
		}
		return returnValue;
	}

	/**
	 * Fixed Charge plans cannot change billability. They report an API error through
	 * logAndThrowAPIException instead. A billable value other than "true" or "false" performs no
	 * operation, yet the method still returns true.
	 */
	public boolean setBillable(Long requestId,Long userId,Properties props) throws Exception
	{
		ServicePlanDetails details = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);

		if(details != null && "Fixed Charge".equals(details.getPlanType()))
		{
				logAndThrowAPIException(Level.SEVERE,"Service Plan type is of Fixed Charge and so Request can't be marked as billable/non-billable");
				return false;
		}

		MarkRequestForBillingForm form = new MarkRequestForBillingForm();
		form.setWorkOrderID(String.valueOf(requestId));
		// "true" marks every older work log too, through the form's all-work-logs flag.
		if("true".equals(props.getProperty("unbilloldworklogs")))
		{
			form.setAllWorklogs("on");
		}
		form.setDesc(props.getProperty("comments"));
		if("true".equals(props.getProperty("billable")))
		{
			form.setOperation("REQBILL");
			MSPBillingUtil.getInstance().billRequest(form,userId);
		}
		else if("false".equals(props.getProperty("billable")))
		{
			 form.setOperation("REQNONBILL");
			 MSPBillingUtil.getInstance().unbillRequest(form,userId);
		}
		return true;
	}

	/**
	 * Without a service plan, slots 0, 1 and 3 are "false". Slot 2 is the cost-per-hour
	 * permission, forced to false whenever the request is under a contract.
	 */
	public String[] getWorklogPermission(Long requestId) throws Exception
	{
		ServicePlanDetails details = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);

		String[] permissions = new String[4];

		if(details != null)
		{
			permissions[0] = String.valueOf(details.getAdditionalOption("allowTechAddCharges"));
			permissions[1] = String.valueOf(details.getAdditionalOption("allowTechOverwriteTime"));
			if(MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel()){
				permissions[3]="true";
			}else{
				permissions[3]="false";	
			}
		}
		else
		{
			permissions[0] = "false";
			permissions[1] = "false";
			permissions[3] = "false";
			
		}
		boolean isAllowedToEditCost = CommonUtil.getInstance().isAllowedToViewCostPerHour();
		if(MSPBillingUtil.getInstance().isRequestInContract(requestId)){
			isAllowedToEditCost = false;
		}
		permissions[2] = String.valueOf(isAllowedToEditCost);
		
		return permissions;
	}

	/**
	 * Returns an empty DataObject when the request has no SLA, because of the inner join. Callers
	 * test isEmpty before reading the override flags.
	 */
	private DataObject getRequestSLA(Long requestId) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
        query.addJoin(new Join("WorkOrder", "SLADefinition", new String[]{"SLAID"}, new String[]{"SLAID"}, Join.INNER_JOIN));
        query.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, QueryConstants.EQUAL));
        query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
        query.addSelectColumn(Column.getColumn("WorkOrder", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEOH"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEHOLIDAYS"));
        query.addSelectColumn(Column.getColumn("SLADefinition", "OVERRIDEWEEKENDS"));
        return DataAccessUtil.getInstance().get(query);
    }

	
	
	/**
	 * Same as the three-argument form with the work log treated as not billable on its own.
	 */
	public String[] getNewWorklogComputedHours(Long requestId,long executedTime)throws Exception{
		return getNewWorklogComputedHours(requestId, executedTime, false);
	}

	

	/**
	 * Returns 8 slots: hours and minutes for operational, non-operational, weekend and holiday
	 * time, worked out by the billing timer up to executedTime. With a per-incident plan, or when
	 * nothing is billable, every bucket the SLA allows is summed into slots 0 and 1 and the rest
	 * stay null. Otherwise each allowed bucket gets its own pair.
	 */
	public String[] getNewWorklogComputedHours(Long requestId,long executedTime, boolean isBillableWorkLog) throws Exception{
		String[] returnValue = new String[8];
		
		HashMap computedHours = BillingTimerUtil.getInstance().getHours(requestId,null,executedTime,-1L);
		ServicePlanDetails servicePlan = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
		String planType = null;
		if(servicePlan != null){
			planType = servicePlan.getPlanType();
		}
        DataObject dataObject = getRequestSLA(requestId);
		Row slaRow = null;
		if(!dataObject.isEmpty() && dataObject.containsTable("SLADefinition")){			
			slaRow = dataObject.getRow("SLADefinition");
		}
		// A work log marked billable counts as billable even if the request is not
		boolean isBillable = MSPBillingUtil.getInstance().isBillable(requestId);
		if(!isBillable){
			isBillable = isBillableWorkLog;
		}
		// Example: 2 h operational plus 30 min non-operational with OVERRIDEOH true. A
		// per-incident plan gives 9,000,000 ms, so "2" and "30". A split result gives "2", "0" in
		// slots 0 and 1 and "0", "30" in slots 2 and 3.
		if((planType != null && "Charge Per Incident".equals(planType)) || !isBillable)
		{
			long totalTime = (Long)computedHours.get("operHours");
			// With no SLA, every bucket counts. The isEmpty check also keeps the null slaRow from
			// being read.
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEOH")).booleanValue())
			{
				totalTime += ((Long)computedHours.get("nonOperHours"));
			}

			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEWEEKENDS")).booleanValue())
			{
				totalTime += ((Long)computedHours.get("weekendHours"));
			}

			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEHOLIDAYS")).booleanValue())
			{
				totalTime += ((Long)computedHours.get("holidayHours"));
			}

			returnValue[0] = String.valueOf(totalTime/(1000 * 60 * 60)); //operational hours
			returnValue[1] = String.valueOf(totalTime/(1000 * 60) % 60); //operational minutes
		}
		else
		{
			returnValue[0] = String.valueOf(((Long)computedHours.get("operHours"))/(1000 * 60 * 60)); //operational hours
			returnValue[1] = String.valueOf(((Long)computedHours.get("operHours"))/(1000 * 60) % 60); //operational minutes
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEOH")).booleanValue())
			{
				returnValue[2] = String.valueOf(((Long)computedHours.get("nonOperHours"))/(1000 * 60 * 60)); //non-operational hours
				returnValue[3] = String.valueOf(((Long)computedHours.get("nonOperHours"))/(1000 * 60) % 60); //non-operational minutes
			}
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEWEEKENDS")).booleanValue())
			{
				returnValue[4] = String.valueOf(((Long)computedHours.get("weekendHours"))/(1000 * 60 * 60)); //weekend hours
				returnValue[5] = String.valueOf(((Long)computedHours.get("weekendHours"))/(1000 * 60) % 60); //weekend minutes
			}
			if (dataObject.isEmpty() || ((Boolean)slaRow.get("OVERRIDEHOLIDAYS")).booleanValue())
			{
				returnValue[6] = String.valueOf(((Long)computedHours.get("holidayHours"))/(1000 * 60 * 60)); //holiday hours
				returnValue[7] = String.valueOf(((Long)computedHours.get("holidayHours"))/(1000 * 60) % 60); //holiday minutes
			}
		}

        return returnValue;
	}

	
	public Long addWorklog(Long requestId,Long userId,Properties props,ArrayList additionalCost) throws Exception
	{
		// The work log helper reads its inputs from a request wrapper, so the parameter map is
		// wrapped. The helper leaves its result as the WorkLogForm attribute on that wrapper.
		Map workLogParamsMap=getWorkLogMap(requestId, props, additionalCost, userId);
		SDRequestWrapper wrappedReq=new SDRequestWrapper(workLogParamsMap);
		MSPWorkLogUtil.getInstance().addWorkLog(wrappedReq);
		WorkLogForm returnForm = (WorkLogForm)wrappedReq.getAttribute("WorkLogForm");
		// A missing form means the add did not produce a work log. An API error is reported before
		// the charge id would be read.
		if(returnForm == null)
		{
			SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Error when trying to add work log");
		}

		return returnForm.getChargeid();
	}

	
	public void updateWorklog(Long requestId,Long worklogId,Long userId,Properties props,ArrayList updateAC[]) throws Exception
	{
		
		// Setting worklogid makes getWorkLogMap treat this as an update and load the existing work
		// log. Additional costs go through modifyAdditionalCostItemsForUpdate instead of the map
		// builder.
		props.setProperty("requestCostID", String.valueOf(worklogId));
		props.setProperty("worklogid", props.getProperty("requestCostID"));
		Map workLogParamsMap=getWorkLogMap(requestId, props, null ,userId);
		workLogParamsMap=modifyAdditionalCostItemsForUpdate(requestId,worklogId,userId,workLogParamsMap,updateAC);
		SDRequestWrapper wrappedReq=new SDRequestWrapper(workLogParamsMap);
		MSPWorkLogUtil.getInstance().updateWorkLog(wrappedReq);
		WorkLogForm returnForm = (WorkLogForm)wrappedReq.getAttribute("WorkLogForm");
		if(returnForm == null)
		{
			SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Error when trying to update work log");
		}
	}

    /**
     * updateAC[0] holds new cost Properties, updateAC[1] holds changed ones carrying an "id", and
     * updateAC[2] holds id strings to delete. They are applied in that order, only when the
     * request has a service plan. All remaining cost rows are then reloaded into the map, each
     * value followed by "#----#", including the last.
     */
    private Map modifyAdditionalCostItemsForUpdate(final Long requestId, final Long worklogId, final Long userId, Map workLogParamsMap, final ArrayList[] updateAC) throws Exception {
        if (MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId) != null) {
            if (updateAC[0] != null) {
                for (int i = 0; i < updateAC[0].size(); ++i) {
                    this.addAdditionalWorklogCost(worklogId, (Properties)updateAC[0].get(i));
                }
            } if (updateAC[1] != null) {
                for (int i = 0; i < updateAC[1].size(); ++i) {
                    final Properties updateProps = (Properties)updateAC[1].get(i);
                    final Long addCostId = Long.parseLong(updateProps.getProperty("id"));
                    this.updateAdditionalWorklogCost(requestId, worklogId, addCostId, userId, updateProps);
                }
            } if (updateAC[2] != null) {
                for (int i = 0; i < updateAC[2].size(); ++i) {
                    final Long addCostId = Long.parseLong((String)updateAC[2].get(i));
                    this.deleteAdditionalWorklogCost(requestId, worklogId, addCostId);
                }
            }
            final DataObject dataObject = DataAccessUtil.getInstance().get("AddRequestCharges", new Criteria(Column.getColumn("AddRequestCharges", "REQUESTCHARGEID"), worklogId, QueryConstants.EQUAL));
            final StringBuilder addDescription = new StringBuilder();
            final StringBuilder addQuantity = new StringBuilder();
            final StringBuilder addPrice = new StringBuilder();
            final String SEPARATOR = "#----#";
            if (!dataObject.isEmpty() && dataObject.containsTable("AddRequestCharges")) {
                for (Iterator addIter = dataObject.getRows("AddRequestCharges"); addIter.hasNext(); ) {
                    final Row row = (Row)addIter.next();
                    addDescription.append((String)row.get("DESCRIPTION"));
                    addDescription.append("#----#");
                    addQuantity.append(String.valueOf((Long)row.get("QUANTITY")));
                    addQuantity.append("#----#");
                    addPrice.append(String.valueOf((Double)row.get("PRICE")));
                    addPrice.append("#----#");
                }
                workLogParamsMap.put("additionalCostDescription", addDescription.toString());
                workLogParamsMap.put("additionalCostQuantity", addQuantity.toString());
                workLogParamsMap.put("additionalCostPrice", addPrice.toString());
            }
        }
        return workLogParamsMap;
    }

    /**
     * Translates API Properties into the parameter map the work log helper expects. It covers
     * contract, type, times, technician, UDFs, costs and time buckets. A "worklogid" property
     * switches to update mode, in which missing values fall back to the stored work log.
     */
    private Map getWorkLogMap(final Long requestId, final Properties props, final ArrayList additionalCost, final Long userId) throws Exception {
        Map workLogParameters = new HashMap();
        boolean isUpdate = false;
        workLogParameters.put("associatedEntity", "request");
        workLogParameters.put("associatedEntityID", requestId);
        ServicePlanDetails plan = null;
        String planType = null;
        // The plan is loaded only for requests in a contract. Outside a contract, planType stays
        // null and no per-hour rules apply.
        if (MSPBillingUtil.getInstance().isRequestInContract(requestId)) {
            plan = MSPBillingUtil.getInstance().getRecentServicePlanDetails(requestId);
            planType = plan.getPlanType();
        }
        Long requestChargeId = null;
        HashMap<String, String> worklogDetails = null;
        if (props.getProperty("worklogid") != null) {
            workLogParameters.put("chargeid", props.getProperty("worklogid"));
            requestChargeId = Long.parseLong(props.getProperty("worklogid"));
            isUpdate = true;
            worklogDetails = this.getWorkLogDetails(requestId, Long.parseLong(props.getProperty("worklogid")));
        }
        workLogParameters.put("isUpdate", isUpdate);
        final Long reqContractId = MSPBillingUtil.getInstance().getContractId(requestId);
        // A contract id of 0 adds no contractId. For per-hour plans where the user may pick
        // contracts per work log, a valid per-hour contract from the input wins. Otherwise a new
        // work log takes the request's contract and an update keeps its stored one.
        if (reqContractId != 0L) {
            if ("Charge Per Hour".equals(planType) && MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel() && MSPDeskUtil.getInstance().hasPermissionToAssociateContract()) {
                if (props.getProperty("contractid") != null && MSPBillingUtil.getInstance().isValidContract(requestId, Long.valueOf(props.getProperty("contractid"))) && "Charge Per Hour".equals(MSPBillingUtil.getInstance().getPlanType(Long.valueOf(props.getProperty("contractid"))))) {
                    workLogParameters.put("contractId", props.getProperty("contractid"));
                }
                else if (!isUpdate) {
                    workLogParameters.put("contractId", reqContractId);
                }
                else {
                    workLogParameters.put("contractId", Long.valueOf(worklogDetails.get("contractid")));
                }
            }
            else {
                workLogParameters.put("contractId", reqContractId);
            }
        }
        if (props.getProperty("markfirstresponse") != null && !"".equals(props.getProperty("markfirstresponse").trim())) {
            workLogParameters.put("markFirstResponse", props.getProperty("markfirstresponse"));
        }
        if (props.getProperty("description") != null) {
            workLogParameters.put("description", props.getProperty("description"));
        }
        if (props.getProperty("worklogtype") != null) {
            Long worklogTypeID = null;
            final String inputWorklogType = props.getProperty("worklogtype");
            // A blank type puts a null id, which clears the type. An unknown name reports an API
            // error.
            if (!"".equals(inputWorklogType.trim())) {
                worklogTypeID = (Long)SDUtil.getInstance().getKeyForValueFromMap(WorkLogUtil.getInstance().getAllWorkLogTypes(), inputWorklogType);
                if (worklogTypeID == null) {
                    SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid Worklog Type entered.");
                }
            }
            workLogParameters.put("worklogtypeid", worklogTypeID);
        }
        // When types are mandatory, an error is raised only if neither the input nor the stored
        // work log supplies one.
        if (WorkLogUtil.getInstance().isWorkLogTypeMandatory() && workLogParameters.get("worklogtypeid") == null && (worklogDetails == null || worklogDetails.get("worklogtypeid") == null)) {
            SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Worklog Type is mandatory. Set a valid Worklog Type.");
        }
        // The end time comes from executedtime, then the stored end time on update, then the
        // current time. A non-empty endtime overrides all of these. Example: executedtime 1000 and
        // endtime 2000 give 2000.
        String executedTime = props.getProperty("executedtime");
        if (isUpdate && executedTime == null) {
            executedTime = worklogDetails.get("endtime");
        }
        else if (executedTime == null) {
            executedTime = String.valueOf(System.currentTimeMillis());
        }
        final String endTime = props.getProperty("endtime");
        if (endTime != null && !endTime.equals("")) {
            executedTime = endTime;
        }
        workLogParameters.put("ts_endtime", executedTime);
        String startTime = props.getProperty("starttime");
        // A missing start time falls back to the stored start on update. For a new work log it
        // falls back to the billing timer's last work log time.
        if (startTime == null || "".equals(startTime)) {
            if (isUpdate) {
                startTime = worklogDetails.get("starttime");
            }
            else {
                startTime = BillingTimerUtil.getInstance().getLastWorkLogTime(requestId, requestChargeId).toString();
            }
        }
        workLogParameters.put("ts_starttime", startTime);
        // nonBillable is set only for per-hour plans and only for an explicit "true" or "false".
        // Otherwise it stays absent, which the bucket branch below treats as billable.
        if ("Charge Per Hour".equals(planType)) {
            if ("false".equals(props.getProperty("billable"))) {
                workLogParameters.put("nonBillable", true);
            }
            else if ("true".equals(props.getProperty("billable"))) {
                workLogParameters.put("nonBillable", false);
            }
        }
        String technicianId = null;
        // New work logs default to the caller as technician. A name or email that resolves
        // overrides this. An update without either leaves the technician out of the map.
        if (!isUpdate) {
            technicianId = String.valueOf(userId);
        }
        if (props.getProperty("technician") != null || props.getProperty("technicianemail") != null) {
            final HashMap userMap = new HashMap();
            userMap.put("name", props.getProperty("technician"));
            userMap.put("email", props.getProperty("technicianemail"));
            userMap.put("isTech", true);
            RequestOperationUtil.getInstance().getUserIDForName(userMap);
            if (userMap.get("USER_ID") != null) {
                technicianId = (String)userMap.get("USER_ID");
            }
        }
        if (technicianId != null) {
            workLogParameters.put("technicianid", technicianId);
        }
        workLogParameters = MSPRequestOperationUtil.getInstance().setWorkLogUdfInMap(props, workLogParameters);
        boolean allowAdditionalCost = false;
        // With a plan, additional costs depend on the plan's option and a flat cost is ignored.
        // Without a plan, a non-blank cost becomes total_charge.
        if (plan != null) {
            allowAdditionalCost = plan.getAdditionalOption("allowTechAddCharges");
        }
        else if (props.getProperty("cost") != null && !props.getProperty("cost").trim().equals("")) {
            workLogParameters.put("total_charge", props.getProperty("cost"));
        }
        if (allowAdditionalCost && additionalCost != null && !additionalCost.isEmpty()) {
            final String separator = "#----#";
            final StringBuilder item = new StringBuilder();
            final StringBuilder quantity = new StringBuilder();
            final StringBuilder price = new StringBuilder();
            // The first row holds the column names; map each name to its column index
            final String[] indexArray = (String[])additionalCost.get(0);
            // Example: the header {"price","description","quantity"} maps price to 0, description
            // to 1 and quantity to 2. Data rows are then read by name, not by position.
            final HashMap indexMap = new HashMap();
            indexMap.put(indexArray[0], 0);
            indexMap.put(indexArray[1], 1);
            indexMap.put(indexArray[2], 2);
            for (int i = 1; i < additionalCost.size(); ++i) {
                final String[] rowData = (String[])additionalCost.get(i);
                item.append(rowData[(Integer)indexMap.get("description")]);
                item.append(separator);
                quantity.append(rowData[(Integer)indexMap.get("quantity")]);
                quantity.append(separator);
                price.append(rowData[(Integer)indexMap.get("price")]);
                price.append(separator);
            }
            // Cuts off the trailing separator. Example: descriptions "A" and "B" give "A#----#B".
            // The length test skips empty output.
            final int sepLen = separator.length();
            int len = item.length() - sepLen;
            if (len > 0) {
                workLogParameters.put("additionalCostDescription", item.substring(0, len));
            }
            len = quantity.length() - sepLen;
            if (len > 0) {
                workLogParameters.put("additionalCostQuantity", quantity.substring(0, len));
            }
            len = price.length() - sepLen;
            if (len > 0) {
                workLogParameters.put("additionalCostPrice", price.substring(0, len));
            }
        }
        // The time bucket branch runs only for a non-incident plan that exists and is not marked
        // non-billable. Only per-hour plans fill buckets inside it. No plan, an incident plan or a
        // non-billable mark takes the plain work time branch.
        if (!MSPBillingUtil.getInstance().isIncidentBasedServicePlan(planType) && plan != null && (workLogParameters.get("nonBillable") == null || !(Boolean)workLogParameters.get("nonBillable"))) {
            if ("Charge Per Hour".equals(planType)) {
                // When only one of hours or minutes is present, the other is set to "0". This
                // applies only when it is absent, not when it is blank.
                if (props.getProperty("operationalhours") != null && !props.getProperty("operationalhours").trim().equals("") && props.getProperty("operationalminutes") == null) {
                    props.setProperty("operationalminutes", "0");
                }
                else if (props.getProperty("operationalminutes") != null && !props.getProperty("operationalminutes").trim().equals("") && props.getProperty("operationalhours") == null) {
                    props.setProperty("operationalhours", "0");
                }
                Long startTimeL = null;
                Long executedTimeL = 0L;
                if (startTime != null) {
                    startTimeL = Long.parseLong(startTime);
                }
                if (executedTime != null) {
                    executedTimeL = Long.parseLong(executedTime);
                }
                HashMap hours = new HashMap();
                // Auto-fill runs for new work logs unless doNotAutoPupulateTime is "true", and for
                // updates only when autoPopulateTime is "true". Otherwise hours stays empty and no
                // derived values are set.
                if (!isUpdate && !"true".equals(props.getProperty("doNotAutoPupulateTime")) || (isUpdate && "true".equals(props.getProperty("autoPopulateTime")))) {
                    hours = BillingTimerUtil.getInstance().getHours(requestId, startTimeL, executedTimeL, requestChargeId);
                }
                if (props.getProperty("operationalhours") != null && !props.getProperty("operationalhours").trim().equals("")) {
                    workLogParameters.put("operationalHours", props.getProperty("operationalhours"));
                }
                else if (!isUpdate && hours.get("operHours") != null) {
                    // Milliseconds divided by 3,600,000 give whole hours. Minutes are (ms /
                    // 60,000) % 60, and ceil leaves that integral value unchanged. Example:
                    // 5,400,000 ms gives 1 h and 30 min.
                    final Long hour = Long.parseLong(hours.get("operHours").toString()) / 3600000L;
                    workLogParameters.put("operationalHours", hour);
                }
                if (props.getProperty("operationalminutes") != null && !props.getProperty("operationalminutes").trim().equals("")) {
                    workLogParameters.put("operationalMinutes", props.getProperty("operationalminutes"));
                }
                else if (hours.get("operHours") != null) {
                    final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("operHours").toString()) / 60000L % 60L);
                    workLogParameters.put("operationalMinutes", minutes);
                }
                // An explicit "true" or "false" is passed on. When the value is absent, an update
                // sends the string "null" and a new work log sends nothing.
                if ("false".equals(props.getProperty("enableoperationaltime"))) {
                    workLogParameters.put("operationalEnable", "false");
                }
                else if ("true".equals(props.getProperty("enableoperationaltime"))) {
                    workLogParameters.put("operationalEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("operationalEnable", "null");
                }
                if (props.getProperty("nonoperationalhours") != null && !props.getProperty("nonoperationalhours").trim().equals("")) {
                    workLogParameters.put("nonOperationalHours", props.getProperty("nonoperationalhours"));
                }
                else if (hours.get("nonOperHours") != null) {
                    // Unparsable timer values are ignored and the key is left unset. The same
                    // handling repeats for each bucket below.
                    try {
                        final Long hour = Long.parseLong(hours.get("nonOperHours").toString()) / 3600000L;
                        workLogParameters.put("nonOperationalHours", hour);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if (props.getProperty("nonoperationalminutes") != null && !props.getProperty("nonoperationalminutes").trim().equals("")) {
                    workLogParameters.put("nonOperationalMinutes", props.getProperty("nonoperationalminutes"));
                }
                else if (hours.get("nonOperHours") != null) {
                    try {
                        final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("nonOperHours").toString()) / 60000L % 60L);
                        workLogParameters.put("nonOperationalMinutes", minutes);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if ("false".equals(props.getProperty("enablenonoperationaltime"))) {
                    workLogParameters.put("nonOperationalEnable", "false");
                }
                else if ("true".equals(props.getProperty("enablenonoperationaltime"))) {
                    workLogParameters.put("nonOperationalEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("nonOperationalEnable", "null");
                }
                if (props.getProperty("weekendhours") != null && !props.getProperty("weekendhours").trim().equals("")) {
                    workLogParameters.put("weekendHours", props.getProperty("weekendhours"));
                }
                else if (hours.get("weekendHours") != null) {
                    try {
                        final Long hour = Long.parseLong(hours.get("weekendHours").toString()) / 3600000L;
                        workLogParameters.put("weekendHours", hour);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if (props.getProperty("weekendminutes") != null && !props.getProperty("weekendminutes").trim().equals("")) {
                    workLogParameters.put("weekendMinutes", props.getProperty("weekendminutes"));
                }
                else if (hours.get("weekendHours") != null) {
                    try {
                        final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("weekendHours").toString()) / 60000L % 60L);
                        workLogParameters.put("weekendMinutes", minutes);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if ("false".equals(props.getProperty("enableweekendtime"))) {
                    workLogParameters.put("weekendEnable", "false");
                }
                else if ("true".equals(props.getProperty("enableweekendtime"))) {
                    workLogParameters.put("weekendEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("weekendEnable", "null");
                }
                if (props.getProperty("holidayhours") != null && !props.getProperty("holidayhours").trim().equals("")) {
                    workLogParameters.put("holidayHours", props.getProperty("holidayhours"));
                }
                else if (hours.get("holidayHours") != null) {
                    try {
                        final Long hour = Long.parseLong(hours.get("holidayHours").toString()) / 3600000L;
                        workLogParameters.put("holidayHours", hour);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if (props.getProperty("holidayminutes") != null && !props.getProperty("holidayminutes").trim().equals("")) {
                    workLogParameters.put("holidayMinutes", props.getProperty("holidayminutes"));
                }
                else if (hours.get("holidayHours") != null) {
                    try {
                        final Long minutes = (long)Math.ceil(Long.parseLong(hours.get("holidayHours").toString()) / 60000L % 60L);
                        workLogParameters.put("holidayMinutes", minutes);
                    }
                    catch (ArrayIndexOutOfBoundsException ai) {}
                    catch (NumberFormatException nf) {}
                }
                if ("false".equals(props.getProperty("enableholidaytime"))) {
                    workLogParameters.put("holidayEnable", "false");
                }
                else if ("true".equals(props.getProperty("enableholidaytime"))) {
                    workLogParameters.put("holidayEnable", "true");
                }
                else if (isUpdate) {
                    workLogParameters.put("holidayEnable", "null");
                }
            }
        }
        else {
            // Plain work time. On update, giving only hours keeps the stored minutes and giving
            // only minutes keeps the stored hours. Example: stored 2 h 15 min with workHours 3
            // gives 3 h 15 min, which is 11,700,000 ms.
            long workHours = 0L;
            long workMinutes = 0L;
            boolean hoursEntered = false;
            boolean minutesEntered = false;
            final String workHoursFromProps = props.getProperty("workHours");
            final String workMinutesFromProps = props.getProperty("workMinutes");
            if (workHoursFromProps != null && !workHoursFromProps.trim().equals("")) {
                workHours += Long.parseLong(workHoursFromProps);
                hoursEntered = true;
                if (isUpdate) {
                    workMinutes += Long.parseLong(worklogDetails.get("workminutes"));
                }
            }
            if (workMinutesFromProps != null && !workMinutesFromProps.trim().equals("")) {
                // Minutes from the input replace any stored minutes added above, which is why the
                // sum is reset first.
                workMinutes = 0L;
                workMinutes += Long.parseLong(workMinutesFromProps);
                minutesEntered = true;
                if (isUpdate && !hoursEntered) {
                    workHours += Long.parseLong(worklogDetails.get("workhours"));
                }
            }
            if (hoursEntered || minutesEntered) {
                Long timeSpent = 0L;
                timeSpent += workHours * 60L * 60L * 1000L;
                timeSpent += workMinutes * 60L * 1000L;
                workLogParameters.put("workMillis", timeSpent);
            }
            // Passed on only for an explicit "true" or "false". Otherwise the helper's default
            // applies.
            if ("false".equals(props.getProperty("includenonoperationalhours"))) {
                workLogParameters.put("inc_nonOperationalHours", "false");
            }
            else if ("true".equals(props.getProperty("includenonoperationalhours"))) {
                workLogParameters.put("inc_nonOperationalHours", "true");
            }
        }
        return workLogParameters;
    }

    public void addAdditionalWorklogCost(final Long worklogId, final Properties props) throws Exception {
        // Inserts one cost row for the work log. quantity and price must parse, or parseLong or
        // parseDouble throws before anything is written.
        final Row row = new Row("AddRequestCharges");
        row.set("REQUESTCHARGEID", worklogId);
        row.set("DESCRIPTION", props.getProperty("description"));
        row.set("QUANTITY", Long.parseLong(props.getProperty("quantity")));
        row.set("PRICE", Double.parseDouble(props.getProperty("price")));
        final DataObject dataObject = ResourcesUtil.getInstance().constructDataObject();
        dataObject.addRow(row);
        ResourcesUtil.getInstance().add(dataObject);
    }

	
	/**
	 * Updates one additional cost of a work log. For each changed description, quantity or price
	 * it adds a history diff row under one UPDATE WORKLOG history row. The row and history are
	 * written only when something changed, and the method returns whether it did. A missing cost
	 * row returns false.
	 */
	public boolean updateAdditionalWorklogCost(Long workOrderId,Long workLogID,Long additionalCostID,Long modifiedBy,Properties props)throws Exception{
		boolean differs = false;
		
		Criteria additionalCostCri =new Criteria(Column.getColumn("AddRequestCharges","REQUESTCHARGEID"),workLogID,QueryConstants.EQUAL);
		additionalCostCri=additionalCostCri.and(new Criteria(Column.getColumn("AddRequestCharges","ADDREQUESTCHARGEID"),additionalCostID,QueryConstants.EQUAL));
		
		DataObject additionalDO = (DataAccessUtil.getInstance().get("AddRequestCharges",additionalCostCri));
		if(!additionalDO.isEmpty() && additionalDO.containsTable("AddRequestCharges"))
		{	
			Row rowHistory 			= new Row("WorkOrderHistory");
			rowHistory.set("WORKORDERID", workOrderId);
			rowHistory.set("OPERATIONOWNERID", modifiedBy);
			rowHistory.set("OPERATIONTIME", System.currentTimeMillis());
			rowHistory.set("DESCRIPTION", String.valueOf(workLogID));
			rowHistory.set("OPERATION", "UPDATE WORKLOG");
			
			Row additionalCRow=additionalDO.getRow("AddRequestCharges");
			
			if(props.getProperty("description")!=null && !props.getProperty("description").equals((String) additionalCRow.get("DESCRIPTION")))
			{
				differs = true;
				String prevDescription = (String)additionalCRow.get("DESCRIPTION");
				additionalCRow.set("DESCRIPTION",props.getProperty("description"));
				Row diff = new Row("WorkOrderHistoryDiff");
				diff.set("HISTORYID", rowHistory.get("HISTORYID"));
				diff.set("COLUMNNAME", "Additional Cost Description");
				diff.set("PREV_VALUE", prevDescription); 
				diff.set("CURRENT_VALUE", props.getProperty("description")); 
				additionalDO.addRow(diff);
			}
			try{
				// An absent or unparsable quantity throws inside this try. It is logged and the
				// other fields are still checked.
				if(Long.parseLong(props.getProperty("quantity"))!=(Long)additionalCRow.get("QUANTITY")){
					differs = true;
					Object prevQuantity = additionalCRow.get("QUANTITY");
					additionalCRow.set("QUANTITY",props.getProperty("quantity"));
					Row diff = new Row("WorkOrderHistoryDiff");
					diff.set("HISTORYID", rowHistory.get("HISTORYID"));
					diff.set("COLUMNNAME", "Additional Cost Quantity");
					diff.set("PREV_VALUE", prevQuantity); 
					diff.set("CURRENT_VALUE", props.getProperty("quantity")); 
					additionalDO.addRow(diff);
				}
			}
			catch(Exception e){
				logger.log(Level.INFO,"Quantity not specified"+e);
			}
			try{
				// The price is compared only when given. The same catch keeps a bad value from
				// stopping the update.
				if(props.getProperty("price")!=null && Double.parseDouble(props.getProperty("price"))!=(Double)additionalCRow.get("PRICE")){
					differs = true;
					Object prevPrice = additionalCRow.get("PRICE");
					additionalCRow.set("PRICE",props.getProperty("price"));
					Row diff = new Row("WorkOrderHistoryDiff");
					diff.set("HISTORYID", rowHistory.get("HISTORYID"));
					diff.set("COLUMNNAME", "Additional Cost Price");
					diff.set("PREV_VALUE", prevPrice); 
					diff.set("CURRENT_VALUE", props.getProperty("price")); 
					additionalDO.addRow(diff);
				}
			}
			catch(Exception e){
				logger.log(Level.INFO,"Quantity not specified"+e);
			}
			// History is added only together with a real change, so unchanged submissions leave no
			// UPDATE WORKLOG entry.
			if(differs)
			{
				additionalDO.updateRow(additionalCRow);
				additionalDO.addRow(rowHistory);
				ResourcesUtil.getInstance().update(additionalDO);
			}
		}
		return differs;		
	}

	
	/**
	 * The join and criteria check that the cost belongs to this work log and the work log to this
	 * request before deleting. A mismatch returns false and deletes nothing.
	 */
	public boolean deleteAdditionalWorklogCost(Long workOrderId,Long workLogID,Long additionalCostID)throws Exception{
		
		SelectQuery sqWorkCharges = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
    	sqWorkCharges.addJoin(new Join("WorkOrderToCharge","AddRequestCharges", new String[] { "CHARGEID"},new String[] {"REQUESTCHARGEID"}, Join.INNER_JOIN));
		Criteria cri = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		cri=cri.and(new Criteria(Column.getColumn("WorkOrderToCharge","CHARGEID"),workLogID,QueryConstants.EQUAL));
		cri=cri.and(new Criteria(Column.getColumn("AddRequestCharges","ADDREQUESTCHARGEID"),additionalCostID,QueryConstants.EQUAL));

		sqWorkCharges.setCriteria(cri);
		sqWorkCharges.addSelectColumn(Column.getColumn("WorkOrderToCharge","*"));
		sqWorkCharges.addSelectColumn(Column.getColumn("AddRequestCharges","*"));
		DataObject doWorkCharges = DataAccessUtil.getInstance().get(sqWorkCharges);
		if(!doWorkCharges.isEmpty() && doWorkCharges.containsTable("AddRequestCharges")){
			Row rowCharges = doWorkCharges.getRow("AddRequestCharges");
			DataAccessUtil.getInstance().delete(rowCharges);
			return true;
		}
		return false;
	}

	
	/**
	 * Records a sign-off and then closes the request. Any earlier sign-off attachment file and row
	 * are removed first. The uploaded signature is copied into
	 * <user.dir>/../inlineimages/WorkOrder/<id>/ and the source file is deleted. The requester
	 * must belong to the request's account. The new rows are written in one transaction, and
	 * closeRequest runs with closeaccepted=YES.
	 */
	public boolean setSignoff(Long workOrderId,Long modifiedBy,Properties props)throws Exception{
		
		Long attachmentID		= Long.parseLong(props.getProperty("signature"));
		Long currentTime        = System.currentTimeMillis();
		
		Row oldSignoffRow = DBUtilities.getInstance().getTheFirstRow("WorkOrderSignoff",new Criteria(Column.getColumn("WorkOrderSignoff","WORKORDERID"),workOrderId,QueryConstants.EQUAL));
		
		if(oldSignoffRow != null)
		{
			// The old sign-off's attachment row and its file are removed. The WorkOrderSignoff row
			// itself is not touched here.
			Criteria attachmentDeleteCrit=new Criteria(Column.getColumn("SDeskAttachment","ATTACHMENTID"),(Long)oldSignoffRow.get("ATTACHMENTID"),QueryConstants.EQUAL);
			Row attachRow= DBUtilities.getInstance().getTheFirstRow("SDeskAttachment",attachmentDeleteCrit);
			
			String filePath=System.getProperty("user.dir")+File.separator+(String)attachRow.get("ATTACHMENTPATH");
			File attachmentFile=new File(filePath);
			attachmentFile.delete();
			DataAccessUtil.getInstance().delete(attachmentDeleteCrit);
		}
			
		Criteria cri             = new Criteria(Column.getColumn("SDeskAttachment","ATTACHMENTID"),attachmentID,QueryConstants.EQUAL);
		DataObject dObject       = DBUtilities.getInstance().getRows("SDeskAttachment",cri);
		
		Row oldAttachmentRow     = dObject.getRow("SDeskAttachment");
		Row attachmentRow        = new Row("SDeskAttachment");
		
		String appDir            = System.getProperty("user.dir");
		String directory         = appDir+File.separator+".."+File.separator+"inlineimages"+File.separator+"WorkOrder"+File.separator+workOrderId;
		File dir                 = new File(directory);
		dir.mkdirs();
		
		String filePath          = (String)oldAttachmentRow.get("ATTACHMENTPATH");
		// Every ".." in the stored path is replaced by the configured attachment path to reach the
		// uploaded file.
		filePath                 = filePath.replace("..",(ServiceDeskUtil.getInstance().getAttachmentPath()));
		String newfilePath       = directory + File.separator + (String)oldAttachmentRow.get("ATTACHMENTNAME");

		// Move the uploaded signature into the work order's inline image folder
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			fin = new FileInputStream(filePath);
			fout = new FileOutputStream(newfilePath);
			byte[] buffer = new byte[1024];
			int bufSize = 0;
			while ((bufSize = fin.read(buffer)) > 0) {
				fout.write(buffer, 0, bufSize);
			}
			fout.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			fin.close();
			fout.close();
			new File(filePath).delete();
		}
		
		// A new attachment row copies the upload's metadata but points at the inline image
		// location. The upload's own row is deleted inside the transaction below.
		attachmentRow.set("ATTACHMENTNAME",oldAttachmentRow.get("ATTACHMENTNAME"));
		attachmentRow.set("ATTACHMENTPATH","/inlineimages/WorkOrder/"+workOrderId+"/"+oldAttachmentRow.get("ATTACHMENTNAME"));
		attachmentRow.set("ATTACHMENTSIZE",oldAttachmentRow.get("ATTACHMENTSIZE"));
		attachmentRow.set("ATTACHMENTKEY",oldAttachmentRow.get("ATTACHMENTKEY"));
		attachmentRow.set("DESCRIPTION",oldAttachmentRow.get("DESCRIPTION"));
		attachmentRow.set("ISDELETED",oldAttachmentRow.get("ISDELETED"));
		
		Long requesterId     = null;
		Object requesterName = null;
		
		try{
			Long workSiteId  = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),workOrderId,QueryConstants.EQUAL),"SITEID");
    		Long accountId	 = AccountUtil.getInstance().getAccountForSite(workSiteId);
    		
    		// requesterid must parse and the requester's account must equal the request's account.
    		// Any failure here, including a lookup error, is rethrown as one generic validation
    		// exception.
    		requesterId           = Long.parseLong(props.getProperty("requesterid"));
    		Long requesterAccount = AccountUtil.getInstance().getRequesterAccount(requesterId);
    		
    		if(!requesterAccount.equals(accountId))
    		{
    			throw new Exception("Requester belongs to a different account");
    		}
    		
    		requesterName				=  UserAdminUtil.getInstance().getUserDetails(requesterId).get("FIRST_NAME");
    	}
        catch(Exception e)
        {
        	e.printStackTrace();
    		throw new Exception("Exception while validating requester");
        }
		
		Row signoffRow       = new Row("WorkOrderSignoff");
		signoffRow.set("WORKORDERID",workOrderId);
		signoffRow.set("REQUESTERNAME",requesterName);
		signoffRow.set("COMMENTS",props.getProperty("comments"));
		signoffRow.set("ATTACHMENTID",attachmentRow.get("ATTACHMENTID"));
		signoffRow.set("SIGNOFFTIME",currentTime);
		signoffRow.set("REQUESTERID",requesterId);
		
		Row historyRow       = new Row("WorkOrderHistory");
		historyRow.set("WORKORDERID", workOrderId);
		historyRow.set("OPERATIONOWNERID", modifiedBy);
		historyRow.set("OPERATIONTIME", currentTime);
		historyRow.set("DESCRIPTION", props.getProperty("comments"));
		historyRow.set("OPERATION", "SIGNOFF");
		
		// The diff records the requester text from props as the current value under the
		// "Requester" column.
		Row historyDiffRow   = new Row("WorkOrderHistoryDiff");
		historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
		historyDiffRow.set("COLUMNNAME", "Requester");
		historyDiffRow.set("CURRENT_VALUE", props.getProperty("requester")); 
		
		DataObject dataObject = ResourcesUtil.getInstance().constructDataObject();
		dataObject.addRow(attachmentRow);
		dataObject.addRow(signoffRow);
		dataObject.addRow(historyRow);
		dataObject.addRow(historyDiffRow);
		
		// The deletion of the uploaded attachment row and the insert of the new rows commit
		// together.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		DataAccessUtil.getInstance().delete(cri);
		ResourcesUtil.getInstance().add(dataObject);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		props.setProperty("closeaccepted", "YES");
		return closeRequest(workOrderId,props);
		
	}

	
	/**
	 * Returns {requester name, comments, sign-off time}, or null when the request has never been
	 * signed off.
	 */
	public String[] getSignoffDetails(Long workOrderId)throws Exception{
		
		String[] returnValue    = null;
		Row signoffRow          = DBUtilities.getInstance().getTheFirstRow("WorkOrderSignoff",new Criteria(Column.getColumn("WorkOrderSignoff","WORKORDERID"),workOrderId,QueryConstants.EQUAL));
		
		if(signoffRow != null)
		{
			returnValue = new String[3];
			returnValue[0] = (String)signoffRow.get("REQUESTERNAME");
			returnValue[1] = (String)signoffRow.get("COMMENTS");
			returnValue[2] = String.valueOf((Long)signoffRow.get("SIGNOFFTIME"));
		}
		return returnValue;	
	}

	
	/**
	 * Returns one row per non-deleted approval, newest sent first: {approval id, comments, sent
	 * date, status, approver name, email, action date, stage name}. Unknown approvers, a missing
	 * action date and a missing stage name are returned as empty strings.
	 */
	public ArrayList<String[]> getApprovalData(Long worOrderId)throws Exception{
		
		SelectQuery 		sq  			= new SelectQueryImpl(Table.getTable("ApprovalDetails"));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStageMapping",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.INNER_JOIN));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStage",new String[]{"APPROVAL_STAGEID"},new String[]{"APPROVAL_STAGEID"},Join.INNER_JOIN));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},Join.INNER_JOIN));
		sq.addJoin(new Join("ApprovalDetails","ApprovalStageDefinition",new String[]{"STAGEID"},new String[]{"STAGEID"},Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageDefinition", "*"));
		
		SortColumn sortColumn = new SortColumn(Column.getColumn("ApprovalStage","SENT_DATE"),false);
		sq.addSortColumn(sortColumn);
		Criteria cri=null;
		cri=new Criteria(Column.getColumn("ApprovalStageMapping","WORKORDERID"),worOrderId,QueryConstants.EQUAL);
		cri=cri.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, QueryConstants.EQUAL));
		sq.setCriteria(cri);
		
		DataObject		dataObject			= DataAccessUtil.getInstance().get(sq);
		ArrayList<String[]> returnValue 	= new ArrayList<String[]>();
		
		if(!dataObject.isEmpty() && dataObject.containsTable("ApprovalDetails")){
			
			Iterator it 			= dataObject.getRows("ApprovalDetails");
			Row approvalRow 		= null;
			Row statusRow   		= null;
			Row stageRow        	= null;
			Row stageDefRow     	= null;
			String[] rowData    	= null;

			while(it.hasNext()){
				
				approvalRow 		= (Row)it.next();
				stageRow 			= dataObject.getRow("ApprovalStage",approvalRow);
				statusRow 			= dataObject.getRow("ApprovalStatusDefinition",approvalRow);
				stageDefRow			= dataObject.getRow("ApprovalStageDefinition",approvalRow);
				
				Long approverId=(Long)approvalRow.get("APPROVERID");
				String approver="";
				// Approvers without a stored id are matched by their email. If neither resolves,
				// the name stays empty.
				if(approverId == null)
				{
					approverId = UserAdminUtil.getInstance().getUserId((String)approvalRow.get("EMAIL"));
				}
				if(approverId != null)
				{
					approver=ServiceDeskUtil.getInstance().getUserName(approverId);
				}
				String actionDate="";
				if(approvalRow.get("ACTION_DATE") != null)
				{
					actionDate=String.valueOf(approvalRow.get("ACTION_DATE"));
				}
				String stageName="";
				if(stageDefRow.get("STAGENAME") != null)
				{
					stageName=(String)stageDefRow.get("STAGENAME");
				}
				rowData=new String[] { String.valueOf(approvalRow.get("APPROVALID")),(String)approvalRow.get("COMMENTS"), String.valueOf(stageRow.get("SENT_DATE")), (String)statusRow.get("STATUSNAME") , approver,(String)approvalRow.get("EMAIL"),actionDate,stageName };
				returnValue.add(rowData); 
			}
		}
		return returnValue;
	}

	
	/**
	 * True only when the approval's email resolves to exactly this user id. userId must not be
	 * null because equals is called on it.
	 */
	public boolean canUserApproveRequest(Long approvalId, Long userId) throws Exception{
		String emailId = (String)(DBUtilities.getInstance().getResultObject("ApprovalDetails",new Criteria(Column.getColumn("ApprovalDetails","APPROVALID"),approvalId, QueryConstants.EQUAL),"EMAIL"));
		if(userId.equals(UserAdminUtil.getInstance().getUserId(emailId))){
			return true;
		}
		return false;
	}

	/**
	 * Fills the Approval_Request subject and body templates with this request's data and returns
	 * them under "subject" and "description".
	 */
	public HashMap getNewApprovalNotifcationTemplate(Long workOrderId)throws Exception
	{
		HashMap templateDetails	= new HashMap();
		SelectQuery selectQueryForWorkOrder =  NotificationFactory.getInstance().getSelectQuery("Request",workOrderId);
		DataObject objectForWorkOrder       =  DataAccessUtil.getInstance().get(selectQueryForWorkOrder);
		
		NotificationUtil.getInstance().getNotificationDetails("Approval_Request");
		
		String subject		= NotificationStringParser.getInstance().getSubjectConfiguration("Approval_Request");
		String description	= NotificationStringParser.getInstance().getContentConfiguration("Approval_Request");
		
		subject 			= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,subject);
		description			= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,description);  
		
		templateDetails.put("subject",subject);
		templateDetails.put("description",description);
		return(templateDetails);
	}

	
	/**
	 * Sends the approval request with the configured template text.
	 */
	public void submitForApproval(Long workOrderId,Long userId,String approverID)throws Exception{
		submitForApproval(workOrderId,userId,approverID,null,null);
	}

	
	/**
	 * The template is used only when both subject and description are null. If one is given, the
	 * other stays null. approverID is a comma-separated email list, and each address is trimmed.
	 */
	public void submitForApproval(Long workOrderId,Long userId,String approverID,String notificationSubject,String notificationDescription)throws Exception{
		SelectQuery selectQueryForWorkOrder =  NotificationFactory.getInstance().getSelectQuery("Request",workOrderId);
		DataObject objectForWorkOrder       =  DataAccessUtil.getInstance().get(selectQueryForWorkOrder);
		
		NotificationUtil.getInstance().getNotificationDetails("Approval_Request");
		String notificationContentType = "text/plain";
		
		if(notificationSubject== null && notificationDescription== null){
			notificationSubject		= NotificationStringParser.getInstance().getSubjectConfiguration("Approval_Request");
			notificationDescription	= NotificationStringParser.getInstance().getContentConfiguration("Approval_Request");  
			
			notificationSubject 	= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,notificationSubject);
			notificationDescription	= NotificationStringParser.getInstance().getNotificationString(objectForWorkOrder,notificationDescription);  
		}
		
		if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification())
		{
			notificationContentType = "text/html";
		}
		
		Long stageId = ApprovalUtil.getInstance().getCurrentStage(workOrderId);
		ApprovalUtil.getInstance().getApprovalStatus(workOrderId);
		
		// A current stage of 0 is treated as stage 1, so the first submission always lands in the
		// first stage.
		stageId = ( stageId.longValue() == 0l ? 1l : stageId.longValue() );
		
		DataObject personalityDO   = ConversationUtil.getInstance().getWorkOrderPersonality(workOrderId,null);
		String editingStatus 	   = (personalityDO.getFirstValue("WorkOrderStates", "EDITING_STATUS")).toString();
		// An EDITING_STATUS of "1" turns the notification flag off. Any other value leaves it on.
		boolean notificationStatus = !editingStatus.equals("1");
		
		ArrayList approverList = new ArrayList();
		for (String emailId : approverID.split(",")) {
			HashMap approverDetails = new HashMap();
			approverDetails.put("email_id", emailId.trim());
			approverList.add(approverDetails);
		}
		ApprovalUtil.getInstance().addApproval(approverList,notificationSubject,notificationDescription,"Request",String.valueOf(workOrderId),notificationContentType, userId, stageId,notificationStatus, false);
		// The request timer is stopped once approvals are added.
		WorkOrderUtil.getInstance().stopTimer(workOrderId);
	}

    /**
     * Does nothing without a requesttemplate. Otherwise accountid must parse. A catalog template
     * must be mapped to that account. An incident template passes when mapped to that account, or
     * when mapped to no account and not a catalog template. Every other case reports an API error.
     */
    public void checkTemplateAssociation(Properties detailsProp, String operationName) throws Exception {
        String templateName = detailsProp.getProperty("requesttemplate");
        if (templateName != null) {
            Long mspAccountId = new Long(detailsProp.getProperty("accountid"));
            Long tempid = (Long) APIUtil.getInstance().getIdForKey("RequestTemplate_List", "TEMPLATENAME", templateName, "TEMPLATEID");
            if (ServiceCatalogUtil.getInstance().isCatalogTemplate(tempid)) {
                if (!MSPServiceCatalogUtil.getInstance().getAccountsForServiceTemplate(tempid.toString()).containsKey(mspAccountId)) {
                    SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Given Service Template does not fall under given account");
                }
            } else {	// The passed template id is an incident template
                SelectQuery sq = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
                sq.addJoin(new Join("RequestTemplate_List", "ReqtempAccountMapping", new String[]{"TEMPLATEID"}, new String[]{"TEMPLATEID"}, Join.LEFT_JOIN));
                sq.addSelectColumn(Column.getColumn("RequestTemplate_List", "*"));
                sq.addSelectColumn(Column.getColumn("ReqtempAccountMapping", "*"));
                Criteria templateCriteria = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), tempid, QueryConstants.EQUAL);
                Criteria accountSpecificTemplatesCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), mspAccountId, QueryConstants.EQUAL);
                accountSpecificTemplatesCrit = templateCriteria.and(accountSpecificTemplatesCrit);
                Criteria allAccountsTemplateCrit = new Criteria(Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), null, QueryConstants.EQUAL);
                allAccountsTemplateCrit = allAccountsTemplateCrit.and(new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), Boolean.valueOf(false), QueryConstants.EQUAL));
                allAccountsTemplateCrit = templateCriteria.and(allAccountsTemplateCrit);
                // The OR of the two conditions means one query answers both cases. An empty
                // result, meaning no RequestTemplate_List row, is the failure signal.
                Criteria crit = accountSpecificTemplatesCrit.or(allAccountsTemplateCrit);
                sq.setCriteria(crit);
                DataObject dObject = DataAccessUtil.getInstance().get(sq);
                logger.log(Level.INFO, "dObject ::::::" + dObject);
                if (!dObject.containsTable("RequestTemplate_List")) {
                    SDPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Given Incident Template does not fall under given account");
                }
            }
        }

    }

    /**
     * Reads SDPAPI/FETCH_SERVICE_REQUEST as a boolean.
     */
    public boolean isSReqFetchable() throws Exception {
        return ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SDPAPI", "FETCH_SERVICE_REQUEST");
    }

    /**
     * Builds the JSON for picking a billing contract. It contains the account's active contracts
     * with their plan types, the current contract (empty name and type when the id is 0), the work
     * log level permission and three default flags. It is returned as a string.
     */
    public Object fetchBillingContractsList(Long requestId) throws Exception {
        Long accountId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
        HashMap<Long, String> activeContractsList = MSPBillingUtil.getInstance().getActiveContractsForAccount(accountId);
        Long contractId = MSPBillingUtil.getInstance().getContractId(requestId);
        String currentServicePlanType = "";
        String contractName = "";
        if (!(new Long(0)).equals(contractId)) {
            currentServicePlanType = MSPBillingUtil.getInstance().getServicePlanForContract(contractId).getPlanType();
            contractName = MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
        }
        Hashtable servicePlanTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
        JSONArray activeContracts = new JSONArray();
        JSONObject contractDetails = null;
        for (Long key : activeContractsList.keySet()) {
            contractDetails = new JSONObject();
            contractDetails.put("contract_id", key);
            contractDetails.put("contract_name", activeContractsList.get(key));
            contractDetails.put("service_plan_type", servicePlanTypes.get(MSPBillingUtil.getInstance().getServicePlanIdFromContId(key)));
            activeContracts.put(contractDetails);
        }
        JSONObject associateBillingContract = new JSONObject();
        associateBillingContract.put("active_contracts_list", activeContracts);
        JSONObject currentContractDetails = new JSONObject();
        currentContractDetails.put("associated_contract_id", contractId);
        currentContractDetails.put("associated_contract_name", contractName);
        currentContractDetails.put("associated_service_plan_type", currentServicePlanType);
        associateBillingContract.put("current_contract_details", currentContractDetails);
        JSONObject workLogPermissions = new JSONObject();
        workLogPermissions.put("allow_work_log_level_contract", MSPDeskUtil.getInstance().canChangeContractAtWorklogLevel());
        associateBillingContract.put("work_log_permissions", workLogPermissions);
        JSONObject defaultValues = new JSONObject();
        defaultValues.put("mark_worklogs_non_billable_default", GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkExistingWorklogsNonBillable", "AssociateContract"));
        defaultValues.put("convert_all_worklogs_default", GlobalConfigUtil.getInstance().getGlobalConfigValue("ConvertAllWorklogs", "AssociateContract"));
        defaultValues.put("mark_workorder_non_billable_default", GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkRequestNonBillable", "AssociateContract"));
        associateBillingContract.put("default_values", defaultValues);
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("associate_billing_contract", associateBillingContract);
        responseJSON.put("response_status", getV3TypeSuccessMessage());
        logger.log(Level.FINE, "fetchBillingContractsList responseJSON:" + responseJSON);
        return responseJSON.toString();
    }

    /**
     * Only the value "on" enables each of the three options. Any other value, or no value, leaves
     * them unset. The request's work logs are loaded here and passed to the billing helper to
     * convert.
     */
    public Object associateBillingContract(Long requestId, Properties props) throws Exception {
        AssociateContractForm associateContractForm = new AssociateContractForm();
        associateContractForm.setContractId((String) props.get("contract_id"));
        if ("on".equals((String) props.get("convert_all_worklogs"))) {
            associateContractForm.setConvertWorklogs("on");
        }
        if ("on".equals((String) props.get("mark_worklogs_non_billable"))) {
            associateContractForm.setNonBillable("on");
        }
        if ("on".equals((String) props.get("mark_workorder_non_billable"))) {
            associateContractForm.setMarkRequestAsNonBillable("on");
        }
        SelectQueryImpl sql = MSPBillingUtil.getInstance().getQueryForWorkLogsOfWorkOrder(requestId, false);
        sql.addSelectColumn(Column.getColumn("WorkOrderToCharge", "*"));
        logger.log(Level.FINE, "Query to get worklogs to convert:{0}", new Object[]{sql});
        MSPBillingUtil.getInstance().associateContract(requestId, associateContractForm, DataAccessUtil.getInstance().get(sql));
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("response_status", getV3TypeSuccessMessage());
        logger.log(Level.FINE, "associateBillingContract responseJSON:" + responseJSON);
        return responseJSON.toString();
    }

    /**
     * Builds the fixed success block {status, messages: [{type, message, statuscode "200"}]}
     * shared by both JSON responses.
     */
    private JSONObject getV3TypeSuccessMessage() {
        JSONObject message = new JSONObject();
        message.put("type", "Success");
        message.put("message", "Operation completed successfully");
        message.put("statuscode", "200");
        JSONArray messages = new JSONArray();
        messages.put(message);
        JSONObject responseStatus = new JSONObject();
        responseStatus.put("status", "Success");
        responseStatus.put("messages", messages);
        return responseStatus;
    }

    /**
     * Expects {"request": {"associate_billing_contract": {...}}}. Keys are lower-cased and
     * trimmed. Scalars become their String.valueOf text and arrays become the list's toString.
     * Example: {"Contract_ID": 5} gives contract_id = "5", and [1,2] gives "[1, 2]".
     */
    public Properties getPropertiesForAssigningContract(String input) throws Exception {
        Properties elementProps = new Properties();
        JSONObject obj = new JSONObject(input.trim());
        JSONObject operationObj = obj.getJSONObject("request");
        JSONObject detailsObj = operationObj.getJSONObject("associate_billing_contract");
        Iterator itr = detailsObj.keys();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            if (detailsObj.get(key) instanceof JSONArray) {  // array values are stored as their list string
                JSONArray jsonArr = (JSONArray) detailsObj.get(key);
                ArrayList values = new ArrayList();
                for (int i = 0; i < jsonArr.length(); i++) {
                    values.add(jsonArr.get(i));
                }
                key = key.toLowerCase();
                elementProps.put(key.trim(), values.toString());
            } else {
                String value = String.valueOf(detailsObj.get(key));
                key = key.toLowerCase();
                elementProps.put(key.trim(), value);
            }
        }
        return elementProps;

    }

}
