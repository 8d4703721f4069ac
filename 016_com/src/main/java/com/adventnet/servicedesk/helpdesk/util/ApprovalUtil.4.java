package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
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
import com.calvodex.servicedesk.actionplugin.util.ActionExecutionUtil;
import com.calvodex.servicedesk.actionplugin.workorder.util.RequestActionExecutionUtil;
import com.calvodex.servicedesk.approval.api.ApprovalAPI;
import com.calvodex.servicedesk.change.api.ChangeAPI;
import com.calvodex.servicedesk.change.db.CMQueryUtil;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.setup.util.StatusUtil;
import com.calvodex.servicedesk.utils.ConversationUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class ApprovalUtil 
{
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());
    
    public boolean updateApprovalDetails(HttpServletRequest request,String module) throws Exception
    {
        String status = request.getParameter("Action");
        String key = request.getParameter("KEY");
        String approvalId = request.getParameter("APPROVALID");
        String itemId = request.getParameter("ITEMID");
        String comments = request.getParameter("COMMENTS");
        String by = request.getParameter("BY");
        if(approvalId==null)
        {
            approvalId = (String) request.getAttribute("APPROVALID");
        }
        if(status==null)
        {
            status = (String) request.getAttribute("Action");
        }
        if(itemId==null)
        {
            itemId = (String) request.getAttribute("ITEMID");
        }
        if(comments==null)
        {
            comments = (String) request.getAttribute("COMMENTS"); 
        }
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
        sql.addSelectColumn(Column.getColumn("ApprovalHistory", "*"));
        sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] {"APPROVERID"}, new String[] {"USER_ID"}, 1));
        Join join = new Join("ApprovalDetails", "ApprovalHistory", new String[] {"APPROVALID"}, new String[] {"APPROVALID"}, 1);
        sql.addJoin(join);
        Criteria crit = null;
        if((approvalId==null || approvalId.equals("null")))
        {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 2);
            sql.setCriteria(crit);
        }
        else
        {
            crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            sql.setCriteria(crit);
        }
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        //For triggering change_management plugin
        DataObject oldChangeDO = null;
        JSONObject oldChangeJSON = null;
        JSONObject extraDetails = new JSONObject();
        if("Change".equalsIgnoreCase(module))
        {
        	 boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
        	 if(isTriggerEnabled)
        	 {
        		
        		 oldChangeDO = CMQueryUtil.getInstance().getChangeDOWithSiteRule(itemId);	 
        		 ArrayList<String> fields_required = new ArrayList<String>();
 		         fields_required.add("roles");
 		         Long byLong = by != null ? Long.parseLong(by.toString()) : ServiceDeskUtil.getInstance().getUserId(); 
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
            String email = (String)row.get("EMAIL");
            boolean updated = false;
            if (row.get("ACTION_DATE") != null) {
                updated = true;
            }
            row.set("ACTION_DATE", System.currentTimeMillis());
            if (status.equals("Approve")) {
                row.set("STATUSID", getApprStatusId("Approved"));
            }
            else {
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
            daob.addRow(diffRow);
            
            //---------------Change Management Plugin trigger
            daob = ResourcesUtil.getInstance().update(daob);
             if("Change".equalsIgnoreCase(module))
	        {
	        	 boolean isTriggerEnabled = RequestActionExecutionUtil.getInstance().isActionTriggerEnabled("change");
	        	 Object statusID = row.get("STATUSID");
	        	 String message = "5"; 
	        	 if(statusID != null && statusID.equals(getApprStatusId("Denied")))
	        		 message = "6";
	        	 if(isTriggerEnabled)
	        	 {
	        		 ActionExecutionUtil.getInstance().invokeAutoActionExecutor(null, oldChangeDO, new Long(itemId), message, "change", extraDetails);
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
            detSql.addJoin(new Join("ApprovalDetails", "AaaUser", new String[] {"APPROVERID"}, new String[] {"USER_ID"}, 1));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStage", new String[] {"APPROVAL_STAGEID"}, new String[] {"APPROVAL_STAGEID"}, 2));
            detSql.addJoin(new Join("ApprovalDetails", "ApprovalStatusDefinition", new String[] {"STATUSID"}, new String[] {"STATUSID"}, 2));
            if ("Request".equals(module)) {
            	detSql.addSelectColumn(Column.getColumn("ApprovalStageMapping", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
                detSql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                detSql.addJoin(new Join("ApprovalStage", "ApprovalStageMapping", new String[] {"APPROVAL_STAGEID"}, new String[] {"APPROVAL_STAGEID"}, 2));
                detSql.addJoin(new Join("ApprovalStageMapping", "WorkOrderStates", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, 2));
                detSql.addJoin(new Join("WorkOrderStates", "WorkOrder", new String[] {"WORKORDERID"}, new String[] {"WORKORDERID"}, 2));
            }
            Criteria newCrit = null;
            if (approvalId != null && !approvalId.equals("null")) {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), new Long(approvalId), 0);
            }
            else {
                newCrit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVAL_KEY"), key, 2);
            }
            detSql.setCriteria(stageCrit.and(newCrit));
            DataObject apprDo = DataAccessUtil.getInstance().get(detSql);
            Long woStatus = null;
            Long reqTechId = null;
            Long woId = null;
            if (apprDo.containsTable("WorkOrderStates")) {
                reqTechId = (Long)apprDo.getFirstValue("WorkOrderStates", "OWNERID");
                woStatus = (Long)apprDo.getFirstValue("WorkOrderStates", "STATUSID");
                woId = (Long)apprDo.getFirstValue("WorkOrderStates", "WORKORDERID");
            }
            Long finalStatus = 0L;
            if (!"Request".equals(module)) {
                Iterator stageRows = apprDo.getRows("ApprovalDetails", stageCrit);
                int pending = 0;
                int approved = 0;
                int rejected = 0;
                while (stageRows.hasNext()) {
                    Row detail = (Row)stageRows.next();
                    Long sta = (Long)detail.get("STATUSID");
                    if (sta.equals(getApprStatusId("Denied"))) {
                        ++rejected;
                    }
                    else if (sta.equals(getApprStatusId("Approved"))) {
                        ++approved;
                    }
                    else {
                        if (!sta.equals(getApprStatusId("Pending Approval"))) {
                            continue;
                        }
                        ++pending;
                    }
                }
                if (rejected > 0) {
                    finalStatus = getApprStatusId("Denied");
                }
                else if (pending > 0) {
                    finalStatus = getApprStatusId("Approved");
                }
                else {
                    finalStatus = getApprStatusId("Pending Approval");
                }
            }
            else {
                finalStatus = this.getApprovalStatus(new Long(woId));
            }
            ArrayList completedStatusIds = StatusUtil.getInstance().getCompletedStatusIDs();
            Long resolvedID = StatusUtil.getInstance().getStatusID("Resolved", null);
            completedStatusIds.remove(resolvedID);
            if ("Request".equals(module) && woId!=null && finalStatus.equals(getApprStatusId("Denied")) && !completedStatusIds.contains(woStatus))
            {
                setAutoCloseTimeOnDenial(woId);
            }
            Row sRow = apprDo.getRow("ApprovalStage", stageCrit);
            sRow.set("STATUSID", finalStatus);
            apprDo.updateRow(sRow);
            Iterator stages = apprDo.getRows("ApprovalStage");
            long latestStatus = 0L;
            Long changeApprStat = null;
            while (stages.hasNext()) {
                Row stage = (Row)stages.next();
                long stId = (Long)stage.get("APPROVAL_STAGEID");
                if (stId > latestStatus) {
                    latestStatus = stId;
                    if (stage.get("STATUSID") != null) {
                        changeApprStat = (Long)stage.get("STATUSID");
                    }
                }
            }
            if ("Request".equals(module)) {
                Row woRow = apprDo.getRow("WorkOrderStates");
                woRow.set("APPR_STATUSID", changeApprStat);
                apprDo.updateRow(woRow);
                Long currentStage = this.getCurrentStage(woId);
                Long stageStatus = this.getApprovalStatus(woId, currentStage);
                if (stageStatus.equals(getApprStatusId("Approved"))) {
                    final Long configuredStages = this.getConfiguredStageCountForWorkOrder(woId);
                    if (currentStage.intValue() < configuredStages.intValue()) {
                    	setCurrentStage(woId, ++currentStage);
                        resendApprovalNotification(woId, currentStage, configuredStages);
                        woRow = apprDo.getRow("WorkOrderStates");
                        woRow.set("APPR_STATUSID", getApprStatusId("Pending Approval"));
                        apprDo.updateRow(woRow);
                        ApprovalReminderUtil.getInstance().removeStageApprovalReminder(woId, currentStage-1);
                    }
                }
                sRow.set("STATUSID", stageStatus);
                apprDo.updateRow(sRow);
            }
            ResourcesUtil.getInstance().update(apprDo);
            ApprovalReminderUtil.getInstance().removeApprovalReminder((Long)row.get("APPROVALID"));
            if(row.get("OBO_APPROVERID")!=null)
            {
                SDBackupApproverUtil.getInstance().notifyOriginalApprover((Long)row.get("OBO_APPROVERID"), (Long) row.get("APPROVERID"), module, Long.valueOf(itemId), true, status.equals("Approve"));
            }
            if ("Change".equals(module)) {
                ChangeManagementUtil.getInstance().notifyCABAction(new Long(itemId), apprDo);
                return true;
            }
            if("Request".equals(module))
            {
                boolean notifyOnApprAction = NotificationUtil.getInstance().isNotificationEnabled("ApproveAction_Request");
                boolean notifyReqOnRequestApprOrReject = NotificationUtil.getInstance().isNotificationEnabled("NotifyReqOnRequestApproveOrReject");

                if(notifyOnApprAction || ((getApprStatusId("Approved")).equals(finalStatus) || (getApprStatusId("Denied")).equals(finalStatus)) && notifyReqOnRequestApprOrReject) 
                {
                    DataObject dObject = WorkOrderUtil.getInstance().getRequestNotificationDO(new Long(itemId), null, null);

                    if(notifyOnApprAction)
                    {
                        String usersToNotify = (String)GlobalConfigUtil.getInstance().getGlobalConfigValue("UsersToNotify", "Notification_For_Approval_Action");
                        String[] usersList = usersToNotify.split(",");
                        boolean isServiceRequest = (boolean) apprDo.getFirstValue("WorkOrder","IS_CATALOG_TEMPLATE");
                        String emailAddressToNotify = null;
                        Set<Long> userIds = new HashSet<Long>();
                        for(int i=0; i < usersList.length; i++)
                        {
                            Long userId = null;
                            if("$TicketOwner".equals(usersList[i]))
                            {
                                userId = reqTechId;
                            }
                            else if("$ApprovalSender".equals(usersList[i]))
                            {
                                userId = (Long) obj.getFirstValue("ApprovalStage","USERID");
                            }
                            else if(isServiceRequest)
                            {
                                if("$Editor".equals(usersList[i]) && dObject.containsTable("WorkOrderStates"))
                                {
                                    userId = (Long) dObject.getFirstValue("WorkOrderStates", "EDITORID");
                                }
                                else if ("$Requester".equals(usersList[i]) && dObject.containsTable("WorkOrder")) 
                                {
                                    userId = (Long) dObject.getFirstValue("WorkOrder", "REQUESTERID");
                                }
                            }
                            if (userId != null) 
                            	if(!userIds.contains(userId))
                            	{
                            		userIds.add(userId);
                                String emailId = HdServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if(emailId != null && !"".equals(emailId))
                                {
                                    emailAddressToNotify = (emailAddressToNotify == null) ? (emailId) : (emailAddressToNotify + "," + emailId);
                                }
                            }
                        }
                        if(emailAddressToNotify != null)
                        {
                            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("ApproveAction_Request");
                            String subject = (String)notificationDO.getFirstValue("NotificationContent", "SUBJECT");
                            String content = (String)notificationDO.getFirstValue("NotificationContent", "CONTENT");
                            subject = NotificationStringParser.getInstance().getNotificationString(dObject, subject);
                            content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
                            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, NotificationUtil.getInstance().getReplaceListForRequestApproval());
                            try
                            {
								sendNotification(Long.parseLong(itemId), emailAddressToNotify, subject, content, 1L, null, "APPR_NOT", "Request");
                            }
                            catch (Exception e)
                            {
                                String fail="Failed to send approval notification to "+emailAddressToNotify+" due to "+e.getMessage();
                                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                                logger.log(Level.SEVERE,"Failed to send approval notification",e.getMessage());
                            }
                        }
                    }

                    if(((getApprStatusId("Approved")).equals(finalStatus) || (getApprStatusId("Denied")).equals(finalStatus)) && notifyReqOnRequestApprOrReject)
                    {
                        notifyReqWhenRequestApprOrRejected(dObject, apprDo, woId); 
                    }
                }
                Long loggedInUser = ServiceDeskUtil.getInstance().getUserId();
                WritableDataObject hisdaob = new WritableDataObject();
                Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(new Long(itemId), new Long(1L), status);
                if (loggedInUser != null) {
                    hisRow.set("DESCRIPTION", ServiceDeskUtil.getInstance().getUserName(loggedInUser));
                }
                else {
                    hisRow.set("DESCRIPTION", email);
                }
                hisdaob.addRow(hisRow);
                ResourcesUtil.getInstance().add(hisdaob);
                DataObject woDO =ConversationUtil.getInstance().getWorkOrderPersonality(new Long(itemId));
                DataObject clonedWODO = (DataObject)woDO.clone();
                WorkOrderUtil.getInstance().invokeAutoActionExecutor(clonedWODO, null, new Long(itemId), status, null);
            }
            return true;
        }
        return false;
    }

    public void notifyReqWhenRequestApprOrRejected(DataObject requestDO, DataObject apprDo, Long woId) throws Exception
    {
        String toAddress = HdServiceDeskUtil.getInstance().getUserEMailID((Long) requestDO.getFirstValue("WorkOrder","REQUESTERID"));
        if(toAddress != null && !"".equals(toAddress))
        {
            DataObject notificationDO = NotificationUtil.getInstance().getNotificationDetails("NotifyReqOnRequestApproveOrReject");
            String subject = (String)notificationDO.getFirstValue("NotificationContent", "SUBJECT");
            String content = (String)notificationDO.getFirstValue("NotificationContent", "CONTENT");
            subject = NotificationStringParser.getInstance().getNotificationString(requestDO, subject);
            content = NotificationStringParser.getInstance().getNotificationString(requestDO, content);
            ArrayList replaceVariableList = new ArrayList();
            replaceVariableList.add(new String[]{"COMMENTS","ApprovalDetails","ApproveComments"});
            subject = NotificationUtil.getInstance().getReplacedString(subject, apprDo, replaceVariableList);
            content = NotificationUtil.getInstance().getReplacedString(content, apprDo, replaceVariableList);
            try
            {
				sendNotification(woId, toAddress, subject, content, 1L, null, "APPR_NOT", "Request");
            }
            catch (Exception e)
            {
                String fail="Failed to send approval notification to "+toAddress+" due to "+e.getMessage();
                ServiceDeskUtil.getInstance().populateSystemLog("Request", "Approval", "Failed to send approval notification", fail, 1, 1);
                logger.log(Level.SEVERE,"Failed to send approval notification",e.getMessage());
            }
        }
    }
}
