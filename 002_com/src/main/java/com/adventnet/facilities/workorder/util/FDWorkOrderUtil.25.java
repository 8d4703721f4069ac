package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.helpdesk.util.FDNotificationUtil;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil{

	private FDHdServiceDeskUtil sdUtil = null;

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    public String email = "E-Mail";
    public String sms = "SMS";
  
    //Business rule notification
  public static String emailBusinessRuleStr = "BusinessRule_EMail";
  public static String smsBusinessRuleStr = "BusinessRule_SMS";

  public void checkAndSendBRNotification(Hashtable ruleNotificationList, Long woID){
	  Hashtable ruleRowCache = null;
	  // A single try covers both loops, so an exception on one rule skips every remaining rule and
	  // mode for this work order.
	  try{
		if(ruleNotificationList!=null){
		  SelectQuery sql = null;

		  		  sql = FDNotificationFactory.getInstance().getSelectQuery("Request", woID);
		  		  DataObject woObject = DataAccessUtil.getInstance().get(sql);


		  //	    iterate for each mode, get the row for each and send the notification
		  //	    and delete the rule row from the object
		  ruleRowCache = new Hashtable();
		  // Keys are the mode strings "E-Mail" and "SMS", and each value is a list of Long rule
		  // IDs; a null table sends nothing.
		  if (ruleNotificationList.containsKey(email)) {
		    String notifType;
		    boolean notified;
		    ArrayList emailList = (ArrayList) ruleNotificationList.get(email);
		    Iterator iter = emailList.iterator();
		    Row ruleRow;
		    while(iter.hasNext()){
		      Long ruleID = (Long) iter.next();
		      ruleRow = getRuleRow(ruleID);
		      if(ruleRow!=null){
		        ruleRowCache.put(ruleID, ruleRow);
		        // The rule row is added to the work order object so that the subject and content
		        // placeholders can be filled from the rule's values; it is deleted again after
		        // sending so that the next rule's values do not mix with it.
		        woObject.addRow(ruleRow);
		      }
		      notifType = FDNotificationUtil.getInstance().getNotificationTypeName(emailBusinessRuleStr, ruleID);
		      notified = sendBRNotificationForWO(woObject, ruleID, notifType, email, "text/html");
		      logger.log(Level.FINE, "EMail Notification result for BR " + ruleID + " is " + notified);
		      woObject.deleteRow(ruleRow);
		    }
		  }
		  if(ruleNotificationList.containsKey(sms)){
		    String notifType;
		    boolean notified;
		    ArrayList smsList = (ArrayList) ruleNotificationList.get(sms);
		    Iterator iter = smsList.iterator();
		    Row ruleRow = null;
		    while(iter.hasNext()){
		      Long ruleID = (Long) iter.next();
		      // Rows fetched in the e-mail loop are reused here, so a rule listed under both modes
		      // is read from the database only once.
		      if(ruleRowCache.containsKey(ruleID)){
		        ruleRow = (Row) ruleRowCache.get(ruleID);
		      }
		      else{
		        ruleRow = getRuleRow(ruleID);
		      }
		      if(ruleRow!=null){
		        woObject.addRow(ruleRow);
		      }
		      notifType = FDNotificationUtil.getInstance().getNotificationTypeName(smsBusinessRuleStr, ruleID);
		      notified = sendBRNotificationForWO(woObject, ruleID, notifType, sms, null);
		      logger.log(Level.FINE, "SMS Notification result for BR " + ruleID + " is " + notified);
		      woObject.deleteRow(ruleRow);
		    }
		  }
		}
	  }
	  catch(Exception e){
	    logger.log(Level.SEVERE, "checkAndSendBRNotification - Exception when trying to send BR notification for wo - " + woID,e );
	    e.printStackTrace();
	  }finally{
		  ruleRowCache =null;
	  }

  }


  /**
   * Method that sends the notification for a particular notificaiton for a
   * work order
   *
   * @param woObject DataObject
   * @param ruleID Long Rule ID for which notification is to be sent
   * @param notifType String Notification Type Name
   * @return true if the notification was sent, false otherwise.
   */
  private boolean sendBRNotificationForWO(DataObject woObject,
                                          Long ruleID,
                                          String notifType,
                                          String mode,
                                          String contentType) {
    boolean notified = false;
    try {

      DataObject notifContentDO = FDNotificationUtil.getInstance().getNotificationDetails(
          notifType);
      // A null notification object or a null ESCALATETOID means nothing is sent, and false is
      // returned.
      if (notifContentDO != null) {
        logger.log(Level.FINE,
                   "Notification " + notifType + " enabled for BR " + ruleID +
                   ". About to send notification for WO");

        Long escToID = (Long) notifContentDO.getFirstValue("NotificationContent",
            "ESCALATETOID");
        if(escToID != null){

          String title = (String) notifContentDO.getFirstValue("NotificationContent",
              "SUBJECT");
          String desc = (String) notifContentDO.getFirstValue("NotificationContent",
              "CONTENT");

          //Make the subject and content
          title = FDNotificationUtil.getInstance().replaceNotificationString(title, woObject);
          desc = FDNotificationUtil.getInstance().replaceNotificationString(desc, woObject);
          //Get the user info
          Hashtable userInfoHash = FDNotificationFactory.getInstance().getUsersToNofity(escToID,mode);
          logger.log(Level.FINE, " getNotifyUsers "+userInfoHash);
          Enumeration en = userInfoHash.keys();
          String toAddress = null;
          while (en.hasMoreElements()) {
            Long temp = (Long) en.nextElement();
            if (toAddress != null) {
              // The addresses of all escalation users are joined with commas; for example, values
              // A, B and C give "A,B,C".
              toAddress = toAddress + "," + (String) userInfoHash.get(temp);
            }
            else {
              toAddress = (String) userInfoHash.get(temp);
            }
          }
          String messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress,
              title, desc, null, contentType);

          // This is set as soon as the send call returns without an exception, even when no
          // message ID comes back; the notification table is only updated when there is an ID.
          notified = true;
          logger.log(Level.FINE, "Notification sent for BR " + notifType + " Message ID " + messageID);

          //update the notification table
          if (messageID != null) {
            Long tempUserID = null;
            Enumeration enu = userInfoHash.keys();
            // Hashtable enumeration order is unspecified, so the notification record is tied to an
            // arbitrary one of the notified users: whichever key comes last.
            while (enu.hasMoreElements()) {
              tempUserID = (Long) enu.nextElement();
            }
            if (tempUserID != null) {
              FDNotificationFactory.getInstance().populateNotificationTable(tempUserID, null,
                  title, desc, notifType, messageID, toAddress);
              logger.log(Level.FINE, "Notification table updated for BR " + notifType + " notification");
            }
          }
        }
        else{
          logger.log(Level.SEVERE, "Unable to get Escalation IDs for " + notifType + ". Unable to send notification for WO");
        }
      }
      else {
        logger.log(Level.SEVERE,
                   "Unable to get NotificationDO for " + notifType +
                   ". Unable to send notification for WO");
      }
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,
                 "Exception when trying to send BR notification for notification - " + notifType,e);
      e.printStackTrace();
      notified = false;
    }
    return notified;
  }

  /**
   * Gets the Rule Row for the particular rule ID
   * @param ruleID Long
   * @return Row, or null if it could not be fetched
   */
  private Row getRuleRow(Long ruleID){

    Row ruleRow = null;
    try{
      DataObject ruleDO = null;
	  SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("RuleDefinition"));
	  sqi.setCriteria(new Criteria(Column.getColumn("RuleDefinition", "RULEID"), ruleID, QueryConstants.EQUAL));
	  sqi.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
	  ruleDO = DataAccessUtil.getInstance().get(sqi);
	  if(ruleDO!=null)
        ruleRow = ruleDO.getRow("RuleDefinition");
    }
    catch(Exception e){
      logger.log(Level.FINE, "Unable to get Rule Def info for Rule id " + ruleID, e);
    }
    return ruleRow;
  }

	 /**
	  * The single-ID overloads send directly through notifyOnRequestold, while the list overloads
	  * go through the workflow engine.
	  */
	 public void  notifyOnRequest(Long woID,Long userId,String notify) {
		this.notifyOnRequestold(woID,userId,notify);

	}
	 /**
	  * The woDO argument is not passed on; the work order is loaded again by ID.
	  */
	 public void  notifyOnRequest(Long woID, Long userId, String notify, DataObject woDO) {
	      logger.log(Level.FINE, "Inside notifyOnRequest(long,long,string) WorkOrderID : " + woID + " UserID " +
	              userId + "Notify" + notify);
		 this.notifyOnRequestold(woID, userId, notify);
	  }

	public void notifyOnRequest(ArrayList woID, Long userID, String notify){
   	 logger.log(Level.FINE, "inside notifyOnRequest(ArrayList woID, Long userID, String notify)::::::");
   	 notifyOnRequest(woID,userID,notify,null);
	}
	
  public void notifyOnRequest(ArrayList woID, Long userID, String notify,DataObject woDO) { 
 	 logger.log(Level.FINE, "in notifyOnRequest for woid " + woID + " notType: " + notify);
 	 // The user ID is wrapped in a one-element Vector, and all values are handed to the workflow
 	 // through the ObjectStore under these fixed keys.
 	 ArrayList woID_final = woID;
 	  Vector userID_Vector = new Vector();
      userID_Vector.addElement(userID);
      String notify_final = notify;
      System.out.println("woID_final "+woID_final+" userID "+userID_Vector+" notify_final " +notify_final);
      try {
		WorkFlowMessage wfm = new WorkFlowMessage();
		ObjectStore os = wfm.getObjectStore();
		if(os == null) {
		    os = new ObjectStore();
		    wfm.setObjectStore(os); 	
		}
		
	       os.addObject("WOIDFINAL",woID_final);
	       os.addObject("USERIDFINAL",userID_Vector);
	       os.addObject("NOTIFYFINAL",notify_final);
	       // WO_DATA is stored only when a data object is given, so the workflow must work without
	       // it.
	       if(woDO != null) {
	    	   os.addObject("WO_DATA",woDO);
	       }
	       // we will pick up the xml file NotificationTemplate
			
		  WorkEngine we = FDResourcesUtil.getInstance().getWorkEngine("Helpdesk");
		  logger.log(Level.FINE, "wfm:::::::::{0}", wfm);
		  logger.log(Level.FINE, "we:::::::::{0}", we);
	      // The RequestNotificationTemplate workflow on the Helpdesk engine runs outside a
	      // transaction; exceptions are logged and not passed to the caller.
	      we.initWorkFlowMessage("RequestNotificationTemplate", wfm);	
	      we.executeWorkFlowWithoutTransaction(wfm);
       } 
        catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception occured while sending notification ["+notify_final+"] to user ["+userID_Vector.elementAt(0)+"] for WorkOrder ["+woID_final+"]",e);
			e.printStackTrace();
       }
		}
    
  
    	public void notifyOnRequestold(Long woID, Long userID, String notify){
		logger.log(Level.FINE,"in notifyOnRequest: notify="+notify+"   woID="+woID);
		String messageID = null;
		String title = "";
		try {
		String notifyType = null; 
		Criteria c = new Criteria(new Column("WorkOrder" ,"WORKORDERID"), woID, QueryConstants.EQUAL);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
		// A false result from the filter means the request matches a notification filter, and
		// nothing is sent for any mode.
		if(!sdUtil.checkNotificationFilter(woDO)){
			  logger.log(Level.FINE," Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}",new String[]{notify, woID.toString()});
			  return;
		  }
		//checkif the request is a threaded request and if yes get child ID
		Long orgThdID = checkThreadedChildReq(woID);
		if (orgThdID == null) {
		  orgThdID = woID;
		}
		//the notification type is hardcoded for each kind of notification
		if (notify.equals("RequestResolved")) {
		  notifyType = "REQREPLY";
		}
		if (notify.equals("RequesterInfo")) {
		  notifyType = "REQREPLY";
		}
		else if (notify.equals("RequesterAck")) {
		  notifyType = "REQREPLY";
		}
		else if (notify.equals("RequesterUpdate")) {
		  notifyType = "REQREPLY";
		}
		else if (notify.equals("Technician")) {
		  notifyType = "REQTECH";
		}
		else if (notify.equals("TechIntimation")) {
		  notifyType = "REQTECH";
		}
		else if (notify.equals("RequestReOpened")) {
			  notifyType = "REQTECH";
		}
		else if (notify.equals("TechnicianModem")) {
			  notifyType = "SMSTECHONASSIGN";
		}
		logger.log(Level.FINE," @@@@@@@@@@@@@@@@@@@notify robin= "+notify);
		Vector modeVec = new Vector();
		modeVec.add("E-Mail");
		modeVec.add("SMS");
		SelectQuery sql = null;
		sql = FDNotificationFactory.getInstance().getSelectQuery("Request", woID);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		// A request that yields no data gets no notification in either mode.
		if(dObject.isEmpty()) {
		  return;
		}
		// E-Mail is handled before SMS, and each mode is sent only if it is enabled for this
		// notify string.
		for(int i =0;i<modeVec.size();i++){
		  String mode  = (String) modeVec.get(i);
		  Boolean notificationEnabled = this.checkNotifyEnabled(notify,mode);
		  logger.log(Level.FINE," checkNotifyEnabled :"+notificationEnabled + "    userID="+userID);
		  if(notificationEnabled) {
		    title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify+"_"+mode);
		    title = FDNotificationStringParser.getInstance().getNotificationString(dObject,
		      title);
		    String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify+"_"+mode);
		    content = FDNotificationStringParser.getInstance().getNotificationString(dObject,
		      content);

		    String toAddress = null;
			String mobileNumber = null;
		    Hashtable hash = new Hashtable();
		    // With a user ID, only that user is addressed; without one, the default escalation
		    // group from DefaultConfigValue is addressed.
		    if(userID != null){
		      toAddress = NotificationFactory.getInstance().getNotifyToAddress(userID,mode);
		      mobileNumber = getUserMobileNumber(userID);
		    }
		    else{
		      Long escToID =   (Long) DBUtilities.getInstance().getResultObject("DefaultConfigValue", null, "ESCALATETOID");
		      hash = NotificationFactory.getInstance().getUsersToNofity(escToID,mode);

		      Enumeration en = hash.keys();
		      logger.log(Level.FINE," escToID "+escToID);
		      logger.log(Level.FINE," hash "+hash);
		      while (en.hasMoreElements()) {
		        Long temp = (Long)en.nextElement();
		        if(toAddress != null) {
		          toAddress = toAddress + "," +(String)hash.get(temp);
		        }
		        else {
		          toAddress = (String)hash.get(temp);
		        }
		      }
		    }

		  logger.log(Level.FINE,	" toAddress "+toAddress);

		  logger.log(Level.FINE," content "+content);
		    if(toAddress != null) {
				if (HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail")) {
					messageID = NotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress, title, content, null);
				  }
				  else if (mode.equals("SMS")){
				    messageID = NotificationFactory.getInstance().sendSMSNotification(toAddress,title,content);
				  }
				  else {
				    messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title,content);
				  }

		  }
		    // This queues the text in SMS_OUT in addition to any SMS sent above. It runs only when
		    // SMS server settings exist and the user has a non-blank mobile number, which is only
		    // looked up when a user ID was given.
		    if (mode.equals("SMS") &&  FDAssetUtil.getInstance().isSMSServerSettingsMade()  ) {
				
				if (mobileNumber != null && ( !mobileNumber.trim().equals("")) ) {
					// send SMS
					DataObject smsDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row smsRow = new Row("SMS_OUT");
					smsRow.set("RECIPIENT", mobileNumber);
					smsRow.set("TEXT", content);
					smsDO.addRow(smsRow);
					System.out.println("Dataobject is ---B4-------"+smsDO);
					System.out.println("Row is ----------"+smsRow);
					// The SMS_OUT insert has its own transaction; a failure is rolled back and
					// logged, and the other notifications still go ahead.
					try{
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(smsDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
					catch(Exception ee) {
						HdServiceDeskUtil.rollback("Exception while rolling back transaction, inserting SMS_OUT.");
					     logger.log(Level.SEVERE, "Exception while inserting notes. {0}", ee );
					}
				}
			}
		    logger.log(Level.FINE," messageID "+messageID);
		    if(messageID != null ) {
		      if(userID != null) {
		        Long notificationID =    NotificationFactory.getInstance().populateNotificationTable(userID,null,title,content,notifyType,messageID,toAddress);
		        sdUtil.populateNotifyWO(notificationID,orgThdID,notifyType,false);
		      }
		      else {
		        // As in the e-mail path, the record goes to the last key enumerated from the
		        // escalation users, which is arbitrary.
		        Enumeration en = hash.keys();
		        logger.log(Level.FINE," hash "+hash);
		        Long temp = null;
		        while (en.hasMoreElements()) {
		          temp = (Long)en.nextElement();
		        }
		        if(temp != null) {
		          Long notificationID =  NotificationFactory.getInstance().populateNotificationTable(temp,null,title,content,notifyType,messageID,toAddress);
		          sdUtil.populateNotifyWO(notificationID,orgThdID,notifyType,false);
		        }
		      }
		      // replies to the requester update the response time of the request
		      if (notifyType != null) {
		        if (notifyType.equals("REQREPLY")) {
		          logger.log(Level.FINE,"updating response time for the workorder");
		          this.updateWOResponseTime(woID);
		        }
		      }
		    }
		  }
		  }
		}  catch(ServiceDeskException e){
		  String msg = "Exception while trying to send notification for the request.";
		  int errCode = e.getErrorCode();
		  // The known mail error codes are mapped to readable messages; any other code keeps the
		  // generic message.
		  if(18010 == errCode){
		    msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
		  }
		  else if(18011 == errCode){
		    msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
		  }
		  else if(18012 == errCode){
		    msg = "Wrongly formatted e-mail address. Check for correct format.";
		  }
		  logger.log(Level.SEVERE,msg,e);
		  try{
		    // The error is also written to the Helpdesk error log; if that fails, the failure is
		    // only logged.
		    sdUtil.populateErrorLog("Helpdesk", msg, "");
		  }
		  catch(Exception se){
		    logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request closure.",e);
		  }

		}  catch (Exception e) {
		  String msg = "Exception while trying to send notification to the request.";
		  logger.log(Level.SEVERE,msg,e);
		  try{
		    sdUtil.populateErrorLog("Helpdesk", msg, "");
		  }
		  catch(Exception se){
		    logger.log(Level.SEVERE,"Exception while trying to log error, that occured when trying to send notification for request.",e);
		  }
		}
		
	}
    


    }
