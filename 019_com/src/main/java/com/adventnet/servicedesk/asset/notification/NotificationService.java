/*
 * Reacts to persistence change notifications delivered to onMessage after start subscribes this
 * instance. For software, system and license tables it hands the data object to
 * NotificationServiceUtil, either at once or, on worker threads, just before their transaction
 * commits through a JTA Synchronization. Independently, it feeds sync recording, search indexing
 * and work order bridge updates. Add or update notifications carry table names, while an empty
 * table list sends processing row by row over rows whose operation index is 3. The flag, tempList
 * and monitor fields let only one worker transaction run its commit-time update at a time.
 */
package com.adventnet.servicedesk.asset.notification;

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
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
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
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;

public class NotificationService implements NotificationServiceMBean,MessageListener{

	private Logger logger = Logger.getLogger(NotificationService.class.getName());
	private String topicName = "DataModelTopic";
	/**
	 * A notifying thread whose name contains this text gets its update deferred to commit time via
	 * Synchronizer, and any other thread updates inline.
	 */
	private String threadName = "WorkerThread-Asset";
	private Persistence proxy = null;
	private NotificationServiceUtil utilObj = null;
	private boolean isComplianceCalculationEnabled = true;
	/**
	 * Cleared when a worker transaction claims the commit-time slot in beforeCompletion and set
	 * again in afterCompletion, so a later transaction waits until the earlier one has finished.
	 */
	private volatile boolean isPreviousTransactionCompleted = true;
	/**
	 * Deleted rows from either this table or the alias below trigger a purchase request history
	 * update.
	 */
	private String poTableName = "PRPOAssociation";
	private String poTableAlias = "purchase_orders";
	/**
	 * Held while waiting for and claiming the slot, so two transactions cannot both see it free
	 * and claim it together.
	 */
	private Object monitor = new Object();
	private SDResourceBundle bnd = null;
	/**
	 * Names of threads whose transaction currently holds the slot; it is a synchronized list
	 * because afterCompletion reads and removes from it without holding monitor.
	 */
	private List tempList = Collections.synchronizedList(new ArrayList());
	
	/**
	 * If init fails, the error is only printed and construction continues with proxy and utilObj
	 * still null.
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
	 * The null check makes the lookup happen once; utilObj is given the same Persistence instance
	 * so its updates go through it.
	 */
	private void init() throws Exception{

		if(proxy == null) {

			proxy = (Persistence)BeanUtil.lookup("Persistence");
			utilObj = NotificationServiceUtil.getInstance();
			utilObj.setPersistenceObject(proxy);
		}
	}

	public void start()
	{
		logger.log(Level.INFO, "Inside Notification Service");
		try{
			// Read only here, so a later change to the compliance setting takes effect only when
			// start runs again.
			this.isComplianceCalculationEnabled = ComplianceCalculationUtil.getInstance().getComplianceCalculationStatus(); //To check compliance automation is enabled or not.
			logger.log(Level.INFO, "=========================================================================================");
			logger.log(Level.INFO, "*AUTOMATIC SOFTWARE COMPLIANCE CALCULATION* : "+isComplianceCalculationEnabled);
			logger.log(Level.INFO, "=========================================================================================");		
			registerListener();
		}
		catch (Exception exp){
			exp.printStackTrace();
		}
	}


	public void stop()
	{

		logger.log(Level.INFO, "Inside stopService");
	}


	public void create(DataObject dataobject) 
	{

		logger.log(Level.INFO, "Inside createService");

	}


	public void destory()
	{
		logger.log(Level.INFO, "Inside destoryService");
	}


