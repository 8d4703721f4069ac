package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.util.MSPDeskUtilStub;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderAPIUtil;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.sdpod.v3api.workflow.util.RequestWorkFlowRuleUtil;
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;
import com.calvodex.servicedesk.actionplugin.workorder.util.RequestActionExecutionUtil;
import com.calvodex.servicedesk.approval.api.ApprovalAPI;
import com.calvodex.servicedesk.changes.listener.ChangeApprovalListener;
import com.calvodex.servicedesk.changes.util.ChangeODAPIUtil;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ApprovalUtil {

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    /*
     * Records an approve/deny action for an approval, updates the stage and
     * entity approval status, sends the configured notifications and, for
     * requests, moves on to the next approval stage when the current one is
     * approved.
     */
    public boolean updateApprovalDetails(ApprovalBean approvalForm, String module) throws Exception {
        String status = approvalForm.getApprovalAction();
        String key = approvalForm.getApprovalKey();
        String approvalId = approvalForm.getApprovalId();
        String itemId = approvalForm.getEntityId();
        String comments = approvalForm.getComment();
        String by = approvalForm.getApprovedBy();
        boolean isApprovalAutomated = approvalForm.isApprovalAutomated();
        boolean isRqstrAppr = approvalForm.isRqstrAppr();

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalHistory", "*"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] { "APPROVERID" },
                new String[] { "USER_ID" }, 1));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[] { "APPROVALID" },
                new String[] { "APPROVALID" }, 1);
        sql.addJoin(join);
        if (approvalId != null && !approvalId.equals("null")) {
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            sql.setCriteria(crit);
        } else {
            Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 2);
            sql.setCriteria(crit);
        }
        DataObject daob = DataAccessUtil.getInstance().get(sql);

        DataObject oldChangeDO = null;
        JSONObject oldChangeJSON = null;
        JSONObject extraDetails = new JSONObject();
        if ("Change".equalsIgnoreCase(module)) {
            boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
            if (isTriggerEnabled) {
                // Snapshot of the change before the action, for the action triggers
                oldChangeDO = ChangeApprovalListener.getInstance().getChangeDOWithSiteRule(itemId);
                ArrayList<String> fieldsRequired = new ArrayList<>();
                fieldsRequired.add("roles");
                Long byLong = by != null ? Long.parseLong(by.toString())
                        : ServiceDeskUtil.getInstance().getUserId().longValue();
                boolean skipAuth = true;
                boolean removeInternalFields = true;
                JSONObject entityJSON = ChangeODAPIUtil.getInstance()
                        .getChange(new Long(itemId), skipAuth, removeInternalFields);
                ApprovalAPI apiInstance = ApprovalAPI.getInstance();
                JSONObject approvals = apiInstance.getAnApprovalForAssociatedEntity("changes", new Long(itemId),
                        new Long(approvalId), key, byLong);
                entityJSON.put("approval_levels", approvals);
                JSONObject userDetailsJSON = new JSONObject();
                userDetailsJSON.put("userID", by);
                userDetailsJSON.put("key", key);
                extraDetails.put("user_info", userDetailsJSON);
                extraDetails.put("change_info", entityJSON);
            }
        }

        Long approvedStatusId = getApprStatusId("Approved");
        if (daob.containsTable("ApprovalDetails")) {
            Row row = daob.getRow("ApprovalDetails");
            String email = (String) row.get("EMAIL");
            boolean updated = false;
            if (row.get("ACTION_DATE") != null) {
                updated = true;
            }
            row.set("ACTION_DATE", Long.valueOf(System.currentTimeMillis()));
            if (status.equals("Approve")) {
                row.set("STATUSID", getApprStatusId("Approved"));
            } else {
                row.set("STATUSID", getApprStatusId("Denied"));
            }
            row.set("COMMENTS", comments);
            if (by != null && !by.equals("") && !by.equals("null")) {
                row.set("APPROVEDBY", new Long(by));
            }
            daob.updateRow(row);

            Row diffRow = new Row("ApprovalHistory");
            diffRow.set("APPROVALID", row.get("APPROVALID"));
            diffRow.set("STATUSID", row.get("STATUSID"));
            diffRow.set("COMMENTS", row.get("COMMENTS"));
            diffRow.set("ACTION_DATE", row.get("ACTION_DATE"));
            diffRow.set("APPROVEDBY", row.get("APPROVEDBY"));
            if (approvalForm.isFromZia()) {
                diffRow.set("ACTION_MODE", "zia");
            }
            daob.addRow(diffRow);
            daob = ResourcesUtil.getInstance().update(daob);

            if ("Change".equalsIgnoreCase(module)) {
                boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
                Object statusID = row.get("STATUSID");
                String message = "5";
                if (statusID != null && statusID.equals(getApprStatusId("Denied"))) {
                    message = "6";
                }
                if (isTriggerEnabled) {
                    ActionExecutionUtil.getInstance()
                            .invokeAutoActionExecutor(null, oldChangeDO, new Long(itemId), message, "change",
                                    extraDetails);
                }
            }

            Object stageId = row.get("APPROVAL_STAGEID");
            Criteria stageCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageId, 0);
            DataObject obj = DataAccessUtil.getInstance().get("ApprovalStage", stageCrit);

            SelectQuery detSql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            detSql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            detSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] { "APPROVERID" },
                    new String[] { "USER_ID" }, 1));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[] { "APPROVAL_STAGEID" },
                    new String[] { "APPROVAL_STAGEID" }, 2));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[] { "STATUSID" },
                    new String[] { "STATUSID" }, 2));
            if ("Request".equals(module)) {
                detSql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                detSql.addJoin(new Join("ApprovalStage", "ApprovalStageMapping", new String[] { "APPROVAL_STAGEID" },
                        new String[] { "APPROVAL_STAGEID" }, 2));
                detSql.addJoin(new Join("ApprovalStageMapping", "WorkOrderStates", new String[] { "WORKORDERID" },
                        new String[] { "WORKORDERID" }, 2));
                detSql.addJoin(new Join("WorkOrderStates", "WorkOrder", new String[] { "WORKORDERID" },
                        new String[] { "WORKORDERID" }, 2));
            }
            Criteria newCrit = null;
            if (approvalId != null && !approvalId.equals("null")) {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            } else {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 2);
            }
            detSql.setCriteria(stageCrit.and(newCrit));
            DataObject apprDo = DataAccessUtil.getInstance().get(detSql);

            Long woStatus = null;
            Long reqTechId = null;
            Long woId = null;
            if (apprDo.containsTable("WorkOrderStates")) {
                reqTechId = (Long) apprDo.getFirstValue("WorkOrderStates", "OWNERID");
                woStatus = (Long) apprDo.getFirstValue("WorkOrderStates", "STATUSID");
                woId = (Long) apprDo.getFirstValue("WorkOrderStates", "WORKORDERID");
            }

            Long finalStatus = 0L;
            if (!"Request".equals(module)) {
                Iterator stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
                int pending = 0;
                int approved = 0;
                int rejected = 0;
                while (stageRows.hasNext()) {
                    Row detail = (Row) stageRows.next();
                    Long sta = (Long) detail.get("STATUSID");
                    if (sta.equals(getApprStatusId("Denied"))) {
                        rejected++;
                        continue;
                    }
                    if (sta.equals(getApprStatusId("Approved"))) {
                        approved++;
                        continue;
                    }
                    if (sta.equals(getApprStatusId("Pending Approval"))) {
                        pending++;
                    }
                }
                if (rejected > 0) {
                    finalStatus = getApprStatusId("Denied");
                } else if (pending > 0) {
                    finalStatus = getApprStatusId("Approved");
                } else {
                    finalStatus = getApprStatusId("Pending Approval");
                }
            } else {
                finalStatus = getApprovalStatus(new Long(woId.longValue()));
            }

            // Completed statuses other than Resolved do not get an auto-close time on denial
            ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
            Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
            completedStatusIds.remove(resolvedID);
            if ("Request".equals(module) && woId != null && finalStatus.equals(getApprStatusId("Denied"))
                    && !completedStatusIds.contains(woStatus)) {
                setAutoCloseTimeOnDenial(woId);
            }

            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", finalStatus);
            apprDo.updateRow(sRow);

            Long currentStage = null;
            boolean triggerNextStage = false;
            Long currentStageToBeSent = null;
            Long approvedStageToBeSent = null;
            Long configuredStages = null;
            if ("Request".equals(module)) {
                currentStage = getCurrentStage(woId);
                currentStageToBeSent = currentStage;
                Long stageStatus = getApprovalStatus(woId, currentStage);
                if (approvedStatusId.equals(stageStatus)) {
                    approvedStageToBeSent = currentStage;
                    configuredStages = getConfiguredStageCountForWorkOrder(woId);
                    if (currentStage.intValue() < configuredStages.intValue()) {
                        currentStageToBeSent = getNextNonEmptyStageId(woId, currentStage);
                        triggerNextStage = true;
                        currentStage = currentStage + 1L;
                    }
                }
                Row woRow = apprDo.getRow("WorkOrderStates");
                if (triggerNextStage) {
                    woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                } else {
                    woRow.set("APPR_STATUSID", stageStatus);
                }
                apprDo.updateRow(woRow);
                addHistoryForApprovalAction(approvalForm, email);
                Row workorderRow = apprDo.getRow("WorkOrder");
                if (workorderRow.get("RECOMMEND_TEMPLATEID") != null) {
                    workorderRow.set("RECOMMEND_TEMPLATEID", null);
                    apprDo.updateRow(workorderRow);
                }
                sRow.set("STATUSID", stageStatus);
                apprDo.updateRow(sRow);
            }
            ResourcesUtil.getInstance().update(apprDo);
            ApprovalReminderUtil.getInstance().removeApprovalReminder((Long) row.get("APPROVALID"));

            // Action taken on behalf of another approver
            if (row.get("OBO_APPROVERID") != null) {
                SDBackupApproverUtil.getInstance()
                        .notifyOriginalApprover((Long) row.get("OBO_APPROVERID"), (Long) row.get("APPROVERID"), module,
                                Long.valueOf(itemId), true, status.equals("Approve"));
            }

            if ("Change".equals(module)) {
                ChangeManagementUtil.getInstance().notifyCABAction(new Long(itemId), apprDo);
                return true;
            }

            if ("Request".equals(module)) {
                boolean notifyOnApprAction = NotificationUtil.getInstance()
                        .isNotificationEnabled("ApproveAction_Request");
                boolean notifyReqOnRequestApprOrReject = NotificationUtil.getInstance()
                        .isNotificationEnabled("NotifyReqOnRequestApproveOrReject");
                if (ServiceDeskUtil.isMSPLicense()) {
                    MSPDeskUtilStub mspUtil = MSPFactory.getMSPDeskUtil();
                    notifyReqOnRequestApprOrReject = mspUtil.isNotificationEnabled("NotifyReqOnRequestApproveOrReject",
                            mspUtil.getWOAccountId(new Long(itemId)));
                }
                if (notifyOnApprAction || (getApprStatusId("Approved").equals(finalStatus)
                        || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject) {
                    DataObject dObject = WorkOrderUtil.getInstance()
                            .getRequestNotificationDO(new Long(itemId), null, null);
                    if (notifyOnApprAction) {
                        // Resolve the configured recipient placeholders into e-mail addresses
                        String usersToNotify = GlobalConfigUtil.getInstance()
                                .getGlobalConfigValue("UsersToNotify", "Notification_For_Approval_Action");
                        String[] usersList = usersToNotify.split(",");
                        boolean isServiceRequest = (Boolean) apprDo.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
                        String emailAddressToNotify = null;
                        Set<Long> userIds = new HashSet<>();
                        for (int i = 0; i < usersList.length; i++) {
                            Long userId = null;
                            if ("$TicketOwner".equals(usersList[i])) {
                                userId = reqTechId;
                            } else if ("$ApprovalSender".equals(usersList[i])) {
                                userId = (Long) obj.getFirstValue("ApprovalStage", "USERID");
                            } else if (isServiceRequest) {
                                if ("$Editor".equals(usersList[i]) && dObject.containsTable("WorkOrderStates")) {
                                    userId = (Long) dObject.getFirstValue("WorkOrderStates", "EDITORID");
                                } else if ("$Requester".equals(usersList[i]) && dObject.containsTable("WorkOrder")) {
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                } else if (ServiceDeskUtil.isMSPLicense() && "$PointOfContact".equals(usersList[i])) {
                                    Object pocId = dObject.getFirstValue("AccountDefinition", "POCID");
                                    if (pocId != null) {
                                        userId = Long.valueOf(pocId.toString());
                                    }
                                } else if (ServiceDeskUtil.isMSPLicense() && "$Contact".equals(usersList[i])
                                        && dObject.containsTable("WorkOrder")) {
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                }
                            }
                            if (userId != null && !userIds.contains(userId)) {
                                userIds.add(userId);
                                String emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if (emailId != null && !"".equals(emailId)) {
                                    emailAddressToNotify = emailAddressToNotify == null ? emailId
                                            : emailAddressToNotify + "," + emailId;
                                }
                            }
                        }
                        if (emailAddressToNotify != null) {
                            DataObject notificationDO = NotificationUtil.getInstance()
                                    .getNotificationDetails("ApproveAction_Request");
                            String subject = (String) notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            String content = (String) notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
                            subject = NotificationUtil.getInstance()
                                    .getReplacedString(subject, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            content = NotificationUtil.getInstance()
                                    .getReplacedString(content, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            try {
                                sendNotification(Long.parseLong(itemId), emailAddressToNotify, subject, content,
                                        ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
                            } catch (Exception e) {
                                String fail = "Failed to send approval notification to " + emailAddressToNotify
                                        + " due to " + e.getMessage();
                                ServiceDeskUtil.getInstance()
                                        .populateSystemLog("Request", "Approval",
                                                "Failed to send approval notification", fail, 1, 1);
                                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
                            }
                        }
                    }
                    if ((getApprStatusId("Approved").equals(finalStatus)
                            || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject) {
                        notifyReqWhenRequestApprOrRejected(dObject, apprDo, woId);
                    }
                }

                if (isApprovalAutomated) {
                    DataObject notificationDO = null;
                    if (isRqstrAppr) {
                        notificationDO = NotificationUtil.getInstance()
                                .getNotificationDetails("ApproveIfRequesterIsAppr");
                    } else {
                        notificationDO = NotificationUtil.getInstance()
                                .getNotificationDetails("ApproveIfAlreadyApproved");
                    }
                    String subject = null;
                    String description = null;
                    String messageId = null;
                    String emailAddr = "";
                    boolean isEnabled = false;
                    if (notificationDO.containsTable("NotificationContent")) {
                        isEnabled = (Boolean) notificationDO.getFirstValue("NotificationContent", "ISENABLED");
                        if (isEnabled) {
                            subject = (String) notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            description = (String) notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            DataObject woDo = WorkOrderUtil.getInstance()
                                    .getRequestNotificationDO(Long.parseLong(itemId), null, null);
                            subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
                            description = NotificationStringParser.getInstance()
                                    .getNotificationString(woDo, description);
                            subject = NotificationUtil.getInstance()
                                    .getReplacedString(subject, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            description = NotificationUtil.getInstance()
                                    .getReplacedString(description, apprDo,
                                            NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            emailAddr = ServiceDeskUtil.getInstance().getUserEMailID(Long.valueOf(by));
                            try {
                                sendNotification(Long.parseLong(itemId), emailAddr, subject, description,
                                        ServiceDeskUtil.getInstance().getSystemUser(), null, "APPR_NOT", "Request");
                            } catch (Exception e) {
                                String fail = "Failed to send approval notification to " + emailAddr + " due to "
                                        + e.getMessage();
                                ServiceDeskUtil.getInstance()
                                        .populateSystemLog("Request", "Approval",
                                                "Failed to send approval notification", fail, 1, 1);
                                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
                            }
                        }
                    }
                }

                WorkOrder bean = WorkOrderAPIUtil.getInstance().getWorkOrderBean(Long.valueOf(itemId));
                HashMap transientObject = new HashMap<>();
                transientObject.put("current_stage", currentStageToBeSent);
                if (approvedStageToBeSent != null) {
                    transientObject.put("approved_stage", approvedStageToBeSent);
                }
                RequestWorkFlowRuleUtil.getInstance()
                        .invokeWorkFlow(WorkFlowConfig.WorkFlowType.CUSTOM_TRIGGER,
                                WorkFlowConfig.WorkFlowInvocationType.POST_DB, bean, null, EntityOperation.UPDATE,
                                status.equals("Approve") ? WorkOrderAPIUtil.INTERNAL_OPERATIONS.APPROVAL_ACTION
                                        : WorkOrderAPIUtil.INTERNAL_OPERATIONS.APPROVAL_DENIAL,
                                null, null, transientObject);

                if (triggerNextStage) {
                    setCurrentStage(woId, currentStage);
                    resendApprovalNotification(woId, currentStage, configuredStages);
                    Row woRow = apprDo.getRow("WorkOrderStates");
                    if (approvedStatusId.equals(getApprovalStatus(woId))) {
                        woRow.set("APPR_STATUSID", approvedStatusId);
                    } else {
                        woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                    }
                    apprDo.updateRow(woRow);
                    ResourcesUtil.getInstance().update(apprDo);
                    ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woId, currentStage - 1L);
                }
            }
            return true;
        }
        return false;
    }
}
