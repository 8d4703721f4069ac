/*
 * Posts the facilities setup pages over HTTP as the administrator, as a browser would, and checks
 * both the pages' answers and the rows behind them. A Professional facilities licence is set once
 * in start and taken back in end, and all tests share the admin client and the RUN suffix. Many
 * tests put back what they change in a finally block. The helper scheduledClass reads the task
 * class a schedule runs, and posted rebuilds a form's post body from its HTML.
 */
package com.adventnet.facilities.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The facilities edition's setup pages posted as they post (departments, holidays, the scheduled
 * maintenance requests and the scheduled backup), and the task classes their schedules run.
 */
public class FDSetupPagesTest {

	/**
	 * One logged-in client, set in start before any test runs and shared by every test.
	 */
	private static HttpClient admin;
	/**
	 * The clock's last six decimal digits in base 36: a short suffix that keeps this run's names
	 * apart from rows left by earlier runs in the same database.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
		// Set after login. Tests that need the licence whatever the order set it again, because
		// aScheduledRequestOnHoldIsRaised takes it back in its finally.
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
	}

	@AfterClass
	public static void end() throws Exception {
		BehindLicence.noLicence();
	}

	/** The class the task engine runs for the task of a schedule. */
	private static String scheduledClass(String schedule) throws Exception {
		// Joins the schedule's task input to a task engine task and to a workflow template, and
		// returns whichever class name is set, the task's first. It reads only the first row and
		// returns null when no schedule has that name.
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT COALESCE(t.CLASS_NAME, w.CLASS_NAME) FROM Task_Input i JOIN Schedule s ON s.SCHEDULE_ID = i.SCHEDULE_ID"
						+ " LEFT JOIN TaskEngine_Task t ON t.TASK_ID = i.TASK_ID LEFT JOIN Templates w ON w.TEMPLATE_ID = i.WORKFLOW_TEMPLATE_ID WHERE s.SCHEDULE_NAME = ?")) {
			ps.setString(1, schedule);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void departmentsAndHolidaysAreAddedAndListed() throws Exception {
		// The empty form must already show its add button before anything is posted.
		assertTrue(BehindLicence.get(admin, "/FDDepartmentDef.do").body().contains("name=\"addButton\""));
		String departments = BehindLicence.post(admin, "/FDDepartmentDef.do", "itemID=&name=Grounds" + RUN + "&description=Lawns&location=None&addButton=Save").body();
		assertTrue(departments.contains("<td>Grounds" + RUN + "</td>"));
		// The date is posted as day, month name and year, and the assertion below expects the list
		// to show it as year-month-day.
		String holidays = BehindLicence.post(admin, "/FDHolidayDef.do", "itemID=&name=" + java.net.URLEncoder.encode("25 Dec 2031", "UTF-8")
				+ "&description=Holiday" + RUN + "&addButton=Save").body();
		assertTrue(holidays.contains("<td>2031-12-25</td><td>Holiday" + RUN + "</td>"));
	}

	/** The maintenance schedule's days ahead saved, and its daily schedule made from today (the date as the calendar scheduler reads it). */
	@Test
	public void theMaintenanceScheduleIsSaved() throws Exception {
		// The days-ahead value before the test, or null with no PMScheduler row; this decides how
		// finally restores the table.
		Object before = DataAccess.get("PMScheduler", (Criteria) null).getFirstValue("PMScheduler", "NOOFDAYS");
		try {
			String page = BehindLicence.post(admin, "/PMSchedule.do", "noOfDays=7&desc=Ahead&addNew=Save").body();
			assertTrue(page, page.contains("name=\"noOfDays\" value=\"7\"") && !page.contains("id=\"failure\"") && !page.contains("could not be added"));
			// The schedule is named PMSchedule plus the scheduler row's ID, so finding it shows
			// the save also made the schedule.
			Object id = DataAccess.get("PMScheduler", (Criteria) null).getFirstValue("PMScheduler", "ID");
			assertTrue(DataAccess.get("Schedule", new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PMSchedule" + id, QueryConstants.EQUAL)).containsTable("Schedule"));
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement st = c.prepareStatement(before == null ? "DELETE FROM PMScheduler" : "UPDATE PMScheduler SET NOOFDAYS = ?")) {
				if (before != null) st.setObject(1, before);
				st.executeUpdate();
			}
		}
	}

	/** The help desk's holidays (HDDATE only) and the facilities' (HOLIDAYDATE only) share a table: each page lists its own, none with no date to edit it by. */
	@Test
	public void theHelpDesksAndTheFacilitiesHolidaysAreListedApart() throws Exception {
		try {
			// Both pages write to one holiday table, and the run-unique descriptions tell the two
			// rows apart.
			BehindLicence.post(admin, "/HolidayDef.do", "name=" + java.net.URLEncoder.encode("20 Nov 2031", "UTF-8") + "&description=Desk" + RUN + "&addButton=Save");
			BehindLicence.post(admin, "/FDHolidayDef.do", "name=" + java.net.URLEncoder.encode("21 Nov 2031", "UTF-8") + "&description=Site" + RUN + "&addButton=Save");
			String facilities = BehindLicence.get(admin, "/FDHolidayDef.do").body();
			// Each list must show its own row and not the other page's, and must contain no link
			// whose id is null.
			assertTrue(facilities, facilities.contains("Site" + RUN) && !facilities.contains("Desk" + RUN) && !facilities.contains("id=null"));
			String desk = BehindLicence.get(admin, "/HolidayDef.do").body();
			assertTrue(desk, desk.contains("Desk" + RUN) && !desk.contains("Site" + RUN) && !desk.contains("id=null"));
		} finally {
			// Deletes both rows at once with an IN criteria on their descriptions, whether or not
			// the assertions passed.
			DataAccess.delete(new Criteria(Column.getColumn("HolidayDefinition", "DESCRIPTION"), new String[] {"Desk" + RUN, "Site" + RUN}, com.adventnet.ds.query.QueryConstants.IN));
		}
	}

	@Test
	public void aScheduledMaintenanceRequestRunsTheFacilitiesTask() throws Exception {
		String form = BehindLicence.get(admin, "/ScheduleRequest.do?mode=add").body();
		// The add form fills in the requester with the logged-in user's name.
		assertTrue(form.contains("name=\"reqName\" value=\"administrator\""));
		// A periodic schedule every 30 with empty start and end dates; enableSchedule=on asks for
		// the schedule to be made along with the request.
		String saved = BehindLicence.post(admin, "/ScheduleRequest.do", "sreqID=&reqID=1&status=1&priority=2&category=&level=1&modeID=3&scheduleType=Periodic"
				+ "&periodicEndDate=&chooseWeekOfMonth=First&chooseDayOfMonth=Sunday&reqName=administrator&title=Filters" + RUN
				+ "&description=Change&workordertype=2&periodicStartDate=&scheduleInterval=30&enableSchedule=on&save=Save").body();
		assertTrue(saved.contains("The schedule has been saved."));
		// The scheduled request's id names its schedule, ScheduledRequest plus the id, which is
		// the name scheduledClass looks up.
		Object id = DataAccess.get("SWorkOrder", new Criteria(Column.getColumn("SWorkOrder", "TITLE"), "Filters" + RUN, QueryConstants.EQUAL)).getFirstValue("SWorkOrder", "WORKORDERID");
		assertEquals("com.adventnet.facilities.helpdesk.workorder.task.FDScheduledRequestTask", scheduledClass("ScheduledRequest" + id));
		// the Scheduled Requests tab lists it, opened for editing from there; deleted from there
		String list = BehindLicence.get(admin, "/ScheduleRequest.do").body();
		assertTrue(list, list.contains("<a href=\"ScheduleRequest.do?mode=edit&amp;id=" + id + "\">Filters" + RUN + "</a>") && list.contains("<a href=\"ScheduleRequest.do?mode=delete&amp;id=" + id + "\">"));
		// and among those due in the next two months (the maintenance calendar's list)
		java.time.LocalDate today = java.time.LocalDate.now();
		// Asks the list for a window from today to sixty days on, and the request must appear in
		// it.
		String due = BehindLicence.get(admin, "/ScheduleRequest.do?FROMDATE=" + today + "&TODATE=" + today.plusDays(60)).body();
		assertTrue(due, due.contains("id=\"PMFilterView_TABLE\"") && due.contains(">Filters" + RUN + "</td>"));
		// The delete answers with the list, which must no longer carry the title.
		assertTrue(!BehindLicence.get(admin, "/ScheduleRequest.do?mode=delete&id=" + id).body().contains("Filters" + RUN));
	}

	/** A scheduled maintenance request run monthly on a week day (the first Sunday) is saved with its schedule. */
	@Test
	public void aMonthlyWeekDayScheduledRequestIsSaved() throws Exception {
		// selectedMonths is posted twice, so two months are chosen. weekOrDay=WeekDay together
		// with First and Sunday picks a week day of the month rather than a date.
		String saved = BehindLicence.post(admin, "/ScheduleRequest.do", "sreqID=&reqID=1&status=1&priority=2&category=&level=1&modeID=3&scheduleType=Monthly"
				+ "&monthlyStartDate=&monthlyEndDate=&monthlyHours=9&monthlyMinutes=0&selectedMonths=0&selectedMonths=6&weekOrDay=WeekDay&chooseType=selDay&chooseWeekOfMonth=First&chooseDayOfMonth=Sunday"
				+ "&reqName=administrator&title=Gutters" + RUN + "&description=Clear&workordertype=2&enableSchedule=on&save=Save").body();
		assertTrue(saved, saved.contains("The schedule has been saved."));
		Object id = DataAccess.get("SWorkOrder", new Criteria(Column.getColumn("SWorkOrder", "TITLE"), "Gutters" + RUN, QueryConstants.EQUAL)).getFirstValue("SWorkOrder", "WORKORDERID");
		assertEquals("com.adventnet.facilities.helpdesk.workorder.task.FDScheduledRequestTask", scheduledClass("ScheduledRequest" + id));
		// Deleted without checking the answer, because the test only asserts that it was saved.
		BehindLicence.get(admin, "/ScheduleRequest.do?mode=delete&id=" + id);
	}

	@Test
	public void theFacilitiesBackupScheduleRunsTheFacilitiesBackup() throws Exception {
		assertTrue(BehindLicence.get(admin, "/FDBackupSchedule.do").body().contains("name=\"backupLocation\""));
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement s = c.createStatement()) {
			// Copies the current backup settings to a temporary table. A temporary table lives
			// only on this connection, and the try-with-resources keeps that connection open
			// through the finally block.
			s.executeUpdate("CREATE TEMP TABLE kept_backup_settings AS SELECT * FROM GlobalConfig WHERE CATEGORY = 'BACKUPSCHEDULE'");
			try {
				String answer = BehindLicence.post(admin, "/FDBackupSchedule.do?module=save_schedule",
						"backupstatus=enabled&days=7&backupStartDate=2031-01-05&hours=1&minutes=0&backupLocation=target/fd-backup&mailto=").body();
				// The answer is success, a hash sign, then the next run formatted from the posted
				// start date and the hour 1 with minute 0.
				assertEquals("success#05, Jan 2031 - 01:00 AM", answer);
				assertEquals("com.adventnet.facilities.setup.task.FDScheduledBackupTask", scheduledClass("BackupSchedule"));
			} finally {
				// the help desk's weekly backup and its settings, as the seed and the start leave them
				s.executeUpdate("DELETE FROM GlobalConfig WHERE CATEGORY = 'BACKUPSCHEDULE'");
				s.executeUpdate("INSERT INTO GlobalConfig SELECT * FROM kept_backup_settings");
				// The schedule is deleted and rebuilt by hand whatever the save did. This means
				// the schedule row, a weekly calendar whose TIME_OF_DAY of 3600 seconds is one
				// hour into the day, and a task input for the ScheduledBackupTemplate task.
				s.executeUpdate("DELETE FROM Schedule WHERE SCHEDULE_NAME = 'BackupSchedule'");
				s.executeUpdate("INSERT INTO Schedule (SCHEDULE_NAME, ADMIN_STATUS) VALUES ('BackupSchedule', 'Enabled')");
				s.executeUpdate("INSERT INTO Calendar (SCHEDULE_ID, REPEAT_FREQUENCY, TIME_OF_DAY, UNIT_OF_TIME, DAY_OF_WEEK) SELECT SCHEDULE_ID, 'Weekly', 3600, 'seconds', 1"
						+ " FROM Schedule WHERE SCHEDULE_NAME = 'BackupSchedule'");
				// PostgreSQL's date_trunc gives the start of the current week, and 13 days and one
				// hour are added to it for the task's schedule time.
				s.executeUpdate("INSERT INTO Task_Input (SCHEDULE_ID, TASK_ID, SCHEDULE_TIME) SELECT s.SCHEDULE_ID, t.TASK_ID, date_trunc('week', LOCALTIMESTAMP) + INTERVAL '13 days 1 hour'"
						+ " FROM Schedule s, TaskEngine_Task t WHERE s.SCHEDULE_NAME = 'BackupSchedule' AND t.TASK_NAME = 'ScheduledBackupTemplate'");
			}
		}
	}

	/** A backup schedule saved with no days between backups is refused, and the schedule kept stays. */
	@Test
	public void aRefusedBackupScheduleKeepsTheScheduleKept() throws Exception {
		// The schedule must exist before the post, so its loss afterwards would show.
		Criteria schedule = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "BackupSchedule", QueryConstants.EQUAL);
		assertTrue(DataAccess.get("Schedule", schedule).containsTable("Schedule"));
		// days=0 is the one value that differs from the accepted save above; the answer must start
		// with error#.
		String answer = BehindLicence.post(admin, "/FDBackupSchedule.do?module=save_schedule",
				"backupstatus=enabled&days=0&backupStartDate=2031-01-05&hours=1&minutes=0&backupLocation=target/fd-backup&mailto=").body();
		assertTrue(answer, answer.startsWith("error#"));
		assertTrue(DataAccess.get("Schedule", schedule).containsTable("Schedule"));
	}

	/** The help desk the facilities edition signs in to (Service Desk Settings, SetupSDesk.do): its address, feed and the mail address kept. */
	@Test
	public void theServiceDeskSettingsAreSaved() throws Exception {
		// The whole FeedLoginParams content before the save, put back in finally after the three
		// tables are emptied.
		com.adventnet.persistence.DataObject before = DataAccess.get("FeedLoginParams", (Criteria) null);
		try {
			String saved = BehindLicence.post(admin, "/SetupSDesk.do", "host=localhost&port=1&protocol=http&userName=feed&password=pw&emailTo=desk" + RUN
					+ "@example.com&testCon=Save").body();
			assertTrue(saved.contains("The settings have been saved."));
			assertEquals("desk" + RUN + "@example.com", DataAccess.get("ServiceDeskConfig", (Criteria) null).getFirstValue("ServiceDeskConfig", "TOEMAILID"));
			assertEquals("http://localhost:1/servlet/RssFeedCreator", DataAccess.get("FeedUrl", (Criteria) null).getFirstValue("FeedUrl", "FEEDURL"));
		} finally { // the home page reads the desk signed in to
			// Empties all three tables; only FeedLoginParams had its earlier content kept to put
			// back.
			for (String table : new String[] { "ServiceDeskConfig", "FeedUrl", "FeedLoginParams" }) {
				DataAccess.delete(table, (Criteria) null);
			}
			BehindLicence.putBack(before, "FeedLoginParams");
		}
	}

	/** A facilities role: its permissions by module checked, saved, opened again and changed (FDRoleDef.do). */
	@Test
	public void aRoleIsAddedAndChanged() throws Exception {
		// the admin panel's Roles (SetUpWizard.do?forwardTo=role) opens this page, not the help desk's, which has no Space
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties()); // as the class begins (a test before may take it back)
		assertTrue(BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=role").body().contains("value=\"ViewSpace\""));
		// Each checked box is its own repeated field, so spaceControl appears twice for two
		// permissions.
		String added = BehindLicence.post(admin, "/FDRoleDef.do", "itemID=&name=Warden" + RUN + "&description=Space&woControl=ViewRequests&spaceControl=ViewSpace"
				+ "&spaceControl=EditSpace&pmwoControl=ViewPMRequests&showAssignedRequests=Owned&addButton=Save").body();
		assertTrue(added, added.contains("The role has been added.") && added.contains("<td>Warden" + RUN + "</td>"));
		Object role = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Warden" + RUN, QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		String edit = BehindLicence.get(admin, "/FDRoleDef.do?mode=edit&id=" + role).body();
		// The edit form must reflect exactly what was posted: EditSpace and Owned are checked, and
		// DeleteSpace, which was never posted, is not.
		assertTrue(edit.contains("value=\"EditSpace\" checked") && edit.contains("value=\"Owned\" checked") && !edit.contains("value=\"DeleteSpace\" checked"));
		// The update posts only ViewSpace, so EditSpace must come off; boxes left out of a post
		// count as unchecked.
		BehindLicence.post(admin, "/FDRoleDef.do", "itemID=" + role + "&name=Warden" + RUN + "&description=Space&spaceControl=ViewSpace&showAssignedRequests=All&updateButton=Update");
		String changed = BehindLicence.get(admin, "/FDRoleDef.do?mode=edit&id=" + role).body();
		assertTrue(changed.contains("value=\"ViewSpace\" checked") && !changed.contains("value=\"EditSpace\" checked"));
	}

	/** A technician added with a login and no role chosen (FDTechnicianDef.do) is no administrator. */
	@Test
	public void aTechnicianWithNoRoleIsNoAdministrator() throws Exception {
		// provideLogin=on with a user name and password makes a login, and no role field is
		// posted.
		BehindLicence.post(admin, "/FDTechnicianDef.do", "addButton=Save&userID=&fullName=Ned+Tech" + RUN + "&firstName=Ned" + RUN + "&lastName=Tech&email=ned" + RUN
				+ "%40example.test&provideLogin=on&userName=ned" + RUN + "&userPwd=Ned1pass");
		// The left joins keep the login row even without an account or role, so a login with no
		// role still gives one row, with a null role name.
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT l.NAME, r.NAME FROM AaaLogin l LEFT JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID"
						+ " LEFT JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID LEFT JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID WHERE l.NAME = ?")) {
			ps.setString(1, "ned" + RUN);
			try (ResultSet rs = ps.executeQuery()) {
				// There must be at least one row; the do-while then checks every row, the first
				// included, for SDAdmin.
				assertTrue("no login", rs.next());
				do {
					assertTrue(!"SDAdmin".equals(rs.getString(2)));
				} while (rs.next());
			}
		}
	}

	/** The facility requests' closing rules: a field made mandatory for closing and automatic closing, then both taken back (FDCloseRequestFilter.do). */
	@Test
	public void closingRulesAreSavedAndTakenBack() throws Exception {
		String page = BehindLicence.get(admin, "/FDCloseRequestFilter.do").body();
		java.util.List<String> fields = new java.util.ArrayList<String>();
		java.util.List<String> mandatory = new java.util.ArrayList<String>();
		// Each mandatory box is followed by its field's name. Group 2 is set only when the box is
		// checked, so the page's starting state is recorded for the finally block.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"(closeFilter\\.filters\\[\\d+\\]\\.mandatory)\" value=\"true\"( checked)?/> (\\w+)").matcher(page);
		while (m.find()) {
			fields.add(m.group(3));
			if (m.group(2) != null) {
				mandatory.add(m.group(1));
			}
		}
		// The position of resolution among the boxes. The boxes are named by that index, so the
		// post targets resolution wherever it lies on the page.
		int resolution = fields.indexOf("resolution");
		assertTrue(page, resolution >= 0);
		String box = "closeFilter.filters[" + resolution + "].mandatory";
		try {
			// Both true and false are posted for each box, and the assertions show the box is
			// taken as checked. requestAge=7 must then appear as the AgingDays parameter.
			String saved = BehindLicence.post(admin, "/FDCloseRequestFilter.do", box + "=true&" + box + "=false&autoClose=true&autoClose=false&requestAge=7&saveButton=Save").body();
			assertTrue(saved, saved.contains("The request closing rules have been saved."));
			assertTrue(saved.contains("value=\"true\" checked/> resolution"));
			assertEquals("7", DataAccess.get("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "AgingDays", QueryConstants.EQUAL)).getFirstValue("GlobalConfig", "PARAMVALUE"));
		} finally {
			// Rebuilds the starting state from the page read before the change: autoClose as it
			// was checked, and requestAge as shown, or 0 when it is absent.
			java.util.regex.Matcher age = java.util.regex.Pattern.compile("name=\"requestAge\" value=\"(\\d*)\"").matcher(page);
			String autoClose = page.contains("name=\"autoClose\" value=\"true\" checked") ? "true" : "false";
			// Resolution is posted false when it was not mandatory at the start, and every box
			// that was mandatory is posted true.
			StringBuilder back = new StringBuilder("autoClose=" + autoClose + "&requestAge=" + (age.find() ? age.group(1) : "0") + "&saveButton=Save"
					+ (mandatory.contains(box) ? "" : "&" + box + "=false"));
			for (String kept : mandatory) {
				back.append('&').append(kept).append("=true");
			}
			String restored = BehindLicence.post(admin, "/FDCloseRequestFilter.do", back.toString()).body();
			// If resolution was mandatory from the start it stays checked, so the page is checked
			// only in the other case.
			assertTrue(restored.contains("value=\"true\"/> resolution") || mandatory.contains(box));
		}
	}

	/** The print layout of facility requests: a section shown in print saved, then taken back (FDWOPrintCustomizer.do). */
	@Test
	public void thePrintLayoutIsSavedAndTakenBack() throws Exception {
		String page = BehindLicence.get(admin, "/FDWOPrintCustomizer.do").body();
		assertTrue(page, page.contains("> Header</label>"));
		// Whether Header was shown in print before the test, kept so finally can restore it.
		boolean shown = page.contains("checked/> Header");
		java.util.regex.Matcher age = java.util.regex.Pattern.compile("name=\"requestAge\" value=\"(\\d*)\"").matcher(page);
		java.util.regex.Matcher close = java.util.regex.Pattern.compile("name=\"autoClose\" value=\"(\\w*)\"").matcher(page);
		// The page also carries the aging fields. They are posted back as read, with false and 0
		// when missing, so saving the layout leaves them as they were.
		String aging = "&autoClose=" + (close.find() ? close.group(1) : "false") + "&requestAge=" + (age.find() ? age.group(1) : "0");
		// The box at index 0 is the one the assertion below expects to show Header checked after
		// the save.
		String box = "closeFilter.filters[0].mandatory";
		try {
			String saved = BehindLicence.post(admin, "/FDWOPrintCustomizer.do", box + "=true&" + box + "=false" + aging + "&saveButton=Save").body();
			assertTrue(saved, saved.contains("The print layout of requests has been saved.") && saved.contains("checked/> Header"));
		} finally {
			// Posts true only if Header was shown before; false alone takes it back.
			BehindLicence.post(admin, "/FDWOPrintCustomizer.do", (shown ? box + "=true&" : "") + box + "=false" + aging + "&saveButton=Save");
		}
	}

	/** Business rules (FDBusinessRuleDef.do on the rules page): two added (the page asks for a name), their order saved, then deleted. */
	@Test
	public void businessRulesAreAddedOrderedAndDeleted() throws Exception {
		String page = BehindLicence.get(admin, "/FDBusinessRuleDef.do").body();
		assertTrue(page, page.contains("<form action=\"FDBusinessRuleDef.do\"") && page.contains("name=\"ruleName\" required"));
		// The id of the priority named High, which both rules' action sets.
		Object high = DataAccess.get("PriorityDefinition", new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYNAME"), "High", QueryConstants.EQUAL)).getFirstValue("PriorityDefinition", "PRIORITYID");
		// title contains (condition 1) leak: priority (9) High; description contains lamp
		BehindLicence.post(admin, "/FDBusinessRuleDef.do", "addButton=Save&ruleName=Leaks" + RUN + "&description=Water&andor=and&rowVal1=4,leak&rowCondVal1=1&rowActionVal1=9," + high);
		String added = BehindLicence.post(admin, "/FDBusinessRuleDef.do", "addButton=Save&ruleName=Lamps" + RUN + "&description=Light&andor=or&rowVal1=5,lamp&rowCondVal1=1&rowActionVal1=9," + high).body();
		assertTrue(added, added.contains("<td>Leaks" + RUN + "</td><td>Water</td>") && added.contains("<td>Lamps" + RUN + "</td><td>Light</td>"));
		Object leaks = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), "Leaks" + RUN, QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "RULEID");
		Object lamps = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), "Lamps" + RUN, QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "RULEID");
		try {
			String edit = BehindLicence.get(admin, "/FDBusinessRuleDef.do?mode=edit&id=" + leaks).body();
			assertTrue(edit, edit.contains("name=\"rowVal1\" value=\"4,leak\"") && edit.contains("name=\"rowActionVal1\" value=\"9," + high + "\""));
			// The order page lists each rule as its id, a colon, then its name.
			assertTrue(BehindLicence.get(admin, "/FDBusinessRuleDef.do?editOrder=true").body().contains(lamps + ": Lamps" + RUN));
			// colList gives the new order, Lamps then Leaks, and ORDERID must follow it from 1:
			// Lamps gets 1 and Leaks gets 2.
			String order = BehindLicence.post(admin, "/FDBusinessRuleDef.do", "colList=" + lamps + "," + leaks + "&saveOrder=Save").body();
			assertTrue(order, order.contains("The order of the rule has been saved.") && order.contains("<form action=\"FDBusinessRuleDef.do\""));
			assertEquals(1L, DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULEID"), lamps, QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "ORDERID"));
			assertEquals(2L, DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULEID"), leaks, QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "ORDERID"));
		} finally {
			for (Object rule : new Object[] { leaks, lamps }) {
				// Each delete answers with the list, which must not show that rule again. rule ==
				// leaks compares the fetched id objects to pick the name to look for.
				assertTrue(!BehindLicence.get(admin, "/FDBusinessRuleDef.do?mode=delete&id=" + rule).body().contains("<td>" + (rule == leaks ? "Leaks" : "Lamps") + RUN + "</td>"));
			}
		}
	}

	/** A rule added after one in the middle of the order is deleted goes after the last, not on its place. */
	@Test
	public void aRuleAddedAfterADeleteTakesANewPlace() throws Exception {
		Object high = DataAccess.get("PriorityDefinition", new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYNAME"), "High", QueryConstants.EQUAL)).getFirstValue("PriorityDefinition", "PRIORITYID");
		String[] names = { "First" + RUN, "Middle" + RUN, "Last" + RUN, "Next" + RUN };
		try {
			for (int i = 0; i < names.length; i++) {
				// Just before the fourth rule is added, the middle one is deleted, leaving a gap
				// in the order.
				if (i == 3) {
					Object middle = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), names[1], QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "RULEID");
					BehindLicence.get(admin, "/FDBusinessRuleDef.do?mode=delete&id=" + middle);
				}
				BehindLicence.post(admin, "/FDBusinessRuleDef.do", "addButton=Save&ruleName=" + names[i] + "&description=Order&andor=and&rowVal1=4,leak&rowCondVal1=1&rowActionVal1=9," + high);
			}
			Object last = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), names[2], QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "ORDERID");
			Object next = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), names[3], QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "ORDERID");
			// Next must come after Last; taking the deleted middle's place would give it a smaller
			// ORDERID.
			assertTrue(last + " " + next, ((Long) next).longValue() > ((Long) last).longValue());
		} finally {
			// Rules already gone return a null id and are skipped.
			for (String name : names) {
				Object rule = DataAccess.get("RuleDefinition", new Criteria(Column.getColumn("RuleDefinition", "RULENAME"), name, QueryConstants.EQUAL)).getFirstValue("RuleDefinition", "RULEID");
				if (rule != null) {
					BehindLicence.get(admin, "/FDBusinessRuleDef.do?mode=delete&id=" + rule);
				}
			}
		}
	}

	/** A requester's phone changed by the quick update of a request's requester (frm=woReq) is saved. */
	@Test
	public void aRequestersQuickUpdateFromARequestIsSaved() throws Exception {
		// The requester is made first, so the quick update has a user id to send.
		BehindLicence.post(admin, "/FDRequesterDef.do", "addButton=Save&fullName=Quick" + RUN + "&firstName=Quick" + RUN + "&email=quick" + RUN + "%40example.test");
		Object user = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "Quick" + RUN, QueryConstants.EQUAL)).getFirstValue("AaaUser", "USER_ID");
		assertTrue(user != null);
		// frm=woReq goes on the query string and the fields go in the body; only phone differs
		// from what was saved.
		BehindLicence.post(admin, "/FDRequesterDef.do?type=quickUpdate&frm=woReq", "userID=" + user + "&fullName=Quick" + RUN + "&email=quick" + RUN + "%40example.test&phone=5550100&updateButton=Update");
		// The phone is read through the user's contact link: the user gives a contact id, and that
		// contact row's LANDLINE must hold the new number.
		Object contact = DataAccess.get("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), user, QueryConstants.EQUAL)).getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
		assertEquals("5550100", DataAccess.get("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contact, QueryConstants.EQUAL)).getFirstValue("AaaContactInfo", "LANDLINE"));
	}

	/** The seeded Default Request template, opened to edit, is saved again (its update writes its additional fields' row). */
	@Test
	public void theDefaultRequestTemplateIsSavedAgain() throws Exception {
		Object id = DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Request", QueryConstants.EQUAL)).getFirstValue("RequestTemplate_List", "TEMPLATEID");
		// allFields is read from the edit page's hidden field and written HTML-escaped, so it is
		// unescaped and then URL-encoded for the form body.
		java.util.regex.Matcher fields = java.util.regex.Pattern.compile("name=\"allFields\" value=\"([^\"]*)\"").matcher(BehindLicence.get(admin, "/RequestTemplate.do?mode=edit&id=" + id).body());
		assertTrue(fields.find());
		String saved = BehindLicence.post(admin, "/servlet/FDHdClientUtilServlet", "command=updateTemplate&templateID=" + id + "&isDeleted=false&templateName=Default+Request&templateComment=&showToReq=true&allFields="
				+ java.net.URLEncoder.encode(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(fields.group(1)), "UTF-8")).body();
		// The servlet answers with a script-like object whose status must be success.
		assertTrue(saved, saved.contains("status: 'success'"));
	}

	/** A request template added with the fields its form lays out, listed, opened to edit and saved again (RequestTemplate.do, the designer's save to FDHdClientUtilServlet), and its tasks added. */
	@Test
	public void aRequestTemplateIsAddedListedAndEdited() throws Exception {
		String form = BehindLicence.get(admin, "/RequestTemplate.do?mode=add").body();
		assertTrue(form, form.contains("name=\"templateName\" required") && form.contains("<td>Work Trade</td>"));
		java.util.regex.Matcher fields = java.util.regex.Pattern.compile("name=\"allFields\" value=\"([^\"]*)\"").matcher(form);
		assertTrue(fields.find());
		// The same escaping round trip as above; this one value serves both the save and the later
		// update.
		String allFields = java.net.URLEncoder.encode(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(fields.group(1)), "UTF-8");
		String saved = BehindLicence.post(admin, "/servlet/FDHdClientUtilServlet", "command=saveTemplate&templateID=&isDeleted=false&templateName=Leak" + RUN
				+ "&templateComment=Water&showToReq=true&allFields=" + allFields).body();
		assertTrue(saved, saved.contains("status: 'success'"));
		Object id = DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Leak" + RUN, QueryConstants.EQUAL)).getFirstValue("RequestTemplate_List", "TEMPLATEID");
		assertTrue(BehindLicence.get(admin, "/RequestTemplate.do").body().contains("RequestTemplate.do?mode=edit&id=" + id));
		String edit = BehindLicence.get(admin, "/RequestTemplate.do?mode=edit&id=" + id).body();
		assertTrue(edit, edit.contains("name=\"templateID\" value=\"" + id + "\"") && edit.contains("<textarea name=\"templateComment\">Water</textarea>"));
		// The update changes only the comment, and the stored COMMENTS must follow it.
		BehindLicence.post(admin, "/servlet/FDHdClientUtilServlet", "command=updateTemplate&templateID=" + id + "&isDeleted=false&templateName=Leak" + RUN
				+ "&templateComment=Drips&allFields=" + allFields);
		assertEquals("Drips", DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), id, QueryConstants.EQUAL)).getFirstValue("RequestTemplate_List", "COMMENTS"));

		// its tasks, added from the page the template links (addNewTask, ReqTemplateTask.do)
		assertTrue(edit.contains("RequestTemplate.do?mode=edit&amp;saveAndAddTask=true&amp;id=" + id));
		assertTrue(BehindLicence.get(admin, "/RequestTemplate.do?mode=edit&saveAndAddTask=true&id=" + id).body().contains("name=\"TITLE\" required"));
		BehindLicence.post(admin, "/ReqTemplateTask.do", "TEMPLATEID=" + id + "&TITLE=Shut+valve&DESCRIPTION=First&COMMENTS=");
		String tasks = BehindLicence.post(admin, "/ReqTemplateTask.do", "TEMPLATEID=" + id + "&TITLE=Fix+pipe&DESCRIPTION=&COMMENTS=").body();
		assertTrue(tasks, tasks.contains("The task has been added.") && tasks.contains("<li>Shut valve</li>") && tasks.contains("<li>Fix pipe</li>"));

		// a request saved with the template and its tasks chosen gets them (updateWOTemplateTasks, on a thread of its own)
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Valve" + RUN + "&description=Leaks&reqName=administrator&reqID=1");
		Object wo = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Valve" + RUN, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		String chosen = "";
		// Every task tied to the template is posted as a tmplTaskId, so both tasks are chosen.
		for (java.util.Iterator it = DataAccess.get("RequestTemplateToTaskTable", new Criteria(Column.getColumn("RequestTemplateToTaskTable", "TEMPLATEID"), id, QueryConstants.EQUAL))
				.getRows("RequestTemplateToTaskTable"); it.hasNext();) {
			chosen += "&tmplTaskId=" + ((com.adventnet.persistence.Row) it.next()).get("TASKID");
		}
		BehindLicence.post(admin, "/FDWorkOrder.do", "updateWO=Save&workOrderID=" + wo + "&title=Valve" + RUN + "&description=Leaks&reqName=administrator&reqID=1&reqTemplate=" + id + chosen);
		int copied = 0;
		// The copy runs on its own thread, so the table is polled every 100 ms for at most fifty
		// tries, about five seconds, until two rows appear.
		for (int i = 0; i < 50 && copied < 2; i++) {
			Thread.sleep(100);
			copied = DataAccess.get("WO_Template_Tasks", new Criteria(Column.getColumn("WO_Template_Tasks", "WORKORDERID"), wo, QueryConstants.EQUAL)).size("WO_Template_Tasks");
		}
		assertEquals(2, copied);
	}

	/** The templates' list shows a template's comment as it was typed (its markup was written into the page as it was stored). */
	@Test
	public void theTemplatesListShowsACommentAsTyped() throws Exception {
		java.util.regex.Matcher fields = java.util.regex.Pattern.compile("name=\"allFields\" value=\"([^\"]*)\"").matcher(BehindLicence.get(admin, "/RequestTemplate.do?mode=add").body());
		assertTrue(fields.find());
		String allFields = java.net.URLEncoder.encode(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(fields.group(1)), "UTF-8");
		BehindLicence.post(admin, "/servlet/FDHdClientUtilServlet", "command=saveTemplate&templateID=&isDeleted=false&templateName=Taps" + RUN
				+ "&templateComment=Taps+%26+%3Choses%3E&showToReq=true&allFields=" + allFields);
		String list = BehindLicence.get(admin, "/RequestTemplate.do").body();
		assertTrue(list, list.contains(">Taps" + RUN + "</a>") && list.contains("&nbsp; Taps &amp; &lt;hoses&gt;</td>"));
	}

	/** The default template deleted, Add Template makes it again and opens (it answered 500 until a restart: the default was made again only with no template left, as "Default Template", and the form starts from "Default Request"). */
	@Test
	public void addTemplateOpensOnceTheDefaultIsDeleted() throws Exception {
		// the default's row renamed stands for its deletion (requests of other tests keep a deleted template's row)
		com.adventnet.persistence.DataObject def = DataAccess.get("RequestTemplate_List", new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Request", QueryConstants.EQUAL));
		// The same DataObject and row are kept so finally can write the old name back.
		com.adventnet.persistence.Row row = def.getFirstRow("RequestTemplate_List");
		row.set("TEMPLATENAME", "Default Request " + RUN);
		def.updateRow(row);
		DataAccess.update(def);
		Criteria rules = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "WorkOrder_Default Request", QueryConstants.EQUAL);
		// The highest CUSTOMIZER_ID before the page call, or 0 on an empty table. Rules the call
		// adds get larger ids, and finally deletes those.
		long lastRule;
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(CUSTOMIZER_ID), 0) FROM Form_Customizer")) {
			rs.next();
			lastRule = rs.getLong(1);
		}
		try {
			assertEquals(200, BehindLicence.get(admin, "/RequestTemplate.do?mode=add").statusCode());
		} finally {
			// the default made again, and its fields' rules (named as the kept default's)
			DataAccess.delete(new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"), "Default Request", QueryConstants.EQUAL));
			// Removes the default the page made again and its field rules above lastRule, then
			// gives the kept row its name back, so only one row is named Default Request.
			DataAccess.delete(rules.and(new Criteria(Column.getColumn("Form_Customizer", "CUSTOMIZER_ID"), lastRule, com.adventnet.ds.query.QueryConstants.GREATER_THAN)));
			row.set("TEMPLATENAME", "Default Request");
			def.updateRow(row);
			DataAccess.update(def);
		}
	}

	/** A notification's text shown by the facilities' settings page (FDNotificationConfiguration.do), saved through its form (/NotificationContent.do) and shown again. */
	@Test
	public void aNotificationsTextIsShownAndSaved() throws Exception {
		// A notification type unique to the run, so the first page shows an empty form and finally
		// deletes only this test's row.
		String type = "FDTest" + RUN;
		try {
			String page = BehindLicence.get(admin, "/FDNotificationConfiguration.do?notifType=" + type).body();
			assertTrue(page, page.contains("action=\"/NotificationContent.do\"") && page.contains("name=\"notificationType\" value=\"" + type + "\""));
			BehindLicence.post(admin, "/NotificationContent.do", "notificationType=" + type + "&subject=Room+" + RUN + "&content=Booked&save=Save");
			page = BehindLicence.get(admin, "/FDNotificationConfiguration.do?notifType=" + type).body();
			// The saved subject and content must come back inside the page's textareas.
			assertTrue(page, page.contains("class=\"formStyle\">Room " + RUN + "</textarea>") && page.contains(">Booked</textarea>"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), type, QueryConstants.EQUAL));
		}
	}

	/** An LDAP server kept, opened again and deleted (ImportLdapUser.do); no server answers here, so its users are not imported. */
	@Test
	public void anLdapServerIsKeptEditedAndDeleted() throws Exception {
		// The RUN suffix in the path makes the controller string unique, so the DOMAINCONTROLLER
		// lookup finds this row.
		String controller = "ldap://127.0.0.1:1/" + RUN;
		String saved = BehindLicence.post(admin, "/ImportLdapUser.do", "ldapId=&domainController=" + java.net.URLEncoder.encode(controller, "UTF-8")
				+ "&userName=admin&userPassword=x&baseDn=dc%3Dexample&searchFilter=%28objectClass%3Dperson%29&loginAttribute=uid&mailAttribute=mail"
				+ "&dnAttribute=dn&ldapType=OpenLDAP&isSecured=PLAIN&initialContextFactory=com.sun.jndi.ldap.LdapCtxFactory&submit=Save").body();
		assertTrue(saved, saved.contains("<td>" + controller + "</td>"));
		Object id = DataAccess.get("LDAPAdapter", new Criteria(Column.getColumn("LDAPAdapter", "DOMAINCONTROLLER"), controller, QueryConstants.EQUAL)).getFirstValue("LDAPAdapter", "LDAP_ID");
		String edit = BehindLicence.get(admin, "/ImportLdapUser.do?module=editLDAP&LDAP_ID=" + id).body();
		assertTrue(edit.contains("name=\"ldapId\" value=\"" + id + "\"") && edit.contains("name=\"baseDn\" value=\"dc=example\""));
		// The import tries the server at port 1 and must report failure.
		assertTrue(BehindLicence.get(admin, "/ImportLdapUser.do?module=importLDAP&ldapId=" + id).body().contains("The users could not be imported from LDAP."));
		String deleted = BehindLicence.get(admin, "/ImportLdapUser.do?module=deleteLDAP&checkbox=" + id).body();
		assertTrue(!deleted.contains(controller));
	}

	/** What a browser posts for the first form of a page as it is shown: its fields' values, the boxes checked, the options selected. */
	private static String posted(String html) throws Exception {
		// Only the text between the first form tag and the first closing form tag is read; a page
		// without a form makes substring throw.
		String form = html.substring(html.indexOf("<form"), html.indexOf("</form>"));
		StringBuilder body = new StringBuilder();
		// Matches inputs written with type, an optional step, name, an optional value and an
		// optional checked, in that attribute order; inputs written in any other order are not
		// seen.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<input type=\"(\\w+)\"(?: step=\"[^\"]*\")? name=\"([^\"]+)\"(?: value=\"([^\"]*)\")?( checked)?").matcher(form);
		while (m.find()) {
			String type = m.group(1);
			// Submit buttons are left out, as are boxes and radios that are not checked.
			if (type.equals("submit") || ((type.equals("checkbox") || type.equals("radio")) && m.group(4) == null)) {
				continue;
			}
			// A checked box with no value posts on, and any other input with no value posts an
			// empty string; values are unescaped from HTML and then URL-encoded.
			String value = type.equals("checkbox") && m.group(3) == null ? "on" : m.group(3) == null ? "" : m.group(3);
			body.append('&').append(m.group(2)).append('=').append(java.net.URLEncoder.encode(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(value), "UTF-8"));
		}
		// Only textareas with a name as their single attribute match, and each posts its text.
		m = java.util.regex.Pattern.compile("<textarea name=\"([^\"]+)\">([^<]*)</textarea>").matcher(form);
		while (m.find()) {
			body.append('&').append(m.group(1)).append('=').append(java.net.URLEncoder.encode(org.apache.commons.lang.StringEscapeUtils.unescapeHtml(m.group(2)), "UTF-8"));
		}
		// Each selected option is posted. A single select with nothing selected posts its first
		// option, while a multiple select with nothing selected posts nothing.
		m = java.util.regex.Pattern.compile("<select name=\"([^\"]+)\"( multiple)?>(.*?)</select>", java.util.regex.Pattern.DOTALL).matcher(form);
		while (m.find()) {
			java.util.regex.Matcher o = java.util.regex.Pattern.compile("<option value=\"([^\"]*)\"( selected)?").matcher(m.group(3));
			String first = null;
			boolean any = false;
			while (o.find()) {
				first = first == null ? o.group(1) : first;
				if (o.group(2) != null) {
					body.append('&').append(m.group(1)).append('=').append(java.net.URLEncoder.encode(o.group(1), "UTF-8"));
					any = true;
				}
			}
			if (!any && m.group(2) == null && first != null) {
				body.append('&').append(m.group(1)).append('=').append(java.net.URLEncoder.encode(first, "UTF-8"));
			}
		}
		// Drops the leading & of the first field; a form with no field at all leaves the builder
		// empty, and substring(1) then throws.
		return body.substring(1);
	}

	/** The facilities' settings: each part opens, a notification rule (stock at its reorder level) is saved, then every rule is posted back as it was (FDDefaultConfig.do). */
	@Test
	public void theSettingsOpenAndANotificationRuleIsSaved() throws Exception {
		// Each part's page must carry its own defModule value and no failure marker.
		for (String part : new String[] { "reqDefconfig", "notDefconfig", "surveyconfig", "purDefconfig" }) {
			String page = BehindLicence.get(admin, "/FDDefaultConfig.do?defModule=" + part).body();
			assertTrue(part + page, page.contains("name=\"defModule\" value=\"" + part + "\"") && !page.contains("operation_failed"));
		}
		String rules = BehindLicence.get(admin, "/FDDefaultConfig.do?defModule=notDefconfig").body();
		// The notification form as shown, kept to post back in finally.
		String asItWas = posted(rules);
		// Flips emailTechReorder. If the page showed it checked, its field is removed; if not, the
		// field is added as on.
		String changed = asItWas.replaceAll("&emailTechReorder=on", "") + (rules.contains("name=\"emailTechReorder\" checked") ? "" : "&emailTechReorder=on");
		try {
			String saved = BehindLicence.post(admin, "/FDDefaultConfig.do", changed + "&submit=Save").body();
			assertTrue(saved, saved.contains("The default settings have been saved."));
			// The two contains checks differ only if the box's state changed.
			assertTrue(saved.contains("name=\"emailTechReorder\" checked") != rules.contains("name=\"emailTechReorder\" checked"));
		} finally {
			String back = BehindLicence.post(admin, "/FDDefaultConfig.do", asItWas + "&submit=Save").body();
			// Posting the kept body must bring the box back to its first state.
			assertTrue(back.contains("name=\"emailTechReorder\" checked") == rules.contains("name=\"emailTechReorder\" checked"));
		}
	}

	/** The facilities' purchase and asset settings: both parts open and the purchase settings are saved as they are shown (FDAssetDefaultConfig.do). */
	@Test
	public void thePurchaseSettingsAreSavedAsShown() throws Exception {
		String notifications = BehindLicence.get(admin, "/FDAssetDefaultConfig.do?defModule=assetNotDefconfig").body();
		assertTrue(notifications, notifications.contains("name=\"notifyLeaseExpiry\"") && !notifications.contains("operation_failed"));
		String purchase = BehindLicence.get(admin, "/FDAssetDefaultConfig.do?defModule=purDefconfig").body();
		assertTrue(purchase, purchase.contains("name=\"costcenter\"") && !purchase.contains("operation_failed"));
		// posted rebuilds the purchase form as the page showed it, and that body is saved back
		// unchanged.
		String saved = BehindLicence.post(admin, "/FDAssetDefaultConfig.do", posted(purchase) + "&submit=Save").body();
		assertTrue(saved, saved.contains("The default settings have been saved."));
	}

	/** A scheduled maintenance request raised at once with the status its form gives (on hold) is created (its hold failed: ISAFTEROVERDUE in no table). */
	@Test
	public void aScheduledRequestOnHoldIsRaised() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			String form = BehindLicence.get(admin, "/ScheduleRequest.do?mode=add").body();
			// Takes the hidden status value from the form. (?s) lets .* cross lines, and if no
			// such input exists, replaceAll leaves the whole page as it is.
			String status = form.replaceAll("(?s).*<input type=\"hidden\" name=\"status\" value=\"(\\d+)\">.*", "$1");
			BehindLicence.post(admin, "/ScheduleRequest.do", "sreqID=&reqID=1&status=" + status + "&priority=2&category=&level=1&modeID=3&scheduleType=Periodic"
					+ "&periodicEndDate=&chooseWeekOfMonth=First&chooseDayOfMonth=Sunday&reqName=administrator&title=Grease" + RUN
					+ "&description=Hinges&workordertype=1&periodicStartDate=21+Dec+2026,+09:00:00&scheduleInterval=7&enableSchedule=on&save=Save");
			Object scheduled = DataAccess.get("SWorkOrder", new Criteria(Column.getColumn("SWorkOrder", "TITLE"), "Grease" + RUN, QueryConstants.EQUAL)).getFirstValue("SWorkOrder", "WORKORDERID");
			// mode=execute raises a request from the schedule at once, and the answer must name
			// the scheduled request by its id.
			String run = BehindLicence.get(admin, "/ScheduleRequest.do?mode=execute&id=" + scheduled).body();
			assertTrue(run, run.contains("was created by the scheduled request " + scheduled));
			BehindLicence.get(admin, "/ScheduleRequest.do?mode=delete&id=" + scheduled);
		} finally {
			BehindLicence.noLicence();
		}
	}
}
