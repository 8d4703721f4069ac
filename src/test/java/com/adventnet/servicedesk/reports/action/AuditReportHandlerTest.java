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
		Object queryId = historyReport(word + " history", "SELECT AaaUser.USER_ID, AaaUser.FIRST_NAME FROM AaaUser");
		BehindLicence.get(http, "/ReportHome.do");
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=start_page").body().contains("href=\"/AuditReportHandler.do?module=auditmainpage\""));
		String start = BehindLicence.get(http, "/AuditReportHandler.do?module=auditmainpage").body();
		assertTrue(start, start.matches("(?s).*<option value=\"" + queryId + "\"[^>]*>" + word + " history</option>.*") && start.contains("value=\"customized\""));
		String form = "moduleID=1&historyReport=" + queryId + "&reportName=" + word + "&reportTitle=" + word + "title&folderId=1&dateFilterColumn=-1"
				+ "&preDateFilterType=predefined&dateFilterType=4";
		Thread.sleep(1000);
		String shown = BehindLicence.post(http, "/AuditReportHandler.do", "module=show_report_page&" + form).body();
		// the report page names the report run (it read no name: "null") and saves it by its own save page (it linked the custom reports' save)
		assertTrue(shown, shown.contains(word + "title") && shown.contains(" - " + word + "</span>") && shown.contains("href=\"AuditReportHandler.do?module=show_save_page\""));
		// its print preview is its own (it previewed the custom report last run)
		assertTrue(shown, shown.contains("href=\"AuditReportHandler.do?module=print_preview&report_type="));
		String preview = BehindLicence.get(http, "/AuditReportHandler.do?module=print_preview").body();
		assertTrue(preview, preview.contains(word + "title"));
		String save = BehindLicence.get(http, "/AuditReportHandler.do?module=show_save_page").body();
		assertTrue(save, save.contains("action=\"/AuditReportHandler.do\"") && save.contains("value=\"save_report_as\"") && save.contains("name=\"reportName\" value=\"" + word + "\""));
		BehindLicence.post(http, "/AuditReportHandler.do", "module=save_report_as&reportName=" + word + "&ispublic=public&reportDesc=&folderId=1");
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

	/** A report of many rows pages by its own handler, and exports by its links as PDF, XLS and CSV (an empty answer before), new and saved. */
	@Test
	public void anAuditReportPagesAndExports() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "auditexport" + System.nanoTime();
		Object queryId = historyReport(word, "SELECT TableDetails.TABLE_ID, TableDetails.TABLE_NAME FROM TableDetails");
		Thread.sleep(1000);
		String shown = BehindLicence.post(http, "/AuditReportHandler.do", "module=show_report_page&moduleID=1&historyReport=" + queryId + "&reportName=" + word
				+ "&reportTitle=" + word + "&folderId=1&dateFilterColumn=-1&preDateFilterType=predefined&dateFilterType=4").body();
		java.util.regex.Matcher next = java.util.regex.Pattern.compile("href=\"(AuditReportHandler.do\\?module=generate_next_report_page[^\"]*PAGE_INDEX=1&[^\"]*)\"").matcher(shown);
		assertTrue(shown, next.find());
		String second = BehindLicence.get(http, "/" + next.group(1)).body();
		assertTrue(second, second.contains("Page&nbsp;&nbsp;2") && second.contains("href=\"AuditReportHandler.do?module=print_preview"));
		exports(http, second, "href=\"/AuditReportHandler.do?module=export&file_type=");
		BehindLicence.post(http, "/AuditReportHandler.do", "module=save_report_as&reportName=" + word + "&ispublic=public&reportDesc=&folderId=1");
		Object reportId = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		Thread.sleep(1000);
		String saved = BehindLicence.get(http, "/AuditReportHandler.do?module=generate_report&report_id=" + reportId).body();
		exports(http, saved, "href=\"/AuditReportHandler.do?module=export&file_type=XLS&report_id=" + reportId);
	}

	/** A history report (no shipped file holds one): its title and query, its second column the header. */
	static Object historyReport(String title, String query) throws Exception {
		DataObject definition = DataAccess.constructDataObject();
		Row history = new Row("QueryReport");
		history.set("TITLE", title);
		history.set("QUERY", query);
		history.set("HEADERCOLUMN", "2");
		definition.addRow(history);
		return DataAccess.add(definition).getFirstValue("QueryReport", "QUERYID");
	}

	/** Follows the report page's export links that begin so: each answers its file. */
	private static void exports(HttpClient http, String page, String link) throws Exception {
		java.util.regex.Matcher exports = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(link) + "[^\"]*").matcher(page);
		int found = 0;
		while (exports.find()) {
			java.net.http.HttpResponse<String> file = BehindLicence.get(http, exports.group().substring("href=\"".length()));
			String type = file.headers().firstValue("Content-Type").orElse("");
			assertTrue(exports.group() + " " + type, file.body().startsWith("%PDF") || type.equals("application/excel") || type.equals("text/csv"));
			found++;
		}
		assertTrue(page, found > 0);
	}
}
