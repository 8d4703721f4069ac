/*
 * Serves the notification API for the current user: listing notifications, marking them read,
 * answering delete requests, registering or removing mobile devices, and reading or resetting the
 * notification count. performOperation picks a JSON or XML formatter and resolves the operation
 * from the operation name and URL tokens. It then routes on the first URL token: none, "device",
 * "count" or a numeric notification id. Listing runs a paged query over the notification tables
 * and turns each notification type into a localized description through a per-instance map loaded
 * on first use. Replies are rendered by the chosen formatter, and failures surface as
 * SDPAPIException.
 */
package com.calvodex.mspdesk.mspapi.notification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIFormatUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIJSONUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIXMLUtil;
import com.calvodex.mspdesk.mspapi.util.MSPSDPAPIConstants;
import com.calvodex.servicedesk.notification.plugin.MobilePushNotification;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.executor.SDPAPIModuleExecutor;
import com.calvodex.servicedesk.sdpapi.notification.SDPAPIMobileDeviceUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance is bound to one operation name and technician through the superclass constructor,
 * and the attribute cache below is held per instance, so a new executor loads it again.
 */
public class MSPAPINotificationExecutor extends SDPAPIModuleExecutor {

    /**
     * Map from NOTIFY_TYPE to resource-bundle message key; null means not yet loaded, and only
     * getNotificationAttributes fills it.
     */
    private HashMap<String, String> notificationAttributes = null;
    private static Logger logger = Logger.getLogger(MSPAPINotificationExecutor.class.getName());

    public MSPAPINotificationExecutor(String operationName, Long technicianId) {
        super(operationName, technicianId);
    }

