/*
 * Runs one scheduled inventory scan of a single workstation, reading its id, name, audit token and
 * last-workstation flag from the task context's object store. The scan runs with any current
 * transaction suspended and with the thread name tagged, and the finally block restores both. A
 * scan failure is written to the error log, while a workstation excluded from scanning gets its
 * own log row instead. When the flag marks the last workstation of the batch, the enabled asset
 * notifications are sent for the audit token and the token is then removed.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

public class ScanWorkstation implements Task {

    private Logger logger = Logger.getLogger(ScanWorkstation.class.getName());

    /**
     * Entry point for the task engine; any exception from the scan is logged here, so none reaches
     * the engine.
     */
    @Override
    public void executeTask(TaskContext context) {
        try {
            scanWorkstation(context);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while scanning workstation.", e);
        }
    }

    @Override
    public void stopTask() {
    }

    private void scanWorkstation(TaskContext context) throws Exception {
        logger.log(Level.INFO, "Schedule workstation task called. Going to scan workstations.");

        Transaction txn1 = null;
        String threadName = Thread.currentThread().getName();
        try {
            // Suspending detaches any transaction bound to this thread for the duration of the
            // scan; the outer finally block resumes it.
            txn1 = DataAccess.getTransactionManager().suspend();

            logger.log(Level.INFO, "Executing DiscoverNode in thread : {0}", threadName);
            // The tag is appended only when absent, so a name that already carries it is not
            // tagged twice; the name saved above is restored at the end.
            if (threadName.indexOf("ScanWorkstation") < 0) {
                Thread.currentThread().setName(threadName + ":ScanWorkstation");
            }

            Long wsId = (Long) context.getObjectStore().getObject("WORKSTATIONID");
            String wsName = (String) context.getObjectStore().getObject("WORKSTATIONNAME");
            String auditToken = (String) context.getObjectStore().getObject("AUDIT_TOKEN");
            // The flag is compared with the string "true"; null or any other value means more
            // workstations follow in this batch.
            String isLastWs = (String) context.getObjectStore().getObject("LAST_WS_TO_SCAN");

            try {
                // With no id nothing is scanned, but the notification step below still runs if
                // this is the last workstation.
                if (wsId != null) {
                    logger.log(Level.INFO, "Going to invoke scan workstation for id : {0}", wsId);

                    AssetUtil.getInstance().scanWorkstation(wsId, auditToken);

                    logger.log(Level.INFO, "Scan for the workstation with id : {0} completed.", wsId);
                } else {
                    logger.log(Level.SEVERE, "Workstation identifier is missing for scanning.");
                }
            } catch (ServiceDeskException se) {
                // The numeric error code is mapped to its symbolic name so the excluded-device
                // case can be told apart from real failures.
                String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(se.getErrorCode()));
                if (!errorString.equals("ER_WS_EXCLUDED")) {
                    se.printStackTrace();
                    addErrorLog(se, wsId, wsName);
                    // The rethrow reaches the outer catch and skips the notification step below,
                    // so it is made only when this was not the last workstation.
                    if (!"true".equals(isLastWs)) {
                        throw se;
                    }
                } else {
                    // An excluded workstation is not treated as an error: only a descriptive row
                    // naming the device is stored, and nothing is rethrown.
                    DataObject errorLog = null;
                    errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow("Device excluded during schedule scan:" + wsName, "Inventory", "-"));
                    ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
                }
            } catch (DataAccessException dae) {
                dae.printStackTrace();
                addErrorLog(dae, wsId, wsName);
            } catch (Exception e) {
                e.printStackTrace();
                addErrorLog(e, wsId, wsName);
            }

            try {
                // Notifications go out once per batch, from the task that scans the last
                // workstation; each of the three kinds is sent only when its setting is enabled.
                if (isLastWs != null && "true".equals(isLastWs)) {
                    boolean isSwComplianceNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_SW_Under_Compliance");
                    boolean isAuditChangesNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Audit_Changes");
                    boolean isProhibitedSwNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Prohibited_Software");
                    AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
                    if (isProhibitedSwNotify) {
                        anuObj.notifyProhibitedSoftware(auditToken);
                    }
                    if (isSwComplianceNotify) {
                        anuObj.notifyUnderCompliantSoftware(auditToken);
                    }
                    if (isAuditChangesNotify) {
                        anuObj.notifyAuditChanges(auditToken);
                    }
                }
            } catch (Exception ne) {
                String message = "Workstations successfully scanned. But problem while sending Notifications";
                logger.log(Level.SEVERE, message, ne);
            } finally {
                // The token is removed even when a notification above threw.
                if ("true".equals(isLastWs)) {
                    AssetNotificationUtil.getInstance().removeAuditToken(auditToken);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (txn1 != null) {
                    DataAccess.getTransactionManager().resume(txn1);
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception while resume transaction");
                e.printStackTrace();
            }
            // Restores the exact name saved at entry, which drops the tag added above.
            Thread.currentThread().setName(threadName);
        }
    }

    /**
     * Builds one error-log message naming the workstation, appends the cached text for the
     * exception's error code when one exists, and stores it as an Inventory error row. Only
     * DataAccessException and ServiceDeskException supply a code; any other exception keeps 0.
     */
    private void addErrorLog(Exception e, Long wsId, String wsName) throws Exception {
        int errorcode = 0;
        if (e instanceof DataAccessException) {
            DataAccessException dae = (DataAccessException) e;
            errorcode = dae.getErrorCode();
        }
        if (e instanceof ServiceDeskException) {
            ServiceDeskException se = (ServiceDeskException) e;
            errorcode = se.getErrorCode();
        }
        Hashtable errcode_errmsg = null;

        List tableNames = new ArrayList(1);
        tableNames.add("AdventNetErrorCode");
        String exceptionStr = "Exception on scanning workstation : ";

        // With name "pc1" and id 5 the message reads "Exception on scanning workstation : pc1
        // (workstation id : 5)"; without a name, only the id is given.
        if (wsName != null) {
            exceptionStr = exceptionStr + wsName + " (workstation id : " + wsId + ")";
        } else {

            exceptionStr = exceptionStr + " workstation id : " + wsId + "";
        }
        logger.log(Level.SEVERE, exceptionStr, e);
        // The code-to-message table is cached under ERRCODE_ERRMSG for the AdventNetErrorCode
        // table; if it is absent or empty it is loaded into the cache and read once more.
        errcode_errmsg = (Hashtable) CacheManager.getCacheRepository().getFromCache("ERRCODE_ERRMSG", tableNames, true);
        if ((errcode_errmsg == null) || (errcode_errmsg.isEmpty())) {
            AssetUtil.getInstance().addErrorCodeToCache();
            errcode_errmsg = (Hashtable) CacheManager.getCacheRepository().getFromCache("ERRCODE_ERRMSG", tableNames, true);
        }
        // Keys are codes in string form, so code 12 is looked up as "12"; a missing entry leaves
        // the message without extra text.
        String errmsg = (String) errcode_errmsg.get(errorcode + "");
        if (errmsg != null) {
            exceptionStr = exceptionStr + errmsg;
        }
        AssetUtil.getInstance().addErrorLog(AssetUtil.getInstance().getErrorRow(exceptionStr, "Inventory", "-"));
    }

    /**
     * Records an audit entry for the workstation; a failure is logged and swallowed, so an audit
     * problem does not reach the caller.
     */
    private void addAudit(Long wsId, String status, String comments, int errorCode) {
        try {
            AssetUtil.getInstance().addAudit(wsId, status, comments, errorCode);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding workstation audit.", e);
        }
    }
}
