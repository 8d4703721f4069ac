package com.calvodex.servicedesk.dashboard.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, the Dashboard tab's chart widgets
 * (WidgetDetails.do): the open requests by technician count a new open request of the administrator,
 * not a closed one.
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
