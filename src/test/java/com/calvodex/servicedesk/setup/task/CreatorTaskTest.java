/*
 * Runs the daily creator task once against two event rows with adjacent ids, one expired a second
 * ago and one due a day ahead, with the event feed URL pointed at a port the banner assertion
 * expects to be unreachable. Afterwards only the expired row is gone, and the proxy connectivity
 * banner flag reads "true". The banner value from before the run is restored in the finally block,
 * or its parameter row is deleted if there was none. value runs every statement, and the inserts
 * and the delete use RETURNING so that executeQuery gets a result set.
 */
package com.calvodex.servicedesk.setup.task;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the daily CreatorTemplate run: an expired
 * event goes, one still ahead stays, and an event server that cannot be reached raises the admins'
 * proxy banner.
 */
public class CreatorTaskTest {

	@Test
	public void expiredEventsGoAndAnUnreachableEventServerIsRecorded() throws Exception {
		BehindLicence.server();
		// nanoTime as the first id and id + 1 as the second keep these rows apart from existing
		// events.
		long id = System.nanoTime();
		value("INSERT INTO EventNotification (EVENTID, TITLE, EXPIRYTIME) VALUES (?, 'junit past', ?) RETURNING EVENTID", id, System.currentTimeMillis() - 1000);
		// 86400000 ms is one day, so this event is still ahead when the task runs.
		value("INSERT INTO EventNotification (EVENTID, TITLE, EXPIRYTIME) VALUES (?, 'junit ahead', ?) RETURNING EVENTID", id + 1, System.currentTimeMillis() + 86400000L);
		String kept = GlobalConfigUtil.getInstance().getGlobalConfigValue("PROXY_CONNECTIVITY", "SECURITY_BANNER");
		GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("EventFeedURL", "EventNotification", "http://localhost:1/events");
		try {
			// null is passed as the task's argument.
			new CreatorTask().executeTask(null);

			assertEquals(null, value("SELECT EVENTID FROM EventNotification WHERE EVENTID = ?", id));
			// id + 1 is boxed to Long, so this passes only if the column reads back as a Long.
			assertEquals(id + 1, value("SELECT EVENTID FROM EventNotification WHERE EVENTID = ?", id + 1));
			assertEquals("true", GlobalConfigUtil.getInstance().getGlobalConfigValue("PROXY_CONNECTIVITY", "SECURITY_BANNER"));
		} finally {
			value("DELETE FROM EventNotification WHERE EVENTID IN (?, ?) RETURNING EVENTID", id, id + 1);
			DataAccess.delete(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "EventFeedURL", QueryConstants.EQUAL));
			// A null value means there was no banner setting before the run, so the row the task
			// wrote is deleted instead of overwritten.
			if (kept == null) {
				DataAccess.delete(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "PROXY_CONNECTIVITY", QueryConstants.EQUAL));
			} else {
				GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("PROXY_CONNECTIVITY", "SECURITY_BANNER", kept);
			}
		}
	}

	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// No row yields null, which is how the deleted event is asserted.
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
