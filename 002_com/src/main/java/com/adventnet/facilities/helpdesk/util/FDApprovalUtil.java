/*
 * Runs approval rounds for requests and changes. submitForApproval and submitChangeForApproval
 * write one ApprovalStage row, a mapping row and one ApprovalDetails row per approver, and mail
 * each approver a link that carries a generated key. updateApprovalDetails finds a detail row by
 * that key or by its id, records the response, rolls every detail of the stage up into the stage
 * status and, for requests, into WorkOrderStates. It then mails the submitter, or the change
 * technician, through sendNotification. Approval status names are read through a cache that is
 * filled from ApprovalStatusDefinition on a miss.
 */
package com.adventnet.facilities.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.facilities.helpdesk.util.FDNotificationUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDApprovalUtil {
    
    /**
     * Shared instance that getInstance creates on its first call and hands back on every later
     * call; nothing here resets it.
     */
    private static FDApprovalUtil apprUtil = null;
    
    private Logger logger = Logger.getLogger(FDApprovalUtil.class.getName());

    /**
     * Private, so instances come only through getInstance.
     */
    private FDApprovalUtil() throws Exception {

    }

    public static FDApprovalUtil getInstance() throws Exception {
        if (apprUtil == null) {
            apprUtil = new FDApprovalUtil();
        }
        return apprUtil;
    }

    /**
     * Preconditions: TO holds comma-separated addresses, and when USER_IDS is present it holds ids
     * in the same order with at least as many entries as TO. Each approver's mail is sent before
     * any row is stored, so an exception while mailing leaves nothing persisted.
     */
    public void submitForApproval(HttpServletRequest request,String module) throws Exception {

        String toAddress = request.getParameter("TO");
        String ids = request.getParameter("USER_IDS");
        String subject = request.getParameter("SUBJECT");
        String description = request.getParameter("DESCRIPTION");
        String itemId = request.getParameter("ITEMID");
        // TO must be non-null because split is called on it directly.
        String[] list = toAddress.split(",");
        String[] users = null;
        // Without USER_IDS the detail rows get no APPROVERID, and the links carry the email
        // address as USERID.
        if (ids != null) {
            users = ids.split(",");
        }

        WritableDataObject dataObject = new WritableDataObject();
        Row stageRow = new Row("ApprovalStage");
        // The submitter is taken from the session attribute "userID", which the cast expects to be
        // a Long.
        stageRow.set("USERID", (Long) request.getSession().getAttribute("userID"));
        stageRow.set("SENT_DATE", new Long(System.currentTimeMillis()));
        stageRow.set("STATUSID", new Long(1));
        dataObject.addRow(stageRow);

        // The base is scheme + "://" + web URL. Only the Request branch appends the Approve.jsp
        // path and query, so for other modules "&KEY=" is appended straight onto the bare base.
        StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl());
        
        if("Request".equals(module)){
        	String woID = request.getParameter("ITEMID");
        	// The mapping and detail rows copy APPROVAL_STAGEID from the in-memory stage row. They
        	// all sit in one data object so that the single add call below writes them together.
        	Row mappingRow = new Row("ApprovalStageMapping");
        	mappingRow.set("WORKORDERID", new Long(woID));
        	mappingRow.set("APPROVAL_STAGEID", stageRow.get("APPROVAL_STAGEID"));
        	dataObject.addRow(mappingRow);
        	link.append("/approval/Approve.jsp?ITEMID=").append(woID).append("&MODULE=").append(module);
        } 
        
        String messageId = null;
        String dbDesc = null;
        for (int i = 0; i < list.length; i++) {
            // The key is the 1-based recipient position followed by the current milliseconds. For
            // example, the second recipient at millisecond 5000 gets "25000".
            String key = (i + 1) + "" + System.currentTimeMillis();
            Row approval = new Row("ApprovalDetails");
            approval.set("APPROVAL_STAGEID", stageRow.get("APPROVAL_STAGEID"));
            approval.set("EMAIL", list[i]);
            approval.set("STATUSID", new Long(1));
            approval.set("APPROVAL_KEY", key);
            if (users != null) {
                approval.set("APPROVERID", new Long(users[i]));
            }
            dataObject.addRow(approval);

            // With no ids, the href carries the email address as USERID while the visible text
            // shows only the link and key.
            String val = "<a href='" + link.toString() + "&KEY=" + key + "&USERID=" + list[i] + "'>" + link.toString() + "&KEY="
                    + key + "</a>";
            if (users != null) {
                // With ids, both the href and the visible text carry the numeric user id.
                val = "<a href='" + link.toString() + "&KEY=" + key + "&USERID=" + users[i] + "'>" + link.toString() + "&KEY="
                        + key + "&USERID=" + users[i] + "</a>";
            }

            // The raw description, with the $ApprovalLink placeholder still in it, is kept for the
            // stored notification, so no single approver's key ends up in it.
            dbDesc = description;
            // The escaped dollar sign makes the regex match the literal text "$ApprovalLink",
            // which is swapped for this approver's anchor.
            String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString());
            // messageId is overwritten on each pass, so only the last recipient's message id
            // decides whether a notification is recorded below.
            messageId = NotificationFactory.getInstance().sendMailNotification(list[i], subject, modifiedDesc, null, "text/html");

        }
        if (messageId != null) {
            Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            // One notification record covers the whole TO list. For requests it is then linked to
            // the work order given by ITEMID.
            Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null, userID, subject, dbDesc, "REQ_APPROVAL",
                    messageId, toAddress, null, null, null);
            if ("Request".equals(module)) {
            	HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID, new Long(itemId), "REQ_APPROVAL", false);
            } 
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
        
        // The work order's APPR_STATUSID is set to 1 only after the stage rows have been added,
        // matching the status the new stage was created with.
        if("Request".equals(module)){
        	String woID = request.getParameter("ITEMID");
        	UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
            Criteria crit = new Criteria(new Column("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
            updateSql.setCriteria(crit);
            updateSql.setUpdateColumn("APPR_STATUSID", new Long(1));
            ResourcesUtil.getInstance().getPersistenceRemote().update(updateSql);
        }
    }

    /**
     * Returns false only when no ApprovalDetails row matches. Otherwise the response is saved and
     * the method returns true, even when no mail can be sent. Action must be non-null, and ITEMID
     * must parse as a Long.
     */
    public boolean updateApprovalDetails(HttpServletRequest request,String module) throws Exception {
        String status = request.getParameter("Action");
        String key = request.getParameter("KEY");
        String approvalId = request.getParameter("APPROVALID");
        String itemId = request.getParameter("ITEMID");
        String comments = request.getParameter("COMMENTS");
        String email = request.getParameter("EMAIL");
        String by = request.getParameter("BY");

        // The left joins bring back the approver's AaaUser row and any existing ApprovalHistory
        // rows in the same data object that is later written back.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalDetails"));
        sql.addSelectColumn(new Column("ApprovalDetails", "*"));
        sql.addSelectColumn(new Column("ApprovalHistory", "*"));
        sql.addSelectColumn(new Column("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] { "APPROVERID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[] { "APPROVALID" }, new String[] { "APPROVALID" }, Join.LEFT_JOIN);
        sql.addJoin(join);
        // APPROVALID takes priority; the mailed KEY is used only when no id is given.
        if (approvalId == null) {
            Criteria crit = new Criteria(new Column("ApprovalDetails", "APPROVAL_KEY"), key, QueryConstants.EQUAL);
            sql.setCriteria(crit);
        } else {
            Criteria crit = new Criteria(new Column("ApprovalDetails", "APPROVALID"), new Long(approvalId), QueryConstants.EQUAL);
            sql.setCriteria(crit);
        }

        DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        if (daob.containsTable("ApprovalDetails")) {

            // The first matching detail row is taken; a key or id is expected to match exactly
            // one.
            Row row = daob.getRow("ApprovalDetails");
            String email_Approver = (String) row.get("EMAIL");

            boolean updated = false;
            // A non-null ACTION_DATE means this approver has already responded once, which decides
            // below whether a history row is written.
            Object actionDate = row.get("ACTION_DATE");
            if (actionDate != null) {
                updated = true;
            }
            row.set("ACTION_DATE", System.currentTimeMillis());
            // Action "Approve" stores 2; any other value stores 3. These are the same codes the
            // roll-up below counts as approved and rejected.
            if (status.equals("Approve")) {
                row.set("STATUSID", new Long(2));
            } else {	
            	row.set("STATUSID", new Long(3));
            }
            row.set("COMMENTS", comments);
            
            // BY is skipped when it is null, empty or the literal text "null"; any other value
            // must parse as a Long.
            if (by != null && !by.equals("") && !by.equals("null")) {
            	row.set("APPROVEDBY", new Long(by));
            }
            
            daob.updateRow(row);

            // an earlier action exists, so keep this one in the history
            if (updated) {
                // The history row copies values that were already overwritten above, so it records
                // the current action. An approver's first response gets no history row.
                Row diffRow = new Row("ApprovalHistory");
                diffRow.set("APPROVALID", row.get("APPROVALID"));
                diffRow.set("STATUSID", row.get("STATUSID"));
                diffRow.set("COMMENTS", row.get("COMMENTS"));
                diffRow.set("ACTION_DATE", row.get("ACTION_DATE"));
                diffRow.set("APPROVEDBY", row.get("APPROVEDBY"));
                daob.addRow(diffRow);
            }
            // A single update writes the changed detail row together with any new history row.
            daob = ResourcesUtil.getInstance().getPersistenceRemote().update(daob);

            Object stageId = row.get("APPROVAL_STAGEID");
            Criteria stageCrit = new Criteria(new Column("ApprovalStage", "APPROVAL_STAGEID"), stageId, QueryConstants.EQUAL);
            // The stage is loaded here only to read the submitter's USERID for the reply mail.
            DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get("ApprovalStage", stageCrit);
            // Reloads every detail of the stage after the update, so the new status is counted.
            // The inner joins drop details whose stage or status definition is absent. For
            // requests, the extra joins bring in the work order state row that is updated below
            // and the work order data used for text replacement.
            SelectQueryImpl detSql = new SelectQueryImpl(new Table("ApprovalDetails"));
            detSql.addSelectColumn(new Column("ApprovalDetails", "*"));
            detSql.addSelectColumn(new Column("ApprovalStage", "*"));
            detSql.addSelectColumn(new Column("ApprovalStatusDefinition", "*"));
            detSql.addSelectColumn(new Column("AaaUser", "*"));
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] { "APPROVERID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[] { "STATUSID" }, new String[] { "STATUSID" }, Join.INNER_JOIN));
            if("Request".equals(module)){
            	detSql.addSelectColumn(new Column("ApprovalStageMapping","*"));
            	detSql.addSelectColumn(new Column("WorkOrderStates", "*"));
            	detSql.addSelectColumn(new Column("WorkOrder", "*"));
            	detSql.addJoin(new Join("ApprovalStage","ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN));
            	detSql.addJoin(new Join("ApprovalStageMapping","WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
            	detSql.addJoin(new Join("WorkOrderStates","WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN));
            	
            }
            detSql.setCriteria(stageCrit);
            DataObject apprDo = ResourcesUtil.getInstance().getPersistenceRemote().get(detSql);
            // Status values other than 1, 2 and 3 fall into no counter.
            Iterator stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
            int pending = 0;
            int approved = 0;
            int rejected = 0;
            int finalStatus = 0;
            while (stageRows.hasNext()) {
                Row detail = (Row) stageRows.next();
                Long sta = (Long) detail.get("STATUSID");
                if (sta.longValue() == 3) {
                    rejected = rejected + 1;
                } else if (sta.longValue() == 2) {
                    approved = approved + 1;
                } else if (sta.longValue() == 1) {
                    pending = pending + 1;
                }
            }

            // Any 3 makes the stage 3; otherwise any 1 keeps it at 1; otherwise it becomes 2. For
            // example, [2,1,2] gives 1, [2,3,1] gives 3 and [2,2] gives 2. A stage with no counted
            // rows also ends at 2.
            if (rejected > 0) {
                finalStatus = 3;
            } else if (pending > 0) {
                finalStatus = 1;
            } else {
                finalStatus = 2;
            }

            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", new Long(finalStatus));
            apprDo.updateRow(sRow);
            
            // Keeps the status of the highest APPROVAL_STAGEID in apprDo. Because detSql is
            // filtered to this one stage and its status was just set, changeApprStat ends up as
            // finalStatus.
            Iterator stages = apprDo.getRows("ApprovalStage");
            long latestStatus = 0;
            Long changeApprStat = null;
            while (stages.hasNext()) {
            	Row stage = (Row)stages.next();
            	long stId = (Long)stage.get("APPROVAL_STAGEID");
            	if(stId > latestStatus){
            		latestStatus = stId;
            		if(stage.get("STATUSID") != null){
            			changeApprStat = (Long)stage.get("STATUSID");
            		}
            	}
            }
            if("Request".equals(module)){
            	// Takes the first WorkOrderStates row, which exists only if the Request joins
            	// matched.
            	Row woRow = apprDo.getRow("WorkOrderStates");
            	woRow.set("APPR_STATUSID", changeApprStat);
                apprDo.updateRow(woRow);
            }
          
            // A second update writes the stage status and the work order approval status together.
            ResourcesUtil.getInstance().getPersistenceRemote().update(apprDo);
            // The template is looked up as "ApproveAction_" plus the module. Its subject and
            // content are used as they are for modules other than Change and Request.
            DataObject notDO = FDNotificationUtil.getInstance().getNotificationDetails("ApproveAction_" + module);
            // The mail goes to the stage submitter, except for Change, where the technician from
            // ChangeDetails replaces them.
            String contactId = HdServiceDeskUtil.getInstance().getUserEMailID((Long)obj.getFirstValue("ApprovalStage", "USERID"));
            // The item's own data, loaded for module and ITEMID, feeds the placeholder replacement
            // below.
            SelectQuery sqlWO = FDNotificationFactory.getInstance().getSelectQuery(module, new Long(itemId));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlWO);
            if("Change".equals(module)){
            	contactId = HdServiceDeskUtil.getInstance().getUserEMailID((Long)dObject.getFirstValue("ChangeDetails", "TECHNICIANID"));
            }
            // Without a recipient address the method stops after the data is saved and sends no
            // mail.
            if (contactId == null || contactId.equals("")) {
                return true;
            }
            String subject = (String) notDO.getFirstValue("NotificationContent", "SUBJECT");
            String content = (String) notDO.getFirstValue("NotificationContent", "CONTENT");

            if ("Change".equals(module)) {
                 // For Change the subject comes from the parser configuration, while the content
                 // stays the template content. Placeholders are filled first from change data and
                 // then from approval data.
                 subject = NotificationStringParser.getInstance().getSubjectConfiguration("ApproveAction_Change");
                 subject = FDNotificationUtil.getInstance().getReplacedString(subject, dObject, FDNotificationUtil.getInstance(). 
                		 getReplaceListForChange());
                 subject = FDNotificationUtil.getInstance().getReplacedString(subject, apprDo,FDNotificationUtil.getInstance()
                		 .getReplaceListForChangeApproval());
                 content = FDNotificationUtil.getInstance().getReplacedString(content, dObject, FDNotificationUtil.getInstance().
                		 getReplaceListForChange());
                 content = FDNotificationUtil.getInstance().getReplacedString(content, apprDo,FDNotificationUtil.getInstance()
                		 .getReplaceListForChangeApproval());
            }
            else if("Request".equals(module)){
            	// For Request both subject and content come from the parser configuration. They
            	// are filled from the work order data and then from approval data.
            	subject = NotificationStringParser.getInstance().getSubjectConfiguration("ApproveAction_Request");
            	subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
            	content = NotificationStringParser.getInstance().getContentConfiguration("ApproveAction_Request");
            	content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
            	subject = FDNotificationUtil.getInstance().getReplacedString(subject, apprDo,FDNotificationUtil.getInstance()
                		 .getReplaceListForRequestApproval());
            	content = FDNotificationUtil.getInstance().getReplacedString(content, apprDo,FDNotificationUtil.getInstance()
                		 .getReplaceListForRequestApproval());
            }
            // Sender id 1, no CC and type APPR_NOT. The returned notification id is not used here.
            sendNotification(new Long(itemId), contactId, subject, content, new Long(1), null, "APPR_NOT",module);
            return true;
        }
        return false;
    }
    
    /**
     * Sends the mail and stores it as a notification mapped to the request or change.
     */
    public Long sendNotification(Long itemId,String toAddress, String title, String subject, Long senderId, String ccAddress, String notType,String module) throws Exception {
        // The parameter named subject carries the mail body and is stored as
        // NOTIFICATIONDESCRIPTION, while title is the subject line. The mail is sent before any
        // row is built.
        DataObject notifyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        String messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress);
        Row notifyRow = new Row("Notification");
        notifyRow.set("NOTIFICATIONDESCRIPTION", subject);
        notifyRow.set("NOTIFICATIONTITLE", title);
        notifyRow.set("NOTIFICATIONDATE", new Long(System.currentTimeMillis()));
        notifyRow.set("SENDERID", senderId);
        notifyRow.set("NOTIFICATIONTYPE", notType);
        notifyRow.set("MESSAGEID", messageId);
        notifyDO.addRow(notifyRow);
        
        // Change maps the notification through Notify_Change and CHANGEID; every other module,
        // including null, uses Notify_WorkOrder and WORKORDERID.
        String tableName = "Notify_WorkOrder";
        String colName = "WORKORDERID";
        if("Change".equals(module)){
        	tableName = "Notify_Change";
        	colName = "CHANGEID";
        }
        
        Row mappingRow = new Row(tableName);
        mappingRow.set(colName, itemId);
        mappingRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
        notifyDO.addRow(mappingRow);
        
        // One recipient row holds the whole address string, even when it lists several addresses,
        // and only non-null addresses get a row.
        if (toAddress != null) {
            Row toRow = new Row("Notification_Recipients");
            toRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            toRow.set("RECIPIENT_EMAIL", toAddress);
            toRow.set("TO_CC_BCC", "TO");
            notifyDO.addRow(toRow);
        }
        if (ccAddress != null) {
            Row ccRow = new Row("Notification_Recipients");
            ccRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            ccRow.set("RECIPIENT_EMAIL", ccAddress);
            ccRow.set("TO_CC_BCC", "CC");
            notifyDO.addRow(ccRow);
        }

        // The generated NOTIFICATIONID is read from the data object returned by add, not from the
        // row built here.
        notifyDO = ResourcesUtil.getInstance().getPersistenceRemote().add(notifyDO);
        return (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
    }

    /**
     * Returns the name of the given approval status, or defaultValue if it is unknown.
     * 
     * @param statusId
     * @param defaultValue
     * @return
     * @throws Exception
     */
    public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
        // The cached map is tied to the ApprovalStatusDefinition table. On a miss every status row
        // is loaded into a STATUSID-to-STATUSNAME map and cached under APPR_STATUS_NAMES_ALL.
        List tableNames = new ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        HashMap statusMap = (HashMap) CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);
        if (statusMap == null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalStatusDefinition"));
            sql.addSelectColumn(new Column("ApprovalStatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(new Column("ApprovalStatusDefinition", "STATUSID"));
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            statusMap = new HashMap();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
            CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
        }
        // The lookup uses the STATUSID values as keys, so an id missing from the table returns
        // defaultValue.
        if (statusMap.containsKey(statusId)) {
            return (String) statusMap.get(statusId);
        }
        return defaultValue;
    }
    
    /**
     * Unlike submitForApproval, USER_IDS is required and must have at least as many entries as TO.
     * A new stage is always created and mapped to the change, and the link carries MODULE=Change.
     */
    public void submitChangeForApproval(HttpServletRequest request, Long changeId) throws Exception {

        String toAddress = request.getParameter("TO");
        String ids = request.getParameter("USER_IDS");
        String subject = request.getParameter("SUBJECT");
        String description = request.getParameter("DESCRIPTION");
        String[] list = toAddress.split(",");
        String[] users = ids.split(",");

        WritableDataObject dataObject = new WritableDataObject();
        Row stageRow = new Row("ApprovalStage");
        stageRow.set("USERID", (Long) request.getSession().getAttribute("userID"));
        stageRow.set("SENT_DATE", new Long(System.currentTimeMillis()));
        stageRow.set("STATUSID", new Long(1));
        dataObject.addRow(stageRow);

        StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl());
        
        
        Row mappingRow = new Row("ApprStageToChange");
        mappingRow.set("CHANGEID", changeId);
        mappingRow.set("APPROVAL_STAGEID", stageRow.get("APPROVAL_STAGEID"));
        dataObject.addRow(mappingRow);
        link.append("/approval/Approve.jsp?ITEMID=").append(changeId).append("&MODULE=Change");

        
        String messageId = null;
        String dbDesc = null;
        // Loads every earlier stage of this change with its detail rows. The left join keeps
        // stages that have no details.
        SelectQueryImpl alreadySentSql =  new SelectQueryImpl(new Table("ApprStageToChange"));
        alreadySentSql.addSelectColumn(new Column("ApprStageToChange", "*"));
        alreadySentSql.addSelectColumn(new Column("ApprovalDetails", "*"));
        alreadySentSql.addJoin(new Join("ApprStageToChange", "ApprovalDetails", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.LEFT_JOIN));
        alreadySentSql.setCriteria(new Criteria(new Column("ApprStageToChange","CHANGEID"), changeId, QueryConstants.EQUAL));
        DataObject sentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(alreadySentSql);
        
        for (int i = 0; i < list.length; i++) {
            String key = (i + 1) + "" + System.currentTimeMillis();
            
            // approvers already asked for this change only get a new key
            Criteria crit = new Criteria(new Column("ApprovalDetails", "APPROVERID"), new Long(users[i]), QueryConstants.EQUAL);
            // Matches an approver id against details in any earlier stage of the change, taking
            // the first match.
            Row alreadySentRow = sentDO.getRow("ApprovalDetails", crit);
            if(alreadySentRow == null){
            	// ACTION_DATE is set to null explicitly so that the first response to this row
            	// writes no history.
            	Row approval = new Row("ApprovalDetails");
                approval.set("APPROVAL_STAGEID", stageRow.get("APPROVAL_STAGEID"));
                approval.set("EMAIL", list[i]);
                approval.set("STATUSID", new Long(1));
                approval.set("ACTION_DATE", null);
                approval.set("APPROVAL_KEY", key);
                approval.set("APPROVERID", new Long(users[i]));
                dataObject.addRow(approval);
            }
            else{
            	// The reused row keeps its stage, status and ACTION_DATE. Only the key changes, so
            	// the new link resolves to the earlier detail row, and the new stage gets no
            	// detail for this approver.
            	alreadySentRow.set("APPROVAL_KEY", key);
            	sentDO.updateRow(alreadySentRow);
            }            

            String val = "<a href='" + link.toString() + "&KEY=" + key + "&USERID=" + users[i] + "'>" + link.toString() + "&KEY="
            + key + "&USERID=" + users[i] + "</a>";

            dbDesc = description;
            String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString());
            messageId = NotificationFactory.getInstance().sendMailNotification(list[i], subject, modifiedDesc, null, "text/html");        
        }
        
        if (messageId != null) {
            Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
            // The notification record is not linked to the change here, and its returned id is
            // discarded.
            NotificationFactory.getInstance().populateNotificationTable(null, userID, subject, dbDesc, "REQ_APPROVAL",
            		messageId, toAddress, null, null, null);           
        }  
        // Key updates to earlier details are saved before the new stage is added, and both happen
        // only after every mail has been sent.
        ResourcesUtil.getInstance().getPersistenceRemote().update(sentDO);
        ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
    }
    
    /**
     * Returns the whole STATUSID-to-name map under the same cache key name as getApprStatusName,
     * but reads and fills it through FDCacheUtil and DataAccessUtil.
     */
    public static HashMap getApprStatusMap() throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        HashMap statusMap = (HashMap) FDCacheUtil.getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);
        if (statusMap == null) {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStatusDefinition"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            DataObject dataObject = DataAccessUtil.getInstance().get(sql);
            Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            statusMap = new HashMap();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
            FDCacheUtil.addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
        }
        return statusMap;
    }
}
