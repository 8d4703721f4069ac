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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAPIRequestUtil extends MSPAPIUtil {

	private static MSPAPIRequestUtil apiUtil = null;
	private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());
	static final String EMPTY_STRING = "";
	
	protected MSPAPIRequestUtil(){
		//protected constructor for singleton pattern
	}
	
	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized MSPAPIRequestUtil getInstance() {
		if (apiUtil == null) {
			apiUtil = new MSPAPIRequestUtil();
		}
		return apiUtil;
	}

	public static final String[] WORKLOG_PERMISSION_COLUMNS = { "allowTechAddCharges", "allowTechOverwriteTime",
			"isAllowedToEditTotalCost", "allowWorklogLevelContract" };

	/**
	 * Reads the full text of a request, a conversation or a notification. The item must belong to
	 * the given request.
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

		case conversation:
			query = new SelectQueryImpl(Table.getTable("Conversation"));
			query.addJoin(new Join("Conversation", "ConversationDescription", new String[] { "CONVERSATIONID" },
					new String[] { "CONVERSATIONID" }, Join.INNER_JOIN));
			// Filtering on both the request and the item means an item belonging to another
			// request yields no row and a null result.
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

		case notification:
			query = new SelectQueryImpl(Table.getTable("Notification"));
			query.addJoin(new Join("Notification", "NotificationToDesc", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
			query.addJoin(new Join("Notification", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
			// Reuses the criteria variable declared in the conversation case. All cases share one
			// switch scope, so moving that declaration or reordering the cases would stop this
			// from compiling.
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

		// Returns null when no description row matches. Otherwise the first row of the description
		// table is used.
		if (dataObject.containsTable(tableName)) {
			Row descriptionRow = dataObject.getRow(tableName);
			return (String) descriptionRow.get(columnName);
		}
		return null;
	}
	
	/**
	 * Builds a flat list of pairs: a String[] row for each item, followed by its attachment list.
	 * For the request type, the conversation and notification lists are merged by time.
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
			// Both indices advance by 2 because every entry is a pair: a String[] data row, then
			// its attachment list.
			int cIx = 0;
			int nIx = 0;
			int cSize = conversations.size();
			int nSize = notifications.size();
		       
			while (cIx + nIx < cSize + nSize) {
				long cTime = getConversationTime(cIx, cSize, conversations);
				long nTime = getConversationTime(nIx, nSize, notifications);
				// Ties go to the notification, since only a strictly earlier conversation is taken
				// first. The merge relies on each list already being sorted by ascending time.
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
				// Once one list is exhausted, the rest of the other is copied as it stands.
				// Setting its index to its size then ends the loop. If both lists are empty, the
				// loop never runs and an empty list is returned.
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
		case conversation:
			query = new SelectQueryImpl(Table.getTable("Conversation"));
			query.addJoin(new Join("Conversation", "AaaUser", new String[] { "REQUESTERID" }, new String[] { "USER_ID" },
					Join.INNER_JOIN));
			query.addJoin(new Join("Conversation", "ConversationRecipients", new String[] { "CONVERSATIONID" },
					new String[] { "CONVERSATIONID" }, 1));
			query.addJoin(new Join("Conversation", "ConversationAttachment", new String[] { "CONVERSATIONID" },
					new String[] { "CONVERSATIONID" }, 1));
			query.addJoin(new Join("ConversationAttachment", "SDeskAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, 1));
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
		case notification:
			query = new SelectQueryImpl(Table.getTable("Notification"));
			query.addJoin(new Join("Notification", "AaaUser", new String[] { "SENDERID" }, new String[] { "USER_ID" },
					Join.INNER_JOIN));
			query.addJoin(new Join("Notification", "Notify_WorkOrder", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
			query.addJoin(new Join("Notification", "Notification_Recipients", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, 1));
			query.addJoin(new Join("Notification", "Notify_Attachments", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, 1));
			query.addJoin(new Join("Notify_Attachments", "SDeskAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, 1));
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
		// These columns are shared by both branches. The request case returns before reaching
		// here, so query is set by then.
		query.addSelectColumn(idColumn);
		query.addSelectColumn(timeColumn);
		query.addSelectColumn(userIdColumn);
		query.addSelectColumn(titleColumn);
		query.addSelectColumn(Column.getColumn("SDeskAttachment", "*"));
		query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		// Each branch comes back in ascending time order, which the request-case merge depends on.
		query.addSortColumn(new SortColumn(timeColumn, true));
		logger.log(Level.FINE, "Query to get conversation: " + RelationalAPI.getInstance().getSelectSQL(query));
		ArrayList returnList = new ArrayList();
		DataObject dataObject = DataAccessUtil.getInstance().get(query);
		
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
				
				time = ((Long) convRow.get(timeColumn.getColumnName())).toString();
				itemId = ((Long) convRow.get(idColumn.getColumnName())).toString();
				if (convSubType != null) {
					subtype = (String) convRow.get(convSubType.getColumnName());
				}
				else {
					subtype = EMPTY_STRING;
				}
				
				// AaaUser is inner-joined, so every returned conversation or notification row has
				// its user row in the result.
				userRow = (Row) dataObject.getRow("AaaUser",
						new Criteria(Column.getColumn("AaaUser", "USER_ID"),
								(Long) convRow.get(userIdColumn.getColumnName()), QueryConstants.EQUAL));
				userName =  (String)userRow.get("FIRST_NAME");
				Iterator recipientsIter = dataObject.getRows(recipientsTable, convRow);
				toAddress = new StringBuilder();
				ccAddress = new StringBuilder();
				while (recipientsIter.hasNext()) {
					Row recipientsRow = (Row) recipientsIter.next();
					String email = (String) recipientsRow.get("RECIPIENT_EMAIL");
					String sendType = (String) recipientsRow.get("TO_CC_BCC");
					// Only TO and CC recipients are listed. BCC and any other send type are
					// skipped.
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
				// Drops the trailing comma, e.g. "a@x,b@y," becomes "a@x,b@y". With no recipients,
				// the result stays empty.
				if (toAddress.length() > 0) {
					toAddressStr = toAddress.substring(0, toAddress.length() - 1);
				}
				if (ccAddress.length() > 0) {
					ccAddressStr = ccAddress.substring(0, ccAddress.length() - 1);
				}
				// Layout: 0 time (read by getConversationTime), 1 id, 2 title, 3 user first name,
				// 4 type name, 5 subtype (empty for conversations), 6 TO list, 7 CC list.
				data = new String[] { time, itemId, (String)convRow.get(titleColumn.getColumnName()), 
						userName, convType.toString(),
						subtype, toAddressStr, ccAddressStr };
				returnList.add(data);
				
				// Builds the attachment column from idColumn's column name, so the attachment
				// table must use the same column name as its parent (CONVERSATIONID or
				// NOTIFICATIONID).
				Criteria attachmentCriteria = new Criteria(Column.getColumn(attachmentTable, idColumn.getColumnName()), itemId,
						QueryConstants.EQUAL);
				Row criteriaRow = dataObject.getRow(attachmentTable, attachmentCriteria);
				if (criteriaRow != null) {
					returnList.add(processAttachments(dataObject, bnd, attachmentCriteria));
				}
				else {
					// An empty list is still added, so the pairs stay aligned and the merge can
					// step by 2.
					returnList.add(new ArrayList());
				}
			}
		}
		return returnList;
	}
	
	/**
	 * Returns Long.MAX_VALUE once a list is used up, so any remaining item on the other list
	 * always compares as earlier. The index must point at a data row (an even position), because
	 * row[0] holds the time as a string.
	 */
	private Long getConversationTime(int index, int size, ArrayList data) {
		if (index < size) {
			String[] row = (String[]) ((String[]) data.get(index));
			return new Long(row[0]);
		}
		else {
			return Long.MAX_VALUE;
		}
	}
	
	/**
	 * Details of one conversation within a request, or null if it does not match.
	 */
	public String[] getConversationDetails(Long requestId, Long conversationId) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Conversation"));

		query.addJoin(new Join("Conversation", "ConversationRecipients", new String[] { "CONVERSATIONID" },
				new String[] { "CONVERSATIONID" }, Join.INNER_JOIN));
		query.addJoin(
				new Join("Conversation", "AaaUser", new String[] { "REQUESTERID" }, new String[] { "USER_ID" }, 1));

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
			Row userRow = dataObject.getRow("AaaUser",
					new Criteria(Column.getColumn("AaaUser", "USER_ID"), conversation.get("REQUESTERID"), QueryConstants.EQUAL));
			user = (String) userRow.get("FIRST_NAME");
		
			// Layout: id, requester first name, created time, title, TO list, CC list. This order
			// differs from the entries built in getConversations.
			return new String[] { String.valueOf((Object) conversation.get("CONVERSATIONID")), user,
					String.valueOf((Object)conversation.get("CREATEDTIME")), (String) conversation.get("TITLE"), 
					emailTo.toString(), emailCC.toString()
			};
		}
		return null;
	}
	
	/**
	 * Details of one notification within a request, or null if it does not match.
	 */
	public String[] getNotificationDetails(Long requestId, Long notificationId) throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Notification"));

		// Inner join: a notification without recipient rows is not found either.
		query.addJoin(new Join("Notification", "Notification_Recipients", new String[] { "NOTIFICATIONID" },
				new String[] { "NOTIFICATIONID" }, Join.INNER_JOIN));
		query.addJoin(
				new Join("Notification", "AaaUser", new String[] { "SENDERID" }, new String[] { "USER_ID" }, Join.INNER_JOIN));
		// AaaUser is joined a second time under the alias "Recipient", so the sender's and the
		// recipient's names can be read separately.
		query.addJoin(
				new Join("Notification", "AaaUser", new String[] { "RECIPIENTID" }, new String[] { "USER_ID" }, "Notification", "Recipient", Join.INNER_JOIN));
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
			Row recipientRow = dataObject.getRow("Recipient",
					new Criteria(Column.getColumn("Recipient", "USER_ID"), notification.get("RECIPIENTID"), QueryConstants.EQUAL));
			recipient = (String) recipientRow.get("FIRST_NAME");
			
			// Layout: id, title, description, date, sender name, recipient name, TO list, CC list.
			return new String[] { String.valueOf((Object) notification.get("NOTIFICATIONID")),
					(String) notification.get("NOTIFICATIONTITLE"), (String) notification.get("NOTIFICATIONDESCRIPTION"),
					String.valueOf((Object) notification.get("NOTIFICATIONDATE")),
					sender, recipient, emailTo.toString(), emailCC.toString()
	
			};
		}
		return null;
	}	
}
