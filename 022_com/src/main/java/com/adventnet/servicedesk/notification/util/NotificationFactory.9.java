package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class NotificationFactory {

    private static NotificationFactory notificationFactory = null;

    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());

    private ServiceDeskUtil sdUtil = null;

    /**
     * Builds the comma-separated CC list for a request or conversation reply. Recipients matching
     * the reply address, or any email of the department the request was first in, are dropped.
     * When the department has ISAUTOCC set, the reply address is put first.
     */
    public String getCCAddress(Long woID, Long departmentID, boolean isConversation, DataObject parentDO, DataObject childDO, Vector deptVec, DataObject groupDO) throws Exception {
        logger.log(Level.INFO, " getCCAddress : {0}", woID);
        String ccAddress = null;
        String autoCcEmail = null;
        DataObject allDeparmentDO = ServiceDeskUtil.getInstance().getDepartmentsCache();
        Criteria autoCCcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentID, 0);
        Boolean isAutoCC = (Boolean) allDeparmentDO.getValue("Department", "ISAUTOCC", autoCCcrit);
        // A caller-supplied department vector saves a query; only its first entry's REPLY_ADDRESS
        // is read.
        if (deptVec != null && !deptVec.isEmpty()) {
            Hashtable ht = (Hashtable) deptVec.elementAt(0);
            autoCcEmail = (String) ht.get("REPLY_ADDRESS");
        } else {
            Criteria autoCcEmailCrit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"), departmentID, 0);
            autoCcEmail = (String) DBUtilities.getInstance().getResultObject("Department_ReplyAddress", autoCcEmailCrit, "REPLY_ADDRESS");
        }

        Criteria recipientCrit = null;
        if (isConversation) {
            recipientCrit = new Criteria(Column.getColumn("Conversation_Recipients", "CONVERSATIONID"), woID, 0);
        } else {
            recipientCrit = new Criteria(Column.getColumn("WorkOrder_Recipients", "WORKORDERID"), woID, 0);
        }

        DataObject recipientDO = null;
        if (isConversation) {
            recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Conversation_Recipients", recipientCrit);
        } else if (childDO != null) {
            recipientDO = childDO;
        } else {
            recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Recipients", recipientCrit);
        }
        // Emails of the department the request was first in, left out of CC when it has moved since
        Vector firstBUEmails = new Vector();
        if (!isConversation) {
            String removeOldBUFromCC = ServiceDeskUtil.getInstance().getGlobalConfigValue("RequestReply", "RemoveOldBUFromCC");
            if (removeOldBUFromCC != null && "true".equals(removeOldBUFromCC)) {
                Long firstDepID = checkForMovedHistory(woID);
                // Old department emails are only excluded when the first department differs from
                // the current one. A request that never moved keeps its full recipient list.
                if (firstDepID != null && departmentID.longValue() != firstDepID.longValue()) {
                    Criteria moveBUemailCrit = new Criteria(Column.getColumn("Department_Email", "DEPARTMENTID"), firstDepID, 0);
                    firstBUEmails = DBUtilities.getInstance().getResultVector("Department_Email", moveBUemailCrit, "EMAIL");
                    logger.log(Level.INFO, "firstBUEmails  " + firstBUEmails);
                }
            }
        }

        DataObject queueDO = null;
        // When childDO or parentDO is given, they replace the lookups. childDO becomes the
        // recipient set, even for a conversation and even if null, and parentDO is taken as the
        // queue data.
        if (childDO == null && parentDO == null) {
            Long ogrID = null;
            if (isConversation) {
                Criteria conCrit = new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID, 0);
                ogrID = (Long) DBUtilities.getInstance().getResultObject("Conversation", conCrit, "WORKORDERID");
            } else {
                ogrID = woID;
            }

            Criteria wo_Que_Crit = new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), ogrID, 0);
            queueDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Queue", wo_Que_Crit);
        } else {
            recipientDO = childDO;
            queueDO = parentDO;
        }

        // A non-blank group reply address of the request's queue overrides the department reply
        // address. It is used both as the auto-CC address and as the address filtered out of the
        // recipients.
        if (queueDO != null && !queueDO.isEmpty() && queueDO.containsTable("WorkOrder_Queue")) {
            String grpReplyAdd = null;
            if (groupDO != null) {
                Row groupRow = groupDO.getRow("Group_ReplyAddress");
                if (groupRow != null) {
                    grpReplyAdd = (String) groupRow.get("REPLY_ADDRESS");
                }
            } else {
                Long queueID = (Long) queueDO.getFirstValue("WorkOrder_Queue", "QUEUEID");
                Criteria group_reply_Crit = new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"), queueID, 0);
                grpReplyAdd = (String) DBUtilities.getInstance().getResultObject("Group_ReplyAddress", group_reply_Crit, "REPLY_ADDRESS");
            }

            // A blank or whitespace-only group address counts as absent, so the department address
            // is kept.
            if (grpReplyAdd == null || "".equals(grpReplyAdd.trim())) {
                grpReplyAdd = null;
            }
            if (grpReplyAdd != null) {
                autoCcEmail = grpReplyAdd;
            }
        }

        if (recipientDO != null && !recipientDO.isEmpty() && (recipientDO.containsTable("WorkOrder_Recipients") || recipientDO.containsTable("Conversation_Recipients"))) {
            if (recipientDO.containsTable("WorkOrder_Recipients") || recipientDO.containsTable("Conversation_Recipients")) {
                ccAddress = "";
                Iterator it = null;
                if (isConversation) {
                    it = recipientDO.getRows("Conversation_Recipients");
                } else {
                    it = recipientDO.getRows("WorkOrder_Recipients");
                }
                boolean isFirst = true;
                while (it.hasNext()) {
                    Row woRecipientRow = (Row) it.next();
                    String email = null;
                    if (isConversation) {
                        email = (String) woRecipientRow.get("RECIPIENT_EMAIL");
                    } else {
                        email = (String) woRecipientRow.get("RECIPIENT_EMAIL");
                    }
                    // Example: recipients a@x, reply@x and old@x, with reply address reply@x and
                    // first-department emails [old@x], give "a@x". With ISAUTOCC this becomes
                    // "reply@x,a@x".
                    if (!email.equals(autoCcEmail) && !firstBUEmails.contains(email)) {
                        if (!isFirst) {
                            ccAddress += ",";
                        }
                        ccAddress += email;
                        isFirst = false;
                    }
                }

                // isAutoCC is unboxed here, so the department must be present in the departments
                // cache with ISAUTOCC set.
                if (isAutoCC) {
                    ccAddress = autoCcEmail + "," + ccAddress;
                }
                logger.log(Level.INFO, " final ccAddress : {0}", ccAddress);
                return ccAddress;
            } else {
                return null;
            }
        } else {
            // With no recipient rows, the result is the reply address alone when auto-CC is on,
            // otherwise null.
            logger.log(Level.FINE, "No workorder recipients, hence returning null");
            if (isAutoCC) {
                ccAddress = autoCcEmail;
            }
            return ccAddress;
        }
    }

    public Long getUserIDFromWO(Long woID, String notifyTo) throws Exception {
        return getUserIDFromWO(woID, notifyTo, false);
    }

    /**
     * "REQREPLY" and "Requestor" map to the requester of the work order, or of the conversation
     * when isConversation is set. "REQTECH" maps to the owner in WorkOrderStates. Any other value
     * gives null. notifyTo must not be null.
     */
    public Long getUserIDFromWO(Long woID, String notifyTo, boolean isConversation) throws Exception {
        Long userID = null;
        if (!notifyTo.equals("REQREPLY") && !notifyTo.equals("Requestor")) {
            if (notifyTo.equals("REQTECH")) {
                userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0), "OWNERID");
            }
        } else {
            if (!isConversation) {
                userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0), "REQUESTERID");
            } else {
                userID = (Long) DBUtilities.getInstance().getResultObject("Conversation", new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), woID, 0), "REQUESTERID");
            }
        }
        return userID;
    }

    public void sendAPIMail(HttpServletRequest request, String mailFrom, String toAddress, String ccAddress, String bccAddress,
            String userID, String title, String content, String notifyTo1, String contentType, String attachSize, String fileAttachments) throws Exception {
        try {
            ResourcesUtil.getInstance().getResourceBundle(request);
            String fromAddress = null;
            // "%20" is turned back into spaces before sanityCheck runs on the content.
            content = content.replaceAll("%20", " ");
            content = StringUtil.getInstance().sanityCheck(content);
            String[] attachFiles = null;
            try {
                // Attachment entries in fileAttachments are split on the "##scp##" separator.
                attachFiles = notificationFactory.getAttachmentArray(userID, fileAttachments, "##scp##");
                ArrayList<String> list = new ArrayList<String>();
                if (attachFiles != null) {
                    for (int cnt = 0; cnt < attachFiles.length; cnt++) {
                        list.add(attachFiles[cnt]);
                    }
                }
            } catch (Exception e) {
                String msg = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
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
                // userID arrives as a string. Null or empty means no user is passed to the mailer;
                // otherwise it is parsed with new Long, so it must be numeric.
                if (userID != null && !userID.equals("")) {
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, new Long(userID), null, null, bccAddress, charSet, null, fromAddress);
                } else {
                    messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles, null, null, null, bccAddress, charSet, null, fromAddress);
                }
            } catch (ServiceDeskException e) {
                String msg = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg, e);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                sdUtil.handleException(e.getErrorCode(), request, ht);
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
            } catch (Exception e1) {
                String msg1 = "Exception while trying to send Mail  ";
                logger.log(Level.SEVERE, msg1, e1);
                Hashtable<String, String> ht = new Hashtable<String, String>();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail ON IsProductBased .");
                request.setAttribute("status", "failed");
                sdUtil.populateErrorLog("Helpdesk", msg1 + " " + e1.getMessage(), "");
            }
            if (messageID != null) {
                logger.log(Level.FINE, " notifyTo1 {0}, user id {1}", new Object[]{notifyTo1, userID});
                Long notificationID = null;
                String notifyType = "API";
                // A notification row is stored only for a known user; mails without a user are
                // sent but not recorded.
                if (userID != null && !userID.equals("")) {
                    notificationID = notificationFactory.populateNotificationTable(new Long(1L), new Long(userID), title, content,
                            notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize, bccAddress, attachFiles);
                }
                String allAddress = null;
                allAddress += "," + toAddress + "," + ccAddress + "," + bccAddress;
                if (allAddress != null) {
                    allAddress = allAddress.toLowerCase();
                }

            } else {
                request.setAttribute("status", "failed");
                ServiceDeskUtil.addFailureMessage(request, "Error occured while sending.", true);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "error in new method ::::::::: ", e);
        }
    }

    /**
     * Delegates with a null third argument.
     */
    public void sendMail(NotifyForm f, HttpServletRequest request) throws Exception {
        sendMail(f, request, null);
    }

}
