/*
 * Runs as a managed service that listens on a JMS topic for persistence notifications and reacts
 * to each changed DataObject. The constructor obtains a remote persistence proxy, which
 * NotificationServiceUtil and the recorders share. startService reads the compliance setting and
 * then subscribes. onMessage handles compliance recalculation first and then index, reporting,
 * work-order and alias upkeep. It takes one of two paths: DataObjects that list table names, and
 * DataObjects that list none, whose rows with operation index 3 are handled one by one. For
 * schedule worker threads, the compliance update is deferred to the Synchronizer, which lets only
 * one transaction's update run at a time using tempList and isPreviousTransactionCompleted.
 */
package com.adventnet.servicedesk.asset.notification;

import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.persistence.ejb.PersistenceRemoteHome;
import com.adventnet.service.ServiceMBeanSupport;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;
import com.calvodex.servicedesk.zreports.ZRDataRecorder;
import com.calvodex.servicedesk.zreports.controller.ZRConfigurationController;
import com.calvodex.servicedesk.zreports.utils.ZRDataUploadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;

public class NotificationService extends ServiceMBeanSupport implements NotificationServiceMBean,MessageListener
{
	private Logger logger =  Logger.getLogger(NotificationService.class.getName());
	
	private String topicName = "topic/DataModelTopic";
	
	/**
	 * onMessage compares thread names against this substring: a match defers the compliance update
	 * to transaction completion, and any other thread runs it at once.
	 */
	private String threadName = "WorkerThread-Asset";
	
	private TopicSubscriber subscriber;
	
	private TopicConnection conn;
	
	private TopicSession session;
	
	private PersistenceRemote proxy = null;
	
	private NotificationServiceUtil  utilObj = null;
	
	/**
	 * Assigned only in startService, so a change to the setting takes effect only when the service
	 * is started again.
	 */
	private boolean isComplianceCalculationEnabled = true;
	
	/**
	 * Cleared when a transaction takes the compliance-update slot and set again in
	 * afterCompletion; beforeCompletion waits until it is true.
	 */
	private volatile boolean isPreviousTransactionCompleted = true;

	/**
	 * Holds the names of threads whose transaction owns the slot. An entry is added only under
	 * tempList's lock after the list is seen empty, so it never holds more than one name.
	 */
	private List tempList = new CopyOnWriteArrayList();
	
