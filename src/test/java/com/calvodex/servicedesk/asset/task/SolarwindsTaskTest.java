/*
 * Exercises the Solarwinds scan and clean-up tasks against real database rows on a started server.
 * The test points the integration at a localhost port where nothing listens, runs the scan task,
 * reads the audit id that task saved in the configuration and checks that audit was closed with an
 * error code. It then inserts a scan audit marked running five hours ago and checks the clean-up
 * task closes it with code 7. In finally, the audits, the integration row and the password row are
 * removed.
 */
package com.calvodex.servicedesk.asset.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.sdpod.v3api.integrations.IntegrationUtil;
import com.calvodex.servicedesk.asset.util.SolarwindsUtil;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The scheduled Solarwinds scan against a server that does not answer
 * closes its audit as failed; the clean-up closes a scan running for five hours (code 7).
 */
public class SolarwindsTaskTest {

	@Test
	public void unreachableServerAndHungScanFailTheirAudits() throws Exception {
		BehindLicence.server();
		String tag = "junit-sw-" + System.nanoTime();
		int closedPort;
		// Binding port 0 lets the system pick a free port; closing the socket at once leaves that
		// port with nothing listening, so the scan's connection cannot succeed.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// Both ids start as null, so finally can still run if setup fails before they are
		// assigned.
		Long passwordId = null;
		Long auditId = null;
		try {
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("INSERT INTO PasswordInfo (DOMAINPASSWORD) VALUES (?) RETURNING PASSWORDID")) {
				ps.setString(1, tag);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					passwordId = rs.getLong(1);
				}
			}
			JSONObject config = new SolarwindsUtil().getSolarwindsConfiguration();
			config.put("SERVER_NAME", "localhost").put("USER_NAME", tag).put("PASSWORD", passwordId).put("PORT", closedPort);
			// The configuration is saved under the service name "solarwinds", the same name that
			// finally deletes.
			IntegrationUtil.getInstance().updateIntegrationServiceConfiguration(config, "solarwinds");

			new SolarwindsTask().executeTask(null);

			// The configuration is read again because the task records the audit id of the scan it
			// ran there.
			auditId = new SolarwindsUtil().getSolarwindsConfiguration().getLong("AUDIT_ID");
			// closed as failed: code 6, or -1 when the failure mail to the administrators cannot go out
			assertAudit("AUDITID = ?", auditId, "\"errorCode\":");

			// Five hours is 18,000,000 ms before now.
			execute("INSERT INTO SolarwindsScanAudit (AUDITTOKEN, STARTTIME, ISRUNNING) VALUES (?, ?, TRUE)", tag, new Timestamp(System.currentTimeMillis() - 5L * 3600 * 1000));
			new SolarwindsCleanUpTask().executeTask(null);
			assertAudit("AUDITTOKEN = ?", tag, "\"errorCode\":7");
		} finally {
			// The hung audit is matched by its token and the task's audit by its id.
			execute("DELETE FROM SolarwindsScanAudit WHERE AUDITTOKEN = ? OR AUDITID = ?", tag, auditId);
			execute("DELETE FROM IntegrationService WHERE SERVICENAME = ?", "solarwinds");
			execute("DELETE FROM PasswordInfo WHERE PASSWORDID = ?", passwordId);
		}
	}

	/**
	 * The where text is concatenated into the query and must hold exactly one placeholder. The
	 * audit must exist, no longer be running, have a false status and carry the expected comment
	 * text, which is printed if it does not.
	 */
	private static void assertAudit(String where, Object value, String comment) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT ISRUNNING, SCANSTATUS, COMMENT FROM SolarwindsScanAudit WHERE " + where)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				assertFalse(rs.getBoolean(1));
				assertFalse(rs.getBoolean(2));
				assertTrue(rs.getString(3), rs.getString(3).contains(comment));
			}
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
