/*
 * Runs the purchase approval workflow: it changes purchase request status, notifies approvers by
 * mail and records every change as history rows. The constructor picks a level link table and key
 * column from the module name, and every LevelInfo update finds its rows through that table, so
 * those methods need the module to be "PurchaseRequest" or "PurchaseOrder". updatePRStatus records
 * one approver's decision, sends the status mail, and then either moves to the next approval level
 * or sets a final status. It calls sendApprovalNotification to mail the next level's approvers,
 * and that method also sets the request to pending and the level to In Process. The PR history
 * writers and the PO history writers each save a parent row and its diff rows together in one add.
 */
package com.calvodex.servicedesk.purchase.core;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.AEApprovalReminderUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.framework.core.BusinessObject;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.helpdesk.util.BackupApproverUtil;
import com.calvodex.servicedesk.purchase.form.PurchaseApprovalForm;
import com.calvodex.servicedesk.purchase.repository.POHistory;
import com.calvodex.servicedesk.purchase.repository.PRHistory;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * The instance state is set once in the constructor and shared by all methods, so one factory
 * serves one module.
 */
public class PurchaseFactory implements BusinessObject {

	/**
	 * All reads, lookups and writes in this class go through this repository.
	 */
	private PurchaseRepository repository = null;
	
	private static final String  SUCCESS_MESSAGE = "success";

	/**
	 * The cancel path compares the removal result's statusCode against this value and throws on
	 * any other code.
	 */
	private static final Integer SUCCESS_CODE    = 200;
	
	private static final Integer GENERAL_FAILURE = 201;

	private static final Integer DATABASE_FAILURE = 202;
	
	private static Logger logger = Logger
			.getLogger(PurchaseFactory.class.getName());
	
	/**
	 * Table that links a purchase id to its LevelInfo rows; it stays null unless the module
	 * matches one of the two names in the constructor.
	 */
	private String levelTable = null;
	
	/**
	 * Column of levelTable that holds the purchase id used in level lookups.
	 */
	private String primaryColumn = null;
	/**
	 * Initializing the PurchaseRepository instance.
	 */
	public PurchaseFactory(String module) {
		this.repository = new PurchaseRepository();
		// For example, "PurchaseOrder" gives POLevelInfo keyed by PURCHASEORDERID; any other
		// module leaves both fields null.
		if("PurchaseRequest".equals(module)) {
			this.levelTable = "PRLevelInfo";
			this.primaryColumn = "REQUESTID";
		} else if("PurchaseOrder".equals(module)) {
			this.levelTable = "POLevelInfo";
			this.primaryColumn = "PURCHASEORDERID";
		}
	}
	
