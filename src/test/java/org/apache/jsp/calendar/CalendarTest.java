package org.apache.jsp.calendar;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, the header's "My schedule" (MySchedule.do,
 * calendar/Calendar.jsp): the month of the technician's schedule, and a request added from the form
 * and due this month in its month and week by requests.
 */
public class CalendarTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void theScheduleShowsTheMonthAndARequestDueInIt() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String month = BehindLicence.get(admin, "/MySchedule.do").body();
		String thisMonth = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date());
		assertTrue(month, month.contains("<h1>My schedule</h1>") && month.contains(thisMonth));

		String due = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 3600000L));
		String request = "reqID=1&reqName=administrator&technician=1&workstationID=0&title=Calendar+" + RUN + "&description=x";
		BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&addWO=Save");
		Object id = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Calendar " + RUN).get("WORKORDERID");
		try {
			BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&updateWO=Save&workOrderID=" + id + "&dueByDate=" + due.replace(' ', '+') + "%2C+23%3A00%3A00");
			assertTrue(BehindLicence.get(admin, "/MySchedule.do?module=Request").body().contains("Calendar " + RUN));
			assertTrue(BehindLicence.get(admin, "/MySchedule.do?module=Request&calViewOption=Week").body().contains("Calendar " + RUN));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), RowsUtil.toLong(id), QueryConstants.EQUAL));
		}
	}
}
