/*
 * Three server tests, each logged in as administrator. The first adds two requesters and finds the
 * requester lookup link on the home page. It searches with this run's keyword, picks one requester
 * and checks the script that fills the form, then searches a keyword nobody has. The second adds a
 * department and a requester in it, then checks that the header search finds the requester by part
 * of the name, email or department. The third checks that the setup wizard declares the MSP flag
 * and script only while an MSP licence is in place.
 */
package com.adventnet.servicedesk.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check: the new-request form's requester lookup
 * (SearchRequester.do, a JSP source page the server compiles), and a page of the MSP edition.
 */
public class SearchUserActionTest {

	/**
	 * A per-run suffix shared by all tests: nanoTime modulo 1,000,000 written in base 36. For
	 * example, 123456 becomes "2n9c". It keeps names unique so each search matches only this run's
	 * rows.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void theLookupListsTheMatchingRequestersAndPutsTheChosenOneIntoTheForm() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Adds "Quill<RUN> One" and "Quill<RUN> Two", with emails such as
		// quillOne<RUN>@example.test.
		for (String name : new String[] { "One", "Two" }) {
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Quill" + RUN + "+" + name + "&firstName=Quill" + RUN + "+" + name
					+ "&lastName=" + name + "&email=quill" + name + RUN + "%40example.test");
		}
		// the lookup as the new-request form opens it
		Matcher link = Pattern.compile("SearchRequester\\.do\\?fromModule=QuickReq[^']*startsWith=").matcher(BehindLicence.get(admin, "/HomePage.do").body());
		// The pattern ends at startsWith=, so appending a keyword to the matched link gives a
		// lookup URL. This check fails if the home page has no such link.
		assertTrue(link.find());
		// The lowercase keyword must match the capitalised names, because the emails contain
		// quillOne<RUN> rather than quill<RUN>.
		String page = BehindLicence.get(admin, "/" + link.group() + "quill" + RUN).body();
		assertTrue(page, page.contains("Quill" + RUN + " One") && page.contains("Quill" + RUN + " Two"));
		// The absence of administrator shows the list is filtered, not the full set of users.
		assertFalse(page.contains("administrator"));

		// Group 1 captures the user ID of the option labelled "Quill<RUN> One".
		Matcher one = Pattern.compile("name=\"userList\" value=\"(\\d+)\">Quill" + RUN + " One<").matcher(page);
		assertTrue(page, one.find());
		// Posting the chosen ID with the form's field names should return a script that puts that
		// requester's name and ID into those fields.
		String chosen = BehindLicence.post(admin, "/SearchRequester.do", "fromModule=QuickReq&woReqName=document.QuickCreateForm.qc_reqName"
				+ "&woReqID=document.QuickCreateForm.qc_reqID&reqDept=document.QuickCreateForm.qc_location&userList=" + one.group(1)).body();
		assertTrue(chosen, chosen.contains("put(\"document.QuickCreateForm.qc_reqName\", \"Quill" + RUN + " One\");"));
		assertTrue(chosen, chosen.contains("put(\"document.QuickCreateForm.qc_reqID\", \"" + one.group(1) + "\");"));

		// A keyword that no requester matches gets the noMatch message instead of an empty list.
		String none = BehindLicence.get(admin, "/" + link.group() + "nobody" + RUN).body();
		assertTrue(none, none.contains("id=\"noMatch\">No results found."));
	}

	@Test
	public void theHeadersRequesterSearchFindsAKeywordInTheNameEmailOrDepartment() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/DepartmentDef.do", "addButton=Save&name=Ledger" + RUN + "&description=Books&location=None");
		Object dept;
		// The department's ID is read back from the database by its unique name, because the
		// post's response is not parsed.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT DEPTID FROM DepartmentDefinition WHERE DEPTNAME = ?")) {
			ps.setString(1, "Ledger" + RUN);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next());
				dept = rs.getObject(1);
			}
		}
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Wren" + RUN + "+Three&firstName=Wren" + RUN + "+Three&lastName=Three&deptName=" + dept
				+ "&email=kw" + RUN + "%40example.test");
		// Each keyword is part of the name (not at its start), part of the email, or part of the
		// department name. They are URL-encoded because they contain a space or "@".
		for (String keyword : new String[] { "ren" + RUN + " Th", "kw" + RUN + "@example", "edger" + RUN }) {
			String page = BehindLicence.post(admin, "/SearchN.do", "selectName=RequesterFromWO&submitbutton=GO&searchText=" + URLEncoder.encode(keyword, "UTF-8")).body();
			assertTrue(keyword + ": " + page, page.contains(">Wren" + RUN + " Three<"));
			assertFalse(page.contains(">administrator<"));
		}
		// the header's search in "Requester": the requesters' list (RequesterDef.do) of the matches
		String list = BehindLicence.post(admin, "/SearchN.do", "selectName=Requester&submitbutton=GO&searchText=edger" + RUN).body();
		assertTrue(list, list.contains(">Wren" + RUN + " Three<") && !list.contains(">administrator<"));
	}

	@Test
	public void theSetupWizardOfTheMSPEditionLoadsItsScripts() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Without the MSP licence the page must not declare the flag, so the later check proves
		// the licence is what turns it on.
		assertFalse(BehindLicence.get(admin, "/SetUpWizard.do").body().contains("var isMSP = true;"));
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		// noLicence runs in the finally block, so a failed assertion does not leave the MSP
		// licence in place for later tests.
		try {
			String page = BehindLicence.get(admin, "/SetUpWizard.do").body();
			assertTrue(page, page.contains("var isMSP = true;"));
			assertTrue(page.contains("/scripts/msputils.js"));
		} finally {
			BehindLicence.noLicence();
		}
		// After the licence is removed, the wizard still loads.
		assertEquals(200, BehindLicence.get(admin, "/SetUpWizard.do").statusCode());
	}
}
