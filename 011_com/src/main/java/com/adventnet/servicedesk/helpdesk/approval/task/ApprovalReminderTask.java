/*
 * Runs one scheduled approval or clarification reminder pass for one helpdesk, both chosen from
 * the schedule's name. For requests, and for approvals also purchase, change, release and custom
 * modules, it loads a DataObject of pending items and a map of pending approvers, and records both
 * with the module's mapping table in a per-module detail map. Contacts from every module are
 * merged into one set and mailed in one call; only if that mail succeeds are the reminder counters
 * and history updated for the modules that had approvers. Success or failure is written to the
 * system log, and any exception is caught and logged, never rethrown.
 */
package com.adventnet.servicedesk.helpdesk.approval.task;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ApprovalReminderUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.approval.util.ApprovalSDModuleUtil;
import com.calvodex.servicedesk.v3api.entity.SDModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalReminderTask implements Task{
    
	private static final Logger LOGGER = Logger.getLogger(ApprovalReminderTask.class.getName());
	
    public ApprovalReminderTask() {
        
    }
    
    
    public void executeTask(TaskContext context) {
    	LOGGER.log(Level.INFO,"Thread name executing task ApprovalReminder is : {0}",Thread.currentThread().getName());
        
        try {
        	
        	ApprovalReminderUtil apprRemindUtil =  ApprovalReminderUtil.getInstance();
        	
            DataObject taskDO = context.getTaskInputDO();
            // Example: a schedule named "ApprovalReminderSchedule_5" splits into
            // "ApprovalReminderSchedule" and "5", giving the Approval module and helpdesk 5; any
            // other first part gives Clarification, and parts after the second are ignored. A name
            // without "_" or with a non-numeric second part throws here and ends the run in the
            // catch block.
            Row scheduleRow = taskDO.getRow("Schedule");
            String schedule_name = scheduleRow.getString("SCHEDULE_NAME");
            String[] schedule_name_parts = schedule_name.split("_");
            
            String reminder_module = (schedule_name_parts[0].equals("ApprovalReminderSchedule")?"Approval":"Clarification");
            Long helpDeskId = Long.parseLong(schedule_name_parts[1]);
            
            LOGGER.log(Level.INFO, "Approval Reminder mails for the module::: {0}", reminder_module);
            LOGGER.log(Level.INFO, "Approval Reminder mails for the helpdesk::: {0}", helpDeskId);
            
            //Setting in MDH for marking the queries with reminder module
            MDHThreadLocal.setAdditionalInfo("reminder_module", reminder_module);
            
            //Setting in MDH for marking the queries with helpdeskId
            MDHThreadLocal.setHelpdeskId(helpDeskId);

            // These holders are reassigned per module; in the custom module loop cmDob and
            // pendingCMMap are overwritten each time, but each value is first stored in that
            // iteration's own cm_map.
            DataObject poDob = null, prDob = null, reqDob = null, changeDob = null,releaseDob = null ,cmDob = null;
            HashMap pendingReqMap = null, pendingPoMap = null, pendingChangeMap = null,pendingPrMap = null ,pendingReleaseMap = null,pendingCMMap = null;
            
            // A set, so an approver pending in several modules appears only once in the single
            // reminder mail.
            Set mailsToRemind = new HashSet();
            // Keys are "request", "purchase_order", "purchase_request", "change", "release" or a
            // custom module id as a string; each value holds reminder_do, pending_map,
            // mapping_table, the is_approver_available flag when approvers exist, and module_name
            // for custom modules only.
            HashMap<String, HashMap<String, Object>> moduleToReminderDetails = new HashMap<>();
            
            //pending requests
            reqDob = apprRemindUtil.pendingReqApprovalDo();
            pendingReqMap = apprRemindUtil.getRequestPendingApprovers(reqDob);
            HashMap<String, Object> request_map = new HashMap<>();
            request_map.put("reminder_do", reqDob);
            request_map.put("pending_map", pendingReqMap);
            request_map.put("mapping_table", "Request_ApprovalLevel");
            
            // is_approver_available is only put when the pending map has a "Contact" list, and it
            // alone decides later whether counters and history are updated for this module.
            if (pendingReqMap != null && pendingReqMap.containsKey("Contact")) {
                mailsToRemind.addAll((ArrayList) pendingReqMap.get("Contact"));
                request_map.put("is_approver_available", true);
                LOGGER.log(Level.INFO, "Approval reminder mails ::: request ::: {0}", pendingReqMap.keySet());
                
            }
            String request = "request";
            // The request entry is always added, whether the reminder is for approvals or
            // clarifications.
            moduleToReminderDetails.put(request, request_map);
            
            //Purchase, change, release and custom modules are reminded only for Approval reminders
            if (!(reminder_module.equals("Clarification"))) {
                //pending purchase approvals
                if (ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
                    poDob = apprRemindUtil.pendingPOApprovalDo();
                    pendingPoMap = apprRemindUtil.getPOPendingApprovers(poDob);
                    HashMap<String, Object> po_map = new HashMap<>();
                    po_map.put("reminder_do", poDob);
                    po_map.put("pending_map", pendingPoMap);
                    po_map.put("mapping_table", "Purchase_ApprovalLevel");
                    
                    if (pendingPoMap != null && pendingPoMap.containsKey("Contact")) {
                        mailsToRemind.addAll((ArrayList) pendingPoMap.get("Contact"));
                        po_map.put("is_approver_available", true);
                        LOGGER.log(Level.INFO, "Approval reminder mails ::: purchase_order ::: {0}", pendingPoMap.keySet());
                    }

                    moduleToReminderDetails.put("purchase_order", po_map);
                    
                    prDob = apprRemindUtil.pendingPRApprovalDo();
                    pendingPrMap = apprRemindUtil.getPRPendingApprovers(prDob);
                    HashMap<String, Object> pr_map = new HashMap<>();
                    pr_map.put("reminder_do", prDob);
                    pr_map.put("pending_map", pendingPrMap);
                    pr_map.put("mapping_table", "PR_ApprovalLevel");
                    
                    if (pendingPrMap != null && pendingPrMap.containsKey("Contact")) {
                        mailsToRemind.addAll((ArrayList) pendingPrMap.get("Contact"));
                        pr_map.put("is_approver_available", true);
                        LOGGER.log(Level.INFO, "Approval reminder mails ::: purchase_request ::: {0}", pendingPrMap.keySet());
                    }

                    moduleToReminderDetails.put("purchase_request", pr_map);
                }

                //pending change approvals
                if (ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")) {
                    changeDob = apprRemindUtil.pendingChangeApprovalDo();
                    pendingChangeMap = apprRemindUtil.getChangePendingApprover(changeDob);
                    HashMap<String, Object> change_map = new HashMap<>();
                    change_map.put("reminder_do", changeDob);
                    change_map.put("pending_map", pendingChangeMap);
                    change_map.put("mapping_table", "Change_ApprovalLevel");

                    if (pendingChangeMap != null && pendingChangeMap.containsKey("Contact")) {
                        mailsToRemind.addAll((ArrayList) pendingChangeMap.get("Contact"));
                        change_map.put("is_approver_available", true);
                        LOGGER.log(Level.INFO, "Approval reminder mails ::: change ::: {0}", pendingChangeMap.keySet());
                    }

                    moduleToReminderDetails.put("change", change_map);

                }
                // pending release approvals	
				if (ServiceDeskUtil.getInstance().isModuleEnabled(ServiceDeskUtil.RELEASE_MODULE)) {
					
					releaseDob = apprRemindUtil.pendingReleaseApprovalDo();
					pendingReleaseMap = apprRemindUtil.getReleasePendingApprover(releaseDob);
					HashMap<String, Object> release_map = new HashMap<>();
					release_map.put("reminder_do", releaseDob);
					release_map.put("pending_map", pendingReleaseMap);
					release_map.put("mapping_table", "ReleaseApprovalLevel");

					if (pendingReleaseMap != null && pendingReleaseMap.containsKey("Contact")) {
						mailsToRemind.addAll((ArrayList) pendingReleaseMap.get("Contact"));
						release_map.put("is_approver_available", true);
						LOGGER.log(Level.INFO, "Approval reminder mails ::: release ::: {0}", pendingReleaseMap.keySet());
					}

					moduleToReminderDetails.put("release", release_map);

				}
                
                //pending for approvals in custom modules
                List cm_modules = ApprovalSDModuleUtil.getModulesWithApprovals();
                if (cm_modules.size() > 0) {
                    Iterator it = cm_modules.iterator();

                    while (it.hasNext()) {

                        SDModule cm_module = (SDModule) it.next();
                        // Custom modules of another helpdesk, inactive ones and drafts get no
                        // entry and add no contacts.
                        if (!cm_module.getHelpdeskId().equals(helpDeskId) || !cm_module.isActive() || cm_module.isDraft()) {
                            continue;
                        }
                        Long cm_module_id = cm_module.getId();
                        String mappingTable = ApprovalSDModuleUtil.getApprovalMappingTable(cm_module_id);
                        cmDob = apprRemindUtil.pendingCMApprovalDo(cm_module);
                        pendingCMMap = apprRemindUtil.getCMPendingApprover(cmDob,cm_module_id);
                        HashMap<String, Object> cm_map = new HashMap<>();
                        cm_map.put("reminder_do", cmDob);
                        cm_map.put("pending_map", pendingCMMap);
                        cm_map.put("mapping_table", mappingTable);
                        cm_map.put("module_name", cm_module.getName());

                        if (pendingCMMap != null && pendingCMMap.containsKey("Contact")) {
                            mailsToRemind.addAll((ArrayList) pendingCMMap.get("Contact"));
                            cm_map.put("is_approver_available", true);
                            LOGGER.log(Level.INFO, "Approval reminder mails ::: {0} ::: {1}", new Object[] {cm_module.getName(), pendingCMMap.keySet()});
                        }

                        // Keying by module id keeps two custom modules with the same name as
                        // separate entries.
                        moduleToReminderDetails.put(cm_module_id.toString(), cm_map);

                    }
                }
                
            }

            // With no contact in any module, no mail is sent and no counter or history changes.
            if (!mailsToRemind.isEmpty()) {
                boolean isApprovalRemMailSent = apprRemindUtil.sendReminderMail(new ArrayList(mailsToRemind));
                // A failed send leaves every counter and history untouched, so the same items
                // remain pending for the next run.
                if (isApprovalRemMailSent) {
                    Iterator it = moduleToReminderDetails.keySet().iterator();
                    while (it.hasNext()) {
                        String module = (String) it.next();
                        HashMap<String, Object> module_map = moduleToReminderDetails.get(module);
                        if (module_map.containsKey("is_approver_available")) {
                            // Custom modules pass their name to the counter update but their id
                            // key to the history; for example a module with id 42 named Assets
                            // updates the counter for "Assets" and adds history under "42".
                            apprRemindUtil.updateApprovalReminderCounter(module_map.containsKey("module_name") ? (String) module_map.get("module_name") : module, (DataObject) module_map.get("reminder_do"), (String) module_map.get("mapping_table"));
                            apprRemindUtil.addHistoryForModule(module, (HashMap) module_map.get("pending_map"));
                        }
                    }
                }

            }
            
            // Only the exact value "Approval" gets the approval label; Clarification runs are
            // logged under their own label.
            if ("Approval".equals(reminder_module)) {
                ServiceDeskUtil.getInstance().populateSystemLog("Approval Reminder", "Schedule", "Approval Reminder Schedule Completed successfully for Portal id: " +helpDeskId, "INFO", 2, 4);
            }
            else {
                ServiceDeskUtil.getInstance().populateSystemLog("Approval Clarification Reminder", "Schedule", "Approval Clarification Reminder Schedule Completed successfully for Portal id: " +helpDeskId, "INFO", 2, 4);
            }

        } 	
        catch (Exception e) { 
            // Any exception, including a failed split or parse of the schedule name, skips every
            // later step and is reported here.
            LOGGER.log(Level.SEVERE,"Exception executing task ApprovalReminder",e);
            // The system log write has its own try so a failure while logging the error is only
            // logged and never leaves executeTask.
            try{
                    ServiceDeskUtil.getInstance().populateSystemLog("Approval Reminder", "Schedule", "Error while sending reminder for Pending Approvals" +e, "ERROR", 1, 4);
            }
            catch(Exception e1){
                    LOGGER.log(Level.SEVERE,"Exception while populating system log for approval reminder",e1);
            }
        }   	
        
    }

    /**
     * Only logs; nothing here interrupts an executeTask already running.
     */
    public void stopTask() {
        LOGGER.log(Level.INFO, "ApprovalReminder ---> stopTask() called ... ");
    }
}
