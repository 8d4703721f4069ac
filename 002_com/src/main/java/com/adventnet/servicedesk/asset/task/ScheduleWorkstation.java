/*
 * Schedules a rescan of each workstation row read from the SystemInfo table, queuing one
 * ScanWorkstation workflow per row in a new transaction, with all of them sharing one audit token.
 * When any asset notification is enabled, the last row's message is flagged so that its scan sends
 * the notifications. This task then blocks until that scan removes the token.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleWorkstation implements  Task {
    
    private Logger logger = Logger.getLogger(ScheduleWorkstation.class.getName());

   /**
    * Method called by framework to execute Task
    */
    public void executeTask(TaskContext context) {

        logger.log(Level.INFO, "Schedule workstation task called. Going to scan workstations.");

        try {
            scanWorkstation();
        }
        catch (Exception e) {
            // Failures, including an interrupted wait, are logged at INFO level only, and the task
            // still logs completion.
            logger.log(Level.INFO, "Exception while scanning workstations.", e);
        }
        logger.log(Level.INFO, "Schedule workstation completed.");
    }

    private void scanWorkstation() throws Exception {
        logger.log(Level.INFO, "Going to re-scan all workstations in the system.");
        String tableName = "SystemInfo";
        Criteria c = null;
        // A null Criteria is passed, so no filter is applied to the SystemInfo read.
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(tableName, c);
        Iterator iterator = dObject.getRows(tableName);
        boolean isSwComplianceNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_SW_Under_Compliance");
        boolean isAuditChangesNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Audit_Changes");
        boolean isProhibitedSwNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Prohibited_Software");
        boolean isNotify = (isSwComplianceNotify || isAuditChangesNotify || isProhibitedSwNotify);
        AssetNotificationUtil anuObj =  AssetNotificationUtil.getInstance();
        Long curTime = new Long(System.currentTimeMillis());
        String timeStamp=curTime+"";
	// The token is the current time in milliseconds behind a fixed prefix, e.g. 12345 gives
	// "SCHEDULE_SCAN_12345"; two runs in the same millisecond would get the same token.
	String auditToken = "SCHEDULE_SCAN_"+timeStamp.trim();
        boolean lastQueued = false;
        while(iterator.hasNext()){
            Row row  = (Row)iterator.next();
            Long wsId = (Long)row.get("WORKSTATIONID");
            logger.log(Level.INFO, "Going to schedule scan for workstation {0}.", row);
            try {
                // Each workstation gets its own message and result listener, so object stores are
                // not shared between queued scans.
                final WorkFlowResultListener wfl = new ScanWorkstationListener();
                final WorkFlowMessage wfm = new WorkFlowMessage();
                ObjectStore os = wfm.getObjectStore();
                if(os == null) {
                    os = new ObjectStore();
                    wfm.setObjectStore(os);
                }
                os.addObject("WORKSTATIONID", wsId);
		os.addObject("AUDIT_TOKEN", auditToken);
                // The iterator has already moved past this row, so hasNext being false marks the
                // last row; the flag is set only when some notification is enabled.
                if(!iterator.hasNext() && isNotify){
                    os.addObject("LAST_WS_TO_SCAN", "true");
                }
                WorkEngine we = ResourcesUtil.getInstance().getWorkEngine("Asset");
                we.initWorkFlowMessage("ScanWorkstation", wfm);
                we.executeWorkFlowInNewTransaction(wfm, wfl);
                // Set only if the flagged workflow was queued without an exception, since
                // otherwise nothing would remove the token and the wait below would not end. It
                // also stays false for an empty table.
                if(!iterator.hasNext() && isNotify){
                    lastQueued = true;
                }
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while invoking scanning workstation during scheduled scan.", e);
            }
        }
        // Polls once a second with no timeout; when the flagged scan was queued, the task returns
        // only after getAuditList returns null for this token.
        if(isNotify && lastQueued){
	java.util.ArrayList auditList = null;
	 boolean wait = true;
	 // Wait until the audit token has been cleared after the last scan sends its notifications.
	 while(wait){
	    auditList = anuObj.getAuditList(auditToken);
	    if(auditList == null){
		wait = false;
	    }
	    // The sleep runs even after the token is found cleared, so the wait takes at least one
	    // second.
	    java.lang.Thread.sleep(1000);
	}
        }
    }

    /**
     * Mehod called by framework to stop the running task.
     * Will be called when there is a shut down. Returns without any action.
     */
    public void stopTask() {
        return;
    }
}
