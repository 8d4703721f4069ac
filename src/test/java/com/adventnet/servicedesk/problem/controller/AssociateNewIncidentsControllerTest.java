package com.adventnet.servicedesk.problem.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * Behind the licence check: a problem's request picker (SearchIncidents.cc) lists the open requests
 * no problem holds yet, each with its check box; a request checked and linked to the problem shows on the
 * problem's page and leaves the picker. From a request, the problems to
 * link it to (FilteredProblems.cc) are listed, and the one chosen is linked.
 */
public class AssociateNewIncidentsControllerTest {

	@Test
	public void pickerListsTheRequestsNotYetLinked() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "pick" + System.nanoTime();
		Object problem = RowsUtil.row("INSERT INTO Problem (TITLE, REPORTEDTIME, STATUSID) SELECT ?, 0, STATUSID FROM StatusDefinition WHERE STATUSNAME = 'Open'"
				+ " RETURNING PROBLEMID", "Mail bounces " + tag).get("PROBLEMID");
		try {
			for (String title : new String[] {"Outlook stuck " + tag, "Webmail down " + tag}) {
				BehindLicence.post(http, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&status=1&addWO=Save&title="
						+ URLEncoder.encode(title, "UTF-8"));
			}
			String picker = BehindLicence.get(http, "/SearchIncidents.cc?PROBLEMID=" + problem).body();
			assertTrue(picker.contains("Outlook stuck " + tag) && picker.contains("Webmail down " + tag));
			// the created time is shown as a date, not as its milliseconds
			assertFalse(picker, java.util.regex.Pattern.compile(">\\d{13}<").matcher(picker).find());

			Object linked = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Outlook stuck " + tag).get("WORKORDERID");
			assertTrue(picker.contains("name='checkbox'") && picker.contains("value='" + linked + "'") && picker.contains("action=\"/problem/AssociateIncidents.jsp\""));
			BehindLicence.post(http, "/problem/AssociateIncidents.jsp", "PROBLEMID=" + problem + "&ASSOCIATE=Associate&checkbox=" + linked);
			String page = BehindLicence.get(http, "/ProblemDetails.cc?PROBLEMID=" + problem).body();
			assertTrue(page.contains("Outlook stuck " + tag));
			assertFalse(page.contains("Webmail down " + tag));
			picker = BehindLicence.get(http, "/SearchIncidents.cc?PROBLEMID=" + problem).body();
			assertFalse(picker.contains("Outlook stuck " + tag));
			assertTrue(picker.contains("Webmail down " + tag));

			Object other = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Webmail down " + tag).get("WORKORDERID");
			// the request's page opens the problems in a window of its own: the association answers its opener (window.opener)
			assertTrue(BehindLicence.get(http, "/WorkOrder.do?woMode=viewWO&woID=" + other).body().contains("href=\"/FilteredProblems.cc?WORKORDERID=" + other
					+ "\" onclick=\"window.open(this.href); return false;\""));
			String problems = BehindLicence.get(http, "/FilteredProblems.cc?WORKORDERID=" + other).body();
			assertTrue(problems.contains("Mail bounces " + tag) && problems.contains("associateToProblem('" + other + "')"));
			// the Problems tab (the same page, opened from no request) has no Associate Problem of its own
			assertFalse(BehindLicence.get(http, "/Problems.cc?TYPE=ALL").body().contains("associateToProblem("));
			// its Associate Problem (associateToProblem, of the problem script) posts the problem chosen with the request
			assertTrue(problems, problems.contains("<input type='radio' name='checkbox' value='" + problem + "'>"));
			assertTrue(BehindLicence.get(http, "/scripts/ProblemScripts.js").body().contains("form.action = \"/problem/AssociateIncidents.jsp?ASSOCIATE=Associate&WORKORDERID=\" + workOrderId;"));
			BehindLicence.post(http, "/problem/AssociateIncidents.jsp?ASSOCIATE=Associate&WORKORDERID=" + other, "checkbox=" + problem);
			assertTrue(BehindLicence.get(http, "/ProblemDetails.cc?PROBLEMID=" + problem).body().contains("Webmail down " + tag));
		} finally {
			RowsUtil.update("DELETE FROM Problem WHERE PROBLEMID = ?", problem);
		}
	}

	/**
	 * A problem of a category: its picker shows the open requests of that category, and its choice of
	 * the open or all requests (updateSearchIncView, of the problem script the page includes) asks the list
	 * again with that TYPE.
	 */
	@Test
	public void pickerOfACategorysProblemShowsTheOpenRequestsChosen() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "pickcat" + System.nanoTime();
		Object category = RowsUtil.row("INSERT INTO CategoryDefinition (CATEGORYNAME) VALUES (?) RETURNING CATEGORYID", tag).get("CATEGORYID");
		Object problem = RowsUtil.row("INSERT INTO Problem (TITLE, REPORTEDTIME, CATEGORYID) VALUES (?, 0, ?) RETURNING PROBLEMID", "Disk full " + tag, category).get("PROBLEMID");
		try {
			BehindLicence.post(http, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&status=1&addWO=Save&title=Share+gone+" + tag);
			String picker = BehindLicence.get(http, "/SearchIncidents.cc?PROBLEMID=" + problem).body();
			assertFalse(picker.contains("Share gone " + tag));
			assertTrue(picker, picker.contains("src='/scripts/ProblemScripts.js?") && picker.contains("onChange=\" return updateSearchIncView(this,'" + problem + "'"));
			assertTrue(BehindLicence.get(http, "/scripts/ProblemScripts.js").body().contains("fetch(\"/AssociateNewIncidents.cc?PROBLEMID=\" + problemId + \"&TYPE=\" + select.value)"));
			String open = BehindLicence.get(http, "/AssociateNewIncidents.cc?PROBLEMID=" + problem + "&TYPE=OPEN").body();
			assertTrue(open, open.contains("id=\"AssociateNewIncidents_TABLE\"") && open.contains("Share gone " + tag));
		} finally {
			RowsUtil.update("DELETE FROM Problem WHERE PROBLEMID = ?", problem);
			RowsUtil.update("DELETE FROM CategoryDefinition WHERE CATEGORYID = ?", category);
		}
	}

	/** MSP edition: the picker opens from a fresh login, before any request has been opened (the session's account). */
	@Test
	public void inTheMspEditionThePickerOpensFromAFreshLogin() throws Exception {
		BehindLicence.server();
		Object problem = RowsUtil.row("INSERT INTO Problem (TITLE, REPORTEDTIME) VALUES (?, 0) RETURNING PROBLEMID", "MSP pick " + System.nanoTime()).get("PROBLEMID");
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpResponse<String> picker = BehindLicence.get(BehindLicence.administrator(), "/SearchIncidents.cc?PROBLEMID=" + problem);
			assertEquals(picker.body(), 200, picker.statusCode());
			assertTrue(picker.body().contains("action=\"/problem/AssociateIncidents.jsp\""));
		} finally {
			BehindLicence.noLicence();
			RowsUtil.update("DELETE FROM Problem WHERE PROBLEMID = ?", problem);
		}
	}
}
