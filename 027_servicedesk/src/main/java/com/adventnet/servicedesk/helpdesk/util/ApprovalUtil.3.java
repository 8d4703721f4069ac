package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.HtmlParser;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import org.json.JSONObject;

public class ApprovalUtil {
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    public JSONObject resendApprovalNotification(Long[] approvalIds, Long userID, Long stageId) throws Exception
    {
        JSONObject responseObject= new JSONObject();
        if (approvalIds == null || approvalIds.length == 0) {
            responseObject.put("status", "failure");
            return responseObject;
        }

        if(userID == null)
        {
            userID = HdServiceDeskUtil.getInstance().getSystemUser();
        }
        boolean resent                       = false;
        boolean resentWithoutAutoApproval    = false;
        boolean isAutoApprovalEnabled        = false;
        Long woID              = null;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
        sql.addSelectColumn(Column.getColumn("ApprovalDetails","*"));
        sql.addSelectColumn(Column.getColumn("ApprovalStageMapping","*"));
        sql.addSelectColumn(Column.getColumn("ApprovalStage","*"));
        Join j0 = new Join("ApprovalDetails", "ApprovalStage", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sql.addJoin(j0);
        Join j = new Join("ApprovalDetails", "ApprovalStageMapping", new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, Join.INNER_JOIN);
        sql.addJoin(j);
        Criteria crit = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalIds, 8);
        sql.setCriteria(crit);
        DataObject daob = DataAccessUtil.getInstance().get(sql);
        String module ="Request";
        String mailIds = null;
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails(APPR_STAGEWISE_NOTIFTYPE_MAP.get(stageId));
        Row nRow = dob.getRow("NotificationContent");
        Long    approvalNotificaionId = (Long)nRow.get("NOTIFICATIONCONTENTID");
        String  subject = (String)nRow.get("SUBJECT");
        String  dbDesc = null;
        String description = (String)nRow.get("CONTENT");
        String unsendOrgRoles = null;
        WritableDataObject approvalMsgDob = new WritableDataObject();
        // Only the first ApprovalStageMapping row is read, so every given approval id is handled
        // under this one work order.
        Row appStMapping = daob.getRow("ApprovalStageMapping");
        woID = (Long) appStMapping.get("WORKORDERID");
        DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
        Long templateId = (Long) woDo.getFirstValue("WorkOrder", "TEMPLATEID");
        Long requesterId = (Long) woDo.getFirstValue("WorkOrder", "REQUESTERID");
        Long oboUserId = (Long) woDo.getFirstValue("WorkOrder", "OBOID");
        // When an on-behalf-of user is set, it stands in for the requester.
        requesterId = oboUserId == null ? requesterId : oboUserId;
        Long oldWOApprovalStatus = (Long) woDo.getFirstValue("WorkOrderStates", "APPR_STATUSID");

        boolean isApprovalTriggered = false;
        Long templateID = (Long) woDo.getFirstValue("WorkOrder", "TEMPLATEID");
        isAutoApprovalEnabled = isAutoApproval(woID, templateID);
        boolean allShouldApprove = false;
        allShouldApprove = ServiceCatalogUtil.getInstance().isAllShouldApproveConfigured(templateId, woID);
        
        subject = NotificationStringParser.getInstance().getNotificationString(woDo, subject);
        description = NotificationStringParser.getInstance().getNotificationString(woDo, description);
        HashMap<Long, ApprovalBean> automatedApprovalIds=null;
        HashMap<Long, ApprovalBean> approvalsToBeAutomated=new HashMap();
        List<String> failedMailIds = null;
        if (daob.containsTable("ApprovalDetails")) { //scanning all approvalEntities to be re-sent
        	automatedApprovalIds=getAutomatedApprovalIds(woID, stageId);
            Iterator itr = daob.getRows("ApprovalDetails");
            while(itr.hasNext())
            {
                // Iterate over the RDO tuples
                Row row = (Row)itr.next();
                String key = (String) row.get("APPROVAL_KEY");
                String email = (String) row.get("EMAIL");
                Long approverId = (Long) row.get("APPROVERID");
				Long orgRoleId = (Long) row.get("ORG_ROLEID");
                // Role-based rows with no resolved approver are skipped. Their role names are
                // gathered for the response, and they do not count as triggered.
                if(approverId==null && orgRoleId != null){
					String orgRoleName = (String) RoleUtils.getInstance().getAllRoleIDVsNameMap().get(orgRoleId);
					unsendOrgRoles = unsendOrgRoles == null ? orgRoleName : unsendOrgRoles + "," + orgRoleName;
					continue;
				}
                isApprovalTriggered = true;
                // When OBO_APPROVERID is set, it holds the original approver and APPROVERID holds
                // the backup. After this block approverID is the original approver and
                // oldBackupApproverID is the backup currently on the row.
                Long approverID = (Long) row.get("OBO_APPROVERID");
                Long oldBackupApproverID = null;
                if(approverID == null) {
                	approverID = (Long) row.get("APPROVERID");
                } else {
                	oldBackupApproverID = (Long) row.get("APPROVERID");
                }
                if(approverID != null) { //Getting back approver details & the new approver is assigned
                	boolean isBackupApprResolved = false;
                	// check whether the approvalDetail is contained in the automated list, as that will be updated in their automated flow
                	if (!automatedApprovalIds.isEmpty() && automatedApprovalIds.containsKey((Long) row.get("APPROVALID"))) {
                		ApprovalBean approvalForm = automatedApprovalIds.get((Long) row.get("APPROVALID"));
                		approvalsToBeAutomated.put((Long) row.get("APPROVALID"), approvalForm);
                		
                		isBackupApprResolved = approvalForm.isBackupApprResolved();
                	}
                	if(!isBackupApprResolved) { //Checking if the approver has any backup approver
                		Long backupApproverID = SDBackupApproverUtil.getInstance().getBackupApproverID(approverID);
                		// A new backup differs from the stored one. The row is moved to the
                		// backup, and the original approver goes into OBO_APPROVERID. The key is
                		// rebuilt from the new email so the old link stops matching.
                		if(backupApproverID != null && !backupApproverID.equals(oldBackupApproverID)) {//Checks if any new backup approver is assigned and not duplicated backup approver
	                		String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverID);
	                		email = backupUserEmail;
	                		key = getApprovalKey(email, woID);
	                		//Update backupDetails to ApprovalDetails
	                		row.set("EMAIL", backupUserEmail);
	                		row.set("APPROVERID", backupApproverID);
	                		row.set("OBO_APPROVERID", approverID);
	                		row.set("APPROVAL_KEY", key);
	                		approverID = backupApproverID;
	                		
	                	} else if(backupApproverID == null && oldBackupApproverID != null) { // previous backup approver called back
	                		email = ServiceDeskUtil.getInstance().getUserEMailID(approverID);
	                		key = getApprovalKey(email, woID);
	                		//Update orginal details to ApprovalDetails
							row.set("EMAIL", email);
							row.set("APPROVERID", approverID);
							row.set("OBO_APPROVERID", null);
							row.set("APPROVAL_KEY", key);
	                	} else if(backupApproverID != null && backupApproverID.equals(oldBackupApproverID)) { // resend to the backup approver
	                		approverID = backupApproverID;
	                	}
                	}
                }
				String userInfo = email;
                if(approverID != null) {
                	userInfo = ServiceDeskUtil.getInstance().getUserName(approverID);
                }
                if(row.get("OBO_APPROVERID") != null) {
                	userInfo += " ( On-Behalf-Of " + ServiceDeskUtil.getInstance().getUserName ((Long) row.get("OBO_APPROVERID")) + " )";
                }
                if(mailIds==null)
                {
                    mailIds=userInfo;
                }
                else
                {
                    mailIds = mailIds+", "+userInfo;
                }
                Row apprStageRow = daob.getRow("ApprovalStage",row);
                Row approvalMsgid = new Row("Approval_Messageid");
                approvalMsgid.set("APPROVALID", row.get("APPROVALID"));
                if(!(apprStageRow == null)){
                	if(apprStageRow.get("SENT_DATE") != null || !isAutoApprovalEnabled || woDo.containsTable("AaaEditor")){
                        resent = true;
                        if(apprStageRow.get("SENT_DATE") == null) {
                            resentWithoutAutoApproval = true;
                        }
                    }
                }
               if(!(apprStageRow == null)){
		            apprStageRow.set("SENT_DATE", new Long(System.currentTimeMillis()));
		            apprStageRow.set("STATUSID", getApprStatusId("Pending Approval"));
		            daob.updateRow(apprStageRow);
               }
               boolean sendMail = false;
        	   sendMail = (automatedApprovalIds.isEmpty() || (allShouldApprove && !automatedApprovalIds.containsKey((Long) row.get("APPROVALID"))) );
        	   if(sendMail){
        		   row.set("STATUSID", getApprStatusId("Pending Approval"));
        	   }
        	   else{
                   row.set("STATUSID", getApprStatusId("To Be Sent"));
        	   }   
        	   daob.updateRow(row);
			   String messageId = null;
               try{
                   StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl());
                   link.append("/approval/Approve.jsp?ITEMID=").append(woID).append("&woID=").append(woID).append("&MODULE=").append(module);
                   String val = link.toString()+ "&KEY=" + key + "&USERID=" + email;
                   // PORTALID comes from the thread-local helpdesk. When that is unset, it is read
                   // from the work order's HELPDESKID.
                   if(MDHThreadLocal.getHelpdesk() == null){
	                   Object currentHelpDeskId = WorkOrderUtil.getInstance().getRequestValue("WorkOrder", "HELPDESKID", woID, "WORKORDERID");
	                   val += "&PORTALID=" + String.valueOf(currentHelpDeskId);
                   }else{
                	   val += "&PORTALID=" + MDHThreadLocal.getHelpdesk();
                   }
                   // dbDesc is the copy stored in the notification table. Its approval link and
                   // button are made non-clickable and are never filled with the real link. Only
                   // modifiedDesc, the mailed copy, carries the link.
                   dbDesc = description;
                   dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalLink");
                   dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc, "$ApprovalActionButton");
                   String modifiedDesc = description.replaceAll("\\$ApprovalLink",val.toString());
                   modifiedDesc = getReplaceButtonLink(modifiedDesc,"\\$ApprovalActionButton",val);
                   String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("Approval_Request","ApprovalEmailReplyAction");
                   // quoteReplacement makes any $ or \ in the configured text literal instead of a
                   // group reference.
                   dbDesc = dbDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
                   // The mailed copy gets the reply action only when the AIUtil approval flag is
                   // on. The stored copy above always gets it.
                   if(Boolean.valueOf(AIUtil.isZiaApprovalEnabled())) {
                	   modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
                   } else {
                	   modifiedDesc = modifiedDesc.replaceAll("\\$ApprovalEmailAction", " ");
                   }

                   if(sendMail){
                	   modifiedDesc = getModifiedMailContent(modifiedDesc, woID.toString(),stageId,(Long) row.get("APPROVALID"), approverID);
                	   messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/html"); //No I18N
                   }
               }catch(Exception e){
                	  if(failedMailIds == null){
                		  failedMailIds = new ArrayList();
                	  }
                	  failedMailIds.add(userInfo);

                   logger.log(Level.WARNING, e.getMessage());
               }
               // A notification entry and an Approval_Messageid row are written only for mails
               // that returned a message id.
               if(messageId != null){
                   Row approvalStageRow = daob.getRow("ApprovalStage",row);
                   if(!(approvalStageRow == null)){
			            approvalStageRow.set("SENT_DATE", new Long(System.currentTimeMillis()));
			            approvalStageRow.set("STATUSID", getApprStatusId("Pending Approval"));
			            daob.updateRow(approvalStageRow);
                   }
                   Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null, userID, subject, dbDesc, "REQ_APPROVAL", messageId, email, null, null, null, module); //NO I18N
                   if ("Request".equals(module)) {
                       approvalMsgid.set("MESSAGEID", (String) messageId);
                       approvalMsgDob.addRow(approvalMsgid);
                       HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID, new Long(woID.longValue()), "REQ_APPROVAL", false); //NO I18N
                   }
                }
                Long orgApproverId= (Long)row.get("OBO_APPROVERID");
                if(orgApproverId != null){
                	SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApproverId, approverID, "Request", woID, false, false);
                }
                if(ApprovalReminderUtil.getInstance().isApprovalReminderEnabled()){
	                Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
	                ApprovalReminderUtil.getInstance().updateApprovalRemindTime((Long) row.get("APPROVALID"), siteID);
                }
            }
            // All row changes are batched in daob and written once. Nothing is persisted unless at
            // least one approval had an approver.
            if(isApprovalTriggered){
                ResourcesUtil.getInstance().update(daob);
                if(!approvalMsgDob.isEmpty()){
                    ResourcesUtil.getInstance().add(approvalMsgDob);
                }
            }
        }
        // Every approval was role-only, so there is a warning with the unsent roles and no history
        // entry.
        if(!isApprovalTriggered){
        	responseObject.put("status", "warning");
        	responseObject.put("roles", unsendOrgRoles);
			return responseObject;
		}
        if ("Request".equals(module)) {
                Long finalStatus = getApprovalStatus(woID);
                // WorkOrderStates is updated only when the overall status actually changes.
                if(finalStatus != null && !finalStatus.equals(oldWOApprovalStatus))  {
                    UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
                    Criteria cr = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL);
                    updateSql.setCriteria(cr);
                    updateSql.setUpdateColumn("APPR_STATUSID", finalStatus);
                    ResourcesUtil.getInstance().update(updateSql);
                }
                if (resentWithoutAutoApproval) {
                    resent = false;
                }
                WritableDataObject histDao = new WritableDataObject();
                String operationStr = resent?"RESENDAPPROVAL":"REQAPPROVAL"; //No I18N
                Row histRow = WorkOrderUtil.getInstance().createHistoryRow(woID, userID, operationStr);
                histDao.addRow(histRow);
                Object histId = histRow.get("HISTORYID");
                Row histDiffRow = null;
                if(stageId != null){
                     histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_STAGE", null, stageId.toString());
                    histDao.addRow(histDiffRow);
                }
                histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_TO", null,XSSEncoder.getInstance().encodeHTML(mailIds));
                histDao.addRow(histDiffRow);
                if(failedMailIds != null && failedMailIds.size() > 0){
                	String value = failedMailIds.toString();
                	// This strips the brackets from List.toString, so "[a, b]" becomes "a, b".
                	value = value.substring(1,value.length() - 1);
                	histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId, "APPR_MAILFAILEDTO", null,XSSEncoder.getInstance().encodeHTML(value));
                    histDao.addRow(histDiffRow);
                }
                WorkOrderUtil.getInstance().setLastUpdateTimeInDB(woID, WorkOrderUtil.WOAction.TECH_APPROVAL);
                ResourcesUtil.getInstance().add(histDao);
        }
        responseObject.put("status", "success");
        if(unsendOrgRoles!=null){
        	responseObject.put("roles", unsendOrgRoles);
        }
        // Automation runs last, after the resend's own rows and history are stored.
        if (!approvalsToBeAutomated.isEmpty()) {
        	automateApproval(woID, stageId, approvalsToBeAutomated, true);
        }
        return responseObject;
    }
    
    /**
     * Returns false when woId is null or the work order has no template.
     */
    private boolean getAllShouldApprove (Long woId) throws Exception {
    	 boolean allShouldApprove = false;	 
    	 if(woId != null) {
    		 Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
    		 if(templateId != null) {
    			 allShouldApprove = ServiceCatalogUtil.getInstance().isAllShouldApproveConfigured(templateId, woId);
    		 }
    	 }
    	 return allShouldApprove;
    }
    
    /**
     * Returns false when woId is null or the work order has no template.
     */
    private boolean getFirstResponse (Long woId) throws Exception {
    	 boolean firstResponse = false;	 
    	 if(woId != null) {
    		 Long templateId = WOTemplateUtil.getInstance().getTemplateForWorkOrder(woId.toString());
    		 if(templateId != null) {
    			 firstResponse = ServiceCatalogUtil.getInstance().isFirstResponse(templateId, woId);
    		 }
    	 }
    	 return firstResponse;
    }


    /**
     * The stages are walked from 1 to the configured count, and the first stage status that is not
     * Approved is returned. If stage 1 is Approved and stage 2 Pending, the result is Pending. If
     * every stage is approved or has no status, the last approved one is returned, or stage 1's
     * own status when the count is 0.
     */
    public Long getApprovalStatus(Long woId) throws Exception {
        Long stCount = getConfiguredStageCountForWorkOrder(woId);
        Long stOne = getApprovalStatus(woId,1l);
        Long approved = getApprStatusId("Approved");
        for (int i=1;i<=stCount;i++) {
             Long stageStatus =   getApprovalStatus(woId, new Long(i));
             if(stageStatus != null ) {
             if (!stageStatus.equals(approved)) {
                 return stageStatus;
             }
             else {
             stOne = stageStatus;
                }
             }
        }
        return stOne;
    }

    /**
     * Calling this methods returns the approval status for the  work order at the stage which is currently active.
     */
	public Long getApprovalStatusForCurrentStage (Long woId) throws Exception{
		return getApprovalStatus(woId, getCurrentStage(woId));
	}

    /**
     * Deleted approval details are excluded. A null stageId covers all stages of the work order.
     */
    public Long getApprovalStatus(Long woId, Long stageId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
        sq.addSelectColumn(Column.getColumn("ApprovalStageMapping","*"));
        Criteria c = new Criteria(Column.getColumn("ApprovalStageMapping","WORKORDERID"),woId,QueryConstants.EQUAL);
        Join join = new Join("ApprovalStageMapping", "ApprovalDetails",
                new String[]{"APPROVAL_STAGEID"},
                new String[]{"APPROVAL_STAGEID"},
                Join.LEFT_JOIN);
        Criteria excludeDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
        if(stageId != null) {
            Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails","STAGEID"),stageId,QueryConstants.EQUAL);
            c = c.and(excludeDeleted.and(stageCr));
        }
        else {
            c = c.and(excludeDeleted);
        }
        sq.addJoin(join);
        sq.addSelectColumn(Column.getColumn("ApprovalDetails","*"));
        sq.setCriteria(c);
        DataObject dob = DataAccessUtil.getInstance().get(sq);
        return getApprovalStatus(dob, woId);
    }
}
