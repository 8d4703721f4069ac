/*
 * Runs a scheduled delta Active Directory user sync through the task engine. When ADUtil accepts
 * the predefined password, it marks the delta schedule as in progress in the AD import list. It
 * then checks whether the full sync schedule is running, and only if it is not, it starts a
 * non-full domain sync and blocks until that sync finishes. The progress flag is cleared in a
 * finally block. When the password check fails, it writes a system error log and a
 * password-policy-mismatch notification instead of syncing.
 */
package com.calvodex.servicedesk.setup.task;

import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.ads.fw.adsync.ADSyncUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ADDeltaUserSyncTask implements Task {

	     Logger logger = Logger.getLogger(ADDeltaUserSyncTask.class.getName());
	     public void executeTask(TaskContext taskcontext) {
	    	 logger.log(Level.INFO, "Delta Sync::: ADDeltaUserSyncSchedule start..");
	        
	    	 try {
	    		 	if(ADUtil.getInstance().validPredefinedPassword()) {
	    		 		try {
	    		 			ADUtil.updateProgressToCurrentADImportList("ADDeltaUserSyncSchedule", true);
		    		 		// Starts as true, so if the running check throws, the full sync counts
		    		 		// as running and the delta sync is skipped.
		    		 		boolean isScheduleRunning = true;
			    			try {
			    				isScheduleRunning = ADUtil.getInstance().isScheduleRunning("ADFullUserSyncSchedule", "ADFullUserSyncTemplate");
			    			} catch(Exception ex) {
			    				ex.printStackTrace();
			    			}
			    			if(!isScheduleRunning) {
			    				logger.log(Level.INFO, "Delta Sync::: Full sync schedule not running, hence continuing with delta sync.");
			    				ADSyncUtil.synchronizeDomains(false);
				    			ADSyncUtil.waitForDeltaSyncCompletion();
			    			} else {
			    				logger.log(Level.INFO, "Delta Sync::: Full sync schedule is running, hence delta sync is skipped");
			    			}
	    		 		}finally {
	    		 			ADUtil.updateProgressToCurrentADImportList("ADDeltaUserSyncSchedule", false);
	    		 		}
	    		 	} else {
	    		 		Long errorLogId = ErrorLogUtil.getInstance().populateCommonSystemLogRetID("Admin", "Active Directory", "Delta AD Sync not initiated as the Predefined Password configured for user import mismatches Password Policy Configuration under Security Settings. ", "", 1, 4);
						ADUtil.getInstance().updateUserOpNotify(errorLogId, 0l, "pwd-policy-mismatch", 0);
	    		 	}
	            } catch (Exception ex) {
	        		// Any exception, including one from the password check or the error logging,
	        		// is only printed, so the end log line is still written.
	        		ex.printStackTrace();
	        }
	    	 logger.log(Level.INFO, "Delta Sync::: ADDeltaUserSyncSchedule end..");
	   
		}
	    public void stopTask() {
	    	
	    }
}
