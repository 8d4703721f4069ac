package com.adventnet.servicedesk.discoveryServlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.asset.task.ScannedXMLDataTask;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check (devices unlimited, as such a licence would
 * give them): this desk's scanning agent posts a workstation's scan to
 * /discoveryServlet/WsDiscoveryServlet; the scan is kept for the scanned XML task, whose run adds the
 * workstation with its processor; data that is no XML is refused.
 */
public class WsDiscoveryServletTest {

	@Test
	public void anAgentsScanIsKeptAndTheTaskAddsTheWorkstation() throws Exception {
		BehindLicence.server();
		Properties details = new Properties();
		details.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Professional", details);
		String name = "junit-agent-" + System.nanoTime();
		try {
			assertTrue(post(name, "no xml").contains("The data is not an XML document."));
			String answer = post(name, "<?xml version=\"1.0\"?>\n<Inventory><Computer><Name>" + name + "</Name><Manufacturer>Acme</Manufacturer></Computer>"
					+ "<CPU><CPUName>Acme RISC</CPUName><CPUCount>4</CPUCount></CPU></Inventory>");
			assertTrue(answer, answer.contains("\"status\":\"Success\""));

			new ScannedXMLDataTask().executeTask(null);

			assertEquals("Acme RISC 4", value("SELECT p.CPUNAME || ' ' || p.PROCESSORCOUNT FROM SystemInfo s JOIN ProcessorInfo p ON p.WORKSTATIONID = s.WORKSTATIONID WHERE s.WORKSTATIONNAME = ?", name));
		} finally {
			BehindLicence.noLicence();
			value("DELETE FROM Resources WHERE RESOURCENAME = ? RETURNING RESOURCEID", name);
		}
	}

	/** An empty scan was answered in plain text, under the JSON type the agent reads. */
	@Test
	public void anEmptyScanIsAnsweredInJson() throws Exception {
		BehindLicence.server();
		String answer = post("junit-agent-" + System.nanoTime(), "");
		assertTrue(answer, answer.contains("\"status\":\"Failed\"") && answer.contains("\"statuscode\":4001"));
	}

	private static String post(String computer, String body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/discoveryServlet/WsDiscoveryServlet?computerName=" + computer))
				.header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(body)).build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body();
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
