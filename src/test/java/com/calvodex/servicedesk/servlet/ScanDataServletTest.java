/*
 * Each test starts the server and installs a licence with unlimited devices, and @After removes
 * the licence and every resource whose name starts with this instance's workstation name. The scan
 * tests build an inventory XML with scan() and post it with post(), then read the stored hardware
 * and software back with rows() through a single name parameter. The failure-report tests post
 * JSON with job ids derived from machine, read the job, audit and error rows, and delete them
 * afterwards. Those tests delete a localhost resource only when it was absent beforehand.
 * licence() swaps the device count in between, which lets a test use up every device.
 */
package com.calvodex.servicedesk.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check (the help desk's licence with its devices, as
 * it would give them): a scanning agent posts a workstation's scan data to
 * /discoveryServlet/ScanDataServlet as its body; the workstation is added with its hardware and
 * software, a delta scan following its last scan is taken, one that does not is refused; data that
 * is no XML is refused, and with no device left in the licence a new workstation is not added. An
 * agent's report of a failed scan of a device that answers is a failed audit with the agent's error.
 */
public class ScanDataServletTest {

	/**
	 * The nanoTime suffix makes the workstation name unique, so queries by this name and the
	 * cleanup's prefix match touch only this instance's rows.
	 */
	private final String name = "junit-ws-" + System.nanoTime();
	/**
	 * machine is sent as the agent's machineId, and in the failure reports as job_id. The second
	 * failure test also uses machine + 1, so the value stays below 1000000000 to leave room for
	 * that.
	 */
	private final long machine = System.nanoTime() % 1000000000L;

	@Before
	public void devices() throws Exception {
		BehindLicence.server();
		// Unlimited devices keep the licence from blocking the first workstation;
		// dataThatIsNoScanOrWithoutLicenceIsRefused tightens it later.
		licence("unlimited");
	}

