/*
 * Checks the SCCM clean-up task against two running scan audits that share a unique token prefix.
 * The task runs once, and then each row is read back by its token. The audit started five hours
 * ago must end up stopped with a timed-out comment, while the one started a minute ago keeps
 * running. Both rows are deleted in finally by the token prefix.
 */
package com.calvodex.servicedesk.asset.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.Test;

/**
 * Needs PostgreSQL. The clean-up task times out an SCCM scan that has been running
 * for five hours and leaves one started a minute ago running.
 */
public class SCCMCleanUpTaskTest {

	@Test
	public void hungScanIsTimedOut() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-sccm-" + System.nanoTime();
		long now = System.currentTimeMillis();
		// The start time is 5 × 3600 × 1000 = 18,000,000 ms before now.
		execute("INSERT INTO SCCMScanAudit (SCCMID, AUDITTOKEN, STARTTIME, ISRUNNING) VALUES (1, ?, ?, TRUE)", tag + "-old", new Timestamp(now - 5L * 3600 * 1000));
		// This start time is 60,000 ms before now, too recent for the task to stop it.
		execute("INSERT INTO SCCMScanAudit (SCCMID, AUDITTOKEN, STARTTIME, ISRUNNING) VALUES (1, ?, ?, TRUE)", tag + "-new", new Timestamp(now - 60 * 1000));
		try {
			new SCCMCleanUpTask().executeTask(null);

			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT ISRUNNING, SCANSTATUS, STOPTIME, COMMENT FROM SCCMScanAudit WHERE AUDITTOKEN = ?")) {
				ps.setString(1, tag + "-old");
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					// The old scan is no longer running, its status is false, it has a stop time,
					// and its comment mentions the timeout.
					assertFalse(rs.getBoolean(1));
					assertFalse(rs.getBoolean(2));
					assertNotNull(rs.getTimestamp(3));
					assertTrue(rs.getString(4).contains("timed out"));
				}
				// The same statement is reused with only the token parameter changed.
				ps.setString(1, tag + "-new");
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					assertTrue(rs.getBoolean(1));
					// The recent scan has no comment written to it.
					assertEquals(null, rs.getString(4));
				}
			}
		} finally {
			// The prefix pattern removes both the -old and the -new rows.
			execute("DELETE FROM SCCMScanAudit WHERE AUDITTOKEN LIKE ?", tag + "%");
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
