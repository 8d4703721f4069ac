package com.calvodex.servicedesk.project.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.apache.jsp.jsp.HomePageHeaderTest;
import org.junit.Test;

/** Behind the licence check: projects added from the header's New Project form, listed with their recent updates, one left without a title, their days kept, one opened with its milestones and tasks added from its page (and a milestone's), shown in the Gantt view, and deleted from the list's check boxes. */
public class ProjectActionTest {

	@Test
	public void projectsAreAddedListedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "proj" + System.nanoTime();
		String form = BehindLicence.get(http, "/ProjectAction.do?submitaction=NewProject").body();
		assertTrue(form.contains("name='ProjectForm'") && form.contains("onclick='checkProjectForm(this.form,this,null,true);'") && form.contains("src=\"/scripts/IncludeSDPScripts.js?"));
		// its Save (checkProjectForm, in no copy) is a function of the script the page includes: it posts the form
		assertTrue(BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("function checkProjectForm(form) {\n\tform.submit();"));
		for (String title : new String[] { "Mail migration " + tag, "Office move " + tag }) {
			BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=" + URLEncoder.encode(title, "UTF-8") + "&scheduledstarttime=2026-12-01&scheduledendtime=");
		}
		// the day chosen by a date picker (initProjectCalendar, in no copy) is kept
		assertTrue(form.contains("onclick='initProjectCalendar(\"scheduledstarttime\");'"));
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2026-12-01").getTime(), RowsUtil.toLong(RowsUtil.row("SELECT SCHEDULEDSTARTTIME FROM ProjectDetails WHERE TITLE = ?",
				"Office move " + tag).get("SCHEDULEDSTARTTIME")).longValue());
		// the form's owner, type and code are kept (they were dropped), a list left at its "--Select--" (null) as none
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=Owned+" + tag + "&ownerid=1&priorityid=null&projecttypeid=1&projectcode=C" + tag);
		java.util.Map<String, Object> owned = RowsUtil.row("SELECT OWNERID, PRIORITYID, PROJECTTYPEID, PROJECTCODE FROM ProjectDetails WHERE TITLE = ?", "Owned " + tag);
		assertTrue(owned.toString(), RowsUtil.toLong(owned.get("OWNERID")) == 1 && owned.get("PRIORITYID") == null && RowsUtil.toLong(owned.get("PROJECTTYPEID")) == 1
				&& ("C" + tag).equals(owned.get("PROJECTCODE")));
		RowsUtil.update("DELETE FROM ProjectDetails WHERE TITLE = ?", "Owned " + tag);
		String list = BehindLicence.get(http, "/ProjectAction.do").body();
		assertTrue(list.contains("Mail migration " + tag) && list.contains("Office move " + tag));
		assertTrue(BehindLicence.get(http, "/ProjectAction.do?submitaction=RecentUpdates").body().contains("Office move " + tag + ": Project created"));
		String empty = BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=").body();
		assertTrue(empty.contains("Enter\\x20a\\x20title"));

		Object office = RowsUtil.row("SELECT PROJECTID FROM ProjectDetails WHERE TITLE = ?", "Office move " + tag).get("PROJECTID");
		// the project's page: milestones added from it (one without a title), a task of its own
		for (String title : new String[] { "Pack the desks", "Move the servers", "" }) {
			BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddMileStone&projectid=" + office + "&title=" + URLEncoder.encode(title, "UTF-8")
					+ "&scheduledstarttime=2026-12-01&scheduledendtime=2026-12-20");
		}
		assertTrue(BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddMileStone&projectid=" + office + "&title=").body().contains("Enter a title for the milestone."));
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddTask&projectid=" + office + "&title=Book+the+movers");
		String page = BehindLicence.get(http, "/ProjectAction.do?submitaction=ViewProject&projectid=" + office).body();
		assertTrue(page, page.contains("<h2 id=\"projectTitle\">Office move " + tag + "</h2>") && page.contains(": 2 / 0") && page.contains(">Pack the desks</a></td>")
				&& page.contains(">Book the movers</a></td><td>Open</td>"));
		// a task opens on its form, its title required (the form saved none: the database's error shown)
		java.util.regex.Matcher task = java.util.regex.Pattern.compile("href=\"(/tasks/CUDTask.jsp\\?TASKID=\\d+)\">Book the movers<").matcher(page);
		assertTrue(page, task.find() && BehindLicence.get(http, task.group(1)).body().contains("name=\"TITLE\" size=\"60\" value=\"Book the movers\" required>"));
		// a milestone's page: its tasks (one without a title refused), then closed
		Object desks = RowsUtil.row("SELECT MILESTONEID FROM MileStoneDetails WHERE PROJECTID = ? AND TITLE = ?", office, "Pack the desks").get("MILESTONEID");
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddTask&milestoneid=" + desks + "&title=Label+the+boxes");
		assertTrue(BehindLicence.post(http, "/ProjectAction.do", "submitaction=AddTask&milestoneid=" + desks + "&title=").body().contains("Enter a title for the task."));
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=CloseMileStone&milestoneid=" + desks);
		page = BehindLicence.get(http, "/ProjectAction.do?submitaction=ViewMileStone&milestoneid=" + desks).body();
		assertTrue(page, page.contains("<h2 id=\"milestoneTitle\">Pack the desks</h2>") && page.contains(">Label the boxes</a></td><td>Open</td>")
				&& !page.contains("Book the movers") && page.contains("<p id=\"closed\">"));
		assertTrue(BehindLicence.get(http, "/ProjectAction.do?submitaction=ViewProject&projectid=" + office).body().contains(": 1 / 1"));
		// the project list's Gantt view: the milestones by project, the tasks by project
		String gantt = BehindLicence.get(http, "/GanttAction.do").body();
		assertTrue(gantt, gantt.contains("<tr><th colspan=\"5\">Office move " + tag + "</th></tr>")
				&& gantt.contains("<tr><td>Pack the desks</td><td>01 Dec 2026</td><td>20 Dec 2026</td>"));
		gantt = BehindLicence.get(http, "/GanttAction.do?gantt_rowtype=project&gantt_bartype=tasks").body();
		assertTrue(gantt, gantt.contains("<tr><th colspan=\"5\">Office move " + tag + "</th></tr>") && gantt.contains("<tr><td>Book the movers</td>"));
		// the list's Delete (deleteProjectdialog, in no copy, then the dialog's OK) posts the list's form with the projects checked
		String script = BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body();
		assertTrue(BehindLicence.get(http, "/ProjectAction.do").body().contains("<input type='checkbox' name='checkbox' onClick=\"unCheckSelectAll(this.form,'checkbox', this)\"value='" + office + "'>")
				&& script.contains("function deleteProjectdialog(form) {") && script.contains("form.submitaction.value = \"DeleteProject\";"));
		BehindLicence.post(http, "/ProjectAction.do", "submitaction=DeleteProject&cancelAssocChange=false&checkbox=" + office);
		assertFalse(BehindLicence.get(http, "/ProjectAction.do").body().contains("Office move " + tag));
		assertEquals(1L, RowsUtil.toLong(RowsUtil.row("SELECT COUNT(*) AS N FROM ProjectDetails WHERE TITLE LIKE ?", "%" + tag).get("N")).longValue());
		RowsUtil.update("DELETE FROM ProjectDetails WHERE TITLE LIKE ?", "%" + tag);
	}

	/** In a browser: the new project's Save without a title shows the form's refusal (the page shows it through the frame's showOperationalStatus, in no copy: nothing was shown). */
	@Test
	public void aProjectWithoutTitleIsRefusedOnItsFormInABrowser() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage form = browser.getPage(BehindLicence.server() + "/ProjectAction.do?submitaction=NewProject");
			((HtmlElement) form.querySelector("input[value=Save]")).click();
			browser.waitForBackgroundJavaScript(5000);
			HtmlPage refused = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			assertTrue(refused.asNormalizedText(), refused.getElementById("operation_status").asNormalizedText().contains("Enter a title for the project."));
		}
	}

	/** The list's filter menu names ListViewFilter.do, which no action holds (its script is in no copy): a path not found (it answered 500). */
	@Test
	public void theFilterMenusPathIsNotFound() throws Exception {
		HttpClient http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ProjectAction.do").body().contains("/ListViewFilter.do?module=project&action=listview"));
		assertEquals(404, BehindLicence.get(http, "/ListViewFilter.do?module=project&action=listview").statusCode());
	}

	/** In the MSP edition a project added with an account chosen in the header is that account's and shows in its Gantt view (it was no account's: the view, of the account's projects, was empty). */
	@Test
	public void anMSPProjectIsTheChosenAccountsAndShowsInItsGanttView() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new java.util.Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String tag = "acc" + System.nanoTime();
			BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=" + tag + "&supportMailAddress=help%40" + tag + ".test");
			Object account = RowsUtil.row("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", tag).get("ORG_ID");
			BehindLicence.post(http, "/ProjectAction.do", "persistentAccountId=" + account + "&submitaction=AddNew&statusid=1&title=Rollout+" + tag);
			String gantt = BehindLicence.get(http, "/GanttAction.do?persistentAccountId=" + account + "&gantt_rowtype=owner&gantt_bartype=project").body();
			assertTrue(gantt, gantt.contains("Rollout " + tag));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
