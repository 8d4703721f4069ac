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

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Behind the licence check, from the report home: a built-in report runs, and a custom report of the requests is designed
 * (columns chosen), saved, run again by its id and exported as PDF, XLS and CSV.
 */
public class CustomReportHandlerTest {

	@Test
	public void customReportIsSavedRunAndExported() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "reportword" + System.nanoTime();
		for (String title : new String[] { word + " printer", word + " mail" }) {
			DataObject request = DataAccess.constructDataObject();
			Row wo = new Row("WorkOrder");
			wo.set("TITLE", title);
			wo.set("REQUESTERID", Long.valueOf(1L));
			wo.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
			request.addRow(wo);
			DataAccess.add(request);
		}
		HttpResponse<String> home = BehindLicence.get(http, "/ReportHome.do");
		assertTrue(home.body().contains("Requests by Technician"));
		Row builtIn = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"),
				"All Requests", QueryConstants.EQUAL)).getFirstRow("CustomReport_Details");
		// the home's report name runs it
		assertTrue(home.body().contains("href=\"CustomReportHandler.do?module=generate_report&report_id=" + builtIn.get("REPORTID") + "\""));
		String builtInPage = BehindLicence.get(http, "/CustomReportHandler.do?module=generate_report&report_id=" + builtIn.get("REPORTID"))
				.body();
		assertTrue(builtInPage.contains("All Requests") && builtInPage.contains("Total records"));
		// a report's page is written to a file named by the user and the second: the next report in another second
		Thread.sleep(1000);
		String design = "module=show_report_page&moduleID=1&reportType=Tabular+Reports&displayColumnList=1&displayColumnList=2"
				+ "&displayColumnList=9&reportTitle=" + word + "&reportName=" + word
				// the subject holds the word: the two requests only, whatever else the database holds
				+ "&columnID1=2&criteriaID1=3&criteriaName1=contains&matchType1=and&values1=" + word;

		HttpResponse<String> shown = BehindLicence.post(http, "/CustomReportHandler.do", design);

		assertEquals(200, shown.statusCode());
		assertTrue(shown.body().contains(word + " printer") && shown.body().contains(word + " mail"));

		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + word + "&reportTitle=" + word
				+ "&reportDesc=" + URLEncoder.encode("two requests", "UTF-8"));
		Row saved = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
				QueryConstants.EQUAL)).getFirstRow("CustomReport_Details");
		String reportId = saved.get("REPORTID").toString();
		HttpResponse<String> run = BehindLicence.get(http, "/CustomReportHandler.do?module=generate_report&report_id=" + reportId);
		assertTrue(run.body().contains(word + " mail"));
		assertTrue(run.body().contains("id=\"tobeeditedblur\">" + word + "<"));
		// its Edit (a script in no copy before) opens the report's edit
		assertTrue(run.body().contains("href=\"CustomReportHandler.do?module=edit_report&report_id=" + reportId + "\""));

		HttpResponse<String> csv = BehindLicence.get(http, "/CustomReportHandler.do?module=export&file_type=CSV&report_id=" + reportId);
		assertEquals("text/csv", csv.headers().firstValue("Content-Type").orElse(""));
		assertTrue(csv.body().contains(word + " printer"));
		HttpResponse<String> pdf = BehindLicence.get(http, "/CustomReportHandler.do?module=export&file_type=PDF&report_id=" + reportId);
		assertTrue(pdf.body().startsWith("%PDF"));
		HttpResponse<String> xls = BehindLicence.get(http, "/CustomReportHandler.do?module=export&file_type=XLS&report_id=" + reportId);
		assertEquals("application/excel", xls.headers().firstValue("Content-Type").orElse(""));
	}

	@Test
	public void aNewCustomReportIsStartedFromTheReportsHome() throws Exception {
		HttpClient http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"CustomReportHandler.do?module=start_page\""));
		String start = BehindLicence.get(http, "/CustomReportHandler.do?module=start_page").body();
		assertTrue(start, start.contains("value=\"show_field_page\"") && start.contains("<option value=\"1\"")
				&& start.contains("value=\"show_grouping_page\"") && start.contains("<option value=\"advanced\">") && !start.contains(">sdp.reports."));
		HttpResponse<String> page = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_field_page&reportType=Tabular+Reports&moduleID=1");
		assertEquals(page.body(), 200, page.statusCode());
		assertTrue(page.body(), page.body().contains("value=\"2\">Subject</option>") && page.body().contains("<input type=\"hidden\" name=\"module\" value=\"show_report_page\">"));
		// its arrows move the columns chosen to the report's, with which it runs (copyListValues, openReportPage: in no copy before)
		assertTrue(page.body().contains("copyListValues('fromList','displayColumnList', null)") && BehindLicence.get(http, "/scripts/IncludeSDPScripts.js")
				.body().contains("function copyListValues(fromId, toId, list) {"));
		// the columns chosen, the report runs; it is saved from its page
		Thread.sleep(1000);
		String report = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&displayColumnList=1&displayColumnList=2").body();
		assertTrue(report, report.contains("Total records") && report.contains("href=\"CustomReportHandler.do?module=save_report\""));
		String save = BehindLicence.get(http, "/CustomReportHandler.do?module=save_report").body();
		assertTrue(save, save.contains("value=\"save_report_as\"") && save.contains("name=\"reportName\" required") && save.contains("<option value=\"1\">"));
		String name = "wizard" + System.nanoTime();
		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + name + "&reportTitle=" + name + "&reportDesc=x");
		assertEquals(1, DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), name,
				QueryConstants.EQUAL)).size("CustomReport_Details"));
	}

	/** A request without a due time (DUEBYTIME -1, as the requests keep it) shows no date under DueBy Time, as one of 0. */
	@Test
	public void aRequestWithoutDueTimeShowsNoDate() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = ("nodue" + System.nanoTime()).replace("1969", "19x69");
		DataObject request = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", word);
		wo.set("REQUESTERID", Long.valueOf(1L));
		wo.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
		wo.set("DUEBYTIME", Long.valueOf(-1L));
		request.addRow(wo);
		DataAccess.add(request);
		Thread.sleep(1000);
		String run = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&moduleID=1&reportType=Tabular+Reports&displayColumnList=2"
				+ "&displayColumnList=4&reportTitle=" + word + "&reportName=" + word + "&columnID1=2&criteriaID1=3&criteriaName1=contains&matchType1=and&values1=" + word).body();
		assertTrue(run, run.contains(word) && run.contains("Total records : 1") && !run.contains("1969"));
	}

	/** A user's report is deleted by its Delete on the reports home (a script in no copy before). */
	@Test
	public void aUserReportIsDeletedFromTheReportsHome() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "deleted" + System.nanoTime();
		BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&moduleID=1&reportType=Tabular+Reports&displayColumnList=1");
		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + word + "&reportTitle=" + word + "&reportDesc=x");
		Criteria named = new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word, QueryConstants.EQUAL);
		String delete = "CustomReportHandler.do?module=delete_report&report_id=" + DataAccess.get("CustomReport_Details", named).getFirstValue("CustomReport_Details", "REPORTID");
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"" + delete + "\""));
		assertEquals(302, BehindLicence.get(http, "/" + delete).statusCode());
		assertTrue(DataAccess.get("CustomReport_Details", named).isEmpty());
	}

	/** A report of more than a page goes to its next page and to its print preview by the page's own links (scripts in no copy before). */
	@Test
	public void aReportGoesToItsNextPage() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "paged" + System.nanoTime();
		DataObject requests = DataAccess.constructDataObject();
		for (int i = 0; i < 30; i++) {
			Row wo = new Row("WorkOrder");
			wo.set("TITLE", word + " " + i);
			wo.set("REQUESTERID", Long.valueOf(1L));
			wo.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
			requests.addRow(wo);
		}
		DataAccess.add(requests);
		Thread.sleep(1000);
		String first = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&moduleID=1&reportType=Tabular+Reports&displayColumnList=2"
				+ "&reportTitle=" + word + "&reportName=" + word + "&columnID1=2&criteriaID1=3&criteriaName1=contains&matchType1=and&values1=" + word).body();
		java.util.regex.Matcher next = java.util.regex.Pattern.compile("href=\"(CustomReportHandler.do\\?module=generate_next_report_page[^\"]*PAGE_INDEX=1[^\"]*)\"").matcher(first);
		assertTrue(first, next.find());
		Thread.sleep(1000);
		String second = BehindLicence.get(http, "/" + next.group(1)).body();
		assertTrue(second, second.contains("Page&nbsp;&nbsp;2") && second.contains(word));
		// and its print preview (script print_view in no copy before)
		assertTrue(second.contains("href=\"CustomReportHandler.do?module=print_preview&report_type=Tabular+Reports\""));
		Thread.sleep(1000);
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=print_preview&report_type=Tabular+Reports").body().contains(word));
	}

	/** A new report with a bar chart of its requests by subject shows its Chart View (script graph_view in no copy): the chart of
	 * the report's counts, with their image map (the chart's query failed on the data layer's SQL; the view named the image by its
	 * file path and read the map as URL-encoded). */
	@Test
	public void aReportsChartViewShowsItsCounts() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "charted" + System.nanoTime();
		DataObject requests = DataAccess.constructDataObject();
		for (String title : new String[] { word + " printer", word + " mail", word + " mail" }) {
			Row wo = new Row("WorkOrder");
			wo.set("TITLE", title);
			wo.set("REQUESTERID", Long.valueOf(1L));
			wo.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
			requests.addRow(wo);
		}
		DataAccess.add(requests);
		Thread.sleep(1000);
		String report = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&moduleID=1&reportType=Tabular+Reports&displayColumnList=2"
				+ "&reportTitle=" + word + "&reportName=" + word + "&columnID1=2&criteriaID1=3&criteriaName1=contains&matchType1=and&values1=" + word
				+ "&chartType=4&barXGroup1=2&barXGroup2=-1&barYCountColumn=-1").body();
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"(CustomReportHandler.do\\?module=graph_view&module_id=1[^\"]*)\"").matcher(report);
		assertTrue(report, link.find());
		String view = BehindLicence.get(http, "/" + link.group(1)).body();
		java.util.regex.Matcher image = java.util.regex.Pattern.compile("SRC=\"(temp/[^\"]+\\.png)\"").matcher(view);
		assertTrue(view, image.find() && BehindLicence.get(http, "/" + image.group(1)).statusCode() == 200);
		assertTrue(view, view.contains("<map id=\"chart\" name=\"chart\">") && view.contains("(" + word + " printer, Subject) = 1")
				&& view.contains("(" + word + " mail, Subject) = 2"));
	}

	/** The reports home's Manage Folders: a folder added, renamed and deleted (the link was a script in no copy; its pages forwards with no page). */
	@Test
	public void aReportFolderIsAddedRenamedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "folder" + System.nanoTime();
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"CustomReportHandler.do?module=show_folder_details\""));
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=show_folder_details").body().contains("name=\"folder_name\""));
		assertTrue(BehindLicence.post(http, "/CustomReportHandler.do", "module=update_renamed_folder&folder_id=-1&folder_name=" + word).body().contains(word));
		Criteria named = new Criteria(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"), word, QueryConstants.EQUAL);
		Object folder = DataAccess.get("CustomReport_Folder", named).getFirstValue("CustomReport_Folder", "FOLDER_ID");
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=rename_folder&folder_id=" + folder).body().contains("value=\"" + word + "\""));
		assertTrue(BehindLicence.post(http, "/CustomReportHandler.do", "module=update_renamed_folder&folder_id=" + folder + "&folder_name=" + word + "r").body()
				.contains(word + "r"));
		BehindLicence.get(http, "/CustomReportHandler.do?module=delete_folder&folder_id=" + folder);
		assertTrue(DataAccess.get("CustomReport_Folder", new Criteria(Column.getColumn("CustomReport_Folder", "FOLDER_ID"), folder, QueryConstants.EQUAL)).isEmpty());
	}

	/** The reports' settings, from the reports home: shown and saved (the widths put back after). */
	@Test
	public void reportSettingsAreShownAndSaved() throws Exception {
		HttpClient http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"CustomReportHandler.do?module=custom_settings\""));
		String page = BehindLicence.get(http, "/CustomReportHandler.do?module=custom_settings").body();
		assertTrue(page, page.contains("value=\"update_custom_settings\""));
		// the settings as shown, to be put back
		StringBuilder before = new StringBuilder("module=update_custom_settings");
		java.util.regex.Matcher field = java.util.regex.Pattern.compile("<input type=\"text\" name=\"(\\w+)\"[^>]* value=\"([^\"]*)\"").matcher(page);
		while (field.find()) {
			before.append('&').append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), "UTF-8"));
		}
		assertTrue(before.toString(), before.toString().contains("&smallText=") && before.toString().contains("&dateFormat="));
		try {
			String changed = before.toString().replaceFirst("&smallText=\\d+", "&smallText=97");
			assertEquals("true", BehindLicence.post(http, "/CustomReportHandler.do", changed).body().trim());
			assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=custom_settings").body().contains("name=\"smallText\" maxlength=\"3\" size=\"3\" value=\"97\""));
		} finally {
			BehindLicence.post(http, "/CustomReportHandler.do", before.toString());
		}
	}

	/** A saved report with a condition is edited: its columns and its condition are shown back, and it runs with them. */
	@Test
	public void aCustomReportWithCriteriaIsEditedAndRunAgain() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "editword" + System.nanoTime();
		DataObject request = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", word + " screen");
		wo.set("REQUESTERID", Long.valueOf(1L));
		wo.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
		request.addRow(wo);
		DataAccess.add(request);
		Thread.sleep(1000);
		BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&moduleID=1&reportType=Tabular+Reports&displayColumnList=1"
				+ "&displayColumnList=2&reportTitle=" + word + "&reportName=" + word + "&columnID1=2&criteriaID1=3&criteriaName1=contains&matchType1=and&values1=" + word);
		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + word + "&reportTitle=" + word + "&reportDesc=x");
		Object reportId = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		// edited in a session of its own: what it shows comes from the saved report
		http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"CustomReportHandler.do?module=edit_report&report_id=" + reportId + "\""));

		String edit = BehindLicence.get(http, "/CustomReportHandler.do?module=edit_report&report_id=" + reportId).body();
		assertTrue(edit, edit.matches("(?s).*name=\"displayColumnList\".*<option value=\"2\" id=\"2\">Subject</option>.*"));
		String filter = BehindLicence.get(http, "/CustomReportHandler.do?module=show_filter_page").body();
		assertTrue(filter, filter.contains("name=\"values1\" value=\"" + word + "\"") && filter.contains("<option value=\"2\" selected>"));
		// a report's page is written to a file named by the user and the second: this run in a second of its own
		Thread.sleep(1000);
		String run = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&columnID1=2&criteriaID1=3&criteriaName1=contains"
				+ "&matchType1=and&values1=" + word).body();
		assertTrue(run, run.contains(word + " screen"));
		// saved again: the edited report takes the old one's place, its condition kept
		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + word + "&reportTitle=" + word + "&reportDesc=x");
		DataObject saved = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word, QueryConstants.EQUAL));
		assertEquals(1, saved.size("CustomReport_Details"));
		assertEquals(word, DataAccess.get("CustomReportFilterColumns", new Criteria(Column.getColumn("CustomReportFilterColumns", "REPORTID"),
				saved.getFirstValue("CustomReport_Details", "REPORTID"), QueryConstants.EQUAL)).getFirstValue("CustomReportFilterColumns", "VALUE"));
	}

	/** A query report is written in its editor, and once saved runs from the reports home's link (the module the link names). */
	@Test
	public void aSavedQueryReportRunsFromTheReportsHome() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "queryword" + System.nanoTime();
		// the reports home's New Query Report (openQueryEditor, in no copy before) opens the query's editor; a query that
		// fails comes back to it with why
		assertTrue(BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("\"/CustomReportHandler.do?module=new_qreport\""));
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=new_qreport").body().contains("<textarea name=\"query\" rows=\"12\" cols=\"100\" required>"));
		String failed = BehindLicence.post(http, "/CustomReportHandler.do", "module=run_query_editer_query&query=select+nosuch" + word + "+from+WorkOrder").body();
		assertTrue(failed, failed.contains("operation_failed") && failed.contains(">select nosuch" + word + " from WorkOrder</textarea>"));
		// a request of its own, which the query reads
		DataObject request = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", word);
		request.addRow(wo);
		Object woId = DataAccess.add(request).getFirstValue("WorkOrder", "WORKORDERID");
		// a report's page is written to a file named by the user and the second: this run in a second of its own
		Thread.sleep(1000);
		String shown = BehindLicence.post(http, "/CustomReportHandler.do", "module=run_query_editer_query&reportTitle=" + word + "&query="
				+ URLEncoder.encode("select '" + word + "' as WORD, TITLE from WorkOrder where WORKORDERID = " + woId, "UTF-8")).body();
		assertTrue(shown, shown.contains("Total records : 1"));
		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + word + "&reportTitle=" + word + "&reportDesc=x");
		Object reportId = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("runReport\\('(module=\\w+&report_id=" + reportId + ")'")
				.matcher(BehindLicence.get(http, "/ReportHome.do").body());
		assertTrue(link.find());
		// its name's link (href javascript:void(0)) runs it by the script runReport (in no copy before)
		assertTrue(BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("\tlocation.href = \"/CustomReportHandler.do?\" + params;\n}"));
		Thread.sleep(1000);
		String run = BehindLicence.get(http, "/CustomReportHandler.do?" + link.group(1)).body();
		assertTrue(run, run.contains("Total records : 1") && run.contains(word));
		// its Edit on the reports home opens its query in the editor (the link named edit_report, a blank page)
		link = java.util.regex.Pattern.compile("href=\"CustomReportHandler.do\\?(module=\\w+&report_id=" + reportId + ")\" onclick=\"editReport").matcher(BehindLicence.get(http, "/ReportHome.do").body());
		assertTrue(link.find());
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?" + link.group(1)).body().contains("as WORD, TITLE from WorkOrder where WORKORDERID = " + woId + "</textarea>"));
		// so does its page's Edit (it linked edit_report); a new query run after it is shown as new, not with the saved one's Edit
		assertTrue(run.contains("href=\"CustomReportHandler.do?module=edit_qreport&report_id=" + reportId + "\""));
		Thread.sleep(1000);
		String another = BehindLicence.post(http, "/CustomReportHandler.do", "module=run_query_editer_query&query=select+TITLE+from+WorkOrder").body();
		assertTrue(another.contains("href=\"CustomReportHandler.do?module=new_qreport\"") && !another.contains("report_id=" + reportId + "\""));
		// its Reports Home (goReportHome, in no copy before) opens the reports home
		assertTrue(run.contains("onclick=\"javascript:goReportHome()\"")
				&& BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("function goReportHome() {\n\tlocation.href = \"/ReportHome.do\";"));
	}

	/** A saved matrix report is edited from the reports home: its grouping shown back, changed and run. */
	@Test
	public void aMatrixReportIsEditedAndRun() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "matrixword" + System.nanoTime();
		// an open request of its own (the matrix counts requests by status)
		DataObject request = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", word);
		wo.set("REQUESTERID", Long.valueOf(1L));
		wo.set("CREATEDTIME", Long.valueOf(System.currentTimeMillis()));
		request.addRow(wo);
		Row states = new Row("WorkOrderStates");
		states.set("WORKORDERID", wo.get("WORKORDERID"));
		states.set("STATUSID", Long.valueOf(1L));
		request.addRow(states);
		DataAccess.add(request);
		String grouping = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_grouping_page&reportType=Matrix+Reports&moduleID=1"
				+ "&matrixReportType=simple").body();
		assertTrue(grouping, grouping.contains("value=\"generate_matrix_report\"") && grouping.contains("<option value=\"6\">Status</option>"));
		Thread.sleep(1000);
		String shown = BehindLicence.post(http, "/CustomReportHandler.do", "module=generate_matrix_report&matrixReportType=simple&simpleTopColumn=6"
				+ "&simpleLeftColumn=7&simpleMatrixCountColumn=1&simpleMatrixSummaryType=Count&reportTitle=" + word + "&reportName=" + word).body();
		assertTrue(shown, shown.contains(word) && shown.contains(">Open<"));
		BehindLicence.post(http, "/CustomReportHandler.do", "module=save_report_as&folderId=1&reportName=" + word + "&reportTitle=" + word + "&reportDesc=x");
		Object reportId = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), word,
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		// edited in a session of its own: what it shows comes from the saved report
		http = BehindLicence.administrator();
		assertTrue(BehindLicence.get(http, "/ReportHome.do").body().contains("href=\"CustomReportHandler.do?module=edit_report&report_id=" + reportId + "\""));
		// run by its id, its page's print preview and exports (the summary reports' handler exports tabular reports only) show it
		Thread.sleep(1000);
		String saved = BehindLicence.get(http, "/CustomReportHandler.do?module=generate_report&report_id=" + reportId).body();
		for (String link : new String[] { "CustomReportHandler.do?module=print_preview&report_type=Matrix+Reports&report_id=" + reportId,
				"/CustomReportHandler.do?module=export&file_type=XLS&report_id=" + reportId, "/CustomReportHandler.do?module=export&file_type=CSV&report_id=" + reportId }) {
			assertTrue(link, saved.contains("href=\"" + link + "\""));
		}
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=print_preview&report_type=Matrix+Reports&report_id=" + reportId).body().contains(">Open<"));
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=export&file_type=CSV&report_id=" + reportId).body().contains(",Open,"));

		String edit = BehindLicence.get(http, "/CustomReportHandler.do?module=edit_report&report_id=" + reportId).body();

		assertTrue(edit, edit.matches("(?s).*name=\"simpleTopColumn\".*value=\"6\" selected>Status<.*name=\"simpleLeftColumn\".*value=\"7\" selected>.*"));
		Thread.sleep(1000);
		String run = BehindLicence.post(http, "/CustomReportHandler.do", "module=generate_matrix_report&matrixReportType=simple&simpleTopColumn=6"
				+ "&simpleLeftColumn=8&simpleMatrixCountColumn=1&simpleMatrixSummaryType=Count").body();
		assertTrue(run, run.contains(word) && run.contains(">Open<"));
	}

	/**
	 * A new matrix report, run from the wizard after a saved report, shows the name and title given in its first step (it
	 * showed "null null") and is shown as new: its Save and its design's Edit, not the Edit and Schedule of the report run before.
	 */
	@Test
	public void aNewMatrixReportShowsTheNameAndTitleOfTheWizard() throws Exception {
		String word = "wizmatrix" + System.nanoTime();
		Object saved = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), "All Requests",
				QueryConstants.EQUAL)).getFirstValue("CustomReport_Details", "REPORTID");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			browser.getOptions().setJavaScriptEnabled(false);
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			browser.getPage(BehindLicence.server() + "/CustomReportHandler.do?module=generate_report&report_id=" + saved);
			HtmlForm start = ((HtmlPage) browser.getPage(BehindLicence.server() + "/CustomReportHandler.do?module=start_page")).getForms().get(1);
			start.getInputByName("reportName").setValue(word + "name");
			start.getInputByName("reportTitle").setValue(word + "title");
			HtmlForm grouping = ((HtmlPage) start.getInputByValue("Next").click()).getForms().get(0);
			grouping.getSelectByName("simpleTopColumn").setSelectedAttribute("6", true);
			grouping.getSelectByName("simpleLeftColumn").setSelectedAttribute("7", true);
			Thread.sleep(1000);
			HtmlPage report = grouping.getInputByValue("Run Report").click();
			String shown = report.asNormalizedText();
			assertTrue(shown, shown.contains(word + "name") && shown.contains(word + "title") && !shown.contains("null null"));
			String links = report.asXml();
			assertTrue(links, links.contains("href=\"CustomReportHandler.do?module=show_grouping_page\"") && !links.contains("report_id=" + saved + "\"")
					&& !links.contains("reportId=" + saved + "\""));
		}
	}

	/**
	 * A tabular report's designer opens its filter, grouping, summary columns and chart steps with the columns chosen
	 * (openReportWizard, in no copy before; the summary columns' step had no forward, the chart's a page of another version
	 * that answered 500), and a chart chosen in its step is shown with the report.
	 */
	@Test
	public void theTabularDesignerOpensItsSteps() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage opened = null;
			for (String[] step : new String[][] { { "rcstep2", "id=\"reportFilter\"" }, { "rcstep3", "name=\"groupTabularColumn\"" },
					{ "rcstep4", "name=\"count\" value=\"1\"" }, { "rcstep5", "name=\"pieChartGroupColumn\"" } }) {
				HtmlPage columns = browser.getPage(BehindLicence.server() + "/CustomReportHandler.do?module=show_field_page&reportType=Tabular+Reports&moduleID=1");
				// columns chosen (the arrow's script reads selectedOptions, which HtmlUnit lacks, as the page's submit handler selects them)
				for (String column : new String[] { "1", "2" }) {
					org.htmlunit.html.HtmlOption option = columns.querySelector("#fromList option[value='" + column + "'], #displayColumnList option[value='" + column + "']");
					columns.getElementById("displayColumnList").appendChild(option);
					option.setSelected(true);
				}
				((org.htmlunit.html.HtmlElement) columns.querySelector("td[onclick*='" + step[0] + "']")).click();
				browser.waitForBackgroundJavaScript(5000);
				opened = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
				assertTrue(opened.getUrl() + opened.asXml(), opened.asXml().contains(step[1]));
			}
			HtmlForm chart = opened.getForms().get(0);
			chart.getSelectByName("chartType").setSelectedAttribute("1", true);
			chart.getSelectByName("pieChartGroupColumn").setSelectedAttribute("2", true);
			Thread.sleep(1000);
			String report = ((HtmlPage) chart.getInputByValue("Run Report").click()).asXml();
			assertTrue(report, report.contains("module=graph_view&amp;module_id=1"));
		}
	}

	/** The facilities' report handler shows a matrix report's grouping and runs it, from the facilities' reports home. */
	/** An advanced matrix report: groups down, the date column by month across (SetupAdvancedMatrixReportPage). */
	@Test
	public void advancedMatrixReportIsRun() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "advmatrix" + System.nanoTime();
		String grouping = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_grouping_page&reportType=Matrix+Reports&moduleID=1"
				+ "&matrixReportType=advanced").body();
		assertTrue(grouping, grouping.contains("<option value=\"Month\" selected>Month</option>"));
		Thread.sleep(1000);
		String shown = BehindLicence.post(http, "/CustomReportHandler.do", "module=generate_matrix_report&matrixReportType=advanced&matrixGroup1=6"
				+ "&matrixGroup2=-1&matrixGroup3=-1&matrixDateColumn=3&matrixColumnGroupBy=Month&matrixCountColumn=1&matrixSummaryType=Count&reportTitle="
				+ word + "&reportName=" + word).body();
		assertTrue(shown, shown.contains(word) && shown.contains(new java.text.SimpleDateFormat("MMM yyyy").format(new java.util.Date())));
	}

	/** The facilities' report handler opens the wizard's pages (they answered empty pages), and a tabular report is run grouped. */
	@Test
	public void facilitiesHandlerOpensTheWizardPages() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			BehindLicence.get(http, "/FDReportHome.do");
			assertTrue(BehindLicence.get(http, "/FDCustomReportHandler.do?module=start_page").body().contains("value=\"show_field_page\""));
			assertTrue(BehindLicence.get(http, "/FDCustomReportHandler.do?module=show_filter_page&moduleID=1").body().contains("id=\"reportFilter\""));
			assertTrue(BehindLicence.get(http, "/FDCustomReportHandler.do?module=save_report").body().contains("value=\"save_report_as\""));
			assertTrue(BehindLicence.get(http, "/FDCustomReportHandler.do?module=custom_settings").body().contains("name=\"smallText\""));
			assertTrue(BehindLicence.get(http, "/FDCustomReportHandler.do?module=show_folder_details").body().contains("name=\"folder_name\""));
			String grouping = BehindLicence.get(http, "/FDCustomReportHandler.do?module=show_grouping_page&reportType=Tabular+Reports&moduleID=1"
					+ "&displayColumnList=1&displayColumnList=2").body();
			assertTrue(grouping, grouping.contains("name=\"groupTabularColumn\"") && grouping.contains("<option value=\"6\">Status</option>"));
			Thread.sleep(1000);
			String grouped = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_report_page&groupTabularColumn=6").body();
			assertTrue(grouped, grouped.contains("Total records") && grouped.contains("&nbsp;Open"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void facilitiesMatrixReportIsRun() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String word = "fdmatrix" + System.nanoTime();
			BehindLicence.get(http, "/FDReportHome.do");
			String grouping = BehindLicence.post(http, "/FDCustomReportHandler.do", "module=show_grouping_page&reportType=Matrix+Reports&moduleID=1"
					+ "&matrixReportType=simple").body();
			assertTrue(grouping, grouping.contains("value=\"generate_matrix_report\"") && grouping.contains("<option value=\"6\">Status</option>"));
			Thread.sleep(1000);
			String shown = BehindLicence.post(http, "/FDCustomReportHandler.do", "module=generate_matrix_report&matrixReportType=simple&simpleTopColumn=6"
					+ "&simpleLeftColumn=7&simpleMatrixCountColumn=1&simpleMatrixSummaryType=Count&reportTitle=" + word + "&reportName=" + word).body();
			assertTrue(shown, shown.contains(word) && shown.contains(">Open<"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * In a browser, a built-in report's name on the reports home shows the report's details while pointed at (showTooltip, in no
	 * copy before) and runs the report once: its link's address was followed beside runReport's, and the two answers of the same
	 * second shared the report's page file, which then showed no rows.
	 */
	@Test
	public void aReportOfTheReportsHomeRunsOnceInABrowser() throws Exception {
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			java.util.List<String> asked = new java.util.ArrayList<String>();
			new org.htmlunit.util.WebConnectionWrapper(browser) {
				@Override
				public org.htmlunit.WebResponse getResponse(org.htmlunit.WebRequest request) throws java.io.IOException {
					if (request.getUrl().toString().contains("module=generate_report")) {
						asked.add(request.getUrl().toString());
					}
					return super.getResponse(request);
				}
			};
			HtmlPage home = browser.getPage(BehindLicence.server() + "/ReportHome.do");
			((org.htmlunit.html.HtmlElement) home.querySelector("a[href$='report_id=1'] span")).mouseOver();
			assertTrue("details shown", home.getElementById("content_1").getAttribute("style").contains("display: block"));
			((org.htmlunit.html.HtmlElement) home.querySelector("a[href$='report_id=1']")).click();
			browser.waitForBackgroundJavaScript(5000);
			assertEquals(asked.toString(), 1, asked.size());
			assertTrue(((HtmlPage) browser.getCurrentWindow().getEnclosedPage()).asXml().contains("Total records"));
		}
	}

	/**
	 * A technician given the report roles themselves (the technician's save keeps the roles posted) is offered New Custom Report
	 * on the Reports tab, whose handler lets him make one: the home judged his permissions by the department's roles alone.
	 */
	@Test
	public void aTechnicianGivenTheReportRolesIsOfferedNewCustomReport() throws Exception {
		String login = "reptech" + Long.toString(System.nanoTime() % 1000000, 36), roles = "";
		for (String role : new String[] { "ViewReports", "CreateReports" }) {
			roles += "&assignedRoles=" + DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), role, QueryConstants.EQUAL))
					.getFirstValue("AaaRole", "ROLE_ID");
		}
		BehindLicence.post(BehindLicence.administrator(), "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login
				+ "&userName=" + login + "&userPwd=Rep1pass" + roles);
		HttpClient http = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(http, login, "Rep1pass");
		String home = BehindLicence.get(http, "/CustomReportHandler.do").body();
		assertTrue(home, home.contains("CustomReportHandler.do?module=start_page"));
		assertTrue(BehindLicence.get(http, "/CustomReportHandler.do?module=start_page").body().contains("value=\"show_field_page\""));
	}

	/**
	 * The wizard's next step names the new report by the name its first step posts: the tabular report's columns and the summary
	 * report's sub reports (they named the report shown before, or "null").
	 */
	@Test
	public void aNewReportsNextStepNamesIt() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "stepword" + System.nanoTime();
		String columns = BehindLicence.post(http, "/CustomReportHandler.do", "module=show_field_page&reportType=Tabular+Reports&moduleID=1&reportName="
				+ word + "&reportTitle=t").body();
		assertTrue(columns, columns.contains("id=\"navReportName\">" + word + "</span>"));
		String subReports = BehindLicence.post(http, "/SummaryReportHandler.do", "module=show_filter_page&reportType=Summary+Reports&moduleID=1&reportName="
				+ word + "s&reportTitle=t").body();
		assertTrue(subReports, subReports.contains("<span class=\"fontBlackBold\">" + word + "s</span>"));
	}

	/** The reports home's folder headings show and hide the folder's reports (toggleSwipe, showDiv, hideDiv, in no copy before). */
	@Test
	public void theReportsHomeFoldersOpenAndClose() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String home = BehindLicence.get(http, "/ReportHome.do").body();
		assertTrue(home, home.contains("<a href=\"javascript:toggleSwipe('My Reports');\">") && home.contains("showDiv('My Reports');"));
		String script = BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body();
		assertTrue(script.contains("function toggleSwipe(id) {") && script.contains("function showDiv(id) {") && script.contains("function hideDiv(id) {"));
	}
}
