/*
 * Drives facility requests through FDWorkOrder.do and the pages linked from it. The server is
 * started once, and a single administrator client is shared by every test. Each test creates its
 * own requests with RUN-suffixed titles and reads results back through the request and status
 * helpers. Tests that need the facilities edition set the licence first and reset it in finally.
 * The survey test also replaces and then restores the rows of SurveyConfigValue, and records the
 * survey link that FDWorkOrderUtil logs.
 */
package com.adventnet.facilities.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.net.URI;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Facility requests as the administrator adds, edits and closes them behind the licence check. */
public class FDWorkOrderActionTest {

	/**
	 * Set once in start before any test, then shared by all tests, so every request here is made
	 * as the same administrator session.
	 */
	private static HttpClient admin;
	/**
	 * Base-36 run suffix: a clock ending in 123456 gives "2n9c", so titles such as "Tap2n9c" stay
	 * unique per run.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	/**
	 * Exact-title lookup; each title carries RUN, so it matches only this run's request.
	 */
	private static DataObject request(String title) throws Exception {
		return DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
	}

	/**
	 * Goes from the request's STATUSID in WorkOrderStates to its STATUSNAME in StatusDefinition; a
	 * request with no state row gives a null lookup.
	 */
	private static String status(Object woID) throws Exception {
		Object statusID = DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstValue("WorkOrderStates", "STATUSID");
		return (String) DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusID, QueryConstants.EQUAL))
				.getFirstValue("StatusDefinition", "STATUSNAME");
	}

	@Test
	public void facilityRequestsAreAddedEditedAndClosed() throws Exception {
		// Only the first add's response is kept, to check where it sends the browser.
		HttpResponse<String> added = BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Tap" + RUN + "&description=Leaks&reqName=administrator&reqID=1");
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Door" + RUN + "&description=Stuck&reqName=administrator&reqID=1");
		Object tap = request("Tap" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
		Object door = request("Door" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
		// the new request is shown on the facilities' request page
		assertEquals(302, added.statusCode());
		// Location may be absolute, so only its path and query are requested again. The page must
		// link to this request's craftsperson charges.
		String shown = added.headers().firstValue("Location").orElse("");
		assertTrue(shown, shown.endsWith("/FDWorkOrder.do?woMode=viewWO&woID=" + tap));
		assertTrue(BehindLicence.get(admin, URI.create(shown).getPath() + "?" + URI.create(shown).getQuery()).body().contains("CraftPersonCharges.do?workOrderID=" + tap));
		assertEquals("Open", status(tap));

		// The title gains a "B", so the request is looked up by the new title afterwards.
		BehindLicence.post(admin, "/FDWorkOrder.do", "updateWO=Save&workOrderID=" + tap + "&title=Tap" + RUN + "B&description=Drips&reqName=administrator&reqID=1");
		assertEquals("Drips", DataAccess.get("WorkOrderToDescription", new Criteria(Column.getColumn("WorkOrderToDescription", "WORKORDERID"), tap, QueryConstants.EQUAL))
				.getFirstValue("WorkOrderToDescription", "FULLDESCRIPTION"));
		assertTrue(request("Tap" + RUN + "B").containsTable("WorkOrder"));

		// Only the door is checked; the tap must stay Open, and the response body is the list of
		// open requests.
		HttpResponse<String> closed = BehindLicence.post(admin, "/FDWorkOrderList.do", "closeRequest=Close&checkbox=" + door);
		assertEquals("Closed", status(door));
		assertEquals("Open", status(tap));
		// then the facility request list, which shows the open ones
		assertTrue(closed.body().contains("Tap" + RUN + "B") && !closed.body().contains("Door" + RUN));
	}

	/** The requests tab's facility list of the facilities edition, its export, a request's page, its charges and assignment. */
	@Test
	public void theFacilityRequestListIsExportedAndARequestIsAssignedAndCharged() throws Exception {
		// Set before any request in this test; finally resets the licence even when an assertion
		// fails.
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Roof" + RUN + "&description=Leaks&reqName=administrator&reqID=1");
			Object roof = request("Roof" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			// each row opens its request
			assertTrue(BehindLicence.get(admin, "/FDWorkOrderList.do?viewName=All_Requests").body().contains("<a href=\"/FDWorkOrder.do?woMode=viewWO&woID=" + roof + "\""));
			String csv = BehindLicence.get(admin, "/FDWorkOrderList.do?mode=export&file_type=CSV").body();
			// The title must appear as a field followed by the requester "administrator", not at
			// the start of a line.
			assertTrue(csv.contains("," + "Roof" + RUN + ",administrator,"));

			String page = BehindLicence.get(admin, "/FDWorkOrder.do?woMode=viewWO&woID=" + roof).body();
			assertTrue(page.contains("Roof" + RUN) && page.contains("Leaks"));
			// technician 1 and craftPerson 0 assign the request to user 1, read back as OWNERID.
			BehindLicence.post(admin, "/FDWorkOrderList.do", "checkbox=" + roof + "&technician=1&craftPerson=0&go=Assign");
			assertEquals(1L, ((Number) DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), roof, QueryConstants.EQUAL))
					.getFirstValue("WorkOrderStates", "OWNERID")).longValue());

			// The charge form carries new_cost as its mode.
			assertTrue(BehindLicence.get(admin, "/RequestCharges.do?workOrderID=" + roof).body().contains("value=\"new_cost\""));
			// The description carries RUN so that its appearance on the request page proves this
			// charge is listed.
			BehindLicence.post(admin, "/RequestCharges.do", "workOrderID=" + roof + "&rcMode=new_cost&requestCostID=-1&technicianID=1&workHours=1&workMinutes=15&cost=30&description=Tiles" + RUN);
			assertTrue(BehindLicence.get(admin, "/FDWorkOrder.do?woMode=viewWO&woID=" + roof).body().contains("Tiles" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A facility request's resolution: its page links the resolution's form, whose post saves it and shows it on the request. */
	@Test
	public void aResolutionIsSavedOnAFacilityRequest() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Sink" + RUN + "&description=Blocked&reqName=administrator&reqID=1");
			Object sink = request("Sink" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			// Links in the view are HTML-escaped with &amp;, and are turned back into & before
			// being requested.
			String view = BehindLicence.get(admin, "/FDWorkOrder.do?woMode=viewWOResolution&woID=" + sink).body();
			String link = "AddResolution.do?mode=viewWOResolution&amp;editResolution=true&amp;woID=" + sink;
			assertTrue(view, view.contains(link));
			String form = BehindLicence.get(admin, "/" + link.replace("&amp;", "&")).body();
			assertTrue(form, form.contains("action=\"/AddResolution.do\"") && form.contains("name=\"resolution\""));
			// its time entry's cost and its Save and Add to Solutions (scripts of the page's IncludeSDPScripts.js)
			assertTrue(form.contains("onchange=\"javascript:calculateCost(this.form);return false;\"") && form.contains("onclick=\"return checkWOResAndSaveAsSolution();\""));
			String scripts = BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body();
			assertTrue(scripts.contains("function calculateCost(form) {") && scripts.contains("function checkWOResAndSaveAsSolution() {"));
			// the header's New Request (/WorkOrder.do) opens the facilities' form
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do").body().contains("action=\"/FDWorkOrder.do\""));
			// the save returns to the facility request's page
			String saved = BehindLicence.post(admin, "/AddResolution.do", "requestID=" + sink + "&resolution=Trap" + RUN + "&addResolutionButton=Save").body();
			// The saved resolution returns the request page, whose heading is "#", the id, a
			// space, then the title.
			assertTrue(saved, saved.contains("<h1>#" + sink + " Sink" + RUN + "</h1>"));
			assertTrue(BehindLicence.get(admin, "/FDWorkOrder.do?woMode=viewWOResolution&woID=" + sink).body().contains("<td>Trap" + RUN + "</td>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** The resolution's save and close closes the facility request and shows the facility request list. */
	@Test
	public void theResolutionsSaveAndCloseReturnsToTheFacilityRequestList() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Drain" + RUN + "&description=Slow&reqName=administrator&reqID=1");
			Object drain = request("Drain" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			// The response to saveAndCloseReqButton is the list page, recognised by its CSV export
			// link.
			String list = BehindLicence.post(admin, "/AddResolution.do", "requestID=" + drain + "&resolution=Cleared" + RUN + "&saveAndCloseReqButton=Save").body();
			assertEquals("Closed", status(drain));
			assertTrue(list, list.contains("href=\"FDWorkOrderList.do?mode=export&amp;file_type=CSV\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A facility request's page links its notes and tasks, which are added there and listed in its frames. */
	@Test
	public void notesAndTasksAreAddedFromAFacilityRequest() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Gate" + RUN + "&description=Creaks&reqName=administrator&reqID=1");
			Object gate = request("Gate" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			String page = BehindLicence.get(admin, "/FDWorkOrder.do?woMode=viewWO&woID=" + gate).body();
			// Links in the page escape & as &amp;. The note and task frames below are matched by
			// their src attributes.
			assertTrue(page, page.contains("href=\"AddNotes.do?toAdd=yes&amp;workorderID=" + gate + "\"") && page.contains("href=\"tasks/CUDTask.jsp?MODE=New&amp;MODULE=Request&amp;WORKORDERID=" + gate + "\""));
			assertTrue(page.contains("src=\"/workorder/ViewWorkOrderNotes.jsp?woID=" + gate + "\"") && page.contains("src=\"/tasks/TaskListModuleView.jsp?WORKORDERID=" + gate + "\""));
			// The note is posted, then read back from the same notes frame URL the page embeds.
			BehindLicence.post(admin, "/AddNotes.do", "workorderID=" + gate + "&notesText=Oiled" + RUN + "&isPublic=true&submit=Add");
			assertTrue(BehindLicence.get(admin, "/workorder/ViewWorkOrderNotes.jsp?woID=" + gate).body().contains("Oiled" + RUN));
			// The task is created with OWNERID 1 and STATUSID 1 and must then show in the task
			// frame.
			BehindLicence.post(admin, "/tasks/CUDTask.jsp", "MODE=New&MODULE=Request&WORKORDERID=" + gate + "&TITLE=Hinge" + RUN + "&DESCRIPTION=New&OWNERID=1&STATUSID=1&save=Save");
			String tasks = BehindLicence.get(admin, "/tasks/TaskListModuleView.jsp?WORKORDERID=" + gate).body();
			assertTrue(tasks.contains("Hinge" + RUN));
			// the frame's New Task opens the task's form in a window (NewWindow, of the script the frame includes)
			assertTrue(tasks.contains("src=\"/scripts/IncludeSDPScripts.js?") && tasks.contains("onClick=\"NewWindow('/tasks/CUDTask.jsp?WORKORDERID=" + gate + "&MODE=New&MODULE=Request'"));
			// The script must define NewWindow with these five parameters, since the frame's
			// button calls it.
			assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function NewWindow(url, name, width, height, scrollbars) {"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theNewRequestFormAndARequestsHistoryAreShown() throws Exception {
		// Without woMode, the GET returns a new request form whose requester is pre-filled with
		// the logged-in user's name.
		HttpResponse<String> form = BehindLicence.get(admin, "/FDWorkOrder.do");
		assertEquals(200, form.statusCode());
		// the facilities' own form, posting back to it, its requester the user
		assertTrue(form.body(), form.body().contains("action=\"/FDWorkOrder.do\"") && form.body().contains("name=\"reqName\" value=\"administrator\"")
				&& form.body().contains("name=\"title\""));
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Lamp" + RUN + "&description=Flickers&reqName=administrator&reqID=1");
		Object lamp = request("Lamp" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
		String edit = BehindLicence.get(admin, "/FDWorkOrder.do?woMode=editWO&woID=" + lamp).body();
		// The edit form is pre-filled with the title and submits through updateWO.
		assertTrue(edit, edit.contains("name=\"title\" value=\"Lamp" + RUN + "\"") && edit.contains("name=\"updateWO\""));
		HttpResponse<String> history = BehindLicence.get(admin, "/FDWorkOrder.do?woMode=viewWOHistory&woID=" + lamp);
		assertEquals(200, history.statusCode());
		// The history of a request added by the administrator records "Created by administrator".
		assertTrue(history.body().contains("Created by administrator"));
	}

	/** A technician whose roles reach only his own requests (ViewScopedReq) is refused another's request, its history as its page. */
	@Test
	public void aTechnicianIsRefusedTheHistoryOfARequestOutsideHisRoles() throws Exception {
		String login = "scoped" + RUN;
		// Both role ids are looked up by name and posted as two assignedRoles values.
		Object viewRole = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewRequests", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		Object scopeRole = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewScopedReq", QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + login + "&firstName=" + login + "&userName=" + login
				+ "&userPwd=Scope1pass&assignedRoles=" + viewRole + "&assignedRoles=" + scopeRole);
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Vent" + RUN + "&description=Rattles&reqName=administrator&reqID=1");
			Object vent = request("Vent" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			HttpClient tech = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(tech, login, "Scope1pass");
			String page = BehindLicence.get(tech, "/FDWorkOrder.do?woMode=viewWO&woID=" + vent).body();
			// The request belongs to the administrator, so the page must show the refusal text and
			// not the request's title.
			assertTrue(page, page.contains("update this request") && !page.contains("Vent" + RUN));
			String history = BehindLicence.get(tech, "/FDWorkOrder.do?woMode=viewWOHistory&woID=" + vent).body();
			// The history is refused in the same way, with no trace of its entries.
			assertTrue(history, history.contains("update this request") && !history.contains("Created by administrator"));
		} finally {
			// Cleanup matches FIRST_NAME, which was posted equal to the login.
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), login, QueryConstants.EQUAL));
		}
	}

	/** A requester refused his request's history (the permission ViewRequestHistory he does not hold) is sent to the refusal page, which answers (404); a refusal kept in the session is shown once (it stayed on every later page). */
	@Test
	public void aRequesterRefusedTheHistoryIsShownTheRefusalPage() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/RequesterDef.do", "firstName=Rhea&fullName=Rhea&userName=rhea" + RUN + "&userPwd=Rhea123&addButton=Add");
			HttpClient rhea = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(rhea, "rhea" + RUN, "Rhea123");
			String form = BehindLicence.get(rhea, "/FDWorkOrder.do").body();
			// (?s) lets .* span lines, so the whole page is replaced by the captured reqID digits.
			String reqID = form.replaceAll("(?s).*name=\"reqID\" value=\"(\\d+)\".*", "$1");
			BehindLicence.post(rhea, "/FDWorkOrder.do", "addWO=Add&title=Fan" + RUN + "&description=Noisy&reqName=Rhea&reqID=" + reqID);
			Object fan = request("Fan" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			String history = BehindLicence.get(rhea, "/FDWorkOrder.do?woMode=viewWOHistory&woID=" + fan).body();
			// The refusal arrives as a script that sets document.location to AuthError.jsp, not as
			// an HTTP redirect.
			assertTrue(history, history.contains("document.location.href=\"/AuthError.jsp\""));
			HttpResponse<String> refused = BehindLicence.get(rhea, "/AuthError.jsp");
			// The refusal page itself must answer 200.
			assertEquals(200, refused.statusCode());
			// her resolution's Save and Close is refused (requesters may not close): the refusal, kept in the session, is shown once
			String list = BehindLicence.post(rhea, "/AddResolution.do", "requestID=" + fan + "&resolution=Fixed&saveAndCloseReqButton=Save").body();
			// The refusal shows as operation_failed on the page returned by the post, and the next
			// page must not show it again.
			assertTrue(list, list.contains("id=\"operation_failed\""));
			assertTrue(!BehindLicence.get(rhea, "/FDWorkOrderList.do").body().contains("id=\"operation_failed\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A craftsperson with a login (in no department) saves the resolution of the request he is given with its time entry, closes it from its edit form and reopens it there. */
	@Test
	public void aCraftspersonResolvesClosesAndReopensHisRequest() throws Exception {
		Properties details = new Properties();
		// The licence properties grant unlimited craftspersons before one with a login is added.
		details.setProperty("CraftPerson", "unlimited");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", details);
		try {
			BehindLicence.post(admin, "/WorkTradeDef.do", "addWorkTrade=Add&workTradeName=Fitters" + RUN + "&workTradeDesc=Pipes");
			Object trade = DataAccess.get("WorkTradeDefinition", new Criteria(Column.getColumn("WorkTradeDefinition", "WTNAME"), "Fitters" + RUN, QueryConstants.EQUAL))
					.getFirstValue("WorkTradeDefinition", "WTID");
			// provideLogin=on with userName and userPwd gives the craftsperson a login. His USERID
			// is read back and used to assign the request to him.
			BehindLicence.post(admin, "/AddCraftPerson.do", "addCraftPerson=Add&craftPersonName=Cid" + RUN + "&workTrade=" + trade
					+ "&costPerHour=15&provideLogin=on&userName=cid" + RUN + "&userPwd=Cid123");
			Object cid = DataAccess.get("CraftPersonDefinition", new Criteria(Column.getColumn("CraftPersonDefinition", "CRAFTPERSONNAME"), "Cid" + RUN, QueryConstants.EQUAL))
					.getFirstValue("CraftPersonDefinition", "USERID");
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Boiler" + RUN + "&description=Cold&reqName=administrator&reqID=1");
			Object boiler = request("Boiler" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			BehindLicence.post(admin, "/FDWorkOrderList.do", "checkbox=" + boiler + "&technician=0&craftPerson=" + cid + "&go=Assign");
			HttpClient craft = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(craft, "cid" + RUN, "Cid123");
			// the form's Add New time spent shows its time entry (showHideTimeSpent, of the script the form includes), saved with it
			String form = BehindLicence.get(craft, "/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=" + boiler).body();
			assertTrue(form, form.contains("src=\"/scripts/IncludeSDPScripts.js?") && form.contains("onclick=\"showHideTimeSpent()\"") && form.contains("id=\"timespentdetail\""));
			assertTrue(BehindLicence.get(craft, "/scripts/IncludeSDPScripts.js").body().contains("function showHideTimeSpent() {"));
			// timeSpent=true adds a charge with the resolution: 1 hour 10 minutes at cost 12, read
			// back below as AMOUNT 12.
			String saved = BehindLicence.post(craft, "/AddResolution.do", "requestID=" + boiler + "&resolution=Bled" + RUN
					+ "&timeSpent=true&technicianID=1&workHours=1&workMinutes=10&cost=12&executedTime=16+Dec+2026,+16:55:39&addResolutionButton=Save").body();
			assertTrue(saved, saved.contains("<h1>#" + boiler + " Boiler" + RUN + "</h1>") && !saved.contains("id=\"operation_failed\""));
			assertEquals(12.0, ((Number) DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), boiler, QueryConstants.EQUAL))
					.getFirstValue("RequestCharges", "AMOUNT")).doubleValue(), 0);
			// closed from its edit form (its status) and reopened there
			String edit = BehindLicence.get(craft, "/FDWorkOrder.do?woMode=editWO&woID=" + boiler).body();
			// The status select is expected to show the request as Open, with option value 1.
			assertTrue(edit, edit.contains("<option value=\"1\" selected>Open</option>"));
			// Picks the Closed status whose DEPARTMENTID is null, for a request that belongs to no
			// department.
			Object closed = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("StatusDefinition", "DEPARTMENTID"), null, QueryConstants.EQUAL))).getFirstValue("StatusDefinition", "STATUSID");
			// The string ends in "status=", so appending a status id completes the form; id 1
			// reopens the request.
			String update = "updateWO=Save&workOrderID=" + boiler + "&title=Boiler" + RUN + "&description=Cold&reqName=administrator&reqID=1&status=";
			BehindLicence.post(craft, "/FDWorkOrder.do", update + closed);
			assertEquals("Closed", status(boiler));
			BehindLicence.post(craft, "/FDWorkOrder.do", update + "1");
			assertEquals("Open", status(boiler));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A request posted with its requester's name left empty, or without it, is the poster's: no user of no name is added (one failed the building form's lease users for everyone). */
	@Test
	public void aRequestOfNoRequesterNameIsThePosters() throws Exception {
		// The first post sends an empty reqName; the second leaves reqName out entirely.
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Blank" + RUN + "&description=x&reqName=&reqID=1");
		BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Unnamed" + RUN + "&description=x&reqID=1");
		// Both requests must record REQUESTERID 1, the posted reqID, which the comparison needs as
		// a Long.
		assertEquals(1L, request("Blank" + RUN).getFirstValue("WorkOrder", "REQUESTERID"));
		assertEquals(1L, request("Unnamed" + RUN).getFirstValue("WorkOrder", "REQUESTERID"));
	}

	/** A facility request closed mails its requester the survey (the link FDWorkOrderUtil logs as it sends it): the link opens the survey's form. */
	@Test
	public void theSurveyMailedOnClosingAFacilityRequestOpens() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		// the settings' form carries the invitation's text, which the mail is made of
		assertTrue(BehindLicence.get(admin, "/FDDefaultConfig.do?defModule=surveyconfig").body().contains("name=\"surveyDescription\""));
		// The same column order is used in the SELECT and in the restoring UPDATE. Each saved
		// array holds these four values, then CONFIGID at index 4, matching parameters 1–4 and
		// then 5.
		String cols = "ISSURVEYENABLED, SURVEYMODE, FREQUENCY, DESCRIPTION";
		List<Object[]> settings = new ArrayList<Object[]>();
		Logger log = Logger.getLogger(FDWorkOrderUtil.class.getName());
		// The logger's level is saved so that finally can restore it.
		Level level = log.getLevel();
		List<String> links = new ArrayList<String>();
		Handler mail = new Handler() {
			public void publish(LogRecord record) {
				if (" url : {0} ".equals(record.getMessage())) {
					links.add(String.valueOf(record.getParameters()[0]).replaceAll("^<a href=\"([^\"]*)\".*", "$1"));
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		try (Connection c = ConnectionPool.getConnection(); Statement st = c.createStatement()) {
			ResultSet rs = st.executeQuery("SELECT CONFIGID, " + cols + " FROM SurveyConfigValue");
			while (rs.next()) {
				settings.add(new Object[] {rs.getObject(2), rs.getObject(3), rs.getObject(4), rs.getObject(5), rs.getObject(1)});
			}
			// the facilities read the survey's settings of no department: each department's alike
			st.executeUpdate("UPDATE SurveyConfigValue SET ISSURVEYENABLED = true, SURVEYMODE = 'EVERYREQ', FREQUENCY = 0, DESCRIPTION = 'Dear $RequesterName, $SurveyLink'");
		}
		try {
			BehindLicence.post(admin, "/RequesterDef.do", "firstName=Sue" + RUN + "&fullName=Sue" + RUN + "&userName=sue" + RUN + "&userPwd=Sue123&addButton=Add");
			Object sue = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), "sue" + RUN, QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Bulb" + RUN + "&description=Out&reqName=Sue" + RUN + "&reqID=" + sue);
			Object bulb = request("Bulb" + RUN).getFirstValue("WorkOrder", "WORKORDERID");
			// FINE level and the handler are set only around the close, so the one link recorded
			// comes from this close.
			log.setLevel(Level.FINE);
			log.addHandler(mail);
			BehindLicence.post(admin, "/FDWorkOrderList.do", "closeRequest=Close&checkbox=" + bulb);
			log.removeHandler(mail);
			assertEquals(1, links.size());
			HttpClient requester = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(requester, "sue" + RUN, "Sue123");
			HttpResponse<String> form = BehindLicence.get(requester, links.get(0).replaceFirst("^https?://[^/]*", ""));
			assertEquals(links.get(0), 200, form.statusCode());
			assertTrue(form.body(), form.body().contains("Survey of the request") && form.body().contains("name=\"comments\""));
		} finally {
			// Runs even when a step above fails. It removes the handler, restores the level, then
			// writes back each saved row by its CONFIGID before resetting the licence.
			log.removeHandler(mail);
			log.setLevel(level);
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("UPDATE SurveyConfigValue SET (" + cols + ") = (?, ?, ?, ?) WHERE CONFIGID = ?")) {
				for (Object[] row : settings) {
					for (int i = 0; i < 5; i++) {
						ps.setObject(i + 1, row[i]);
					}
					ps.executeUpdate();
				}
			}
			BehindLicence.noLicence();
		}
	}
}
