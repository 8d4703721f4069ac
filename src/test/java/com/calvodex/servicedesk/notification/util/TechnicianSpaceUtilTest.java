/*
 * Stores two unread notifications for a fresh user id and checks that the count is two. It then
 * marks the first as read through TechnicianSpaceUtil and checks that the count drops to one.
 * Finally it checks that only the first UserNotifications row has ISREAD set to true. The finally
 * block deletes the notifications by id.
 */
package com.calvodex.servicedesk.notification.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The technician space's unread count (header badge, real-time poll): counted from the user's
 * notifications in PostgreSQL, lowered when the user reads one, which is stored.
 */
public class TechnicianSpaceUtilTest {

	@BeforeClass
	public static void schema() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
	}

	/**
	 * The DynamicNotifications row and its UserNotifications row go into one DataObject. The user
	 * row takes the notification's DYNAMICNOTIFICATIONID before the add, so one add stores both
	 * rows linked. The id returned is the value read back from the stored result.
	 */
	private static Long notify(Long userId, String type) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row notif = new Row("DynamicNotifications");
		notif.set("MODULE", "request");
		notif.set("MODULEID", Long.valueOf(1L));
		notif.set("NOTIFY_TYPE", type);
		notif.set("NOTIFY_TIME", Long.valueOf(System.currentTimeMillis()));
		dobj.addRow(notif);
		Row user = new Row("UserNotifications");
		user.set("DYNAMICNOTIFICATIONID", notif.get("DYNAMICNOTIFICATIONID"));
		user.set("USERID", userId);
		user.set("ISREAD", Boolean.FALSE);
		dobj.addRow(user);
		return (Long) DataAccess.add(dobj).getFirstValue("DynamicNotifications", "DYNAMICNOTIFICATIONID");
	}

	@Test
	public void readingANotificationLowersTheUnreadCount() throws Exception {
		// A nanoTime user id keeps this user's notifications apart from every other user's rows,
		// so the expected counts start from nothing.
		Long userId = Long.valueOf(System.nanoTime());
		Long first = notify(userId, "TechnicianSpaceUtilTest assigned");
		Long second = notify(userId, "TechnicianSpaceUtilTest noteadded");
		try {
			TechnicianSpaceUtil ts = TechnicianSpaceUtil.getInstance();
			assertEquals(2, ts.getNotificationCount(userId).getInt("notifCount"));
			assertTrue(ts.setNotificationsRead(new Long[] { first }, userId));
			assertEquals(1, ts.getNotificationCount(userId).getInt("notifCount"));
			Criteria mine = new Criteria(Column.getColumn("UserNotifications", "USERID"), userId, QueryConstants.EQUAL);
			DataObject rows = DataAccess.get("UserNotifications", mine);
			assertEquals(Boolean.TRUE, rows.getRow("UserNotifications", new Criteria(Column.getColumn("UserNotifications", "DYNAMICNOTIFICATIONID"), first, QueryConstants.EQUAL)).get("ISREAD"));
			assertEquals(Boolean.FALSE, rows.getRow("UserNotifications", new Criteria(Column.getColumn("UserNotifications", "DYNAMICNOTIFICATIONID"), second, QueryConstants.EQUAL)).get("ISREAD"));
		} finally {
			// Only DynamicNotifications rows are named in this delete, through an IN over both
			// ids.
			DataAccess.delete(new Criteria(Column.getColumn("DynamicNotifications", "DYNAMICNOTIFICATIONID"), new Long[] { first, second }, QueryConstants.IN));
		}
	}
}
