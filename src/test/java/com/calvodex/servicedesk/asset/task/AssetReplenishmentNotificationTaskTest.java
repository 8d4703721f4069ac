package com.calvodex.servicedesk.asset.task;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the daily stock alert of the asset
 * replenishments: a replenishment already alerted whose store holds its threshold again is reset,
 * and one below its threshold stays unalerted while the alert's escalation names no one.
 */
public class AssetReplenishmentNotificationTaskTest {

	@Test
	public void aReplenishedStockIsResetAndNoOneToAlertLeavesTheAlertPending() throws Exception {
		BehindLicence.server();
		long type = -System.nanoTime();
		Object below = value("INSERT INTO AssetReplenishments (PRODUCTTYPEID, THRESHOLDCOUNT, ISNOTIFICATIONSENT) VALUES (?, 3, FALSE) RETURNING ASSETREPLENISHMENTID", type);
		Object replenished = value("INSERT INTO AssetReplenishments (PRODUCTTYPEID, THRESHOLDCOUNT, ISNOTIFICATIONSENT) VALUES (?, 0, TRUE) RETURNING ASSETREPLENISHMENTID", type);
		try {
			new AssetReplenishmentNotificationTask();

			assertEquals(false, value("SELECT ISNOTIFICATIONSENT FROM AssetReplenishments WHERE ASSETREPLENISHMENTID = ?", replenished));
			assertEquals(false, value("SELECT ISNOTIFICATIONSENT FROM AssetReplenishments WHERE ASSETREPLENISHMENTID = ?", below));
		} finally {
			value("DELETE FROM AssetReplenishments WHERE PRODUCTTYPEID = ? RETURNING 1", type);
		}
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