	/**
	 * If the JNDI lookup fails, the exception is only printed, and the service is still built with
	 * proxy and utilObj left null.
	 */
	public NotificationService() 
	{
		logger.log(Level.INFO,"Inside NotificationService constructor ");
		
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
	 * Looks up the persistence EJB home through JNDI, creates the remote proxy and passes it to
	 * the shared NotificationServiceUtil. Once a proxy exists, further calls do nothing.
	 */
	private void init() throws Exception
	{
		if(proxy == null)
		{
			InitialContext initialcontext = new InitialContext();
			
			Object obj = initialcontext.lookup("Persistence");
			
			PersistenceRemoteHome home =(PersistenceRemoteHome) PortableRemoteObject.narrow(obj, PersistenceRemoteHome.class);
				
			proxy = home.create();
			
			utilObj = NotificationServiceUtil.getInstance();
			
			// Setting the persistence object for the methods to use
			utilObj.setPersistenceObject(proxy);		
		}
	}
	
	public void startService() 
	{
		logger.log(Level.INFO,"Inside Notification Service {Sample Org***} ");
		
		try
		{
			// getting the status is compliance calculation is enabled or not
			isComplianceCalculationEnabled = ServiceDeskUtil.getInstance().getComplianceCalculationStatus();
			logger.log(Level.INFO,"=========================================================================================");
			logger.log(Level.INFO,"AUTOMATIC SOFTWARE COMPLIANCE CALCULATION : "+isComplianceCalculationEnabled);
			logger.log(Level.INFO,"=========================================================================================");
			
			registerListener(); 
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Closing the connection also stops delivery to onMessage. The fields are nulled even when
	 * close fails, so a later start builds a new connection.
	 */
	public void stopService() 
	{
		logger.log(Level.INFO,"Inside stopService");
		try
		{
			// Closing the connection also closes its session and subscriber.
			if(conn != null)
			{
				conn.close();
			}
		}
		catch (JMSException exp) {
			exp.printStackTrace();
		}
		conn = null;
		session = null;
		subscriber = null;
	}

	public void createService() 
	{
		logger.log(Level.INFO,"Inside createService");
	}

	public void destoryService() 
	{
		logger.log(Level.INFO,"Inside destoryService");
	}

	
	/**
	 * Builds a non-transacted, auto-acknowledged subscription and registers this object as its
	 * listener. Any exception is caught and printed here, so startService sees no failure and the
	 * service runs without a subscriber.
	 */
	private void registerListener() throws JMSException, NamingException 
	{  
		try
		{  
			InitialContext ic = new InitialContext();
		  
			Topic topic = (Topic) ic.lookup("topic/PersistenceTopic"); 
		  
			//Topic Connection Factory 
			TopicConnectionFactory fact = (TopicConnectionFactory)ic.lookup("NotificationConnectionFactory");
		  
			conn = fact.createTopicConnection(); 
		  
			//Create TopicSession 
			session = conn.createTopicSession(false,TopicSession.AUTO_ACKNOWLEDGE);
		
			// Filter for SYNC action
			subscriber = session.createSubscriber(topic, "SYNC;", false);
		 		  
			// The listener is attached before conn.start() so no message is delivered before a
			// handler exists.
			subscriber.setMessageListener(this);

			conn.start();
		}  
		catch (Exception exp) {
			exp.printStackTrace();
		}
	} 
	
	
	
	/**
	 * Decides whether a notification touches tables that affect compliance. If the DataObject
	 * lists table names, any of seven names counts; if it lists none, only rows with operation
	 * index 3 are checked, against five names. Example: tables [SystemInfo, Notes] give true,
	 * while an empty list with only a ResourceLocation row at index 3 gives false.
	 */
	private boolean isContainingValidTables(DataObject dObject) throws Exception
	{
		List tables = dObject.getTableNames(); 
		if(tables.size()>0)
		{
			return  tables.contains("SoftwareInfo") ||
					tables.contains("SoftwareList") ||
					tables.contains("SoftwareLicenses")||
					tables.contains("SystemInfo")||
					tables.contains("ResourceStateHistory") ||
					tables.contains("ResourceLocation") ||
					tables.contains("CALUsageInfo");
		}
		else
		{
			List operations = dObject.getOperations();
			boolean isTableMatched = false;
			Iterator iterator = operations.iterator();
			while( iterator.hasNext() ) 
			{
				ActionInfo actinfo = (ActionInfo )iterator.next();
				Row involvedRow = (Row) actinfo.getValue();
				if(involvedRow.getOperationIndex() == 3)
				{
					String table = involvedRow.getOriginalTableName();
					isTableMatched = table.equals("SoftwareInfo") || 
							         table.equals("SoftwareList") ||
							         table.equals("SoftwareLicenses") ||
							         table.equals("SystemInfo") ||
							         table.equals("CALUsageInfo");
					if(isTableMatched)
					{
						return true;
					}
				} 
			}	
		}
		return false;
	}
	
	/**
	 * Expects an ObjectMessage carrying an OperationInfo. A wrong type fails the cast, and like
	 * any other exception it is logged and rethrown as RuntimeException, which also skips the
	 * notify at the end.
	 */
	public void onMessage(Message message) 
	{ 
		try
		{ 
			ObjectMessage obm = (ObjectMessage)message;
		    OperationInfo notificationOInfo = (OperationInfo)obm.getObject();  	
		  	DataObject dObj = notificationOInfo.getDataObject();	
		  		
			// A null DataObject or one with no operations skips all handling but still reaches the
			// notify below.
			if(dObj != null && (!dObj.getOperations().isEmpty())) 
			{	
				if(isComplianceCalculationEnabled)
				{
					// Add to transaction only if the event is through one of the schedule worker threads
					Transaction txn = DataAccess.getTransactionManager().getTransaction();
					// Compliance work runs only if the delivering thread has an active
					// transaction. Without one, nothing is recalculated for this message even when
					// relevant tables changed.
					if(txn != null && isContainingValidTables(dObj))
					{
						if(Thread.currentThread().getName().indexOf(threadName)>= 0)
						{
							if(!ServiceDeskUtil.getInstance().isScheduleComplianceCalculationEnabled())
							{
								// The deferred update runs in the worker's own transaction just
								// before it completes.
								Synchronizer sync = new Synchronizer(dObj);
								try
								{
									txn.registerSynchronization(sync);
								}
								catch(RollbackException e) 
								{
									// A RollbackException means the transaction cannot take the
									// synchronization, so the compliance update for this
									// DataObject is dropped after the trace is printed.
									e.printStackTrace();
								}
							}
							else
							{
								logger.log(Level.WARNING,"Instant compliance calculation is disabled for all format of scan.");		
							}
						}
						else
						{
							// Threads outside the schedule workers recalculate compliance right
							// away, inside onMessage.
							updateNotificationData(dObj);
						}
					}
				}
				
				// Everything below runs whether or not compliance calculation is enabled.
				List involvedTables = dObj.getTableNames();
				
				if(involvedTables.size() > 0)
				{
					// add involved details to new notification record
					if("Running".equalsIgnoreCase(ZRConfigurationController.getInstance().isZRToolRunning()) || ZRDataUploadUtil.getInstance().isRegularUploadSyncing()){
					 ZRDataRecorder.getInstance().addToNotificationRecord(dObj,proxy);
					}
					// add involved details to the index record 
					LuceneIndexUtil.getInstance().addToIndexRecord(dObj,proxy);
					
					// update the status for work orders if it is in assessment state
					if(!ServiceDeskUtil.getInstance().isAssetBuild())
					{
						// The bridge class is loaded by reflection on every matching message, and
						// only when the build is not an asset build.
						AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
						sdpBridge.workOrderAssessment(dObj);
					}
					
					if(involvedTables.contains("ColumnAliases"))
					{
						// add or update the available aliases
						utilObj.updateAdditionalFieldsInListview(dObj);
					}
				}
				else
				{
					// With no table names, each row with operation index 3 is handled on its own:
					// alias refresh, removal from ZR and index records, and a group assessment for
					// WorkOrder_Queue rows.
					List operations = dObj.getOperations();
					Iterator iterator = operations.iterator();
					while( iterator.hasNext() ) 
					{
						ActionInfo actinfo = (ActionInfo )iterator.next();
						
						Row involvedRow = (Row) actinfo.getValue();
						if(involvedRow.getOperationIndex() == 3)
						{
							// get the involved table name
							String involvedTable = involvedRow.getOriginalTableName();
							if(involvedTable.equals("ColumnAliases"))
							{
								utilObj.updateAdditionalFieldsInListview(involvedRow);
							}
							
							if("Running".equalsIgnoreCase(ZRConfigurationController.getInstance().isZRToolRunning()) || ZRDataUploadUtil.getInstance().isRegularUploadSyncing()){
							ZRDataRecorder.getInstance().deleteFromModifiedRecords(involvedRow,proxy);
							}
							LuceneIndexUtil.getInstance().deleteFromIndexRecord(involvedRow,proxy);		
									
							if(involvedRow.getOriginalTableName().equals("WorkOrder_Queue"))
							{
								// check if group is empty else update
								Long woId = (Long) involvedRow.get("WORKORDERID");
								AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
								sdpBridge.updateGroupInfoAssessment(woId);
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
			throw new RuntimeException(exc.getMessage(),exc);
		}
		// Wakes one thread waiting on this service's monitor after each message that did not
		// throw.
		synchronized(this)
		{
			notify();
		}
	}
	
	/**
	 * Registered with a worker thread's transaction so the compliance update runs just before
	 * commit and the shared slot is freed once the transaction ends.
	 */
	private class Synchronizer implements Synchronization
	{
		private DataObject dObj = null;
		
		public Synchronizer(DataObject dObj)
		{
			this.dObj = dObj;
		}
		
		public void beforeCompletion()
		{
			// When the same thread already holds the slot, for example from a second Synchronizer
			// in the same transaction, it returns at once instead of waiting on its own entry,
			// which would never clear.
			if(tempList.contains(Thread.currentThread().getName()))
			{
				return ;
			}
			try
			{
				synchronized(tempList)
				{
					// Polls every 200 ms while still holding tempList's lock. A second thread that
					// wants the slot blocks on the lock, not in this loop.
					while(!isPreviousTransactionCompleted || tempList.size() > 0)
					{
						Thread.sleep(200);
					}
					isPreviousTransactionCompleted = false;
					tempList.add(Thread.currentThread().getName());
					updateNotificationData(dObj);
				}
			}
			catch (Exception exp)
			{
				// Exceptions from the update are only printed, so the transaction goes on to
				// complete without the compliance changes.
				exp.printStackTrace();
			}
		}
		
		/**
		 * The status is ignored: the slot is freed after both commit and rollback, but only by the
		 * thread that took it.
		 */
		public void afterCompletion(int status)
		{
			if(tempList.contains(Thread.currentThread().getName()))
			{
				tempList.remove(Thread.currentThread().getName());
				isPreviousTransactionCompleted = true;
			}
		}
	}
	
	/**
	 * Passes add/update DataObjects with their table list to updateModifiedDetails. For
	 * DataObjects without table names it makes one call per row with operation index 3 and hands
	 * over the full operation list each time.
	 */
	private void updateNotificationData(DataObject dObj) throws Exception
	{
		List involvedTables = dObj.getTableNames();
		if(involvedTables.size() > 0)
		{
			logger.log(Level.INFO,"===================================================================================================");
			logger.log(Level.INFO,"NOTIFIED DO (ADD / UPDATE) = "+dObj);
			logger.log(Level.INFO,"===================================================================================================");		
			utilObj.updateModifiedDetails(dObj,involvedTables,null,null);
		}
		else
		{
			logger.log(Level.INFO,"===================================================================================================");
			logger.log(Level.INFO,"NOTIFIED DO (DELETE) = "+dObj);
			logger.log(Level.INFO,"===================================================================================================");
			List operations = dObj.getOperations();
			Iterator iterator = operations.iterator();
			while( iterator.hasNext() ) 
			{
				ActionInfo actinfo = (ActionInfo )iterator.next();
				Row involvedRow = (Row) actinfo.getValue();
				if(involvedRow.getOperationIndex() == 3)
				{	
					utilObj.updateModifiedDetails(null,null,involvedRow,operations);
				}
			}
		}
	}
}
