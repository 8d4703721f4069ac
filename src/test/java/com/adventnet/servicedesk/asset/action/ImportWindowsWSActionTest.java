package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the stand-alone audit
 * (ImportWindowsWS.do from the scan menu) shows its page, refuses a submit without a file and a
 * file that is no XML, and reports the scan data it cannot read without adding a workstation.
 */
public class ImportWindowsWSActionTest {

	@Test
	public void theStandAloneAuditAnswersEachScanFileOnItsPage() throws Exception {
		HttpClient http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ImportWindowsWS.do").body().contains("name=\"theFile\""));
		long workstations = count();
		assertTrue(upload(http, "").contains("Locate the scan file of the workstation to import."));
		assertTrue(upload(http, "not xml").contains("The file is not a scan file"));
		assertTrue(upload(http, "<DocRoot><ComputerName>junit-pc</ComputerName></DocRoot>").contains("could not be imported"));
		assertEquals(workstations, count());
	}

	static String upload(HttpClient http, String content) throws Exception {
		String boundary = "----junitboundary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"checkSubmit\"\r\n\r\nImport\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"" + (content.isEmpty() ? "" : "scan.xml")
				+ "\"\r\nContent-Type: text/xml\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
		HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportWindowsWS.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(r.body(), 200, r.statusCode());
		return r.body();
	}

	private static long count() throws Exception {
		try (Connection c = ConnectionPool.getConnection(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM SystemInfo")) {
			rs.next();
			return rs.getLong(1);
		}
	}
}
