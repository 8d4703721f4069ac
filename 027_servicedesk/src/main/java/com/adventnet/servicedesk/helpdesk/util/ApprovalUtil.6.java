package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ApprovalUtil {

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    public void notifyReqWhenRequestApprOrRejected(DataObject requestDO, DataObject apprDo, Long woId) throws Exception {
        String toAddress = HdServiceDeskUtil.getInstance().getUserEMailID((Long) requestDO.getFirstValue("WorkOrder", "REQUESTERID"));
        // Requesters without an email address are skipped without any notice.
        if (toAddress != null && !"".equals(toAddress)) {
            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyReqOnRequestApproveOrReject");
            String subject = (String) notificationDO.getFirstValue("NotificationContent", "SUBJECT");
            String content = (String) notificationDO.getFirstValue("NotificationContent", "CONTENT");
            // Request variables are filled from requestDO first. The approval comments are then
            // filled from apprDo.
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            ArrayList replaceVariableList = new ArrayList();
            replaceVariableList.add(new String[]{"COMMENTS", "ApprovalDetails", "ApproveComments"});
            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, replaceVariableList);
            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, replaceVariableList);
            try {
                sendNotification(woId, toAddress, subject, content, ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
            } catch (Exception e) {
                String fail = "Failed to send approval notification to " + toAddress + " due to " + e.getMessage();
                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
            }
        }
    }

    /**
     * Return the number of stages for the work order
     */
    public Long getConfiguredStageCountForWorkOrder(Long woID) {

        if (woID == null) {
            return 0L;
        }
        try {
            SelectQueryImpl approvalDetails = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
            approvalDetails.addJoin(approvalStageMapping);
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVALID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "APPROVAL_STAGEID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalDetails", "STAGEID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
            approvalDetails.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
            Criteria woCr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, 0);
            approvalDetails.setCriteria(woCr);
            RelationalAPI.getInstance().getSelectSQL(approvalDetails);
            DataObject dObject = DataAccessUtil.getInstance().get(approvalDetails);

            // Starts at 1, so a work order with any approval rows reports at least one stage. A
            // failed query or no ApprovalDetails rows gives 0. Stage numbers are compared as int
            // values.
            Long stageCount = 1L;
            if (dObject != null && dObject.containsTable("ApprovalDetails")) {
                Iterator ite = dObject.getRows("ApprovalDetails");
                while (ite.hasNext()) {
                    Row maxRow = (Row) ite.next();
                    Long tmpStageCount = (Long) maxRow.get("STAGEID");

                    if (stageCount.intValue() < tmpStageCount.intValue()) {
                        stageCount = tmpStageCount;
                    }
                }
                return stageCount;
            }
        } catch (Exception e) {
            return 0L;
        }
        return 0L;
    }

    //to get the no of stages in a template
    protected Long getConfiguredStageCountForTemplate(DataObject woDO) {
        try {
            // Unlike the work-order count, this starts from the first row's STAGEID rather than 1.
            // If the table is present but has no rows, it returns null rather than 0.
            Long stageCount = null;
            if (woDO != null && woDO.containsTable("ServiceApproverMapping")) {
                Iterator ite = woDO.getRows("ServiceApproverMapping");
                while (ite.hasNext()) {
                    Row maxRow = (Row) ite.next();
                    Long tmpStageCount = (Long) maxRow.get("STAGEID");
                    if (stageCount == null) {
                        stageCount = tmpStageCount;
                    } else {
                        if (stageCount.intValue() < tmpStageCount.intValue()) {
                            stageCount = tmpStageCount;
                        }
                    }

                }
                return stageCount;
            }
        } catch (Exception e) {
            return 0L;
        }
        return 0L;
    }


    /**
     * The subject argument is sent as the mail body and stored as the description; title becomes
     * the mail subject. Callers pass the notification content here. A null title throws before any
     * mail is sent.
     */
    public Long sendNotification(Long itemId, String toAddress, String title, String subject, Long senderId, String ccAddress, String notType, String module) throws Exception {
        DataObject notifyDO = DataAccessUtil.getInstance().constructDataObject();
        String messageId = null;
        title = title.trim();

        // The title may hold HTML; convert it to plain text for the mail subject.
        Document htmlDoc = Jsoup.parse(title);
        title = htmlDoc.text();
        if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            // The mail goes out before the notification rows are stored. If the add below throws,
            // the mail has already been sent but no record of it exists.
            messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress, "text/html");
        } else {
            messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress);
        }
        Row notifyRow = new Row("Notification");
        notifyRow.set("NOTIFICATIONDESCRIPTION", "");
        notifyRow.set("NOTIFICATIONTITLE", title);
        notifyRow.set("NOTIFICATIONDATE", new Long(System.currentTimeMillis()));
        notifyRow.set("SENDERID", senderId);
        notifyRow.set("NOTIFICATIONTYPE", notType);
        notifyRow.set("MESSAGEID", messageId);
        notifyDO.addRow(notifyRow);
        Row descRow = new Row("NotificationToDesc");
        // Child rows take NOTIFICATIONID from notifyRow before anything is persisted, so the
        // single add call stores the notification and its links together. The stored ID is read
        // back from the DataObject that add returns.
        descRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
        Boolean addDescAttachment = false;

        if ("Request".equals(module)) {
            int descsize = (int) ServiceDeskUtil.getInstance().getConvNotifDesecriptionSize();

            // A Request body of exactly descsize characters or more is cut to descsize for the
            // stored description. The full text is attached after the add, because the attachment
            // needs the persisted NOTIFICATIONID.
            if (subject.length() < descsize) {
                descRow.set("DESCRIPTION", subject);
                descRow.set("ATTACHMENTID", null);
            } else {
                descRow.set("DESCRIPTION", StringUtil.getInstance().getUnHTMLTrimmedString(subject, descsize));
                addDescAttachment = true;
            }
        } else {
            descRow.set("DESCRIPTION", subject);
        }
        notifyDO.addRow(descRow);
        String tableName = "Notify_WorkOrder";
        String colName = "WORKORDERID";
        // Only "Change" maps to Notify_Change. Any other module, including null, is linked through
        // Notify_WorkOrder.
        if ("Change".equals(module)) {
            tableName = "Notify_Change";
            colName = "CHANGEID";
        }
        Row mappingRow = new Row(tableName);
        mappingRow.set(colName, itemId);
        mappingRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
        notifyDO.addRow(mappingRow);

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
        notifyDO = ResourcesUtil.getInstance().add(notifyDO);
        if (addDescAttachment) {
            Long notifId = (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
            AttachmentUtil.getInstance().handleNotifConvDescAsAttachment(subject, "Notifications", notifId, notifyDO);
        }

        return (Long) notifyDO.getFirstValue("Notification", "NOTIFICATIONID");
    }

    public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
        java.util.HashMap statusMap = getApprStatusMap();
        // Statuses not defined in ApprovalStatusDefinition fall back to the caller's defaultValue.
        if (statusMap.containsKey(statusId)) {
            return (String) statusMap.get(statusId);
        } else {
            return defaultValue;
        }
    }

    public static Long getApprStatusId(String apprStatusName) throws Exception {
        java.util.HashMap statusMap = getApprStatusMap();

        // The map is scanned by value. If two statuses share a name, whichever HashMap iteration
        // reaches first is returned. An unknown name gives null.
        if (statusMap.containsValue(apprStatusName)) {
            Set keySet = statusMap.keySet();
            java.util.Iterator it = keySet.iterator();
            while (it.hasNext()) {
                Long key = (Long) it.next();
                if (statusMap.get(key).toString().equals(apprStatusName)) {
                    return key;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public static java.util.HashMap getApprStatusMap() throws Exception {
        java.util.List tableNames = new java.util.ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        // The status map is cached under one key tied to ApprovalStatusDefinition, so the table is
        // read only on a cache miss.
        java.util.HashMap statusMap = (HashMap) com.adventnet.servicedesk.util.CacheUtil.getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);
        if (statusMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalStatusDefinition"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            DataObject dataObject = DataAccessUtil.getInstance().get(sql);
            java.util.Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            statusMap = new java.util.HashMap();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
            com.adventnet.servicedesk.util.CacheUtil.addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
        }
        return statusMap;
    }

    public String getApprovalKey(String param1, Long workorderId) {
        // Numeric key drawn from a cryptographically secure generator
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Clearing the sign bit keeps each part non-negative so the key never holds a '-'; for
            // example -5 & Long.MAX_VALUE gives 9223372036854775803. Each part is 1 to 19 digits,
            // so the key is 4 to 76 digits long.
            key.append(random.nextLong() & Long.MAX_VALUE);
        }
        return key.toString();
    }

    static Boolean showAllPendingApproval = null;

    public boolean showAllPendingApproval() {
        try {
            boolean showAllPendingApproval = false;

            Criteria gcCrit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SHOW_PENDING_APPROVALS", 0, false);
            Criteria gcCrit1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ALL_STATUS", 0, false);
            gcCrit = gcCrit.and(gcCrit1);
            DataObject dobj = MDHSettings.getInstance().getAllHelpdeskData("GlobalConfig", gcCrit);
            logger.log(Level.FINE, "DATA OBJJJJJ {0}", dobj);
            Row row = dobj.getRow("GlobalConfig");
            logger.log(Level.FINE, " Globalconfig row >>>  " + row);
            if (row != null) {
                String parse = (String) row.get("PARAMVALUE");
                // Only a PARAMVALUE that Boolean.valueOf reads as true, which is "true" in any
                // case, enables this. A missing row, a blank value or any error gives false.
                if (parse != null && !"".equals(parse.trim())) {
                    Boolean bool = Boolean.valueOf(parse);
                    showAllPendingApproval = bool;
                }
            }
            return showAllPendingApproval;
        } catch (Exception xion) {
            logger.log(Level.SEVERE, "Exception while getting showAllPendingApproval ", xion);
            return false;
        }
    }

    public ArrayList<HashMap<String, Object>> getPendingServiceRequestApprovals(Long userId) {
        try {
            ArrayList<HashMap<String, Object>> approvals = new ArrayList<>();
            DataObject requestApprovalsDO = DataAccessUtil.getInstance().get(getPendingServiceRequestSql(userId));
            Iterator<Row> apprDetItr = requestApprovalsDO.getRows("ApprovalDetails");
            while (apprDetItr.hasNext()) {
                Row apprDetRow = apprDetItr.next();
                Long approvalStageId = (Long) apprDetRow.get("APPROVAL_STAGEID");

                Criteria apprStageMappingCr = new Criteria(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"), approvalStageId, 0);
                // These lookups expect the query to return the matching mapping, state, stage,
                // work order and requester rows for every approval row. A missing one fails the
                // whole call, which then returns null.
                Row apprStageMappingRow = requestApprovalsDO.getRow("ApprovalStageMapping", apprStageMappingCr);
                Long stageId = (Long) apprDetRow.get("STAGEID");
                Long woId = (Long) apprStageMappingRow.get("WORKORDERID");
                Long currentStageId = this.getCurrentStage(woId);
                Criteria wosCr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woId, 0);
                Row wosRow = requestApprovalsDO.getRow("WorkOrderStates", wosCr);
                Long woApprStatusId = (Long) wosRow.get("APPR_STATUSID");
                Long apprPendingStatusId = getApprStatusId("Pending Approval");
                // Only pending approvals of the request's current stage are listed
                if ((apprPendingStatusId.equals(woApprStatusId)) && stageId.equals(currentStageId) && (apprPendingStatusId.equals(getApprovalStatus(woId, stageId)))) {
                    Criteria apprStageCr = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), approvalStageId, 0);
                    Row apprStageRow = requestApprovalsDO.getRow("ApprovalStage", apprStageCr);

                    Criteria woCr = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woId, 0);
                    Row woRow = requestApprovalsDO.getRow("WorkOrder", woCr);

                    Criteria userCr = new Criteria(Column.getColumn("AaaUser", "USER_ID"), woRow.get("REQUESTERID"), 0);
                    Row userRow = requestApprovalsDO.getRow("AaaUser", userCr);

                    HashMap<String, Object> approvalDetails = new HashMap<>();
                    approvalDetails.put("id", apprDetRow.get("APPROVALID"));
                    approvalDetails.put("key", apprDetRow.get("APPROVAL_KEY"));
                    approvalDetails.put("statusId", apprDetRow.get("STATUSID"));
                    approvalDetails.put("approverId", apprDetRow.get("APPROVERID"));
                    approvalDetails.put("approverEmail", apprDetRow.get("EMAIL"));
                    approvalDetails.put("approvalStage", stageId);
                    approvalDetails.put("actionTakenOn", apprDetRow.get("ACTION_DATE"));
                    approvalDetails.put("comments", apprDetRow.get("COMMENTS"));
                    approvalDetails.put("sentOn", apprStageRow.get("SENT_DATE"));
                    approvalDetails.put("workorderId", woRow.get("WORKORDERID"));
                    approvalDetails.put("workorderTitle", woRow.get("TITLE"));
                    approvalDetails.put("requesterId", woRow.get("REQUESTERID"));
                    Double cost = (Double) woRow.get("TOTAL_COST");
                    if (cost > 0) {
                        // display service cost based on technician
                        if (ServiceDeskUtil.getInstance().isTechnician()) {
                            approvalDetails.put("totalCost", cost);
                        } else {
                            String usersTypeAllowed = GlobalConfigUtil.getInstance().getGlobalConfigValue("UserTypesToView", "ServiceCost");
                            if (!"None".equals(usersTypeAllowed)) {
                                approvalDetails.put("totalCost", cost);
                            }
                        }
                    }
                    approvalDetails.put("requesterName", userRow.get("FIRST_NAME"));
                    approvalDetails.put("portalid", woRow.get("HELPDESKID"));
                    approvals.add(approvalDetails);
                }
            }
            return approvals;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception getting pending Service approvals for user " + userId, e);
            // Callers get null on any failure and an empty list when nothing is pending.
            return null;
        }
    }
}
