/*
 * For a unique token, writes a running scan row into SolarwindsScanAudit and a summary file where
 * the connector looks for it. It then posts the connector's completion form to the servlet without
 * logging in. The test checks that the row is closed with the summary's counts and the form's
 * comment, and that the file is gone. A second identical post must then fail, because the summary
 * no longer exists. The token ties the row, the file name and the form together. The finally block
 * deletes the row, and deletes the audit directory only when this test created it.
 */
package com.calvodex.servicedesk.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The Solarwinds connector, at the audit URL SolarwindsTask gives it, ends
 * a running scan with the summary it wrote; a second call finds no summary.
 */
public class ConnectorServletTest {

	@Test
	public void theConnectorClosesTheScanWithItsSummary() throws Exception {
		BehindLicence.server();
		// The nanoTime suffix keeps the token unique per run, so the row and the file never meet
		// those of an earlier run.
		String token = "SOLARWINDS_junit-" + System.nanoTime();
		File audits = new File(System.getProperty("server.home"), "conf/SolarwindsAudit");
		// This is recorded before anything is written, so the cleanup removes only a directory
		// this test made and leaves an existing one alone.
		boolean madeAudits = !audits.exists();
		// "Scan+completed" is form-encoded; the + must come back as a space, as the check on
		// COMMENT expects.
		String form = "probe=SolarwindsConnector&scan_status=true&comment=Scan+completed&audittoken=" + token;
		try {
			execute("INSERT INTO SolarwindsScanAudit (AUDITTOKEN, STARTTIME, ISRUNNING) VALUES (?, ?, TRUE)", token, new Timestamp(System.currentTimeMillis()));
			File summary = new File(audits, "solarwindsSummary/Solarwinds_summary_" + token + ".json");
			summary.getParentFile().mkdirs();
			// The summary's totalScanned 5, newlyAdded 2 and newlyAddedList are the values
			// expected below in DEVICESCANNEDCOUNT, NEWDEVICECOUNT and LASTSCANADDED.
			Files.write(summary.toPath(), ("{\"endTime\":\"15/12/2026 10:30:00\",\"totalScanned\":5,\"newlyAdded\":2,\"totalDeleted\":1,\"totalSuccess\":4,"
					+ "\"systemSuccessCount\":3,\"networkDevicesSuccessCount\":1,\"systemFailedCount\":1,\"networkDevicesFailedCount\":0,\"unknownOidsCount\":0,"
					+ "\"newlyAddedList\":\"ws1,ws2\"}").getBytes(StandardCharsets.UTF_8));

			// A fresh HttpClient with no login session shows that the connector reaches the
			// servlet without signing in.
			JSONObject answer = new JSONObject(BehindLicence.post(HttpClient.newHttpClient(), "/api/v3/ConnectorServlet", form).body());
			assertEquals("success", answer.getString("status"));
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT ISRUNNING, SCANSTATUS, DEVICESCANNEDCOUNT, NEWDEVICECOUNT, LASTSCANADDED, COMMENT FROM SolarwindsScanAudit WHERE AUDITTOKEN = ?")) {
				ps.setString(1, token);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					assertFalse(rs.getBoolean(1));
					assertTrue(rs.getBoolean(2));
					assertEquals(5, rs.getLong(3));
					assertEquals(2, rs.getLong(4));
					assertEquals("ws1,ws2", rs.getString(5));
					assertEquals("Scan completed", rs.getString(6));
				}
			}
			// The second post depends on the servlet having removed the summary after it was used.
			assertFalse(summary.exists());

			answer = new JSONObject(BehindLicence.post(HttpClient.newHttpClient(), "/api/v3/ConnectorServlet", form).body());
			assertEquals("failed", answer.getString("status"));
			assertEquals("Summary File not found", answer.getString("message"));
		} finally {
			execute("DELETE FROM SolarwindsScanAudit WHERE AUDITTOKEN = ?", token);
			if (madeAudits) {
				FileUtils.deleteDirectory(audits);
			}
		}
	}

	/**
	 * Binds each value, in order, to the 1-based placeholders with setObject and runs the
	 * statement as an update. The connection and the statement are closed by try-with-resources.
	 */
	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
