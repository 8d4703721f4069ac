/*
 * Tests the support files and the thread dump reached from the administrator's header and from the
 * support tool page (Support.do). Links are found in the returned markup by regular expressions
 * and then followed. create() opens the loading page, posts its form, follows the download link,
 * and unpacks the gzip-wrapped zip into a map from entry name to text. entry() looks an expected
 * file up under the server.home property by its absolute, normalised path.
 */
package com.adventnet.servicedesk.helpdesk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * The administrator's support file, from the header's link and from the support tool page, made on
 * the running server behind the licence check and downloaded; the header's thread dump (needs
 * PostgreSQL).
 */
public class SupportFileActionTest {

	@Test
	public void theHeadersSupportFileHoldsTheServersDetailsAndIsDownloaded() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String header = BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		// The captured group is the path inside the NewWindow call, so the test follows the link
		// the header gives.
		Matcher link = Pattern.compile("NewWindow\\('(/jsp/SupportLoading\\.jsp)'").matcher(header);
		assertTrue(header, link.find());
		Map<String, String> zip = create(admin, link.group(1), "/SupportFile.do");
		String info = entry(zip, "logs/systemInfo.xml");
		// db_version must start with digits, a dot and more digits.
		assertTrue(info, info.contains("<db_name>PostgreSQL</db_name>") && info.matches("(?s).*<db_version>\\d+\\.\\d+.*"));
		assertTrue(entry(zip, "logs/ScheduleList.html").contains("<td>PerformanceMonitoringSchedule</td><td>Enabled</td>"));
		// A null criteria reads every Schedule row, and that count must match the one the zip
		// reports for the table.
		int schedules = DataAccess.get("Schedule", (Criteria) null).size("Schedule");
		assertTrue(entry(zip, "logs/TableDataCount.html").contains("<tr><td>schedule</td><td>" + schedules + "</td></tr>"));
		// a name that leaves the user's folder is not sent
		assertEquals(404, download(admin, "/SupportFile.do?fileName=..%2F..%2Fconf%2FbuildInfo").statusCode());
	}

	@Test
	public void theSupportToolsDetailedSupportFileHoldsEveryLog() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tool = BehindLicence.get(admin, "/Support.do").body();
		// The detailed file's link carries completeSupportZipCreator as a query parameter.
		Matcher link = Pattern.compile("NewWindow\\('(/jsp/SupportLoading\\.jsp\\?completeSupportZipCreator=completeSupportZipCreator)'").matcher(tool);
		assertTrue(tool, tool.contains("Issue Analysis Tool") && link.find());
		// The log is written under a "logs" folder relative to the working directory, but entry()
		// looks it up under server.home, so both must name the same folder.
		File log = new File("logs", "support" + System.nanoTime() + ".txt");
		Files.write(log.toPath(), "a log line".getBytes(StandardCharsets.UTF_8));
		try {
			Map<String, String> zip = create(admin, link.group(1), "/DetailedMSPSupportFile.do");
			assertEquals("a log line", entry(zip, "logs/" + log.getName()));
			assertTrue(entry(zip, "logs/systemInfo.xml").contains("<db_name>PostgreSQL</db_name>"));
		} finally {
			// The test log is removed whether or not the zip held it.
			log.delete();
		}
	}

	@Test
	public void theHeadersThreadDumpShowsTheServersThreads() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String header = BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		Matcher link = Pattern.compile("window\\.open\\('(/jsp/ThreadDump\\.jsp)'").matcher(header);
		assertTrue(header, link.find());
		String dump = BehindLicence.get(admin, link.group(1)).body();
		assertTrue(dump, dump.contains("<b>Thread Dump 3</b>") && dump.contains("\"Starter-await\""));
	}

	/** Opens the loading page, posts its form (to action), follows the download link: the zip's files by path. */
	private static Map<String, String> create(HttpClient admin, String loadingPage, String action) throws Exception {
		// The loading page must hold a form posting to the given action before that action is
		// posted to directly.
		String page = BehindLicence.get(admin, loadingPage).body();
		assertTrue(page, page.contains("<form action=\"" + action + "\" method=\"post\">"));
		// The action is posted with an empty body, and its answer holds the download link.
		String made = BehindLicence.post(admin, action, "").body();
		Matcher download = Pattern.compile("<a id=\"download\" href=\"([^\"]+)\">").matcher(made);
		assertTrue(made, download.find());
		HttpResponse<byte[]> file = download(admin, download.group(1));
		assertEquals(200, file.statusCode());
		Map<String, String> files = new HashMap<String, String>();
		// The body is a gzip stream around a zip: GZIPInputStream decompresses it and
		// ZipInputStream reads the entries.
		try (ZipInputStream in = new ZipInputStream(new GZIPInputStream(new ByteArrayInputStream(file.body())))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				// readAllBytes reads the current entry to its end, and the bytes are decoded as
				// UTF-8. An entry with a name seen before replaces the earlier one.
				files.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return files;
	}

	private static HttpResponse<byte[]> download(HttpClient admin, String path) throws Exception {
		// The body is kept as bytes so the archive is not decoded as text. The same client keeps
		// the administrator's session.
		return admin.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + path)).build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	/** The file of the zip under the server's home (the zip names them by their full paths). */
	private static String entry(Map<String, String> zip, String path) {
		// With server.home unset, File takes the path on its own and resolves it against the
		// working directory.
		String name = new File(System.getProperty("server.home"), path).toPath().toAbsolutePath().normalize().toString();
		assertTrue(zip.keySet() + " has no " + name, zip.containsKey(name));
		return zip.get(name);
	}
}
