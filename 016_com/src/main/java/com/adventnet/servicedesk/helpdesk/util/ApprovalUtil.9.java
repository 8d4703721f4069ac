package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;
import com.calvodex.servicedesk.actionplugin.workorder.util.RequestActionExecutionUtil;
import com.calvodex.servicedesk.approval.api.ApprovalAPI;
import com.calvodex.servicedesk.change.api.ChangeAPI;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import com.calvodex.servicedesk.utils.ConversationUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApprovalUtil {

    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
    
    public Long getApprovalIdForUser(Long workOrderId) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workOrderId, 0);   
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), getApprStatusId("To Be Sent"), 1));
        crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "APPROVERID"), ServiceDeskUtil.getInstance().getUserId(), 0));
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        Join approvalStageMapping = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
        sql.addJoin(approvalStageMapping);
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.setCriteria(crit);
        sql.addSortColumn(new SortColumn(Column.getColumn("ApprovalDetails", "STAGEID"), false));
        DataObject dataObj = (DataObject) MDHSettings.getInstance().getAllHelpdeskData(sql);
        Long approvalId = null;
        ArrayList<Long> pendingApprovalIds = new ArrayList<Long>();
        ArrayList<Long> completedApprovalIds = new ArrayList<Long>();
        Long pendingApprovalStatusId = getApprStatusId("Pending Approval");
        for(Iterator iter = dataObj.getRows("ApprovalDetails"); iter.hasNext();) {
            Row row = (Row) iter.next();
            Long approvalStatusId = (Long) row.get("STATUSID");
            approvalId = (Long) row.get("APPROVALID");
            if (pendingApprovalStatusId.equals(approvalStatusId)) {
                pendingApprovalIds.add(approvalId);
            } else {
                completedApprovalIds.add(approvalId);
            }
        }
        if(pendingApprovalIds.isEmpty()) { 
            if(!completedApprovalIds.isEmpty()) {
                approvalId = completedApprovalIds.get(0);
            }
        } else {
            approvalId = pendingApprovalIds.get(0);
        }
        return approvalId;
    }

    public boolean updateApprovalDetails(ApprovalBean approvalForm) throws Exception {
        String status = (String) approvalForm.getApprovalAction();
        String key = (String) approvalForm.getApprovalKey();
        String approvalId = (String) approvalForm.getApprovalId();
        String itemId = (String) approvalForm.getEntityId();
        String comments = (String) approvalForm.getComment();
        String by = (String) approvalForm.getApprovedBy();
        String module = approvalForm.getModule();
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalHistory", "*"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[]{"APPROVERID"}, new String[]{"USER_ID"}, 1));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[]{"APPROVALID"}, new String[]{"APPROVALID"}, 1);
        sql.addJoin(join);
        Criteria crit = null;
        if (approvalId == null || approvalId.equals("null")) {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 2);
            sql.setCriteria(crit);
        } else {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            sql.setCriteria(crit);
        }
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        DataObject oldChangeDO = null;
        JSONObject oldChangeJSON = null;
        JSONObject extraDetails = new JSONObject();
        
        // Variables to be passed to trigger framework
        if ("Change".equalsIgnoreCase(module)) {//for change approval trigger support
              boolean isTriggerEnabled=RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
            if (isTriggerEnabled) {
                oldChangeDO = CMQueryUtil.getInstance().getChangeDOWithSiteRule(itemId);

                ArrayList<String> fields_required = new ArrayList<String>();
                fields_required.add("roles");
                Long byLong = (by != null)?Long.parseLong(by.toString()):ServiceDeskUtil.getInstance().getUserId().longValue();
                oldChangeJSON = ChangeAPI.getInstance().getChange(new Long(itemId), key, fields_required, byLong);
                ApprovalAPI apiInstance = ApprovalAPI.getInstance();
                JSONObject approvals = apiInstance.getAnApprovalForAssociatedEntity("changes", new Long(itemId), new Long(approvalId), key, byLong);
                JSONObject entityJSON = (JSONObject) oldChangeJSON.get("change");
                entityJSON.put("approval_levels", approvals);

                JSONObject userDetailsJSON = new JSONObject();
                userDetailsJSON.put("userID", by);
                userDetailsJSON.put("key", key);
                
                extraDetails.put("user_info", userDetailsJSON);
                extraDetails.put("change_info", entityJSON);
            }
        }
        
        if (daob.containsTable("ApprovalDetails")) {
            Row row = daob.getRow("ApprovalDetails");
            String email = (String) row.get("EMAIL");
            boolean updated = false;
            if (row.get("ACTION_DATE") != null) {
                updated=true;
            }
            row.set("ACTION_DATE", new Long(System.currentTimeMillis()));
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
            if ("Change".equalsIgnoreCase(module)) {//trigger for change approval
                boolean isTriggerEnabled=RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
                Object statusID = row.get("STATUSID");
                String message = "5";
                if (statusID == getApprStatusId("Denied")) {
                    message = "6";
                }
                if(isTriggerEnabled){
                    ActionExecutionUtil.getInstance().invokeAutoActionExecutor(null, oldChangeDO, new Long(itemId), message, "change", extraDetails);
                }
            }
            Object stageId = (Object) row.get("APPROVAL_STAGEID");
            Criteria stageCrit = new Criteria(Column.getColumn("ApprovalStage", "APPROVAL_STAGEID"), stageId, 0);
            DataObject obj = DataAccessUtil.getInstance().get("ApprovalStage", stageCrit);
            SelectQuery detSql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
            detSql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
            detSql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "*"));
            detSql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[]{"APPROVERID"}, new String[]{"USER_ID"}, 1));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, 2));
            if ("Request".equals(module)) {
              detSql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
              detSql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
              detSql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                detSql.addJoin(new Join("ApprovalStage", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2));
                detSql.addJoin(new Join("ApprovalStageMapping", "WorkOrderStates", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 2));
                detSql.addJoin(new Join("WorkOrderStates", "WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, 2));
            }
            if (approvalId != null && !approvalId.equals("null")) {
                Criteria newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
                detSql.setCriteria(stageCrit.and(newCrit));
            } else {
                Criteria newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 2);
                detSql.setCriteria(stageCrit.and(newCrit));
            }
            DataObject apprDo = DataAccessUtil.getInstance().get(detSql);
            Long woStatus = null;
            Long reqTechId = null;
            Long woId = null;
            if (apprDo.containsTable("WorkOrderStates")) {
                reqTechId = (Long) apprDo.getFirstValue("WorkOrderStates", "OWNERID");
                woStatus = (Long) apprDo.getFirstValue("WorkOrderStates", "STATUSID");
                woId = (Long) apprDo.getFirstValue("WorkOrderStates", "WORKORDERID");
            }
            Iterator stageRows = null;
            Long finalStatus = 0L;
            if (!"Request".equals(module)) {
                stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
                int pending = 0;
                int approved = 0;
                int rejected = 0;
                while (stageRows.hasNext()) {
                    Row detail = (Row) stageRows.next();
                    Long sta = (Long) detail.get("STATUSID");
                    if (sta.equals(getApprStatusId("Denied"))) {
                        rejected++;
                    } else if (sta.equals(getApprStatusId("Approved"))) {
                        approved++;
                    } else if (sta.equals(getApprStatusId("Pending Approval"))) {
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
            ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
            Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
            completedStatusIds.remove(resolvedID);
            if ("Request".equals(module) && woId != null && finalStatus.equals(getApprStatusId("Denied")) && !completedStatusIds.contains(woStatus)) {
                setAutoCloseTimeOnDenial(woId);
            }
            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", finalStatus);
            apprDo.updateRow(sRow);
            Iterator stages = apprDo.getRows("ApprovalStage");
            long latestStatus = 0L;
            Long changeApprStat = null;
            while (stages.hasNext()) {
                Row stage = (Row) stages.next();
                long stId = (Long) stage.get("APPROVAL_STAGEID");
                if (stId > latestStatus) {
                    latestStatus = stId;
                    if (stage.get("STATUSID") != null) {
                        changeApprStat = (Long) stage.get("STATUSID");
                    }
                }
            }
            if ("Request".equals(module)) {
                Row woRow = apprDo.getRow("WorkOrderStates");
                woRow.set("APPR_STATUSID", changeApprStat);
                apprDo.updateRow(woRow);
                Long currentStage = getCurrentStage(woId);
                Long stageStatus = getApprovalStatus(woId, currentStage);
                if (stageStatus.equals(getApprStatusId("Approved"))) {
                    Long configuredStages = getConfiguredStageCountForWorkOrder(woId);
                    if (currentStage.intValue() < configuredStages.intValue()) {
                        currentStage = currentStage.longValue() + 1;
                        setCurrentStage(woId, currentStage);
                        resendApprovalNotification(woId, currentStage, configuredStages);
                        woRow = apprDo.getRow("WorkOrderStates");
                        woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                        apprDo.updateRow(woRow);
                        ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woId, currentStage-1L);
                    }
                }
                sRow.set("STATUSID", stageStatus);
                apprDo.updateRow(sRow);
            }
            ResourcesUtil.getInstance().update(apprDo);
            ApprovalReminderUtil.getInstance().removeApprovalReminder((Long)row.get("APPROVALID"));
            if ("Change".equals(module)) {
                ChangeManagementUtil.getInstance().notifyCABAction(new Long(itemId), apprDo);
            } else if ("Request".equals(module)) {
                boolean notifyOnApprAction = NotificationUtil.getInstance().isNotificationEnabled("ApproveAction_Request");
                boolean notifyReqOnRequestApprOrReject = NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject");
                if(notifyOnApprAction || 
                        (getApprStatusId("Approved").equals(finalStatus) || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject){
                    DataObject dObject = WorkOrderUtil.getInstance().getRequestNotificationDO(new Long(itemId), null, null);
                    if(notifyOnApprAction){
                        String usersToNotify = GlobalConfigUtil.getInstance().getGlobalConfigValue("UsersToNotify", "Notification_For_Approval_Action");
                        String[] usersList = usersToNotify.split(",");
                        boolean isServiceRequest = (Boolean)apprDo.getFirstValue("WorkOrder", "IS_CATALOG_TEMPLATE");
                        String emailAddressToNotify = null;
                        Set<Long> userIds = new HashSet<Long>();
                        Long userId = null;
                        for( int i=0 ; i<usersList.length ; i++ ){
                            userId = null;
                            if("$TicketOwner".equals(usersList[i])){ //No I18N
                                userId = reqTechId;
                            } else if("$ApprovalSender".equals(usersList[i])){ //No I18N
                                userId = (Long) obj.getFirstValue("ApprovalStage", "USERID");
                            }else if(isServiceRequest ){
                                if("$Editor".equals(usersList[i]) && dObject.containsTable("WorkOrderStates")){ //No I18N
                                    userId = (Long) dObject.getFirstValue("WorkOrderStates", "EDITORID");
                                } else if("$Requester".equals(usersList[i]) && dObject.containsTable("WorkOrder")){ //No I18N
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                }
                            }
                            if(userId != null && !userIds.contains(userId)){
                                userIds.add(userId);
                                String emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if(emailId != null && !"".equals(emailId)){
                                    emailAddressToNotify = emailAddressToNotify == null ? emailId : emailAddressToNotify + "," + emailId;
                                }
                            }
                        }
                        if(emailAddressToNotify != null){
                            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("ApproveAction_Request");
                            String subject = (String)notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            String content = (String)notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
                            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            try{
                                sendNotification(Long.parseLong(itemId), emailAddressToNotify, subject, content, 1L, null, "APPR_NOT", "Request");
                            } catch(Exception e){
                                String fail = "Failed to send approval notification to "+emailAddressToNotify+" due to "+e.getMessage(); //No I18N
                                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1); //No I18N
                                logger.log(Level.SEVERE, "Failed to send approval notification", e.getMessage());
                            }
                        }
                    }
                    if((getApprStatusId("Approved").equals(finalStatus) || getApprStatusId("Denied").equals(finalStatus)) && notifyReqOnRequestApprOrReject){
                        notifyReqWhenRequestApprOrRejected(dObject, apprDo, woId);
                    }
                }
                Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
                WritableDataObject hisdaob = new WritableDataObject();
                Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(itemId), new Long(1L), status);
                if (loggedInUser != null) {
                    hisRow.set("DESCRIPTION", ServiceDeskUtil.getInstance().getUserName(loggedInUser));
                } else {
                    hisRow.set("DESCRIPTION", email);
                }
                hisdaob.addRow(hisRow);
                ResourcesUtil.getInstance().add(hisdaob);
                if(approvalForm.isFromZia()){
                    WritableDataObject hisdiff = new WritableDataObject();
                    Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
                    woHistoryDiffRow.set("COLUMNNAME", "APPROVED_BY_EMAIL");
                    woHistoryDiffRow.set("CURRENT_VALUE", "Zia");
                    woHistoryDiffRow.set("HISTORYID", hisRow.get("HISTORYID"));
                    hisdiff.addRow(woHistoryDiffRow);
                    ResourcesUtil.getInstance().add(hisdiff);
                }
                DataObject woDO = ConversationUtil.getInstance().getWorkOrderPersonality(new Long(itemId));
                DataObject clonedWODO = (DataObject)woDO.clone();
                WorkOrderUtil.getInstance().invokeAutoActionExecutor(clonedWODO, null, new Long(itemId), status, null);
            }
            return true;
        }
        return false;
    }

    public Long getEntityId(DataObject dob) {
        Long entityId = null;
        try {
            if (dob != null && dob.containsTable("ApprovalStageMapping")) {
                Row row = dob.getRow("ApprovalStageMapping");
                entityId = (Long) row.get("WORKORDERID");
            } else if (dob != null && dob.containsTable("ApprStageToChange")) {
                Row row = dob.getRow("ApprStageToChange");
                entityId = (Long) row.get("CHANGEID");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return entityId;
    }
}
