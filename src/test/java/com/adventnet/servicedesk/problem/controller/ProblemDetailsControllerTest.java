package com.adventnet.servicedesk.problem.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, from the header's new-problem link: a problem
 * without a title is refused with the form's failure; two problems are added, each then opens on
 * its page with its status, priority and technician, and its creation in its history.
 */
public class ProblemDetailsControllerTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void problemsAreAddedFromTheFormAndOpenOnTheirPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String header = BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		assertTrue(header, header.contains("\"url\":\"/AddNewProblem.cc\""));
		String form = BehindLicence.get(admin, "/AddNewProblem.cc").body();
		assertTrue(form, form.contains("name=\"TITLE\"") && form.contains(">administrator</option>"));

		String refused = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=&DESCRIPTION=No+title+" + RUN + "&STATUSID=-1").body();
		assertTrue(refused, refused.contains("Enter the title of the problem."));
		assertFalse(BehindLicence.get(admin, "/Problems.cc").body().contains("No title " + RUN));

		for (String title : new String[] { "Mail+server+slow+" + RUN, "Printer+queue+stuck+" + RUN }) {
			HttpResponse<String> added = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=" + title
					+ "&DESCRIPTION=Every+morning&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1");
			assertEquals(302, added.statusCode());
			String location = added.headers().firstValue("Location").get();
			assertTrue(location, location.contains("/ProblemDetails.cc?PROBLEMID="));
			String page = BehindLicence.get(admin, location.substring(location.indexOf("/ProblemDetails.cc"))).body();
			assertTrue(page, page.contains("<h2 id=\"problemTitle\">" + title.replace('+', ' ') + "</h2>") && page.contains("Every morning"));
			assertTrue(page, page.contains("<td>Open</td>") && page.contains("<td>administrator</td>"));
			String id = location.substring(location.indexOf("PROBLEMID=") + 10);
			assertTrue(BehindLicence.get(admin, "/problem/ProblemHistory.jsp?PROBLEMID=" + id).body().contains("Problem created"));
		}
	}

	/** A problem added without a status and closed from its page: its history shows it (the status from none to Closed). */
	@Test
	public void aProblemWithoutStatusClosedShowsItsHistory() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=No+status+" + RUN + "&STATUSID=-1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=-1")
				.headers().firstValue("Location").get();
		String id = location.substring(location.indexOf("PROBLEMID=") + 10);
		BehindLicence.get(admin, "/problem/CloseProblem.jsp?PROBLEMID=" + id);
		HttpResponse<String> history = BehindLicence.get(admin, "/problem/ProblemHistory.jsp?PROBLEMID=" + id);
		assertEquals(200, history.statusCode());
		assertTrue(history.body().contains("Closed"));
	}

	/** A problem added from the form as it comes (its status offered an empty choice first: saved with none, its edit page's Update to Closed answered 500) is closed from its edit page. */
	@Test
	public void aProblemAddedFromTheFormAsItComesIsClosedFromItsEditPage() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage form = browser.getPage(BehindLicence.server() + "/AddNewProblem.cc");
			((HtmlElement) form.querySelector("input[name=TITLE]")).type("As it comes " + RUN);
			HtmlPage problem = ((HtmlElement) form.querySelector("input[name=addProblem]")).click();
			String id = problem.getUrl().getQuery().substring("PROBLEMID=".length());
			assertEquals(200, BehindLicence.post(BehindLicence.administrator(), "/problem/EditPartDetails.jsp", "PROBLEMID=" + id + "&STATUSID=3&Submit=Update").statusCode());
		}
	}

	/** In a browser, a request linked to the problem is dissociated from the problem's page (its requests had no such choice). */
	@Test
	public void aLinkedRequestIsDissociatedFromTheProblemsPageInABrowser() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String id = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=Unlink+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get().replaceAll(".*PROBLEMID=", "");
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&status=1&addWO=Save&title=Unlinked+" + RUN);
		Object request = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Unlinked " + RUN).get("WORKORDERID");
		BehindLicence.post(admin, "/problem/AssociateIncidents.jsp", "PROBLEMID=" + id + "&ASSOCIATE=Associate&checkbox=" + request);
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage problem = browser.getPage(BehindLicence.server() + "/ProblemDetails.cc?PROBLEMID=" + id);
			assertTrue(problem.asNormalizedText().contains("Unlinked " + RUN));
			((HtmlElement) problem.querySelector("input[name=WORKORDERID][value='" + request + "']")).click();
			((HtmlElement) problem.querySelector("input[name=DELETE]")).click();
			browser.waitForBackgroundJavaScript(5000);
		}
		assertFalse(BehindLicence.get(admin, "/ProblemDetails.cc?PROBLEMID=" + id).body().contains("Unlinked " + RUN));
	}

	/** The problem's request picker's two Associates (associateIncidents, in no copy before) post the requests checked. */
	@Test
	public void theRequestPickersAssociateRunsItsScript() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=Picker+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get();
		String id = location.substring(location.indexOf("PROBLEMID=") + 10);
		String picker = BehindLicence.get(admin, "/SearchIncidents.cc?PROBLEMID=" + id).body();
		assertTrue(picker.contains("onClick=\"associateIncidents('" + id + "')\""));
		// and its lower Associate too (it posted to a tab of its own, target _blank, which has no opener to reload and stayed blank)
		assertTrue(picker, picker.contains("name=\"ASSOCIATE\" onclick=\"return associateIncidents('" + id + "')\""));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function associateIncidents(problemId) {"));
	}

	/** A problem updated from its edit page (its Update posts the times it holds, 0 for none) opens there again. */
	@Test
	public void aProblemUpdatedFromItsEditPageOpensAgain() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=Update+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get();
		String id = location.substring(location.indexOf("PROBLEMID=") + 10);
		BehindLicence.post(admin, "/problem/EditPartDetails.jsp", "PROBLEMID=" + id + "&STATUSID=1&PRIORITYID=-1&DUEBYTIME=0&CLOSEDTIME=0&Submit=Update");
		assertEquals(200, BehindLicence.post(admin, "/problem/EditPartDetails.jsp", "PROBLEMID=" + id + "&TITLE=Update+" + RUN + "&Submit=Edit").statusCode());
	}

	/** In a browser, a service put in the edit page's list is posted by its Update (selectAllFromList, in no copy) and saved (the update read no services). */
	@Test
	public void theEditPagesUpdateSavesItsServicesInABrowser() throws Exception {
		String id = BehindLicence.post(BehindLicence.administrator(), "/AddNewProblem.cc", "TITLE=Services+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get().replaceAll(".*PROBLEMID=", "");
		Object service = RowsUtil.row("INSERT INTO ServiceDefinition (NAME) VALUES (?) RETURNING SERVICEID", "Mail " + RUN).get("SERVICEID");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage edit = ((HtmlElement) ((HtmlPage) browser.getPage(BehindLicence.server() + "/ProblemDetails.cc?PROBLEMID=" + id)).querySelector("input[name=Submit]")).click();
			edit.executeJavaScript("document.ProblemForm.SERVICEID.add(new Option('Mail', '" + service + "'))");
			HtmlPage updated = ((HtmlElement) edit.querySelector("form[name=ProblemForm] input[name=Submit]")).click();
			assertTrue(updated.getElementById("ProDetails").asNormalizedText().contains("Mail " + RUN));
		}
	}

	/** In a browser, the problem's history hides and shows its entries (Hide All, Show all: their scripts were in no copy). */
	@Test
	public void theProblemsHistoryHidesAndShowsItsEntriesInABrowser() throws Exception {
		String location = BehindLicence.post(BehindLicence.administrator(), "/AddNewProblem.cc", "TITLE=History+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage history = browser.getPage(BehindLicence.server() + "/problem/ProblemHistory.jsp?PROBLEMID=" + location.substring(location.indexOf("PROBLEMID=") + 10));
			((HtmlElement) history.querySelector("a[onclick*=hideAll]")).click();
			assertEquals("none", history.executeJavaScript("document.getElementById('HIST_0').style.display").getJavaScriptResult());
			((HtmlElement) history.querySelector("a[onclick*=showAll]")).click();
			assertEquals("", history.executeJavaScript("document.getElementById('HIST_0').style.display").getJavaScriptResult());
		}
	}

	/** In a browser, the problem's edit page's Update saves in the problem's window (its form's target, ProblemFrame, opened a tab of its own). */
	@Test
	public void theEditPagesUpdateStaysInTheProblemsWindowInABrowser() throws Exception {
		String location = BehindLicence.post(BehindLicence.administrator(), "/AddNewProblem.cc", "TITLE=Frame+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage problem = browser.getPage(BehindLicence.server() + "/ProblemDetails.cc?PROBLEMID=" + location.substring(location.indexOf("PROBLEMID=") + 10));
			HtmlPage edit = ((HtmlElement) problem.querySelector("input[name=Submit]")).click();
			((HtmlElement) edit.querySelector("form[name=ProblemForm] input[name=Submit]")).click();
			browser.waitForBackgroundJavaScript(5000);
			assertEquals(1, browser.getTopLevelWindows().size());
		}
	}

	/** A note added to a problem shows in its history as its text (its markup characters were written raw). */
	@Test
	public void aProblemsNoteShowsInItsHistoryAsText() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewProblem.cc", "TITLE=Note+" + RUN + "&STATUSID=1&PRIORITYID=-1&CATEGORYID=-1&OWNERID=1")
				.headers().firstValue("Location").get();
		String id = location.substring(location.indexOf("PROBLEMID=") + 10);
		BehindLicence.post(admin, "/common/CUDNotes.jsp", "ID=" + id + "&TYPE=ADD&MODULE=Problem&notesText=Mail+%26+print+" + RUN);
		String history = BehindLicence.get(admin, "/problem/ProblemHistory.jsp?PROBLEMID=" + id).body();
		assertTrue(history, history.contains("Note added: Mail &amp; print " + RUN));
	}
}
