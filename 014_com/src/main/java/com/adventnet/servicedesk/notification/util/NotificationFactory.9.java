package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Sends business-rule notifications for requests, builds CC address lists and maps a notify/mode
 * pair to the notification type that is checked for being enabled.
 */
public class NotificationFactory {

	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	
	private DBUtilities dbUtil = null;
	private ServiceDeskUtil sdUtil = null;
	
	private static SDResourceBundle bnd = null;
	
	/**
	 * Sends the notifications configured in the given business rules for a request.
	 * @param woID
	 * @param brArray - IDs of the business rules
	 */
	public void notifyOnBusinessRule(Long woID, ArrayList brArray)
	{
		try
		{
			// A null or empty rule list returns before any query runs.
			if(brArray == null || brArray.size() <= 0)
				return;
			
			Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			Long departmentID = (Long)woDO.getFirstValue("WorkOrder", "DEPARTMENTID");
			
			// When the filter check returns false, all business-rule notifications for this
			// request are suppressed.
			if(!sdUtil.checkNotificationFilter(woDO)){
				logger.log(Level.INFO," Notify Filter condition matched. Hence not sending the business rule notification for request ID {0}",new String[] {woID.toString()});
			return;
			}
			
			SelectQuery sql = this.getSelectQuery("Request",woID);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			// Without request data the templates cannot be filled, so nothing is sent.
			if(dObject.isEmpty())
				return;
			
			Long contactID = (Long) woDO.getFirstValue("WorkOrder", "REQUESTERID");
				
			// Stays empty when there is no requester, so the requester branches add no recipient.
			Hashtable conHash = new Hashtable();
			if(contactID != null) 
				conHash = getNotifyToAddress(contactID);
			Long techID = (Long) woDO.getFirstValue("WorkOrderStates", "OWNERID");
			Hashtable techHash = new Hashtable();
			// Each address lookup runs at most once per call, even when the ID is null, and later
			// rules reuse the cached table.
			boolean gotTechToAddress = false;
			Long salesRepID = null;
			if(dObject.containsTable("AccManager")){
				salesRepID = (Long) dObject.getFirstValue("AccManager", "USER_ID");
			}
			Hashtable salesRepHash = new Hashtable();
			boolean gotSalesRepToAddress = false;
			// displayStatus is set once for the whole call and never reset per rule or row, so
			// once it becomes true, later requester notifications also stay displayed.
			boolean displayStatus = false;
			for (int i = 0; i < brArray.size(); i++) {
				Long ruleID = (Long) brArray.get(i);
				DataObject notifDO = ServiceDeskUtil.getInstance().getBusinessRuleDO(ruleID);
				
				String ruleName = (String) notifDO.getFirstValue("RuleDefinition", "RULENAME");
				Iterator it = notifDO.getRows("Rule_Notifications");
				while(it.hasNext())
				{
					Row r = (Row) it.next();
					Long escID = (Long)r.get("ESCALATETOID");
					String notify = (String)r.get("NOTIFICATIONTYPE");
					String title = (String)r.get("SUBJECT");
					String content = (String)r.get("CONTENT");
					Boolean sendToUser = (Boolean)r.get("SENDTOUSER");
					
					String toAddress = null;
					String ccAddress = null;
					// Maps user ID to address, so a user who is both an escalation target and the
					// owner gets one entry, and the later put wins.
					Hashtable hash = new Hashtable();
					String messageID = null;
					
					// NOTIFICATIONTYPE is read as recipient_mode, for example "Technician_E-Mail"
					// gives notify "Technician" and mode "E-Mail".
					String[] notif = notify.split("_");
					String mode = notif[1];
					notify = notif[0];
					String notifyType = null;
					
					logger.log(Level.INFO,"mode ::: "+mode);
					logger.log(Level.INFO,"notify ::: "+notify);
					
					//checked because notification should be sent based on send to user check box
					if(sendToUser){
						if(notify.equals("Technician") && !gotTechToAddress){
							gotTechToAddress=true;
							if(techID != null){
								techHash = getNotifyToAddress(techID);
							}
						}
						if(notify.equals("AccManager") && !gotSalesRepToAddress){
							gotSalesRepToAddress=true;
							if(salesRepID != null){
								salesRepHash = getNotifyToAddress(salesRepID);
							}
						}
					}
					String conMail = null;
					if(escID != null && mode != null)
					{
						// Escalation targets for this mode form the base recipient set, and the
						// owner, requester or account manager is added only when SENDTOUSER is
						// set.
						hash = getUsersToNofity(escID,mode);
					}
					
					if(notify.equals("Technician")){
						notifyType="REQTECH";
						if(sendToUser && techID != null && techHash.size() > 0 && techHash.containsKey(mode))
							hash.put(techID, techHash.get(mode));
					}
					else if(notify.equals("Requester"))
					{
						notifyType="REQREPLY";
						if(sendToUser && contactID != null && conHash.size() > 0)
						{
							// SMS goes to the "Mobile" entry. For other modes the key is the mode
							// itself, such as "E-Mail".
							if("SMS".equals(mode))
							{
								if(conHash.containsKey("Mobile"))
									hash.put(contactID, conHash.get("Mobile"));
							}
							else if(conHash.containsKey(mode))
							{
								hash.put(contactID, conHash.get(mode));
							}
							
							displayStatus = true;
						}
						// conMail is worked out even when sendToUser is false, so the requester's
						// address reached through the escalation list still sets displayStatus
						// below.
						if("SMS".equals(mode))
						{
							if(conHash.containsKey("Mobile"))
								conMail = (String)conHash.get("Mobile");
						}
						else if(conHash.containsKey(mode))
						{
							conMail = (String)conHash.get(mode);
						}
					}
					else if(notify.equals("AccManager")){
						notifyType="ACCREPLY";
						if(sendToUser && salesRepID != null && salesRepHash.size() > 0){
							if("SMS".equals(mode))
							{
								if(salesRepHash.containsKey("Mobile"))
									hash.put(salesRepID, salesRepHash.get("Mobile"));
							}
							else if(salesRepHash.containsKey(mode))
							{
								hash.put(salesRepID, salesRepHash.get(mode));
							}
						}
					}
					
					logger.log(Level.INFO,"hash ::: "+hash);
					
					// Addresses are joined with commas in Hashtable enumeration order, not in the
					// order they were added.
					Enumeration en = hash.keys();
					while(en.hasMoreElements())
					{
						Long temp = (Long) en.nextElement();
						String mail = (String)hash.get(temp);
						if(!displayStatus && conMail != null && conMail.equals(mail))
							displayStatus = true;
						
						if(toAddress != null)
							toAddress = toAddress + ","+mail;
						else
							toAddress = mail;
					}
					
					//Send only if there is at least one address available
					if(toAddress != null && !"".equals(toAddress))
					{
						// Request placeholders are filled first, then $BusinessRuleName is
						// replaced. The $ is escaped because replaceAll takes a regex.
						title = NotificationStringParser.getInstance().getNotificationString(dObject, title);
						title = title.replaceAll("\\$BusinessRuleName", ruleName);
						
						content = NotificationStringParser.getInstance().getNotificationString(dObject, content);
						content = content.replaceAll("\\$BusinessRuleName", ruleName);
						
						// Any mode other than E-Mail or SMS is sent as mail with no CC and no
						// content type.
						if(mode.equals("E-Mail"))
						{
							if(sdUtil.isHtmlEnabledForNotification()){
								messageID = sendMailNotification(toAddress, title, content, ccAddress, "text/html", null, null, departmentID, null, null, null, woID);
							}else{
								messageID = sendMailNotification(toAddress, title, content, ccAddress, null, null, null, departmentID, null, null, null, woID);
							}
						}else if(mode.equals("SMS")){
							Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
							String module = bnd.getString("sdp.common.requests");
							messageID = sendSMSNotification(module,null, toAddress, title, content, departmentID, loggedInUserID);
						}
						else
						{
							messageID = sendMailNotification(toAddress, title, content, null, null, null, null, departmentID, null, null, null, woID);
						}
						logger.log(Level.FINEST," messageID "+messageID);
						// A null message ID means nothing is recorded for this send.
						if(messageID != null)
						{
							//Use the last user ID for the notification entry
							Enumeration en1 = hash.keys();
							Long temp = null;
							while(en1.hasMoreElements()){
								temp = (Long) en1.nextElement();
							}
							if(temp != null){
								Long notificationID = populateNotificationTable(temp, null, title, content, notifyType, messageID, toAddress, ccAddress);
								Criteria crit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, QueryConstants.EQUAL);
								Boolean dis = (Boolean) DBUtilities.getInstance().getResultObject("Notification", crit, "DISPLAYSTATUS");
								// A requester reply notification is hidden (DISPLAYSTATUS false)
								// unless the requester's own address was among the recipients.
								if(notifyType.equals("REQREPLY") && !displayStatus)
								{
									DBUtilities.getInstance().updateColumnStatus("Notification", "DISPLAYSTATUS", false, crit);
								}
								sdUtil.populateNotifyWO(notificationID, woID, notifyType, false);
							}
						}
					}
				}
			}
			return;
		}
		catch (ServiceDeskException e) {
			
			String msg = "Exception while trying to send notification for the request.";
			
			int errCode = e.getErrorCode();
			
			// Only these three error codes get a specific message. Others keep the generic one.
			if(18010 == errCode)
				msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
			else if( 18011 == errCode)
				msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";
			else if( 18012 == errCode)
				msg = "Wrongly formatted e-mail address. Check for correct format.";
			
			logger.log(Level.SEVERE, msg, e);
			
			// A failure while writing the error log is only logged, so no exception ever leaves
			// this method.
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			}
			catch (Exception se) {
				logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.", e);
			}
		}
		catch (Exception e) {
			
			String msg = "Exception while trying to send notification to the request.";
			logger.log(Level.SEVERE, msg, e);
			
			try {
				sdUtil.populateErrorLog("Helpdesk", msg, "");
			}
			catch (Exception se) {
				logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
			}
		}
	}
	
	/**
	 * Builds a "notify_mode" key for the known pairs and asks whether it is enabled for the
	 * department. An unknown pair, or a null notify or mode (caught below), returns false.
	 */
	public boolean checkNotifyEnabled(String notify, String mode, Long departmentID)
	{
		boolean value = false;
		String notifType = "";
		try {
			if(notify.equals("TechIntimation_NewRegis") && mode.equals("E-Mail"))
				notifType = "TechIntimation_NewRegis_E-Mail";
			else if(notify.equals("TechIntimation_SurveyRes") && "E-Mail".equals(mode))
				notifType = "TechIntimation_SurveyRes_E-Mail";
			else if(notify.equals("IntimateSUReOpenReq") && "E-Mail".equals(mode))
				notifType = "IntimateSUReOpenReq_E-Mail";
			else if(notify.equals("CCClosedReq") && "E-Mail".equals(mode))
				notifType = "CCClosedReq_E-Mail";
			else if(notify.equals("CCNewReq") && "E-Mail".equals(mode))
				notifType = "CCNewReq_E-Mail";
			else if(notify.equals("CCUpdateReq") && "E-Mail".equals(mode))
				notifType = "CCUpdateReq_E-Mail";
			else if(notify.equals("CCContactReply") && "E-Mail".equals(mode))
				notifType = "CCContactReply_E-Mail";
			else if(notify.equals("CCSupportRepReply") && "E-Mail".equals(mode))
				notifType = "CCSupportRepReply_E-Mail";
			
			else if(notify.equals("RequesterInfo") && "E-Mail".equals(mode))
				notifType = "RequesterInfo_E-Mail";
			
			else if(notify.equals("RequesterAck") && "E-Mail".equals(mode))
				notifType = "RequesterAck_E-Mail";
			
			else if(notify.equals("RequesterAck_Thread") && "E-Mail".equals(mode))
				notifType = "RequesterAck_Thread_E-Mail";
			
			else if(notify.equals("RequesterUpdate") && "E-Mail".equals(mode))
				notifType = "RequesterUpdate_E-Mail";
			
			else if(notify.equals("Technician")){
				// Technician and TechIntimation are the only types that also accept SMS.
				if(mode.equals("E-Mail"))
					notifType = "Technician_E-Mail";
				else if(mode.equals("SMS"))
					notifType = "Technician_SMS";
			}
			
			else if(notify.equals("Technician_Thread") && "E-Mail".equals(mode))
				notifType = "Technician_Thread_E-Mail";
			
			else if(notify.equals("TechIntimation")){
				if(mode.equals("E-Mail"))
					notifType = "TechIntimation_E-Mail";
				else if(mode.equals("SMS"))
					notifType = "TechIntimation_SMS";
			}
			else if(notify.equals("User_Thread") && "E-Mail".equals(mode))
				notifType = "User_Thread_E-Mail";
			
			else if(notify.equals("PrimaryContactAck") && "E-Mail".equals(mode))
				notifType = "PrimaryContactAck_E-Mail";
			
			else if(notify.equals("PrimaryContactInfo") && "E-Mail".equals(mode))
				notifType = "PrimaryContactInfo_E-Mail";
			
			else if(notify.equals("PrimaryContactAck_Thread") && "E-Mail".equals(mode))
				notifType = "PrimaryContactAck_Thread_E-Mail";
			
			else if(notify.equals("PrimaryContactUpdate") && "E-Mail".equals(mode))
				notifType = "PrimaryContactUpdate_E-Mail";
			
			else if(notify.equals("AccManagerAck") && "E-Mail".equals(mode))
				notifType = "AccManagerAck_E-Mail";
			
			else if(notify.equals("AccManagerInfo") && "E-Mail".equals(mode))
				notifType = "AccManagerInfo_E-Mail";
			
			else if(notify.equals("AccManagerAck_Thread") && "E-Mail".equals(mode))
				notifType = "AccManagerAck_Thread_E-Mail";
			
			else if(notify.equals("AccManagerUpdate") && "E-Mail".equals(mode))
				notifType = "AccManagerUpdate_E-Mail";
			
			else if(notify.equals("RequestResolved") && "E-Mail".equals(mode))
				notifType = "RequestResolved_E-Mail";
			
			else if(notify.equals("RequestOnHold") && "E-Mail".equals(mode))
				notifType = "RequestOnHold_E-Mail";
			
			else if(notify.equals("RequestOnAssign") && "E-Mail".equals(mode))
				notifType = "RequestOnAssign_E-Mail";
			
			else if(notify.equals("MoveRequest") && "E-Mail".equals(mode))
				notifType = "MoveRequest_E-Mail";
			
			// An empty key skips the lookup and leaves the result false.
			if(! "".equals(notifType))
				value= NotificationStringParser.getInstance().isNotificationEnabled(notifType,departmentID);
		}   catch (Exception e) {
			e.printStackTrace();
			String msg = "Exception while trying to check whether to send notification for request closure to the requester.";
			logger.log(Level.SEVERE, msg, e);
		}
		return value;
	}
	
	/**
	 * Returns the original work order of a threaded child request, or null.
	 */
	private Long checkThreadedChildReq(Long woID) throws Exception
	{
		Long orgThdID = null;
		Criteria c = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), woID,QueryConstants.EQUAL);
		orgThdID = (Long) dbUtil.getResultObject("WorkOrder_Threaded", c, "WORKORDERID");
		return orgThdID;
	}
	
	public Long getDepartmentForWO(Long woID) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID,QueryConstants.EQUAL);
		Long departmentID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", crit, "DEPARTMENTID");
		return departmentID;
	}
	
	/**
	 * Builds the CC address list for a request or conversation.
	 */
	public String getCCAddress(Long woID, Long departmentID,boolean isConversation) throws Exception
	{
		return getCCAddress(woID, departmentID, isConversation, null, null, null,null);
	}
	/**
	 * Builds the CC address list for a request or conversation, using the given
	 * data objects instead of fetching them where they are supplied.
	 */
	public String getCCAddress(Long woID, Long departmentID,boolean isConversation,DataObject parentDO,DataObject childDO,Vector deptVec,DataObject groupDO) throws Exception
	{
		logger.log(Level.INFO, " getCCAddress : {0}",woID);
		String ccAddress = null;
		String autoCcEmail = null;
		DataObject allDeparmentDO = ServiceDeskUtil.getInstance().getDepartmentsCache();
		Criteria autoCCcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentID,QueryConstants.EQUAL);
		Boolean isAutoCC = (Boolean) allDeparmentDO.getValue("Department","ISAUTOCC",autoCCcrit);
		if(deptVec != null && !deptVec.isEmpty()){
			Hashtable ht = (Hashtable)deptVec.elementAt(0);
			autoCcEmail = (String)ht.get("REPLY_ADDRESS");
		}else{
			Criteria autoCcEmailCrit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"), departmentID,QueryConstants.EQUAL);
			autoCcEmail =  (String) DBUtilities.getInstance().getResultObject("Department_ReplyAddress", autoCcEmailCrit, "REPLY_ADDRESS");
		}

		Criteria recipientCrit = null;
		if(isConversation){
			recipientCrit = new Criteria(Column.getColumn("Conversation_Recipients","CONVERSATIONID"),woID, QueryConstants.EQUAL);
		}else{
			recipientCrit = new Criteria(Column.getColumn("WorkOrder_Recipients","WORKORDERID"),woID,QueryConstants.EQUAL);
		}
		
		DataObject recipientDO = null;
		if(isConversation){
			recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Conversation_Recipients",recipientCrit);
		}else if(childDO != null){
			recipientDO = childDO;
		}else{
			recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Recipients",recipientCrit);
		}
		
		Vector firstBUEmails = new Vector();
		if(!isConversation){
			// Old department addresses are removed only for requests, only when the setting is
			// "true" and the request now sits in a different department than its first one.
			String removeOldBUFromCC = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequestReply","RemoveOldBUFromCC");
			if(removeOldBUFromCC != null && "true".equals(removeOldBUFromCC)){
				Long firstDepID = checkForMovedHistory(woID);
				if(firstDepID != null && departmentID.longValue() != firstDepID.longValue()){
					Criteria moveBUemailCrit = new Criteria(Column.getColumn("Department_Email", "DEPARTMENTID"), firstDepID,QueryConstants.EQUAL);
					firstBUEmails = DBUtilities.getInstance().getResultVector("Department_Email", moveBUemailCrit, "EMAIL");
					logger.log(Level.INFO,"firstBUEmails  " + firstBUEmails);
				}
			}
		}
		DataObject queueDO = null;
		// When either parentDO or childDO is supplied, both are used as given, and childDO
		// replaces the recipients even for a conversation.
		if(childDO == null && parentDO == null){
			Long ogrID = null;
			if(isConversation){
				Criteria conCrit = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID,QueryConstants.EQUAL);
				ogrID = (Long) DBUtilities.getInstance().getResultObject("Conversation", conCrit, "WORKORDERID");
			}else{
				ogrID = woID;
			}
			Criteria wo_Que_Crit = new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), ogrID,QueryConstants.EQUAL);
			queueDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue", wo_Que_Crit);
		}else{
			recipientDO = childDO;
			queueDO = parentDO;
		}
		if(queueDO != null && !queueDO.isEmpty() && queueDO.containsTable("WorkOrder_Queue")){
			String grpReplyAdd = null;
			if(groupDO != null){
				Row groupRow= groupDO.getRow("Group_ReplyAddress");
				if(groupRow != null){
					grpReplyAdd = (String) groupRow.get("REPLY_ADDRESS");
				}
			}else{
				Long queueID = (Long) queueDO.getFirstValue("WorkOrder_Queue", "QUEUEID");
				Criteria group_reply_Crit = new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"), queueID,QueryConstants.EQUAL);
				grpReplyAdd = (String) DBUtilities.getInstance().getResultObject("Group_ReplyAddress", group_reply_Crit, "REPLY_ADDRESS");
			}
			// A blank group reply address counts as absent, so the department address is kept.
			if(grpReplyAdd == null || "".equals(grpReplyAdd.trim())){
				grpReplyAdd = null;
			}
			if(grpReplyAdd != null){
				autoCcEmail =grpReplyAdd;
			}
		}
		
		
		if(recipientDO != null && !recipientDO.isEmpty() && (recipientDO.containsTable("WorkOrder_Recipients") || recipientDO.containsTable("Conversation_Recipients")))
		{
			if(! ( recipientDO.containsTable("WorkOrder_Recipients")  || recipientDO.containsTable("Conversation_Recipients") ))
				return null;

			// Starts empty rather than null, so a request whose recipients are all filtered out
			// still returns a string: "" or, with auto-CC, the auto-CC address followed by a
			// comma.
			ccAddress = "";
			Iterator it = null;
			if(isConversation){
				it = recipientDO.getRows("Conversation_Recipients");
			}else{
				it = recipientDO.getRows("WorkOrder_Recipients");
			}
			boolean isFirst = true;
			while(it.hasNext())
			{
				Row woRecipientRow = (Row)it.next();
				String email = null;
				if(isConversation){
					email = (String)woRecipientRow.get("RECIPIENT_EMAIL");
				}else{
					email = (String)woRecipientRow.get("RECIPIENT_EMAIL");
				}

				if( ! ( email.equals(autoCcEmail) || firstBUEmails.contains(email)) )//No i18n
				{
					if(!isFirst)
						ccAddress += ",";
					ccAddress += email;
					isFirst = false;
				}
			}
			if(isAutoCC){
				ccAddress = autoCcEmail+","+ccAddress;
			}
			logger.log(Level.INFO, " final ccAddress : {0}",ccAddress);
			return ccAddress;
		}
		else
		{
			logger.log(Level.FINE, "No workorder recipients, hence returning null");
			// With no recipients the result is the auto-CC address when auto-CC is on, otherwise
			// null.
			if(isAutoCC){
				ccAddress = autoCcEmail;
			}
			return ccAddress;
		}
	}
	
	/**
	 * Returns the user ID for the request, treating it as a non-conversation request.
	 * @param woID
	 * @return
	 * @throws Exception
	 */
	public Long getUserIDFromWO(Long woID, String notifyTo)  throws Exception{
		// Passes false so the ID is treated as a request, not a conversation.
		return getUserIDFromWO(woID, notifyTo,false);
	}
	
}
