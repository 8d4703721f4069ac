package com.adventnet.servicedesk.reports.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the average time to close requests by
 * technician and category: its given SQL (MySQL's GROUP BY BINARY) runs through the data source's SQL
 * function patterns; a request of a new category added from the request form (the first of its
 * thread) and closed by the administrator this week is counted in the administrator's row, and the
 * report comes as a PDF.
 */
public class TwoParameterSummaryActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void aClosedRequestIsCountedByTechnicianAndCategory() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/CategoryDef.do", "addButton=Save&name=Scanners" + RUN + "&description=x&defaultTech=None");
		Object category = RowsUtil.row("SELECT CATEGORYID FROM CategoryDefinition WHERE CATEGORYNAME = ?", "Scanners" + RUN).get("CATEGORYID");
		String request = "reqID=1&reqName=administrator&technician=1&workstationID=0&title=Scan+" + RUN + "&description=x&category=" + category;
		BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&addWO=Save");
		Object id = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Scan " + RUN).get("WORKORDERID");
		BehindLicence.post(admin, "/WorkOrder.do", request + "&status=3&updateWO=Save&workOrderID=" + id + "&dueByDate=31+Dec+2030%2C+10%3A00%3A00");

		String report = "/TwoParameterSummary.do?reportid=610&timePeriod=this_week";
		String page = BehindLicence.get(admin, report).body();
		assertTrue(page, page.contains("<th>Scanners" + RUN + "</th>") && page.contains("<tr><td>administrator</td>"));
		assertTrue(page, page.contains(" days ") && page.contains("Average Time to Close Requests by Technician and Category -This Week"));
		assertEquals("application/pdf", BehindLicence.get(admin, report + "&pdf=true").headers().firstValue("Content-Type").orElse(""));
	}
}
