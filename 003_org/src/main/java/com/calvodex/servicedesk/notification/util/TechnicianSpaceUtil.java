package com.calvodex.servicedesk.notification.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The technician space: the in-product notifications a technician gets (DynamicNotifications, one
 * UserNotifications row per receiving user with its read flag). Unread counts per user are kept
 * in the cache "USER_NOTIFICATION_COUNT" (user id to {"notifCount": n}), which
 * NotificationOperationHandler raises as notifications are added. The feature and its page
 * refresh interval are GlobalConfig settings of category "TechnicianSpace".
 */
public class TechnicianSpaceUtil
{
	private static final Logger LOGGER = Logger.getLogger(TechnicianSpaceUtil.class.getName());
	private static final String COUNT_CACHE = "USER_NOTIFICATION_COUNT";
	private static final String CATEGORY = "TechnicianSpace";
	private static final int PAGE_SIZE = 10;
	private static TechnicianSpaceUtil instance = null;

	private TechnicianSpaceUtil()
	{
	}

	public static synchronized TechnicianSpaceUtil getInstance()
	{
		if (instance == null) {
			instance = new TechnicianSpaceUtil();
		}
		return instance;
	}

	/** On unless the GlobalConfig setting TechnicianSpace/IsEnabled says "false". */
	public boolean isTSEnabled()
	{
		String value = getSetting("IsEnabled");
		return value == null || Boolean.parseBoolean(value);
	}

	/** Minutes between refreshes of the notification pages; 5 when not set. */
	public Integer getTSRefreshTimeInterval()
	{
		String value = getSetting("RefreshInterval");
		try {
			return value == null ? Integer.valueOf(5) : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return Integer.valueOf(5);
		}
	}

	/** {"notifCount": unread notifications} of the logged-in user. */
	public JSONObject getNotificationCount() throws Exception
	{
		return getNotificationCount(AuthUtil.getUserCredential().getUserId());
	}

	/** {"notifCount": unread notifications} of the user, from the cache or counted and cached. */
	public synchronized JSONObject getNotificationCount(Long userId) throws Exception
	{
		HashMap countMap = getCountMap();
		JSONObject countObj = (JSONObject) countMap.get(userId);
		if (countObj == null) {
			countObj = new JSONObject();
			countObj.put("notifCount", Integer.valueOf(countUnread(userId, null)));
			countMap.put(userId, countObj);
			CacheUtil.addToCache(COUNT_CACHE, countMap, null);
		}
		return countObj;
	}

	/** {"count": unread chat notifications} of the user. */
	public JSONObject getChatNotificationCount(Long userId) throws Exception
	{
		JSONObject countObj = new JSONObject();
		countObj.put("count", Integer.valueOf(countUnread(userId, "chat")));
		return countObj;
	}

	/**
	 * A page of the logged-in user's notifications, newest first, from startIndex (0 when not
	 * given): id, module, moduleid, type, time and isread of each.
	 */
	public JSONArray getNotificationList(HttpServletRequest request, String startIndex) throws Exception
	{
		Long userId = AuthUtil.getUserCredential().getUserId();
		int start = 0;
		if (startIndex != null && startIndex.trim().length() > 0) {
			start = Integer.parseInt(startIndex.trim());
		}
		SelectQuery query = userNotificationsQuery(new Criteria(Column.getColumn("UserNotifications", "USERID"), userId, QueryConstants.EQUAL));
		query.addSortColumn(new SortColumn(Column.getColumn("DynamicNotifications", "NOTIFY_TIME"), false));
		query.setRange(new Range(start + 1, PAGE_SIZE));
		DataObject dobj = DataAccess.get(query);
		JSONArray list = new JSONArray();
		Iterator it = dobj.getRows("DynamicNotifications");
		while (it.hasNext()) {
			Row notif = (Row) it.next();
			Row userRow = dobj.getRow("UserNotifications", new Criteria(Column.getColumn("UserNotifications", "DYNAMICNOTIFICATIONID"), notif.get("DYNAMICNOTIFICATIONID"), QueryConstants.EQUAL));
			JSONObject item = new JSONObject();
			item.put("id", notif.get("DYNAMICNOTIFICATIONID"));
			item.put("module", notif.get("MODULE"));
			item.put("moduleid", notif.get("MODULEID"));
			item.put("type", notif.get("NOTIFY_TYPE"));
			item.put("time", notif.get("NOTIFY_TIME"));
			item.put("isread", userRow != null && Boolean.TRUE.equals(userRow.get("ISREAD")));
			list.put(item);
		}
		return list;
	}