	/**
	 * method to update the last notify date
	 * @param purchaseId
	 * @param approvalLevel
	 * @throws Exception
	 */
	public void updateLastNotifyDate(Long purchaseId,Long approvalLevel)throws Exception{
		 // The subquery selects the LEVELINFOID values of this purchase from levelTable, so only
		 // that purchase's levels are touched, and the second condition narrows them to the given
		 // approval level. For example, PR 5 at level 2 stamps LASTNOTIFYDATE on the LevelInfo
		 // rows whose id is in the PRLevelInfo rows with REQUESTID 5 and whose APPROVALLEVEL is 2.
		 UpdateQuery uquery = new UpdateQueryImpl("LevelInfo");
		 SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable(this.levelTable));
		 sqImpl.addSelectColumn(Column.getColumn(this.levelTable, "LEVELINFOID"));
		 sqImpl.setCriteria(new Criteria(Column.getColumn(this.levelTable,this.primaryColumn),purchaseId,QueryConstants.EQUAL));
		 DerivedColumn column=new DerivedColumn("LEVELINFOID",sqImpl);
		 Criteria cri = new Criteria(Column.getColumn("LevelInfo","LEVELINFOID"), column, QueryConstants.IN);
		 cri = cri.and(Column.getColumn("LevelInfo","APPROVALLEVEL"),approvalLevel,0);
		 uquery.setCriteria(cri);
		 // Stored as epoch milliseconds at the time of the call.
		 uquery.setUpdateColumn("LASTNOTIFYDATE", new Long(System.currentTimeMillis()));
		 repository.update(uquery);			 
	}
	/**
	 * method to update the level status
	 * @param purchaseId
	 * @param approvalLevel
	 * @param levelStatusName
	 * @throws Exception
	 */
	public void updateLevelStatus(Long purchaseId, Long approvalLevel, String levelStatusName)throws Exception{
		 // The filter is built the same way as in updateLastNotifyDate; the difference is that the
		 // status name is turned into a LEVELSTATUSID before it is written.
		 UpdateQuery uquery = new UpdateQueryImpl("LevelInfo");		
		 SelectQuery sqlObj=new SelectQueryImpl(Table.getTable(this.levelTable));
		 sqlObj.addSelectColumn(Column.getColumn(this.levelTable, "LEVELINFOID"));
		 sqlObj.setCriteria(new Criteria(Column.getColumn(this.levelTable,this.primaryColumn),purchaseId,QueryConstants.EQUAL));					    
		 DerivedColumn column = new DerivedColumn("LEVELINFOID",sqlObj);
		 Criteria criteria = new Criteria(Column.getColumn("LevelInfo","LEVELINFOID"), column, QueryConstants.IN);
		 criteria = criteria.and(new Criteria(Column.getColumn("LevelInfo","APPROVALLEVEL"),approvalLevel,QueryConstants.EQUAL));
		 uquery.setCriteria(criteria);
		 uquery.setUpdateColumn("LEVELSTATUSID", this.repository.getLevelStatusId(levelStatusName));
		 this.repository.update(uquery);		
	}
	
	/**
	 * Method to change the PurchaseRequest status
	 * @param formObj PurchaseApprovalForm, holds the request id, approval level, approver and reason for status change
	 * @param changeStatusTo String, the status to change to
	 * @throws Exception 
	 */

	public void updatePRStatus(PurchaseApprovalForm formObj,String changeStatusTo ) throws Exception{
		// When the form has no approver, the session user is used; this id then drives the role
		// check, the approval row lookup, the history owner and the list comments.
		Long userID = formObj.getApproverId();
		if (userID == null) {
			userID =  ServiceDeskUtil.getInstance().getUserId();
		}
		// Approving or rejecting needs no extra role; every other target status needs the ModifyPR
		// role.
		if(!"Approved".equals(changeStatusTo) && !"Rejected".equals(changeStatusTo)) {
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyPR",userID)){
				throw new Exception(new SDResourceBundle(userID).getString("sdp.purchase.po.nopermission"));
			}
		}
		Long purchaseRequestId	 = formObj.getPurchaseRequestId();
		Long approvalLevel = formObj.getApprovalLevel();
		String reasonForStatusChange = formObj.getDescription();
		String notifyto = formObj.getMailIds();
		String mailSubject = formObj.getSubject();
		Boolean isNotifyEnabled = formObj.isEnableMailNotify();
		Long approvalId = formObj.getApprovalId();
		String notificationType = null;
		NotificationFactory notifFactory = NotificationFactory.getInstance();
		// The notification setup is looked up by the target status id; if it has a template, the
		// template's enabled flag and type replace the form's notify setting.
		DataObject notifyDetails = this.repository.getPRNotificationDetails(this.repository.getStatusID(changeStatusTo));
		if(notifyDetails != null && notifyDetails.containsTable("PRStatusNotification")){
			Row notifyRow = notifyDetails.getFirstRow("PRStatusNotification");
			DataObject notifyDO = notifFactory.getNotificationDetails((Long)notifyRow.get("NOTIFICATIONCONTENTID"));
			if(notifyDO != null  && notifyDO.containsTable("NotificationContent")) {
				Row rowObj = notifyDO.getFirstRow("NotificationContent");
				isNotifyEnabled = (Boolean) rowObj.get("ISENABLED");
				notificationType = (String) rowObj.get("NOTIFICATIONTYPE");
			}
			if(notifyDO != null && notifyDO.containsTable("EscalateToN")){
				String emailId = null;
				// Each escalation user's email is joined with commas. For example, with no form
				// addresses and users A and B, the result is "a-mail,b-mail".
				Iterator it = notifyDO.getRows("EscalateToN");
				while(it.hasNext()){
					emailId = ServiceDeskUtil.getInstance().getUserEMailID((Long)(((Row)it.next()).get("USERID")));
					if(notifyto == null){
						notifyto = emailId;
						continue;
					}
					notifyto  = notifyto + "," + emailId;
				}
			}
		}
		
		// These are the status values before the change; statusId and statusName stay null when
		// the request has no request_status table.
		DataObject purchaseRequestDO = this.repository.getPRDataObject(purchaseRequestId);
		Row purchaseRow = purchaseRequestDO.getFirstRow("PurchaseRequest");
		Long statusId = null;
		String statusName = null;
		if(purchaseRequestDO.containsTable("request_status")){
			Row statusRow = purchaseRequestDO.getFirstRow("request_status");
			statusId = (Long) statusRow.get("STATUSID");
			statusName = (String) statusRow.get("STATUSNAME");
		}
		// Collects the diff entries from the helper methods, so one history record can hold all of
		// them.
		List histories = new ArrayList<PRHistory>();
		
		// An approval made in ZIA mode is stored under the operation "zia" instead of "U", but not
		// in asset builds.
		String hisOperation = "U";
		if (!ServiceDeskUtil.getInstance().isAssetBuild() && "ZIA".equalsIgnoreCase(formObj.getApprovalActionMode())) {
			hisOperation = "zia";
		}
		// Approving only records this approver's decision here; whether the whole level is
		// approved is decided further down.
		if("Approved".equals(changeStatusTo)) {
			updateApprovalDetails(purchaseRequestId, this.repository.getLevelStatusId(changeStatusTo),
					userID, approvalLevel, reasonForStatusChange, approvalId);
			updateApprovalHistory(purchaseRequestId, approvalLevel, userID, true, reasonForStatusChange, histories, hisOperation);
		}
		// A rejection closes the level at once: the level status, its history entry, the
		// approver's row and the approval history are all written.
		if("Rejected".equals(changeStatusTo)) {
			updateLevelStatus(purchaseRequestId, approvalLevel, changeStatusTo);
			updateLevelStatusHistory(purchaseRequestId, approvalLevel, this.repository.getLevelStatusId(changeStatusTo),
					reasonForStatusChange, histories);
			updateApprovalDetails(purchaseRequestId, this.repository.getLevelStatusId(changeStatusTo), 
					userID, approvalLevel, reasonForStatusChange, approvalId);
			updateApprovalHistory(purchaseRequestId, approvalLevel, userID, false, reasonForStatusChange, histories, hisOperation);
		}
		// The previous status is captured now; this entry is saved only if a final status id is
		// set below.
		PRHistory history = new PRHistory();
		history.columnName = "STATUSID";
		history.previousValue = statusId;
		Long notificationId = null;
		String[] notificationContent = null;
		if(isNotifyEnabled) {
			Row notifyRow = (notifyDetails != null && notifyDetails.containsTable("PRStatusNotification")) ? notifyDetails.getFirstRow("PRStatusNotification") : null;
			// The template's fixed MAILIDS come after the form and escalation addresses.
			if(notifyRow != null && notifyRow.get("MAILIDS") != null){
				if(notifyto == null){
					notifyto = (String) notifyRow.get("MAILIDS");
				} else {
					notifyto = notifyto + "," + (String) notifyRow.get("MAILIDS");
				}
			}
			if(!"".equals(notificationType) && notificationType != null){
				notificationContent = notifFactory.getNotificationContent(notificationType,this.repository.getPurchaseRequestDetails(purchaseRequestId));
			}
			if(notifyto != null){
				String mailContent =null;
				// The link opens the request; for approve or reject it also opens the approval
				// page.
				String url = ""+SDClientUtil.getRequestScheme()+"://" + ServiceDeskUtil.getInstance().getSDWebUrl()+"/PurchaseRequest.do?task=viewPR&requestId="+purchaseRequestId+"&sectionLoad=false";
				if("Approved".equals(changeStatusTo) || "Rejected".equals(changeStatusTo)) {
					url += "&showApprovalPage=true";
				}
				url = "<a href=\""+url+"\">"+url+"</a>";
				if(notificationContent != null) {
					if(mailSubject == null) {
						mailSubject = notificationContent[0];
					}
					mailContent = notificationContent[1];
				}
				// $Comment and $Link are filled only for these five statuses. Dollar signs in the
				// comment become an HTML entity and the text is quoted, so replaceAll does not
				// read it as group references.
				if(mailContent != null && ("Approved".equals(changeStatusTo) || "Rejected".equals(changeStatusTo) || "Closed".equals(changeStatusTo) || "Canceled".equals(changeStatusTo) || "Open".equals(changeStatusTo)) ){
					reasonForStatusChange = (reasonForStatusChange==null)?"":reasonForStatusChange;
					mailContent = mailContent.replaceAll("\\$Comment", Matcher.quoteReplacement(reasonForStatusChange.replace("$", "&#36;")));  
					mailContent = mailContent.replaceAll("\\$Link",url);
				}
				String messageId = null;
				// A failed send is logged and not rethrown, so the status change still goes ahead
				// with notificationId left null.
				try
				{
					if(mailSubject == null){mailSubject = "[No Subject]";}
					messageId = notifFactory.sendMailNotification(notifyto, mailSubject, mailContent, null, "text/html", null, null,new HashMap());
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE,"Error while sending mail Notification. ");
					ex.printStackTrace();
				}
				// A notification row is written only when the mail returned a message id; its id
				// is then linked to the history record.
				if(messageId != null) {
					notificationId = notifFactory.populateNotificationTable(null, userID, mailSubject, mailContent, null, messageId, notifyto, null,null,null);
				}
			}
					
		}
		// Nothing in this block runs when the request already has the target status.
		if(!statusName.equals(changeStatusTo)){ 
			// statusId is cleared so that it is non-null only when a final status is reached; that
			// value decides the row update, the reminder removal and the STATUSID history.
			statusId = null;
			if(changeStatusTo.equals("Approved")){
				String approvalCondition = this.repository.getPRApprovalCondition(purchaseRequestId, approvalLevel);
				// "and" means every approver of the level must approve. For example, with 3
				// approvers and 2 approvals the counts differ, so the level and the request status
				// stay as they are.
				if("and".equals(approvalCondition)){
					int approvalCount = this.repository.getPRApprovedUsersCount(purchaseRequestId, approvalLevel);
					int allApproversCount = this.repository.getPRApproversCount(purchaseRequestId, approvalLevel);
					if(approvalCount == allApproversCount){
						updateLevelStatus(purchaseRequestId, approvalLevel, changeStatusTo); 
						updateLevelStatusHistory(purchaseRequestId, approvalLevel, this.repository.getLevelStatusId(changeStatusTo), reasonForStatusChange, histories);
								// The level is raised to look for a next level. If there is none,
								// the request takes the Approved status; if there is one, the next
								// level's approvers are notified.
								approvalLevel += 1;
								if(!this.repository.isPRNextLevelAvailable(purchaseRequestId, approvalLevel)){
									statusId = this.repository.getStatusID(changeStatusTo);
									statusName = changeStatusTo;
									approvalLevel -= 1; //Had added 1 to fetch the next approvalLevel above and now substracting by 1 to go previous level.
								}
								else{
									// Resetting the target to the current name marks this as no
									// final change, so the later history check and the list
									// comments treat it as still pending.
									changeStatusTo = statusName;
									// Sets the reminder time for the new level, only in service
									// desk builds with approval reminders on.
									if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && AEApprovalReminderUtil.getInstance().isApprovalReminderEnabled()){
										new AEApprovalReminderUtil();
										AEApprovalReminderUtil.getInstance().updatePurchaseApprovalRemindTime(purchaseRequestId,approvalLevel,"PurchaseRequest");
									}
									// The new form carries only the request id, the next level and
									// notification turned on, so the pending mail goes to all
									// approvers of that level.
									PurchaseApprovalForm approverForm = new PurchaseApprovalForm();
									approverForm.setRequestId(purchaseRequestId);
									approverForm.setApprovalLevel(approvalLevel);
									approverForm.setEnableMailNotify(true);
									sendApprovalNotification(approverForm,"Pending Approval"); 
									
								}
					}
				}
				else{
					// With any condition other than "and", this one approval finishes the level,
					// and the next-level handling is the same as above.
					updateLevelStatus(purchaseRequestId, approvalLevel, changeStatusTo);
					updateLevelStatusHistory(purchaseRequestId, approvalLevel, this.repository.getLevelStatusId(changeStatusTo), reasonForStatusChange, histories);
							approvalLevel += 1;
							if(!this.repository.isPRNextLevelAvailable(purchaseRequestId, approvalLevel)){
								statusId = this.repository.getStatusID(changeStatusTo);
								statusName = changeStatusTo;
								approvalLevel -= 1; //Had added 1 to fetch the next approvalLevel above and now substracting by 1 to go previous level.
							}
							else{
								changeStatusTo = statusName;
								if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && AEApprovalReminderUtil.getInstance().isApprovalReminderEnabled()){
									new AEApprovalReminderUtil();
									AEApprovalReminderUtil.getInstance().updatePurchaseApprovalRemindTime(purchaseRequestId,approvalLevel,"PurchaseRequest");
								}
								PurchaseApprovalForm approverForm = new PurchaseApprovalForm();
								approverForm.setRequestId(purchaseRequestId);
								approverForm.setApprovalLevel(approvalLevel);
								approverForm.setEnableMailNotify(true);
								sendApprovalNotification(approverForm,"Pending Approval"); 
								
							}
				}
			}
			else{
				// For targets other than Approved, such as Rejected or Canceled, the status id is
				// looked up directly by name.
				statusId = this.repository.getStatusID(changeStatusTo);
			}
			if(statusId != null)
				purchaseRow.set("STATUSID",statusId);
			// A final Approved, Rejected or Canceled status removes the request's pending approval
			// reminders.
			if(statusId != null && ServiceDeskUtil.getInstance().isServiceDeskBuild() && AEApprovalReminderUtil.getInstance().isApprovalReminderEnabled() && ("Approved".equals(changeStatusTo) || "Rejected".equals(changeStatusTo) || "Canceled".equals(changeStatusTo)) ){
				AEApprovalReminderUtil.getInstance().removePurchaseApprovalReminder(purchaseRequestId,"PurchaseRequest");
			}
		}
		//Update history information
		if(!changeStatusTo.equals(statusName) && statusId!=null){
			history.operation = "U";
			history.currentValue = statusId;
			if( histories == null ){
				histories = new ArrayList<PRHistory>();
			}
			histories.add(history);
		}
		// When no helper added any entry, no PR history record is written at all.
		if(histories!=null && histories.size()>0){
			updateHistoryInformation(purchaseRequestId,userID,notificationId,histories,reasonForStatusChange);
		}	
		// COMMENTS holds fields separated by ":::" that end in a tooltip resource key. For
		// example, level 2 and user 7 give "2:::7:::<millis>:::...pendingapproval.case2", while
		// level 1 gives only the time and the case4 key.
		if(changeStatusTo.equals("Pending Approval") || changeStatusTo.equals("Approved")){
			logger.log(Level.INFO,"Resetting the ISOVERDUENOTIFIED for PR Status Change");
			purchaseRow.set("ISOVERDUENOTIFIED",Boolean.FALSE);
			if(changeStatusTo.equals("Approved") && statusId!=null){
				purchaseRow.set("COMMENTS", (System.currentTimeMillis()+":::ae.purchase.listview.tooltip.approved.case1"));
			}
			else{
				if(approvalLevel.longValue()==1) {
					purchaseRow.set("COMMENTS", (System.currentTimeMillis()+":::ae.purchase.listview.tooltip.pendingapproval.case4"));
				}else if(approvalLevel>1){
					purchaseRow.set("COMMENTS", (approvalLevel+":::"+userID+":::"+System.currentTimeMillis()+":::ae.purchase.listview.tooltip.pendingapproval.case2"));
				}
			}
		}else if(changeStatusTo.equals("Canceled")) {
			logger.log(Level.INFO,"Setting the comments for PR Status Change");
			// In this call the PO history column is PRCANCELED, the current value is the PR id and
			// the operation is "Canceled". The PR is taken off the PO only when the PO holds more
			// than one request, and a failed removal throws.
			Long associatedPurchaseOrderId=this.repository.getPurchaseOrderId(purchaseRequestId);
			if(associatedPurchaseOrderId!=null) {
				addEventToPOHistory(associatedPurchaseOrderId,null,null,null,null,"PRCANCELED",purchaseRequestId,null,"Canceled");
			
			DataObject dObject=repository.getAssociatedRequestDetails(associatedPurchaseOrderId, new String[] {"request_id"});
			if(dObject.size("PurchaseRequest")>1){
				DataTransferObject dto = new PurchaseRequestFactory().removePurchaseRequestsFromPO( associatedPurchaseOrderId, new Long[] {purchaseRequestId});
				if(dto.statusCode.intValue()!=SUCCESS_CODE){
					throw new Exception(dto.message);
				}
			}
			}
			purchaseRow.set("COMMENTS", (userID+":::"+System.currentTimeMillis()+":::"+reasonForStatusChange+":::ae.purchase.listview.tooltip.canceled.case1"));
		}else if(changeStatusTo.equals("Rejected")) {
			purchaseRow.set("COMMENTS", (userID+":::"+approvalLevel+":::"+System.currentTimeMillis()+":::"+reasonForStatusChange+":::ae.purchase.listview.tooltip.rejected.case1"));
		}
		// Every change to the PR row above is saved here in a single update, after the history has
		// been written.
		purchaseRequestDO.updateRow(purchaseRow);
		repository.update(purchaseRequestDO);	
	}
	
	/**
	 * Adds a LEVELSTATUSID diff tied to the level number with the new level status id; no previous
	 * value is recorded.
	 */
	private void updateLevelStatusHistory(Long purchaseRequestId, Long approvalLevel, Long currentStatusId,
			String reason, List histories) throws Exception {
		if(histories == null) {
			histories = new ArrayList<PRHistory>();
		}
		PRHistory approvalHistory = new PRHistory();
		approvalHistory.columnName = "LEVELSTATUSID";
		approvalHistory.relativeColumn = "LEVEL_NUMBER";
		approvalHistory.relativeColumnValue = approvalLevel;
		approvalHistory.currentValue = currentStatusId;
		approvalHistory.operation = "U";
		histories.add(approvalHistory);
	}

	/**
	 * Adds an APPROVAL_STATUS diff tied to the level number. The previous value field holds the
	 * approver's user id and the current value is "A" for approved or "R" for rejected.
	 */
	private void updateApprovalHistory(Long requestId, Long approvalLevel, Long userId, boolean isApproved,
			String reason, List histories, String operation) throws Exception {
		if(histories == null) {
			histories = new ArrayList<PRHistory>();
		}
		PRHistory approvalHistory = new PRHistory();
		approvalHistory.columnName = "APPROVAL_STATUS";
		approvalHistory.relativeColumn = "LEVEL_NUMBER";
		approvalHistory.relativeColumnValue = approvalLevel;
		approvalHistory.previousValue = userId;
		approvalHistory.operation = operation;
		if(isApproved) {
			approvalHistory.currentValue = "A";
		}
		else {
			approvalHistory.currentValue = "R";
		}
		histories.add(approvalHistory);
	}


	/**
	 * method to update the approval details like status and date
	 * @param purchaseId
	 * @param approverStatus
	 * @param approverId
	 * @param approvalLevel
	 * @throws Exception
	 */
	public void updateApprovalDetails(Long purchaseId, long approverStatus, long approverId, Long approvalLevel, String reasonForStatusChange, Long approvalId)throws Exception{
		// Joins levelTable to LevelInfo to PurchaseApprovalDetails and filters by purchase, level
		// and approver, so each approver at a level matches their own row.
		try{
			String[] levelInfoId={"LEVELINFOID"};
		    SelectQuery sql=new SelectQueryImpl(Table.getTable(this.levelTable));	    
			Join levelInfo = new Join(this.levelTable,"LevelInfo",levelInfoId,levelInfoId,Join.LEFT_JOIN);
		    sql.addJoin(levelInfo);				
		    Join approvalDetails = new Join("LevelInfo","PurchaseApprovalDetails",levelInfoId,levelInfoId,Join.LEFT_JOIN);				
		    sql.addJoin(approvalDetails);		
			Criteria crit=new Criteria(Column.getColumn(this.levelTable,this.primaryColumn),purchaseId,QueryConstants.EQUAL);
			crit=crit.and(Column.getColumn("LevelInfo","APPROVALLEVEL"),approvalLevel,0);
			crit=crit.and(Column.getColumn("PurchaseApprovalDetails","APPROVERID"),Long.valueOf(approverId),0);	
			// The approval id filter applies only when the id is present and positive.
			if(approvalId!=null && approvalId>0) 
				crit=crit.and(Column.getColumn("PurchaseApprovalDetails","APPROVALID"),approvalId,0);
			sql.setCriteria(crit);
		    sql.addSelectColumn(Column.getColumn("PurchaseApprovalDetails","*"));
			DataObject dObject=repository.getDataObject(sql);
			// Only the first matching row is updated; if no row matches, nothing is changed and no
			// error is raised.
			if(dObject.containsTable("PurchaseApprovalDetails")){
				Row approvalRow = dObject.getFirstRow("PurchaseApprovalDetails");
				approvalRow.set("APPROVAL_STATUS",approverStatus);
				approvalRow.set("APPROVAL_DATE",System.currentTimeMillis());
				approvalRow.set("DESCRIPTION",reasonForStatusChange);
				dObject.updateRow(approvalRow);
				repository.update(dObject);
				// If the row was handled for someone else, that original approver is notified;
				// approved is true only when the status id resolves to "Approved". A failure to
				// send the mail is printed and ignored.
				if(approvalRow.get("OBO_APPROVERID")!=null) {
					try{
					BackupApproverUtil.getInstance().notifyOriginalApprover((Long)approvalRow.get("OBO_APPROVERID"), (Long)approvalRow.get("APPROVERID"), "PRLevelInfo".equals(this.levelTable) ? "PR" : "PO", purchaseId, true, "Approved".equals(POUtil.getInstance().getPOApprovalStatusName(approverStatus)));
					}catch(Exception mailEx){
						mailEx.printStackTrace();
					}
				}
			}			
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Method to populate the PRHistory and PRHistoryDiff table if there
	 * is any modification done in status tables.
	 * @param requestId, long, id of the PurchaseRequest for which the status changes are done.
	 * @param operationOwnerId, long, is the user who makes the status change.
	 * @param List historyobjs, List of PRHistory objects, which represents the history difference to be entered into PRHistoryDiff table 
	 * @param reason, String 
	 * @exception Exception
	 */
	public void updateHistoryInformation(Long requestId,Long operationOwnerId,Long notificationID,List historyobjs,String reason) throws Exception
	{
		// Writes one PRHistory row with the owner, the current time, the notification id and the
		// reason. It then writes one PRHistoryDiff row per entry, and each diff row takes its
		// HISTORYID from the parent row in the same DataObject, so all of them are added in one
		// call. Each entry must be a PRHistory.
		if(operationOwnerId == null){
			operationOwnerId = ServiceDeskUtil.getInstance().getUserId();
		}
		DataObject dObj=this.repository.createNewEmptyDataObject();
		Row prhistory=new Row("PRHistory");
		prhistory.set("REQUESTID",requestId);
		prhistory.set("OPERATIONOWNERID",operationOwnerId);
		prhistory.set("OPERATIONTIME",System.currentTimeMillis());
		prhistory.set("NOTIFICATIONID",notificationID);
		prhistory.set("COMMENTS",reason);
		dObj.addRow(prhistory);
		PRHistory historyObj=null;
		if(historyobjs!=null){
			int size = historyobjs.size();
			for(int i=0; i < size; i++){
				historyObj = (PRHistory)historyobjs.get(i);
				Row prhistorydiff=new Row("PRHistoryDiff");
				prhistorydiff.set("HISTORYID",prhistory.get("HISTORYID"));
				prhistorydiff.set("RELATIVECOLUMN",historyObj.relativeColumn);
				prhistorydiff.set("RELATIVECOLUMN_VALUE",historyObj.relativeColumnValue);
				prhistorydiff.set("COLUMNNAME",historyObj.columnName);
				prhistorydiff.set("PREV_VALUE",historyObj.previousValue);
				prhistorydiff.set("CURRENT_VALUE",historyObj.currentValue);
				prhistorydiff.set("OPERATION",historyObj.operation);
				dObj.addRow(prhistorydiff);
			}
		}
		repository.add(dObj);
	}
	/**
	 * Passing no approver id makes the method mail every approver of the level.
	 */
	public DataObject sendApprovalNotification(PurchaseApprovalForm formObj,String status) throws Exception {
		return sendApprovalNotification(formObj, status, null);
	}

	/**
	 * method to send the approval notifcation
	 * @param formObj
	 * @param status
	 * @return dObj
	 * @throws Exception
	 */
	public DataObject sendApprovalNotification(PurchaseApprovalForm formObj,String status,Long apprId) throws Exception {
		// The ViewPR role is checked only when a user credential is present, so calls without a
		// logged-in user skip the check.
		if(ServiceDeskUtil.getInstance().getLoggedInUserCredentials() != null) {
			if(!ServiceDeskUtil.getInstance().isUserContainsRole("ViewPR")){
				throw new Exception(new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId()).getString("sdp.purchase.po.nopermission"));
			}	
		}
		Long requestId = formObj.getPurchaseRequestId();
		String reason = formObj.getDescription();
		String subject = formObj.getSubject();
		Boolean isNotificationEnabled = formObj.isEnableMailNotify();
		//Reading Notification Properties
		NotificationFactory notifFactory = NotificationFactory.getInstance();
		// The PRPendingApprovalNotification template's enabled flag replaces the form's flag when
		// the template exists.
		DataObject notifyDO = notifFactory.getNotificationDetails("PRPendingApprovalNotification");
		if(notifyDO != null  && notifyDO.containsTable("NotificationContent")){
			Row rowObj = notifyDO.getFirstRow("NotificationContent");
			isNotificationEnabled = (Boolean) rowObj.get("ISENABLED");
		}
		Long approvalLevel = formObj.getApprovalLevel();
		// Newlines become <br>, and percent signs become an entity before URL decoding, so the
		// decoder does not read them as escapes; the decoder still turns '+' into a space.
		if(reason != null){
			reason = reason.replaceAll("\n","<br>");
		}else {
			reason = "";
		}
		String protocol = SDClientUtil.getRequestScheme();
		reason = reason.replace("%", "&#37;");
		reason = URLDecoder.decode(reason,"UTF-8");
		Long notificationId = null;
		//Sending Notification
		if(isNotificationEnabled && "Pending Approval".equals(status)) {
			String webUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
			Map emailIds = null;
			// With an explicit approver id, the map has a single entry whose list holds only the
			// form's mail ids.
			if(apprId!=null) {
				emailIds=new HashMap();
				ArrayList list= new ArrayList();
				list.add(formObj.getMailIds());
				emailIds.put(apprId,list);
				
			} else {
			  emailIds = this.repository.getPRApproversMailIds(requestId,approvalLevel);
			}
			
			String[] notificationContent = notifFactory.getNotificationContent("PRPendingApprovalNotification",this.repository.getPurchaseRequestDetails(requestId));
			String moduledelimiter = DelimiterUtil.getInstance().getModifiedModuleID("Approval");
			String desc = null;
			if(emailIds != null && emailIds.size()>0) {
				Iterator it = emailIds.keySet().iterator();
				while(it.hasNext()) {
					desc = null;
					// The body is rebuilt from the template for each approver, so each mail gets
					// its own link; the subject comes from the template only once, when the form
					// gave none.
					if(notificationContent != null) {
						desc = notificationContent[1];
						if(subject == null)
							subject = notificationContent[0];
					}		
					if(reason!=null && reason.length()>0){
						desc = desc.replaceAll("\\$Comment", Matcher.quoteReplacement(reason.replace("$", "&#36;")));
					}else {
						desc = desc.replaceAll("\\$Comment", "");
					}
					Object key=it.next();
					List details = (List)emailIds.get(key);
					// A one-element list means the key is the approver and element 0 is the email.
					// A longer list means the key is the backup approver assigned earlier, element
					// 1 is the approver and element 2 is the email.
					Long approverID = details.size() > 1 ? (Long)details.get(1) : (Long)key;
					String email = details.size() > 1 ? (String)details.get(2) : (String)details.get(0);
					Long backupApproverID = BackupApproverUtil.getInstance().getBackupApproverID(approverID);
					Long oldBackupApprover = details.size() > 1 ? (Long)key : null; 
					Long oboApproverId = null;
					// If the approver now has a backup, the approval is reassigned the first time
					// or when the backup changed, and the mail goes to the backup with the
					// original kept as the on-behalf id. If there is no backup now but there was
					// one before, the approval goes back to the approver.
					if(backupApproverID != null) {
						String backupUserEmail = ServiceDeskUtil.getInstance().getUserEMailID(backupApproverID);
						if(oldBackupApprover == null) {
							POUtil.getInstance().updateApprovalWithBackupApprover(approverID, null, backupApproverID, approverID, requestId, approvalLevel, false);
						} else if(!oldBackupApprover.equals(backupApproverID)){
							POUtil.getInstance().updateApprovalWithBackupApprover(oldBackupApprover, approverID, backupApproverID, approverID, requestId, approvalLevel, false);
						}
						oboApproverId = approverID;
						approverID = backupApproverID;
						email = backupUserEmail;
					}
					else if (oldBackupApprover != null) { 
						POUtil.getInstance().updateApprovalWithBackupApprover(oldBackupApprover, approverID, approverID, null, requestId, approvalLevel, false);
					}
					// Approvers without an email address get no mail and no message record.
					if(email == null) {
						continue;
					}
					// The encrypted guid carries the request, the approver, the level and the
					// on-behalf id, and the link also adds the current helpdesk's PORTALID.
					Map params=new HashMap();
					params.put("requestId",requestId);
					params.put("apprId",approverID);
					params.put("level",approvalLevel);
					params.put("oboApprId", String.valueOf(oboApproverId));
					String encData=SecurityUtil.getInstance().encryptParamValues(params,null);
					String url = protocol+"://"+webUrl+"/PRApproval?guid="+encData+"&PORTALID="+MDHThreadLocal.getHelpdesk();
					url = "<a href=\""+url+"\">"+url+"</a>";
					desc = desc.replaceAll("\\$Link",url);
					if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
						// Outside asset builds the bridge is loaded by reflection; with Zia
						// approval on, $ApprovalEmailAction becomes the configured reply text,
						// otherwise it becomes a space.
						AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
						if (sdpBridge.isZiaApprovalEnabled()) {
							String approvalReplyInfo = GlobalConfigUtil.getInstance().getGlobalConfigValue("PRPendingApprovalNotification",  "ApprovalEmailReplyAction");
							desc = desc.replaceAll("\\$ApprovalEmailAction", Matcher.quoteReplacement(approvalReplyInfo));
						}
						else {
							desc = desc.replaceAll("\\$ApprovalEmailAction", " ");
						}
					}
					String messageId = null;
					try {
						if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
							// Outside asset builds the subject is prefixed with the Approval
							// module delimiter.
							messageId = notifFactory.sendMailNotification(email, moduledelimiter+" "+subject, desc, null, "text/html", null, null,new HashMap());
						}
						else {
							messageId = notifFactory.sendMailNotification(email, subject, desc, null, "text/html", null, null,new HashMap());
						}
						// The original approver is told about the backup only after the mail has
						// been sent, because this runs inside the same try.
						if(backupApproverID != null) {
							BackupApproverUtil.getInstance().notifyOriginalApprover(oboApproverId, backupApproverID, "PR", requestId, false, false);
						}
					}
					catch (Exception ex) {
						logger.log(Level.SEVERE,"Error while sending Approval mail Notification. ");
						ex.printStackTrace();
					}
					// After the loop, notificationId holds only the id of the last mail that was
					// recorded; that id goes into the status history.
					if(messageId != null) {
						if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
							POUtil.getInstance().addApprovalMessageIdEntry(encData, messageId, approverID.toString(),  this.repository.getPRLevelApprovers(requestId,approvalLevel));
							notificationId = notifFactory.populateNotificationTable(null, ServiceDeskUtil.getInstance().getUserId(), moduledelimiter+" "+subject, reason, "PRPendingApprovalNotification", messageId, email, null,null,null);
						}
						else {
							notificationId = notifFactory.populateNotificationTable(null, ServiceDeskUtil.getInstance().getUserId(), subject, reason, null, messageId, email, null,null,null);
						}
					}
				}
			}
		}
		//Status Change
		DataObject purchaseDO = this.repository.getPRDataObject(requestId);
		Row purchaseRow = purchaseDO.getFirstRow("PurchaseRequest");
		Long statusId = null;
		String statusName = null;
		if(purchaseDO.containsTable("request_status")){
			Row statusRow = purchaseDO.getFirstRow("request_status");
			statusId = (Long) statusRow.get("STATUSID");
			statusName = (String) statusRow.get("STATUSNAME");
		}
		PRHistory history = new PRHistory();
		history.columnName = "STATUSID";
		history.previousValue = statusId;
		if(!status.equals(statusName)){
			Long statID = this.repository.getStatusID(status);
			if(statID != null){
				history.currentValue = statID;
				purchaseRow.set("STATUSID",statID);
			}
		}	
		if(status.equals("Pending Approval")){
			logger.log(Level.INFO,"Resetting the PURCHASEORDER.ISOVERDUENOTIFIED for PO Status Change");
			purchaseRow.set("ISOVERDUENOTIFIED",Boolean.FALSE);
		}
		//Update the Level status
		updateLevelStatus(requestId, approvalLevel, "In Process");
		updateLastNotifyDate(requestId, approvalLevel);
		
		purchaseDO.updateRow(purchaseRow);
		DataObject dObj=this.repository.update(purchaseDO);
		// History is written only on a status change; its current value stays null if the status
		// name did not resolve.
		if(!status.equals(statusName)){
			history.operation = "U";
			List prhistory = new ArrayList(1);
			prhistory.add(history);
			updateHistoryInformation(requestId,formObj.getApproverId(),notificationId,prhistory,reason);
		}
		return dObj;
	}
	/**
	 * Method to the changing the notification status
	 * @param enabledTemplates array
	 * @param disabledTemplates array
	 * @throws Exception 
	 */
	public void updateNotificationTemplateStatus(String[] enabledTemplates,String[] disabledTemplates)throws Exception{
		// Needs the SDAdmin role. The enable update runs before the disable update, so a type
		// listed in both arrays ends up disabled.
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			throw new Exception(new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId()).getString("sdp.purchase.po.nopermission"));
		}	
		try{
			UpdateQuery update = new UpdateQueryImpl("NotificationContent");
			update.setUpdateColumn("ISENABLED", Boolean.TRUE); 
			update.setCriteria(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"),enabledTemplates,QueryConstants.IN));
			repository.update(update);
			update = new UpdateQueryImpl("NotificationContent");
			update.setUpdateColumn("ISENABLED", Boolean.FALSE); 
			update.setCriteria(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"),disabledTemplates,QueryConstants.IN));
			repository.update(update);
		}catch(Exception e){
			// Errors are logged and not thrown, so the enable update may be saved even when the
			// disable update fails.
			logger.log(Level.INFO, "Error ignored while updating notification templates status : "+e.getMessage());
		}
	}
	
	
	/**
	 * method to add an event to the po history
	 * @param poId
	 * @param notificationId
	 * @param comments
	 * @param relativeColumn
	 * @param relColValue
	 * @param columnName
	 * @param currValue
	 * @param prevValue
	 * @param operation
	 * @throws Exception
	 */
	public void addEventToPOHistory(Long poId,Long notificationId,String comments,String relativeColumn,String relColValue,String columnName,Object currValue,Object prevValue,String operation)throws Exception {		
		// The diff is added only when the values differ, but updateHistoryInformation writes the
		// POHistory row even when the diff list is empty. The owner is the session user and the
		// time is now.
		Vector historyDiff   = new Vector();
		Long userId          = ServiceDeskUtil.getInstance().getUserId();
		Long eventOccurredTime = new Long(System.currentTimeMillis());
		addToHistoryIfApplicable(historyDiff,relativeColumn,relColValue,columnName,currValue,prevValue,operation);			
		updateHistoryInformation(poId,userId,notificationId,historyDiff,eventOccurredTime,comments);	
	}


	public void addToHistoryIfApplicable(Vector historyobjs , String relativeColumn,String relColValue , String columnName,Object currValue , Object prevValue,String operation) 
	{
		// Null and non-null values always differ, two nulls never do, and two non-null values are
		// compared as trimmed strings; for example " 5" and "5" count as equal.
		boolean hasDiff = false;
		if( (currValue == null && prevValue != null) || (currValue != null && prevValue == null) ){
			hasDiff = true;
		}
		else if(currValue != null && prevValue != null){
			if(!currValue.toString().trim().equals(prevValue.toString().trim())){
				hasDiff = true;
			}
		}
		if(hasDiff){
			POHistory history = new POHistory();
			history.relativeColumn = relativeColumn;
			history.relativeColumnValue = relColValue;
			history.columnName = columnName;
			// Blank values are stored as null, while non-blank values keep their untrimmed string.
			history.prev_value = ((prevValue!=null) && !(prevValue.toString().trim().equals("")))?prevValue.toString():null;      
			history.current_value = ((currValue!=null) && !(currValue.toString().trim().equals("")))?currValue.toString():null;   
			history.operation=operation;
			historyobjs.add(history);
		}
	}
	//Populates the POHistory and POHistoryDiff tables
	public void updateHistoryInformation(Long poID,Long modifiedBy,Long notificationID,Vector historyobjs,Long time,String reason) throws Exception
	{
		DataObject dObj=this.repository.createNewEmptyDataObject();
		Row pohistory=new Row("POHistory");
		pohistory.set("PURCHASEORDERID",poID);
		pohistory.set("OPERATIONOWNERID",modifiedBy);
		pohistory.set("OPERATIONTIME",time);
		pohistory.set("NOTIFICATIONID",notificationID);
		pohistory.set("COMMENTS",reason);
		dObj.addRow(pohistory);
		POHistory poh=null;
		if(historyobjs!=null)
		{
			int size = historyobjs.size();
			for(int i=0; i < size; i++)
			{
				poh = (POHistory)historyobjs.get(i);
				Row pohistorydiff=new Row("POHistoryDiff");
				pohistorydiff.set("HISTORYID",pohistory.get("HISTORYID"));
				pohistorydiff.set("COLUMNNAME",poh.columnName);
				pohistorydiff.set("PREV_VALUE",(poh.prev_value!=null) && !(poh.prev_value.toString().trim().equals("")) ? poh.prev_value.toString():null);
				pohistorydiff.set("CURRENT_VALUE",(poh.current_value!=null) && !(poh.current_value.toString().trim().equals("")) ?poh.current_value.toString():null);
				pohistorydiff.set("OPERATION",poh.operation);
				// The relative column and its value are set only when a relative column was given.
				if(poh.relativeColumn != null){
					pohistorydiff.set("RELATIVECOLUMN",poh.relativeColumn);
					pohistorydiff.set("RELATIVECOLUMN_VALUE",poh.relativeColumnValue);
				}
				dObj.addRow(pohistorydiff);
			}
		}
		repository.add(dObj);
		
	}
	/**
	 * Each key except "Contact" is a PR id and its value is the approver text. Every PR gets its
	 * own history record with owner 1 and an empty comment; for example {"12": "a,b"} writes one
	 * APPROVALREMINDER diff for PR 12.
	 */
	public void addApprRemindHistoryforPR(HashMap map) throws Exception {
		Iterator entries = map.entrySet().iterator();
		while (entries.hasNext()) {
		Map.Entry entry = (Map.Entry) entries.next();
		String key = entry.getKey().toString();
			if(!key.equals("Contact")) {
			String approvers = (String)entry.getValue();
			List histories = new ArrayList();
			PRHistory historyObj = new  PRHistory();
			historyObj.columnName        = "APPROVALREMINDER";
			historyObj.currentValue      = approvers;
			historyObj.operation         = "U";
			histories.add(historyObj);
			updateHistoryInformation(Long.valueOf(key),Long.valueOf("1"),null,histories,"");
			}
		}
	}
}
