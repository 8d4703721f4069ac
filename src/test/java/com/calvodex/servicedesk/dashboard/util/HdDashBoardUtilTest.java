package com.calvodex.servicedesk.dashboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the header's Dashboard tab: its task summary
 * widget counts the open tasks of each technician and the unassigned ones; a closed task is not
 * counted; its counts drill down to the tasks (DrillDownTask.do); in a browser its table is shown in the widget.
 */
public class HdDashBoardUtilTest {

	@Test
	public void theTaskSummaryCountsTheOpenTasksOfEachTechnician() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		int mine = count(BehindLicence.get(admin, "/dashboard/CreateTaskTable.jsp").body(), "administrator");
		int unassigned = count(BehindLicence.get(admin, "/dashboard/CreateTaskTable.jsp").body(), "Unassigned");
		String tag = "task" + System.nanoTime();
		Object closed = RowsUtil.row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Closed'").get("STATUSID");
		try {
			RowsUtil.update("INSERT INTO TaskDetails (TITLE, OWNERID) VALUES (?, 1), (?, NULL)", tag + " open", tag + " unassigned");
			RowsUtil.update("INSERT INTO TaskDetails (TITLE, OWNERID, STATUSID) VALUES (?, 1, ?)", tag + " closed", closed);
			assertTrue(BehindLicence.get(admin, "/DashBoard.do").body().contains("id=\"taskSummaryWidget\""));
			String page = BehindLicence.get(admin, "/dashboard/CreateTaskTable.jsp").body();
			assertEquals(mine + 1, count(page, "administrator"));
			assertEquals(unassigned + 1, count(page, "Unassigned"));
		} finally {
			RowsUtil.update("DELETE FROM TaskDetails WHERE TITLE LIKE ?", tag + "%");
		}
	}

	@Test
	public void theTaskSummaryDrillsDownToTheTasks() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "drill" + System.nanoTime();
		Object closed = RowsUtil.row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Closed'").get("STATUSID");
		try {
			RowsUtil.update("INSERT INTO TaskDetails (TITLE, OWNERID) VALUES (?, 1), (?, NULL)", tag + " open", tag + " unassigned");
			RowsUtil.update("INSERT INTO TaskDetails (TITLE, OWNERID, STATUSID) VALUES (?, 1, ?)", tag + " closed", closed);
			assertTrue(BehindLicence.get(admin, "/dashboard/CreateTaskTable.jsp").body().contains("/DrillDownTask.do?fromModule=Dashboard&columnNames=OWNERID,SITEID&columnValues=administrator%23%24%230&TYPE=PENDING"));
			String mine = BehindLicence.get(admin, "/DrillDownTask.do?fromModule=Dashboard&columnNames=OWNERID,SITEID&columnValues=administrator%23%24%230&TYPE=PENDING").body();
			assertTrue(mine, mine.contains(tag + " open"));
			assertFalse(mine.contains(tag + " unassigned") || mine.contains(tag + " closed"));
			String unassigned = BehindLicence.get(admin, "/DrillDownTask.do?fromModule=Dashboard&columnNames=SITEID&columnValues=0&TYPE=UNASSIGNEDTASKS").body();
			assertTrue(unassigned.contains(tag + " unassigned"));
			assertFalse(unassigned.contains(tag + " open"));
		} finally {
			RowsUtil.update("DELETE FROM TaskDetails WHERE TITLE LIKE ?", tag + "%");
		}
	}

	/** In a browser, the dashboard's task summary (dashboard/CreateTaskTable.jsp, in a frame) puts its table in the widget (its TaskTable). */
	@Test
	public void theTaskSummaryShowsItsTableInTheDashboardInABrowser() throws Exception {
		String tag = "frame" + System.nanoTime();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			RowsUtil.update("INSERT INTO TaskDetails (TITLE, OWNERID) VALUES (?, 1)", tag);
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			browser.waitForBackgroundJavaScript(10000);
			DomNode table = page.querySelector("#taskSummaryWidget #TaskTable");
			assertTrue(page.asXml(), table != null && table.asNormalizedText().contains("administrator") && table.asNormalizedText().contains("Total"));
		} finally {
			RowsUtil.update("DELETE FROM TaskDetails WHERE TITLE = ?", tag);
		}
	}

	/** In a browser, a count of the task summary's full report (dashboard/TaskReport.jsp, opened from the widget) opens its tasks in the
	 * dashboard's window (openInParent, in no copy: the count did nothing). */
	@Test
	public void aCountOfTheFullReportOpensItsTasksInTheDashboardsWindowInABrowser() throws Exception {
		String tag = "report" + System.nanoTime();
		try (WebClient browser = HomePageHeaderTest.browser()) {
			RowsUtil.update("INSERT INTO TaskDetails (TITLE) VALUES (?)", tag);
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage dashboard = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			browser.waitForBackgroundJavaScript(10000);
			((HtmlAnchor) dashboard.querySelector("#taskSummaryWidget a[href*='TaskReport.jsp']")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlPage report = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			((HtmlAnchor) report.getFirstByXPath("//div[@id='TaskTable']//a[contains(@onclick,'UNASSIGNEDTASKS')]")).click();
			browser.waitForBackgroundJavaScript(10000);
			HtmlPage tasks = (HtmlPage) dashboard.getEnclosingWindow().getEnclosedPage();
			assertTrue(tasks.getUrl().toString(), tasks.getUrl().toString().contains("/DrillDownTask.do?") && tasks.asNormalizedText().contains(tag));
		} finally {
			RowsUtil.update("DELETE FROM TaskDetails WHERE TITLE = ?", tag);
		}
	}

	/** The count of the widget's row of the owner (0 when the owner has no row). */
	private static int count(String page, String owner) {
		Matcher m = Pattern.compile("<span class=\"truncate-wrapper\">" + owner + "</span></div></td>[^<]*<!-- NO OUTPUTENCODING -->\\s*<td [^>]*>\\s*<!-- NO OUTPUTENCODING -->\\s*(?:<a [^>]*>)?(\\d+)").matcher(page);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}
}
