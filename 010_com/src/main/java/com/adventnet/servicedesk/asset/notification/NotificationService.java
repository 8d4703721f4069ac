/*
 * Listens for persistence change messages and reacts to each notified DataObject. When the
 * DataObject lists table names, it drives compliance updates, sync recording, search indexing,
 * work-order rule resets and checks on the default guest and administrator accounts. When it lists
 * none, it walks the individual operations, handling only rows whose operation index is 3. The
 * constructor's init looks up the Persistence bean and hands it to the shared
 * NotificationServiceUtil, and start then loads the compliance flag and subscribes this object.
 * The inner Synchronizer and updateNotificationData serialize compliance updates across threads
 * through a shared monitor, a volatile completion flag and a synchronized list of thread names.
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
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;
import com.calvodex.zrmeinteg.recorder.DataRecorder;
import com.calvodex.zrmeinteg.sync.SyncOperations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.transaction.Synchronization;

public class NotificationService implements NotificationServiceMBean, MessageListener
{
    
    private Logger logger = Logger.getLogger(NotificationService.class.getName());
    
    /**
     * Substring looked for in the current thread's name; when found, onMessage passes
     * isScanThread=true to updateModifiedDetails, and nothing else depends on it.
     */
    private String threadName = "WorkerThread-Asset";
    
    /**
     * Persistence bean looked up in init; once non-null it marks init as done, so a repeated call
     * skips the lookup.
     */
    private Persistence proxy = null;
    
    private NotificationServiceUtil utilObj = null;
    
    /**
     * Set in start before the listener is registered, so every delivered message sees the
     * configured value; false skips every updateModifiedDetails call made from onMessage.
     */
    private boolean isComplianceCalculationEnabled = true;
    /**
     * Cleared when a Synchronizer claims the compliance-update slot and set back in
     * afterCompletion; volatile so the waiting loop in another thread sees the reset.
     */
    private volatile boolean isPreviousTransactionCompleted = true;
    /**
     * On a row with operation index 3, either this table name or poTableAlias triggers
     * updatePurchaseRequestHistory.
     */
    private String poTableName = "PRPOAssociation";
    private String poTableAlias = "purchase_orders";
    /**
     * Lock held while a Synchronizer waits for and claims the single compliance-update slot, so
     * only one thread at a time can be inside the wait loop.
     */
    private Object monitor = new Object();
    /**
     * Names of threads that currently hold the compliance-update slot. It is a synchronized
     * wrapper because afterCompletion removes entries without holding monitor. A thread already
     * listed skips the wait in beforeCompletion.
     */
    private List tempList = Collections.synchronizedList(new ArrayList());
     
    /**
     * Exceptions from init are printed and swallowed, so construction succeeds even when the
     * lookup fails, leaving proxy and utilObj null.
     */
    public NotificationService()
    {
        logger.log(Level.INFO,"Inside Notification Service constructor ");
        try
        {                
            init();                 
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * The null check means only the first successful call does the lookup; utilObj is the
     * NotificationServiceUtil singleton, so the Persistence instance is set on shared state.
     */
    private void init() throws Exception
    {       
        if(proxy == null)
        {
            proxy = (Persistence)BeanUtil.lookup("Persistence");
            utilObj = NotificationServiceUtil.getInstance();           
            utilObj.setPersistenceObject(proxy);
        }
    } 
    
    /**
     * Order matters: the compliance flag is loaded before subscribing, so the first message
     * already sees it. If reading the flag throws, registerListener is never reached and no
     * messages arrive.
     */
    public void start()
    {  
        logger.log(Level.INFO,"Inside Notification Service");
        try
        {
            this.isComplianceCalculationEnabled = ComplianceCalculationUtil.getInstance().getComplianceCalculationStatus();
            logger.log(Level.INFO,"=========================================================================================");
            logger.log(Level.INFO,"*AUTOMATIC SOFTWARE COMPLIANCE CALCULATION* : "+this.isComplianceCalculationEnabled);
            logger.log(Level.INFO,"=========================================================================================");
            registerListener();
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
    
    public void stop()
    {
        logger.log(Level.INFO,"Inside stopService");
    }
    
    public void create(DataObject serviceDO)
    {
        logger.log(Level.INFO,"Inside createService");
    }
    
    public void destory()
    {
        logger.log(Level.INFO,"Inside destoryService");
    }
    
    /**
     * Subscribes this object to PersistenceTopic so onMessage receives OperationInfo messages; any
     * exception from subscribe is printed here rather than passed to start.
     */
    private void registerListener() throws NamingException 
    {
        try
        {
            Messenger.subscribe("PersistenceTopic", this, true, null);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
    
    /**
     * Reports whether a change touches software, system, license or related tables. With table
     * names present it checks eight names directly; with none it returns true at the first row
     * with operation index 3 from a shorter list of six. For example, a DataObject naming only
     * ResourceLocation gives true, while a row-only notification for ResourceLocation gives false.
     */
    private boolean isContainingValidTables(DataObject dObject) throws Exception
    {
        List tables = dObject.getTableNames();
        if(tables.size() > 0)
        {
            return tables.contains("SoftwareInfo") || tables.contains("SoftwareList") || tables.contains("SoftwareLicenses") || tables.contains("SystemInfo") || tables.contains("ResourceStateHistory") ||tables.contains("ResourceLocation") || tables.contains("CALUsageInfo") || tables.contains("SoftwareType");
        }
        
        List operations = dObject.getOperations();
        boolean isTableMatched = false;
        for(Object obj : operations)
        {
            ActionInfo actinfo = (ActionInfo)obj;
            Row involvedRow = actinfo.getValue();
            if(involvedRow.getOperationIndex() == 3)
            {
                String table = involvedRow.getOriginalTableName();
                isTableMatched = table.equals("SoftwareInfo") || table.equals("SoftwareList") || table.equals("SoftwareLicenses")  || table.equals("SystemInfo") ||  table.equals("CALUsageInfo") ||  table.equals("SoftwareType") ;
                if(isTableMatched)
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Handles one persistence notification. A non-empty table-name list takes the first branch; an
     * empty list with operations takes the row-by-row branch. Any exception is logged and rethrown
     * as a RuntimeException, so it reaches the Messenger caller.
     */
    public void onMessage(Object message)
    {
        try
        {
        	boolean isScanThread = false;
        	// Containment check: a thread named, say, WorkerThread-Asset-3 sets isScanThread.
        	if(Thread.currentThread().getName().indexOf(threadName) >= 0){
        		isScanThread = true;
        	}
            OperationInfo notificationOInfo = (OperationInfo) message;
            DataObject dObj = notificationOInfo.getDataObject();
            // A notification with no DataObject or no operations is ignored entirely.
            if((dObj != null) && !dObj.getOperations().isEmpty())
            {
                List involvedTables = dObj.getTableNames();    
                if(involvedTables.size() > 0)
                {
                    if(this.isComplianceCalculationEnabled)
                    {
                        utilObj.updateModifiedDetails(dObj,involvedTables, null, null, isScanThread);
                    }
                    // Everything in this block is skipped in an asset build; the ColumnAliases,
                    // WorkOrderStates and SDAuthorizedRole checks further down still run.
                    if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
    					// The change is recorded for sync only in the current thread's default
    					// helpdesk, and only while an upload is Running or regular sync is
    					// enabled.
    					if(MDHSettings.getInstance().isDefaultHelpdesk(MDHThreadLocal.getHelpdesk()) && ("Running".equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus()) || SyncOperations.getInstance().isRegualarSyncEnabled())) {
    						DataRecorder.getInstance().addToNotificationRecord(dObj);
    					}
                        LuceneIndexUtil.getInstance().addToIndexRecord(dObj);
                        // The bridge is instantiated reflectively by class name on every message;
                        // if loading fails, the outer catch rethrows and the remaining steps for
                        // this message are skipped.
                        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                        sdpBridge.workOrderAssessment(dObj);	
                        sdpBridge.unmarkFCRStatus(dObj);

                        // Each definition table present resets rule work-order states with its own
                        // table name and key column; several of these can fire for one message.
                        if(involvedTables.contains("CategoryDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "CategoryDefinition", "CATEGORYID");
                        }
                        if(involvedTables.contains("SubCategoryDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "SubCategoryDefinition", "SUBCATEGORYID");
                        }
                        if(involvedTables.contains("StatusDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "StatusDefinition", "STATUSID");
                        }
                        if(involvedTables.contains("LevelDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "LevelDefinition", "LEVELID");
                        }
                        if(involvedTables.contains("ImpactDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "ImpactDefinition", "IMPACTID");
                        }
                        if(involvedTables.contains("UrgencyDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "UrgencyDefinition", "URGENCYID");
                        }
                        if(involvedTables.contains("PriorityDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "PriorityDefinition", "PRIORITYID");
                        }
                        if(involvedTables.contains("RequestTypeDefinition")) {
                        	sdpBridge.resetRuleWoStates(dObj, "RequestTypeDefinition", "REQUESTTYPEID");
                        }
                        
                        // Only AaaPassword rows are examined. Index 2 finds the login through the
                        // currentPass row's PASSWORD_ID; index 1 reads the login name from
                        // AaaLogin and the password row from AaaPassword in the same DataObject.
                        if(involvedTables.contains("currentPass") || involvedTables.contains("AaaPassword")){
                        	List operations = dObj.getOperations();
                        	for(Object obj : operations){
                        		ActionInfo actinfo = (ActionInfo)obj;
                        		Row involvedRow = actinfo.getValue();
                        		if(involvedRow.getOriginalTableName().equals("AaaPassword"))
                        		{
                        			String loginName = null;
                        			Row passwordRow = null;
                        			if(involvedRow.getOperationIndex() == 2)
                        			{
                        				if(dObj.containsTable("currentPass")){
                        					passwordRow = dObj.getFirstRow("currentPass");
                        					loginName = ServiceDeskUtil.getInstance().getLogiNameFromPasswordId((Long) passwordRow.get("PASSWORD_ID"));
                        				}
                        			}
                        			else if(involvedRow.getOperationIndex() == 1)
                        			{
                        				if(dObj.containsTable("AaaLogin")){
                        					Row loginRow = dObj.getRow("AaaLogin");
                        					loginName = (String)loginRow.get("NAME");
                    						// While the login row is at hand, the cached static
                    						// user id for administrator or guest is refreshed.
                    						if("administrator".equals(loginName))
                    						{
                    							ServiceDeskUtil.adminUserId = ServiceDeskUtil.getInstance().getUserIdFromLoginName("administrator");
                    						}
                    						else if("guest".equals(loginName))
                    						{
                    							ServiceDeskUtil.guestUserId = ServiceDeskUtil.getInstance().getUserIdFromLoginName("guest");
                    						}
                        				}
                        				if(dObj.containsTable("AaaPassword")){
                        					passwordRow = dObj.getRow("AaaPassword");
                        				}
                        			}
                        			// Both a login name and a password row are needed; any other
                        			// operation index leaves them null and skips the comparison.
                        			if(loginName != null && passwordRow != null)
                        			{
                                    	String passwordFromDb = (String) passwordRow.get("PASSWORD");
                                    	String salt = (String) passwordRow.get("SALT");
                                    	String algorithm = (String) passwordRow.get("ALGORITHM");
                                    	
                        				// Encrypts the literal guest with the row's own salt and
                        				// algorithm and compares the result with the stored value.
                        				// The static flag and the SECURITY global config entry
                        				// change only on a transition, so repeated messages with
                        				// the same state cause no config write.
                        				if("guest".equals(loginName))
                        				{
                                    		String guestEncPassword = AuthUtil.getEncryptedPassword("guest", salt, algorithm);                                    	
	                                    	if(passwordFromDb.equals(guestEncPassword)){
	                                    		if(ServiceDeskUtil.isGuestAccountPasswordChanged){
	                                    			ServiceDeskUtil.isGuestAccountPasswordChanged = false;
			                                    	GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "false");
	                                    		}
	                                    	}
	                                    	else{
	                                    		if(!ServiceDeskUtil.isGuestAccountPasswordChanged){
	                                    			ServiceDeskUtil.isGuestAccountPasswordChanged = true;
			                                    	GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
	                                    		}
	                                    	}
                        				}
                        				else if("administrator".equals(loginName))
                        				{
	                        				// Same transition-only logic as for guest, using the
	                        				// literal administrator and its own flag and config
	                        				// key.
	                        				String adminEncPassword = AuthUtil.getEncryptedPassword("administrator", salt, algorithm);
	                                    	if(passwordFromDb.equals(adminEncPassword)){
	                                    		if(ServiceDeskUtil.isAdministratorAccountPasswordChanged){
			                                    	ServiceDeskUtil.isAdministratorAccountPasswordChanged = false;
			                                    	GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "false");
	                                    		}
	                                    	}
	                                    	else{
	                                    		if(!ServiceDeskUtil.isAdministratorAccountPasswordChanged){
		                                    		ServiceDeskUtil.isAdministratorAccountPasswordChanged = true;
			                                    	GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
	                                    		}
	                                    	}
                        				}
                        			}
                        		}
                        	}	
                        }
                        else if(involvedTables.contains("AaaLogin"))
                        {
                        	checkDefaultAccountsLogin(dObj);
                        }
                    }
                    // These three checks sit outside the asset-build guard, so they run in every
                    // build.
                    if(involvedTables.contains("ColumnAliases"))   
                    {
                        utilObj.updateAdditionalFieldsInListview(dObj);                           
                    }
                    if(involvedTables.contains("WorkOrderStates")){
                    	utilObj.techTimerUpdate(dObj);
                    }
                    // updating user dynamic roles for LRU
                    if(involvedTables.contains("SDAuthorizedRole")){
                    	MDHUsers.getInstance().updateUserDynamicRoles(dObj);
                    }
                }
                else
                {
                	// Row-by-row branch: only rows with operation index 3 are handled, and each
                	// one gets its own compliance call with the full operations list passed along.
                	List operations = dObj.getOperations();
                	for(Object obj : operations)
                	{
                		ActionInfo actinfo = (ActionInfo)obj;
                		Row involvedRow = actinfo.getValue();
                		if(involvedRow.getOperationIndex() == 3)
                		{
                            if(this.isComplianceCalculationEnabled)
                            {
                                utilObj.updateModifiedDetails(null,null,involvedRow,operations, isScanThread);
                            }
                            String involvedTable = involvedRow.getOriginalTableName();
                            boolean isAdditionalFieldChanges = involvedTable.equals("ColumnAliases");  
                            boolean isPODeleted = involvedTable.equals(this.poTableAlias)||involvedTable.equals(this.poTableName);
                            
 
                            //updating dynamic roles for MDH LRU users when deleted the ServiceDeskAuthorizedRole table
                            if("SDAuthorizedRole".equals(involvedTable)){
                            	MDHUsers.getInstance().removeUserRolesFromLRU((Long)involvedRow.get("ACCOUNT_ID"),(Long)involvedRow.get("HELPDESKID"));
                            }
                            else if("AaaAuthorizedRole".equals(involvedTable)){
                            	// Outside an MDH setup, removal is scoped to the default helpdesk
                            	// id; in an MDH setup null is passed instead.
                            	if(!MDHSettings.getInstance().isMDHSetup()){
                            		MDHUsers.getInstance().removeUserRolesFromLRU((Long)involvedRow.get("ACCOUNT_ID"), MDHSettings.getInstance().getDefaultHelpdeskId());
                            	}
                            	else{
                            		MDHUsers.getInstance().removeUserRolesFromLRU((Long)involvedRow.get("ACCOUNT_ID"), null);
                            	}
                            }
                            
                            if(isPODeleted) 
                            {
                                utilObj.updatePurchaseRequestHistory(involvedRow);
                            }
                            
                            if(isAdditionalFieldChanges)   
                            {
                                utilObj.updateAdditionalFieldsInListview(involvedRow);                           
                            }
                            
                            // Same asset-build and sync conditions as the first branch, but here
                            // the row is recorded as deleted and removed from the search index.
                            if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
    	            			if(MDHSettings.getInstance().isDefaultHelpdesk(MDHThreadLocal.getHelpdesk()) && ("Running".equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus()) || SyncOperations.getInstance().isRegualarSyncEnabled())) {
    	            				DataRecorder.getInstance().recordDeletedRecords(involvedRow);
    	            			}
    	                        LuceneIndexUtil.getInstance().deleteFromIndexRecord(involvedRow);
    	                        // Only WorkOrder_Queue rows reach the reflective bridge here,
    	                        // keyed by their WORKORDERID.
    	                        if(involvedRow.getOriginalTableName().equals("WorkOrder_Queue")) 
                                {
                                    Long woId = (Long)involvedRow.get("WORKORDERID");
                                    AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                                    sdpBridge.updateGroupInfoAssessment(woId);
                                }
                            }
                            // A guest or administrator AaaLogin row here marks that account's
                            // password as changed and clears its cached user id, again only on the
                            // first transition. A null NAME is skipped.
                            if(involvedTable.equals("AaaLogin")){
                            	String loginName = (String) involvedRow.get("NAME");
                            	if(loginName != null){
	                    			if("guest".equals(loginName))
	                    			{
			    						if(!ServiceDeskUtil.isGuestAccountPasswordChanged)
			    						{
				    						ServiceDeskUtil.isGuestAccountPasswordChanged = true;
				    						ServiceDeskUtil.guestUserId = null;
				        					GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_GUEST_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
			    						}
	                    			}
	        						else if("administrator".equals(loginName))
	        						{
	        	    					if(!ServiceDeskUtil.isAdministratorAccountPasswordChanged){
	        	    						ServiceDeskUtil.isAdministratorAccountPasswordChanged = true;
	        	    						ServiceDeskUtil.adminUserId = null;
	                    					GlobalConfigUtil.getInstance().updateGlobalConfigValue("IS_ADMINISTRATOR_ACCOUNT_PASSWORD_CHANGED", "SECURITY", "true");
	        	    					}
	                    			}
	                    		}
                            }
                        } 
                    }   
                }
            }
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
            logger.log(Level.WARNING,exc.getMessage(),exc);
            // Wrapping keeps the original exception as the cause.
            throw new RuntimeException(exc.getMessage(), exc);
        }
    }
    
    /**
     * Holds one DataObject. beforeCompletion runs its compliance update with isScanThread=true,
     * and afterCompletion releases the slot claimed by the current thread.
     */
    private class Synchronizer implements Synchronization 
    {
        private DataObject dObj = null;
        
        public Synchronizer (DataObject dObj) 
        {
            this.dObj = dObj;
        }
        
        public void beforeCompletion () 
        {
            // A thread already in tempList holds the slot, so it updates at once; making it wait
            // would never end, because its own entry keeps tempList non-empty.
            if(tempList.contains(Thread.currentThread().getName()))
            {
                try 
                {
                    logger.log(Level.WARNING,"Instant compliance calculation is disabled for all format of scan.");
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
                    // Sleeps in 200 ms steps while holding monitor until no transaction is marked
                    // in progress and tempList is empty. Other threads queue on monitor meanwhile,
                    // and afterCompletion, which takes no lock, can still release the slot.
                    synchronized (monitor) 
                    {
                        while(!(isPreviousTransactionCompleted && tempList.size() <= 0))
                        {
                            Thread.sleep(200);
                        }
                        // Claims the slot before updating; it stays claimed until afterCompletion
                        // on this same thread, even if updateNotificationData throws.
                        isPreviousTransactionCompleted=false;
                        tempList.add(Thread.currentThread().getName());
                        updateNotificationData(dObj, true);
                    }
                }
                catch(Exception exp)
                {
                   exp.printStackTrace();
                }
             }
        }
        
        /**
         * Only the thread that claimed the slot clears it; status is not read, so any completion
         * outcome releases the slot.
         */
        public void afterCompletion (int status) 
        {
            if(tempList.contains(Thread.currentThread().getName()))
            {
                tempList.remove(Thread.currentThread().getName());
                isPreviousTransactionCompleted=true;
            }
        }
    }
    
    /**
     * Runs only the compliance part of onMessage, without checking the compliance flag. Table
     * names present mean one call with the whole DataObject; otherwise there is one call per row
     * with operation index 3, each given the full operations list.
     */
    private void updateNotificationData(DataObject dObj,boolean isScanThread)throws Exception
    {
         List involvedTables = dObj.getTableNames();    
        if(involvedTables.size() > 0)
        {
        	logger.log(Level.INFO,"===================================================================================================");
            logger.log(Level.INFO,"NOTIFIED DO (ADD / UPDATE) = "+dObj);
            logger.log(Level.INFO,"===================================================================================================");
            utilObj.updateModifiedDetails(dObj,involvedTables, null, null, isScanThread);
        }
        else
        {
           logger.log(Level.INFO,"===================================================================================================");
           logger.log(Level.INFO,"NOTIFIED DO (DELETE) = "+dObj);
           logger.log(Level.INFO,"===================================================================================================");
           List operations = dObj.getOperations();
            for(Object obj : operations)
            {
                ActionInfo actinfo = (ActionInfo)obj;
                Row involvedRow = actinfo.getValue();
                if(involvedRow.getOperationIndex() == 3)
                {
                    utilObj.updateModifiedDetails(null, null, involvedRow, operations, isScanThread);
                }
            }
        }
    }
    
    @Override
    public void destroy() throws Exception {}
	
	/**
	 * Scans updated AaaLogin rows for renames to or from guest and administrator and toggles the
	 * default-credential banner. The first argument is true when the new NAME is the default name
	 * and false when the old one was; the second picks guest (true) or administrator (false). The
	 * login id is passed only when turning on, e.g. renaming administrator to admin1 calls
	 * toggleDefaultCredentialBanner(false, false, null).
	 */
	private void checkDefaultAccountsLogin(DataObject dObj){
		/**Checking if guest,administartor loginNames are changed**/
		Iterator<Row> it = dObj.getUpdatedRows("AaaLogin");
		if(it != null){
			try{
				String guest = "guest";
				String admin = "administrator";
				ServiceDeskUtil sdutil = ServiceDeskUtil.getInstance();
				while (it.hasNext()) {
					Row row = it.next();
					String userName = (String)row.get("NAME");
					String oldUserName = (String)row.getOriginalValue("NAME");
					// Rows with an unchanged NAME are skipped. The guest and administrator checks
					// are independent, so renaming guest to administrator turns the guest banner
					// off and the administrator banner on.
					if(!oldUserName.equals(userName)){	
						if(guest.equals(userName)) 
                        { 
                            sdutil.toggleDefaultCredentialBanner(true, true, (Long)row.get("LOGIN_ID"));
                        } 
                        else if(guest.equals(oldUserName)) 
                        { 
							sdutil.toggleDefaultCredentialBanner(false, true, null);
						}
                        if(admin.equals(userName)) 
                        { 
                            sdutil.toggleDefaultCredentialBanner(true, false, (Long)row.get("LOGIN_ID"));
                        } 
                        else if(admin.equals(oldUserName)) 
                        { 
							sdutil.toggleDefaultCredentialBanner(false, false, null);
						}
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
