package com.calvodex.servicedesk.notification.plugin;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands in-app notifications (DynamicNotifications with their UserNotifications) on to the push
 * service of the users' mobile devices. The push service is outside this build: a pushed
 * notification is logged.
 */
public class NotificationActionInvoker {

	private static final Logger LOGGER = Logger.getLogger(NotificationActionInvoker.class.getName());
	private static final NotificationActionInvoker INSTANCE = new NotificationActionInvoker();

	public static NotificationActionInvoker getInstance() {
		return INSTANCE;
	}

	/** Pushes each notification of the added data object to its users. */
	public void pushNotification(DataObject addedDO) throws Exception {
		if (addedDO == null || !addedDO.containsTable("DynamicNotifications")) {
			return;
		}
		for (Iterator it = addedDO.getRows("DynamicNotifications"); it.hasNext();) {
			Row row = (Row) it.next();
			JSONObject json = getNotificationJSON(row, addedDO.getRows("UserNotifications", new Criteria(Column.getColumn("UserNotifications", "DYNAMICNOTIFICATIONID"), row.get("DYNAMICNOTIFICATIONID"), QueryConstants.EQUAL)));
			if (json.getJSONArray("users").length() > 0) {
				LOGGER.log(Level.INFO, "Push notification (push service not in this build): {0}", json);
			}
		}
	}

	/**
	 * The stored notification as pushed: id, module, module_id, custom_id, notify_type,
	 * notify_time and the ids of its users. Null when there is no such notification.
	 */
	public JSONObject getNotificationJSON(Long dynamicNotificationId) throws Exception {
		DataObject dobj = DataAccess.get("DynamicNotifications", new Criteria(Column.getColumn("DynamicNotifications", "DYNAMICNOTIFICATIONID"), dynamicNotificationId, QueryConstants.EQUAL));
		if (!dobj.containsTable("DynamicNotifications")) {
			return null;
		}
		DataObject users = DataAccess.get("UserNotifications", new Criteria(Column.getColumn("UserNotifications", "DYNAMICNOTIFICATIONID"), dynamicNotificationId, QueryConstants.EQUAL));
		return getNotificationJSON(dobj.getFirstRow("DynamicNotifications"), users.getRows("UserNotifications"));
	}

	private JSONObject getNotificationJSON(Row row, Iterator users) throws Exception {
		JSONObject json = new JSONObject();
		json.put("id", row.get("DYNAMICNOTIFICATIONID"));
		json.put("module", row.get("MODULE"));
		json.put("module_id", row.get("MODULEID"));
		json.put("custom_id", row.get("CUSTOMID") == null ? JSONObject.NULL : row.get("CUSTOMID"));
		json.put("notify_type", row.get("NOTIFY_TYPE"));
		json.put("notify_time", row.get("NOTIFY_TIME"));
		JSONArray ids = new JSONArray();
		while (users.hasNext()) {
			ids.put(((Row) users.next()).get("USERID"));
		}
		json.put("users", ids);
		return json;
	}
}
