package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds request notifications from department templates, sends them once per enabled mode
 * (E-Mail, then SMS) and records each sent message against the request.
 */
public class NotificationFactory 
{

	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	private ServiceDeskUtil sdUtil = null;

	/**
	 * <p>Handles the notification for new request, ack request, update request etc.,</p>
	 * <p><code>userID<code> will be null for notifications which are directly sent to the configured person in the <code>EscalateToID</code>.</p>
	 * @param woID 
	 * @param userID UserID of requester. can be null.
	 * @param notify Notification Type.
	 * @param toAdd Comma separeted e-Mail IDs. Must be null if the parameter <code>userID<code> is not null.
	 */
	public void notifyOnRequest(Long woID, Long userID, String notify,String toAdd,Long notifID,DataObject historyDO)
	{
		// Any exception aborts the remaining modes, because the whole mode loop is inside this
		// try. Errors are logged and written to the error log, never rethrown.
		SelectQuery sql =null;
		DataObject dObject=null;
		String title="";
		try
		{
			String toAddress = null;
			String ccAddress = null;
			String notifyType = null;
			Long ccNotifyTempID= null;
			String lastMailType=null;
			Criteria c=new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,0);
			DataObject woDO=ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			 Long departmentID = (Long)woDO.getFirstValue("WorkOrder","DEPARTMENTID");
			logger.log(Level.INFO,"Inside NotifyOnRequest method for sending the notification {0} for request ID {1}",new String[]{notify,woID.toString()});
			// When the filter matches, the method returns before any recipient lookup, so nothing
			// is sent or recorded.
			if(!sdUtil.checkNotificationFilter(woDO)) {
				logger.log(Level.INFO," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}",new String[]{notify,woID.toString()});
				return;
			}
			// Account lookups and the Notify_WorkOrder records use orgThdID. It falls back to woID
			// when checkThreadedChildReq returns null.
			Long orgThdID = this.checkThreadedChildReq(woID);
			if(orgThdID == null){
			    orgThdID = woID;
			}
			
			// Maps the notification name to the category stored with the record. REQTECH mails
			// skip the display-status check at the send step. Names not listed here, such as the
			// _Thread variants for account manager and primary contact, leave notifyType null.
			if(notify.equals("RequesterInfo"))
				notifyType = "REQREPLY";
			else if(notify.equals("RequesterAck"))
				notifyType = "REQREPLY";
			else if(notify.equals("RequesterUpdate"))
				notifyType = "REQREPLY";
			else if(notify.equals("Technician"))
				notifyType = "REQTECH";
			else if(notify.equals("TechIntimation"))
			    notifyType = "REQTECH";    
			else if(notify.equals("Technician_Thread"))
			    notifyType = "REQTECH";
			else if(notify.equals("User_Thread"))
			     notifyType =  "REQREPLY";
			else if(notify.equals("RequesterAck_Thread"))
				notifyType = "REQREPLY";
			else if(notify.equals("RequestResolved"))
			    notifyType = "REQREPLY"; 
			else if(notify.equals("RequestOnHold"))
			    notifyType = "REQREPLY";    
			else if(notify.equals("RequestOnAssign"))
			    notifyType = "REQREPLY";
			else if(notify.equals("AccManagerAck"))
				notifyType = "ACCREPLY";
			else if(notify.equals("AccManagerUpdate"))
				notifyType = "ACCREPLY";	
			else if(notify.equals("PrimaryContactAck"))
				notifyType = "PRIREPLY";
			else if(notify.equals("PrimaryContactUpdate"))
				notifyType = "PRIREPLY";
			else if(notify.equals("TechIntimation_SurveyRes"))
				notifyType = "REQTECH";
			
			//---- IN CC Notification we need to get the mailType ----//
			else if(notify.equals("CCNewReq"))
				notifyType = "CCREPLY";
			else if(notify.equals("CCContactReply"))
				notifyType = "CCREPLY";
			else if(notify.equals("CCSupportRepReply"))
                  notifyType = "CCREPLY";  
			else if(notify.equals("CCUpdateReq") || notify.equals("CCClosedReq"))
			{
				// CC update and closed mails quote the newer of two items: the latest threaded
				// work order, or the latest REQREPLY notification. lastMailType tells the parser
				// which kind ccNotifyTempID refers to.
				notifyType = "CCREPLY"; 
				   //Get the maximum of Thread last WO ID or Notify_WO last NotificationID 
				//1st geting thread count
				Criteria thread_Crit= new Criteria(Column.getColumn("WorkOrder_Threaded","WORKORDERID"),woID,0);
				DataObject reqThdCount = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded",thread_Crit);
				int threaded_count = reqThdCount.size("WorkOrder_Threaded");
				Long thdCreatedTime = null;
				Long lastThdID = null;
				Long notifyCreatedTime = null;
				Long lastNotifyID = null;
				// The thread lookup runs only when there are two or more WorkOrder_Threaded rows.
				// With one row or none, thdCreatedTime stays null.
				if(threaded_count > 1)
				{
					SelectQuery sq1 = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded","*"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder", "*"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
					sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded","THD_WOID"));	
					// Sorting is descending, so the first row holds the highest THD_WOID and that
					// work order's creation time.
					sq1.addSortColumn(new SortColumn(Column.getColumn("WorkOrder_Threaded","THD_WOID"),false));
					sq1.setCriteria(thread_Crit);
					String[] baseColumns = { "THD_WOID"};
					String[] refColumns = { "WORKORDERID"};
					Join j = new Join("WorkOrder_Threaded", "WorkOrder", baseColumns, refColumns, 1);
					sq1.addJoin(j);
					DataObject thdIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
					lastThdID = (Long)thdIDObj.getFirstValue("WorkOrder_Threaded","THD_WOID");
					thdCreatedTime = (Long)thdIDObj.getFirstValue("WorkOrder","CREATEDTIME");
				}
				Criteria notifyIdCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder","WORKORDERID"),woID,0);
				Criteria notifyIdCrit2 = new Criteria(Column.getColumn("Notification","NOTIFICATIONTYPE"),"REQREPLY",0);
				Criteria notifyIdCrit = notifyIdCrit1.and(notifyIdCrit2);
				DataObject notifyCount = ResourcesUtil.getInstance().getPersistenceRemote().get("Notify_WorkOrder",notifyIdCrit);
				int notify_Count = notifyCount.size("Notify_WorkOrder");
				if(notify_Count > 0)
				{
					SelectQuery sq2 = new SelectQueryImpl(new Table("Notify_WorkOrder"));
					sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder","*"));
					sq2.addSelectColumn(Column.getColumn("Notification", "*"));
					sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"));
					sq2.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONID"));	
					// Sorting is descending, so the first row is the highest notification id and
					// its date.
					sq2.addSortColumn(new SortColumn(Column.getColumn("Notify_WorkOrder","NOTIFICATIONID"),false));
					sq2.setCriteria(notifyIdCrit);
					String[] baseColumns1 = { "NOTIFICATIONID"};
					String[] refColumns1 = { "NOTIFICATIONID"};
					Join j1 = new Join("Notify_WorkOrder", "Notification", baseColumns1, refColumns1, 1);
					sq2.addJoin(j1);
					DataObject notifyIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
					lastNotifyID = (Long)notifyIDObj.getFirstValue("Notify_WorkOrder","NOTIFICATIONID");
					notifyCreatedTime = (Long)notifyIDObj.getFirstValue("Notification","NOTIFICATIONDATE");
				}
				// The comparison is strict. For example, a thread created at 2000 against a
				// notification at 1500 picks the thread (REQREPLY). Equal times pick the
				// notification (TECHREPLY).
				if(thdCreatedTime != null && notifyCreatedTime != null )
				{
					if(thdCreatedTime > notifyCreatedTime)
					{
						ccNotifyTempID = lastThdID;
						lastMailType="REQREPLY";
					}
					else
					{
						ccNotifyTempID = lastNotifyID;
						lastMailType="TECHREPLY";
					}
					
				}
				else if(thdCreatedTime == null && notifyCreatedTime != null)
				{
					ccNotifyTempID = lastNotifyID;
					lastMailType="TECHREPLY";
				}
				else
				{
					ccNotifyTempID = lastNotifyID;
					lastMailType="REQREPLY";
				}	
			}
			   
			

			logger.log(Level.FINEST," notify "+notify);
			// Each mode gets its own template, recipients, send and record.
			Vector<String> modeVec = new Vector<String>();
			modeVec.add("E-Mail");
			modeVec.add("SMS");
			//For thread posts and CC replies, the query is built on the latest conversation of the request
		Boolean isConversation=false;
		Long lastConvID=null;
		// For thread posts and CC contact replies, the content is built on the highest
		// CONVERSATIONID of the request. isConversation becomes true only if such a row exists.
		if(notify.equals("RequesterAck_Thread") || notify.equals("Technician_Thread") || notify.equals("AccManagerAck_Thread") || notify.equals("PrimaryContactAck_Thread") || notify.equals("CCContactReply") || notify.equals("User_Thread"))
		{	
			Criteria ConWOCrit = new Criteria(Column.getColumn("Conversation", "WORKORDERID"),woID, 0);
			SelectQueryImpl sqi=new SelectQueryImpl(new  Table("Conversation"));
			SortColumn sc = new SortColumn(Column.getColumn("Conversation", "CONVERSATIONID"),false);
			sqi.addSortColumn(sc);
			sqi.addSelectColumn(Column.getColumn("Conversation", "*"));
			sqi.setCriteria(ConWOCrit);
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			 if(!dobj.isEmpty() && dobj != null && dobj.containsTable("Conversation"))
			 {
				 	lastConvID=(Long) dobj.getFirstValue("Conversation","CONVERSATIONID");
					isConversation=true;
			 }
		
		}
			sql = getInstance().getSelectQuery("Request", woID, null,lastConvID,isConversation);
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			// Without request data, no mode is sent.
			if(dObject.isEmpty()){
				
				return;
			}
			
			
			DataObject proDObject = null;
			if(!dObject.isEmpty()){
				// Product placeholders are filled only when the request has both a product and an
				// account. The product query uses both ids.
				if(dObject.containsTable("WorkOrder_Product") && dObject.containsTable("WorkOrder_Account")){
					Row r = dObject.getFirstRow("WorkOrder_Account");
					Long accID = null;
					Object obj = null;
					if(r != null){
						accID =  (Long)r.get("ACCOUNTID");
				 	}
					Row proRow = dObject.getFirstRow("WorkOrder_Product");
					if(proRow != null){
						obj =  proRow.get("PRODUCT_ID");
					}
					if(accID != null && obj != null){
						SelectQuery proSql = getSelectQuery("Product", obj, accID);
						proDObject = ResourcesUtil.getInstance().getPersistenceRemote().get(proSql);
					}
				}
			}
			
			// These two notifications use their own senders, then still go through the mode loop
			// if their templates are enabled.
			if("BackUp_Tech_Notify".equals(notify)){
				logger.log(Level.INFO,"inside  backup notify");
				this.notifyBackUpTech(dObject, userID, woID);
			}
			
			if("TechIntimation_OfflineRep_E-Mail".equals(notify)){
				this.notifySelectedTechForOffilineTech(dObject,userID, woID);
			}
	
			for(int i=0;i<modeVec.size();i++)
			{
				String messageID=null;
				String mode=(String)modeVec.get(i);
				// The enable flag is checked per notification, mode and department.
				if(checkNotifyEnabled(notify,mode,departmentID))
				{
		//Setting subject
				title = NotificationStringParser.getInstance().getSubjectConfiguration(notify+"_"+mode, departmentID);
				// The template key is notify plus "_" plus mode, for example
				// "RequesterAck_E-Mail".
				String content = NotificationStringParser.getInstance().getContentConfiguration(notify+"_"+mode, departmentID);
			
				// Product placeholders are replaced before the generic request placeholders.
				if(proDObject != null){
					title = NotificationStringParser.getInstance().replaceProFields(proDObject, title, null); 
					content = NotificationStringParser.getInstance().replaceProFields(proDObject, content, null);
				}
				 title = NotificationStringParser.getInstance().getNotificationString(dObject, title);
				 
				content = NotificationStringParser.getInstance().getNotificationString(dObject, content, null, null,notifID,ccNotifyTempID,lastMailType,isConversation);

			
				//---- History---//
				SDResourceBundle bnd = new SDResourceBundle(new Locale("en","US"));
				// The history diff is always rendered with an en_US bundle. It is computed for
				// every mode even when the content has no $History.
				String historyStr  = CommonUtil.getInstance().getWoHistoryDiffStr(historyDO, departmentID, bnd);
				if(content.contains("$History"))
				{
					content = content.replaceAll("\\$History", historyStr);	
				}

			    // These are reset per mode. hash stays empty unless the escalation branch fills
			    // it.
			    toAddress = "";
			    ccAddress = "";
			    Hashtable hash = new Hashtable();
			    // When userID is given, recipients come from the requester or a related contact.
			    // When it is null, they come from the ESCALATETOID configured for this
			    // notification and mode.
			    if(userID != null){
			    	 Criteria acccrit = new Criteria(Column.getColumn("WorkOrder_Account", "WORKORDERID"), orgThdID, 0);
			    	 Long accID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account",acccrit,"ACCOUNTID");
			    	 if(notify.equals("AccManagerAck") || notify.equals("AccManagerInfo") || notify.equals("AccManagerAck_Thread") || notify.equals("AccManagerUpdate")){
	   			    	  if(accID != null)
	   			    	  {
	   			    		 Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Salesrep", "CUSTOMER_ID"), accID, 0);
	   			    		  // userID is replaced by the account's sales rep. The replacement
	   			    		  // lasts for later modes and for the recorded notification. Without
	   			    		  // an account, toAddress stays empty.
	   			    		  userID = (Long)DBUtilities.getInstance().getResultObject("Customer_Salesrep",acccmgrcrit,"SALESREP_ID");
	   			    		 toAddress = getInstance().getNotifyToAddress(userID, mode);
	   			    	  }
	   			    }
	   			    else if(notify.equals("PrimaryContactAck") || notify.equals("PrimaryContactInfo") || notify.equals("PrimaryContactAck_Thread") || notify.equals("PrimaryContactUpdate")){
	
	   			    	//Getting the primary contact ids of the sub-account, or else of the account
	   			    	 Long subaccID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder_Account",acccrit,"SUBACCOUNTID");
	   			    	 Vector pcID = new Vector();
	   			    	 if(subaccID != null)
	   			    	 {
	   			    		 Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), subaccID, 0);
	   			    		pcID = DBUtilities.getInstance().getResultVector("Customer_Requester",acccmgrcrit,"REQUESTER_ID");
	   			    	 }
	   			    	 else if(accID != null)
	   			    	 {
	   			    		 Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID, 0);
	   			    		pcID = DBUtilities.getInstance().getResultVector("Customer_Requester",acccmgrcrit,"REQUESTER_ID");
	   			    	 }
	   			    	 Long[] pcID1 = (Long[])pcID.toArray(new Long[pcID.size()]);
	   			    	SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
	   			    	String[] joinCol1 = { "DEPARTMENTUSERID"};
	   			    	String[] joinCol2 = { "DEPARTMENTUSERID"};
	   			    	Join j = new Join("DepartmentUser", "Requester", joinCol1, joinCol2, 1);
	   			    	sq.addJoin(j);
	   			    	sq.addSelectColumn(Column.getColumn("DepartmentUser", "*"));
	   			    	sq.addSelectColumn(Column.getColumn("Requester", "*"));
	   			    	// Only contacts who are Managers in the request's department are kept.
	   			    	Criteria criteria = new Criteria(Column.getColumn("DepartmentUser", "USERID"),pcID1, 8);
	   			    	  criteria = criteria.and(new Criteria(Column.getColumn("Requester","USERSTATUS"),"Manager",0));
	   			    	 criteria = criteria.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,0));
	   			    	sq.setCriteria(criteria);
	   				    DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	   				   Iterator it = dobj.getRows("DepartmentUser");
	   				   while(it.hasNext()){
		   				    Row row = (Row)it.next();
		   				    if(row != null){
			     	    		Long id = (Long)row.get("USERID");
				   				    SelectQueryImpl sq1 = new SelectQueryImpl(new Table("AaaUserContactInfo"));
				   				    sq1.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"),id, 0));
				   				         String[] baseTableColumns1 = { "CONTACTINFO_ID" };
				   				         String[] referencedTableColumns1 = { "CONTACTINFO_ID" };
				   				         Join join1 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns1, referencedTableColumns1, 1);
				   				         sq1.addJoin(join1);
				   				         sq1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
				   				         sq1.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
				   				         DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
				   				         Row row1 = dobj1.getFirstRow("AaaContactInfo");
				   			    	 String pcMail =  (String)row1.get("EMAILID");
				   			        // contactEmail is the current recipient's address, compared
				   			        // with each contact's address.
				   			        String contactEmail = getInstance().getNotifyToAddress(userID, mode);
				   			        if(pcMail != null && contactEmail != null){
					   			        // A contact who is also the recipient is dropped if any CC
					   			        // notification is enabled for this mode, or if the
					   			        // matching requester notification is enabled. This keeps
					   			        // them from getting the same update twice.
					   			        if(contactEmail.equals(pcMail)){
					   			        	if (checkNotifyEnabled("CCNewReq", mode,departmentID))
					      			    	   pcMail = "";
					      			    	if (checkNotifyEnabled("CCUpdateReq", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("CCContactReply", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("CCClosedReq", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("CCSupportRepReply", mode,departmentID))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("RequesterAck", mode,departmentID) && notify.equals("PrimaryContactAck"))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("RequesterInfo", mode,departmentID) && notify.equals("PrimaryContactInfo"))
					      			    		pcMail = "";
					      			    	if (checkNotifyEnabled("RequesterAck_Thread", mode,departmentID) && notify.equals("PrimaryContactAck_Thread"))
					      			    		pcMail = "";                               	 	
					      			    	if (checkNotifyEnabled("RequesterUpdate", mode,departmentID) && notify.equals("PrimaryContactUpdate"))
					      			    		pcMail = "";                                     	 
					   			        }
				   			        }
			   				    	 if(pcMail == null)
			   				    		pcMail = "";
			   				    	 // Addresses are comma-joined; empty ones are skipped.
			   				    	 if(!"".equals(pcMail)){
			   				    		 if(!"".equals(toAddress))
			   				    			 toAddress += ","+pcMail;
			   				    		 else
			   				    			 toAddress = pcMail;
			   				    	 }
			   				    	 
			   			    	 
			   			    	 System.out.println("toAddress===  "+toAddress);
		   				    }
	   				   }
			    	 }
	   			    else if(notify.equals("CCClosedReq") || notify.equals("CCNewReq") || notify.equals("CCUpdateReq") || notify.equals("CCContactReply") || notify.equals("CCSupportRepReply")){
	   			    	//The first address is the recipient, the rest go to CC
	   			    	toAddress = getInstance().getNotifyToAddress(userID, mode, notify, woID);
	   			    	String[] ccAdd = null;
	   			    	ccAdd = toAddress.split(",");
	   			    	toAddress = ccAdd[0];
	   			    	for(int j=1;j<ccAdd.length;j++){
	   			    		ccAddress += ccAdd[j]+",";
	   			    	}
	   			    }
	   			    else if(notify.equals("IntimateSUReOpenReq")){
	   			    	// A reopen notice goes to the owner recorded in WorkOrderStates, not to
	   			    	// userID.
	   			    	Criteria wosCrit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0);
	   			    	Long ownerID = (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates",wosCrit,"OWNERID");
	   			    	toAddress = getInstance().getNotifyToAddress(ownerID, mode, notify, woID);
	   			    	ccAddress = null;
	   			    }
	   			    else{
	   			    	toAddress = getInstance().getNotifyToAddress(userID, mode, notify, woID);
	   			    	ccAddress = null;
	   			    }
			    	 // Extra addresses from toAdd are appended only on the userID path.
			    	 if(toAdd != null){
			    		 	toAddress += ","+toAdd;
			    		
			        }
			    }
			    else
			    {
			    		 DataObject notificationContentDO = ResourcesUtil.getInstance().getNotificationContentDO(departmentID);
				    	 Long escToID = (Long)notificationContentDO.getValue("NotificationContent","ESCALATETOID",new Criteria(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"),notify+"_"+mode,0));
				    	 if(escToID != null)
				    	 {
							// hash maps each user id to that user's address for this mode.
							hash = getInstance().getUsersToNofity(escToID, mode);
							Enumeration en = hash.keys();
							Long temp;
							logger.log(Level.FINEST," escToID "+escToID);
							logger.log(Level.FINEST," hash "+hash);
							while(en.hasMoreElements())
				    		{
				    			temp=(Long)en.nextElement();
				    			if(toAddress != null)
				    			{
				    				toAddress += ","+(String)hash.get(temp);
				    			}
				    			else
				    				 toAddress =(String) hash.get(temp);
				    		} 
				    	 }
				}
			    	Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),woID,0);
					boolean disStatus = (Boolean)DBUtilities.getInstance().getResultObject("WorkOrder",crit,"DISPLAYSTATUS");
					// For requester thread replies with a conversation, the contact email from the
					// request query replaces every address gathered above, including toAdd.
					if(isConversation && notify.equals("RequesterAck_Thread") && dObject.containsTable("UserContactInfo"))
					toAddress = (String)dObject.getFirstValue("UserContactInfo","EMAILID");
				logger.log(Level.FINEST," toAddress "+toAddress);
				logger.log(Level.FINEST," content "+content);
				// Only users from the escalation hash are used. With userID given, hash is empty,
				// so title, content and toAddress stay unchanged.
				if(notify.equals("TechIntimation_SurveyRes"))
				{
					Enumeration en1 = hash.keys();
					Long notifyUserID = null;
					String notifyUserName = "";
					while(en1.hasMoreElements())
					{	
						notifyUserID = (Long)en1.nextElement();	
						notifyUserName = ServiceDeskUtil.getInstance().getUserName(notifyUserID);	
						title = title.replaceAll("\\$NotifyUser", notifyUserName);
						content = content.replaceAll("\\$NotifyUser",notifyUserName);
						toAddress = (String)hash.get(notifyUserID);
					}
				}
				// Excluded addresses are removed from both lists.
				if(toAddress != null && !"".equals(toAddress))
					toAddress = excludeEmailNotification(toAddress);
				if(ccAddress != null && !"".equals(ccAddress))
					ccAddress = excludeEmailNotification(ccAddress);
				// If exclusion empties To, the first CC moves up. For example, To "" and CC "b,c"
				// become To "b" and CC "c".
				if((toAddress == null || "".equals(toAddress)) && (ccAddress != null && !"".equals(ccAddress)))
				{
					if(ccAddress.contains(","))
					{
						toAddress = ccAddress.substring(0,ccAddress.indexOf(","));
						ccAddress = ccAddress.substring(ccAddress.indexOf(",")+1);
					}
					else
						toAddress = ccAddress;
				}
				// Nothing is sent or recorded without a To address.
				if(toAddress != null && !"".equals(toAddress)){
			
				if(mode.equals("E-Mail"))
				{
					if(sdUtil.isHtmlEnabledForNotification()){
						logger.log(Level.INFO,"Before the prod based & qid null check1");
								// Email goes out only for REQTECH or when the request's display
								// status is true. SMS does not check display status.
								if("REQTECH".equals(notifyType) || disStatus){						
								 messageID= getInstance().sendMailNotification(toAddress,title,content, ccAddress,"text/html",null,null,departmentID,null,null,null,woID);
								}
					}
				else{
						if("REQTECH".equals(notifyType) || disStatus){
							
							messageID= getInstance().sendMailNotification(toAddress,title,content, ccAddress,null, null,null,departmentID,null,null,null,woID);
						}
				}
				}	
				else if(mode.equals("SMS"))
				{
					messageID= getInstance().sendSMSNotification(toAddress,title,content,departmentID);
				}
				else
					messageID= getInstance().sendMailNotification(toAddress,title, content,null,null, null,null,departmentID,null,null,null,woID);
					
			      }	              
				logger.log(Level.FINEST," messageID "+messageID);
				// A notification is recorded only when the sender returns a message id.
				if(messageID!=null)
				{
					if(userID != null)
                               {
						Long notificationID=getInstance().populateNotificationTable(userID, null, title,content, notifyType,messageID,toAddress,ccAddress);
					
						sdUtil.populateNotifyWO(notificationID, orgThdID,notifyType, false);
					}
					else
					{
						// On the escalation path, the record is stored under the last key
						// enumerated. Hashtable order is unspecified, so which user is recorded is
						// not fixed.
						Enumeration en = hash.keys();
						logger.log(Level.FINEST," hash "+hash);
						Long temp = null;
						while(en.hasMoreElements())
			    		{
			    			temp=(Long)en.nextElement();
			    		} 
						if(temp != null){
							Long notificationID=getInstance().populateNotificationTable(temp, null, title,content, notifyType,messageID,toAddress,ccAddress);
							sdUtil.populateNotifyWO(notificationID, orgThdID,notifyType, false);
						}
					}
				}
				}
			}
			}
		
		catch(ServiceDeskException e)
		{
			String msg = "Exception while trying to send notification for the request.";
			int errCode = e.getErrorCode();
				// Only these three codes get a specific message; any other code keeps the generic
				// one.
				if( 18010 == errCode ) 
				{
					msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
				}
				else if( 18011 == errCode )
				{
					msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";
				}
				else if( 18012 == errCode )
				{
					msg = "Wrongly formatted e-mail address. Check for correct format.";
				}

				logger.log( Level.SEVERE, msg, e );
				try
				{
					sdUtil.populateErrorLog("Helpdesk",msg,"");
				}
				catch(Exception se)
				{
					logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e); 
				}
		}
		catch(Exception e)
		{
			String msg = "Exception while trying to send notification to the request.";
			
			logger.log( Level.SEVERE, msg, e );
			try
			{
				sdUtil.populateErrorLog("Helpdesk",msg,"");
			}
			catch(Exception se)
			{
				logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
			}
		}
	}
}
