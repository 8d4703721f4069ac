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
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Builds and sends request notifications for each delivery mode, then records each sent message
 * against the request.
 */
public class NotificationFactory {

    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());
    private ServiceDeskUtil sdUtil = null;
    private static SDResourceBundle bnd = null;

    /**
     * userID null selects the escalation path, where recipients come from the ESCALATETOID
     * configured for notify and mode. toAdd, if given, is appended to the To list, and notifyID
     * and historyDO feed placeholder replacement. Every exception is caught, logged and written to
     * the error log, never rethrown.
     */
    public void notifyOnRequest(Long woID, Long userID, String notify, String toAdd, Long notifyID, DataObject historyDO) {
        String title = "";
        try {
            String notifyType = null;
            Long ccNotifyTempID = null;
            String lastMailType = null;
            Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
            DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", c);
            Long departmentID = (Long) woDO.getFirstValue("WorkOrder", "DEPARTMENTID");
            logger.log(Level.INFO, "Inside NotifyOnRequest method for sending the notification {0} for request ID {1}", new String[]{notify, woID.toString()});
            // A false result from the notification filter stops every mode for this request, so
            // nothing is sent or recorded.
            if(!sdUtil.checkNotificationFilter(woDO)){
                logger.log(Level.INFO, " Notify Filter condition matched. Hence not sending the notification {0} for request ID {1}", new String[]{notify, woID.toString()});
                return;
            }
            // Notifications are tied to the request found by checkThreadedChildReq, falling back
            // to woID itself. That id is used for the account lookup and for populateNotifyWO.
            Long orgThdID = checkThreadedChildReq(woID);
            if (orgThdID == null) {
                orgThdID = woID;
            }
            //request type notification else accounts,primarycontact types
            if (notify.equals("RequesterInfo")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequesterAck")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequesterUpdate")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("Technician")) {
                notifyType = "REQTECH";
            } else if (notify.equals("TechIntimation")) {
                notifyType = "REQTECH";
            } else if (notify.equals("Technician_Thread")) {
                notifyType = "REQTECH";
            } else if (notify.equals("User_Thread")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequesterAck_Thread")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequestResolved")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequestOnHold")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("RequestOnAssign")) {
                notifyType = "REQREPLY";
            } else if (notify.equals("AccManagerAck")) {
                notifyType = "ACCREPLY";
            } else if (notify.equals("AccManagerUpdate")) {
                notifyType = "ACCREPLY";
            } else if (notify.equals("PrimaryContactAck")) {
                notifyType = "PRIREPLY";
            } else if (notify.equals("PrimaryContactUpdate")) {
                notifyType = "PRIREPLY";
            } else if (notify.equals("TechIntimation_SurveyRes")){
                notifyType = "REQTECH";
            }//For CC notification
            else if (notify.equals("CCNewReq")) {
                notifyType = "CCREPLY";
            } else if (notify.equals("CCContactReply")) {
                notifyType = "CCREPLY";
            } else if (notify.equals("CCSupportRepReply")) {
                notifyType = "CCREPLY";
            }//Both CC's update notification & Closed notification sending.
            else if (notify.equals("CCUpdateReq") || notify.equals("CCClosedReq")) {
                // For CC update and close mails, this works out whether the latest activity was a
                // threaded request or a REQREPLY notification. ccNotifyTempID and lastMailType
                // then tell the content parser which one to quote.
                notifyType = "CCREPLY";
                Criteria thread_Crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "WORKORDERID"), woID, 0);
                DataObject reqThdCount = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded", thread_Crit);
                int threaded_count = reqThdCount.size("WorkOrder_Threaded");
                Long thdCreatedTime = null;
                Long lastThdID = null;
                Long notifyCreatedTime = null;
                Long lastNotifyID = null;
                // Threaded rows are only consulted when more than one exists. The descending
                // THD_WOID sort makes the first row the newest threaded request.
                if (threaded_count > 1) {
                    SelectQuery sq1 = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder", "*"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
                    sq1.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "THD_WOID"));
                    sq1.addSortColumn(new SortColumn(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), false));
                    sq1.setCriteria(thread_Crit);
                    String[] baseColumns = {"THD_WOID"};
                    String[] refColumns = {"WORKORDERID"};
                    Join j = new Join("WorkOrder_Threaded", "WorkOrder", baseColumns, refColumns, 1);
                    sq1.addJoin(j);
                    DataObject thdIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
                    lastThdID = (Long) thdIDObj.getFirstValue("WorkOrder_Threaded", "THD_WOID");
                    thdCreatedTime = (Long) thdIDObj.getFirstValue("WorkOrder", "CREATEDTIME");
                }
                Criteria notifyIdCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, 0);
                Criteria notifyIdCrit2 = new Criteria(Column.getColumn("Notification", "NOTIFICATIONTYPE"), "REQREPLY", 0);
                Criteria notifyIdCrit = notifyIdCrit1.and(notifyIdCrit2);
                DataObject notifyCount = ResourcesUtil.getInstance().getPersistenceRemote().get("Notify_WorkOrder", notifyIdCrit);
                int notify_Count = notifyCount.size("Notify_WorkOrder");
                // The descending NOTIFICATIONID sort makes the first row the latest REQREPLY
                // notification for this request.
                if (notify_Count > 0) {
                    SelectQuery sq2 = new SelectQueryImpl(new Table("Notify_WorkOrder"));
                    sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
                    sq2.addSelectColumn(Column.getColumn("Notification", "*"));
                    sq2.addSelectColumn(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"));
                    sq2.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONID"));
                    sq2.addSortColumn(new SortColumn(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), false));
                    sq2.setCriteria(notifyIdCrit);
                    String[] baseColumns1 = {"NOTIFICATIONID"};
                    String[] refColumns1 = {"NOTIFICATIONID"};
                    Join j1 = new Join("Notify_WorkOrder", "Notification", baseColumns1, refColumns1, 1);
                    sq2.addJoin(j1);
                    DataObject notifyIDObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
                    lastNotifyID = (Long) notifyIDObj.getFirstValue("Notify_WorkOrder", "NOTIFICATIONID");
                    notifyCreatedTime = (Long) notifyIDObj.getFirstValue("Notification", "NOTIFICATIONDATE");
                }

                // Newer threaded request gives its id with "REQREPLY". Otherwise the latest
                // notification is used with "TECHREPLY". With neither found, ccNotifyTempID stays
                // null and lastMailType is "REQREPLY".
                if (thdCreatedTime != null && notifyCreatedTime != null) {
                    if (thdCreatedTime > notifyCreatedTime) {
                        ccNotifyTempID = lastThdID;
                        lastMailType = "REQREPLY";
                    } else {
                        ccNotifyTempID = lastNotifyID;
                        lastMailType = "TECHREPLY";
                    }
                } else if (thdCreatedTime == null && notifyCreatedTime != null) {
                    ccNotifyTempID = lastNotifyID;
                    lastMailType = "TECHREPLY";
                } else {
                    ccNotifyTempID = lastNotifyID;
                    lastMailType = "REQREPLY";
                }

            }
            logger.log(Level.FINEST, " notify " + notify);
            Vector<String> modeVec = new Vector<String>();
            modeVec.add("E-Mail");
            modeVec.add("SMS");
            Boolean isConversation = false;
            Long lastConvID = null;
            // Only these reply and thread notifications quote a conversation. Sorting
            // CONVERSATIONID descending makes the first row the most recent one.
            if ((notify.equals("RequesterAck_Thread") || notify.equals("Technician_Thread") || notify.equals("AccManagerAck_Thread") || 
                    notify.equals("PrimaryContactAck_Thread") || notify.equals("CCContactReply") || notify.equals("User_Thread") || notify.equals("TechIntimation_OfflineRep_E-Mail") || notify.equals("BackUp_Tech_Notify"))) {
                Criteria ConWOCrit = new Criteria(Column.getColumn("Conversation", "WORKORDERID"), woID, 0);
                SelectQueryImpl sqi = new SelectQueryImpl(new Table("Conversation"));
                SortColumn sc = new SortColumn(Column.getColumn("Conversation", "CONVERSATIONID"), false);
                sqi.addSortColumn(sc);
                sqi.addSelectColumn(Column.getColumn("Conversation", "*"));
                sqi.setCriteria(ConWOCrit);
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
                if (dobj.isEmpty() == false && dobj != null && dobj.containsTable("Conversation")) {
                    lastConvID = (Long) dobj.getFirstValue("Conversation", "CONVERSATIONID");
                    isConversation = true;
                }
            }
            // lastConvID and isConversation shape the request query, so a conversation found above
            // changes the data the placeholders read.
            SelectQuery sql = ((getInstance()).getSelectQuery("Request", woID, null, lastConvID, isConversation));
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

            // With no request data, neither mode is attempted and no backup or offline-tech notice
            // goes out.
            if (dObject.isEmpty()) {
                return;
            }
            DataObject proDObject = null;
            // Product placeholders are filled only when the request has both a product row and an
            // account row with non-null ids.
            if (dObject.isEmpty() == false && dObject.containsTable("WorkOrder_Product") && dObject.containsTable("WorkOrder_Account")) {
                Row r = dObject.getFirstRow("WorkOrder_Account");
                Long accID = null;
                Object obj = null;
                if (r != null) {
                    accID = (Long) r.get("ACCOUNTID");
                }
                Row proRow = dObject.getFirstRow("WorkOrder_Product");
                if (proRow != null) {
                    obj = proRow.get("PRODUCT_ID");
                }
                if (accID != null && obj != null) {
                    SelectQuery proSql = getSelectQuery("Product", obj, accID);
                    proDObject = ResourcesUtil.getInstance().getPersistenceRemote().get(proSql);
                }
            }
            // These two notices are sent in addition to the per-mode loop below, which still runs
            // for the same notify value.
            if ("BackUp_Tech_Notify".equals(notify)) {
                logger.log(Level.INFO, "inside  backup notify");
                notifyBackUpTech(dObject, userID, woID, isConversation);
            }
            if ("TechIntimation_OfflineRep_E-Mail".equals(notify)) {
                notifySelectedTechForOffilineTech(dObject, userID, woID, isConversation);
            }
            // E-Mail is handled before SMS. Each mode reads its own subject and content
            // configuration, keyed as notify plus "_" plus mode, e.g. "RequesterAck_E-Mail".
            for (int i = 0; i < modeVec.size(); i++) {
                String messageID = null;
                String mode = modeVec.get(i);

                if (checkNotifyEnabled(notify, mode, departmentID)) {
                    title = (NotificationStringParser.getInstance()).getSubjectConfiguration(notify + "_" + mode, departmentID);
                    String content = (NotificationStringParser.getInstance()).getContentConfiguration(notify + "_" + mode, departmentID);

                    // Product fields are replaced before the general request placeholders.
                    if (proDObject != null) {

                        title = NotificationStringParser.getInstance().replaceProFields(proDObject, title, null);
                        content = NotificationStringParser.getInstance().replaceProFields(proDObject, content, null);
                    }

                    title = NotificationStringParser.getInstance().getNotificationString(dObject, title);
                    content = NotificationStringParser.getInstance().getNotificationString(dObject, content, null, null, notifyID, ccNotifyTempID, lastMailType, isConversation);
                    String historyStr = CommonUtil.getInstance().getWoHistoryDiffStr(historyDO, departmentID, bnd);
                    if (content.contains("$History")) {
                        content = content.replaceAll("\\$History", historyStr);
                    }
                    String toAddress = "";
                    String ccAddress = "";
                    Hashtable hash = new Hashtable();
                    // A non-null userID picks recipients by notification kind. Otherwise
                    // recipients come from the escalation rule.
                    if (userID != null) {
                        Criteria acccrit = new Criteria(Column.getColumn("WorkOrder_Account", "WORKORDERID"), orgThdID, 0);
                        Long accID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", acccrit, "ACCOUNTID");
                        // For account manager notices, userID is replaced by the account's sales
                        // rep, so the notification is recorded against that user. Without an
                        // account, toAddress stays empty.
                        if (notify.equals("AccManagerAck") || notify.equals("AccManagerInfo") || notify.equals("AccManagerAck_Thread") || notify.equals("AccManagerUpdate")) {
                            if (accID != null) {
                                Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Salesrep", "CUSTOMER_ID"), accID, 0);
                                userID = (Long) DBUtilities.getInstance().getResultObject("Customer_Salesrep", acccmgrcrit, "SALESREP_ID");
                                toAddress = ((getInstance()).getNotifyToAddress(userID, mode));
                            }
                        } else if (notify.equals("PrimaryContactAck") || notify.equals("PrimaryContactInfo") || notify.equals("PrimaryContactAck_Thread") || notify.equals("PrimaryContactUpdate")) {
                            // A sub-account takes precedence over the main account when collecting
                            // primary contacts.
                            Long subaccID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", acccrit, "SUBACCOUNTID");
                            Vector pcID = new Vector();
                            if (subaccID != null) {
                                Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), subaccID, 0);
                                pcID = DBUtilities.getInstance().getResultVector("Customer_Requester", acccmgrcrit, "REQUESTER_ID");

                            } else if (accID != null) {
                                Criteria acccmgrcrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), accID, 0);
                                pcID = DBUtilities.getInstance().getResultVector("Customer_Requester", acccmgrcrit, "REQUESTER_ID");
                            }
                            Long[] pcID1 = (Long[]) pcID.toArray(new Long[pcID.size()]);
                            SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
                            String baseTableColumns[] = {"DEPARTMENTUSERID"};
                            String referencedTableColumns[] = {"DEPARTMENTUSERID"};
                            Join j = new Join("DepartmentUser", "Requester", baseTableColumns, referencedTableColumns, 1);
                            sq.addJoin(j);
                            sq.addSelectColumn(Column.getColumn("DepartmentUser", "*"));
                            sq.addSelectColumn(Column.getColumn("Requester", "*"));
                            // Only listed contacts with USERSTATUS "Manager" in this request's
                            // department are addressed.
                            Criteria criteria = new Criteria(Column.getColumn("DepartmentUser", "USERID"), pcID1, 8);
                            criteria = criteria.and(new Criteria(Column.getColumn("Requester", "USERSTATUS"), "Manager", 0));
                            criteria = criteria.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0));
                            sq.setCriteria(criteria);
                            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                            Iterator it = dobj.getRows("DepartmentUser");
                            while (it.hasNext()) {
                                Row row = (Row) it.next();
                                if (row != null) {
                                    Long id = (Long) row.get("USERID");
                                    SelectQueryImpl sq1 = new SelectQueryImpl(new Table("AaaUserContactInfo"));
                                    sq1.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), id, 0));
                                    String[] baseTableColumns1 = {"CONTACTINFO_ID"};
                                    String[] referencedTableColumns1 = {"CONTACTINFO_ID"};
                                    Join join1 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns1, referencedTableColumns1, 1);
                                    sq1.addJoin(join1);
                                    sq1.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
                                    sq1.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
                                    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
                                    // A user with no contact info row gives a null row1, and the
                                    // resulting exception ends the method through the general
                                    // catch.
                                    Row row1 = dobj1.getFirstRow("AaaContactInfo");
                                    String pcMail = (String) row1.get("EMAILID");
                                    String contactEmail = ((getInstance()).getNotifyToAddress(userID, mode));
                                    // A primary contact whose address equals the notified user's
                                    // address is dropped when a CC notification is enabled for
                                    // this mode. It is also dropped when the matching requester
                                    // notification is enabled, e.g. RequesterAck for
                                    // PrimaryContactAck.
                                    if (pcMail != null && contactEmail != null && contactEmail.equals(pcMail)) {
                                        if (checkNotifyEnabled("CCNewReq", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCUpdateReq", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCContactReply", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCClosedReq", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("CCSupportRepReply", mode, departmentID)) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterAck", mode, departmentID) && (notify.equals("PrimaryContactAck"))) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterInfo", mode, departmentID) && (notify.equals("PrimaryContactInfo"))) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterAck_Thread", mode, departmentID) && (notify.equals("PrimaryContactAck_Thread"))) {
                                            pcMail = "";
                                        }
                                        if (checkNotifyEnabled("RequesterUpdate", mode, departmentID) && (notify.equals("PrimaryContactUpdate"))) {
                                            pcMail = "";
                                        }
                                    }

                                    if (pcMail == null) {
                                        pcMail = "";
                                    }
                                    if (!"".equals(pcMail)) {
                                        // Addresses are joined with commas and no leading
                                        // separator.
                                        if (!"".equals(toAddress)) {
                                            toAddress = toAddress + "," + pcMail;
                                        } else {
                                            toAddress = pcMail;
                                        }
                                    }
                                    System.out.println("toAddress===  " + toAddress);
                                }
                            }
                        } //For CC notification
                        else if (notify.equals("CCClosedReq") || notify.equals("CCNewReq") || notify.equals("CCUpdateReq") || notify.equals("CCContactReply") || notify.equals("CCSupportRepReply")) {
                            // The first address becomes To and the rest go to CC, each followed by
                            // a comma. For example, "a@x,b@x,c@x" gives To "a@x" and CC
                            // "b@x,c@x,".
                            toAddress = ((getInstance()).getNotifyToAddress(userID, mode, notify, woID));
                            String ccAdd[] = null;
                            ccAdd = toAddress.split(",");
                            toAddress = ccAdd[0];
                            for (int j = 1; j < ccAdd.length; j++) {
                                ccAddress = ccAddress + ccAdd[j] + ",";
                            }
                        } //Reopen intimation goes to the request owner
                        else if (notify.equals("IntimateSUReOpenReq")) {
                            Criteria wosCrit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0);
                            Long ownerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", wosCrit, "OWNERID");
                            toAddress = ((getInstance()).getNotifyToAddress(ownerID, mode, notify, woID));
                            // Non-CC notifications carry no CC list.
                            ccAddress = null;
                        } else {
                            toAddress = ((getInstance()).getNotifyToAddress(userID, mode, notify, woID));
                            ccAddress = null;
                        }
                        if (toAdd != null) {
                            toAddress = toAddress + "," + toAdd;
                        }
                    } else {

                        //Escalate Rule
                        DataObject notificationContentDO = ResourcesUtil.getInstance().getNotificationContentDO(departmentID);
                        // The escalation target is configured per department and per notify_mode
                        // type. Every address returned for it is appended to To.
                        Long escToID = (Long) notificationContentDO.getValue("NotificationContent", "ESCALATETOID", new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), (notify + "_" + mode), 0));
                        if (escToID != null) {
                            hash = (getInstance()).getUsersToNofity(escToID, mode);
                            Enumeration en = hash.keys();
                            logger.log(Level.FINEST, " escToID " + escToID);
                            logger.log(Level.FINEST, " hash " + hash);
                            while (en.hasMoreElements()) {
                                Long temp = ((Long) en.nextElement());
                                if (toAddress != null) {
                                    toAddress = toAddress + "," + (String) hash.get(temp);
                                } else {
                                    toAddress = (String) hash.get(temp);
                                }
                            }
                        }
                    }
                    Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, 0);
                    // DISPLAYSTATUS is unboxed, so a null value raises an exception that the
                    // general catch logs, and nothing is sent.
                    boolean disStatus = (Boolean) DBUtilities.getInstance().getResultObject("WorkOrder", crit, "DISPLAYSTATUS");
                    //For conversation we have to send notification in To Address for RequesterAck_Thread
                    if (isConversation && notify.equals("RequesterAck_Thread") && dObject.containsTable("UserContactInfo")) {
                        toAddress = (String) dObject.getFirstValue("UserContactInfo", "EMAILID");
                    }
                    logger.log(Level.FINEST, " toAddress " + toAddress);
                    logger.log(Level.FINEST, " content " + content);
                    //Survey response intimation leaves the $NotifyUser placeholder empty
                    if (notify.equals("TechIntimation_SurveyRes")) {
                        title = title.replaceAll("\\$NotifyUser", "");
                        content = content.replaceAll("\\$NotifyUser", "");
                    }
                    // Exclusion runs on both lists before the CC-to-To promotion below, so
                    // promotion only picks addresses that survived it.
                    if (toAddress != null && !"".equals(toAddress)) {
                        toAddress = excludeEmailNotification(toAddress);
                    }
                    if (ccAddress != null && !"".equals(ccAddress)) {
                        ccAddress = excludeEmailNotification(ccAddress);
                    }
                    // When To ends up empty, the first CC address is promoted. For example, CC
                    // "b@x,c@x" gives To "b@x" and CC "c@x".
                    if ((toAddress == null || "".equals(toAddress)) && ccAddress != null && !"".equals(ccAddress)) {
                        if (ccAddress.contains(",")) {
                            int commaIndex = ccAddress.indexOf(",");
                            toAddress = ccAddress.substring(0, commaIndex);
                            ccAddress = ccAddress.substring(commaIndex + 1);
                        } else {
                            toAddress = ccAddress;
                        }
                    }

                    if (toAddress != null && !"".equals(toAddress)) {
                        try {
                            /* Skip sending if the 'To' address is already another instances email address */
                            JSONObject emailJson = getDepartmentsEmailId();
                            if (emailJson.has(toAddress)) {
                                logger.log(Level.INFO, "Notifications has been barred as sending notification to {0} will create endless loop", toAddress);
                                return;
                            }
                        } catch (Exception e) {
                            logger.log(Level.INFO, "Exception while checking to address, if it is another BU email address  {0}", e);
                        }
                        if (mode.equals("E-Mail")) {
                            if ((sdUtil.isHtmlEnabledForNotification())) {
                                logger.log(Level.INFO, "Before the prod based & qid null check1");
                                // E-mail goes out only for technician notifications or when the
                                // request's DISPLAYSTATUS is true. Otherwise messageID stays null
                                // and nothing is recorded.
                                if ("REQTECH".equals(notifyType) || disStatus) {
                                    messageID = getInstance().sendMailNotification(toAddress, title, content, ccAddress, "text/html", null, null, departmentID, null, null, null, woID);
                                }
                            } else {
                                if ("REQTECH".equals(notifyType) || disStatus) {
                                    messageID = (getInstance()).sendMailNotification(toAddress, title, content, ccAddress, null, null, null, departmentID, null, null, null, woID);
                                }
                            }
                        } else if (mode.equals("SMS")) {
                            Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
                            // The request module label from bnd is passed as the SMS module.
                            String module = bnd.getString("sdp.common.requests");
                            messageID = getInstance().sendSMSNotification(module, null, toAddress, title, content, departmentID, loggedInUserID);
                        } else {
                            messageID = (getInstance()).sendMailNotification(toAddress, title, content, null, null, null, null, departmentID, null, null, null, woID);
                        }
                    }
                    logger.log(Level.FINEST, " messageID " + messageID);
                    // Only a sent message, one with a non-null id, is recorded in the notification
                    // tables.
                    if (messageID != null) {
                        if (userID != null) {
                            Long notificationID = (getInstance()).populateNotificationTable(userID, null, title, content, notifyType, messageID, toAddress, ccAddress);
                            // The record is linked to orgThdID, not woID, so threaded child
                            // requests log under the request found above.
                            sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
                        } else {
                            // On the escalation path the record is stored against the last key the
                            // Hashtable enumeration yields. That order is unspecified, so with
                            // several users the recorded one is not fixed. With no users, nothing
                            // is recorded.
                            Enumeration en = hash.keys();
                            logger.log(Level.FINEST, " hash " + hash);
                            Long temp = null;
                            while (en.hasMoreElements()) {
                                temp = ((Long) en.nextElement());
                            }
                            if (temp != null) {
                                Long notificationID = (getInstance()).populateNotificationTable(temp, null, title, content, notifyType, messageID, toAddress, ccAddress);
                                sdUtil.populateNotifyWO(notificationID, orgThdID, notifyType, false);
                            }
                        }
                    }
                }
            }
        } catch (ServiceDeskException e) {
            String msg = "Exception while trying to send notification for the request.";
            int errCode = e.getErrorCode();
            // Known mail error codes get specific messages. Any other code keeps the generic text.
            if (18010 == errCode) {
                msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
            } else if (18011 == errCode) {
                msg = "Problem occured while fetching the from address for the notification to be sent. Default system account SupportCenter would have been corrupted.";
            } else if (18012 == errCode) {
                msg = "Wrongly formatted e-mail address. Check for correct format.";
            }
            logger.log(Level.SEVERE, msg, e);
            // A failure while writing the error log is only logged, so the caller never sees an
            // exception.
            try {
                sdUtil.populateErrorLog("Helpdesk", msg, "");
            } catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.", e);
            }
        } catch (Exception e) {
            String msg = "Exception while trying to send notification to the request.";
            logger.log(Level.SEVERE, msg, e);
            try {
                sdUtil.populateErrorLog("Helpdesk", msg, "");
            } catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.", e);
            }
        }


    }
}
