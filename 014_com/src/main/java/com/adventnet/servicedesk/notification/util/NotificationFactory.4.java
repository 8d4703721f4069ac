package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds and stores notifications and their recipients, and offers date formatting
 * and select-query helpers.
 */
public class NotificationFactory {

	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
	
	private StringUtil strUtil = null;
	
	private DBUtilities dbUtil = null;
	
	private ServiceDeskUtil sdUtil = null;
	
	/**
	 * To populate table Notification, when a notification is sent.
	 *
	 * @param toUserID  The id of the User who is receiving the notification.
	 * @param fromID   The id of the User who is sending the notification.
	 * @param desc The title of the Notification.
	 * @param content The message content of the Notification.
	 * @param notificationType The type of the Notification.
	 * @param messageID message id - using emailing will generate message id.
	 *                                        - using portal will be null.
	 * @throws ServiceDeskException if the notification could not be stored.
	 *
	 */
	public Long populateNotificationTable(Long toUserID, Long fromID, String desc,  String content, String notificationType, String messageID ,String toAddress
			,String ccAddress, String fileAttachments, String attSize, String bccAddress, String[] attachFiles) throws ServiceDeskException{
		Long notificationID = null;
    	try{
    		//To Solve the Issue with remove of unnecessary html contents in the description for mails when it is pasted 
    		if( content.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1 ){
    			content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");
			}
			else{
				content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
			}
			// With no sender given, the sender id is read from the AaaUser row whose FIRST_NAME is
			// "System".
			if(fromID == null ){
					fromID = (Long)dbUtil.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),"System",0),"USER_ID");
			}
			logger.log(Level.FINE, " fromID " + fromID);
    		DataObject notifyDO 			= null;
    		Row notifyRow 					= null;
    		Row notify2DescRow              = null;
    		Row msgidRow                    = null;
			long currentTime                = System.currentTimeMillis();
    		notifyDO = DataAccess.constructDataObject();
   			notifyRow = new Row("Notification");
  			notify2DescRow = new Row("NotificationToDescription");
  			msgidRow       = new Row("Notification_MessageId");
  			String fromStrID = fromID.toString();
    		// Only a sender id of "1" with HTML notifications disabled gets its content stripped
    		// of HTML; newlines then become <br> so the line breaks still show.
    		if("1".equals(fromStrID) && !sdUtil.isHtmlEnabledForNotification()){
    			//Strip HTML from the content when HTML is disabled for notifications
    			content = sdUtil.getHTMLStrippedValue(content);
    			content = content.replaceAll("\n","<br>");
    		}
    		
  			notifyRow.set("NOTIFICATIONTYPE",notificationType);
  			notifyRow.set("NOTIFICATIONTITLE",desc);
  			notifyRow.set("NOTIFICATIONDATE",(new Long(currentTime)));
    		notifyRow.set("SENDERID",fromID);
    		notifyRow.set("RECIPIENTID",toUserID);
    		notifyRow.set("MESSAGEID",messageID);
    		// Only the three reply types get DISPLAYSTATUS set; every other type leaves it unset.
    		if("REQREPLY".equals(notificationType) || "CCREPLY".equals(notificationType) || "NOTIFYREPLY".equals(notificationType)){
    			notifyRow.set("DISPLAYSTATUS", true);
    		}
    		notifyDO.addRow(notifyRow);
    		notify2DescRow.set("NOTIFICATIONDESCRIPTION",content);
    		// The description row and the message-id row copy NOTIFICATIONID from the notification
    		// row so all three refer to the same notification.
    		notify2DescRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
    		notifyDO.addRow(notify2DescRow);
    		msgidRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
    		msgidRow.set("MESSAGEID",messageID);
    		notifyDO.addRow(msgidRow);
    		
    		//populating to
    		Vector toVec = new Vector();
    		if(toAddress != null && !toAddress.equals("")){
    			
            	toVec = strUtil.makeVector(toAddress, ",");
        		for(int i=0; i<toVec.size(); i++){
        			// Each address is added in its own try, so one failing address is logged and
        			// skipped while the remaining addresses are still added.
        			try
        			{
           				Row notRecp1 = new Row("Notification_Recipients");
            			notRecp1.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
            			String toID = (String)toVec.get(i);
            			// Recipient addresses are stored in lower case.
            			notRecp1.set("RECIPIENT_EMAIL",toID.toLowerCase());
            			notRecp1.set("TO_CC_BCC", "TO");
            			notifyDO.addRow(notRecp1);
        			}
        			catch (Exception e) 
        			{
        				logger.log(Level.INFO,  " Exception that might be thrown while trying to add duplicate mail alias will be left free.");        				
        			}
        		}
    		}

    		//populating cc
    		if(ccAddress != null && !ccAddress.equals("")){
            	Vector ccVec = strUtil.makeVector(ccAddress, ",");
            	ccVec = strUtil.makeVector(ccAddress, ",");
            	for(int i=0; i<ccVec.size(); i++){
            		for(int j=0; j<toVec.size(); j++){
            			if(ccVec.get(i) == toVec.get(j)){
	            			ccVec.remove(ccVec.get(i));
	            			i--;
            			}
            		}
        			try
        			{
           				Row notRecp2 = new Row("Notification_Recipients");
            			notRecp2.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
            			String ccID = (String)ccVec.get(i);
            			notRecp2.set("RECIPIENT_EMAIL",ccID.toLowerCase());
            			notRecp2.set("TO_CC_BCC", "CC");
            			notifyDO.addRow(notRecp2);
        			}
        			catch (Exception e) 
        			{
        				logger.log(Level.INFO,  " Exception that might be thrown while trying to add duplicate mail alias will be left free.");        				
        			}
            	}
    		}//adding all bcc to bcc column
    		if(bccAddress != null && !bccAddress.equals("")){
            	Vector bccVec = strUtil.makeVector(bccAddress, ",");
            	bccVec = strUtil.makeVector(bccAddress, ",");
            	for(int i=0; i<bccVec.size(); i++){
            		for(int j=0; j<toVec.size(); j++){
            			if(bccVec.get(i) == toVec.get(j)){
            				bccVec.remove(bccVec.get(i));
	            			i--;
            			}
            		}
        			try
        			{
           				Row notRecp2 = new Row("Notification_Recipients");
            			notRecp2.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
            			String bccID = (String)bccVec.get(i);
            			notRecp2.set("RECIPIENT_EMAIL",bccID.toLowerCase());
            			notRecp2.set("TO_CC_BCC", "BCC");
            			notifyDO.addRow(notRecp2);
        			}
        			catch (Exception e) 
        			{
        				logger.log(Level.INFO,  " Exception that might be thrown while trying to add duplicate mail alias will be left free.");        				
        			}
            	}
    		}//adding all bcc to bcc column  
    		// The notification and all its recipient rows are stored in a single add; attachments
    		// are added only afterwards, because they are filed under this notification's id.
    		ResourcesUtil.getInstance().add(notifyDO);
    		if(fileAttachments != null && !fileAttachments.equals("")){
        		AttachmentUtil.getInstance().addAttachments(fileAttachments, attSize, "Notifications", fromID, (Long)notifyRow.get("NOTIFICATIONID"), currentTime, attachFiles);
    		}
    		notificationID = (Long)notifyRow.get("NOTIFICATIONID");
			logger.log(Level.INFO,  " notificationID  FAC"+notificationID);
    		
    	}catch (Exception e) {
    		ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification." + e);
    		sde.setErrorCode(18016);
    		throw sde;
		}
		return notificationID;
	}

   /**
    * To format the date field returned from the server.
    *
    * @param time The time value.
    * @param dateStr The SimpleDateFormat.
    * @return The date value, in the particular format.
    *         If time is not positive, "-" is returned.
    */
	public static String formateDate(Long time, String dateStr){
		// Zero or negative times give "-", so a time of 0 never prints as a date.
		if(time > 0){
			Date dt = new Date(time.longValue());
			// Locale.US keeps month and day names in English, whatever the default locale is.
			SimpleDateFormat sd = new SimpleDateFormat(dateStr,Locale.US);
			return sd.format(dt);
		}
		return "-";
	}
    		
    /**
     * Same as the three-argument form with no depID.
     */
    public SelectQueryImpl getSelectQuery(String moduleName, Object id) {
    	return getSelectQuery(moduleName, id, null);
    }
    
    public SelectQueryImpl getSelectQuery(String moduleName, Object id, Long depID) {
    	return getSelectQuery(moduleName, id, null, null, false);
    }
}
