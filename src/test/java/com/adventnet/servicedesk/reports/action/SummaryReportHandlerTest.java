package com.adventnet.servicedesk.reports.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Behind the licence check, as the administrator in a browser: a summary report is made from the reports home's New Custom
 * Report (its sub reports, whose Next had no script, and its filter, a forward with no page), run (its sub report's rows
 * were not shown: the facilities designer keys the columns' details by text, the summary layout read them by number) and
 * saved, then run and edited from the home (its saved condition was set by a setter the form lacked). No file defines a summary report of the requests, so the test defines one: a block a
 * requester (the requester's name, column 9), with the requester's requests (request id, subject, requester: 1, 2, 9).
 */
public class SummaryReportHandlerTest {

	private static Object add(String table, String key, Object... values) throws Exception {
		Row row = new Row(table);
		for (int i = 0; i < values.length; i += 2) {
			row.set((String) values[i], values[i + 1]);
		}
		DataObject data = DataAccess.constructDataObject();
		data.addRow(row);
		data = DataAccess.add(data);
		return key == null ? null : data.getFirstValue(table, key);
	}

	private static HtmlPage shown(WebClient browser) {
		browser.waitForBackgroundJavaScript(3000);
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	@Test
	public void aSummaryReportIsMadeRunAndSavedFromTheReportsHome() throws Exception {
		String word = "summary" + System.nanoTime();
		for (String title : new String[] { word + " printer", word + " mail" }) {
			add("WorkOrder", null, "TITLE", title, "REQUESTERID", 1L, "CREATEDTIME", System.currentTimeMillis());
		}
		Object report = add("SummaryMainReportDetails", "REPORTID", "MODULE_ID", 1L, "REPORT_TITLE", word, "PARAM_COLUMN", "9",
				"HEADER_COLUMN", "9", "ICON_FILE", "");
		add("SummaryMainReportColumns", null, "REPORTID", report, "COLUMN_ID", 9L);
		Object sub = add("SubReportMapping", "SUBREPORT_ID", "REPORT_ID", report, "REPORT_TITLE", word + " requests", "ICON_FILE", "",
				"MAP2", "9");
		for (long column : new long[] { 1, 2, 9 }) {
			add("SubReportColumns", null, "SUBREPORT_ID", sub, "COLUMN_ID", column);
		}
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			String server = BehindLicence.server();
			HtmlPage start = ((HtmlPage) browser.getPage(server + "/ReportHome.do")).getAnchorByHref("CustomReportHandler.do?module=start_page").click();
			HtmlForm summary = start.getFirstByXPath("//form[input[@value='Summary Reports']]");
			summary.getSelectByName("moduleID").setSelectedAttribute("1", true);
			summary.getInputByName("reportName").type(word);
			summary.getInputByName("reportTitle").type(word + "title");
			HtmlPage subReports = summary.getInputByValue("Next").click();
			// the sub report moved to the report's, its Next opens the filter
			subReports.executeJavaScript("document.getElementById('displaySubReportList').appendChild(document.querySelector('#fromList option[value=\"" + sub + "\"]'))");
			((HtmlElement) subReports.getElementById("addnew223222")).click();
			HtmlPage filter = shown(browser);
			assertTrue(filter.getUrl() + filter.asXml(), filter.getForms().size() == 1);
			HtmlForm conditions = filter.getForms().get(0);
			// the subject contains the word: the two requests only, whatever else the database holds
			conditions.getSelectByName("columnID1").setSelectedAttribute("2", true);
			browser.waitForBackgroundJavaScript(3000);
			conditions.getSelectByName("criteriaID1").setSelectedAttribute("3", true);
			conditions.getInputByName("values1").type(word);
			Thread.sleep(1000);
			HtmlPage runPage = conditions.getInputByValue("Run Report").click();
			String run = runPage.asNormalizedText();
			assertTrue(run, run.contains(word + "title") && run.contains(word + " requests") && run.contains(word + " printer")
					&& run.contains(word + " mail") && run.contains("Report - " + word));
			// its Edit opens its sub reports' step (it opened the custom reports' tabular columns)
			HtmlPage subReportsAgain = browser.getPage(server + "/" + runPage.getAnchorByText("Edit").getHrefAttribute());
			assertTrue(subReportsAgain.asXml(), subReportsAgain.querySelector("#fromList option[value='" + sub + "']") != null);
			HtmlForm save = ((HtmlPage) browser.getPage(server + "/CustomReportHandler.do?module=save_report")).getForms().get(0);
			save.getInputByName("reportName").type(word);
			save.getInputByName("reportTitle").type(word + "title");
			save.getInputByValue("Save Report").click();
			Row saved = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
					QueryConstants.EQUAL)).getFirstRow("CustomReport_Details");
			assertEquals(5L, ((Number) saved.get("REPORTTYPE_ID")).longValue());
			HtmlPage home = browser.getPage(server + "/ReportHome.do");
			assertTrue(home.querySelector("a[onclick*='runSummaryReport(" + saved.get("REPORTID") + ")']") != null);
			home.executeJavaScript("runSummaryReport(" + saved.get("REPORTID") + ")");
			HtmlPage savedRun = shown(browser);
			String again = savedRun.asNormalizedText();
			// shown as the saved report (its Save Report As, Edit, Schedule), not as a new one
			assertTrue(again, again.contains(word + "title") && again.contains(word + " printer") && again.contains(word + " mail")
					&& again.contains("Save Report As"));
			// its Edit, as the home's, opens its sub reports, the report's chosen (it opened the custom reports' edit_report: an empty page)
			HtmlPage editAgain = browser.getPage(server + "/" + savedRun.getAnchorByText("Edit").getHrefAttribute());
			assertTrue(editAgain.asXml(), editAgain.querySelector("#displaySubReportList option[value='" + sub + "']") != null);
			// its Edit on the home opens its sub reports, the report's chosen, then its filter with its condition
			HtmlPage edit = ((HtmlPage) browser.getPage(server + "/ReportHome.do"))
					.getAnchorByHref("SummaryReportHandler.do?module=edit_report&report_id=" + saved.get("REPORTID")).click();
			assertTrue(edit.asXml(), edit.querySelector("#displaySubReportList option[value='" + sub + "']") != null);
			((HtmlElement) edit.getElementById("addnew223222")).click();
			HtmlForm edited = shown(browser).getForms().get(0);
			assertEquals(word, edited.getInputByName("values1").getValue());
		}
	}
}
