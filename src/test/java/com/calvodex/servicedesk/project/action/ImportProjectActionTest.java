/*
 * Drives the import page over HTTP as the administrator. The project list links to the page, and a
 * Microsoft Project XML file posted through upload becomes project, milestone and task rows. An
 * empty or unreadable file leaves the page showing an error. Under an MSP licence the imported
 * project takes the chosen account's default site. RUN tags every title and boundary, so this
 * run's rows can be found among any others.
 */
package com.calvodex.servicedesk.project.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * Behind the licence check: the project list's Import button (ImportProject.do) opens the import page with its file
 * field; a Microsoft Project file posted there becomes a project with its milestones and tasks; a missing or
 * unreadable file is told on the page; in the MSP edition the project is the chosen account's (with its default site).
 */
public class ImportProjectActionTest {

	/**
	 * Base 36 of the current millisecond keeps titles short while making them differ from run to
	 * run.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	@Test
	public void theImportPageOpensFromTheProjectList() throws Exception {
		HttpClient http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ProjectAction.do").body().contains("window.open('/ImportProject.do'"));
		String page = BehindLicence.get(http, "/ImportProject.do").body();
		assertTrue(page, page.contains("id=\"filesDrag\"") && page.contains("Microsoft Project files (.mpp, .xml)")
				&& page.contains("action=\"/ImportProject.do\""));
	}

	@Test
	public void aPlanFileBecomesAProjectWithItsMilestonesAndTasks() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// The plan has four tasks: an outline-level-0 summary named like the project, a level-1
		// summary "Design", and two plain tasks. The assertions below expect Design to become a
		// milestone, its child Sketch to become a task under it, and Review to become a task with
		// no milestone. Neither summary is expected to appear as a task.
		String plan = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Project xmlns=\"http://schemas.microsoft.com/project\"><Title>Plan " + RUN + "</Title>"
				+ "<StartDate>2026-01-05T08:00:00</StartDate><FinishDate>2026-01-16T17:00:00</FinishDate><Tasks>"
				+ task(0, "Plan " + RUN, 0, true, null, null) + task(1, "Design " + RUN, 1, true, "2026-01-05", "2026-01-09")
				+ task(2, "Sketch " + RUN, 2, false, "2026-01-05", "2026-01-06") + task(3, "Review " + RUN, 1, false, "2026-01-12", "2026-01-16")
				+ "</Tasks></Project>";
		HttpResponse<String> r = upload(http, "plan.xml", plan);
		// A successful import answers with a 302 redirect to the project list, and the next GET of
		// that list shows the imported message.
		assertEquals(r.body(), 302, r.statusCode());
		Map<String, Object> project = RowsUtil.row("SELECT PROJECTID, SCHEDULEDSTARTTIME FROM ProjectDetails WHERE TITLE = ?", "Plan " + RUN);
		assertTrue(r.headers().firstValue("Location").get().endsWith("/ProjectAction.do"));
		String list = BehindLicence.get(http, "/ProjectAction.do").body();
		assertTrue(list, list.contains("The project has been imported."));
		assertTrue(project.get("SCHEDULEDSTARTTIME") != null);
		// The LEFT JOIN keeps tasks that have no milestone, giving them a null MILESTONE. Ordering
		// by TASKID expects Sketch to receive the lower id.
		List<Map<String, Object>> tasks = RowsUtil.rows("SELECT t.TITLE, m.TITLE AS MILESTONE FROM TaskDetails t JOIN TaskToProjects tp ON tp.TASKID = t.TASKID"
				+ " LEFT JOIN MileStoneDetails m ON m.MILESTONEID = tp.MILESTONEID WHERE tp.PROJECTID = ? ORDER BY t.TASKID", project.get("PROJECTID"));
		assertEquals(2, tasks.size());
		assertEquals("Sketch " + RUN, tasks.get(0).get("TITLE"));
		assertEquals("Design " + RUN, tasks.get(0).get("MILESTONE"));
		assertEquals("Review " + RUN, tasks.get(1).get("TITLE"));
		assertEquals(null, tasks.get(1).get("MILESTONE"));
		String page = BehindLicence.get(http, "/ProjectAction.do?submitaction=ViewProject&projectid=" + project.get("PROJECTID")).body();
		assertTrue(page, page.contains("Design " + RUN) && page.contains("Review " + RUN));
	}

	@Test
	public void anEmptyOrUnreadableFileIsTold() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// An empty file name with empty content stands for submitting the form with no file
		// chosen.
		HttpResponse<String> r = upload(http, "", "");
		// The messages are matched with spaces written as \x20, the form in which the page carries
		// them.
		assertTrue(r.body(), r.statusCode() == 200 && r.body().contains("Choose\\x20a\\x20project\\x20file\\x20to\\x20import."));
		r = upload(http, "notes" + RUN + ".xml", "not a plan");
		assertTrue(r.body(), r.statusCode() == 200 && r.body().contains("could\\x20not\\x20be\\x20read\\x20as\\x20a\\x20project"));
	}

	@Test
	public void inTheMSPEditionTheProjectTakesTheChosenAccountsDefaultSite() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("Plans " + RUN, "UTF-8") + "&supportMailAddress=" + RUN + "@plans.test");
			Map<String, Object> account = RowsUtil.row("SELECT ORG_ID, DEFAULTSITEID FROM AccountDefinition WHERE ORG_NAME = ?", "Plans " + RUN);
			// This GET chooses the account before the upload. The upload request itself carries no
			// account, so the SITEID check shows that the choice is held for this client's
			// session.
			BehindLicence.get(http, "/ImportProject.do?persistentAccountId=" + account.get("ORG_ID"));
			upload(http, "msp.xml", "<Project xmlns=\"http://schemas.microsoft.com/project\"><Title>MSP plan " + RUN + "</Title></Project>");
			assertEquals(account.get("DEFAULTSITEID"), RowsUtil.row("SELECT SITEID FROM ProjectDetails WHERE TITLE = ?", "MSP plan " + RUN).get("SITEID"));
			// and is the account's: the account's Gantt view shows it (it was no account's)
			assertTrue(BehindLicence.get(http, "/GanttAction.do?persistentAccountId=" + account.get("ORG_ID") + "&gantt_rowtype=owner&gantt_bartype=project").body().contains("MSP plan " + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * Builds one Task element in which UID and ID take the same number and Summary is written as 1
	 * or 0. Start and Finish are left out when start is null; otherwise the fixed times of day are
	 * appended to the given days.
	 */
	private static String task(int id, String name, int level, boolean summary, String start, String finish) {
		return "<Task><UID>" + id + "</UID><ID>" + id + "</ID><Name>" + name + "</Name><OutlineLevel>" + level + "</OutlineLevel><Summary>" + (summary ? 1 : 0)
				+ "</Summary>" + (start == null ? "" : "<Start>" + start + "T08:00:00</Start><Finish>" + finish + "T17:00:00</Finish>") + "</Task>";
	}

	/** Posts the file as the import page's form does. */
	private static HttpResponse<String> upload(HttpClient http, String fileName, String content) throws Exception {
		// The boundary includes RUN so that it does not occur in the uploaded content. The part's
		// field name, filesDrag, is the file field the first test finds on the page.
		String boundary = "----plan" + RUN;
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"filesDrag\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"
				+ content + "\r\n--" + boundary + "--\r\n";
		// The request is posted to the base address returned by BehindLicence.server(), sent with
		// the client passed in, and its body is returned as a string.
		return http.send(HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/ImportProject.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
	}
}
