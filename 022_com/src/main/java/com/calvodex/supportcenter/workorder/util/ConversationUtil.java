/*
 * Folds child work orders into conversations on a parent work order, and reads conversations and
 * notification replies back for display. Each child's title, description, requester, creation
 * time, CREATE/MERGE history, attachments and recipients are copied onto new conversation rows,
 * and the child WorkOrder row is then deleted. A merge runs mergeConversationToRequest, then
 * moveWorkorderToConversation in MERGE mode, then handleDataOnMerge. A batch migration runs
 * executeConversationMigration, which pages through WorkOrder_Threaded and hands each page to
 * performConversationMigration; that method groups the page by parent and moves and deletes the
 * children inside user transactions. The GlobalConfig cache rows in category
 * CONVERSATION_MIGRATION are the shared state: they hold the time limit, the page sizes and the
 * completion flag. Until that flag reads true, the read methods run the migration for the
 * requested work order first.
 */
package com.calvodex.supportcenter.workorder.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

/**
 * Keeps no per-instance state, so one lazily created instance is shared by every caller.
 */
public class ConversationUtil  {
	/**
	 * Created on first use inside getInstance, under the class lock.
	 */
	private static ConversationUtil conversationUtil = null;
	private static Logger logger = Logger.getLogger(ConversationUtil.class.getName());
	
	/**
	 * Used as the stored description when none is given, and as the TO_CC_BCC values of recipient
	 * rows built from the address lists.
	 */
	public static final String STRING_EMPTY = "";
	public static final String STRING_TO = "TO";
	public static final String STRING_CC = "CC";
		
	/**
	 * Synchronized so that two threads calling this at the same time on first use cannot each
	 * create an instance.
	 */
	public static synchronized ConversationUtil getInstance() throws Exception{
		if(conversationUtil == null){
			conversationUtil = new ConversationUtil();
		}
		return conversationUtil;
	}
	/*
	Expected keys:
	PARENTWOID
	TITLE
	DESCRIPTION
	REQUESTERID
	CHILDWOID
	CREATEDTIME
	TO_ADDRESS_LIST
	CC_ADDRESS_LIST
	MODE
	*/
	public DataObject addConversationEntries(HashMap conversationDetails) throws Exception{
		// Builds one DataObject holding a Conversation row, its ConversationDescription row, one
		// recipient row per distinct address and, in MERGE mode, a ConversationHistory row. It
		// writes them all with a single DataAccess.add and returns the DataObject so that callers
		// can read the CONVERSATIONID assigned to the Conversation row.
		try{
			DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			long createdTime = System.currentTimeMillis();
			// CREATEDTIME defaults to the current time; a value stored under this key must be a
			// Long, or the cast throws ClassCastException.
			if((Long)conversationDetails.get("CREATEDTIME")!=null)
			{
				createdTime = (Long)conversationDetails.get("CREATEDTIME");
			}
			long userId = 0l;
			// With no REQUESTERID the conversation is attributed to the system user.
			if(conversationDetails.get("REQUESTERID")!=null)
			{
				userId = (Long)conversationDetails.get("REQUESTERID");
			}
			else{
				userId = ServiceDeskUtil.getInstance().getSystemUser();
			}
			
			Row conversationRow = new Row("Conversation");
			conversationRow.set("TITLE", (String)conversationDetails.get("TITLE"));
			conversationRow.set("WORKORDERID", (Long)conversationDetails.get("PARENTWOID"));
			conversationRow.set("REQUESTERID", userId);
			conversationRow.set("CREATEDTIME", createdTime);
			
			Row conversationDescRow = new Row("ConversationDescription");
			// The CONVERSATIONID value read from the Conversation row before it is added is set on
			// every dependent row, which ties them together in the single add at the end.
			conversationDescRow.set("CONVERSATIONID", conversationRow.get("CONVERSATIONID"));
			String conversationDesc = (String)conversationDetails.get("DESCRIPTION");
			// A missing description is stored as an empty string.
			if(conversationDesc==null){
				conversationDesc=STRING_EMPTY;
			}
			conversationDescRow.set("DESCRIPTION", conversationDesc);
			
			dataObject.addRow(conversationRow);
			dataObject.addRow(conversationDescRow);
			
			//insert into Conversation_Recipients(conversation recipients are 'TO_CC_BCC' type) 
			Vector toAddressVt = (Vector)conversationDetails.get("TO_ADDRESS_LIST");
			// The duplicate check below searches only the rows already in this in-memory
			// DataObject, not the database, so a TO list of [a@x, a@x] gives one TO row.
			if(toAddressVt!=null){
				Column emailColumn = Column.getColumn("Conversation_Recipients", "RECIPIENT_EMAIL");
				for(int i=0;i<toAddressVt.size();i++){
					String eachAddress = (String)toAddressVt.elementAt(i);
					// Matches the recipient rows already built for this conversation by email
					// address.
					Criteria emailCrit = new  Criteria(emailColumn , eachAddress,QueryConstants.EQUAL, false);
					Row recpRow = dataObject.getRow("Conversation_Recipients", emailCrit);
					//if already present, dont insert duplicate one
					if(recpRow!= null){
						logger.log(Level.INFO,(eachAddress + (" is already present in conversationDO ::: {0}")), recpRow);
					}
					else{
						Row convRecipientsRow = new Row("Conversation_Recipients");
						convRecipientsRow.set("CONVERSATIONID", conversationRow.get("CONVERSATIONID"));
						convRecipientsRow.set("RECIPIENT_EMAIL",eachAddress);
						convRecipientsRow.set("TO_CC_BCC",STRING_TO);
						dataObject.addRow(convRecipientsRow);
					}
						
				}   
		}
			
		Vector ccAddressVt = (Vector)conversationDetails.get("CC_ADDRESS_LIST");
		// Addresses are checked against the TO rows too, so an address in both lists stays a
		// single TO row; for example TO [a@x] and CC [a@x, b@x] give a@x as TO and b@x as CC.
		if(ccAddressVt!=null){
				Column emailColumn = Column.getColumn("Conversation_Recipients", "RECIPIENT_EMAIL");
				for(int i=0;i<ccAddressVt.size();i++){
					String eachAddress = (String)ccAddressVt.elementAt(i);
					Criteria emailCrit = new  Criteria(emailColumn , eachAddress,QueryConstants.EQUAL, false);
					Row recpRow = dataObject.getRow("Conversation_Recipients", emailCrit);
					//if already present, dont insert duplicate one
					if(recpRow!= null){
						logger.log(Level.INFO,(eachAddress + (" is already present in conversationDO ::: {0}")), recpRow);
					}
					else{
						Row convRecipientsRow = new Row("Conversation_Recipients");
						convRecipientsRow.set("CONVERSATIONID", conversationRow.get("CONVERSATIONID"));
						convRecipientsRow.set("RECIPIENT_EMAIL",eachAddress);
						convRecipientsRow.set("TO_CC_BCC",STRING_CC);
						dataObject.addRow(convRecipientsRow);
					}
				}
		}
		
		String mode = null;
		// A null MODE or WORKENGINEMIGRATION adds no history row; only MERGE adds one, and any
		// other value adds nothing.
		if(conversationDetails.containsKey("MODE")){
			mode = (String)conversationDetails.get("MODE");
		}
		if(mode!=null && !mode.equals("WORKENGINEMIGRATION"))
		{
			long createdBy = 0l;
			// The merge history entry is owned by the system user, not by the requester of the
			// conversation.
			createdBy = ServiceDeskUtil.getInstance().getSystemUser();
			
			//insert into ConversationHistory
			String conversationHistoryDesc = null;	
			if(mode.equals("MERGE"))
			{
				//add to the conversation Historyrow
				Row conversationHistoryRow = new Row("ConversationHistory");
				conversationHistoryRow.set("CONVERSATIONID",conversationRow.get("CONVERSATIONID"));
				conversationHistoryRow.set("OPERATIONOWNERID",createdBy);
				conversationHistoryRow.set("OPERATIONTIME",System.currentTimeMillis());
				conversationHistoryDesc = (String)conversationDetails.get("CHILDWOID");
				conversationHistoryRow.set("DESCRIPTION","MERGE");
				dataObject.addRow(conversationHistoryRow);
			}
		}
		
		// Conversation, description, recipient and history rows are inserted together, so a
		// failure here adds none of them.
		DataAccess.add(dataObject);
		return dataObject;
		}
		catch(Exception ex){
		// Any failure is printed and then thrown to the caller.
		ex.printStackTrace();
		throw ex;
		}
	}
	
