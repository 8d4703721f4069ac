package com.adventnet.servicedesk.asset.task;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the daily lease and expiry notification
 * task: an asset whose expiry is still ahead gets its notification state, which the expiry and
 * warranty reminders then read; an expired one gets none.
 */
public class AssetLeaseExpiryNotificationTaskTest {

	@Test
	public void assetsExpiringAheadGetTheirNotificationState() throws Exception {
		BehindLicence.server();
		String name = "junit-expiry-" + System.nanoTime();
		Object ahead = value("INSERT INTO Resources (RESOURCENAME, EXPIRYDATE) VALUES (?, ?) RETURNING RESOURCEID", name, System.currentTimeMillis() + 86400000L * 20);
		Object past = value("INSERT INTO Resources (RESOURCENAME, EXPIRYDATE) VALUES (?, ?) RETURNING RESOURCEID", name + "-old", System.currentTimeMillis() - 86400000L);

		new AssetLeaseExpiryNotificationTask().executeTask(null);

		assertEquals(ahead, value("SELECT RESOURCEID FROM AssetNotificationsStatus WHERE RESOURCEID = ?", ahead));
		assertEquals(null, value("SELECT RESOURCEID FROM AssetNotificationsStatus WHERE RESOURCEID = ?", past));
	}

	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
