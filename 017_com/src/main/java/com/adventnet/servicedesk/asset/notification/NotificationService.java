/*
 * Listens on the persistence message topic and reacts to each committed change set. A data object
 * that names tables is handled as an add or update. One that names none is walked row by row for
 * delete operations. Each change can feed compliance recalculation, sync recording, search
 * indexing, request rule resets, list-view cache updates and timer updates. The code also tracks
 * whether the guest and administrator accounts still use their own login name as password, keeping
 * the flag both in static fields and in global config. The constructor looks up persistence and
 * hands it to the util singleton; start then reads the compliance switch and subscribes. The inner
 * Synchronizer lets one transaction at a time run the compliance update before commit, using the
 * shared tempList and the completion flag.
 */
package com.adventnet.servicedesk.asset.notification;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;
import com.calvodex.zrmeinteg.recorder.DataRecorder;
import com.calvodex.zrmeinteg.sync.SyncOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.transaction.Synchronization;

public class NotificationService implements NotificationServiceMBean, MessageListener
{
    private Logger logger = Logger.getLogger(NotificationService.class.getName());
    /**
     * Threads whose name contains this text anywhere are treated as scan threads; onMessage passes
     * that fact on to the compliance update.
     */
    private String threadName = "WorkerThread-Asset"; // No I18N
    private Persistence proxy = null;
    private NotificationServiceUtil utilObj = null;
    /**
     * Stays true until start replaces it with the stored compliance setting; onMessage and the
     * delete path both check it before calling updateModifiedDetails.
     */
    private boolean isComplianceCalculationEnabled = true;
    /**
     * Shared with Synchronizer: false from the moment a transaction claims the slot in
     * beforeCompletion until that thread's afterCompletion sets it back to true.
     */
    private volatile boolean isPreviousTransactionCompleted = true;
    /**
     * The table name here and the alias below are each compared with a deleted row's original
     * table name, so a match on either counts as a purchase order deletion.
     */
    private String poTableName = "PRPOAssociation";
    private String poTableAlias = "purchase_orders";
    /**
     * Lock held by Synchronizer.beforeCompletion so that waiting for a free slot and claiming it
     * happen as one step.
     */
    private Object monitor = new Object();
    /**
     * Names of threads that currently hold the transaction slot; beforeCompletion adds the name
     * and afterCompletion removes it.
     */
    private List tempList = Collections.synchronizedList(new ArrayList());

