/*
 * Scheduled task that gathers the contacts still owing an approval and sends them one combined
 * reminder mail. Requests are always checked; purchase orders, purchase requests and changes are
 * checked only when their module is enabled. Each module's pending-approval data object is turned
 * into a map whose "Contact" entry lists addresses, and these lists are merged into one set so a
 * person pending in several modules is mailed once. Reminder counts and history are written only
 * after the mail reports success, and only for modules that contributed contacts. Any exception
 * ends the run with an error entry in the system log in place of the success entry.
 */
package com.adventnet.servicedesk.helpdesk.approval.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.servicedesk.purchase.core.PurchaseFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * All working state lives in local variables of executeTask, so each scheduled run starts fresh.
 */
public class ApprovalReminderTask implements Task {

	private static Logger logger = Logger.getLogger(ApprovalReminderTask.class.getName());
	
	/*-------------------------------CONSTRUCTOR------------------------------*/

	public ApprovalReminderTask() {
		
	}

	@Override
	public void executeTask(TaskContext tContext) {
		logger.log(Level.INFO,"Thread name is : {0}", Thread.currentThread().getName());
		DataObject poDob = null;
		DataObject reqDob = null;
		DataObject changeDob = null;
		HashMap pendingReqMap = null;
		HashMap pendingPoMap = null;
		HashMap pendingChangeMap = null;
		HashMap pendingPrMap = null;
		// A set, so an address listed by more than one module is reminded only once.
		Set mailsToRemind = new HashSet();
		// These flags record which modules supplied contacts, so the bookkeeping after a
		// successful mail touches only those modules.
		boolean isPoApprover = false;
		boolean isChangeApprover = false;
		boolean isRequestApprover = false;
		boolean isPrApprover = false;
		boolean isApprovalRemMailSent = false;
		try {
			logger.log(Level.INFO, "executing task ApprovalReminder : ");
			
			reqDob = ApprovalReminderUtil.getInstance().pendingReqApprovalDo();
			pendingReqMap = ApprovalReminderUtil.getInstance().getRequestPendingApprovers(reqDob);
			if(pendingReqMap != null && pendingReqMap.containsKey("Contact")) {
				mailsToRemind.addAll((ArrayList) pendingReqMap.get("Contact"));
				isRequestApprover = true;
			}
			if(ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
				poDob = ApprovalReminderUtil.getInstance().pendingPoApprovalDo();
				pendingPoMap = ApprovalReminderUtil.getInstance().getPurchasePendingApprovers(poDob,
						"PurchaseOrder");
				if(pendingPoMap != null && pendingPoMap.containsKey("Contact")) {
					mailsToRemind.addAll((ArrayList) pendingPoMap.get("Contact"));
					isPoApprover = true;
				}
				// Purchase requests are read from the same poDob as purchase orders, with a
				// different type string; they get their own history writer below but share one
				// count update.
				pendingPrMap = ApprovalReminderUtil.getInstance().getPurchasePendingApprovers(poDob,
						"purchaserequest");
				if(pendingPrMap != null && pendingPrMap.containsKey("Contact")) {
					mailsToRemind.addAll((ArrayList) pendingPrMap.get("Contact"));
					isPrApprover = true;
				}
			}
			if(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
				changeDob = ApprovalReminderUtil.getInstance().pendingChangeApprovalDo();
				pendingChangeMap = ApprovalReminderUtil.getInstance().getChangePendingApprover(changeDob);
				if(pendingChangeMap != null && pendingChangeMap.containsKey("Contact")) {
					mailsToRemind.addAll((ArrayList) pendingChangeMap.get("Contact"));
					isChangeApprover = true;
				}
			}
			// With no contacts nothing is sent and no counts or history change, yet the success
			// entry below is still logged.
			if(!mailsToRemind.isEmpty()) {
				isApprovalRemMailSent = ApprovalReminderUtil.getInstance().sendReminderMail(new ArrayList(mailsToRemind));
				// A false result from sendReminderMail skips every count and history update, so
				// nothing records a reminder that was not sent.
				if(isApprovalRemMailSent) {
					if(isRequestApprover) {
						ApprovalReminderUtil.getInstance().updateReqReminderCount(reqDob);
						ApprovalReminderUtil.getInstance().addHistoryForRequest(pendingReqMap);
					}
					if(isChangeApprover) {
						ApprovalReminderUtil.getInstance().updateChangeReminderCount(changeDob);
						ApprovalReminderUtil.getInstance().addHistoryForChange(pendingChangeMap);
					}
					if(isPoApprover) {
						 POUtil.getInstance().addApprRemindHistory(pendingPoMap);		
					} 
					if(isPrApprover) {
						new PurchaseFactory("PurchaseRequest").addApprRemindHistoryforPR(pendingPrMap);		
					}
										
					// Runs once even when both purchase orders and purchase requests had pending
					// approvers, since both were read from poDob.
					if(isPoApprover || isPrApprover) {
						ApprovalReminderUtil.getInstance().updatePOReminderCount(poDob);
					}		
				}		
			}
			// Reached only if nothing above threw.
			ServiceDeskUtil.getInstance().populateSystemLog( "Approval Reminder", 
         		   "Schedule", "Approval Reminder Schedule Completed successfully", "INFO", 2, 
         		   4);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception executing task ApprovalReminder", e);
			// Nested try so a failure while logging the error is only printed and never escapes
			// executeTask.
			try {
				ServiceDeskUtil.getInstance().populateSystemLog( "Approval Reminder", 
	         		   "Schedule", "Error while sending reminder for Pending Approvsals"+e, "ERROR", 1, 
	         		   4);
			}
			catch (Exception e1) {
				e1.printStackTrace();
			}
		}		
	}

	 
	 @Override
	 public void stopTask() {
	 logger.log(Level.INFO,"ApprovalReminder ---> stopTask() called ... ");
	 }


}
