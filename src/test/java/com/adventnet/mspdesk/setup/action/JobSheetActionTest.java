/*
 * Drives the job sheet setup action on the running server through an administrator HTTP client and
 * a scripted browser, then checks each effect in the JobSheet table over a pooled JDBC connection.
 * add posts the save form and returns the page the server answers with. value reads the first
 * column of the first row of a one-parameter query, or null when no row matches. Sheet names carry
 * a nanosecond tag, so the lookups by name find the rows this run added.
 */
package com.adventnet.mspdesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/** The job sheets through JobSheet.do on the running server behind the licence check (needs PostgreSQL). */
public class JobSheetActionTest {

	@Test
	public void jobSheetsAreAddedListedMadeDefaultAndDisabledAndANameIsTakenOnce() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "js" + System.nanoTime();
		add(http, "Onsite " + tag);
		add(http, "Remote " + tag);
		// A second save with a name that is already taken answers with the failure paragraph and
		// the form refilled with that name. The count below shows that no second row was written.
		String taken = add(http, "Remote " + tag);
		assertTrue(taken, taken.contains("<p id=\"failure\">") && taken.contains("name=\"jobSheetName\" required value=\"Remote " + tag + "\""));
		assertEquals(1L, value("SELECT COUNT(*) FROM JobSheet WHERE JOBSHEET_NAME = ?", "Remote " + tag));
		Object onsite = value("SELECT JOBSHEETID FROM JobSheet WHERE JOBSHEET_NAME = ?", "Onsite " + tag);
		Object remote = value("SELECT JOBSHEETID FROM JobSheet WHERE JOBSHEET_NAME = ?", "Remote " + tag);

		assertTrue(BehindLicence.get(http, "/JobSheet.do?action=addNewJobSheet").body().contains("<form action=\"/JobSheet.do\" method=\"post\">"));
		assertTrue(BehindLicence.get(http, "/JobSheet.do?action=editJobSheet&id=" + onsite).body().contains("value=\"Onsite " + tag + "\""));
		String list = BehindLicence.get(http, "/JobSheet.do?action=showJobSheetList").body();
		assertTrue(list.contains("Onsite " + tag) && list.contains("Remote " + tag));
		// JobSheet.do with no action (the admin setup page's link) lists the sheets too.
		assertTrue(BehindLicence.get(http, "/JobSheet.do").body().contains(">Onsite " + tag + "</a>"));

		BehindLicence.get(http, "/JobSheet.do?action=setDefaultJobSheet&id=" + remote);
		// value reads only the first row that ISDEFAULT = true matches, and that row must be
		// Remote's id.
		assertEquals(remote, value("SELECT JOBSHEETID FROM JobSheet WHERE ISDEFAULT = ?", true));
		BehindLicence.get(http, "/JobSheet.do?action=disableJobSheet&id=" + onsite);
		assertEquals(false, value("SELECT ISENABLED FROM JobSheet WHERE JOBSHEETID = ?", onsite));
	}

	/** In a browser (its scripts run): the list's New template shows the sheet's form in the list's part; a sheet's Delete, confirmed, deletes it. */
	@Test
	public void theListsNewShowsTheFormAndDeleteDeletesTheSheetInABrowser() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "jsb" + System.nanoTime();
		add(http, "Kept " + tag);
		add(http, "Gone " + tag);
		// Kept is made the default before the browser part. Gone is the sheet that the Delete link
		// must remove.
		BehindLicence.get(http, "/JobSheet.do?action=setDefaultJobSheet&id=" + value("SELECT JOBSHEETID FROM JobSheet WHERE JOBSHEET_NAME = ?", "Kept " + tag));
		Object gone = value("SELECT JOBSHEETID FROM JobSheet WHERE JOBSHEET_NAME = ?", "Gone " + tag);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/JobSheet.do");
			((HtmlElement) page.querySelector("a[onclick='addNewJobSheet();']")).click();
			browser.waitForBackgroundJavaScript(5000);
			assertTrue(page.querySelector("#jobSheetList input[name='jobSheetName']") != null);
			// The list is loaded again, so the Delete link is taken from a freshly loaded list
			// rather than from the page the New click changed.
			page = browser.getPage(BehindLicence.server() + "/JobSheet.do");
			page.getHtmlElementById("Delete_" + gone).click();
			browser.waitForBackgroundJavaScript(5000);
			// value returns null when no row matches, so null here means the row is gone.
			assertEquals(null, value("SELECT JOBSHEETID FROM JobSheet WHERE JOBSHEETID = ?", gone));
		}
	}

	/**
	 * Posts the save form with the name URL-encoded and a description paragraph holding the name's
	 * length. For example, "Onsite js123" has 12 characters, which gives desc=%3Cp%3E12%3C%2Fp%3E.
	 * Returns the body of the page that answers.
	 */
	private static String add(HttpClient http, String name) throws Exception {
		return BehindLicence.post(http, "/JobSheet.do", "addButton=Save&jobSheetName=" + URLEncoder.encode(name, "UTF-8") + "&desc=%3Cp%3E" + name.length() + "%3C%2Fp%3E").body();
	}

	/**
	 * Runs a query with one parameter and returns column one of the first row, or null when the
	 * result is empty. The connection, statement and result set all close on return.
	 */
	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
