package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless helper for queue membership, technician-to-queue links and queue notifications; the
 * methods use no instance fields.
 */
public class QueueUtil {

	
    private static Logger logger = Logger.getLogger(QueueUtil.class.getName());
    
    private static QueueUtil qUtil = null;
    
    /**
     * Creates the shared instance on first call and returns that same instance afterwards.
     */
    public static  QueueUtil getInstance() throws Exception
    {
    
    	if(qUtil == null){
    		qUtil = new QueueUtil();
    	}
    	
    	return qUtil;
	}
    
    
    
    
	/**
	 * send notification mails to technicians on new requests added into queues 
	 * @param woID workorder id 
	 * @param notifyType notification template name 
	 * @throws Exception if thrown when inserting the data
	 */
	public void notifyQueueTechnicians(Long woID, String notifyType) throws Exception
	{
		
		
        Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
 		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c );
 		
 		
 		// A false result means the request matched a notification filter, so no queue mail is
 		// sent.
 		boolean filter = ServiceDeskUtil.getInstance().checkNotificationFilter(woDO);
 		// Department ID picks the department-specific subject and content templates below.
 		Long departmentID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder", c, "DEPARTMENTID");
 		if(!filter)
 		{
 		 logger.log(Level.INFO, " Notify Filter condition matched. Hence not sending the queue notification for request ID {0}" , woID.toString());
 		 return;
 		}
 		 
		
		
		
		SelectQuery sql = NotificationFactory.getInstance().getSelectQuery("Request",woID);
		DataObject dObject =ResourcesUtil.getInstance().getPersistenceRemote().get(sql); 
		
		
		// Without request data there is nothing to fill the templates with, so nothing is sent.
		if(dObject.isEmpty())
		{
			return;
		}
		
		
		// Each template is fetched for this notify type and department first, then its
		// placeholders are filled from the request data.
		String title = NotificationStringParser.getInstance().getSubjectConfiguration(notifyType, departmentID);
		
		
		title = NotificationStringParser.getInstance().getNotificationString(dObject,title);
		
		
		String content = NotificationStringParser.getInstance().getContentConfiguration(notifyType,departmentID);
		