	/**
	 * Marks the user's notifications of the ids read and lowers the user's unread count by the
	 * number that were unread. False when the update fails.
	 */
	public boolean setNotificationsRead(Long[] notificationIds, Long userId)
	{
		try {
			Criteria crit = new Criteria(Column.getColumn("UserNotifications", "USERID"), userId, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("UserNotifications", "DYNAMICNOTIFICATIONID"), notificationIds, QueryConstants.IN))
					.and(new Criteria(Column.getColumn("UserNotifications", "ISREAD"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
			UpdateQuery update = new UpdateQueryImpl("UserNotifications");
			update.setCriteria(crit);
			update.setUpdateColumn("ISREAD", Boolean.TRUE);
			int changed = DataAccess.update(update);
			updateUserViewTime(userId, changed);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot mark notifications read for user " + userId, e);
			return false;
		}
	}

	/** Marks one notification of the user read (the user opened it). */
	public void markNotificationAsRead(Long notificationId, Long userId) throws Exception
	{
		if (!setNotificationsRead(new Long[] { notificationId }, userId)) {
			throw new Exception("Notification " + notificationId + " could not be marked read");
		}
	}

	/**
	 * The resource-bundle key of the page a notification of the type opens; the page's text takes
	 * the module's record id as its argument.
	 */
	public String getRedirectUrlForNotification(String notifyType)
	{
		return "sdp.dynamicnotification.url." + notifyType;
	}

	/** The user has seen readCount more notifications: the cached unread count drops by as many. */
	public synchronized void updateUserViewTime(Long userId, int readCount) throws Exception
	{
		HashMap countMap = getCountMap();
		JSONObject countObj = (JSONObject) countMap.get(userId);
		if (countObj != null) {
			int count = countObj.getInt("notifCount") - readCount;
			countObj.put("notifCount", Integer.valueOf(count < 0 ? 0 : count));
			CacheUtil.addToCache(COUNT_CACHE, countMap, null);
		}
	}

	private HashMap getCountMap() throws Exception
	{
		HashMap countMap = (HashMap) CacheUtil.getFromCache(COUNT_CACHE);
		return countMap == null ? new HashMap() : countMap;
	}

	private int countUnread(Long userId, String module) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("UserNotifications", "USERID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("UserNotifications", "ISREAD"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		if (module != null) {
			crit = crit.and(new Criteria(Column.getColumn("DynamicNotifications", "MODULE"), module, QueryConstants.EQUAL));
		}
		DataObject dobj = DataAccess.get(userNotificationsQuery(crit));
		// size is -1 when the data object holds no row of the table
		return Math.max(dobj.size("UserNotifications"), 0);
	}

	private SelectQuery userNotificationsQuery(Criteria crit)
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("UserNotifications"));
		query.addJoin(new Join("UserNotifications", "DynamicNotifications", new String[] { "DYNAMICNOTIFICATIONID" }, new String[] { "DYNAMICNOTIFICATIONID" }, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("UserNotifications", "*"));
		query.addSelectColumn(Column.getColumn("DynamicNotifications", "*"));
		query.setCriteria(crit);
		return query;
	}

	private String getSetting(String parameter)
	{
		try {
			Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), CATEGORY, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL));
			DataObject dobj = DataAccess.get("GlobalConfig", crit);
			return dobj.isEmpty() ? null : (String) dobj.getFirstValue("GlobalConfig", "PARAMVALUE");
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read technician space setting " + parameter, e);
			return null;
		}
	}
}