	@After
	public void putBack() throws Exception {
		BehindLicence.noLicence();
		// The LIKE prefix also removes the name + "b" workstation attempted in the licence test,
		// for example junit-ws-123 and junit-ws-123b.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM Resources WHERE RESOURCENAME LIKE ? || '%'")) {
			ps.setString(1, name);
			ps.executeUpdate();
		}
	}

	@Test
	public void aScanBecomesTheWorkstationsInventoryAndItsDeltasFollowIt() throws Exception {
		// A full scan carries no LastScanTime, so scan() leaves that element out.
		String answer = post("postSuccessData", scan("Full", System.currentTimeMillis(), null, "Acme Office 2"));
		assertTrue(answer, answer.contains("\"status\":\"Success\""));
		// The expected row is the scan's values joined by spaces: name, Acme, Vendo 9, Intel Xeon,
		// 2 and 500107862016.
		assertEquals("[" + name + " Acme Vendo 9 Intel Xeon 2 500107862016]", rows("SELECT s.WORKSTATIONNAME, s.MANUFACTURER, s.MODEL, p.CPUNAME, p.PROCESSORCOUNT, h.CAPACITY FROM SystemInfo s"
				+ " JOIN ProcessorInfo p ON p.WORKSTATIONID = s.WORKSTATIONID JOIN HardDiskInfo h ON h.WORKSTATIONID = s.WORKSTATIONID WHERE s.WORKSTATIONNAME = ?").toString());
		assertTrue(software().contains("Acme Office 2"));
		// the software's page, with the version of its files only
		String page = BehindLicence.get(BehindLicence.administrator(), "/SWWorkstationListView.do?criteria=" + rows("SELECT i.SOFTWAREID FROM SoftwareInfo i"
				+ " JOIN SystemInfo s ON s.WORKSTATIONID = i.WORKSTATIONID WHERE s.WORKSTATIONNAME = ?").get(0)).body();
		assertTrue(page, page.contains("<h1>Acme Office 2</h1>") && page.contains("<td>Version</td><td>-</td>"));

		// a delta of the scan just taken, then one of a scan this server never took
		answer = post("postSuccessData", scan("Delta", System.currentTimeMillis() + 1, System.currentTimeMillis() - 60000, "Acme Office 3"));
		assertTrue(answer, answer.contains("\"status\":\"Success\""));
		assertTrue(software().contains("Acme Office 3"));
		// Here LastScanTime is an hour ahead, so it can match no scan stored here. The test
		// expects code 4011 and no Acme Office 4 among the software.
		answer = post("postSuccessData", scan("Delta", System.currentTimeMillis() + 2, System.currentTimeMillis() + 3600000, "Acme Office 4"));
		assertTrue(answer, answer.contains("\"statuscode\":4011"));
		assertTrue(!software().contains("Acme Office 4"));
	}

	@Test
	public void dataThatIsNoScanOrWithoutLicenceIsRefused() throws Exception {
		// A body that is not XML is answered with a message and no status code is checked.
		assertTrue(post("postSuccessData", "no xml").contains("The data is not an XML document."));
		// a workstation scanned, then every device of the licence taken: another is not added
		assertTrue(post("postSuccessData", scan("Full", System.currentTimeMillis(), null, "Acme Office 2")).contains("\"status\":\"Success\""));
		// Setting the licence's device count to the number of workstations now stored leaves no
		// device free.
		licence(String.valueOf(AssetUtil.getInstance().getWorkstationCount()));
		// Only the Computer Name carries name, so the replace yields a new workstation, name +
		// "b"; the query below binds name and appends 'b'.
		String answer = post("postSuccessData", scan("Full", System.currentTimeMillis(), null, "Acme Office 2").replace(name, name + "b"));
		assertTrue(answer, answer.contains("\"statuscode\":4010"));
		assertEquals("[]", rows("SELECT WORKSTATIONNAME FROM SystemInfo WHERE WORKSTATIONNAME = ? || 'b'").toString());
	}

	@Test
	public void anAgentsFailedScanOfADeviceThatAnswersIsAFailedAuditWithItsError() throws Exception {
		// This records whether a localhost resource existed before the post, so that the finally
		// block deletes it only when it was absent.
		Object before = RowsUtil.row("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = 'localhost'");
		try {
			// The failure report is JSON with no machineId parameter. Its job_id is machine, and
			// 2003 is the error code whose name the check below expects.
			HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/discoveryServlet/ScanDataServlet?action=postFailureData"))
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{\"failed_asset_info\":[{\"job_id\":" + machine
							+ ",\"error_kb\":\"kb\",\"error_message\":\"timed out\",\"error_code\":\"2003\",\"workstation_name\":\"localhost\",\"workstation_id\":7}]}")).build(),
					HttpResponse.BodyHandlers.ofString());
			Map<String, Object> job = RowsUtil.row("SELECT j.STATUS, j.DCERRORCODE, h.AUDITSTATUS, e.ERRORSTRING FROM SDPJobsInfo j JOIN AuditHistory h ON h.AUDITID = j.AUDITID"
					+ " JOIN AuditFailureInfo f ON f.AUDITID = h.AUDITID JOIN AdventNetErrorCode e ON e.ERRORCODE = f.ERRORCODE WHERE j.DCJOBID = ?", machine);
			// The TreeMap sorts the column names, so the string compares in a fixed order; a
			// missing row shows as "null" and fails the comparison.
			assertEquals("{AUDITSTATUS=FAILED, DCERRORCODE=2003, ERRORSTRING=ER_DC_TIMEOUT_ERROR, STATUS=FAILED}", String.valueOf(job == null ? null : new TreeMap<String, Object>(job)));
		} finally {
			// The AuditHistory rows are deleted first, because the subquery finds their ids
			// through the SDPJobsInfo rows deleted next.
			RowsUtil.update("DELETE FROM AuditHistory WHERE AUDITID IN (SELECT AUDITID FROM SDPJobsInfo WHERE DCJOBID = ?)", machine);
			RowsUtil.update("DELETE FROM SDPJobsInfo WHERE DCJOBID = ?", machine);
			if (before == null) {
				RowsUtil.update("DELETE FROM Resources WHERE RESOURCENAME = 'localhost'");
			}
		}
	}

	@Test
	public void aFailedScanWithAnErrorCodeUnknownHereLeavesTheRestOfTheReport() throws Exception {
		Object before = RowsUtil.row("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = 'localhost'");
		try {
			// The report holds two jobs: machine with the error code 9999 first, then machine + 1
			// with 2003.
			HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/discoveryServlet/ScanDataServlet?action=postFailureData"))
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{\"failed_asset_info\":[{\"job_id\":" + machine
							+ ",\"error_kb\":\"kb\",\"error_message\":\"new error\",\"error_code\":\"9999\",\"workstation_name\":\"localhost\",\"workstation_id\":7},{\"job_id\":" + (machine + 1)
							+ ",\"error_kb\":\"kb\",\"error_message\":\"timed out\",\"error_code\":\"2003\",\"workstation_name\":\"localhost\",\"workstation_id\":7}]}")).build(),
					HttpResponse.BodyHandlers.ofString());
			// both jobs of the report are closed as failed, the one whose code is not known here too
			assertEquals("[{STATUS=FAILED, DCERRORCODE=9999}, {STATUS=FAILED, DCERRORCODE=2003}]",
					RowsUtil.rows("SELECT STATUS, DCERRORCODE FROM SDPJobsInfo WHERE DCJOBID IN (?, ?) ORDER BY DCJOBID", machine, machine + 1).toString());
		} finally {
			// As in the previous test, the audits must go before the jobs whose AUDITID column
			// locates them.
			RowsUtil.update("DELETE FROM AuditHistory WHERE AUDITID IN (SELECT AUDITID FROM SDPJobsInfo WHERE DCJOBID IN (?, ?))", machine, machine + 1);
			RowsUtil.update("DELETE FROM SDPJobsInfo WHERE DCJOBID IN (?, ?)", machine, machine + 1);
			if (before == null) {
				RowsUtil.update("DELETE FROM Resources WHERE RESOURCENAME = 'localhost'");
			}
		}
	}

	/**
	 * Builds one workstation's inventory XML for the given scan kind and times, with a single
	 * software entry. LastScanTime appears only when it is not null. name is the Computer Name,
	 * which ties every stored row back to this instance.
	 */
	private String scan(String kind, long time, Long lastScanTime, String software) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Inventory><ScanAgentInfo><Agent>DC Agent</Agent><ScanType>" + kind + "</ScanType><ScanTime>" + time + "</ScanTime>"
				+ (lastScanTime == null ? "" : "<LastScanTime>" + lastScanTime + "</LastScanTime>") + "</ScanAgentInfo>"
				+ "<Computer><Name>" + name + "</Name><Manufacturer>Acme</Manufacturer><Model>Vendo 9</Model><TotalPhysicalMemory>8589934592</TotalPhysicalMemory></Computer>"
				+ "<OperatingSystem><Name>Linux</Name><Version>6.1</Version></OperatingSystem>"
				+ "<CPU><CPUName>Intel Xeon</CPUName><CPUSpeed>2400</CPUSpeed><CPUCount>2</CPUCount></CPU>"
				+ "<HardDisk><HDModel>Disk 1</HDModel><HDSize>500107862016</HDSize></HardDisk>"
				+ "<Software><Name>" + software + "</Name><Version>2.0</Version><Vendor>Acme</Vendor></Software></Inventory>";
	}

	/**
	 * Posts the body as text/xml with the action and machineId in the query string, and returns
	 * the raw response body for the string checks.
	 */
	private String post(String action, String body) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/discoveryServlet/ScanDataServlet?action=" + action + "&machineId=" + machine))
				.header("Content-Type", "text/xml").POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * Lists the names of the software the stored inventory links to this instance's workstation.
	 */
	private List<String> software() throws Exception {
		return rows("SELECT l.SOFTWARENAME FROM SoftwareInfo i JOIN SoftwareList l ON l.SOFTWAREID = i.SOFTWAREID JOIN SystemInfo s ON s.WORKSTATIONID = i.WORKSTATIONID WHERE s.WORKSTATIONNAME = ?");
	}

	/**
	 * Binds name to the first placeholder, so every query passed in must have exactly one
	 * parameter, which takes name. Each row becomes its columns joined by single spaces, with SQL
	 * nulls written as "null". Values that contain spaces, such as Vendo 9, cannot be split apart
	 * again. An empty result gives "[]".
	 */
	private List<String> rows(String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					StringBuilder row = new StringBuilder();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.append(i > 1 ? " " : "").append(rs.getString(i));
					}
					rows.add(row.toString());
				}
			}
		}
		return rows;
	}

	/**
	 * Installs a Professional licence for the product's own name with NoOfDevices set to the given
	 * count, either "unlimited" or a number.
	 */
	private static void licence(String devices) throws Exception {
		Properties details = new Properties();
		details.setProperty("NoOfDevices", devices);
		BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Professional", details);
	}
}
