package com.adventnet.servicedesk.reports.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Behind the licence check, as the administrator: an audit report is made from the reports home's New Custom Report (its first
 * step, AuditReportMainPage.jsp, had no body and no forward), of a history report the test defines (no file holds one), run,
 * saved, edited and run again from the home (runAuditHistoryReport, in no copy before).
 */
public class AuditReportHandlerTest {

	@Test
	public void anAuditReportIsMadeFromTheReportsHome() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "audit" + System.nanoTime();
		DataObject definition = DataAccess.constructDataObject();
		Row history = new Row("QueryReport");
		history.set("TITLE", word + " history");
		history.set("QUERY", "SELECT AaaUser.USER_ID, AaaUser.FIRST_NAME FROM AaaUser");
		history.set("HEADERCOLUMN", "2");
		definition.addRow(history);
		Object queryId = DataAccess.add(definition).getFirstValue("QueryReport", "QUERYID");
		BehindLicence.get(http, "/ReportHome.do");
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=start_page").body().contains("href=\"/AuditReportHandler.do?module=auditmainpage\""));
		String start = BehindLicence.get(http, "/AuditReportHandler.do?module=auditmainpage").body();
		assertTrue(start, start.matches("(?s).*<option value=\"" + queryId + "\"[^>]*>" + word + " history</option>.*") && start.contains("value=\"customized\""));
		String form = "moduleID=1&historyReport=" + queryId + "&reportName=" + word + "&reportTitle=" + word + "title&folderId=1&dateFilterColumn=-1"
				+ "&preDateFilterType=predefined&dateFilterType=4";
		Thread.sleep(1000);
		String shown = BehindLicence.post(http, "/AuditReportHandler.do", "module=show_report_page&" + form).body();
		// the report page names the report run (it read no name: "null")
		assertTrue(shown, shown.contains(word + "title") && shown.contains(" - " + word + "</span>"));
		BehindLicence.post(http, "/AuditReportHandler.do", "module=save_report_as&" + form);
		Object reportId = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		// the home's Edit of an audit report opens its first step with the report's values (it went to the custom reports' handler)
		String edit = "AuditReportHandler.do?module=edit_report&report_id=" + reportId;
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"" + edit + "\""));
		assertTrue(BehindLicence.get(http, "/" + edit).body().contains("name=\"reportName\" value=\"" + word + "\""));
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage home = browser.getPage(BehindLicence.server() + "/ReportHome.do");
			Thread.sleep(1000);
			// its name's link (href javascript:void(0)) runs its onclick's script
			HtmlElement name = home.querySelector("a[onclick*='runAuditHistoryReport(" + reportId + ")']");
			home.executeJavaScript("runAuditHistoryReport(" + reportId + ")");
			Object run = null;
			for (int i = 0; i < 50 && !(run instanceof HtmlPage && ((HtmlPage) run).getUrl().toString().contains("AuditReportHandler")); i++) {
				browser.waitForBackgroundJavaScript(200);
				run = browser.getCurrentWindow().getEnclosedPage();
			}
			assertTrue(String.valueOf(run), name != null && run instanceof HtmlPage && ((HtmlPage) run).asXml().contains(word + "title"));
		}
	}
}
