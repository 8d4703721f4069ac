/*
 * Walks the solution import wizard over HTTP: it makes a topic, builds an XLSX workbook in memory
 * with Apache POI, uploads it as a hand-built multipart request, then maps the sheet's columns to
 * solution fields. The server keeps the upload under a name it puts on the mapping page, and that
 * name must be sent back with the mapping. Results are checked three ways: the count on the result
 * page, the Solution rows under the topic, and the failed-records workbook fetched from the result
 * page's link.
 */
package com.adventnet.servicedesk.kbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: the solutions' home page's Import, an XLSX file of three rows uploaded (one without
 * a title), its columns chosen for the solution's fields; the two good rows become solutions under
 * the topic they name, the row without a title is in the failed records' file with its error.
 */
public class ImportXLSSolutionActionTest {

	@Test
	public void solutionsImportedFromXLSX() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// The run name is both the topic name and a prefix of the titles, so rows from other runs
		// are not counted.
		String run = "junit-solimport-" + System.nanoTime();
		BehindLicence.post(http, "/AddTopic.do", "addTopicButton=Save&parentTopicID=-1&topicName=" + run);
		// The topic's id is read from the database by its unique name.
		Long topicID = (Long) DataAccess.get("KB_Topics", new Criteria(Column.getColumn("KB_Topics", "TOPICNAME"), run, QueryConstants.EQUAL))
				.getFirstValue("KB_Topics", "TOPICID");
		assertTrue(BehindLicence.get(http, "/SolutionsHome.do").body().contains("/ImportXLSSolution.do?operation=chooseXLSFIle"));
		assertTrue(BehindLicence.get(http, "/ImportXLSSolution.do?operation=chooseXLSFIle").body().contains("name=\"theFile\""));

		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		// Row 0 is the header whose texts become the column choices; the last data row has an
		// empty title.
		String[][] rows = { { "Title", "Contents", "Topic", "Keywords" }, { run + " printer", "Restart the spooler", run, "printer, spooler" },
				{ run + " mail", "Clear the outbox", run, "mail" }, { "", "No title here", run, "none" } };
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		workbook.write(file);
		// The multipart body is written by hand: a field operation=parseXLSFile, then the file
		// under theFile, each part opened by -- and the boundary, the whole closed by the boundary
		// followed by --.
		String boundary = "----junitboundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"operation\"\r\n\r\nparseXLSFile\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"solutions.xlsx\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(file.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		String page = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportXLSSolution.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		// The mapping page names the stored upload in a hidden fileName field and offers each
		// header as a column option.
		Matcher kept = Pattern.compile("name=\"fileName\" value=\"([^\"]+)\"").matcher(page);
		assertTrue(page, kept.find() && page.contains("<option value=\"Keywords\""));

		page = BehindLicence.post(http, "/ImportXLSSolution.do", "operation=importXLSSolutionCheck&fileName=" + URLEncoder.encode(kept.group(1), "UTF-8")
				+ "&title=Title&contents=Contents&topic=Topic&keywords=Keywords").body();
		// 2 / 3 means two of the three data rows were imported.
		assertTrue(page, page.contains(": 2 / 3</p>"));
		Criteria solutions = new Criteria(Column.getColumn("Solution", "TOPICID"), topicID, QueryConstants.EQUAL);
		assertEquals(2, DataAccess.get("Solution", solutions).size("Solution"));
		assertEquals("Restart the spooler", DataAccess.get("Solution", solutions.and(new Criteria(Column.getColumn("Solution", "TITLE"), run + " printer",
				QueryConstants.EQUAL))).getFirstValue("Solution", "DESCRIPTION"));

		Matcher link = Pattern.compile("href=\"(/ImportXLSSolution.do\\?[^\"]*downloadFailedRecordsWithError)\"").matcher(page);
		assertTrue(page, link.find());
		// The link comes from HTML, so &amp; is turned back into & before the request.
		byte[] failed = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + link.group(1).replace("&amp;", "&"))).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
		Sheet refused = WorkbookFactory.create(new ByteArrayInputStream(failed)).getSheetAt(0);
		// getLastRowNum is zero-based: 1 means the header plus one refused record.
		assertEquals(1, refused.getLastRowNum());
		assertEquals("No title here", refused.getRow(1).getCell(1).getStringCellValue());
		// The error is written in the column after the four data columns.
		assertEquals("The title is empty.", refused.getRow(1).getCell(4).getStringCellValue());

		// closing the wizard returns to the solutions (/ui/solutions, then their home page)
		String ui = BehindLicence.get(http, "/ImportXLSSolution.do?operation=closeXLSSolutionImportWizard").headers().firstValue("Location").get();
		// Only the part of the redirect from /ui/ onward is requested, on the test server; its own
		// redirect must lead to the solutions' home page.
		assertEquals("/SolutionsHome.do", URI.create(BehindLicence.get(http, ui.substring(ui.indexOf("/ui/"))).headers().firstValue("Location").get()).getPath());
	}
}
