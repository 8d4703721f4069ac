/*
 * Drives the delta-scan path end to end. It seeds a workstation tied to a unique agent id and
 * switches the Automatic_Delta_Scan setting on. It then asks the server over HTTP whether a delta
 * is available for that agent and polls the ErrorLog table until a message naming the workstation
 * appears. The finally block deletes the log lines and the resource, and puts the setting back to
 * its earlier value or removes it when there was none. The first helper runs every statement
 * through executeQuery, so each insert and delete ends with RETURNING.
 */
package com.adventnet.servicedesk.asset.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, with the automatic scan on: a workstation's
 * agent tells the server of a change (AgentTaskDetails) and the workstation is scanned again
 * (ScanDevice); it does not answer, which the error log records.
 */
public class DiscoverNodeTest {

	@Test
	public void agentsNoticeScansItsWorkstation() throws Exception {
		BehindLicence.server();
		GlobalConfigUtil config = GlobalConfigUtil.getInstance();
		// Read before the test changes it. A null result makes the finally block delete the
		// setting's category rather than write a value back.
		String before = config.getGlobalConfigValue("IsEnabled", "Automatic_Delta_Scan");
		// nanoTime is both the AGENTID stored in SystemInfo and the suffix that keeps the name
		// unique per run. The .invalid ending is a reserved top-level domain that never resolves.
		long agent = System.nanoTime();
		String name = "junit-agent-" + agent + ".invalid";
		// Stays null if the first insert throws, so the finally block then skips the Resources
		// delete.
		Long wsId = null;
		try {
			// The Resources row comes first because its generated RESOURCEID becomes the
			// WORKSTATIONID of the SystemInfo row.
			wsId = (Long) first("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
			first("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME, AGENTID) VALUES (?, ?, ?) RETURNING WORKSTATIONID", wsId, name, agent);
			config.addOrUpdateGlobalConfig("IsEnabled", "Automatic_Delta_Scan", "true");

			// The agentid in the query string must equal the AGENTID inserted above. The body
			// expected is the literal text true.
			assertEquals("true", BehindLicence.get(HttpClient.newHttpClient(), "/AgentTaskDetails?isDeltaAvailable=true&agentid=" + agent).body());
			Object logged = null;
			// Polls at most 60 times at 500 ms each, about 30 seconds, and stops at the first
			// matching row.
			for (int i = 0; i < 60 && logged == null; i++) {
				Thread.sleep(500);
				// Matches a message that begins with a slash, the name and " : ". For example,
				// "/junit-agent-42.invalid : " followed by any text.
				logged = first("SELECT MESSAGE FROM ErrorLog WHERE MESSAGE LIKE ?", "/" + name + " : %");
			}
			assertTrue("no scan of " + name + " logged", logged != null);
		} finally {
			// A wider pattern than the poll's, so any log line naming the workstation is removed
			// whether or not the scan was seen.
			first("DELETE FROM ErrorLog WHERE MESSAGE LIKE ? RETURNING 1", "%" + name + "%");
			if (wsId != null) {
				first("DELETE FROM Resources WHERE RESOURCEID = ? RETURNING 1", wsId);
			}
			if (before == null) {
				// With no earlier value, the whole Automatic_Delta_Scan category is deleted from
				// GlobalConfig instead of being left at true.
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Automatic_Delta_Scan", QueryConstants.EQUAL));
			} else {
				config.addOrUpdateGlobalConfig("IsEnabled", "Automatic_Delta_Scan", before);
			}
		}
	}

	/** The first column of the first row the statement answers, or null. */
	private static Object first(String sql, Object... values) throws Exception {
		// Values bind in order to placeholders 1..n through setObject. Connection, statement and
		// result set all close when the method returns.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// Only the first column of the first row is returned; any further rows are
				// ignored.
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
