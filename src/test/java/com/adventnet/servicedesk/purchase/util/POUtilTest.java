/*
 * Builds a purchase order and three approval levels on pooled connections, links each level to the
 * order in Purchase_ApprovalLevel, and asks POUtil.getInProcessLevel which level is in process. id
 * runs an INSERT with RETURNING and reads the new key; execute runs updates; both bind their
 * values through prepare. The finally block deletes the levels and then the order.
 */
package com.adventnet.servicedesk.purchase.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. A purchase order goes through three approval levels; its first is
 * approved, so the order's approval tab tells that level 2 is in process.
 */
public class POUtilTest {

	@Test
	public void approvalTabTellsTheLevelInProcess() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// RETURNING makes PostgreSQL give back the new key as a result set, which is why id reads
		// it with executeQuery.
		Long po = id("INSERT INTO PurchaseOrder (PONAME, STATUSID) VALUES (?, 2) RETURNING PURCHASEORDERID", "junit-po-" + System.nanoTime());
		Long[] levels = new Long[3];
		try {
			for (int level = 1; level <= 3; level++) {
				// Status ids go 2, 1 and 4 for levels 1, 2 and 3; the test expects level 2, the
				// one holding status 1, to be in process.
				levels[level - 1] = id("INSERT INTO ApprovalLevel (name, level, status_id) VALUES ('Level ' || ?, ?, ?) RETURNING id",
						level, level, level == 1 ? 2L : level == 2 ? 1L : 4L);
				execute("INSERT INTO Purchase_ApprovalLevel (LevelID, EntityID) VALUES (?, ?)", levels[level - 1], po);
			}
			assertEquals(Long.valueOf(2), new POUtil().getInProcessLevel(po));

			// With level 2 set to status 2, none of the three levels holds status 1, and the test
			// expects null.
			execute("UPDATE ApprovalLevel SET status_id = 2 WHERE id = ?", levels[1]);
			assertEquals(null, new POUtil().getInProcessLevel(po));
		} finally {
			for (Long level : levels) {
				execute("DELETE FROM ApprovalLevel WHERE id = ?", level);
			}
			execute("DELETE FROM PurchaseOrder WHERE PURCHASEORDERID = ?", po);
		}
	}

	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			// Exactly one row is expected; rs.next() is not checked, so a statement that returns
			// no row fails at getLong.
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	/**
	 * The statement is handed to the caller unclosed, and the caller's try-with-resources closes
	 * it; values bind from index 1.
	 */
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
