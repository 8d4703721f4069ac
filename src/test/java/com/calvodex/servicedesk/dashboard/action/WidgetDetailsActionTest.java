package com.calvodex.servicedesk.dashboard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the Dashboard tab's chart widgets
 * (WidgetDetails.do): the open requests by technician count a new open request of the administrator,
 * not a closed one; in a browser, the widget's chart shows the counts.
 */
public class WidgetDetailsActionTest {

	@Test
	public void theOpenRequestsByTechnicianWidgetCountsANewOpenRequest() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/DashBoard.do").body().contains("/WidgetDetails.do?widgetId=3"));
		int before = total(BehindLicence.get(admin, "/WidgetDetails.do?widgetId=3&hasFlashCharts=true").body());
		String tag = "widget" + System.nanoTime();
		Object open = RowsUtil.row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Open'").get("STATUSID");
		Object closed = RowsUtil.row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Closed'").get("STATUSID");
		try {
			for (Object status : new Object[] {open, closed}) {
				Object wo = RowsUtil.row("INSERT INTO WorkOrder (TITLE, CREATEDTIME, ISPARENT) VALUES (?, ?, TRUE) RETURNING WORKORDERID", tag, System.currentTimeMillis()).get("WORKORDERID");
				RowsUtil.update("INSERT INTO WorkOrderStates (WORKORDERID, STATUSID, OWNERID) VALUES (?, ?, 1)", wo, status);
			}
			String page = BehindLicence.get(admin, "/WidgetDetails.do?widgetId=3&hasFlashCharts=true").body();
			assertTrue(page, page.contains(">Open requests by technician</span>"));
			assertEquals(before + 1, total(page));
		} finally {
			RowsUtil.update("DELETE FROM WorkOrderStates WHERE WORKORDERID IN (SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?)", tag);
			RowsUtil.update("DELETE FROM WorkOrder WHERE TITLE = ?", tag);
		}
	}

	/** In a browser that runs the pages' scripts, the dashboard's widget of the open requests by priority draws its chart (the chart
	 * script's stand-in): two new open requests of a new priority are that priority's bar, of 2. */
	@Test
	public void theDashboardsPriorityChartShowsTheNewRequestsInABrowser() throws Exception {
		String tag = "Chart" + System.nanoTime() % 1000000;
		Object priority = RowsUtil.row("INSERT INTO PriorityDefinition (PRIORITYNAME) VALUES (?) RETURNING PRIORITYID", tag).get("PRIORITYID");
		Object open = RowsUtil.row("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Open'").get("STATUSID");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			for (int i = 0; i < 2; i++) {
				Object wo = RowsUtil.row("INSERT INTO WorkOrder (TITLE, CREATEDTIME, ISPARENT) VALUES (?, ?, TRUE) RETURNING WORKORDERID", tag, System.currentTimeMillis()).get("WORKORDERID");
				RowsUtil.update("INSERT INTO WorkOrderStates (WORKORDERID, STATUSID, OWNERID, PRIORITYID) VALUES (?, ?, 1, ?)", wo, open, priority);
			}
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage dashboard = browser.getPage(BehindLicence.server() + "/DashBoard.do");
			browser.waitForBackgroundJavaScript(10000);
			HtmlPage widget = (HtmlPage) dashboard.getFrameByName("chartWidget1").getEnclosedPage();
			DomNode bar = null;
			for (DomNode row : widget.querySelectorAll("#widgetChart1Div tr")) {
				bar = tag.equals(row.getFirstChild().asNormalizedText()) ? row : bar;
			}
			assertTrue(widget.asXml(), bar != null && "2".equals(bar.getLastChild().asNormalizedText()));
		} finally {
			RowsUtil.update("DELETE FROM WorkOrderStates WHERE WORKORDERID IN (SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?)", tag);
			RowsUtil.update("DELETE FROM WorkOrder WHERE TITLE = ?", tag);
			RowsUtil.update("DELETE FROM PriorityDefinition WHERE PRIORITYNAME = ?", tag);
		}
	}

	/** The sum of the widget's counts. */
	private static int total(String page) {
		Matcher m = Pattern.compile("<tr><td>[^<]*</td><td>(\\d+)</td></tr>").matcher(page);
		int total = 0;
		while (m.find()) {
			total += Integer.parseInt(m.group(1));
		}
		return total;
	}
}
