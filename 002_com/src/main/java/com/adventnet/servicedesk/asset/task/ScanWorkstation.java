/*
 * Runs the inventory scan of one workstation as a workflow task, reading the workstation id, an
 * audit token and a last-workstation flag from the task's object store. The scan itself is
 * delegated to AssetUtil. When the flag is "true", the enabled asset notifications are sent for
 * the token and the token is then removed, which releases ScheduleWorkstation's wait. Scan
 * failures are not rethrown: they are recorded as a FAILED audit and, for the two
 * persistence-related exception types, also as an error log entry.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScanWorkstation implements  Task {
    
    private Logger logger = Logger.getLogger(ScanWorkstation.class.getName());

   /**
    * Method called by framework to execute Task
    */
    public void executeTask(TaskContext context) {
        // Any exception escaping scanWorkstation ends here and is only logged, including one
        // thrown while removing the audit token in its finally block.
        try {
            scanWorkstation(context);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while scanning workstation.", e);
        }
    }

    private void scanWorkstation(TaskContext context) throws Exception {

        logger.log(Level.INFO, "Schedule workstation task called. Going to scan workstations.");

        // Declared outside the try so the catch and finally blocks can still use whatever was read
        // before a failure; wsId may be null there.
        Long wsId = null;
        String auditToken = null;
        String isLastWs = null;
        try {

            wsId = (Long)(Long)context.getObjectStore().getObject("WORKSTATIONID");
            auditToken = (String)(String)context.getObjectStore().getObject("AUDIT_TOKEN");
            isLastWs = (String)(String)context.getObjectStore().getObject("LAST_WS_TO_SCAN");
            // Without an id no scan is attempted, yet the notification step below still runs.
            if(wsId != null) {
                logger.log(Level.INFO, "Going to invoke scan workstation for id : {0}", wsId);
                AssetUtil.getInstance().scanWorkstation(wsId, auditToken);
                logger.log(Level.INFO, "Scan for the workstation with id : {0} completed.", wsId);
            }
            else {
                logger.log(Level.SEVERE, "Workstation identifier is missing for scanning.");
            }
            // Notifications have their own try, so their failure is logged as a notification
            // problem and is not treated as a failed scan.
            try {
                // Only the workstation that ScheduleWorkstation flagged as last in its batch sends
                // notifications, and each kind is sent only if it is enabled in the asset
                // notification settings.
                if(isLastWs != null && "true".equals(isLastWs)){
                    boolean isSwComplianceNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_SW_Under_Compliance");
                    boolean isAuditChangesNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Audit_Changes");
                    boolean isProhibitedSwNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Prohibited_Software");
                    AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
                    if(isProhibitedSwNotify){
                    anuObj.notifyProhibitedSoftware(auditToken);
                    }
                    if(isSwComplianceNotify){
                        anuObj.notifyUnderCompliantSoftware(auditToken);
                      }
                    if(isAuditChangesNotify){
                       anuObj.notifyAuditChanges(auditToken);
                      }
                
              }
              }
                catch(Exception ne){
                    String message = "Workstations successfully scanned. But problem while sending Notifications";
                    logger.log(Level.SEVERE,message,ne);
                    }
                
        }
        catch(com.adventnet.servicedesk.ServiceDeskException se) {
            // Builds the log text from the workstation name when one is found, e.g. "Exception on
            // scanning workstation : PC1 (workstation id : 5)", and otherwise from the id alone.
            String name = AssetUtil.getInstance().getWorkstationName(wsId);
            String exceptionStr = "Exception on scanning workstation : ";
            if(name != null) {
                exceptionStr = exceptionStr + name + " (workstation id : "+ wsId +")";
            }
            else {
                    exceptionStr = exceptionStr +" workstation id : "+ wsId + "";
            }
            logger.log(Level.SEVERE, exceptionStr, se);
            // The error code is looked up as an error row. Only when that row exists is its
            // message appended and a FAILED audit written, but the error log entry is added either
            // way.
            com.adventnet.persistence.Row tempRow = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getErrorRow(se.getErrorCode());
            if(tempRow != null) {
                exceptionStr = exceptionStr + (String)tempRow.get("ERRORMESSAGE");
                String auditStatus = "FAILED";
                addAudit(wsId, auditStatus, (String)tempRow.get("ERRORMESSAGE"), se.getErrorCode());
            }
            AssetUtil.getInstance().addErrorLog(AssetUtil.getInstance().getErrorRow(exceptionStr,"Inventory","-"));
        }catch(com.adventnet.persistence.DataAccessException dae) {
            String name = AssetUtil.getInstance().getWorkstationName(wsId);
            String exceptionStr = "Exception on scanning workstation : ";
            if(name != null) {
                exceptionStr = exceptionStr + name + " (workstation id : "+ wsId +")";
            }
            else {
                    exceptionStr = exceptionStr +" workstation id : "+ wsId + "";
            }
            logger.log(Level.SEVERE, exceptionStr, dae);
            com.adventnet.persistence.Row tempRow = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getErrorRow(dae.getErrorCode());
            if(tempRow != null) {
                exceptionStr = exceptionStr + (String)tempRow.get("ERRORMESSAGE");
                String auditStatus = "FAILED";
                addAudit(wsId, auditStatus, (String)tempRow.get("ERRORMESSAGE"), dae.getErrorCode());
            }
            AssetUtil.getInstance().addErrorLog(AssetUtil.getInstance().getErrorRow(exceptionStr,"Inventory","-"));
        }
        catch (Exception e) {
            String exceptionStr = "Exception on scanning workstation with id "+ wsId;
            logger.log(Level.SEVERE, exceptionStr, e);
            String auditStatus = "FAILED";
            addAudit(wsId, auditStatus, "Workstation audit failed on application error.  Could not identify the cause.", 0);
            }
        finally {
            // ScheduleWorkstation keeps waiting until this token is cleared, so it is cleared
            // whether or not the scan and the notifications succeeded.
            if("true".equals(isLastWs)) {
                AssetNotificationUtil.getInstance().removeAuditToken(auditToken);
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

    
    /**
     * Wraps the audit write so that a failure there is logged and does not hide the scan error
     * being recorded.
     */
    private void addAudit(Long wsId, String status, String comments, int errorCode) {
        try {
            AssetUtil.getInstance().addAudit(wsId,status,comments,errorCode);
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding workstation audit.", e);
        }
    }
}
