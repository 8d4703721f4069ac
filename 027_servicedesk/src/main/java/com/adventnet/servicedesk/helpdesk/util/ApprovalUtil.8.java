package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.helpdesk.util.SDBackupApproverUtil;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.HtmlParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ApprovalUtil{

	private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

	/* Raised to the list of approvers*/

	public void addApproval(ArrayList approverList, String subject, String description, String module, String workorderId, String contentType,Long userID,Long stageId,boolean sendNotification, boolean isFromWorkFlow) throws Exception{
		logger.log(Level.INFO,"In function addApproval()");
		boolean isCurrentStageApprovalAutomated = false;
		Long requesterId = null;
		Long oboID = null;
		
		// The on-behalf-of user, when set, counts as the requester for the requester-is-approver
		// rule.
		Row woRow =  getWoRowForWorkOrderId(Long.parseLong(workorderId));
		oboID = (Long)woRow.get("OBOID");
		if(oboID == null)
			requesterId = (Long)woRow.get("REQUESTERID");
		else
			requesterId = oboID;
		
		HashMap approvedUsersDetails = getUserListForApprovalAutomation(Long.parseLong(workorderId), stageId);
		Set<Long> prevUsersList = (Set) approvedUsersDetails.get("USERIDS");
		boolean isAutomationEnabledForPrevStageApprs = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfAlreadyApproved") ;
		boolean isAutomationEnabledForRqstrIsAppr =  ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("AutoApprovalAction", "ApproveIfRequesterIsAppr")  ;
		boolean allShouldApprove = getAllShouldApprove(new Long(workorderId));
		
		Long currentStage = getCurrentStage(new Long(workorderId));
		getApprovalStatus(new Long(workorderId),currentStage);
		Boolean increaseStage = checkStageIncrement(stageId,new Long(workorderId));
		// Notifications are held back when this stage is not the current one, a current stage
		// exists (non-zero), and the stage will not advance. All rows are then stored as To Be
		// Sent for a later send.
		sendNotification = ((!currentStage.equals(stageId) && currentStage.intValue() != 0) && !increaseStage.booleanValue()) ? false : sendNotification;
		WritableDataObject dataObject = new WritableDataObject();
		Row[] stageRow = new Row[approverList.size()];
		Row mappingRow = null;
		Row currentStageRow = null;
		StringBuilder link = null;
		// Workflow-raised approvals are recorded as sent by the system user rather than the
		// logged-in user.
		Long approvalSenderId = isFromWorkFlow ? HdServiceDeskUtil.getInstance().getSystemUser()  :  HdServiceDeskUtil.getInstance().getUserId();
		for(int i=0;i<approverList.size();i++)
		{
			HashMap approverDetails = (HashMap)approverList.get(i);
			stageRow[i] = new Row("ApprovalStage");
			stageRow[i].set("USERID", approvalSenderId);
			if(sendNotification && approverDetails.get("unresolved_org_role") == null)
			{
				stageRow[i].set("STATUSID", getApprStatusId("Pending Approval"));
				stageRow[i].set("SENT_DATE", new Long(System.currentTimeMillis()));
			}
			else
			{
				stageRow[i].set("STATUSID", getApprStatusId("To Be Sent"));
			}
			dataObject.addRow(stageRow[i]);
			// The link is rebuilt on every pass, and the mail loop uses the value from the last
			// pass. With an empty approver list it stays null, but then no Pending Approval rows
			// exist and it is never read.
			link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl()) ;

			if("Request".equals(module)){
				mappingRow = new Row("ApprovalStageMapping");
				mappingRow.set("WORKORDERID", new Long(workorderId));
				mappingRow.set("APPROVAL_STAGEID",stageRow[i].get("APPROVAL_STAGEID"));
				dataObject.addRow(mappingRow);
				link.append("/approval/Approve.jsp?ITEMID=").append(workorderId).append("&woID=").append(workorderId).append("&MODULE=").append(module);
			}

			if(sendNotification){

				Long userId = (Long) approverDetails.get("user_id");
				if(userId == null ){

					String email = (String) approverDetails.get("email_id");
					Long idForEmail = ServiceDeskUtil.getInstance().getUserIdForMail(email);
					if(idForEmail != null){
						userId = idForEmail ;
						// The resolved id is written back into the shared map so the second loop
						// and its backup lookup see it.
						approverDetails.put("user_id", userId);
					}
				}
				if(userId == null ){

					String emailId = (String)approverDetails.get("email_id");
					Set<String> prevEmailsList = (Set) approvedUsersDetails.get("EMAILIDS");
					// Approvers known only by email can be auto-approved only through the
					// previous-stage rule. The requester rule needs a user id.
					if(emailId!=null && isAutomationEnabledForPrevStageApprs ) {
						if(prevEmailsList.contains(emailId)) {
							isCurrentStageApprovalAutomated = true;
							approverDetails.put("IS_AUTOMATED_APPROVAL", true);
						}							
					}

				}
				else if (sendNotification) {

					if(  (isAutomationEnabledForRqstrIsAppr && requesterId.equals(userId)) || ( isAutomationEnabledForPrevStageApprs  && prevUsersList.contains(userId))) {
						isCurrentStageApprovalAutomated = true;
						approverDetails.put("IS_AUTOMATED_APPROVAL", true);
					}
					else {
						// The backup goes through the same auto-approval checks. Its id is not
						// stored in approverDetails; the second loop looks it up again.
						Long backupApproverId =  SDBackupApproverUtil.getInstance().getBackupApproverID(userId); 
						if(backupApproverId!=null) {
							userId =  backupApproverId ;
							if(  (isAutomationEnabledForRqstrIsAppr && requesterId.equals(userId)) || ( isAutomationEnabledForPrevStageApprs  && prevUsersList.contains(userId))) {
								isCurrentStageApprovalAutomated = true;
								approverDetails.put("IS_AUTOMATED_APPROVAL", true);
							}
						}
						
					}
				}
			}

		}
		Long woID = new Long(workorderId);
		String messageId = null; 
		String email="";
		// A current stage of 0 means the work order has no CurrentApprovalStage row yet, so one is
		// inserted. Otherwise the stage moves only when increaseStage is true.
		if(currentStage.intValue() == 0){
			currentStageRow = new Row("CurrentApprovalStage");
			currentStageRow.set("WORKORDERID", new Long(workorderId));
			currentStageRow.set("STAGEID", stageId);
			dataObject.addRow(currentStageRow);
		}
		else if(increaseStage){
			setCurrentStage(new Long(workorderId),stageId);
		}

		// Stage rows are saved here, before the ApprovalDetails rows that copy their
		// APPROVAL_STAGEID.
		ResourcesUtil.getInstance().add(dataObject);
		WritableDataObject tempdataObject = new WritableDataObject();

		boolean apprRemEnabled = ApprovalReminderUtil.getInstance().isApprovalReminderEnabled();
		String toAddress = null;
		List<String> failedMailIds = null;
		boolean isApprovalSent = false;

		for(int i=0;i<approverList.size();i++)
		{
			String key = (i+1)+""+System.currentTimeMillis();
			Map approverDetails = (HashMap)approverList.get(i);
			email = (String)approverDetails.get("email_id");
			Long apprId = (Long)approverDetails.get("user_id");
			Long orgRoleId = (Long)approverDetails.get("role_id");
			boolean unresolvedEntry = false;

			Row approval = new Row("ApprovalDetails");
			approval.set("APPROVAL_STAGEID", stageRow[i].get("APPROVAL_STAGEID"));
			approval.set("STAGEID",stageId);
			approval.set("approval_level_id", Long.valueOf(-1L));
			Long orgApprId = null;
			
			HashMap approverDetailsMap = (HashMap)approverList.get(i);

			Long userId = (Long)approverDetailsMap.get("user_id");
			if(apprId == null  ){

				Long idForEmail = ServiceDeskUtil.getInstance().getUserIdForMail(email);
				if(idForEmail != null)
					apprId = idForEmail;
			}
			

			if(apprId != null)
			{
				// A backup approver is used only when the original was not auto-approved. The
				// original moves to OBO_APPROVERID and APPROVERID becomes the backup.
				if(sendNotification && ((!isAutomationEnabledForRqstrIsAppr  || !apprId.equals(requesterId)) && (!isAutomationEnabledForPrevStageApprs  || !prevUsersList.contains(apprId)))) {		
					Long backupApproverId =  SDBackupApproverUtil.getInstance().getBackupApproverID(apprId); 
					if(backupApproverId!=null) {
						String backupUserEmail =  ServiceDeskUtil.getInstance().getUserEMailID(backupApproverId);
						if(backupUserEmail!=null && !("".equals(backupUserEmail.trim())) ) {							
							email = backupUserEmail ;		
						}
						else {
							// A backup with no usable email is marked INVALID. EMAIL then holds a
							// user name and the address is left out of toAddress.
							email = "INVALID";  //no i18n
						}
						approval.set("OBO_APPROVERID", apprId);
						orgApprId =  apprId ;
						apprId =  backupApproverId ;
					}
				}
				approval.set("APPROVERID", apprId);				
			}
			if(email!= null)
				email = email.trim();
			key = getApprovalKey(email,Long.parseLong(workorderId));
			if("INVALID".equals(email))	//No I18N
			{
				if(apprId != null){
					String uName = ServiceDeskUtil.getInstance().getUserName(apprId);
					approval.set("EMAIL", uName);
				}else{
					// An INVALID email with no user id cannot be reached, so this entry stays To
					// Be Sent even when notifications are on.
					unresolvedEntry = true;
				}
			}else{
				approval.set("EMAIL", email);
				toAddress = toAddress == null ? email : toAddress + "," + email;
			}
			
			Boolean isAutomatedApproval = (Boolean) approverDetails.get("IS_AUTOMATED_APPROVAL"); 
			// If no approver in this call was auto-approved, everyone is mailed. Otherwise a mail
			// goes out only when all must approve and this approver was not auto-approved.
			// isCurrentStageApprovalAutomated covers the whole list and is only set when
			// sendNotification is true.
			boolean sendMail = ( !isCurrentStageApprovalAutomated ||  (allShouldApprove && (isAutomatedApproval == null || !isAutomatedApproval) ) ) ? true : false;
			
			if(sendNotification && !unresolvedEntry) {
				if(sendMail ) {
					approval.set("STATUSID", getApprStatusId("Pending Approval"));	
					if(apprRemEnabled){
						Long siteID = WorkOrderUtil.getInstance().getWorkorderSiteId(woID);
						Row apprRemindRow = new Row("ApprovalReminder");
						// The reminder row points at this approval row's APPROVALID. Both rows are
						// saved in the same update below.
						apprRemindRow.set("APPROVALID", approval.get("APPROVALID"));
						apprRemindRow.set("APPR_REMIND_TIME", ApprovalReminderUtil.getInstance().getApprovalRemindTime(new Long(System.currentTimeMillis()),siteID));
						apprRemindRow.set("HELPDESKID", MDHThreadLocal.getHelpdesk());
						tempdataObject.addRow(apprRemindRow);
					}
				}
				else {

					approval.set("STATUSID", getApprStatusId("To Be Sent"));
				}
			}
			else{
				approval.set("STATUSID", getApprStatusId("To Be Sent"));
			}
			approval.set("APPROVAL_KEY", key);
			if(apprId != null) {
				approval.set("APPROVERID", apprId);
			}
			approval.set("ORG_ROLEID", orgRoleId);

			tempdataObject.addRow(approval);
		}

		ResourcesUtil.getInstance().update(tempdataObject);
		Criteria cri = new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"),getApprStatusId("Pending Approval"),0);

		// Only rows marked Pending Approval above get a mail.
		Iterator iter = tempdataObject.getRows("ApprovalDetails", cri);

		if(iter.hasNext())
		{
			DataObject woDo = WorkOrderUtil.getInstance().getRequestNotificationDO(woID, null, null);
			Row notifRow = getNotificationRow(null,APPR_STAGEWISE_NOTIFTYPE_MAP.get(stageId));
			// The stage template is used only when both subject and description are null.
			if(subject == null && description == null && notifRow != null){
				subject = (String)notifRow.get("SUBJECT");
				description = (String)notifRow.get("CONTENT");
			}
			subject = subject.trim();
			// Parsing and taking the text strips HTML tags from the subject, leaving plain text.
			Document htmlDoc = Jsoup.parse(subject);
			subject = htmlDoc.text();
			subject = NotificationStringParser.getInstance().getNotificationString(woDo,subject);
			description = NotificationStringParser.getInstance().getNotificationString(woDo,description);
			if(AIUtil.isZiaApprovalEnabled()) {
				String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("Approval_Request", "ApprovalEmailReplyAction");
				// quoteReplacement keeps any $ or \ in the configured text literal in the
				// replacement.
				description = description.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
			}	
			else {
				description = description.replaceAll("\\$ApprovalEmailAction", " ");
			}
			while(iter.hasNext())
			{
				Row approval = (Row)iter.next();
				Long approvalId = (Long)approval.get("APPROVALID");
				Long approvalStageId = (Long)approval.get("STAGEID");
				String key = (String)approval.get("APPROVAL_KEY");
				Long apprId = (Long) approval.get("APPROVERID");
				Long orgApprId = (Long) approval.get("OBO_APPROVERID");
				email = (String) approval.get("EMAIL");

				String val = null;
				if(apprId != null)
				{
					// USERID carries the user id when known, otherwise the email address.
					val = link.toString()+"&KEY="+key+"&USERID="+apprId+"&"+"PORTALID="+MDHThreadLocal.getHelpdesk();
				}
				else
				{
					val = link.toString()+"&KEY="+key+"&USERID="+email+"&"+"PORTALID="+MDHThreadLocal.getHelpdesk();
				}
				String modifiedDesc = description.replaceAll("\\$ApprovalLink", val.toString());

				modifiedDesc = getReplaceButtonLink(modifiedDesc,"\\$ApprovalActionButton",val);

				isApprovalSent = true;
				try {
					if("text/html".equals(contentType)){
						
						modifiedDesc = getModifiedMailContent(modifiedDesc,workorderId,stageId,approvalId,apprId);
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/html");
					}
					else{
						messageId = NotificationFactory.getInstance().sendMailNotification(email, subject, modifiedDesc, null, "text/plain");
					}

					if(messageId != null){
						logger.log(Level.INFO,"approval row::"+approval);
						Row approvalMsgIdRow = new Row("Approval_Messageid");
						approvalMsgIdRow.set("MESSAGEID",messageId);
						approvalMsgIdRow.set("APPROVALID",approval.get("APPROVALID"));
						tempdataObject.addRow(approvalMsgIdRow);
						// The whole data object is updated after each mail, so each message id is
						// saved as soon as it exists.
						ResourcesUtil.getInstance().update(tempdataObject);
					}
					
					if(orgApprId != null) {
						SDBackupApproverUtil.getInstance().notifyOriginalApprover(orgApprId, apprId, "Request", woID, false, false);
					}
				}catch(Exception mailSendingException){
					if(failedMailIds == null){
						failedMailIds = new ArrayList<String>();
					}
					String failedUserInfo = email;
					if(apprId != null){
						failedUserInfo = ServiceDeskUtil.getInstance().getUserName(apprId);
					}
					if(approval.get("OBO_APPROVERID") != null){
						failedUserInfo = failedUserInfo + " ( On-Behalf-Of "+ ServiceDeskUtil.getInstance().getUserName((Long)approval.get("OBO_APPROVERID")) + " )";
					}
					failedMailIds.add(failedUserInfo);
					logger.log(Level.SEVERE,mailSendingException.getMessage());
				}
			}
			// messageId comes from the last mail attempted. The notification record is written
			// only when that mail returned an id.
			if(messageId != null){
				// The saved copy has its approval link and button anchors made non-clickable.
				String dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(description,"$ApprovalLink");
				dbDesc = HtmlParser.getInstance().disableClickableActionForAnchorTag(dbDesc,"$ApprovalActionButton");
				Long notificationID = NotificationFactory.getInstance().populateNotificationTable(null,userID,subject,dbDesc,"REQ_APPROVAL",messageId,toAddress,null,null,null,module);
				if("Request".equals(module)){
				HdServiceDeskUtil.getInstance().populateNotifyWO(notificationID,new Long(workorderId),"REQ_APPROVAL",false);
			}
		}
		}
		if("Request".equals(module)){
			UpdateQueryImpl updateSql = new UpdateQueryImpl("WorkOrderStates");
			Criteria crit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"),workorderId,0);
			updateSql.setCriteria(crit);
			// The overall approval status is recomputed after all approval rows are saved.
			updateSql.setUpdateColumn("APPR_STATUSID",getApprovalStatus(new Long(workorderId)));
			ResourcesUtil.getInstance().update(updateSql);

			String historyStr = "";
			String mailId = "";
			Iterator itr = tempdataObject.getRows("ApprovalDetails");
			while(itr.hasNext()){
				Row row = (Row)itr.next();
				mailId = (String)row.get("EMAIL");
				Long approver = (Long)row.get("APPROVERID");
				Long orginalApprover = (Long)row.get("OBO_APPROVERID");
				String approverDetails = "";
				if(approver !=null){
					approverDetails = ServiceDeskUtil.getInstance().getUserName(approver);
				}else{
					approverDetails = mailId;
				}
				if(orginalApprover !=null){
					String orginalApproverName = ServiceDeskUtil.getInstance().getUserName(orginalApprover); 
					approverDetails = approverDetails +" ( On-Behalf-Of "+orginalApproverName + " )";
				}
				// Approvers are comma-joined, e.g. "Ann,Bob ( On-Behalf-Of Carl )".
				if("".equals(historyStr)){
					historyStr = approverDetails ;
					continue;
				}
				historyStr = historyStr +","+approverDetails;
			}

			WritableDataObject histDao = new WritableDataObject();
			// The ADDREQAPPROVAL history entry is written only for actions by a real user, not the
			// system user.
			if(userID != null && !ServiceDeskUtil.getInstance().getSystemUser().equals(userID) ){
				Row histRow =  WorkOrderUtil.getInstance().createHistoryRow(new Long(workorderId),userID,"ADDREQAPPROVAL");
				histDao.addRow(histRow);
				Object histId = histRow.get("HISTORYID");

				Row histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_STAGE", null ,stageId.toString());
				histDao.addRow(histDiffRow);

				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_TO", null ,XSSEncoder.getInstance().encodeHTML(historyStr));
				histDao.addRow(histDiffRow);
			}
			// The REQAPPROVAL entry is written only when at least one mail was attempted.
			if(sendNotification && isApprovalSent){
				Row histRow =  WorkOrderUtil.getInstance().createHistoryRow(new Long(workorderId),userID,"REQAPPROVAL");
				histDao.addRow(histRow);
				Object histId = histRow.get("HISTORYID");

				Row histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_STAGE", null ,stageId.toString());
				histDao.addRow(histDiffRow);

				histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_TO", null ,XSSEncoder.getInstance().encodeHTML(historyStr));
				histDao.addRow(histDiffRow);

				// If mail failed logging error details
				if(failedMailIds != null && failedMailIds.size() > 0){
					String value = failedMailIds.toString();
					// This strips the brackets from the List text, e.g. "[Ann, Bob]" becomes "Ann,
					// Bob".
					value = value.substring(1, value.length()-1);
					histDiffRow = WorkOrderUtil.getInstance().createHistoryDiffRow(histId,"APPR_MAILFAILEDTO", null ,XSSEncoder.getInstance().encodeHTML(value));
					histDao.addRow(histDiffRow);
				}
			}
			WorkOrderUtil.getInstance().setLastUpdateTimeInDB(new Long(workorderId),WorkOrderUtil.WOAction.TECH_APPROVAL);
			ResourcesUtil.getInstance().add(histDao);
		}
	}


}