		content = NotificationStringParser.getInstance().getNotificationString(dObject,content);
	
		
		// The left join still returns the work order when it has no WorkOrderStates row. OWNERID
		// is read to see whether a technician already owns the request.
		SelectQueryImpl sqImpl=new SelectQueryImpl(new Table("WorkOrder"));
		String [] baseTableColumns1={"WORKORDERID"};
		String [] referencedTableColumns1={"WORKORDERID"};
		Join j1=new Join("WorkOrder","WorkOrderStates",baseTableColumns1,referencedTableColumns1,Join.LEFT_JOIN);
		sqImpl.addJoin(j1);
		sqImpl.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		sqImpl.addSelectColumn(new Column("WorkOrderStates","WORKORDERID"));
		sqImpl.addSelectColumn(new Column("WorkOrderStates","OWNERID"));
		sqImpl.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL));
		DataObject dobj =ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Row row = dobj.containsTable("WorkOrderStates") ? dobj.getFirstRow("WorkOrderStates") : null;
        Long ownerID=null; 
		if(row != null) {
			ownerID=(Long)row.get("OWNERID");
		}
		
		// When this department setting is true and the request has an owner, the group mail is
		// suppressed.
		boolean delGroupNotification =(Boolean)ServiceDeskUtil.getInstance().getDefaultConfigValue(departmentID,"ISENABLED");
		 
		 
		// Only these two notify types map to an escalation category. Any other type leaves it
		// null.
		String escalateCategory = null;
		if(notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")){
		 	escalateCategory = "NOTIFY_UNPICK_REQ_IN_QUEUE";
		} else if(notifyType.equals("QueueReqTechNotify_E-Mail")){
			escalateCategory = "NOTIFY_REQ_ADD_IN_QUEUE";
		} 
		
		Long escToID = null;
		// Mail goes out only when the request sits in a queue; otherwise the method ends without
		// sending.
		if(dObject.containsTable("QueueDefinition")){
			Long queueID = (Long) dObject.getFirstValue("QueueDefinition", "QUEUEID");
			Row escalate_row= ResourcesUtil.getInstance().getQueueEscalationRow(queueID, escalateCategory);
			escToID = (Long) escalate_row.get("ESCALATETOID");
			
			String  toAddress = null;
			Hashtable hash = NotificationFactory.getInstance().getUsersToNofity(escToID, "E-Mail");
			Enumeration userEnum = hash.keys();
			 
			logger.log(Level.FINE, " escToID "+escToID);
			
			
			// Joins every address in the hash into one comma-separated list. For example, two
			// users give "a@x,b@y". The order follows Hashtable enumeration, which is not defined.
			while(userEnum.hasMoreElements())
			{
				Long temp = (Long) userEnum.nextElement();
				
				if(toAddress != null)
				{
					toAddress = toAddress+","+  (String) hash.get(temp); 
				}else
				{
					toAddress = (String) hash.get(temp);
				}
				
				
				
			}	
			
			// Clearing the address list stops the send, so messageID stays null and no
			// notification row is written.
			if(delGroupNotification && ownerID!=null)
			 	{	
				 	toAddress = null;  
				}
			
			logger.log(Level.FINE, " toAddress "+toAddress);
			logger.log(Level.FINE, " content "+content);
			
			String messageID = null;
			// An empty user hash leaves toAddress null, so nothing is sent.
			if(toAddress != null)
			{
				if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()){
        			messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, content, null ,"text/html",null,null, departmentID,null,null,null, woID); 
				}else{
				messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, content, null ,null,null,null, departmentID,null,null,null, woID); 
			}
			}
			
			logger.log(Level.FINE, " messageID "+messageID);
			
			// The notification row is recorded against the first key of a fresh enumeration, which
			// is one arbitrary recipient. temp stays 0 if the hash has no keys.
			if(messageID !=null)
			{
				long temp = 0;
				Enumeration en = hash.keys();
				logger.log(Level.FINE, " hash "+hash);
				if(en.hasMoreElements())
			    {
					temp = (Long) en.nextElement();
			    }
				
				// For notify types other than the two below, notificationID stays null but
				// populateNotifyWO is still called.
				Long notificationID = null;
				if(notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")){
				 	notificationID = NotificationFactory.getInstance().populateNotificationTable(new Long(temp),null,title,content,"UNPICK_QUEUE_ESCALATION",messageID,toAddress);
				} else if(notifyType.equals("QueueReqTechNotify_E-Mail")){
					notificationID = NotificationFactory.getInstance().populateNotificationTable(new Long(temp),null,title,content,"REQ_IN_QUEUE",messageID,toAddress);
				}
				
				ServiceDeskUtil.getInstance().populateNotifyWO(notificationID, woID, notifyType, false);
			}
		}
		
		
	}
	
   
	/**
	 * Sends the queue notification in the calling thread; the notification task and job call
	 * this. The operation detail is logged only, the templates carry the request data.
	 */
	public void notifyQueueTechniciansSynchronous(Long woID, String notifyType, String operationDetail) throws Exception
	{
		logger.log(Level.FINE, "notifyQueueTechniciansSynchronous for request {0} : {1}", new Object[] {woID, operationDetail});
		notifyQueueTechnicians(woID, notifyType);
	}

	/**
	 * returns the name of a queue, null when there is no such queue
	 */
	public String getQueueName(Long queueID) throws Exception
	{
		Criteria cri = new Criteria(new Column("QueueDefinition", "QUEUEID"), queueID, QueryConstants.EQUAL);
		return (String) DBUtilities.getInstance().getResultObject("QueueDefinition", cri, "QUEUENAME");
	}

	/**
	 * returns the id of the non-deleted queue of that name in a site as a String, "-1" when there is none
	 */
	public String getQueueID(String queueName, Long siteID) throws Exception
	{
		Criteria cri = new Criteria(new Column("QueueDefinition", "QUEUENAME"), queueName, QueryConstants.EQUAL, false);
		cri = cri.and(new Criteria(new Column("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
		cri = cri.and(new Criteria(new Column("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
		Object queueID = DBUtilities.getInstance().getResultObject("QueueDefinition", cri, "QUEUEID");
		return queueID == null ? "-1" : queueID.toString();
	}

	/**
	 * returns the queues (QUEUEID, QUEUENAME, SITEID) of a site sorted by name; a null site gives
	 * the queues without a site, -1 or below the queues of every site
	 */
	public DataObject getAllQueuesDO(Long siteID) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("QueueDefinition"));
		sq.addSelectColumn(new Column("QueueDefinition", "QUEUEID"));
		sq.addSelectColumn(new Column("QueueDefinition", "QUEUENAME"));
		sq.addSelectColumn(new Column("QueueDefinition", "SITEID"));
		sq.addSortColumn(new SortColumn(new Column("QueueDefinition", "QUEUENAME"), true));
		if(siteID == null || siteID.longValue() > -1)
		{
			sq.setCriteria(new Criteria(new Column("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL));
		}
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	/**
	 * returns the non-deleted queues as QUEUEID to queue name, followed by the separator and the
	 * site name for a queue of a site, e.g. "Network-HQ" for the separator "-"
	 */
	public HashMap getAllQueuesWithSite(String separator) throws Exception
	{
		HashMap queues = new HashMap();
		Map siteMap = ServiceDeskUtil.getInstance().getAllSite(false);
		Criteria cri = new Criteria(new Column("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("QueueDefinition", cri);
		Iterator it = dobj.getRows("QueueDefinition");
		while(it.hasNext())
		{
			Row row = (Row) it.next();
			Object siteID = row.get("SITEID");
			String name = (String) row.get("QUEUENAME");
			queues.put(row.get("QUEUEID"), siteID == null ? name : name + separator + siteMap.get(siteID));
		}
		return queues;
	}

	/**
	 * returns hashtable of queues for a technician
	 * @param userID  login id of the technician
	 * @return Hashtable  hashtable with key ('QUEUEID') and value ('QUEUENAME')
	 * @throws Exception if exception thrown during table query 
	 */
	public Hashtable getQueuesOfTech(Long userID) throws Exception
	{
		// The left joins keep technicians without queues, so the result may hold only null queue
		// values.
		DataObject dObject = getTechnicianQueueDO(userID);
		return ServiceDeskUtil.getInstance().getAsHashtable(dObject,"QueueDefinition","QUEUEID","QUEUENAME");
	}
	
	
	/**
	 * return all Queues as  Hashtable
	 * @param departmentID id of the department 
	 * @return Hashtable  hashtable with key ('QUEUEID') and value ('QUEUENAME')
	 * @throws Exception if thrown while querying the queues 
	 */
	public Hashtable getAllQueues() throws Exception
	{
		return DBUtilities.getInstance().getKeyValueListAsHashtable("QueueDefinition", null, "QUEUEID", "QUEUENAME");
	}

	public Hashtable getAllQueues(Long departmentID) throws Exception
	{
		// Unlike getAllQueuesAsTree, this does not filter on ISDELETED, so deleted queues are
		// included.
		Criteria cri = new Criteria(new Column("QueueDefinition", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		Hashtable hash =DBUtilities.getInstance().getKeyValueListAsHashtable("QueueDefinition",cri,"QUEUEID","QUEUENAME");
		logger.log(Level.FINE, " QueryDefinition : " +hash);
		return  hash;
	}
	
	/**
	 * returns the non-deleted queues of a department sorted by queue name
	 * @param departmentID id of the department 
	 * @return TreeMap   value is in String sorted 
	 * @throws Exception if thrown while querying the queues 
	 */
	public TreeMap getAllQueuesAsTree() throws Exception
	{
		return getAllQueuesAsTree(null);
	}

	/** A null department gives the queues of all departments. */
	public TreeMap getAllQueuesAsTree(Long departmentID) throws Exception
	{
		// The map is ordered by CompareImpl applied to the QUEUEID keys, not by the query's
		// QUEUENAME sort.
		TreeMap allQueue = new TreeMap(new CompareImpl());
	

		SelectQuery sq = new SelectQueryImpl(new Table("QueueDefinition"));
		sq.addSelectColumn(new Column("QueueDefinition", "*"));
		sq.addSortColumn(new SortColumn(new Column("QueueDefinition","QUEUENAME"),true));
		Criteria crit = new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"),false, QueryConstants.EQUAL);
		if(departmentID != null)
		{
			crit = crit.and(new Criteria(Column.getColumn("QueueDefinition", "DEPARTMENTID"),departmentID, QueryConstants.EQUAL));
		}
		sq.setCriteria(crit);
		
		DataObject doObj =  ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		
		// An empty result yields an empty map, never null.
		if(!doObj.isEmpty() && doObj.containsTable("QueueDefinition"))
		{
			
			Iterator it = doObj.getRows("QueueDefinition");
			
			while(it.hasNext())
			{
				Row row = (Row)it.next();
				allQueue.put((Long)row.get("QUEUEID"),(String)row.get("QUEUENAME"));
			}
				
		}

		logger.log(Level.FINE, " QueryDefinition : " +allQueue);
		return  allQueue;
	}
	
    /**
     * add  technicians assigned to queue into Queue_Technician table
     * @param dObject dataobject to which we have to add the row.
     * @param queueID id of  the Queue
     * @param qTechnicians   technicians id's assigned to queue
     * @return DataObject   returns do which are assigned technician ids to queue.
     * @throws Exception if exception thrown during table insertion
     */
    public DataObject addTechsToQDO(DataObject dObject, Object queueID, String[] qTechnicians) throws Exception
	{
		Row techRow = null;
	
		// Rows are only added to the passed DataObject; the caller must persist it. A non-numeric
		// ID throws NumberFormatException, and duplicate IDs add duplicate rows.
		for(int i=0; i<qTechnicians.length; i++){
			techRow = new Row("Queue_Technician");
			techRow.set("QUEUEID", queueID);
			techRow.set("TECHNICIANID", new Long(qTechnicians[i]) );
			dObject.addRow(techRow); 
		}
	
		return dObject;
	}
   
    
	/**
	 * retrieve  all queue belongs to technicians from Queue_Technician table
	 * @param technicianID  technician id of which queues has to be retrieved   
	 * @return DataObject  retrives queue id and queue name that are assigned to technician
	 * @throws Exception if any thrown while selecting or retrieve the row
	 */
	public DataObject getTechnicianQueueDO(Long technicianID) throws Exception
	{	
    	// The inner join limits results to users that have an SDUser row. The left joins keep such
    	// a user even with no queue links.
    	SelectQuery sql = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
    	sql.addJoin(j);
    	Join j1 = new Join("SDUser", "Queue_Technician", new String[]{"USERID"}, new String[]{"TECHNICIANID"}, Join.LEFT_JOIN);
    	sql.addJoin(j1);
		Join j2 = new Join("Queue_Technician", "QueueDefinition",new String[] {"QUEUEID"}, new String[] {"QUEUEID"}, Join.LEFT_JOIN);
		sql.addJoin(j2);
		sql.setCriteria(new Criteria(new Column("AaaUser", "USER_ID"),technicianID,QueryConstants.EQUAL) );
		sql.addSelectColumn(new Column("QueueDefinition", "QUEUEID"));
        sql.addSelectColumn(new Column("QueueDefinition", "QUEUENAME"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }
    
	
	 /**
     * updated queues to Technician
     * @param dobj1   dataobject has to be updated (initially record is present)
     * @param technicianID technician ID as a condition to delete old queues and add technician queues
     * @param queues array of queue IDs
     * @return DataObject   retriving the updated row
     * @throws Exception if any exception thrown during updation of the row
     */
    public DataObject updateQueuesOfTech(DataObject dobj1, Long technicianID, String[] queues) throws Exception
    {
    	// The old links are deleted in the database at once, while the new rows are only added to
    	// dobj1 and must still be persisted by the caller. An empty queues array therefore removes
    	// every link. Nothing changes when dobj1 lacks Queue_Technician.
    	if(dobj1.containsTable("Queue_Technician")) {
    		ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("Queue_Technician", "TECHNICIANID"),technicianID,QueryConstants.EQUAL) );
        	addQueuesToTech(dobj1, technicianID, queues);
        } 
    	return dobj1;
    } 
    
    /**
     * adding Queues to Technicians
     * @param dObject    dataobject in which we have to add the queues
     * @param technicianID technicianID to which the queues has been added
     * @param queues  Queue Array  
     * @return DataObject   
     * @throws Exception if thrown while inserting row
     */
    public DataObject addQueuesToTech(DataObject dObject, Long technicianID, String[] queues) throws Exception
    {
    	Row techRow = null;
	
    	// Same rules as addTechsToQDO: the rows are not persisted here, and each entry must parse
    	// as a Long.
    	for(int i=0; i<queues.length; i++){
    		techRow = new Row("Queue_Technician");
    		techRow.set("TECHNICIANID", technicianID);
    		techRow.set("QUEUEID", new Long(queues[i]) );
    		dObject.addRow(techRow); 
    	}
	
    	return dObject;
    }

    
    
   /**
     * deleting request from queue
     * @param workorderID  workorder id 
     * @param loggedUserID   login id of technician
     * @param addHistory   whether to add a row in workorder history
     * @param causeForDeleteFromQueue   reason for Deleting from queue  
     * @throws Exception if thrown during delete 
     */
     public void deleteRequestFromQueue(Long workorderID, Long loggedUserID, boolean addHistory, String causeForDeleteFromQueue) throws Exception
     {
    	 // The queue ID is read before the delete so the history can record which queue the
    	 // request left.
    	 Criteria criteria = new Criteria(new Column("WorkOrder_Queue", "WORKORDERID"), workorderID, QueryConstants.EQUAL);
    	 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue",criteria);
    	 Long qID = null;
    	 if(dObject.containsTable("WorkOrder_Queue")) {
    		 qID = (Long) dObject.getFirstValue("WorkOrder_Queue", "QUEUEID");
    	 }
    	 ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    	  
    	  
    	 // History is written only if the request was actually in a queue.
    	 if(addHistory && qID!= null){
    		 addQueueHistory(workorderID, qID.toString(), null, loggedUserID,causeForDeleteFromQueue); 
    	 } 
     }
    
     
     
     
    /**
     * adding request  into queue
     * @param workorderID workorder id 
     * @param queueID    queue id 
     * @param loggedUserID  login Id of technician
     * @param addHistory  whether to add a row in workorder history
     * @param causeForDeleteFromQueue  reason for Deleting from queue for history 
     * @throws Exception if any exception thrown during insertion 
     */
     public void addRequestIntoQueue(Long workorderID, Long queueID, Long loggedUserID, boolean addHistory, String causeForDeleteFromQueue) throws Exception
     {
    	 
    	 // queueID 0 means remove from the queue, and null means leave it unchanged. Moving to the
    	 // same queue changes nothing.
    	 Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"), workorderID, QueryConstants.EQUAL);
    	 DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",criteria);
    	 Long oldqID = null;
    	 boolean queueAdded = false;
    	 if(dObject.containsTable("WorkOrder_Queue")) {
    		 oldqID = (Long) dObject.getFirstValue("WorkOrder_Queue", "QUEUEID");
    		 if (queueID != null && !queueID.equals(new Long(0)) && !oldqID.equals(queueID)) {
	    		 dObject.set("WorkOrder_Queue", "QUEUEID", queueID);
	    		 dObject.set("WorkOrder_Queue", "ISESCALATED", new Boolean(false));
	    		 // A move resets escalation and CREATEDTIME, so the time in the queue counts from
	    		 // the move.
	    		 dObject.set("WorkOrder_Queue", "CREATEDTIME", new Long(System.currentTimeMillis()));
	    		 queueAdded = true;
	    		 if(addHistory){
	        		 	addQueueHistory(workorderID, oldqID.toString(), queueID.toString(), loggedUserID, causeForDeleteFromQueue);
	        	 }
    		 } else if(queueID!=null && queueID.equals(new Long(0))) {
    			//delete the workorder from queue
    			 deleteRequestFromQueue(workorderID, loggedUserID, addHistory, causeForDeleteFromQueue);
    		 }
    	 } else {
    		 if(queueID != null && !queueID.equals(new Long(0))) {
	    		 Row qRow = new Row("WorkOrder_Queue");
	    		 qRow.set("WORKORDERID", workorderID);
	    		 qRow.set("QUEUEID", queueID);
	    		 qRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
	    		 dObject.addRow(qRow);
	    		 queueAdded = true;
	    		 if(addHistory){
	        		 addQueueHistory(workorderID, null, queueID.toString(), loggedUserID, causeForDeleteFromQueue);
	        	 }
    		 }
    	 }
    	 
    	 // The queue notification check runs only when the request was added or moved to a queue
    	 // and the updated result still contains a WorkOrder_Queue row.
    	 DataObject updatedDO = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
    	 if(queueAdded && updatedDO.containsTable("WorkOrder_Queue")){
    		 checkAndSendQNotification(workorderID);
    	 }
     }
     
     /**
      * adding queue History for a request
      * @param workorderID workorder id 
      * @param previousQId  previous queue id for request
      * @param currentQId  currentQ Id for Request
      * @param loggedUserID  login Id 
      * @param causeForDeleteFromQueue  reason for Delete  
      * @return DataObject 
      * @throws Exception if any exception thrown during queue insertion
      */
     public DataObject addQueueHistory(Long workorderID, String previousQId, String currentQId, Long loggedUserID, String causeForDeleteFromQueue) throws Exception
     {
    	    // A null previous ID records a first placement, and a null current ID records a
    	    // removal.
    	    DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    	    Row qhistoryRow = new Row("WorkOrderHistory");
    		qhistoryRow.set("WORKORDERID", new Long(workorderID.longValue()));
    		qhistoryRow.set("OPERATIONOWNERID", loggedUserID);
    		qhistoryRow.set("OPERATION", "UPDATE");
    		qhistoryRow.set("DESCRIPTION", causeForDeleteFromQueue);
    		qhistoryRow.set("OPERATIONTIME", System.currentTimeMillis());
    		historyDO.addRow(qhistoryRow);
    		
    		Row diffQRow = new Row("WorkOrderHistoryDiff");
    		// The diff row takes HISTORYID from the parent row within the same DataObject, which
    		// links both rows when they are added together.
    		diffQRow.set("HISTORYID", qhistoryRow.get("HISTORYID"));
    		diffQRow.set("COLUMNNAME", "QUEUEID");
    		diffQRow.set("CURRENT_VALUE", currentQId);
    		diffQRow.set("PREV_VALUE", previousQId);
    		historyDO.addRow(diffQRow);
    		
    		// Runs before the history is added. Its failures are logged and swallowed, so they
    		// never stop the history insert.
    		updateLastUpdatedTime(new Long(workorderID.longValue()), new Long(System.currentTimeMillis()));
    		return ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
     }
    
	/**
	 * checks the add to queue notofication option and notidies it
	 * @param workOrderID id of the request added to the queue 
	 * @throws Exception if thrown during queue addition 
	 */
	public void checkAndSendQNotification(Long workOrderID) throws Exception
	{
		// The enabled flag is read first, but the notification filter is checked either way.
		// notifyQueueTechnicians applies the same filter again.
		Long departmentID = getDepartmentForWO(workOrderID); 
		boolean notify = NotificationStringParser.getInstance().isNotificationEnabledForQueue("EMail_Tech_On_ReqAddToQ",departmentID);
		
		Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), workOrderID, QueryConstants.EQUAL);
 		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c );
 		boolean filter = ServiceDeskUtil.getInstance().checkNotificationFilter(woDO);
 		if(!filter)
 		{
 		 logger.log(Level.INFO, " Notify Filter condition matched. Hence not sending the queue notification for request ID {0}" , workOrderID.toString());
 		 return;
 		}
		
		
		if(notify)
		{
			QueueUtil.getInstance().notifyQueueTechnicians(workOrderID,"QueueReqTechNotify_E-Mail");
		}
		
	}
	
	
	/**
	 * checks the edited request's queue notification option (EditQueueReqTechNotify_E-Mail) and
	 * notifies the queue technicians of the edit
	 * @param workOrderID id of the edited request
	 * @param operationDetail what was done to the request
	 * @throws Exception if thrown during the notification
	 */
	public void checkAndSendQEditNotification(Long workOrderID, String operationDetail) throws Exception
	{
		Long departmentID = getDepartmentForWO(workOrderID);
		if(NotificationStringParser.getInstance().isNotificationEnabled("EditQueueReqTechNotify_E-Mail", departmentID))
		{
			notifyQueueTechniciansSynchronous(workOrderID, "EditQueueReqTechNotify_E-Mail", operationDetail);
		}
	}


	/**
	 * get request  department id 
	 * @param workOrderID  workorder id 
	 * @return Long  department id  
	 * @throws Exception id thrown during Getting dept id
	 */
	public Long getDepartmentForWO(Long workOrderID) throws Exception
	{
		Criteria crit = new Criteria(new Column("WorkOrder", "WORKORDERID"),workOrderID,QueryConstants.EQUAL);
		return (Long)DBUtilities.getInstance().getResultObject("WorkOrder", crit, "DEPARTMENTID");
	
	}
	
	
	
	// For updating Lastupdated Date in Workorder Table
	  
		public boolean updateLastUpdatedTime(Long woID, Long updatedTime) throws Exception 
		{
		
		
			// Always returns true: any exception is logged and not rethrown. A null updatedTime
			// still issues an update with no change.
			try
			 { 	
				DataObject upDO=null;
				Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
		 		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c );
		 		Row woRow = woDO.getFirstRow("WorkOrder");
				if(updatedTime != null){
					woRow.set("LASTUPDATED",updatedTime);
					woDO.updateRow(woRow);}
		 		upDO =ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
				
			  }
			 catch(Exception ue)
			 {
		        	logger.log(Level.SEVERE,"unknown Exception while updating workorder "+woID,ue);
			}

			return true;
		}

  
	
	
	
	
	
	
	
	
	
}
