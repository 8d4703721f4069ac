/*
 * Drives the running server over HTTP with two clients, the administrator's and a new
 * technician's, to show that project membership decides whether the technician sees a project's
 * task. The administrator creates the technician, a project and a task. The technician logs in and
 * does not see the task until the administrator adds him on the members page, and does not see it
 * again once he is removed. Every record carries a tag built from System.nanoTime, so the database
 * lookups find only this run's rows. The finally block deletes the project whichever assertion
 * fails.
 */
package com.calvodex.servicedesk.project.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Behind the licence check, from a project's page: its Members (project/ProjectMembersListView.jsp) offer the
 * technicians not yet members (AddProjectMembersList.cc); one added there with a project role opens the project and its
 * task, which he could not before, and no longer once removed from its members (ProjectMembersListView.cc).
 */
public class ProjectMembersListControllerTest {

	@Test
	public void aTechnicianAddedWithAProjectRoleOpensTheProjectAndItsTasks() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "pm" + System.nanoTime();
		// The only global role assigned is ViewRequests, and its ROLE_ID is looked up by name
		// rather than hard-coded.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=Pm1pass&assignedRoles="
				+ RowsUtil.row("SELECT ROLE_ID FROM AaaRole WHERE NAME = 'ViewRequests'").get("ROLE_ID"));
		// The response of the post is not read, so the new user's id is found by the unique tag
		// stored as his first name.
		Object tech = RowsUtil.row("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", tag).get("USER_ID");
		BehindLicence.post(admin, "/ProjectAction.do", "submitaction=AddNew&statusid=1&title=Office+move+" + tag);
		Object project = RowsUtil.row("SELECT PROJECTID FROM ProjectDetails WHERE TITLE = ?", "Office move " + tag).get("PROJECTID");
		try {
			BehindLicence.post(admin, "/ProjectAction.do", "submitaction=AddTask&projectid=" + project + "&title=Pack+the+desks+" + tag);
			Object task = RowsUtil.row("SELECT TASKID FROM TaskToProjects WHERE PROJECTID = ?", project).get("TASKID");
			// The technician gets his own client and cookie store, which keeps his session apart
			// from the administrator's. Redirects are not followed, so each call sees the server's
			// first response as it is.
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(http, tag, "Pm1pass");
			String view = "/ProjectAction.do?submitaction=ViewProject&projectid=" + project;
			// Before he is a member, the project view as the technician sees it must not list the
			// task title.
			assertFalse(BehindLicence.get(http, view).body().contains("Pack the desks " + tag));

			String members = "/project/ProjectMembersListView.jsp?projectid=" + project;
			// The administrator's project page must link to the members page with exactly this
			// href.
			assertTrue(BehindLicence.get(admin, view).body().contains("<a href=\"" + members + "\">"));
			String page = BehindLicence.get(admin, members).body();
			// The members page must offer the technician as a checkbox value and show his name.
			// The page body is the assertion message, so a failure shows what was rendered.
			assertTrue(page, page.contains("value='" + tech + "'") && page.contains(">" + tag + "<"));
			Object role = RowsUtil.row("SELECT ROLEID FROM ProjectRoles WHERE ROLENAME = 'Project Member'").get("ROLEID");
			// roleid is the Project Member role looked up by name, and checkbox carries the user
			// id of the technician to add.
			HttpResponse<String> added = BehindLicence.post(admin, "/AddProjectMembersList.cc", "projectid=" + project + "&submitaction=AddNew&roleid=" + role + "&checkbox=" + tech);
			// The add answers with a redirect back to the members page. get() on the Optional
			// throws if no Location header came back.
			assertTrue(added.headers().firstValue("Location").get().endsWith(members));
			page = BehindLicence.get(admin, members).body();
			// The confirmation appears inside the page's status script with spaces escaped as
			// \x20, so the literal keeps that escape.
			assertTrue(page, page.contains("showOperationalStatus(\"The\\x20users\\x20are\\x20added") && page.contains(">" + tag + "<") && page.contains(">Project Member<"));

			// Now the technician's project list names the project, and its view links the task to
			// its form by TASKID.
			assertTrue(BehindLicence.get(http, "/ProjectAction.do").body().contains("Office move " + tag));
			assertTrue(BehindLicence.get(http, view).body().contains("<a href=\"/tasks/CUDTask.jsp?TASKID=" + task + "\">Pack the desks " + tag + "</a>"));
			HttpResponse<String> form = BehindLicence.get(http, "/tasks/CUDTask.jsp?TASKID=" + task);
			// The task form must open with status 200 and the task title filled in.
			assertTrue(form.body(), form.statusCode() == 200 && form.body().contains("value=\"Pack the desks " + tag + "\""));

			// Removal works by MEMBERID rather than by user id, so the membership row is looked up
			// first.
			Object member = RowsUtil.row("SELECT MEMBERID FROM ProjectMembers WHERE PROJECTID = ? AND USERID = ?", project, tech).get("MEMBERID");
			BehindLicence.post(admin, "/ProjectMembersListView.cc", "projectid=" + project + "&submitaction=Delete&checkbox=" + member);
			// A null row means the membership is gone, not only deactivated.
			assertEquals(null, RowsUtil.row("SELECT 1 FROM ProjectMembers WHERE MEMBERID = ?", member));
			assertFalse(BehindLicence.get(http, view).body().contains("Pack the desks " + tag));
		} finally {
			// Cleanup deletes the project through the same action the project pages use.
			BehindLicence.post(admin, "/ProjectAction.do", "submitaction=DeleteProject&checkbox=" + project);
		}
	}
}
