/*
 * Drives the mobile client through HTTP as the administrator or as a freshly made view-only
 * technician, then checks the outcome both in the pages returned and in the stored rows, read
 * through DataAccess or the value helper. Each test builds its titles from a prefix and
 * System.nanoTime(), so its criteria match only the rows it made, and deletes those rows in a
 * finally block even when an assertion fails. The MSP test switches the licence and always
 * switches it back, so the other tests keep running without it.
 */
package com.adventnet.servicedesk.mobileclient.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.common.util.WorkLogUtil;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: the mobile client (the Struts module mc): requests added from its
 * new request form and viewed there; a request without a title is sent back to the form; in the
 * MSP edition a request assigned from the list, resolved, and given a worklog. A request raised for
 * an account (the form's account, else its site's account) is mapped to it. A request is closed
 * from its page by the administrator, not by a technician who may only view requests.
 */
public class WorkOrderMCActionTest {

	/**
	 * Adds two titled requests, checks that both are stored and that one opens on its page, then
	 * sends a request with an empty title and checks it is redirected to the form with a message
	 * and never stored.
	 */
	@Test
	public void requestsAreAddedAndViewedAndATitleIsNeeded() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The nanosecond suffix keeps the titles of one run apart from those left by any earlier
		// run.
		String tag = "Mobile add " + System.nanoTime();
		// The trailing "*" makes a prefix match, so one criteria covers both " printer" and "
		// mail" titles and the cleanup removes both.
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag + "*", QueryConstants.LIKE);
		try {
			// Pressing New on the list must return the new-request form that posts to WorkOrder.do
			// with an Add button.
			String form = BehindLicence.post(admin, "/mc/WOListView.do", "newReq=New").body();
			assertTrue(form, form.contains("<form action=\"/mc/WorkOrder.do\"") && form.contains("name=\"addWO\" value=\"Add\""));
			String page = add(admin, tag + " printer", "tray 2").body();
			add(admin, tag + " mail", "no sync");
			DataObject added = DataAccess.get("WorkOrder", ofTag);
			// Exactly two rows prove each Add stored one request; a duplicate insert would make
			// this 3.
			assertEquals(2, added.size("WorkOrder"));
			Long woID = (Long) added.getValue("WorkOrder", "WORKORDERID", new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag + " printer", QueryConstants.EQUAL));
			assertTrue(page, page.contains("<h1>#" + woID + " " + tag + " printer</h1>"));
			assertTrue(BehindLicence.get(admin, "/mc/WorkOrder.do?mode=viewWO&woID=" + woID).body().contains("<p id=\"description\">tray 2"));

			HttpResponse<String> noTitle = add(admin, "", tag + " untitled");
			// The refused add answers with a redirect, so the target is read from the Location
			// header; an absent header yields "" and fails the next assertion.
			String back = noTitle.headers().firstValue("Location").orElse("");
			assertTrue(back, back.endsWith("/mc/workorder/MCWorkOrder.jsp?emptyStr=title"));
			// The Location is absolute, so it is cut from "/mc/" on to get the path the helper
			// requests.
			assertTrue(BehindLicence.get(admin, back.substring(back.indexOf("/mc/"))).body().contains("<p id=\"message\">Enter the title.</p>"));
			assertFalse(DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "DESCRIPTION"), tag + " untitled", QueryConstants.EQUAL)).containsTable("WorkOrder"));
		} finally {
			// Runs even when an assertion fails, removing every request whose title starts with
			// the tag.
			DataAccess.delete(ofTag);
		}
	}

	/** A request added without a description is viewed: its page shows the request. */
	@Test
	public void aRequestWithoutADescriptionIsViewed() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "Mobile bare " + System.nanoTime();
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag, QueryConstants.EQUAL);
		try {
			BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(tag, "UTF-8"));
			Long woID = (Long) DataAccess.get("WorkOrder", ofTag).getFirstValue("WorkOrder", "WORKORDERID");
			HttpResponse<String> page = BehindLicence.get(admin, "/mc/WorkOrder.do?mode=viewWO&woID=" + woID);
			assertEquals(page.body(), 200, page.statusCode());
			assertTrue(page.body(), page.body().contains("<h1>#" + woID + " " + tag + "</h1>"));
		} finally {
			DataAccess.delete(ofTag);
		}
	}

	/** A technician who may view requests but not close them is refused the close, and the request stays open; the administrator closes it. */
	@Test
	public void aRequestIsClosedOnlyByAUserWhoMayCloseIt() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "Mobile close " + System.nanoTime();
		String login = "mclose" + System.nanoTime();
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag, QueryConstants.EQUAL);
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login + "&userName=" + login + "&userPwd=View1pass&assignedRoles="
				+ value("SELECT ROLE_ID FROM AaaRole WHERE NAME = ?", "ViewRequests"));
		try {
			add(admin, tag, "fan noise");
			Long woID = (Long) DataAccess.get("WorkOrder", ofTag).getFirstValue("WorkOrder", "WORKORDERID");
			// A separate client with its own CookieManager keeps the viewer's session apart from
			// the administrator's, and its redirects are not followed.
			HttpClient viewer = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(viewer, login, "View1pass");
			BehindLicence.get(viewer, "/mc/WorkOrder.do?mode=close&woID=" + woID);
			assertEquals(1L, value("SELECT STATUSID FROM WorkOrderStates WHERE WORKORDERID = ?", woID));

			BehindLicence.get(admin, "/mc/WorkOrder.do?mode=close&woID=" + woID);
			assertEquals(3L, value("SELECT STATUSID FROM WorkOrderStates WHERE WORKORDERID = ?", woID));
		} finally {
			DataAccess.delete(ofTag);
			// The helper runs executeQuery, which needs rows back, so the DELETE returns 1 for the
			// removed user.
			value("DELETE FROM AaaUser WHERE FIRST_NAME = ? RETURNING 1", login);
		}
	}

	/**
	 * In the MSP edition, the request is ticked in the All_Pending list, assigned to technician 1
	 * (listed as administrator), given a resolution, and given a worklog that shows in its list.
	 */
	@Test
	public void aRequestIsAssignedResolvedAndItsWorklogsAddedInTheMSPEdition() throws Exception {
		BehindLicence.server();
		// the work logs' util is chosen by the licence on its first use: the help desk's, kept for the other tests
		WorkLogUtil.getInstance();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		String tag = "Mobile walk " + System.nanoTime();
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag, QueryConstants.EQUAL);
		try {
			add(admin, tag, "screen flickers");
			Long woID = (Long) DataAccess.get("WorkOrder", ofTag).getFirstValue("WorkOrder", "WORKORDERID");
			String list = BehindLicence.get(admin, "/mc/WOListView.do?viewName=All_Pending").body();
			assertTrue(list, list.contains("name=\"checkbox\" value=\"" + woID + "\""));

			String techs = BehindLicence.post(admin, "/mc/WOListView.do", "assignTech=Assign&checkbox=" + woID).body();
			assertTrue(techs, techs.contains("name=\"techRadio\" value=\"1\"/> administrator"));
			BehindLicence.post(admin, "/mc/WOListView.do", "assignTechnician=Assign&techRadio=1&checkbox=" + woID);
			assertEquals(1L, value("SELECT OWNERID FROM WorkOrderStates WHERE WORKORDERID = ?", woID));

			String resolved = BehindLicence.post(admin, "/mc/WorkOrder.do?woID=" + woID, "workOrderID=" + woID + "&resolution=New+cable&woStatus=-1&addResolution=Save")
					.headers().firstValue("Location").orElse("");
			assertTrue(resolved, resolved.endsWith("/mc/WorkOrder.do?woID=" + woID + "&mode=viewResolution"));
			assertTrue(BehindLicence.get(admin, "/mc/WorkOrder.do?woID=" + woID + "&mode=viewResolution").body().contains("<p id=\"resolution\">New cable</p>"));

			String toWorkLog = BehindLicence.post(admin, "/mc/WorkOrder.do", "workOrderID=" + woID + "&addWorkLog=Add").headers().firstValue("Location").orElse("");
			assertTrue(BehindLicence.get(admin, toWorkLog.substring(toWorkLog.indexOf("/mc/"))).body().contains("name=\"associatedEntityID\" value=\"" + woID + "\""));
			BehindLicence.post(admin, "/mc/WorkLogAction.do", "submitaction=AddNew&associatedEntity=request&associatedEntityID=" + woID
					+ "&technicianid=1&timespent=5400000&description=Swapped+the+cable");
			String logs = BehindLicence.get(admin, "/mc/WorkOrder.do?woID=" + woID + "&mode=viewWorkLog&workOrderID=" + woID).body();
			assertTrue(logs, logs.contains("<td>administrator</td><td>Swapped the cable</td><td>1:30</td>"));
		} finally {
			BehindLicence.noLicence();
			DataAccess.delete(ofTag);
		}
	}

	/**
	 * One request is raised with an account id and one with only a site; each must be mapped to
	 * its account, the second through the site that belongs to account B.
	 */
	@Test
	public void aRequestIsMappedToItsAccount() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "Account request " + System.nanoTime();
		Criteria ofTag = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag + "*", QueryConstants.LIKE);
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("A " + tag, "UTF-8"));
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode("B " + tag, "UTF-8"));
		Object a = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "A " + tag);
		Object b = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "B " + tag);
		try {
			BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(tag + " a", "UTF-8") + "&accountID=" + a);
			// The site is read from B's mapping, so the second request names no account and its
			// account must come from the site.
			Object siteOfB = value("SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?", b);
			BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(tag + " b", "UTF-8") + "&siteID=" + siteOfB);

			String ofAccount = "SELECT m.ACCOUNTID FROM WorkOrderAccountMapping m JOIN WorkOrder w ON w.WORKORDERID = m.WORKORDERID WHERE w.TITLE = ?";
			assertEquals(a, value(ofAccount, tag + " a"));
			assertEquals(b, value(ofAccount, tag + " b"));
		} finally {
			value("DELETE FROM WorkOrderAccountMapping WHERE ACCOUNTID IN (?, ?) RETURNING 1", a, b);
			DataAccess.delete(ofTag);
			BehindLicence.post(admin, "/AccountDef.do", "mode=delete&id=" + a);
			BehindLicence.post(admin, "/AccountDef.do", "mode=delete&id=" + b);
		}
	}

	/**
	 * Runs the SQL with args bound to placeholders in order (arg 0 to placeholder 1), and returns
	 * the first column of the first row, or null when no row comes back; the connection, statement
	 * and result set are closed on return.
	 */
	private static Object value(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * Posts the mobile add form with requester 1 (administrator); title and description are
	 * URL-encoded so that spaces and symbols survive, and an empty title is sent as "title=".
	 */
	private static HttpResponse<String> add(HttpClient http, String title, String description) throws Exception {
		return BehindLicence.post(http, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + URLEncoder.encode(title, "UTF-8")
				+ "&description=" + URLEncoder.encode(description, "UTF-8"));
	}
}