	/**
	 * Finds the attachment ids of one conversation through a left join from Conversation and
	 * deletes each of them through AttachmentUtil; the conversation rows themselves are left in
	 * place.
	 */
	public void deleteConversationAttachments(Long conversationID)throws Exception{
		
		SelectQueryImpl conversationQuery = new SelectQueryImpl(Table.getTable("Conversation"));
		Join join_conversation_attachment = new Join("Conversation","ConversationAttachment", new String []{"CONVERSATIONID"},new String []{"CONVERSATIONID"},Join.LEFT_JOIN);
		conversationQuery.addJoin(join_conversation_attachment);
		
		conversationQuery.addSelectColumn(Column.getColumn("ConversationAttachment","CONVERSATIONID"));
		conversationQuery.addSelectColumn(Column.getColumn("ConversationAttachment","ATTACHMENTID"));
		
		conversationQuery.setCriteria(new Criteria(Column.getColumn("Conversation","CONVERSATIONID"),conversationID,QueryConstants.EQUAL));
		
		DataObject conversationDO = DataAccessUtil.getInstance().get(conversationQuery);
		
		// Guards against a conversation with no attachments, in which case the left join yields no
		// ConversationAttachment rows.
		if(conversationDO.containsTable("ConversationAttachment")){
			Iterator it = conversationDO.get("ConversationAttachment","ATTACHMENTID");
			while(it.hasNext()){
				Long attachID = (Long)it.next();
				AttachmentUtil.getInstance().deleteAttachments(attachID);
			}
		}
	}

		
	/**
	 * Runs one page of threaded rows in a single user transaction: for each parent it moves every
	 * child into a conversation and then deletes the child work orders. Any exception is logged,
	 * rolled back and not rethrown, so the calling loop in executeConversationMigration moves on
	 * to the next page.
	 */
	public void performConversationMigration(DataObject threadedReqDO,boolean is_WorkEngine_Thread) throws Exception{
		try{
			// create map containing <long-parentReqId, arraylist-childReqIdList>;
			HashMap requestMap = getParentChildRequestMap(threadedReqDO);
			// The parents come from a HashMap, so their processing order does not follow the
			// page's sort order.
			Iterator mapItr = requestMap.keySet().iterator();
			ResourcesUtil.getInstance().getUserTransaction().begin();
			boolean hasExceptionOccured = false;
			while(mapItr.hasNext()){
				Long key = (Long)mapItr.next();
				ArrayList<Long> childReqList = (ArrayList)requestMap.get(key);
				Long childReqArray[]= new Long[childReqList.size()];
				// Copies the child list into a Long array sized to match, which is the form the
				// move and delete methods take.
				childReqArray = childReqList.toArray(childReqArray);
				
				try{
					//merge all child request conversation to parent request as conversation for that parent request
					 moveWorkorderToConversation(key, childReqArray, true);
					//delete all child requests from workorder table if conversation movement is success
					 deleteChildWorkorder(childReqArray);
				}
				catch(Exception ex){
					// After this rollback a new transaction is begun for the remaining parents of
					// the set, and it is committed at the end.
					ex.printStackTrace();
					//rollback global thread as conversations for some child request has failed
					ResourcesUtil.getInstance().getUserTransaction().rollback();
					// migrating one-by-one child request if exception occures
					executeExceptionMigration(key, childReqArray);
					// Opens a new transaction so that the parents still to come, and the final
					// commit, have one to run in.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					
				}
				
			}
			if(hasExceptionOccured == false){
				// Commits every parent handled since the most recent begin; a rollback in the
				// catch has already undone the parents processed before a failure.
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}

			
			if(is_WorkEngine_Thread){
				// On the work-engine path this pauses for ten seconds after each page before the
				// caller's loop reads the next one.
				Thread.sleep(10000);
			}
		}
		catch(Exception ex){
			// Also covers failures of the commit and of the one-by-one fallback.
			ex.printStackTrace();
			ResourcesUtil.getInstance().getUserTransaction().rollback();
		}
	}
	
	/**
	 * Fallback for one parent whose batch failed: each child gets its own transaction, so one bad
	 * child does not undo the others. It is called after the batch rollback, so no transaction is
	 * open when the first begin runs.
	 */
	public void executeExceptionMigration(Long parentWOID,Long [] childWOArray) throws Exception{
		logger.log(Level.INFO,("Going to perform conversation migration on exception case for parent request id : {0} "),parentWOID);
		for(int i=0;i<childWOArray.length;i++){
			try{
					// Each child moves to a conversation and is then deleted, and both steps are
					// committed together.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					Long childWOId = childWOArray[i];
					// each child request is moved as conversation in its own transaction
					moveWorkorderToConversation(parentWOID, new Long[]{childWOId},true);
					 deleteChildWorkorder(new Long[]{childWOId});
					ResourcesUtil.getInstance().getUserTransaction().commit();
				}
				catch(Exception ex){
					// The delete of a failed child runs after the rollback, outside the per-child
					// transaction, so that child is removed even though no conversation was made
					// for it.
					ex.printStackTrace();
					//rollback for this child, as exception as occurred in conversation migration
					ResourcesUtil.getInstance().getUserTransaction().rollback();
					//the child request is deleted without its conversation being moved
					deleteChildWorkorder(new Long[]{childWOArray[i]});
					logger.log(Level.INFO,"In executeExceptionMigration and  threaded request id : {0} is deleted as exception occured on migration. ",childWOArray[i]);
				}
		}
		
	}
	
	public void mergeConversationToRequest(Long parentId, Long[] woIDList, Long userID) throws Exception
	{
		// While the migration flag is not set, each child first has its own threaded requests
		// folded into it. With a non-null id the threaded path selects only threads whose parent
		// is that child.
		boolean thd_Migration_status = isConversationMigrationCompleted();//get migration status from global table by param:'IS_CONVERSATION_MIGRATION_COMPLETED'
		if(!thd_Migration_status)
		{
			//perform conversation migration
			for(int i = 0; i < woIDList.length; i++)
			{
				Long childWOID  = woIDList[i];
				executeConversationMigration(childWOID);
			}
		}
	
		// The two-argument overload passes false, so the conversations are created in MERGE mode
		// and each gets a MERGE history row.
		moveWorkorderToConversation(parentId, woIDList);
		//handle other sub related data
		handleDataOnMerge(parentId, woIDList, userID);
	}
	
