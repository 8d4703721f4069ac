/*
 * Exercises the schedule, leave and reassign pages over HTTP with the administrator's client, and
 * checks the results in the returned HTML and in the database tables. Test data carries the shared
 * RUN suffix in titles and comments, so rows can be found by text and removed in finally blocks
 * even when an assertion fails. Leave tests use fixed dates in March 2027, and the cleanup deletes
 * every leave whose comment ends with RUN.
 */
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
 * Needs PostgreSQL. Behind the licence check, the header's "My schedule" (MySchedule.do,
 * calendar/Calendar.jsp): the month of the technician's schedule, and a request added from the form
 * and due this month in its month and week by requests (and through the views' links to each other, ChangeCalendar.jsp); the header's "Mark unavailability"
 * (calendar/MarkUnavailability.jsp): a leave marked, refused over the same days, changed and cancelled; the
 * technicians' calendar's Reassign (workorder/ShowRequestsForTechOn.jsp) gives a request its technician.
 */
public class CalendarTest {

	/**
	 * nanoTime mod 1000000 written in base 36 has at most four digits, since 36^4 exceeds a
	 * million; a remainder of 46656, for example, gives "1000".
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void theScheduleShowsTheMonthAndARequestDueInIt() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String month = BehindLicence.get(admin, "/MySchedule.do").body();
		String thisMonth = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date());
		assertTrue(month, month.contains("<h1>My schedule</h1>") && month.contains(thisMonth));

		// One hour from now as day, month and year, e.g. "05 Mar 2027"; the time of day is added
		// below.
		String due = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 3600000L));
		// Shared by the create and update posts so both carry the same title, requester and
		// technician 1.
		String request = "reqID=1&reqName=administrator&technician=1&workstationID=0&title=Calendar+" + RUN + "&description=x";
		BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&addWO=Save");
		Object id = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Calendar " + RUN).get("WORKORDERID");
		try {
			// The due date is set by a second post that updates the created request; "05 Mar 2027"
			// becomes 05+Mar+2027%2C+23%3A00%3A00, that is "05 Mar 2027, 23:00:00".
			BehindLicence.post(admin, "/WorkOrder.do", request + "&status=1&updateWO=Save&workOrderID=" + id + "&dueByDate=" + due.replace(' ', '+') + "%2C+23%3A00%3A00");
			assertTrue(BehindLicence.get(admin, "/MySchedule.do?module=Request").body().contains("Calendar " + RUN));
			assertTrue(BehindLicence.get(admin, "/MySchedule.do?module=Request&Type=Week").body().contains("Calendar " + RUN));
			// the month's and week's links to each other (calendar/ChangeCalendar.jsp)
			assertTrue(BehindLicence.get(admin, "/calendar/ChangeCalendar.jsp?Type=Week&module=Request").body().contains("Calendar " + RUN));
			assertTrue(BehindLicence.get(admin, "/calendar/ChangeCalendar.jsp?module=Request").body().contains("Calendar " + RUN));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), RowsUtil.toLong(id), QueryConstants.EQUAL));
		}
	}

	@Test
	public void theWeekLinkShowsTheWeekUnderTheChangesViewChosenInTheMonth() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String month = BehindLicence.get(admin, "/MySchedule.do?calViewOption=MyOpenChanges").body();
		// Captures the href of the month page's weekView link, which must keep the calViewOption
		// chosen in the month.
		java.util.regex.Matcher link = java.util.regex.Pattern.compile("id=\"weekView\" href=\"([^\"]+)\"").matcher(month);
		assertTrue(month, link.find());
		String week = BehindLicence.get(admin, link.group(1)).body();
		assertTrue(week, week.contains("<div id='WeekCalendar'") && week.contains("id='ProListHdr'>My open changes<"));
	}

	@Test
	public void theTechniciansCalendarReassignsARequest() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		assertTrue(BehindLicence.get(admin, "/TechMatrix.do").body().contains("action='/workorder/ShowRequestsForTechOn.jsp?' name='ReAssignForm'"));
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&title=Reassign+" + RUN + "&description=x&status=1&addWO=Save");
		Object id = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Reassign " + RUN).get("WORKORDERID");
		try {
			// checkbox selects the new request and technician=1 is its new owner; the page answers
			// with a table of the reassigned requests.
			String done = BehindLicence.post(admin, "/workorder/ShowRequestsForTechOn.jsp?", "currtech=&group=-1&technician=1&checkbox=" + id).body();
			assertTrue(done, done.contains("<tr><td>" + id + "</td><td>Reassign " + RUN + "</td><td>administrator</td></tr>"));
			// Exactly one state row must now have owner 1, showing the reassignment was stored and
			// not just printed.
			assertTrue(RowsUtil.rows("SELECT 1 FROM WorkOrderStates WHERE WORKORDERID = ? AND OWNERID = 1", RowsUtil.toLong(id)).size() == 1);
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), RowsUtil.toLong(id), QueryConstants.EQUAL));
		}
	}

	@Test
	public void aLeaveIsMarkedChangedAndCancelled() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String dialog = BehindLicence.get(admin, "/calendar/MarkUnavailability.jsp?TECHID=1&newwindow=true").body();
		// Leave type 1 is the one the posts below send as LEAVETYPEID.
		assertTrue(dialog, dialog.contains("<option value=\"1\">Vacation"));
		// its read-only dates are opened for typing by their calendar buttons (initCalendar of the script the page includes)
		assertTrue(dialog, dialog.contains("src=\"/scripts/IncludeSDPScripts.js?") && dialog.contains("initCalendar('leaveFrom', false)"));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function initCalendar(fieldId) {"));
		// Technician 1 is away from 02 to 04 Mar 2027; the RUN-suffixed comment is how the row is
		// found again.
		String leave = "TECHNICIANID=1&LEAVETYPEID=1&FROM=02+Mar+2027&TO=04+Mar+2027&COMMENTS=Trip+" + RUN + "&submit=Save&newwindow=true";
		BehindLicence.post(admin, "/calendar/MarkUnavailability.jsp", leave);
		Long id = RowsUtil.toLong(RowsUtil.row("SELECT LEAVE_ID FROM TechLeaveInfo WHERE COMMENTS = ?", "Trip " + RUN).get("LEAVE_ID"));
		try {
			// Moving the start to 04 Mar overlaps the first leave on that day, so the page must
			// refuse it with the premarked message and store no Again row.
			String again = BehindLicence.post(admin, "/calendar/MarkUnavailability.jsp", leave.replace("02+Mar", "04+Mar").replace("Trip", "Again")).body();
			assertTrue(again, again.contains("sdp.calendar.markleave.alert.premarked"));
			assertTrue(RowsUtil.rows("SELECT 1 FROM TechLeaveInfo WHERE COMMENTS = ?", "Again " + RUN).isEmpty());

			// Only TO holds 04 Mar, so the end moves to 05 Mar; passing LEAVEID makes the post
			// change the existing leave rather than add one.
			BehindLicence.post(admin, "/calendar/MarkUnavailability.jsp", leave.replace("04+Mar", "05+Mar") + "&LEAVEID=" + id);
			// The edit form writes the date with its spaces encoded as &#x20;.
			assertTrue(BehindLicence.get(admin, "/calendar/MarkUnavailability.jsp?LEAVEID=" + id).body().contains("value='05&#x20;Mar&#x20;2027'"));
			BehindLicence.get(admin, "/calendar/MarkUnavailability.jsp?TYPE=DELETE&LEAVEID=" + id);
			assertTrue(RowsUtil.rows("SELECT 1 FROM TechLeaveInfo WHERE LEAVE_ID = ?", id).isEmpty());
		} finally {
			// LIKE with the RUN suffix removes the Trip leave and any Again row a failed check
			// left behind.
			RowsUtil.update("DELETE FROM TechLeaveInfo WHERE COMMENTS LIKE ?", "%" + RUN);
		}
	}

	@Test
	public void aTechnicianCannotCancelAnotherTechniciansLeaveByPostingHisOwnId() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The leave belongs to technician 1, not to the user logged in below.
		BehindLicence.post(admin, "/calendar/MarkUnavailability.jsp", "TECHNICIANID=1&LEAVETYPEID=1&FROM=09+Mar+2027&TO=10+Mar+2027&COMMENTS=Other+" + RUN + "&submit=Save&newwindow=true");
		Long id = RowsUtil.toLong(RowsUtil.row("SELECT LEAVE_ID FROM TechLeaveInfo WHERE COMMENTS = ?", "Other " + RUN).get("LEAVE_ID"));
		String login = "leavetech" + RUN;
		Long userId = com.adventnet.wms.webclient.WebMessengerTest.addUser(login, "Tech-Pass1");
		try {
			// A cookie store keeps the new user's session, and redirects are not followed, so each
			// request is one page.
			HttpClient tech = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(tech, login, "Tech-Pass1");
			// The delete names the logged-in user as TECHNICIANID but the leave of technician 1;
			// the row must still be there afterwards.
			BehindLicence.get(tech, "/calendar/MarkUnavailability.jsp?TYPE=DELETE&TECHNICIANID=" + userId + "&LEAVEID=" + id);
			assertTrue(RowsUtil.rows("SELECT 1 FROM TechLeaveInfo WHERE LEAVE_ID = ?", id).size() == 1);
		} finally {
			RowsUtil.update("DELETE FROM TechLeaveInfo WHERE COMMENTS LIKE ?", "%" + RUN);
			// Removes the login created for this test.
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
		}
	}
}