    @Override
    public Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception {
        String input = (String) inputData;
        try {
            MSPAPIFormatUtil apiUtil = null;
            // Any format other than "json", including null, is handled as XML.
            if ("json".equals(format)) {
                apiUtil = MSPAPIJSONUtil.getInstance();
            } else {
                apiUtil = MSPAPIXMLUtil.getInstance();
            }

            Long userId = ServiceDeskUtil.getInstance().getUserId();
            MSPSDPAPIConstants.Operation operation = MSPAPIUtil.getInstance().getOperation(operationName, urlTokenList);
            logger.log(Level.INFO, "Operation:::::::"+operation.toString());

            // With no URL token the operation applies to the user's notifications as a whole.
            if (urlTokenList == null || urlTokenList.size() == 0) {
                switch (operation) {
                    case LIST:
                        int startRange = 0;
                        String filter = null;
                        // startindex is parsed before filter is read, so a missing or non-numeric
                        // startindex keeps both defaults, start 0 and no filter. The parse error
                        // is swallowed and the list is still returned.
                        try {
                            Properties props = apiUtil.getElementAsProperties(input, "details");
                            startRange = Integer.parseInt(props.getProperty("startindex"));
                            filter = props.getProperty("filter");
                        } catch (Exception npe) { //Ignore 
                        }
                        return getNotificationList(apiUtil, startRange, filter);
                    case PUT:
                        try {
                            Properties props = apiUtil.getElementAsProperties(input, "details");
                            // Only isread=true has an effect here; notificationids must be a
                            // bracketed list such as "[4,7]".
                            if (Boolean.parseBoolean(props.getProperty("isread"))) { //Setting notifications as read
                                SDPAPIForm apiform = new SDPAPIForm();
                                Long[] notificationIds = getNotificationIds(props.getProperty("notificationids"));
                                // The mobile push read state and count are updated only after the
                                // technician-space update reports success, so a failed update
                                // leaves them untouched.
                                if (TechnicianSpaceUtil.getInstance().setNotificationsRead(notificationIds, userId)) {
                                    MobilePushNotification.getInstance().setNotificationsRead(notificationIds, userId, apiform);
                                    MobilePushNotification.getInstance().resetNotificationCount(userId, apiform);
                                    logger.log(Level.INFO, "Notification Count Reset Successfully");
                                    return apiUtil.renderSuccessMessage(new String[]{Arrays.toString(notificationIds)}, new String[]{"NOTIFICATIONIDS"}, "notification", "Notifications set as read", operationName);
                                } else {
                                    throw new SDPAPIException("Error performing operation");
                                }
                            }
                        } catch (Exception e) {
                            // Every failure in this block, including the SDPAPIException thrown
                            // just above, is replaced by a new SDPAPIException with the generic
                            // message.
                            e.printStackTrace();
                            throw new SDPAPIException("Error performing operation");
                        }
                        break;
                    case DELETE:
                        // For a collection delete the whole body is the id list: "[3,5]" yields
                        // ids 3 and 5, which are echoed back in the reply.
                        Long[] notificationIds = getNotificationIds(input);
                        return apiUtil.renderSuccessMessage(new String[]{Arrays.toString(notificationIds)}, new String[]{"NOTIFICATIONIDS"}, "notification", "Notifications deleted", operationName);
                    default:
                        throw new SDPAPIException("Error performing operation");
                }
            }
            // The first token selects the sub-module: a numeric token such as "42" becomes
            // notificationId, while "device" or "count" leave it null.
            String submoduleStr = urlTokenList.get(0);
            Long notificationId = null;
            try {
                notificationId = Long.parseLong(submoduleStr);
            } catch (NumberFormatException nf) {
                logger.log(Level.FINE, "Notification ID not passed");
            } catch (NullPointerException npe) {
                throw new SDPAPIException("Invalid operation");
            }
            // The device element of the body is passed whole to the device utility, and its
            // deviceid value is echoed in the reply.
            if ("device".equals(submoduleStr)) {
                Properties props = apiUtil.getElementAsProperties(input, "device");
                String returnMessage = null;
                logger.log(Level.INFO, "Inside Device Submodule");
                switch (operation) {
                    case DELETE:
                        logger.log(Level.INFO, "Inside Delete Device");
                        logger.log(Level.INFO, "Props:::::"+props);
                        // A null result from unregisterDevice means no matching device; that case
                        // is still rendered as a success message, only with a different text.
                        if (SDPAPIMobileDeviceUtil.getInstance().unregisterDevice(props, userId, null) != null) {
                            returnMessage = "Mobile device unregistered successfully";
                            logger.log(Level.INFO, "Inside Delete Device::::true");
                        } else {
                            returnMessage = "Mobile deviceid not found";
                            logger.log(Level.INFO, "Inside Delete Device::::false");
                        }
                        break;
                    case POST:
                        logger.log(Level.INFO, "Inside Add Device");
                        SDPAPIMobileDeviceUtil.getInstance().registerDevice(props, userId, null);
                        returnMessage = "Mobile device registered successfully";
                        break;
                    default:
                        throw new SDPAPIException("Invalid operation - " + operation);
                }
                return apiUtil.renderSuccessMessage(new String[]{String.valueOf(props.get("deviceid"))}, new String[]{"DEVICEID"}, "device", returnMessage, operationName);
            } else if ("count".equals(submoduleStr)) {
                switch (operation) {
                    case LIST:
                        return apiUtil.renderSuccessMessage(new String[]{String.valueOf(MobilePushNotification.getInstance().getNotificationCount(userId))}, new String[]{"count"}, "notificationcount", "Notification count", operationName);
                    case PUT:
                        Properties props = apiUtil.getElementAsProperties(input, "details");
                        // Without a resetcount property this leaves the switch and the method
                        // returns null; resetcount=false or a failed reset raises an error.
                        if (props.getProperty("resetcount") != null) {
                            if (Boolean.parseBoolean(props.getProperty("resetcount")) && MobilePushNotification.getInstance().resetNotificationCount(userId, new SDPAPIForm())) {
                                return apiUtil.renderSuccessMessage(new String[0], new String[0], "notification", "Notificaton count reset", operationName);
                            } else {
                                throw new SDPAPIException("Error performing operation");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Any other token must be a numeric notification id, otherwise the request is
                // rejected with the token in the message.
                if (notificationId == null) {
                    throw new SDPAPIException("Invalid submodule - " + submoduleStr);
                }
                switch (operation) {
                    case PUT:
                        Properties props = apiUtil.getElementAsProperties(input, "notification");
                        try {
                            // Returns null when isread is not true or when the technician-space
                            // update reports failure; only a successful update renders a reply.
                            if (Boolean.parseBoolean(props.getProperty("isread"))) {
                                if (TechnicianSpaceUtil.getInstance().setNotificationsRead(new Long[]{notificationId}, userId)) {
                                    return apiUtil.renderSuccessMessage(new String[]{String.valueOf(notificationId)}, new String[]{"NOTIFICATIONID"}, "notification", "Notification set as read", operationName);
                                } else {
                                    return null;
                                }
                            }
                            return null;
                        } catch (Exception e) {
                            throw new SDPAPIException("Unable to set isRead for notification");
                        }
                    case DELETE:
                        // The reply echoes the notification id taken from the URL token.
                        return apiUtil.renderSuccessMessage(new String[]{String.valueOf(notificationId)}, new String[]{"NOTIFICATIONID"}, "notification", "Notification deleted successfully", operationName);
                    default:
                        throw new SDPAPIException("Invalid operation - " + operation);
                }
            }
        } catch (SDPAPIException sdpex) {
            // SDPAPIExceptions pass through unchanged so their messages reach the caller; any
            // other exception is logged and wrapped with the operation name and its message.
            throw sdpex;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error when performing " + operationName, e);
            throw new SDPAPIException("Error when performing - " + operationName + " - " + e.getMessage());
        }
        // Reached when the count sub-module ends without a reply, as with PUT lacking resetcount
        // or an operation other than LIST and PUT.
        return null;
    }

    /**
     * Drops the first and last character, splits on commas and trims each part, so "[1, 2,3]"
     * gives 1, 2 and 3. An empty list "[]" leaves one empty part and Long.valueOf throws
     * NumberFormatException, as it does for any non-numeric id; null input throws before any
     * parsing.
     */
    private Long[] getNotificationIds(String input) throws Exception {
        // Strips the surrounding brackets, e.g. "[1,2,3]"
        String trimmedInput = input.trim();
        String[] strIds = trimmedInput.substring(1,trimmedInput.length()-1).split(",");
        Long[] notificationIds = new Long[strIds.length];
        for (int i = 0; i < strIds.length; i++) {
            notificationIds[i] = Long.valueOf(strIds[i].trim());
        }
        return notificationIds;
    }

    /**
     * Returns one page of the current user's notifications as a table whose seven columns follow
     * the order of the header names passed to renderTable.
     */
    private Object getNotificationList(MSPAPIFormatUtil apiUtil, int startRange, String filter) throws Exception {
        SelectQueryImpl query = new SelectQueryImpl(Table.getTable("DynamicNotifications"));
        query.addSelectColumn(Column.getColumn("DynamicNotifications", "*"));
        query.addSelectColumn(Column.getColumn("UserNotifications", "*"));

        query.addJoin(new Join("DynamicNotifications", "UserNotifications", new String[]{"DYNAMICNOTIFICATIONID"}, new String[]{"DYNAMICNOTIFICATIONID"}, 1));

        // Rows are filtered on the UserNotifications USERID column against the id of the current
        // user.
        Criteria criteria = new Criteria(Column.getColumn("UserNotifications", "USERID"), ServiceDeskUtil.getInstance().getUserId(), 0);

        // With filter "mobile", two more joins reach MobileNotificationConfig through the
        // attribute row of each notification type, and a criterion on its ISENABLED column with
        // true is added to the user criterion.
        if ("mobile".equals(filter)) {
            query.addJoin(new Join("DynamicNotifications", "NotificationAttributes", new String[]{"NOTIFY_TYPE"}, new String[]{"NOTIFY_TYPE"}, 2));
            query.addJoin(new Join("NotificationAttributes", "MobileNotificationConfig", new String[]{"NOTIF_ATTR_ID"}, new String[]{"NOTIF_ATTR_ID"}, 2));
            criteria = criteria.and(new Criteria(Column.getColumn("MobileNotificationConfig", "ISENABLED"), Boolean.valueOf(true), 0));
        }

        query.setCriteria(criteria);
        query.addSortColumn(new SortColumn(Column.getColumn("DynamicNotifications", "NOTIFY_TIME"), false));
        // Page size is fixed at 10: a startindex of 20 asks for up to 10 rows starting at position
        // 20 of the sorted result.
        Range notifLimit = new Range(startRange, 10);
        query.setRange(notifLimit);

        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        // The iterator is taken before the containsTable check, but the loop runs only when the
        // table is present.
        Iterator notificationsIter = dataObject.getRows("DynamicNotifications");
        Row notificationRow = null;
        ArrayList<String[]> data = new ArrayList<String[]>();
        String[] rowData;
        if (dataObject.containsTable("DynamicNotifications")) {
            while (notificationsIter.hasNext()) {
                notificationRow = (Row) notificationsIter.next();
                String notifyType = (String) notificationRow.get("NOTIFY_TYPE");
                // The type is mapped to a message key through the cached attributes, and the key
                // is resolved in the locale of the inherited bnd bundle with MODULEID as its
                // argument.
                String description = getNotificationAttributes().get(notifyType);
                SDResourceBundle sbnd = new SDResourceBundle(bnd.getLocale());
                description = sbnd.getString(description, new String[]{notificationRow.get("MODULEID").toString()});
                // The matching UserNotifications row is fetched from the same DataObject through
                // the join, and its ISREAD flag becomes the last column.
                Row userRow = dataObject.getRow("UserNotifications", notificationRow);
                Boolean isRead = (Boolean) userRow.get("ISREAD");
                rowData = new String[]{
                    notificationRow.get("DYNAMICNOTIFICATIONID").toString(),
                    description,
                    notifyType,
                    (String) notificationRow.get("MODULE"),
                    notificationRow.get("MODULEID").toString(),
                    notificationRow.get("NOTIFY_TIME").toString(),
                    isRead.toString()};
                data.add(rowData);
            }
        }
        return apiUtil.renderTable(new String[]{"notificationid", "description", "notificationtype", "module", "moduleid", "notificationtime", "isread"}, data, "notification", "list");
    }

    /**
     * Loads the NOTIFY_TYPE to MESSAGE_KEY map once per instance; synchronized so concurrent
     * callers on one executor share a single load. When two rows share a NOTIFY_TYPE, the later
     * row wins.
     */
    private synchronized HashMap<String, String> getNotificationAttributes(){
        if (notificationAttributes != null){
            return notificationAttributes;
        }
        try {
            // The map is assigned before the query runs, so if the query fails, the empty or
            // partly filled map stays cached and later calls return it without retrying; the error
            // is only logged.
            notificationAttributes = new HashMap<String, String>();
            SelectQuery query = new SelectQueryImpl(Table.getTable("NotificationAttributes"));
            query.addSelectColumn(Column.getColumn("NotificationAttributes", "NOTIF_ATTR_ID"));
            query.addSelectColumn(Column.getColumn("NotificationAttributes", "NOTIFY_TYPE"));
            query.addSelectColumn(Column.getColumn("NotificationAttributes", "MESSAGE_KEY"));
            DataObject dataObject = DataAccessUtil.getInstance().get(query);
            if (dataObject.containsTable("NotificationAttributes")){
                Iterator attrIterator = dataObject.getRows("NotificationAttributes");
                Row attrRow = null;
                while (attrIterator.hasNext()){
                    attrRow = (Row) attrIterator.next();
                    notificationAttributes.put((String) attrRow.get("NOTIFY_TYPE"), (String) attrRow.get("MESSAGE_KEY"));
                }
            }
        } catch (Exception e){
            logger.log(Level.SEVERE, e.toString());
        }
        return notificationAttributes;
    }
}