	/**
	 * Subscribes this instance to PersistenceTopic; a failure is printed, so start returns
	 * normally without a listener.
	 */
	private void registerListener() throws NamingException
	{

		try
		{
			Messenger.subscribe("PersistenceTopic", this,true, null);

		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}
	
	/**
	 * With table names present, any of eight tables matches; otherwise only rows with operation
	 * index 3 are checked, against six tables, so a ResourceLocation row in that path returns
	 * false.
	 */
	private boolean isContainingValidTables(DataObject dObject) throws Exception{

		List tables = dObject.getTableNames();
		if(tables.size() > 0){
			return tables.contains("SoftwareInfo")
					|| tables.contains("SoftwareList")
					|| tables.contains("SoftwareLicenses")
					|| tables.contains("SystemInfo")
					|| tables.contains("ResourceStateHistory")
					|| tables.contains("ResourceLocation")
					|| tables.contains("CALUsageInfo")
					|| tables.contains("SoftwareType");
		}else{

			List operations = dObject.getOperations();
			boolean isTableMatched = false;
			for(Object obj : operations){

				ActionInfo actinfo = (ActionInfo) obj;
				Row involvedRow = (Row)actinfo.getValue();
				if(involvedRow.getOperationIndex() == 3){

					String table = involvedRow.getOriginalTableName();
					isTableMatched = table.equals("SoftwareInfo")
					|| table.equals("SoftwareList")
					|| table.equals("SoftwareLicenses")
					|| table.equals("SystemInfo")
					|| table.equals("CALUsageInfo")
					|| table.equals("SoftwareType");
					
					if(isTableMatched){
						return true;
					}
				}
			}
			return false;
		}
	}

	public void onMessage(Object message){
		try {

			OperationInfo notificationOInfo = (OperationInfo)message;
			DataObject dObj = notificationOInfo.getDataObject();
			// Null or operation-free notifications are ignored entirely, including the indexing
			// and bridge stage below.
			if(dObj!= null && !dObj.getOperations().isEmpty()){

				if(isComplianceCalculationEnabled){

					// Compliance work is attempted only inside an active transaction; without one
					// it is skipped for this message.
					Transaction txn =ResourcesUtil.getInstance().getUserTransaction().getTransaction();
					if(txn != null && isContainingValidTables(dObj)){

						// Worker threads register a Synchronizer so the update runs in
						// beforeCompletion; other threads update now with isScanThread false.
						if(Thread.currentThread().getName().indexOf(threadName) >= 0){
							Synchronizer sync = new Synchronizer(dObj);
							try {
								txn.registerSynchronization(sync);
							} catch (RollbackException e) {
								e.printStackTrace();
							}
						}else{
							updateNotificationData(dObj,false);
						}
					}
				}

				// This stage runs whether or not compliance calculation is enabled.
				List involvedTables = dObj.getTableNames();
				if(involvedTables.size() > 0)
				{
					if(!ServiceDeskUtil.getInstance().isAssetBuild()){  
						// Changes are recorded for sync only while an upload is running or regular
						// sync is on; indexing happens regardless.
						if("Running".equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus()) || SyncOperations.getInstance().isRegualarSyncEnabled()){ //No i18n
							DataRecorder.getInstance().addToNotificationRecord(dObj);
						}
						LuceneIndexUtil.getInstance().addToIndexRecord(dObj);

						// The bridge is created reflectively for each message that reaches this
						// point.
						AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance(); //No I18N
						sdpBridge.workOrderAssessment(dObj);
						sdpBridge.unmarkFCRStatus(dObj);
						// Each definition table present resets rule states using its own ID
						// column, so one message can trigger several resets.
						if(involvedTables.contains("CategoryDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "CategoryDefinition", "CATEGORYID"); //No i18n
						}
						if(involvedTables.contains("SubCategoryDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "SubCategoryDefinition", "SUBCATEGORYID"); //No i18n
						}
						if(involvedTables.contains("StatusDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "StatusDefinition", "STATUSID");
						}
						if(involvedTables.contains("LevelDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "LevelDefinition", "LEVELID");
						}
						if(involvedTables.contains("ImpactDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "ImpactDefinition", "IMPACTID"); //No i18n
						}
						if(involvedTables.contains("UrgencyDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "UrgencyDefinition", "URGENCYID"); //No i18n
						}
						if(involvedTables.contains("PriorityDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "PriorityDefinition", "PRIORITYID");
						}
						if(involvedTables.contains("RequestTypeDefinition")){
							sdpBridge.resetRuleWoStates(dObj, "RequestTypeDefinition", "REQUESTTYPEID"); //No i18n
						}
					}
					
					if(involvedTables.contains("ColumnAliases")){
						utilObj.updateAdditionalFieldsInListview(dObj);
						utilObj.updateFrameworkCache(dObj);
					}
					if(involvedTables.contains("WorkOrderStates")){
						utilObj.techTimerUpdate(dObj);
					}
				}else{

					// Per-row handling for notifications without table names.
					List operations = dObj.getOperations();
					for(Object obj : operations){

						ActionInfo actinfo = (ActionInfo) obj;
						Row involvedRow = (Row)actinfo.getValue();
						if(involvedRow.getOperationIndex() == 3){
							String involvedTable = involvedRow.getOriginalTableName();
							boolean isAdditionalFieldChanges = involvedTable.equals("ColumnAliases"); //No i18n
							boolean isPODeleted = involvedTable.equals(poTableAlias) || involvedTable.equals(poTableName);
							if(isPODeleted){
								utilObj.updatePurchaseRequestHistory(involvedRow);
							}
							if(isAdditionalFieldChanges){
								utilObj.updateAdditionalFieldsInListview(involvedRow);
								utilObj.updateFrameworkCache(involvedRow);
							}
							if(!ServiceDeskUtil.getInstance().isAssetBuild()){
								if("Running".equalsIgnoreCase(SyncOperations.getInstance().getUploadStatus()) || SyncOperations.getInstance().isRegualarSyncEnabled()){ //No i18n 
									DataRecorder.getInstance().recordDeletedRecords(involvedRow);
								}
								LuceneIndexUtil.getInstance().deleteFromIndexRecord(involvedRow);

								if(involvedRow.getOriginalTableName().equals("WorkOrder_Queue")){ //No i18n
									// The cast expects the WORKORDERID value of the row to be a
									// Long.
									Long woId = (Long)involvedRow.get("WORKORDERID"); //No i18n
									AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance(); //No I18N
									sdpBridge.updateGroupInfoAssessment(woId);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			logger.log(Level.WARNING, exc.getMessage(), exc);
			throw new RuntimeException(exc.getMessage(), exc);
		}
		// Wakes one thread waiting on this instance's lock once a message has been handled.
		synchronized (this) {
			notify();
		}
	}
	
	private class Synchronizer implements Synchronization {

		private DataObject dObj = null;

		public Synchronizer(DataObject dObj) {
			this.dObj = dObj;
		}

		/**
		 * Releases the slot only if this thread holds it; it runs for any completion status, so a
		 * rolled-back transaction still frees it.
		 */
		public void afterCompletion(int status) {

			if(tempList.contains(Thread.currentThread().getName())){
				tempList.remove(Thread.currentThread().getName());
				isPreviousTransactionCompleted = true;
			}
		}

		/**
		 * A thread already holding the slot updates directly, for example when a second
		 * Synchronizer is registered in the same transaction; otherwise it polls every 200 ms
		 * until no transaction holds it, then claims it. Errors are only printed, so the commit is
		 * not blocked.
		 */
		public void beforeCompletion() {

			if(tempList.contains(Thread.currentThread().getName())){
				try {
					logger.log(Level.WARNING, "Instant compliance calculation is disabled for all format of scan.");
					updateNotificationData(dObj,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					synchronized (monitor){
						// Sleeping inside the synchronized block keeps other waiters blocked on
						// monitor entry rather than polling.
						while(!isPreviousTransactionCompleted || tempList.size() > 0){
							Thread.sleep(200);
						}
						isPreviousTransactionCompleted=false;
						tempList.add(Thread.currentThread().getName());
						updateNotificationData(dObj,true);
					}
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		}
	}

	/**
	 * Add or update passes the whole data object with its table list; for deletes each row with
	 * operation index 3 is passed alone, together with the full operation list.
	 */
	private void updateNotificationData(DataObject dObj,boolean isScanThread) throws Exception {

		List involvedTables = dObj.getTableNames();
		if(involvedTables.size() > 0)
		{
			logger.log(Level.INFO,"===================================================================================================");
			logger.log(Level.INFO, "NOTIFIED DO (ADD / UPDATE) = "+dObj);
			logger.log(Level.INFO,"===================================================================================================");
			utilObj.updateModifiedDetails(dObj, involvedTables, null, null,isScanThread);
		}
		else
		{
			logger.log(Level.INFO,"===================================================================================================");
			logger.log(Level.INFO, "NOTIFIED DO (DELETE) = "+dObj);
			logger.log(Level.INFO,"===================================================================================================");
			List operations = dObj.getOperations();
			for(Object obj : operations){

				ActionInfo actinfo = (ActionInfo) obj;
				Row involvedRow = (Row)actinfo.getValue();
				if(involvedRow.getOperationIndex() == 3){
					utilObj.updateModifiedDetails(null, null, involvedRow, operations,isScanThread);
				}
			}
		}
	}

	/**
	 * Empty, and separate from destory, which only logs.
	 */
	public void destroy() throws Exception {
	}
}
