package com.calvodex.supportcenter.activity.action;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: a department saved after the start (ServiceDeskUtil.
 * departmentDefaultListViews, which the administration's home runs) gets event and task lists
 * (ActivityEventView_N.cc, ActivityTaskView_N.cc on SDTable.jsp with the activity transformers)
 * that show its event and its task, each title linked to the activity.
 */
public class ActivityListViewsTest {

	@Test
	public void aNewDepartmentListsItsEventsAndTasks() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		// a department id of its own, so that no other test sees a department more
		Long dept = Long.valueOf(1000000000L + System.nanoTime() % 1000000000L);
		String tag = "Activity" + System.nanoTime();
		long now = System.currentTimeMillis();
		try {
			HttpClient admin = BehindLicence.administrator();
			Long user = toLong(row("SELECT USER_ID FROM AaaLogin WHERE NAME = ?", "administrator").get("USER_ID"));
			ServiceDeskUtil.getInstance().departmentDefaultListViews(dept);
			String insert = "INSERT INTO ActivityDefinition (CREATEDBY, CREATEDTIME, TITLE, ISTASK, DEPARTMENTID) VALUES (?, ?, ?, ?, ?) RETURNING ACTIVITYID";
			Long event = toLong(row(insert, user, now, tag + "E", false, dept).get("ACTIVITYID"));
			update("INSERT INTO EventDefinition (EVENT_ID, STARTTIME, ENDTIME, LOCATION) VALUES (?, ?, ?, ?)", event, now, now + 3600000, "Room 7");
			Long task = toLong(row(insert, user, now, tag + "T", true, dept).get("ACTIVITYID"));
			update("INSERT INTO TaskDefinition (TASKID, OWNERID, STARTTIME, STATUSID, PRIORITYID) VALUES (?, ?, ?, 2, 2)", task, user, now);

			HttpResponse<String> events = BehindLicence.get(admin, "/ActivityEventView_" + dept + ".cc?buID=" + dept);
			assertEquals(events.body(), 200, events.statusCode());
			assertTrue(events.body(), events.body().contains("/EventDef.do?action=viewEvent&activityId=" + event) && events.body().contains(tag + "E") && events.body().contains("Room 7"));
			HttpResponse<String> tasks = BehindLicence.get(admin, "/ActivityTaskView_" + dept + ".cc?buID=" + dept);
			assertEquals(tasks.body(), 200, tasks.statusCode());
			assertTrue(tasks.body(), tasks.body().contains("/TaskDef.do?action=viewTask&activityId=" + task) && tasks.body().contains(tag + "T") && tasks.body().contains("In Progress"));
		} finally {
			BehindLicence.noLicence();
			update("DELETE FROM ActivityDefinition WHERE DEPARTMENTID = ?", dept);
			String views = "%\\_" + dept;
			update("DELETE FROM ViewConfiguration WHERE VIEWNAME LIKE ?", views);
			update("DELETE FROM ACColumnConfiguration WHERE CONFIGNAME LIKE ?", views);
			update("DELETE FROM ACTableColumns WHERE VIEWNAME LIKE ?", views);
			update("DELETE FROM ACColumnConfigurationList WHERE NAME LIKE ?", views);
			update("DELETE FROM ServiceDeskTableView WHERE VIEWNAME LIKE ?", views);
			update("DELETE FROM Department_ViewName WHERE DEPARTMENTID = ?", dept);
		}
	}

	/**
	 * A technician in no department (his department rows gone, as the technicians' import leaves them) lists the events he adds
	 * (ActivityEventView_0: none), also from the home page's header before the Tasks tab (kept under no department), and opens
	 * them in a new session (the department 0 was not his: 500).
	 */
	@Test
	public void aTechnicianInNoDepartmentListsHisEvents() throws Exception {
		String tag = "Nd" + System.nanoTime();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		try {
			String roles = "";
			for (String role : new String[] { "CreateActivities", "ViewActivities" }) {
				roles += "&assignedRoles=" + row("SELECT ROLE_ID FROM AaaRole WHERE NAME = ?", role).get("ROLE_ID");
			}
			BehindLicence.post(BehindLicence.administrator(), "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=Nd1pass" + roles);
			Long user = toLong(row("SELECT USER_ID FROM AaaLogin WHERE NAME = ?", tag).get("USER_ID"));
			update("DELETE FROM DepartmentUser WHERE USERID = ?", user);
			update("DELETE FROM User_Department WHERE USERID = ?", user);
			HttpClient tech = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();
			BehindLicence.login(tech, tag, "Nd1pass");
			BehindLicence.post(tech, "/EventDef.do", "recPattern=&recRange=&remInfo=&moduleInfo=&inviteesId=&activityId=&description=&privacy=Public&add=Add&location=&dueTimeMillisecond=&title=" + tag
					+ "&startTimeMillisecond=" + System.currentTimeMillis());
			String list = BehindLicence.get(tech, "/Activity.do").body();
			assertTrue(list, list.contains("<table id=\"events\">") && list.contains("\">" + tag + "</a></td>"));
			BehindLicence.login(tech = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build(), tag, "Nd1pass");
			HttpResponse<String> event = BehindLicence.get(tech, "/EventDef.do?action=viewEvent&activityId=" + row("SELECT ACTIVITYID FROM ActivityDefinition WHERE TITLE = ?", tag).get("ACTIVITYID"));
			assertEquals(event.body(), 200, event.statusCode());
		} finally {
			BehindLicence.noLicence();
			update("DELETE FROM ActivityDefinition WHERE TITLE = ?", tag);
		}
	}
}
