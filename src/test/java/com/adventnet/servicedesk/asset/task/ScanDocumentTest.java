/*
 * Checks the two entry points that turn a scan XML document into a workstation with its software.
 * One is an administrator's multipart upload to the audit URL. The other is a file dropped in the
 * scannedxmls folder under the server's root directory, picked up by calling ScannedXMLDataTask
 * directly. Each test grants a licence with an unlimited device count before its work and drops
 * the licence in finally. The scan helper builds the document, and the software and value helpers
 * read the result back by workstation name or hotfix id.
 */
package com.adventnet.servicedesk.asset.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Behind the licence check, with devices left on the licence: a scan document of the agents'
 * layout (the one ScanDataServlet reads) handed to the stand-alone audit (ImportWindowsWS.do) and
 * left in the scannedxmls folder (ScannedXMLDataTask) becomes a workstation with its software.
 */
public class ScanDocumentTest {

	@Test
	public void aScanDocumentBecomesAWorkstationByTheAuditAndTheFolder() throws Exception {
		BehindLicence.server();
		// The licence is issued for the product name the server reports about itself, with
		// NoOfDevices set to unlimited.
		String product = ResourcesUtil.getInstance().getWield().getProductName();
		Properties details = new Properties();
		details.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(product, "Professional", details);
		try {
			// nanoTime keeps the workstation name unique per run, so the software lookup finds
			// only this test's rows.
			String audited = "junit-audit-" + System.nanoTime();
			String boundary = "----junitboundary";
			// Built by hand as multipart/form-data. It has a checkSubmit field with the value
			// Import and a theFile part holding the XML. Each part opens with --boundary, the body
			// closes with --boundary--, and lines end in CRLF as that format requires.
			String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"checkSubmit\"\r\n\r\nImport\r\n--" + boundary
					+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"scan.xml\"\r\nContent-Type: text/xml\r\n\r\n" + scan(audited) + "\r\n--" + boundary + "--\r\n";
			// The Content-Type header must carry the same boundary string the body uses, or the
			// parts cannot be split.
			HttpResponse<String> page = BehindLicence.administrator().send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportWindowsWS.do"))
					.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
			// The page body is the failure message, so a failed import shows what the server
			// answered.
			assertTrue(page.body(), page.body().contains("The workstation has been imported from the scan file."));
			// The document's software name is a fixed prefix plus the workstation name. An exact
			// match therefore shows this document's software was stored against this workstation.
			assertEquals("Acme Office " + audited, software(audited));

			String kept = "junit-folder-" + System.nanoTime();
			File folder = new File(SDDataManager.getInstance().getRootDir(), "scannedxmls");
			// mkdirs returns false when the folder already exists; the result is ignored because
			// only the folder's presence matters.
			folder.mkdirs();
			File file = new File(folder, kept + ".xml");
			Files.write(file.toPath(), scan(kept).getBytes("UTF-8"));
			// Called in this thread with a null context; the checks below run as soon as the call
			// returns.
			new ScannedXMLDataTask().executeTask(null);
			// The file must be gone and no Failed_ copy may exist. Failed_ is the name a failing
			// file is kept under in ScannedXMLDataTaskTest.
			assertTrue(!file.exists() && !new File(folder, "Failed_" + kept + ".xml").exists());
			assertEquals("Acme Office " + kept, software(kept));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void aScannedHotfixIsLinkedToTheSoftwareItsDescriptionNames() throws Exception {
		BehindLicence.server();
		String product = ResourcesUtil.getInstance().getWield().getProductName();
		Properties details = new Properties();
		details.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(product, "Professional", details);
		try {
			String name = "junit-hotfix-" + System.nanoTime();
			// A second nanoTime gives a distinct KB-prefixed id, so the hotfix query below finds
			// only this test's row.
			String hotfix = "KB" + System.nanoTime();
			File folder = new File(SDDataManager.getInstance().getRootDir(), "scannedxmls");
			folder.mkdirs();
			File file = new File(folder, name + ".xml");
			// The HotFix element is spliced in just before the closing Inventory tag. Its
			// Description names the same software the document lists.
			Files.write(file.toPath(), scan(name).replace("</Inventory>", "<HotFix><HotFixID>" + hotfix + "</HotFixID><Description>This security update is for Acme Office "
					+ name + " (" + hotfix + ")</Description></HotFix></Inventory>").getBytes("UTF-8"));
			new ScannedXMLDataTask().executeTask(null);
			// Joins the hotfix to software through HotFixSoftwareInfo. A null result means no link
			// was made.
			assertEquals("Acme Office " + name, value("SELECT l.SOFTWARENAME FROM HotFixList h JOIN HotFixSoftwareInfo i ON i.HOTFIXID = h.HOTFIXID"
					+ " JOIN SoftwareList l ON l.SOFTWAREID = i.SOFTWAREID WHERE h.HOTFIXNAME = ?", hotfix));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * ScanTime is the current epoch milliseconds. TotalPhysicalMemory 8589934592 equals 8 × 1024³
	 * bytes.
	 */
	public static String scan(String name) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Inventory><ScanAgentInfo><Agent>DC Agent</Agent><ScanType>Full</ScanType><ScanTime>" + System.currentTimeMillis() + "</ScanTime></ScanAgentInfo>"
				+ "<Computer><Name>" + name + "</Name><Manufacturer>Acme</Manufacturer><Model>Vendo 9</Model><TotalPhysicalMemory>8589934592</TotalPhysicalMemory></Computer>"
				+ "<OperatingSystem><Name>Linux</Name><Version>6.1</Version></OperatingSystem>"
				+ "<Software><Name>Acme Office " + name + "</Name><Version>2.0</Version><Vendor>Acme</Vendor></Software></Inventory>";
	}

	private static Object value(String sql, String parameter) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, parameter);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * The LIKE filter keeps only names with the document's prefix. When several match, the first
	 * row returned is used.
	 */
	private static String software(String workstation) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT l.SOFTWARENAME FROM SoftwareInfo i JOIN SoftwareList l ON l.SOFTWAREID = i.SOFTWAREID"
				+ " JOIN SystemInfo s ON s.WORKSTATIONID = i.WORKSTATIONID WHERE s.WORKSTATIONNAME = ? AND l.SOFTWARENAME LIKE 'Acme%'")) {
			ps.setString(1, workstation);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
}
