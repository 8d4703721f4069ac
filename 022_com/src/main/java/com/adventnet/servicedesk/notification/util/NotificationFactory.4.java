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
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationFactory {

    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());

    private StringUtil strUtil = null;
    private DBUtilities dbUtil = null;
    private ServiceDeskUtil sdUtil = null;

    /**
     * The shorter overloads pass null for every argument they omit and end in the twelve-argument
     * version.
     */
    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content, String notificationType, String messageID) throws ServiceDeskException {
        return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, null, null);
    }

    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress) throws ServiceDeskException {
        return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, toAddress, null);
    }

    public Long populateNotificationTable(Long toID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress) throws ServiceDeskException {
        return populateNotificationTable(toID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, null, null, null, null);
    }

    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize) throws ServiceDeskException {
        return populateNotificationTable(toUserID, fromID, desc, content, notificationType, messageID, toAddress, ccAddress, fileAttachments, attSize, null, null);
    }

    public Long populateNotificationTable(Long toUserID, Long fromID, String desc, String content, String notificationType, String messageID, String toAddress, String ccAddress, String fileAttachments, String attSize, String bccAddress, String[] attachFiles) throws ServiceDeskException {

        Long notificationID = null;

        try {
            // getting rid of "Style" attribute set for the word getting highlighted during spell check
            if (content.indexOf("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"") != -1) {
                // Only one attribute order is removed per call: the first order when it is
                // present, otherwise the second. Null content fails here and is reported as error
                // 18016.
                content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); color: rgb(218, 0, 0); cursor: pointer;\"", "");
            } else {
                content = content.replace("id=\"HA-spellcheck-error\" style=\"border-bottom: 1px dashed rgb(218, 0, 0); cursor: pointer; color: rgb(218, 0, 0);\"", "");
            }

            if (fromID == null) {
                // With no sender given, the sender becomes the USER_ID of the AaaUser row whose
                // FIRST_NAME matches "System".
                fromID = (Long) dbUtil.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", 0), "USER_ID");
            }

            logger.log(Level.FINE, " fromID " + fromID);

            long currentTime = System.currentTimeMillis();
            DataObject notifyDO = DataAccess.constructDataObject();
            Row notifyRow = new Row("Notification");
            Row notify2DescRow = new Row("NotificationToDescription");
            Row msgidRow = new Row("Notification_MessageId");
            String fromStrID = fromID.toString();
            // Only sender ID 1 has its HTML stripped. Newlines become <br> so line breaks still
            // show once the markup is gone.
            if ("1".equals(fromStrID) && !sdUtil.isHtmlEnabledForNotification()) { //Escape html for system notification message
                content = sdUtil.getHTMLStrippedValue(content);
                content = content.replaceAll("\n", "<br>");
            }
            notifyRow.set("NOTIFICATIONTYPE", notificationType);
            notifyRow.set("NOTIFICATIONTITLE", desc);
            notifyRow.set("NOTIFICATIONDATE", new Long(currentTime));
            notifyRow.set("SENDERID", fromID);
            notifyRow.set("RECIPIENTID", toUserID);
            notifyRow.set("MESSAGEID", messageID);
            // DISPLAYSTATUS is set only for the three reply types. Other types leave the column
            // unset.
            if ("REQREPLY".equals(notificationType) || "CCREPLY".equals(notificationType) || "NOTIFYREPLY".equals(notificationType)) {
                notifyRow.set("DISPLAYSTATUS", true);
            }
            notifyDO.addRow(notifyRow);

            notify2DescRow.set("NOTIFICATIONDESCRIPTION", content);
            // Every child row takes the NOTIFICATIONID held by notifyRow, so all rows in notifyDO
            // refer to one notification.
            notify2DescRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            notifyDO.addRow(notify2DescRow);

            msgidRow.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
            msgidRow.set("MESSAGEID", messageID);
            notifyDO.addRow(msgidRow);

            // Stays empty when there is no TO list, so the CC and BCC duplicate checks then match
            // nothing.
            Vector toVec = new Vector();
            if ((toAddress != null) && (!toAddress.equals(""))) {
                toVec = strUtil.makeVector(toAddress, ",");
                for (int i = 0; i < toVec.size(); i++) {
                    // Each recipient row has its own try block, so a row that fails to add is
                    // logged and skipped while the others are kept.
                    try {
                        Row notRecp1 = new Row("Notification_Recipients");
                        notRecp1.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
                        String toID = (String) toVec.get(i);
                        // Addresses are stored lowercased. The TO, CC and BCC values are not
                        // trimmed here.
                        notRecp1.set("RECIPIENT_EMAIL", toID.toLowerCase());
                        notRecp1.set("TO_CC_BCC", "TO");
                        notifyDO.addRow(notRecp1);
                    } catch (Exception e) {
                        logger.log(Level.INFO, " Exception that might be thrown while trying to add duplicate mail alias will be left free.");
                    }

                }
            }

            if ((ccAddress != null) && (!ccAddress.equals(""))) {
                Vector ccVec = strUtil.makeVector(ccAddress, ",");
                ccVec = strUtil.makeVector(ccAddress, ",");
                for (int i = 0; i < ccVec.size(); i++) {
                    // skip addresses already present in the TO list
                    boolean duplicate = false;
                    for (int j = 0; j < toVec.size(); j++) {
                        // Compares the raw strings before lowercasing, and only against the TO
                        // list. An address in both CC and BCC gets a row for each.
                        if (Objects.equals(ccVec.get(i), toVec.get(j))) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (duplicate) {
                        // After the removal the later entries shift down one place. The i-- makes
                        // the loop look at the entry that now sits at i.
                        ccVec.remove(i);
                        i--;
                        continue;
                    }
                    try {
                        Row notRecp2 = new Row("Notification_Recipients");
                        notRecp2.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
                        String ccID = (String) ccVec.get(i);
                        notRecp2.set("RECIPIENT_EMAIL", ccID.toLowerCase());
                        notRecp2.set("TO_CC_BCC", "CC");
                        notifyDO.addRow(notRecp2);
                    } catch (Exception e) {
                        logger.log(Level.INFO, " Exception that might be thrown while trying to add duplicate mail alias will be left free.");
                    }
                }
            }

            if ((bccAddress != null) && (!bccAddress.equals(""))) {
                Vector bccVec = strUtil.makeVector(bccAddress, ",");
                bccVec = strUtil.makeVector(bccAddress, ",");
                for (int i = 0; i < bccVec.size(); i++) {
                    // skip addresses already present in the TO list
                    boolean duplicate = false;
                    for (int j = 0; j < toVec.size(); j++) {
                        if (Objects.equals(bccVec.get(i), toVec.get(j))) {
                            duplicate = true;
                            break;
                        }
                    }
                    if (duplicate) {
                        bccVec.remove(i);
                        i--;
                        continue;
                    }
                    try {
                        Row notRecp2 = new Row("Notification_Recipients");
                        notRecp2.set("NOTIFICATIONID", notifyRow.get("NOTIFICATIONID"));
                        String bccID = (String) bccVec.get(i);
                        notRecp2.set("RECIPIENT_EMAIL", bccID.toLowerCase());
                        notRecp2.set("TO_CC_BCC", "BCC");
                        notifyDO.addRow(notRecp2);
                    } catch (Exception e) {
                        logger.log(Level.INFO, " Exception that might be thrown while trying to add duplicate mail alias will be left free.");
                    }
                }
            }
            // All rows are written by this one add. Attachments are stored afterwards, so an
            // attachment failure still throws after the notification rows exist.
            DataAccess.add(notifyDO);
            if ((fileAttachments != null) && (!fileAttachments.equals(""))) {
                // Uses the same currentTime as NOTIFICATIONDATE, so attachments and notification
                // carry the same timestamp.
                AttachmentUtil.getInstance().addAttachments(fileAttachments, attSize, "Notifications", fromID, (Long) notifyRow.get("NOTIFICATIONID"), currentTime, attachFiles);
            }

            notificationID = (Long) notifyRow.get("NOTIFICATIONID");
            logger.log(Level.INFO, " notificationID  FAC" + notificationID);
        } catch (Exception e) {
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to populate table Notification, for the sent notification." + e);
            sde.setErrorCode(18016);
            throw sde;
        } 
        return notificationID;

    }

    /**
     * Returns "-" for zero or negative times, for example time 0 gives "-". A null time throws on
     * unboxing. Locale.US keeps month and day names in English.
     */
    public static String formateDate(Long time, String dateStr) {
        if (time > 0) {
            Date dt = new Date(time.longValue());
            SimpleDateFormat sd = new SimpleDateFormat(dateStr, Locale.US);
            return sd.format(dt);
        }
        return "-";
    }

    public SelectQueryImpl getSelectQuery(String moduleName, Object id) {
        return getSelectQuery(moduleName, id, null);
    }

    public SelectQueryImpl getSelectQuery(String moduleName, Object id, Long depID) {
        return getSelectQuery(moduleName, id, null, null, false);
    }


}
