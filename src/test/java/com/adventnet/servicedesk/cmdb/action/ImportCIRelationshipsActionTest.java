/*
 * Drives the CI relationship CSV import over HTTP in two requests: a hand-built multipart upload
 * with operation readCSV, whose reply carries a handle to the kept file in a hidden csvfile field,
 * then a form post with operation import that names the column for each field. The outcome is
 * checked in the reply's count and error list and in the CIRelationships table. Both CIs are added
 * first under a nanoTime-suffixed name, so each run's rows are its own.
 */
package com.adventnet.servicedesk.cmdb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: the CMDB list's Import CI relationships, a CSV file of two lines uploaded, its
 * columns chosen for the fields; the line of two known CIs adds their relationship, the line naming
 * an unknown CI is refused with its error.
 */
public class ImportCIRelationshipsActionTest {

	@Test
	public void relationshipsImportedFromCSV() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-cirel-" + System.nanoTime();
		// The two CIs get different types, matching the type columns the CSV gives for each side
		// of the relationship.
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-service&ciTypeId=" + type("IT Service"));
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-server&ciTypeId=" + type("Windows Server"));
		// The import form's file input must be present before an upload is posted to it.
		assertTrue(BehindLicence.get(http, "/ImportCIRelationships.do").body().contains("name=\"theFile\""));

		// Header row, then two data lines; the second names the -none CI, which was never added,
		// so only the first should import.
		String csv = "First,First Type,Relation,Second,Second Type\r\n" + name + "-service,IT Service,Depends On," + name + "-server,Windows Server\r\n"
				+ name + "-service,IT Service,Depends On," + name + "-none,Windows Server\r\n";
		String boundary = "----junitboundary";
		// Multipart parts are separated by CRLF and the boundary, and the body ends with the
		// boundary followed by "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"operation\"\r\n\r\nreadCSV\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"rel.csv\"\r\nContent-Type: text/csv\r\n\r\n" + csv + "\r\n--" + boundary + "--\r\n";
		String page = http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportCIRelationships.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
		// The capture runs up to the closing quote, so kept.group(1) is the whole handle the
		// import step sends back instead of the file.
		Matcher kept = Pattern.compile("name=\"csvfile\" value=\"([^\"]+)\"").matcher(page);
		// The CSV's headers come back as the choices for each field, Second Type among them.
		assertTrue(page, kept.find() && page.contains("<option value=\"Second Type\">"));

		String[] columns = { "First", "First Type", "Relation", "Second", "Second Type" };
		StringBuilder form = new StringBuilder("operation=import&csvfile=" + kept.group(1));
		for (int i = 0; i < columns.length; i++) {
			// FIELDS[i] is paired with columns[i], so the array must follow the order of FIELDS;
			// URLEncoder turns "First Type" into "First+Type".
			form.append('&').append(ImportCIRelationshipsAction.FIELDS[i]).append('=').append(URLEncoder.encode(columns[i], "UTF-8"));
		}
		page = BehindLicence.post(http, "/ImportCIRelationships.do", form.toString()).body();
		assertTrue(page, page.contains(": 1 / 2</p>") && page.contains("<li>2: "));
		assertEquals(RowsUtil.row("SELECT CIID FROM CI WHERE CINAME = ?", name + "-server").get("CIID"), RowsUtil.row("SELECT r.CIID2 FROM CIRelationships r JOIN CI c ON c.CIID = r.CIID "
				+ "JOIN RelationshipType t ON t.RELATIONSHIPTYPEID = r.RELATIONSHIPTYPEID WHERE c.CINAME = ? AND t.RELATIONSHIP = ?", name + "-service", "Depends On").get("CIID2"));
	}

	/**
	 * Looks a type's id up by its name; row returns the first row as a map keyed by column name.
	 */
	private static Object type(String name) throws Exception {
		return RowsUtil.row("SELECT TYPEID FROM CIType WHERE TYPENAME = ?", name).get("TYPEID");
	}
}