	/**
	 * The steps below match rows by the child ids, so they all run before the final delete of the
	 * child work orders.
	 */
	public void handleDataOnMerge(Long parentId, Long[] woIDList, Long userID) throws Exception{        
		logger.log(Level.FINE,("Going to handle sub data on merge request for {0} and {1}."),new Object[] { parentId, woIDList});
		// remove if the request is present in recent items
		deleteFromRecentItems(woIDList);
		//change notifications
		moveNotification(parentId, woIDList);
		//move child request conversations to parent
		moveChildRequestConversations(parentId, woIDList);
		addHistoryForMerge(parentId, woIDList, userID);
		//this will delete the woIDList from workorder table
		deleteChildWorkorder(woIDList);
	}
	private void deleteChildWorkorder(Long[] woIDList) throws Exception{
		// Deletes every WorkOrder row whose id is in the array, with one IN criteria.
		ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woIDList, QueryConstants.IN));
	}
	private void deleteFromRecentItems(Long[] woIDList) throws Exception{
		// Removes the children from the RequestRI table, matched by work order id.
		ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("RequestRI", "WORKORDERID"), woIDList, QueryConstants.IN));
	}
	/**
	 * Writes one WorkOrderHistory row on the surviving request listing the merged ids; for example
	 * {12, 15} gives "Request ID 12,15 merged with this request".
	 */
	public void addHistoryForMerge(Long orgReqID, Long[] woIDList, Long userID) throws Exception
	{
		long createdTime = System.currentTimeMillis();
		
		DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row historyRow2 = new Row("WorkOrderHistory");
        historyRow2.set("WORKORDERID", orgReqID);
        historyRow2.set("OPERATIONOWNERID", userID);
        historyRow2.set("OPERATION", "MERGEWITH");
        
		String woIDListStr = "";
		for(int i = 0; i < woIDList.length; i++)
		{
			// The comma goes before every id except the first, so the list has no leading or
			// trailing separator.
			if(i!= 0)
			{
				woIDListStr = woIDListStr + ",";
			}
			woIDListStr = woIDListStr + woIDList[i].toString();
		}
        historyRow2.set("DESCRIPTION", "Request ID "+woIDListStr+" merged with this request");
        historyRow2.set("OPERATIONTIME", new Long(createdTime));
        historyDO.addRow(historyRow2);
        // Unlike the conversation rows, this is written through ResourcesUtil.add.
        ResourcesUtil.getInstance().add(historyDO);
	}
	/**
	 * Points every Notify_WorkOrder row of the children at the parent, so replies to the children
	 * show up in getRepliesSentToRequester for the parent.
	 */
	private void moveNotification(Long orgReqID, Long[] woIDList) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Notify_WorkOrder");
		Criteria updateCriteria = new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woIDList, QueryConstants.IN);
		
		updateQuery.setCriteria(updateCriteria);
		updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
		ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);		
	}

	 /**
	  * A null woID selects the work-engine path: every threaded request, a time limit, page sizes
	  * up to 100, completion marking and task suspension. A non-null woID handles only threads of
	  * that parent, uses page sizes up to 250 and applies no time limit.
	  */
	 public void executeConversationMigration(Long woID) throws Exception{
		 boolean is_WorkEngine_Thread = true;
		 Transaction txn = null;
		 try
		 {
			 // Moves threaded requests into conversations of their parent request, set by set,
			 // until no data is left or the configured time limit is reached.
			 long startTime = System.currentTimeMillis();
			 if(woID != null)
			 {
				 is_WorkEngine_Thread = false;//threaded request migration
			 }
			 if(is_WorkEngine_Thread)
			 {
				 // Suspends the container transaction so that performConversationMigration can
				 // begin and commit its own, since UserTransaction.begin fails on a thread that
				 // already has one; the finally block resumes it.
				 txn = DataAccess.getTransactionManager().suspend();
				 logger.log(Level.INFO,"WorkEngine's Default Transaction suspended.");
			 }
			 //get conversationTimeLimit param:'WE_THREAD_TIME_LIMIT' 
			 int conversationTimeLimit =5;//default to 5hours
			 // The time limit is in hours and defaults to 5. A configured value above 10 falls
			 // back to 5 rather than being capped, so 12 gives 5 and 8 stays 8. A negative value
			 // turns off the timeout check below, and a non-numeric value throws
			 // NumberFormatException out of the method.
			 if(is_WorkEngine_Thread)
			 {
				 DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();//get the dataobject from global table
				 Criteria migCategoryCiteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "CONVERSATION_MIGRATION", QueryConstants.EQUAL);
				 Criteria migTimeLimitCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "WE_THREAD_TIME_LIMIT", QueryConstants.EQUAL);
					
				 if(!globalConfigDO.isEmpty()){
					Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", migCategoryCiteria.and(migTimeLimitCriteria));
					if(globalConfigRow != null)
					{
						conversationTimeLimit = Integer.parseInt((String)globalConfigRow.get("PARAMVALUE"));
					}
					if(conversationTimeLimit > 10){
						conversationTimeLimit =5;//default to 5Hrs, if set higher limit
					}
				 }
			 } 
			 SelectQueryImpl threadedReqQuery = getThreadedRequestQuery(woID);
			 
			//get range - default 25 rows
			 int rangeStart = 1;
			  int rangeRowsCount = 25;
			  DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();//get the dataobject from global table
			  Criteria migCategoryCiteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "CONVERSATION_MIGRATION", QueryConstants.EQUAL);
			  // Page size defaults to 25. On the work-engine path a configured value above 100
			  // becomes 100; on the threaded path a value above 250 becomes 250, so 300 gives 250.
			  if(is_WorkEngine_Thread)
				 { 
					 Criteria migRangeCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "WE_MIGRATION_RANGE", QueryConstants.EQUAL);
						
					 if(!globalConfigDO.isEmpty()){
						Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", migCategoryCiteria.and(migRangeCriteria));
						if(globalConfigRow != null)
						{
							rangeRowsCount = Integer.parseInt((String)globalConfigRow.get("PARAMVALUE"));
						}
						if(rangeRowsCount > 100){
							rangeRowsCount =100;//default to 100, if set higher limit
						}
					 }
				 }
				 else//for threaded migration
				 {
					 Criteria migRangeCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "THD_REQUEST_MIGRATION_RANGE", QueryConstants.EQUAL);//thd conv mig range, at most 250 rows
					
					 if(!globalConfigDO.isEmpty()){
						Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", migCategoryCiteria.and(migRangeCriteria));
						if(globalConfigRow != null)
						{
							rangeRowsCount = Integer.parseInt((String)globalConfigRow.get("PARAMVALUE"));
						}
						if(rangeRowsCount > 250){
							rangeRowsCount =250;//default to 250, if set higher limit
						}
					 }
				 }
			  
			 boolean isTimeOut = false;
			 boolean canMigrateData = true;
			 while(canMigrateData && (!isTimeOut)){
				 Range range = new Range(rangeStart, rangeRowsCount);
				 // The same query object is reused, and each pass only replaces its range.
				 threadedReqQuery.setRange(range);//range selecting rows
  				 // generate query for the above criteria
   				 logger.log(Level.INFO,"Query for Conversation Migration is "
						+ RelationalAPI.getInstance().getSelectSQL(threadedReqQuery));
   				 //get dataobject for the generated query and range
				 DataObject threadedReqDO = DataAccessUtil.getInstance().get(threadedReqQuery);
				 // An empty page ends the loop. On the work-engine path it also sets the
				 // completion flag, so later reads skip migration, and suspends the scheduled
				 // ConversationMigrationTemplate task.
				 if(threadedReqDO.isEmpty()){
					 //No data available for migration. its time to stop this thread.
					 canMigrateData = false;
					 logger.log(Level.INFO,"No data available for migration");
					 if(is_WorkEngine_Thread)
					 {
						 updateConversationMigrationStatus();//update migration status as completed in global table
						 //suspend the work engine thread
						 AdminUtil.getInstance().suspendTask("ConversationMigrationTemplate");
					}
				   
				 }
				 else
				 {
					 //start migration for given rows
					 performConversationMigration(threadedReqDO,is_WorkEngine_Thread);
					 logger.log(Level.INFO,"Conversation Migration completed for a set");
				 }
				 // Elapsed time is checked only on the work-engine path, only while data remains
				 // and only when the limit is not negative.
				 if(is_WorkEngine_Thread && canMigrateData && (conversationTimeLimit >= 0)){
					//fetch the time taken for the conversation migration
					 long currentTime = System.currentTimeMillis();
					 // The cast applies to the millisecond difference before the integer division,
					 // so hours are truncated: 10,799,000 ms gives 2. With a limit of 0, 0 >= 0
					 // stops the loop after the first page.
					 int timeTakenInHrs = (int) (currentTime - startTime)/3600000;
					 if(timeTakenInHrs >= conversationTimeLimit){
						 isTimeOut = true;
						 logger.log(Level.INFO,"Migration is timed out. will start after sleep time");
					 }
				 }
			 }
			 if(!isTimeOut)
			 {
				 logger.log(Level.INFO,"Conversation Migration completed");
			 }
		 }
		 catch(Exception e)
		 {
			throw e;
		 }
		 finally{
			 // Resumes the suspended container transaction even when migration throws, so the
			 // caller's transaction is restored.
			 if(is_WorkEngine_Thread && (txn!= null)){
				 DataAccess.getTransactionManager().resume(txn);
				 logger.log(Level.INFO,"WorkEngine's Default Transaction resumes.");
			 }
		 }
	 }
	 
	/**updates the IS_CONVERSATION_MIGRATION_COMPLETED as TRUE*/ 
	 public void updateConversationMigrationStatus() throws Exception{
    
		 // Changes the row in the cached global-config DataObject and then writes that DataObject
		 // back. With an empty cache or no matching row nothing is written, and
		 // isConversationMigrationCompleted keeps returning false.
		 DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();//get the dataobject from global table
		 Criteria migCategoryCiteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "CONVERSATION_MIGRATION", QueryConstants.EQUAL);
		 Criteria migStatusCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "IS_CONVERSATION_MIGRATION_COMPLETED", QueryConstants.EQUAL);
		
		 if(!globalConfigDO.isEmpty()){
			Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", migCategoryCiteria.and(migStatusCriteria));
			if(globalConfigRow != null)
			{
				globalConfigRow.set("PARAMVALUE", "true");
				globalConfigDO.updateRow(globalConfigRow);
				DataAccessUtil.getInstance().update(globalConfigDO);
			}
		 }
	 }

	 /**
	  * Boolean.valueOf ignores case, so "TRUE" or "true" count as completed. Any other value, a
	  * missing row or an empty cache gives false, which makes the read paths run migration.
	  */
	 public boolean isConversationMigrationCompleted() throws Exception{
    
		 boolean migrationCompleted = false;
		 
		 DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();//get the dataobject from global table
		 Criteria migCategoryCiteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "CONVERSATION_MIGRATION", QueryConstants.EQUAL);
		 Criteria migStatusCriteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "IS_CONVERSATION_MIGRATION_COMPLETED", QueryConstants.EQUAL);
		
		 if(!globalConfigDO.isEmpty()){
			Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", migCategoryCiteria.and(migStatusCriteria));
			if(globalConfigRow != null)
			{
				migrationCompleted =  Boolean.valueOf((String)globalConfigRow.get("PARAMVALUE"));
			}
		 }
		 return migrationCompleted;
	 }

	/**
	 * Runs the threaded migration for this work order if the flag is unset, then adds one entry
	 * per conversation, keyed by CREATEDTIME, to the given map. An entry whose key compares equal
	 * to an existing key replaces that entry.
	 */
	public TreeMap getConversationThreadDetails(TreeMap treeMap,Long workorderID) throws Exception {
		boolean thd_Migration_status = isConversationMigrationCompleted();//get migration status from global table by param:'IS_CONVERSATION_MIGRATION_COMPLETED'
		if(!thd_Migration_status)
		{
			executeConversationMigration(workorderID);
		}
		
		SelectQueryImpl conversationSQL = new SelectQueryImpl(Table.getTable("Conversation")); 
		Criteria conversationCriteria = new Criteria(Column.getColumn("Conversation", "WORKORDERID"), workorderID,QueryConstants.EQUAL);
		conversationSQL.setCriteria(conversationCriteria);
		conversationSQL.addSelectColumn(Column.getColumn("Conversation", "*"));
		// Sorted ascending by creation time; the map's comparator decides the final order.
		conversationSQL.addSortColumn(new SortColumn(Column.getColumn("Conversation", "CREATEDTIME"),true));
		DataObject conversationDO = DataAccessUtil.getInstance().get(conversationSQL);
		if(!conversationDO.isEmpty() && conversationDO.containsTable("Conversation"))
		{	
			Iterator conversationDOIterator = conversationDO.getRows("Conversation");
			while(conversationDOIterator.hasNext())
			{
				Row conversationRow = (Row)conversationDOIterator.next();
				Long createdTime = (Long)conversationRow.get("CREATEDTIME");
				String createdTimeStr = "-";
				if(createdTime > 0){
					createdTimeStr = createdTime + "";
				}
				Long userID = (Long)conversationRow.get("REQUESTERID");
				String userName = ServiceDeskUtil.getInstance().getUserName(userID);
				Hashtable hash = new Hashtable();
				hash.put("USERID",userID.toString());
				hash.put("USERNAME", userName);
				Long conversationID = (Long)conversationRow.get("CONVERSATIONID");
				hash.put("CONVERSATIONID",conversationID.toString());
				// Expects a non-null HASATTACHMENTS value; attachment details are fetched only
				// when it is true.
				if(((Boolean)conversationRow.get("HASATTACHMENTS")).equals(true))
				{
					Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Conversation",conversationID);
					hash.put("CONATTDETAILS",attDetails);
					hash.put("HASATTACHMENTS", true);
				}
				treeMap.put(createdTime, hash);
			}
		}
		return treeMap;
	}
	/**
	 * 
	 * @param woID - null to select all threaded requests
	 * @throws Exception
	 */
	public SelectQueryImpl getThreadedRequestQuery(Long woID) throws Exception
	{
		// Selects threaded rows whose THD_WOID differs from WORKORDERID, so rows linking a request
		// to itself are skipped. With woID set, only threads of that parent are selected. The
		// descending sort on WORKORDERID keeps each parent's rows consecutive, which
		// getParentChildRequestMap relies on to group them.
		SelectQueryImpl woThreadedSQL = new SelectQueryImpl(Table.getTable("WorkOrder_Threaded"));
		Criteria threaded_Criteria = new Criteria(Column.getColumn("WorkOrder_Threaded","THD_WOID"),Column.getColumn("WorkOrder_Threaded","WORKORDERID"), QueryConstants.NOT_EQUAL);
		if(woID != null)
		{
			threaded_Criteria = threaded_Criteria.and(new Criteria(Column.getColumn("WorkOrder_Threaded","WORKORDERID"),woID, QueryConstants.EQUAL));
		}
		woThreadedSQL.setCriteria(threaded_Criteria);
		woThreadedSQL.addSelectColumn(Column.getColumn("WorkOrder_Threaded","*"));
		SortColumn threadedSort = new SortColumn(Column.getColumn("WorkOrder_Threaded","WORKORDERID"), false);//ordering by workorder id in descending order
		woThreadedSQL.addSortColumn(threadedSort);
		return woThreadedSQL;
	}
	/**
	 * Same as the three-argument form with isTech false, so forwards are never included.
	 */
	public TreeMap getRepliesSentToRequester(Long workOrderID, boolean reqReplies) throws Exception {
		return getRepliesSentToRequester(workOrderID, reqReplies, false);
	}
	/**
	 * Collects the notifications linked to a work order, keyed by NOTIFICATIONDATE in a map
	 * ordered by AlphabeticSortImpl. With reqReplies set, only REQREPLY types are kept, plus
	 * REQFORWARD when isTech is also set; the LIKE patterns hold no wildcard.
	 */
	public TreeMap getRepliesSentToRequester(Long workOrderID, boolean reqReplies, boolean isTech) throws Exception {
		TreeMap notificationMap = new TreeMap(new AlphabeticSortImpl());
		SelectQueryImpl sqlImpl = new SelectQueryImpl(Table.getTable("Notification"));
		
		//notification to notify_workorder
		Join join1 = new Join("Notification", "Notify_WorkOrder", new String [] { "NOTIFICATIONID" }, new String []{ "NOTIFICATIONID" }, Join.LEFT_JOIN);
		sqlImpl.addJoin(join1);		
		
		//notify to workorder
		Join join2 = new Join("Notify_WorkOrder", "WorkOrder", new String [] { "WORKORDERID" }, new String []{ "WORKORDERID" }, Join.LEFT_JOIN);
		sqlImpl.addJoin(join2);		
		
		//columns
		sqlImpl.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
		sqlImpl.addSelectColumn(Column.getColumn("Notification","*"));
		
		sqlImpl.addSortColumn(new SortColumn(Column.getColumn("Notification", "NOTIFICATIONDATE"),true));
		
		// Filtering on a column of the left-joined table drops notifications that have no link to
		// this work order.
		Criteria crit = new Criteria(Column.getColumn("Notify_WorkOrder","WORKORDERID"),workOrderID,QueryConstants.EQUAL);
		if(reqReplies){
			Criteria c1 = new Criteria(Column.getColumn("Notification","NOTIFICATIONTYPE"),"REQREPLY",QueryConstants.LIKE,false);
			if(isTech){
				Criteria c2 = new Criteria(Column.getColumn("Notification","NOTIFICATIONTYPE"),"REQFORWARD",QueryConstants.LIKE,false);
				c1 = c1.or(c2);
			}
			crit = crit.and(c1);
		}
		
		sqlImpl.setCriteria(crit);
		
		DataObject reqNotifyDO = DataAccessUtil.getInstance().get(sqlImpl);
		logger.log(Level.FINE,"reqNotifyDO : {0}", reqNotifyDO);
		if(reqNotifyDO.containsTable("Notification"))
		{	
			// All attachment links of the work order are fetched in one query and then looked up
			// in memory for each notification.
			DataObject attachmentDO = getAttachmentsList(workOrderID);
			Iterator it = reqNotifyDO.getRows("Notification");
			while(it.hasNext())
			{
				Row notifyRow = (Row)it.next();
				Long notifyID = (Long)notifyRow.get("NOTIFICATIONID");
				Long notifyTime = (Long)notifyRow.get("NOTIFICATIONDATE");
				Long senderID = (Long)notifyRow.get("SENDERID");
				String notifytype = (String)notifyRow.get("NOTIFICATIONTYPE");
				Hashtable hash = new Hashtable();
				hash.put("NOTIFYID", notifyID.toString());
				hash.put("USERID", senderID.toString());
				String userName = ServiceDeskUtil.getInstance().getUserName(senderID);
				hash.put("USERNAME", userName);
				hash.put("NOTIFYTYPE", notifytype);
				if(!attachmentDO.isEmpty() && attachmentDO.containsTable("Notify_Attachments")){
					Row r = attachmentDO.getRow("Notify_Attachments",new Criteria(Column.getColumn("Notify_Attachments","NOTIFICATIONID"),notifyID.toString(),QueryConstants.EQUAL));
					if(r!=null){
						hash.put("HASATTACHMENTS", true);
					}
				}
				// Two notifications whose dates compare equal share one key, and the later row
				// replaces the earlier one.
				notificationMap.put(notifyTime, hash);
			}
			logger.log(Level.FINE,"notificationMap : {0}", notificationMap);
		}
		return notificationMap;
	}

	/**
	 * The inner join returns only notifications of this work order that have attachment rows, and
	 * only the Notify_Attachments columns.
	 */
	public DataObject getAttachmentsList(Long workOrderID) throws Exception {
		SelectQueryImpl sqlImpl = new SelectQueryImpl(Table.getTable("Notify_WorkOrder"));
		//Attachments
		Join join1 = new Join("Notify_WorkOrder", "Notify_Attachments", new String [] { "NOTIFICATIONID" }, new String []{ "NOTIFICATIONID" }, Join.INNER_JOIN);
		sqlImpl.addJoin(join1);	
		sqlImpl.addSelectColumn(Column.getColumn("Notify_Attachments","*"));
		
		sqlImpl.setCriteria(new Criteria(Column.getColumn("Notify_WorkOrder","WORKORDERID"),workOrderID,QueryConstants.EQUAL));

		DataObject attachmentDO = DataAccessUtil.getInstance().get(sqlImpl);
		logger.log(Level.FINE,"attachmentDO : {0}", attachmentDO);
		return attachmentDO;
	}
	
	/**
	 * Notifications go into the map first and conversations after, so at equal keys a conversation
	 * replaces a notification.
	 */
	public TreeMap getConversationDetails(Long woID,boolean reqReplies,boolean isTech) throws Exception 
	{	
			TreeMap treeMap = getRepliesSentToRequester(woID, reqReplies, isTech);
			treeMap = getConversationThreadDetails(treeMap,woID);			
			return treeMap;
	}
	
	/**
	 * Defaults to false, which creates conversations in MERGE mode.
	 */
	public void moveWorkorderToConversation(Long parentId, Long[] woIDList) throws Exception{
		moveWorkorderToConversation(parentId,woIDList,false);
	}
	// false - movement is not from thread(called during merge and unmerge)
	// true -  movement is from thread(called in thread migration)
	public void moveWorkorderToConversation(Long parentId, Long[] woIDList, boolean isWorkEngineMigration) throws Exception{
		
		// The parent's department is looked up once and used for the search-index entry of every
		// conversation created below.
		Criteria deptCrit = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),parentId,QueryConstants.EQUAL);
		Long deptID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", deptCrit, "DEPARTMENTID");
		
		for(int i = 0; i < woIDList.length; i++)
		{
			 Long childWOID = woIDList[i];
			 DataObject childWODO = getThreadedRequestDO(childWOID);
			 // A child that returns no WorkOrder row has only its threaded link deleted, matched
			 // by THD_WOID, and gets no conversation.
			 if(!childWODO.isEmpty() && childWODO.containsTable("WorkOrder"))
			 {
				 HashMap conversationDetails = new HashMap();
				 Row childWoRow = childWODO.getFirstRow(
				 		"WorkOrder");
				 childWODO.getFirstRow("WorkOrderStates");
				 // WORKENGINEMIGRATION mode skips the conversation history row; MERGE mode adds
				 // one.
				 if(isWorkEngineMigration){
					 conversationDetails.put("MODE","WORKENGINEMIGRATION");  
				 }
				 else
				 {
					 conversationDetails.put("MODE","MERGE");  
				 }
				 conversationDetails.put("TITLE",childWoRow.get("TITLE"));//conversation name is kept same as the child request
		  		 conversationDetails.put("CHILDWOID",childWOID.toString());
		 		 conversationDetails.put("PARENTWOID",parentId);
				 conversationDetails.put("REQUESTERID",(Long)childWoRow.get("REQUESTERID"));
				 conversationDetails.put("CREATEDTIME",(Long)childWoRow.get("CREATEDTIME"));
				 // The full description is used when a WorkOrderToDescription row exists;
				 // otherwise WorkOrder.DESCRIPTION is used.
				 if(childWODO.containsTable("WorkOrderToDescription"))
				 {
					 Row childWoDescRow = childWODO.getFirstRow("WorkOrderToDescription");
					 conversationDetails.put("DESCRIPTION",childWoDescRow.get("FULLDESCRIPTION"));
				}
				else{
					 conversationDetails.put("DESCRIPTION",childWoRow.get("DESCRIPTION"));
				}
				conversationDetails.put("CHILD_WOID",(Long)childWoRow.get("WORKORDERID"));
		  		 // The returned DataObject carries the CONVERSATIONID assigned on insert, which
		  		 // every step below uses.
		  		 DataObject conversationDO = addConversationEntries(conversationDetails);//Add converstion Entries
		  		 Long conversationID = (Long) conversationDO.getFirstValue("Conversation","CONVERSATIONID");
		  		 
		  		 moveWorkorderHistoryToConversation(childWOID,conversationID);//Move the children request history to conversation history of parent
		  		 
		  		 conversationMovementInfo(childWOID, conversationID);//to track the conversation of a request
		  		 
		  		 // Attachments are copied only when the child's HASATTACHMENTS flag is true.
		  		 if((Boolean)childWoRow.get("HASATTACHMENTS")==true)// check has attachments
		  		 {
		  			moveWorkorderAttachmentsToConversation(childWOID, conversationID);//Move request attachments to conversation attachments
		  			AttachmentUtil.getInstance().updateConversationAttachments(conversationID);
		  		 }
		  		 // Each recipient is inserted in its own add, without the duplicate check that
		  		 // addConversationEntries applies to its address lists.
		  		 if(childWODO.containsTable("WorkOrder_Recipients")){
		  			Iterator itr = childWODO.getRows("WorkOrder_Recipients");
		  			
		  			while(itr.hasNext())
		  			{
		  				Row childRecipientsRow = (Row)itr.next();
		  				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		  				Row conversationRecipientsRow = new Row("Conversation_Recipients");
		  				conversationRecipientsRow.set("CONVERSATIONID",conversationID);
		  				conversationRecipientsRow.set("RECIPIENT_NAME",childRecipientsRow.get("RECIPIENT_NAME"));
		  				conversationRecipientsRow.set("RECIPIENT_EMAIL",childRecipientsRow.get("RECIPIENT_EMAIL"));
		  				conversationRecipientsRow.set("TO_CC_BCC",childRecipientsRow.get("TO_CC_BCC"));
		  				dobj.addRow(conversationRecipientsRow);
		  				DataAccessUtil.getInstance().add(dobj);
		  			}
		  		 }		 
		  		 // Registers the new conversation in the search index under the parent's
		  		 // department.
		  		 ServiceDeskUtil.getInstance().enterIndexDetails("Conversation","Request","Add",conversationID,deptID);
			}
			else
			{
				//Delete the threaded table entry when the child request is not found.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), childWOID, QueryConstants.EQUAL));
			}
		}

	}

	/**
	 * Loads a work order with its state, description and recipient rows. The inner join on
	 * WorkOrderStates means a work order without a state row comes back empty, and
	 * moveWorkorderToConversation treats that as a missing child.
	 */
	private DataObject getThreadedRequestDO(Long woID) throws Exception {
		SelectQuery threadedSQL = new SelectQueryImpl(Table.getTable("WorkOrder"));
		String[] joinColumnName = {"WORKORDERID"};

		//workorder details
		threadedSQL.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		
		//workorderstate details
		Join jWOS = new Join("WorkOrder", "WorkOrderStates", joinColumnName, joinColumnName, Join.INNER_JOIN);
		threadedSQL.addJoin(jWOS);
	
		threadedSQL.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		
		//join workOrderDescription
		Join jWO2Desc = new Join("WorkOrder", "WorkOrderToDescription", joinColumnName, joinColumnName, Join.LEFT_JOIN);
		threadedSQL.addJoin(jWO2Desc);
		

		Join joinRecipients = new Join("WorkOrder","WorkOrder_Recipients",
				joinColumnName, joinColumnName, Join.LEFT_JOIN);
		threadedSQL.addJoin(joinRecipients);
		threadedSQL.addSelectColumn(Column.getColumn("WorkOrder_Recipients", "*"));
		threadedSQL.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));
		Criteria woCR = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"), woID, QueryConstants.EQUAL);
		threadedSQL.setCriteria(woCR);
		return DataAccessUtil.getInstance().get(threadedSQL);
	}
	/**
	 * For each attachment of the work order, a new SDeskAttachment row is copied from the old one
	 * and linked to the conversation. The WorkOrderAttachment rows are left untouched, and each
	 * link is inserted in its own add.
	 */
	public void moveWorkorderAttachmentsToConversation(Long workorderID,
			Long conversationID) throws Exception {

		SelectQuery woAttachemntsSQL = new SelectQueryImpl(Table.getTable("WorkOrderAttachment"));
		Criteria attachmentCriteria = new Criteria(Column.getColumn("WorkOrderAttachment", "WORKORDERID"), workorderID,QueryConstants.EQUAL);
		woAttachemntsSQL.setCriteria(attachmentCriteria);
		woAttachemntsSQL.addSelectColumn(Column.getColumn("WorkOrderAttachment", "ATTACHMENTID"));
		woAttachemntsSQL.addSelectColumn(Column.getColumn("WorkOrderAttachment", "WORKORDERID"));
		DataObject woAttachemntsDO = DataAccessUtil.getInstance().get(woAttachemntsSQL);

		if(!woAttachemntsDO.isEmpty() && woAttachemntsDO.containsTable("WorkOrderAttachment"))
		{			
			Iterator woAttachItr = woAttachemntsDO.getRows("WorkOrderAttachment");
			while(woAttachItr.hasNext())
			{
				Row woAttachmentRow = (Row)woAttachItr.next();
				Long woAttachId = (Long)woAttachmentRow.get("ATTACHMENTID");

				Long newAttachmentID = getNewSDeskAttachmentID(woAttachId);
				//add to conversationattachment
				DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row conversionAttachmentRow = new Row("ConversationAttachment");
				conversionAttachmentRow.set("CONVERSATIONID",conversationID);
				conversionAttachmentRow.set("ATTACHMENTID",newAttachmentID);
				attDO.addRow(conversionAttachmentRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
			}
		}
	}
	/**
	 * Returns the id assigned to the copied SDeskAttachment row, read from the DataObject that the
	 * add returned.
	 */
	public Long getNewSDeskAttachmentID(Long attachID) throws Exception{
		DataObject sdeskAttachmentDO = copySDeskAttachmentRow(attachID);
		//get the new SDeskAttachment ID
		Row newSDeskAttachmentRow = sdeskAttachmentDO.getFirstRow("SDeskAttachment");
		return (Long)sdeskAttachmentDO.getFirstValue("SDeskAttachment","ATTACHMENTID");
	}
	/**
	 * Moves conversations that already belong to a child onto the parent, with one update per
	 * child.
	 */
	private void moveChildRequestConversations(Long parentId, Long[] woIDList) throws Exception{
		
		for(int i = 0; i < woIDList.length; i++)
		{
			 Long childWOID = woIDList[i];
			 logger.log(Level.FINE,"Going to move child request conversations of request id : {0} to parent requestid {1} .",new Object[]{childWOID,parentId});
			  UpdateQuery conversationUpdateQuery = new UpdateQueryImpl("Conversation");
			  Criteria conv_Criteria = new Criteria(Column.getColumn("Conversation","WORKORDERID"), childWOID, QueryConstants.EQUAL);
			  conversationUpdateQuery.setCriteria(conv_Criteria);
			  conversationUpdateQuery.setUpdateColumn("WORKORDERID", parentId);		  
			  DataAccessUtil.getInstance().update(conversationUpdateQuery);
		}
	}
	/**
	 * Groups consecutive rows by parent; for example (30,31),(30,32),(20,21) gives {30:[31,32],
	 * 20:[21]}. If a parent appears again after another parent, its later list replaces the
	 * earlier one: (30,31),(20,21),(30,32) gives {30:[32], 20:[21]}. An empty DataObject gives an
	 * empty map.
	 */
	public HashMap getParentChildRequestMap(DataObject threadedRequestDO) throws Exception{
		/*
		 *  Groups the WorkOrder_Threaded rows into a map of
		 *  parent request id -> list of threaded (child) request ids.
		 *  Rows of the same parent are expected to be consecutive.
		 */
		HashMap parentChildRequestMap = new HashMap();
		if(!threadedRequestDO.isEmpty())
		{
			Iterator threadedReqItr = threadedRequestDO.getRows("WorkOrder_Threaded");
			// Seeded with the first row's parent, so the first row goes into the list instead of
			// flushing an empty list.
			Long prevParentID = (Long)threadedRequestDO.getFirstValue("WorkOrder_Threaded","WORKORDERID");
			ArrayList<Long> childReqList = new ArrayList<Long>();
			while(threadedReqItr.hasNext())
			{
				Row threadedRow = (Row)threadedReqItr.next();
				Long parentID = (Long)threadedRow.get("WORKORDERID");
				Long threadedReqId = (Long)threadedRow.get("THD_WOID");
				if(parentID.equals(prevParentID))
				{
					//if both are same, add child to same parent
					childReqList.add(threadedReqId);
				}
				else
				{ 
					//if parent id is new
					//add the child list to the previous parent and start a new list
					parentChildRequestMap.put(prevParentID, childReqList);
					childReqList = new ArrayList<Long>();
					prevParentID = parentID;
					childReqList.add(threadedReqId);
				}
			}
			// Stores the last group, which the loop never flushes.
			parentChildRequestMap.put(prevParentID, childReqList);
		}
		return parentChildRequestMap;
	}
	/**
	 * Inserts a new SDeskAttachment row with the name, path and size of the given one.
	 * ATTACHMENTID is left unset for the persistence layer to assign, and the DataObject returned
	 * by the add is returned to the caller.
	 */
	public DataObject copySDeskAttachmentRow(Long attachID) throws Exception{
		
		SelectQuery sdeskAttachSQL = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
		Criteria attachmentCriteria = new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"), attachID,QueryConstants.EQUAL);
		sdeskAttachSQL.setCriteria(attachmentCriteria);
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTNAME"));
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTPATH"));
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTSIZE"));
		DataObject attDO = DataAccessUtil.getInstance().get(sdeskAttachSQL);
		
		Row oldSDeskAttachRow = attDO.getFirstRow("SDeskAttachment");
		
		DataObject copySDeskAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		//only the row is copied, the attachment file itself is not
		Row newSDeskAttachRow = new Row("SDeskAttachment");
		newSDeskAttachRow.set("ATTACHMENTNAME",oldSDeskAttachRow.get("ATTACHMENTNAME"));
		newSDeskAttachRow.set("ATTACHMENTPATH",oldSDeskAttachRow.get("ATTACHMENTPATH"));
		newSDeskAttachRow.set("ATTACHMENTSIZE",oldSDeskAttachRow.get("ATTACHMENTSIZE"));
		copySDeskAttachmentDO.addRow(newSDeskAttachRow);
		// Keeps the DataObject returned by add, since that is where the new row's id is read from.
		copySDeskAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().add(copySDeskAttachmentDO);
		return copySDeskAttachmentDO;
		
	}
	/**
	 * Reverse of moveWorkorderAttachmentsToConversation: each conversation attachment is copied
	 * into a new SDeskAttachment row and linked to the work order. Returns true when any
	 * ConversationAttachment row exists.
	 */
	public boolean moveConversationAttachmentsToWorkorder(Long conversationID,
			Long workorderID) throws Exception {

		boolean hasAttachments = false;
		SelectQuery convAttachemntsSQL = new SelectQueryImpl(Table.getTable("ConversationAttachment"));
		Criteria attachmentCriteria = new Criteria(Column.getColumn("ConversationAttachment", "CONVERSATIONID"), conversationID,QueryConstants.EQUAL);
		convAttachemntsSQL.setCriteria(attachmentCriteria);
		convAttachemntsSQL.addSelectColumn(Column.getColumn("ConversationAttachment", "*"));
		DataObject convAttachemntsDO = DataAccessUtil.getInstance().get(convAttachemntsSQL);

		if(!convAttachemntsDO.isEmpty())
		{
			hasAttachments = true;
			Iterator convAttachItr = convAttachemntsDO.getRows("ConversationAttachment");
			while(convAttachItr.hasNext())
			{
				Row convAttachmentRow = (Row)convAttachItr.next();
				Long convAttachId = (Long)convAttachmentRow.get("ATTACHMENTID");

				Long newAttachmentID = getNewSDeskAttachmentID(convAttachId);

				DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row woAttachmentRow = new Row("WorkOrderAttachment");
				woAttachmentRow.set("WORKORDERID",workorderID);
				woAttachmentRow.set("ATTACHMENTID",newAttachmentID);
				attDO.addRow(woAttachmentRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
			}
		}
		return hasAttachments;
	}
	/**
	 * Matches the argument against Conversation.CONVERSATIONID and returns that conversation's
	 * WORKORDERID, or null when no row matches.
	 */
	public Long getParentWoId(Long childWoId) throws Exception {
		Long woId = null;
		
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Conversation"));
		sq.addSelectColumn(Column.getColumn("Conversation", "*"));
		Criteria c = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"),childWoId, QueryConstants.EQUAL);
		sq.setCriteria(c);
		DataObject dobj =  DataAccessUtil.getInstance().get(sq);
		if(!dobj.isEmpty()){
			Row row =  dobj.getRow("Conversation");
			woId = (Long)row.get("WORKORDERID");
		}
		return woId;
	}
	/**
	 * Copies each recipient of a conversation, with its name, email and TO_CC_BCC type, into
	 * WorkOrder_Recipients for the given work order. Returns true when any recipient row exists.
	 */
	public boolean moveConversationRecipientsToWorkorder(Long conversationID,Long workorderID) throws Exception{
	
		boolean hasRecipients = false;
		SelectQuery convRecipientsSQL = new SelectQueryImpl(Table.getTable("Conversation_Recipients"));
		Criteria recipientsCriteria = new Criteria(Column.getColumn("Conversation_Recipients","CONVERSATIONID"), conversationID,QueryConstants.EQUAL);
		convRecipientsSQL.setCriteria(recipientsCriteria);
		convRecipientsSQL.addSelectColumn(Column.getColumn("Conversation_Recipients", "*"));
		DataObject convRecipientsDO = DataAccessUtil.getInstance().get(convRecipientsSQL);
		if(!convRecipientsDO.isEmpty())
		{
			hasRecipients = true;
			Iterator convRecipientsItr = convRecipientsDO.getRows("Conversation_Recipients");
			while(convRecipientsItr.hasNext()){
				Row convRecipientsRow = (Row)convRecipientsItr.next();
				DataObject woRecipientsDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row woRecipientsRow = new Row("WorkOrder_Recipients");
				woRecipientsRow.set("WORKORDERID",workorderID);
				woRecipientsRow.set("RECIPIENT_NAME",convRecipientsRow.get("RECIPIENT_NAME"));
				woRecipientsRow.set("RECIPIENT_EMAIL",convRecipientsRow.get("RECIPIENT_EMAIL"));
				woRecipientsRow.set("TO_CC_BCC",convRecipientsRow.get("TO_CC_BCC"));
				woRecipientsDO.addRow(woRecipientsRow);
				ResourcesUtil.getInstance().getPersistenceRemote().add(woRecipientsDO);
			}
		}
		return hasRecipients;
		
	}
	/**
	 * Writes the HTML to a file, registers it as a Conversation attachment and sets HASATTACHMENTS
	 * on the Conversation row in the given DataObject. htmlMailContent must not be null, because
	 * length() is called first. The recorded size is the character count, not the byte count.
	 */
	public void addConversationAsAttachment(Long attModID, String htmlMailContent,DataObject conversationDO) throws Exception 
	{
		logger.log(Level.INFO,"inside adding Conversation Description As Attachment");
        Integer attLength = htmlMailContent.length();
        String attModule = "Conversation";
        Long attCreator = ServiceDeskUtil.getInstance().getSystemUser();
        String fileName = "CONVERSATION_DESCRIPTION.html";
        // The path is relative to the working directory, under
        // fileAttachments/Conversation/<attModID>.
        String filePath = ".." + File.separator + "fileAttachments" + File.separator + attModule + File.separator + attModID.toString();
        try{    
            logger.log(Level.FINE,"filepath: "+filePath);
            File file=new File(filePath);               
            // Creates any missing directories; a write failure below is only logged, and
            // registration goes on.
            file.mkdirs(); 
            // FileWriter encodes with the platform default charset.
            BufferedWriter out = new BufferedWriter(new FileWriter(new File(filePath+File.separator+fileName)));
            out.write(htmlMailContent);
            out.close();
        }catch (IOException ioe) {
            logger.log(Level.SEVERE,"exception occurred while writing to temporary attachment file ",ioe);
        }
        String[] attachFiles = null;
        if(htmlMailContent!=null){
            attachFiles = new String[] { htmlMailContent };
        }
        AttachmentUtil.getInstance().addAttachments(fileName, attLength.toString(), attModule, attCreator, attModID, System.currentTimeMillis(), attachFiles);
        // Expects conversationDO to hold the Conversation row whose flag is to be set.
        Row conversationRow = conversationDO.getRow("Conversation");
		conversationRow.set("HASATTACHMENTS",true);
		conversationDO.updateRow(conversationRow);
		ResourcesUtil.getInstance().getPersistenceRemote().update(conversationDO);
        
    }
	
	/**
	 * Passing null selects the work-engine path of the migration.
	 */
	public void executeConversationMigration() throws Exception
	{
	    executeConversationMigration(null);
	}
	
	/**
	 * Copies only CREATE and MERGE history of the old work order to the conversation, keeping
	 * owner and time and storing the operation name as the description. Other operations are
	 * dropped; if none match, the add is given an empty DataObject.
	 */
	private void moveWorkorderHistoryToConversation(Long oldWOID, Long conID) throws Exception {
		DataObject coObj = DataAccess.constructDataObject();
		Long conOpOwnerID;
		Long conOpTime;
		String conOperation;
		 
		Criteria woHisCrit = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), oldWOID, QueryConstants.EQUAL);//Fetching the workorder history using the old workorder id (child request id)
		DataObject woHistoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderHistory", woHisCrit);
		if(!(woHistoryDO == null)){
			if(woHistoryDO.containsTable("WorkOrderHistory"))
			{
				Iterator woHistIT = woHistoryDO.getRows("WorkOrderHistory");
				
				while (woHistIT.hasNext()) {
		            Row wo_HIS = (Row) woHistIT.next();
		            conOpOwnerID = (Long)wo_HIS.get("OPERATIONOWNERID");
		            conOpTime = (Long)wo_HIS.get("OPERATIONTIME");
		            conOperation = (String)wo_HIS.get("OPERATION");
	            	if(conOperation.equals("CREATE"))
		            {
	            		Row conHistoryRow = new Row("ConversationHistory");
			                conHistoryRow.set("CONVERSATIONID", conID);
			                conHistoryRow.set("OPERATIONOWNERID", conOpOwnerID);
			                conHistoryRow.set("OPERATIONTIME", conOpTime);
			                conHistoryRow.set("DESCRIPTION", "CREATE");
			                coObj.addRow(conHistoryRow);
		            }
	            	else if(conOperation.equals("MERGE")){
	            		//move only create and merge histories.
		            	//ignore all other histories.
	            		Row conHistoryRow = new Row("ConversationHistory");
			                conHistoryRow.set("CONVERSATIONID", conID);
			                conHistoryRow.set("OPERATIONOWNERID", conOpOwnerID);
			                conHistoryRow.set("OPERATIONTIME", conOpTime);
			                conHistoryRow.set("DESCRIPTION", "MERGE");
			                coObj.addRow(conHistoryRow);
	            		
	            	}
	            	
	            }
				
				// All matching history rows are added in one call.
				DataAccess.add(coObj);
			}
		}
	}
	/**
	 * Records which old work order became which conversation.
	 */
	private void conversationMovementInfo(Long oldWOID, Long conID) throws Exception {
		DataObject coObj = DataAccess.constructDataObject();
		Row conMergeInfoRow = new Row("ConversationMergeInfo");
		conMergeInfoRow.set("OLDWOID", oldWOID);
		conMergeInfoRow.set("CONVERSATIONID", conID);
        coObj.addRow(conMergeInfoRow);
        DataAccess.add(coObj);
	}


	/**
	 * No tables left out and no extra criteria.
	 */
	public DataObject getWorkOrderPersonality(Long woID) throws Exception
	{
		return getWorkOrderPersonality(woID,null);
	}

	public DataObject getWorkOrderPersonality(Long woID,ArrayList escapeList) throws Exception
	{
		return getWorkOrderPersonality(woID,escapeList,null);
	}

	/**
	 * Checks first, with a small query, that the work order exists and throws if not. The extra
	 * crit is ANDed only onto the second query, so a crit that excludes the row returns an empty
	 * DataObject instead of throwing.
	 */
	public DataObject getWorkOrderPersonality(Long woID,ArrayList escapeList,Criteria crit) throws Exception
	{
		Criteria woCR = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
		DataObject personalityDO = null;
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sql.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder","TEMPLATEID"));
		sql.setCriteria(woCR);
		DataObject woDO = DataAccessUtil.getInstance().get(sql);
		if(woDO.isEmpty()){
			throw new Exception("getWorkOrderPersonality >>> No rows found for the given workorder ID: "+woID);
		}
		if(crit != null){
			woCR = woCR.and(crit);
		}

		woDO.getRow("WorkOrder",(Criteria)null);
		sql = getWorkOrderPersonalitySQL( escapeList);
		sql.setCriteria(woCR);
		logger.log(Level.FINE,"getWorkOrderPersonality >>> sql is {0}",sql);
		personalityDO = DataAccessUtil.getInstance().get(sql);
		logger.log(Level.FINE,"personalityDO size is "+personalityDO.toString().length());
		return personalityDO;
	}

	/**
	 * Builds the work order query. WorkOrderStates is always inner-joined; every other table is
	 * left-joined unless its name is in escapeList, and a null list includes them all.
	 */
	protected SelectQuery getWorkOrderPersonalitySQL(ArrayList escapeList) throws Exception
	{
		logger.log(Level.FINE,"getWorkOrderPersonalitySQL called with escapeList"  + escapeList);
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		String[] joinColumnName = { "WORKORDERID"};
		sql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		Join jWOS = new Join("WorkOrder", "WorkOrderStates", joinColumnName, joinColumnName,Join.INNER_JOIN);
		sql.addJoin(jWOS);

		sql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));

		//From that find the columns for WoToDesc
		if (escapeList==null || !escapeList.contains("WorkOrderToDescription")) // No I18N
		{
			Join jWO2Desc = new Join("WorkOrder", "WorkOrderToDescription", joinColumnName, joinColumnName, Join.LEFT_JOIN); // No I18N
			sql.addJoin(jWO2Desc);
			sql.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*")); // No I18N
		}
		//From that find the columns for WOFields
		if (escapeList==null || !escapeList.contains("WorkOrder_Fields")) 
		{
			Join jWOF = new Join("WorkOrder", "WorkOrder_Fields", joinColumnName, joinColumnName, Join.LEFT_JOIN); // No I18N
			//Select Column Aliases for WOF fields from the cache, loading them on a miss
			ArrayList tableNames = new ArrayList();
			tableNames.add("ColumnAliases");
			// WorkOrder_Fields column aliases come from the UDF cache; on a miss they are loaded
			// from ColumnAliases and cached.
			DataObject udfDO = (DataObject) CacheUtil.getFromCache("UDF", "WorkOrder_Fields", tableNames,false);
			
			if(udfDO == null){
				udfDO = DataAccessUtil.getInstance().get("ColumnAliases",new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "WorkOrder_Fields",QueryConstants.EQUAL));
				CacheUtil.addToCache("UDF", "WorkOrder_Fields", udfDO, tableNames);
			}
						
			sql.addJoin(jWOF);
			sql.addSelectColumn(Column.getColumn("WorkOrder_Fields", "WORKORDERID")); // No I18N

			// Each aliased column is selected by name, so WorkOrder_Fields returns only the key
			// and the aliased fields.
			if(udfDO.containsTable("ColumnAliases")){
				Iterator iter = udfDO.getRows("ColumnAliases");
				while(iter.hasNext())
				{
					Row caRow = (Row)iter.next();
					String colName = (String)caRow.get("COLUMNNAME"); //No I18N
					sql.addSelectColumn(Column.getColumn("WorkOrder_Fields",colName)); // No I18N
					
				}
			}
		}
		if (escapeList==null || !escapeList.contains("WorkOrder_Threaded"))
		{
			// Joined on THD_WOID, so a row appears when this work order is a threaded child of
			// another request.
			Join jWOTHD = new Join("WorkOrder", "WorkOrder_Threaded", joinColumnName, new String[] {"THD_WOID"}, Join.LEFT_JOIN); // No I18N
			
			sql.addJoin(jWOTHD);
			sql.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*")); // No I18N
		}
		if (escapeList==null || !escapeList.contains("RequestResolution"))
		{
			// Then get the RequestResolution data for the WO
			Join jWOResolution = new Join("WorkOrder", "RequestResolution", joinColumnName, new String[] {"REQUESTID"}, Join.LEFT_JOIN); // No I18N
			// RequestResolution is matched to the work order through its REQUESTID column.
			sql.addJoin(jWOResolution);
			sql.addSelectColumn(Column.getColumn("RequestResolution", "*")); // No I18N
		}
		if (escapeList==null || !escapeList.contains("RequestResolver"))
		{
			//Join to get the marker information from the RequestResolver table
			Join jWOResolver = new Join("WorkOrder", "RequestResolver", joinColumnName, new String[] {"REQUESTID"}, Join.LEFT_JOIN); // No I18N
			// RequestResolver is also matched through REQUESTID.
			sql.addJoin(jWOResolver);
			sql.addSelectColumn(Column.getColumn("RequestResolver", "*")); // No I18N
		}
		
		if (escapeList==null || !escapeList.contains("WorkOrder_Queue"))
		{
			Join jWOQ = new Join("WorkOrder", "WorkOrder_Queue", joinColumnName, joinColumnName, Join.LEFT_JOIN); // No I18N
			sql.addJoin(jWOQ);
			sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "*")); // No I18N
		}
		if (escapeList==null || !escapeList.contains("RequestCharges"))
		{
			Join joinReqChrg = new Join("WorkOrder", "RequestCharges", joinColumnName, joinColumnName, Join.LEFT_JOIN);
			sql.addJoin(joinReqChrg);
			sql.addSelectColumn(Column.getColumn("RequestCharges", "*"));
		}
		
		return sql;
	}

}
