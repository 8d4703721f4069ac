/*
 * Runs a scheduled full Active Directory user sync through the task engine. If ADUtil accepts the
 * predefined password, it flags this task as in progress in the AD import list and syncs the
 * organizational units of all domains. It then starts a full domain sync, waits for it to complete
 * and clears the flag in a finally block. Otherwise it logs a system error and a
 * password-policy-mismatch notification.
 */
package com.calvodex.servicedesk.setup.task;

import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.ads.fw.adsync.ADSyncUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ADFullUserSyncTask implements Task {

	     Logger logger = Logger.getLogger(ADFullUserSyncTask.class.getName());
 
	     public void executeTask(TaskContext taskcontext) {
	    	 logger.log(Level.INFO, "Full Sync::: ADFullUserSyncTask start..");
	       
	    	 try {
	    		 	if(ADUtil.getInstance().validPredefinedPassword()) {
	    		 		try {
	    		 			ADUtil.updateProgressToCurrentADImportList("ADFullUserSyncTask", true);
	    		 			try {
	    		 				// A failure while syncing organizational units is logged and
	    		 				// swallowed, so the user sync below still runs.
	    		 				ADUtil.getInstance().syncOUsOfAllDomains();
	    		 			} catch(Exception ex) {
	    		 				logger.log(Level.SEVERE, "Exception while syncing ous");
	    		 				ex.printStackTrace();
	    		 			}
	    		 			ADSyncUtil.synchronizeDomains(true);
	    		 			ADSyncUtil.waitForFullSyncCompletion();
	    		 		}finally {
	    		 			// Runs even if the sync or the wait throws.
	    		 			ADUtil.updateProgressToCurrentADImportList("ADFullUserSyncTask", false);
	    		 		}
	    				
	    		 	} else {
	    		 		Long errorLogId = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "Active Directory", "Full AD Sync not initiated as the Predefined Password configured for user import mismatches Password Policy Configuration under Security Settings. ", "", 1, 4);
						ADUtil.getInstance().updateUserOpNotify(errorLogId, 0l, "pwd-policy-mismatch", 0);
	    		 	}
	    		 	
	            } catch (Exception ex) {
	        		ex.printStackTrace();
	        }
	    	 logger.log(Level.INFO, "Full Sync::: ADFullUserSyncTask end..");
	        
		}
	    public void stopTask() {
	    	
	    }
}
