package com.adventnet.facilities.reports.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * The facilities' reports behind the licence check: the report home lists the built-in reports, and
 * the report of all requests, run from it, counts every request, a facility request just added too,
 * and its CSV export holds them; its view list's Schedule Reports lists the user's schedules.
 */
public class FDReportHomeActionTest {

	@Test
	public void listsTheReportsAndRunsOne() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Lift" + Long.toString(System.nanoTime(), 36);
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=" + title + "&description=Stuck&reqName=administrator&reqID=1");

		HttpResponse<String> home = BehindLicence.get(admin, "/FDReportHome.do");
		assertEquals(200, home.statusCode());
		Object report = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), "All Requests", QueryConstants.EQUAL))
				.getFirstValue("CustomReport_Details", "REPORTID");
		assertTrue(home.body().contains("runReport('module=generate_report&report_id=" + report + "&"));
		// its view list's Schedule Reports lists the user's schedules, as the desk's reports home does
		assertTrue(home.body().contains("<option value=\"all_schedule_reports\""));
		assertTrue(BehindLicence.get(admin, "/FDReportHome.do?filterView=all_schedule_reports").body().contains("<table id=\"schedule_reports\">"));

		HttpResponse<String> run = BehindLicence.get(admin, "/FDCustomReportHandler.do?module=generate_report&report_id=" + report + "&reportType=Tabular%20Reports");
		assertEquals(200, run.statusCode());
		// every request counted, the facility request just added with them
		int requests;
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM WorkOrder")) {
			rs.next();
			requests = rs.getInt(1);
		}
		assertTrue(run.body().contains("Total records : " + requests));

		// and exported to CSV by the facilities handler
		String csv = BehindLicence.get(admin, "/FDCustomReportHandler.do?module=export&file_type=CSV&report_id=" + report).body();
		assertTrue(csv, csv.contains("Total records : " + requests) && csv.contains(title));
	}

	/** A report run deletes its user's report files of runs before, not another user's whose id begins with the same digits (user 12's for user 1). */
	@Test
	public void aReportRunLeavesAnotherUsersReportFiles() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Object report = DataAccess.get("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORT_NAME"), "All Requests", QueryConstants.EQUAL))
				.getFirstValue("CustomReport_Details", "REPORTID");
		// the report pages read the user's report permissions, which the report home sets
		assertEquals(200, BehindLicence.get(admin, "/FDReportHome.do").statusCode());
		File other = new File("webapp", "_12_2020_01_01_00_00_00.html");
		other.createNewFile();
		try {
			assertEquals(200, BehindLicence.get(admin, "/FDCustomReportHandler.do?module=generate_report&report_id=" + report + "&reportType=Tabular%20Reports").statusCode());
			assertTrue(other.exists());
		} finally {
			other.delete();
		}
	}

	/** A query report runs reading queries alone: a query followed by a statement that makes a table is refused, and no table is made. */
	@Test
	public void aQueryReportMakesNoTable() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		assertEquals(200, BehindLicence.get(admin, "/FDReportHome.do").statusCode());
		String table = "qr" + Long.toString(System.nanoTime(), 36);
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
			// a report's page is written to a file named by the user and the second: these runs in seconds of their own
			Thread.sleep(1000);
			// a reading query runs
			String shown = BehindLicence.post(admin, "/FDCustomReportHandler.do", "module=run_query_editer_query&query=" + URLEncoder.encode("select TITLE from WorkOrder", "UTF-8")).body();
			assertTrue(shown, shown.contains("Total records : "));
			BehindLicence.post(admin, "/FDCustomReportHandler.do", "module=run_query_editer_query&query="
					+ URLEncoder.encode("select TITLE from WorkOrder; create table " + table + " (n int)", "UTF-8"));
			try (ResultSet rs = st.executeQuery("SELECT to_regclass('" + table + "') IS NULL")) {
				rs.next();
				assertTrue(rs.getBoolean(1));
			}
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
				st.executeUpdate("DROP TABLE IF EXISTS " + table);
			}
			Thread.sleep(1000);
		}
	}
}