    /**
     * Failures in init are printed and swallowed, so the service can exist with a null persistence
     * proxy and a null util object.
     */
    public NotificationService()
    {
        this.logger.log(Level.INFO, "Inside Notification Service constructor "); //No I18N
        try
        {
            init();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Does the lookup only while proxy is null, so repeat calls are cheap; if the lookup throws,
     * proxy stays null and a later call tries again. The same Persistence instance is handed to
     * the util singleton, which uses it for its own queries.
     */
    private void init() throws Exception
    {
        if (proxy == null)
        {
            proxy = (Persistence) BeanUtil.lookup("Persistence"); //No I18N
            utilObj = NotificationServiceUtil.getInstance();
            utilObj.setPersistenceObject(proxy);
        }
    }

    /**
     * Empty; the lifecycle methods below only log.
     */
    @Override
    public void destroy() throws Exception
    {

    }

    /**
     * The compliance switch is read before subscribing so that onMessage sees the stored value
     * from its first message; if reading it throws, registerListener is skipped and no messages
     * arrive.
     */
    @Override
    public void start()
    {
        this.logger.log(Level.INFO, "Inside Notification Service"); //No I18N
        try
        {
            this.isComplianceCalculationEnabled = ComplianceCalculationUtil.getInstance().getComplianceCalculationStatus();
            this.logger.log(Level.INFO, "=========================================================================================");
            this.logger.log(Level.INFO, "*AUTOMATIC SOFTWARE COMPLIANCE CALCULATION* : " + this.isComplianceCalculationEnabled);
            this.logger.log(Level.INFO, "=========================================================================================");
            registerListener();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    public void stop()
    {
        this.logger.log(Level.INFO, "Inside stopService"); // No I18N
    }

    /**
     * The given data object is ignored; only a log line is written.
     */
    public void create(DataObject serviceDO)
    {
        this.logger.log(Level.INFO, "Inside createService"); //No I18N
    }

    public void destory()
    {
        this.logger.log(Level.INFO, "Inside destoryService"); //No I18N
    }

    /**
     * Subscribes this object to the persistence topic. Failures are printed and swallowed, so
     * start returns normally even when no subscription was made.
     */
    private void registerListener() throws NamingException
    {
        try
        {
            Messenger.subscribe("PersistenceTopic", this, true, null); // No I18N
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * When the object names tables, returns true if any of eight listed tables is present. With no
     * tables, it scans the operations for the first delete (index 3) whose original table is one
     * of six names; ResourceStateHistory and ResourceLocation count only in the first branch.
     * Example: an empty table list with one delete row from SoftwareList gives true, while a
     * delete from ResourceLocation gives false.
     */
    private boolean isContainingValidTables(DataObject dObject) throws Exception
    {
        List tables = dObject.getTableNames();

        if (tables.size() > 0)
        {
            return tables.contains("SoftwareInfo") || tables.contains("SoftwareList") || tables.contains("SoftwareLicenses") || tables.contains("SystemInfo") || tables.contains("ResourceStateHistory") || tables.contains("ResourceLocation") || tables.contains("CALUsageInfo") || tables.contains("SoftwareType");
        }
        else
        {
            List operations = dObject.getOperations();
            boolean isTableMatched = false;
            for (Object obj : operations)
            {
                ActionInfo actinfo = (ActionInfo) obj;
                Row involvedRow = actinfo.getValue();

                if (involvedRow.getOperationIndex() == 3)
                {
                    String table = involvedRow.getOriginalTableName();
                    isTableMatched = table.equals("SoftwareInfo") || table.equals("SoftwareList") || table.equals("SoftwareLicenses") || table.equals("SystemInfo") || table.equals("CALUsageInfo") || table.equals("SoftwareType");
                    if (isTableMatched)
                    {
                        return true;
                    }
                }//if a delete operation
            }//for opertaions
        }//if zero tables
        return false;
    }

    public void onMessage(Object message)
    {
        try
        {
            // Example: a thread named "WorkerThread-Asset-2" contains the marker text, so
            // isScanThread becomes true.
            boolean isScanThread = false;
            if (Thread.currentThread().getName().indexOf(threadName) >= 0)
            {
                isScanThread = true;
            }
            // A message that is not an OperationInfo throws ClassCastException, which the catch
            // below rethrows as a RuntimeException.
            OperationInfo notificationOInfo = (OperationInfo)message;
            DataObject dObj = notificationOInfo.getDataObject();
            // Null data objects and those with no operations are ignored entirely.
            if(dObj != null && !dObj.getOperations().isEmpty())
            {
                List involvedTables = dObj.getTableNames();

                // A non-empty table list is taken as an add or update; the else branch handles
                // change sets that carry only delete rows.
                if (involvedTables.size() > 0)
                {
                    if (this.isComplianceCalculationEnabled)
                    {
                        utilObj.updateModifiedDetails(dObj, involvedTables, null, null, isScanThread);
                    }
                    // Everything in this block is skipped in asset builds.
                    if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
                        // Changes are recorded for sync only while an upload reports "Running"
                        // (any case) or regular sync is on; indexing below happens either way.
                        if("Running".equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus()) || SyncOperations.getInstance().isRegualarSyncEnabled()) {
                            DataRecorder.getInstance().addToNotificationRecord(dObj);
                        }
                        LuceneIndexUtil.getInstance().addToIndexRecord(dObj);
                        // The bridge is created by reflection on every message; if the class
                        // cannot be loaded, the exception leaves onMessage through the catch and
                        // the later steps do not run.
                        AeSdpBridgeInterface sdpBridge= (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                        sdpBridge.workOrderAssessment(dObj);
                        sdpBridge.unmarkFCRStatus(dObj);

                        // Each definition table present triggers its own reset, passing its table
                        // and id column, so one change set can cause several resets.
                        if(involvedTables.contains("CategoryDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"CategoryDefinition","CATEGORYID");
                        if (involvedTables.contains("SubCategoryDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"SubCategoryDefinition","SUBCATEGORYID");
                        if (involvedTables.contains("StatusDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"StatusDefinition","STATUSID");
                        if (involvedTables.contains("LevelDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"LevelDefinition","LEVELID");
                        if (involvedTables.contains("ImpactDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"ImpactDefinition","IMPACTID");
                        if (involvedTables.contains("UrgencyDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"UrgencyDefinition","URGENCYID");
                        if (involvedTables.contains("PriorityDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"PriorityDefinition","PRIORITYID");
                        if (involvedTables.contains("RequestTypeDefinition"))
                            sdpBridge.resetRuleWoStates(dObj,"RequestTypeDefinition","REQUESTTYPEID");
                        // Entered when either table is present, but only operations whose row
                        // comes from AaaPassword are examined.
                        if (involvedTables.contains("currentPass") || involvedTables.contains("AaaPassword"))
                        {
                            List operations = dObj.getOperations();
                            for (Object obj : operations)
                            {
                                ActionInfo actinfo = (ActionInfo) obj;
                                Row involvedRow = actinfo.getValue();

                                // loginName and passwordRow start null for each AaaPassword row,
                                // and both must be set by one of the branches below before the
                                // comparison runs.
                                if (involvedRow.getOriginalTableName().equals("AaaPassword"))
                                {
                                    String loginName = null;
                                    Row passwordRow = null;

                                    // update operation
                                    if(involvedRow.getOperationIndex() == 2 && dObj.containsTable("currentPass"))
                                    {
                                        passwordRow = dObj.getFirstRow("currentPass");
                                        loginName = ServiceDeskUtil.getInstance().getLogiNameFromPasswordId((Long)passwordRow.get("PASSWORD_ID"));
                                    }

                                    // add operation
                                    if(involvedRow.getOperationIndex() == 1)
                                    {
                                        if (dObj.containsTable("AaaLogin"))
                                        {
                                            Row loginRow = dObj.getRow("AaaLogin");
                                            loginName = (String) loginRow.get("NAME");
                                            if ("administrator".equals(loginName))
                                            {
                                                ServiceDeskUtil.adminLoginId = (Long) loginRow.get("LOGIN_ID");
                                            }
                                            else if ("guest".equals(loginName))
                                            {
                                                ServiceDeskUtil.guestLoginId = (Long) loginRow.get("LOGIN_ID");
                                            }
                                        }
                                        if (dObj.containsTable("AaaPassword"))
                                        {
                                            passwordRow = dObj.getRow("AaaPassword");
                                        }
                                    }
                                    
                                    // An add that has no AaaLogin row, or an update that has no
                                    // currentPass table, leaves loginName null, so nothing further
                                    // happens for that row.
                                    if (loginName != null && passwordRow != null)
                                    {
                                        String passwordFromDb = (String) passwordRow.get("PASSWORD");
                                        String salt = (String) passwordRow.get("SALT");
                                        String algorithm = (String) passwordRow.get("ALGORITHM");

                                        // The login name itself is encrypted with the row's salt
                                        // and algorithm and compared with the stored value. Equal
                                        // means the password is still the login name. The static
                                        // flag and the config entry are written only when the
                                        // result changes. For example, a guest password that
                                        // matches the encrypted "guest" while the flag is true
                                        // turns the flag and the config entry to false.
                                        if ("guest".equals(loginName))
                                        {
                                            String guestEncPassword = AuthUtil.getEncryptedPassword("guest", salt, algorithm);

                                            if (passwordFromDb.equals(guestEncPassword))
                                            {
                                                if (ServiceDeskUtil.isGuestAccountPasswordChanged)
                                                {
                                                    ServiceDeskUtil.isGuestAccountPasswordChanged = false;
                                                    GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "false");
                                                }
                                            }
                                            else
                                            {
                                                if (!ServiceDeskUtil.isGuestAccountPasswordChanged)
                                                {
                                                    ServiceDeskUtil.isGuestAccountPasswordChanged = true;
                                                    GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
                                                }
                                            }
                                        }
                                        else if ("administrator".equals(loginName))
                                        {
                                            String adminEncPassword = AuthUtil.getEncryptedPassword("administrator", salt, algorithm);
                                            if (passwordFromDb.equals(adminEncPassword))
                                            {
                                                if (ServiceDeskUtil.isAdministratorAccountPasswordChanged)
                                                {
                                                    ServiceDeskUtil.isAdministratorAccountPasswordChanged = false;
                                                    GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "false");
                                                }
                                            }
                                            else
                                            {
                                                if (!ServiceDeskUtil.isAdministratorAccountPasswordChanged)
                                                {
                                                    ServiceDeskUtil.isAdministratorAccountPasswordChanged = true;
                                                    GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
                                                }
                                            }
                                        }
                                    }
                                
                                }
                            }
                        }
                    }
                    // Runs in every build type and whatever the compliance setting, refreshing
                    // both the list-view additional fields and the framework cache.
                    if(involvedTables.contains("ColumnAliases")) //Additional field cache for list view
                    {
                        utilObj.updateAdditionalFieldsInListview(dObj);
                        utilObj.updateFrameworkCache(dObj);
                    }
                    // Changes to WorkOrderStates are passed on for the technician timer update.
                    if (involvedTables.contains("WorkOrderStates"))
                    {
                        utilObj.techTimerUpdate(dObj);
                    }
                }//if at least one table
                else
                {
                    // Each delete row is handled on its own, while the compliance update also
                    // receives the full operation list.
                    List operations = dObj.getOperations();
                    for (Object obj : operations)
                    {
                        ActionInfo actinfo = (ActionInfo) obj;
                        Row involvedRow = actinfo.getValue();
                        if (involvedRow.getOperationIndex() == 3)
                        { // only in cases of deletion
                            if (this.isComplianceCalculationEnabled)
                            {
                                utilObj.updateModifiedDetails(null, null, involvedRow, operations, isScanThread);
                            }//to update for delete
                            String involvedTable = involvedRow.getOriginalTableName();
                            boolean isAdditionalFieldChanges = involvedTable.equals("ColumnAliases");
                            // A deleted purchase order row updates the purchase request history
                            // from that row.
                            boolean isPODeleted = involvedTable.equals(poTableAlias) || involvedTable.equals(poTableName);
                            if (isPODeleted)
                            {
                                utilObj.updatePurchaseRequestHistory(involvedRow);
                            }
                            if (isAdditionalFieldChanges)
                            {
                                utilObj.updateAdditionalFieldsInListview(involvedRow);// Update additional field for list view in the cache.
                                utilObj.updateFrameworkCache(involvedRow);
                            }
                            // In non-asset builds, a deleted row is recorded for sync under the
                            // same upload or regular-sync rule as adds, and is always removed from
                            // the index.
                            if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
                                if("Running".equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus()) || SyncOperations.getInstance().isRegualarSyncEnabled()) {
                                    DataRecorder.getInstance().recordDeletedRecords(involvedRow);
                                }
                                LuceneIndexUtil.getInstance().deleteFromIndexRecord(involvedRow);
                                // Deleting a WorkOrder_Queue row reassesses group info for that
                                // row's WORKORDERID through a newly created bridge.
                                if(involvedRow.getOriginalTableName().equals("WorkOrder_Queue")) {
                                    Long woId = (Long)involvedRow.get("WORKORDERID");
                                            AeSdpBridgeInterface sdpBridge= (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                                            sdpBridge.updateGroupInfoAssessment(woId);
                                }
                            }
							// Besides setting the password flag, the cached login id of that
							// account is reset to 0.
							if (involvedTable.equals("AaaLogin"))
                            {
                                String loginName = (String) involvedRow.get("NAME");
                                if (loginName != null)
                                {
                                    if ("guest".equals(loginName))
                                    {
                                        ServiceDeskUtil.guestLoginId = 0L;
                                        if (!ServiceDeskUtil.isGuestAccountPasswordChanged)
                                        {
                                            ServiceDeskUtil.isGuestAccountPasswordChanged = true;
                                            GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
                                        }
                                    }
                                    else if ("administrator".equals(loginName))
                                    {
                                        ServiceDeskUtil.adminLoginId = 0L;
                                        if (!ServiceDeskUtil.isAdministratorAccountPasswordChanged)
                                        {
                                            ServiceDeskUtil.isAdministratorAccountPasswordChanged = true;
                                            GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
                                        }
                                    }
                                }
                            }//A deleted guest or administrator login marks its password as changed
                        }//For delete operation
                    }//for actionInfo operations
                }//else no tables
            }//if dobject has operations
        }
        catch (Exception exc)
        {
            // The exception is printed, logged and rethrown, so the failure reaches whoever
            // delivered the message.
            exc.printStackTrace();
            this.logger.log(Level.WARNING, exc.getMessage(), exc);
            throw new RuntimeException(exc.getMessage(), exc);
        }
    }

    /**
     * Transaction callback that runs the compliance update for its data object just before commit.
     * Only one transaction at a time may hold the slot: a thread waits until the previous holder
     * has finished, claims the slot, and releases it in afterCompletion. A thread already listed
     * in tempList skips the wait. Both paths treat the change as coming from a scan thread.
     */
    private class Synchronizer implements Synchronization
    {
        private DataObject dObj = null;

        public Synchronizer(DataObject dObj)
        {
            this.dObj = dObj;
        }

        @Override
        public void beforeCompletion()
        {
            // A thread that already holds the slot runs the update at once, without waiting again.
            if (tempList.contains(Thread.currentThread().getName()))
            {
                try
                {
                    logger.log(Level.WARNING, "Instant compliance calculation is disabled for all format of scan.");
                    updateNotificationData(dObj, true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    // The monitor is held throughout the wait, so other threads reaching this
                    // point block on the lock, while the slot holder frees the slot in
                    // afterCompletion without taking it.
                    synchronized (monitor)
                    {
                        // Polls every 200 ms until the previous transaction has completed and no
                        // thread name is listed.
                        while (isPreviousTransactionCompleted == false || tempList.size() > 0)
                        {
                            Thread.sleep(200);
                        }
                        // The slot is claimed before the update runs; if the update throws, the
                        // slot stays claimed until this thread's afterCompletion releases it.
                        isPreviousTransactionCompleted = false;
                        tempList.add(Thread.currentThread().getName());
                        updateNotificationData(dObj, true);
                    }
                }
                catch (Exception exp)
                {
                    exp.printStackTrace();
                }
            }
        }

        @Override
        public void afterCompletion(int status)
        {
            // Only the thread that claimed the slot releases it; the status argument is not
            // consulted, so commit and rollback are treated alike.
            if (tempList.contains(Thread.currentThread().getName()))
            {
                tempList.remove(Thread.currentThread().getName());
                isPreviousTransactionCompleted = true;
            }
        }
    }

    /**
     * Applies the same add-or-update versus delete split as onMessage, but only for the compliance
     * update, and logs the whole data object first. Every delete row calls updateModifiedDetails
     * with the full operation list, so a change set with two deletes makes two calls.
     */
    private void updateNotificationData(DataObject dObj, boolean isScanThread) throws Exception
    {
        List involvedTables = dObj.getTableNames();
        if (involvedTables.size() > 0)
        {
            this.logger.log(Level.INFO, "===================================================================================================");
            this.logger.log(Level.INFO, "NOTIFIED DO (ADD / UPDATE) = " + dObj);
            this.logger.log(Level.INFO, "===================================================================================================");
            utilObj.updateModifiedDetails(dObj, involvedTables, null, null, isScanThread);
        }
        else
        {
            this.logger.log(Level.INFO, "===================================================================================================");
            this.logger.log(Level.INFO, "NOTIFIED DO (DELETE) = " + dObj);
            this.logger.log(Level.INFO, "===================================================================================================");
            List operations = dObj.getOperations();
            for (Object obj : operations)
            {
                ActionInfo actinfo = (ActionInfo) obj;
                Row involvedRow = actinfo.getValue();

                if (involvedRow.getOperationIndex() == 3)
                { // only in cases of deletion
                    utilObj.updateModifiedDetails(null, null, involvedRow, operations, isScanThread);
                }
            }
        }
    }

}
