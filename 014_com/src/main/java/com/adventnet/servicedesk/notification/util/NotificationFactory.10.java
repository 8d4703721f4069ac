package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Sends API-triggered mail through the shared notificationFactory instance and, when a user is
 * given, records it as a notification.
 */
public class NotificationFactory 
{
    private static NotificationFactory notificationFactory = null;
    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
    private ServiceDeskUtil sdUtil = null;

    // Resolves the requester (or, for REQTECH, the owning technician) of a work order or conversation.
    public Long getUserIDFromWO(Long woID, String notifyTo, boolean isConversation) throws Exception 
    {
        Long userID = null;
        // A null notifyTo throws here. Any value other than REQREPLY, Requestor or REQTECH returns
        // null.
        if ((notifyTo.equals("REQREPLY")) || (notifyTo.equals("Requestor"))) {
            if (!isConversation) {
                userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0), "REQUESTERID");
            }
            else {
                userID = (Long) DBUtilities.getInstance().getResultObject("Conversation", new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID, 0), "REQUESTERID");
            }
        }
        else if (notifyTo.equals("REQTECH")) {
            // For REQTECH, isConversation is ignored, and the owner always comes from
            // WorkOrderStates.
            userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0), "OWNERID");
        }
        return userID;
    }

    public void sendAPIMail(HttpServletRequest request, String mailFrom, String toAddress, String ccAddress, String bccAddress, String userID, String title, String content, String notifyTo1, String contentType, String attachSize, String fileAttachments) throws Exception {
        try {
            ResourcesUtil.getInstance().getResourceBundle(request);
            String fromAddress = null;

            // Encoded spaces are turned back into spaces before sanityCheck, so the check sees the
            // text as it will be mailed.
            content = content.replaceAll("%20", " ");
            content = StringUtil.getInstance().sanityCheck(content);
            String[] attachFiles = null;
            try {
                // Attachment names are joined by "##scp##". If this fails, the error is logged and
                // status is set to failed, but sending still goes ahead with whatever attachFiles
                // holds.
                attachFiles = notificationFactory.getAttachmentArray(userID, fileAttachments, "##scp##");
                ArrayList<String> list = new ArrayList();
                if (attachFiles != null) {
                    for (int cnt = 0; cnt < attachFiles.length; cnt++) {
                        list.add(attachFiles[cnt]);
                    }
                }
                
            }
            catch (Exception e) {
                String msg = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account " + "ServiceDesk" + " would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
            }
            logger.log(Level.FINE, " fileAttachments --- {0}", fileAttachments);
            
            logger.log(Level.FINE, " content {0}", content);
            
            String messageID = null;
            String charSet = null;
            try {
                // A non-empty userID must be numeric. Otherwise new Long throws, which the generic
                // catch below treats as a send failure.
                if ((userID != null) && (!userID.equals(""))) {
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, new Long(userID), null, null, bccAddress, charSet, null, fromAddress, true, new String[0]);
                }
                else {
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, null, null, null, bccAddress, charSet, null, fromAddress, true, new String[0]);
                }
            } catch(ServiceDeskException e) {
		String msg = "Exception while trying to send Mail  ";
        	logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account " + "ServiceDesk" + " would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                sdUtil.handleException(e.getErrorCode(), request, ht);
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
	    } catch(Exception e1) {
		String msg = "Exception while trying to send Mail  ";
        	logger.log(Level.SEVERE, msg, e1);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account " + "ServiceDesk" + " would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e1.getMessage(), "");
	   }

            // A null messageID means nothing was sent. That happens both when the send threw and
            // when it returned null, so status may be set to failed twice.
            if (messageID != null) {
                logger.log(Level.FINE, " notifyTo1 {0}, user id {1}", new Object[]{notifyTo1, userID});                
                Long notificationID = null;
                String notifyType = "API";                
                                
                // Mail without a userID is sent but not recorded in the notification table. A
                // non-numeric userID here is caught by the outer catch.
                if ((userID != null) && (!userID.equals(""))) {
                    notificationID = notificationFactory.populateNotificationTable(new Long(1), new Long(userID), title, content, notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize, bccAddress, attachFiles);
                }           
                String allAddress = null;
                allAddress = (allAddress + "," + toAddress + "," + ccAddress + "," + bccAddress);
                if (allAddress != null) {
                    allAddress = allAddress.toLowerCase();
                }               
            }
            else {
                request.setAttribute("status", "failed");
                ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);
            }
        }
        catch (Exception e) {
            logger.log(Level.INFO, "error in new method ::::::::: ", e);
        }
    }
    /**
     * Delegates to the three-argument overload with null as the last argument.
     */
    public void sendMail(NotifyForm f, HttpServletRequest request) throws Exception 
    {
        sendMail(f, request, null);
    }
}
