/*
 * Drives the request pages through HTTP clients against the running server and checks the results
 * both in the returned HTML and in the database rows. Most tests make a request whose title ends
 * in a nanosecond count, find it again by that exact title with id, and delete it by WORKORDERID
 * in a finally block, so one test's rows never match another's lookups. BehindLicence supplies the
 * logged-in administrator client, GET and POST helpers and the server's base address. Some tests
 * write rows straight to the tables through DataAccess or SQL when they need a state the forms
 * cannot produce, and attach builds the multipart uploads for the attachment window.
 */
package com.adventnet.servicedesk.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;
import com.calvodex.supportcenter.tools.util.WOAssessmentUtil;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL: a request added from the request form (WorkOrder.do, which the
 * templates page of the home page opens; its edit form filled), listed by the
 * request list (WOListView.do) and viewed, through the running server behind the licence check;
 * the form left without a requester adds none; a request put on hold and resumed from the form (no due-by time
 * comes of it; the edit's history names the changed priority), held again through HoldRequest.do.
 */
public class WorkOrderActionTest {

	@Test
	public void addListAndViewARequest() throws Exception {
		// Called before any request so the server is up. The same call is later concatenated with
		// a path, so it also serves as the base address.
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		assertEquals(200, BehindLicence.get(admin, "/WOListView.do").statusCode());
		// the home page's new incident opens the templates page, whose button opens the form
		assertTrue(BehindLicence.get(admin, "/Templates.do?module=incident").body().contains("window.open('/WorkOrder.do?"));
		// the form it opens asks for the requester, subject and description (workorder/WorkOrder.jsp)
		String newForm = BehindLicence.get(admin, "/WorkOrder.do").body();
		// The page is passed as the failure message, so a failing check prints the form it
		// searched.
		assertTrue(newForm, newForm.contains("<input type=\"text\" name=\"title\" required value=\"\">") && newForm.contains("<textarea name=\"description\">")
				&& newForm.contains("<input type=\"text\" name=\"reqName\"") && newForm.contains("name=\"addWO\""));
		// its requester is chosen in the requester lookup, which fills the form's name and id
		assertTrue(newForm, newForm.contains("window.open('/SearchRequester.do?woReqName=document.WorkOrderForm.reqName&amp;woReqID=document.WorkOrderForm.reqID&amp;startsWith='"));

		// The nanosecond count modulo 100000 gives a numeric suffix of up to five digits, so
		// repeated runs rarely add two requests with the same title.
		String title = "Projector " + (System.nanoTime() % 100000);
		// The POST body is form-encoded by hand, so only the free-text title and description go
		// through URLEncoder; the fixed fields are already safe.
		HttpResponse<String> added = BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save"
				+ "&title=" + URLEncoder.encode(title, "UTF-8") + "&description=" + URLEncoder.encode("Meeting room 2", "UTF-8"));
		assertEquals(200, added.statusCode());
		// The lookup is by exact title, which is why the title was made unique above.
		DataObject requests = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
		Row request = requests.getFirstRow("WorkOrder");
		assertNotNull(request);
		// The id is read before the try, so the finally block can delete this request whatever
		// fails afterwards.
		Long woID = (Long) request.get("WORKORDERID");
		try {
			assertEquals("Meeting room 2", request.get("DESCRIPTION"));
			assertEquals(Long.valueOf(1L), request.get("REQUESTERID"));
			// Saving a new request must also write at least one history row for it.
			assertTrue(DataAccess.get("WorkOrderHistory", new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL)).containsTable("WorkOrderHistory"));

			HttpResponse<String> list = BehindLicence.get(admin, "/WOListView.do?viewName=All_Requester");
			assertEquals(200, list.statusCode());
			assertTrue(list.body().contains(title));
			assertTrue(list.body().contains("woID=" + woID));
			// the list's link of the request opens its details in the list's preview
			Matcher preview = Pattern.compile("href=\"(/WorkOrder\\.do\\?[^\"]*woID=" + woID + ")\"").matcher(list.body());
			assertTrue(preview.find());
			assertTrue(BehindLicence.get(admin, preview.group(1)).body().contains("<span id=\"title\">" + title + "</span>"));

			// its edit form, filled, saves it by its id
			String editForm = BehindLicence.get(admin, "/WorkOrder.do?woMode=editWO&woID=" + woID).body();
			// The edit form must carry the saved title and the id in a hidden field, and submit
			// with updateWO rather than addWO.
			assertTrue(editForm, editForm.contains("<input type=\"text\" name=\"title\" required value=\"" + title + "\">")
					&& editForm.contains("<input type=\"hidden\" name=\"workOrderID\" value=\"" + woID + "\">") && editForm.contains("name=\"updateWO\""));

			// without a requester no request is added
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=&reqName=&status=1&technician=0&workstationID=0&addWO=Save&title=" + URLEncoder.encode(title + " again", "UTF-8"));
			// The same form with an empty reqID and reqName must write no row with this second
			// title.
			assertTrue(DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title + " again", QueryConstants.EQUAL)).isEmpty());

			// viewed in full: its details, and the pages of its notes, work logs, approvals, resolution and history
			BehindLicence.post(admin, "/AddNotes.do", "workorderID=" + woID + "&notesText=Lamp+ordered&submit=Add");
			BehindLicence.post(admin, "/WorkLogAction.do", "submitaction=AddNew&associatedEntity=request&associatedEntityID=" + woID + "&technicianid=1&timespent=60000&description=Cable+checked");
			HttpResponse<String> view = BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID);
			assertEquals(200, view.statusCode());
			assertTrue(view.body(), view.body().contains("<span id=\"title\">" + title + "</span>") && view.body().contains("<td id=\"DESCRIPTION\">Meeting room 2</td>")
					&& view.body().contains("<td id=\"REQUESTERNAME\">administrator</td>"));
			// Each iframe src on the view page is loaded in turn; the n-th frame must contain the
			// n-th entry of shows, so the frames have to keep this order.
			Matcher frames = Pattern.compile("<iframe src=\"([^\"]+)\"").matcher(view.body());
			String[] shows = { "Lamp ordered", "Cable checked", "CUDTask.jsp?WORKORDERID=" + woID, "approvalDetails", "resolutionDetails", "historyDetails", "draftSub" };
			for (int i = 0; frames.find(); i++) {
				// The src is HTML-escaped in the page, so &amp; is turned back into & before the
				// URL is requested.
				HttpResponse<String> section = BehindLicence.get(admin, frames.group(1).replace("&amp;", "&"));
				assertEquals(frames.group(1), 200, section.statusCode());
				assertTrue(frames.group(1), section.body().contains(shows[i]));
			}
		} finally {
			// Deleting by id removes the request even when an assertion above has already failed.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	@Test
	public void linkARequestFromItsPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Linked " + System.nanoTime();
		for (String t : new String[] { title + " parent", title + " child" }) {
			// Two requests share the unique stem and differ only in suffix, so one search for the
			// stem finds both.
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=x&title=" + URLEncoder.encode(t, "UTF-8"));
		}
		Long parent = id(title + " parent"), child = id(title + " child");
		try {
			String page = BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + parent).body();
			assertTrue(page, page.contains("href=\"/LinkRequest.do?parentId=" + parent + "\""));
			// The search result is the page where the child is chosen; it must list the child by
			// its full title.
			String choose = BehindLicence.post(admin, "/LinkRequest.do", "parentId=" + parent + "&searchText=" + URLEncoder.encode(title, "UTF-8") + "&search=Search").body();
			assertTrue(choose.contains(title + " child"));
			// its Link requests (showLinkBox) asks for the requests checked and shows the comment's dialog: functions in no copy before
			String script = BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body();
			assertTrue(choose.contains("onClick=\"showLinkBox();\"") && script.contains("function checkCheckboxSelection(form, name, key) {") && script.contains("function showDialog(html, options) {"));
			// none chosen: nothing is linked
			BehindLicence.post(admin, "/LinkRequest1.do", "parentId=" + parent + "&linkRequestComment=Same");
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + parent).body().contains("<td id=\"linkedRequests\">-</td>"));
			BehindLicence.post(admin, "/LinkRequest1.do", "parentId=" + parent + "&childId=" + child + "&linkRequestComment=Same+printer");
			// The link is shown from both sides: the parent's page links the child, and the next
			// line checks the child's page links the parent.
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + parent).body().contains("woID=" + child + "\">" + child + "</a>"));
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + child).body().contains("woID=" + parent + "\">" + parent + "</a>"));
		} finally {
			// One IN criterion removes both requests.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long[] { parent, child }, QueryConstants.IN));
		}
	}

	/**
	 * Returns WORKORDERID of the first request whose title equals the given one exactly. A later
	 * test expects it to give null when no such request is left.
	 */
	private static Long id(String title) throws Exception {
		return (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
	}

	@Test
	public void aViewedRequestLinksFromTheRecentItems() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Scanner" + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&status=1&reqID=1&reqName=administrator&technician=0&workstationID=0&dueByDate=&description=x&title=" + URLEncoder.encode(title, "UTF-8"));
		Long woID = id(title);
		try {
			// the header has read the items once (a technician's are kept in memory from then on)
			BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetRecentItems");
			BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID);
			assertTrue(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetRecentItems").body().contains("\"url\":\"WorkOrder.do?woMode=viewWO&woID=" + woID + "\""));
			// a requester's items are read by her department: her own request, viewed, is among them
			String login = "rri" + System.nanoTime() % 1000000;
			// A new requester account with a login unique to this run, made through the admin's
			// requester form.
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + login + "&firstName=" + login + "&lastName=R&email=" + login + "%40example.test&userName=" + login + "&userPwd=Rri1pass");
			// The requester gets its own cookie store, so its session is kept apart from the
			// administrator's; redirects are not followed.
			HttpClient requester = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(requester, login, "Rri1pass");
			// The requester's USER_ID is read back from AaaLogin by login name and sent as the
			// request's reqID.
			Object userID = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), login, QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
			BehindLicence.post(requester, "/WorkOrder.do", "reqID=" + userID + "&reqName=" + login + "&title=" + title + "R&description=d&addWO=Save");
			Long own = id(title + "R");
			BehindLicence.get(requester, "/WorkOrder.do?woMode=viewWO&woID=" + own);
			String items = BehindLicence.get(requester, "/servlet/AJaxServlet?action=GetRecentItems").body();
			// This request's rows are deleted before its assertion, because its cleanup is not in
			// the finally block and would be skipped by a failing assert.
			DataAccess.delete(new Criteria(Column.getColumn("RecentItems", "DETAILID"), own, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("RecentItems", "MODULENAME"), "Request", QueryConstants.EQUAL)));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), own, QueryConstants.EQUAL));
			assertTrue(items, items.contains("\"url\":\"WorkOrder.do?woMode=viewWO&woID=" + own + "\""));
		} finally {
			// Recent items are matched on both DETAILID and MODULENAME, so only this request's
			// entries under the Request module go.
			DataAccess.delete(new Criteria(Column.getColumn("RecentItems", "DETAILID"), woID, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("RecentItems", "MODULENAME"), "Request", QueryConstants.EQUAL)));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	@Test
	public void holdAndResumeARequestFromTheForm() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Toner " + System.nanoTime();
		// Fields shared by the add and both edits. Each POST adds only the action, status and id,
		// so the edits keep the request's other values.
		String form = "reqID=1&reqName=administrator&technician=0&workstationID=0&dueByDate=&description=x&title=" + URLEncoder.encode(title, "UTF-8");
		BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&status=1&" + form);
		// The id is read right after the add, and the two criteria are built before the try, so
		// the finally block can use all three.
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		Criteria holds = new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), woID, QueryConstants.EQUAL);
		Criteria recent = new Criteria(Column.getColumn("RecentItems", "DETAILID"), woID, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("RecentItems", "MODULENAME"), "Request", QueryConstants.EQUAL));
		try {
			// put on hold: the hold starts; resumed: it ends
			BehindLicence.post(admin, "/WorkOrder.do", "updateWO=Save&workOrderID=" + woID + "&status=2&priority=3&" + form);
			// its status assessment ends the open status (WOAssessmentUtil failed on a request of no department)
			assertEquals(2L, ((Number) com.calvodex.servicedesk.utils.RowsUtil.row("SELECT s.NEXTSTATUSID FROM WO_Status_Info s JOIN WO_Assessment a ON a.ASSESSMENTID = s.ASSESSMENTID"
					+ " WHERE a.WORKORDERID = ? AND s.STATUSID = 1", woID).get("NEXTSTATUSID")).longValue());
			// the edit's history names the priority it changed
			assertTrue(DataAccess.get(Arrays.asList("WorkOrderHistory", "WorkOrderHistoryDiff"), new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("WorkOrderHistoryDiff", "COLUMNNAME"), "PRIORITYID", QueryConstants.EQUAL))).containsTable("WorkOrderHistoryDiff"));
			Row hold = DataAccess.get("RequestOnHold", holds).getFirstRow("RequestOnHold");
			// ENDTIME 0 marks a hold that is still running; after the resume below it must be a
			// positive time.
			assertEquals(0L, ((Number) hold.get("ENDTIME")).longValue());
			BehindLicence.post(admin, "/WorkOrder.do", "updateWO=Save&workOrderID=" + woID + "&status=1&" + form);
			assertTrue(((Number) DataAccess.get("RequestOnHold", holds).getFirstValue("RequestOnHold", "ENDTIME")).longValue() > 0);
			// a request without a due-by time (-1) gets none from the hold
			assertEquals(-1L, ((Number) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "DUEBYTIME")).longValue());
			// held through HoldRequest.do: the answer is the request's view, which records it among the recent items
			BehindLicence.post(admin, "/HoldRequest.do", "addDesc=Hold&mode=hold&desc=Waiting&workOrderID=" + woID);
			// The view that HoldRequest.do answers with must leave a recent-items row for this
			// request.
			assertTrue(DataAccess.get("RecentItems", recent).containsTable("RecentItems"));
		} finally {
			// Holds and recent items are deleted before the request itself.
			DataAccess.delete(holds);
			DataAccess.delete(recent);
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** A pending request's group removed: its group's time spent leaves out the holds of the groups it had before. */
	@Test
	public void aRemovedGroupsTimeLeavesOutTheHoldsOfEarlierGroups() throws Exception {
		BehindLicence.server();
		// day is 24 × 60 × 60 × 1000 = 86400000 milliseconds; the times below are epoch
		// milliseconds counted back from now.
		long now = System.currentTimeMillis(), day = 86400000L;
		// The request and its history are written straight into the tables with SQL, so no request
		// form or status logic runs. RETURNING hands back the generated id.
		Long woID = RowsUtil.toLong(RowsUtil.row("INSERT INTO WorkOrder (TITLE, ISPARENT) VALUES (?, TRUE) RETURNING WORKORDERID", "Regrouped " + System.nanoTime()).get("WORKORDERID"));
		try {
			// Status 1 puts the request in the state the method under test works on.
			RowsUtil.update("INSERT INTO WorkOrderStates (WORKORDERID, STATUSID) VALUES (?, 1)", woID);
			// an earlier group, held for a week; then the current group, for an hour
			Long before = RowsUtil.toLong(RowsUtil.row("INSERT INTO WO_Assessment (WORKORDERID, EXECUTEDTIME) VALUES (?, ?) RETURNING ASSESSMENTID", woID, now - 10 * day).get("ASSESSMENTID"));
			// The earlier assessment moved group 1 to group 2, and that move ended one hour ago.
			RowsUtil.update("INSERT INTO WO_Group_Info (ASSESSMENTID, GROUPID, NEXTGROUPID, ENDTIME) VALUES (?, 1, 2, ?)", before, now - 3600000L);
			// The hold ran from nine days ago to two days ago, 7 days = 7 × 1440 = 10080 minutes,
			// so HOLD_PERIOD is given in minutes.
			RowsUtil.update("INSERT INTO Hold_Period_Group (ASSESSMENTID, HOLD_TIME, HOLD_OFF_TIME, HOLD_PERIOD) VALUES (?, ?, ?, ?)", before, now - 9 * day, now - 2 * day, 7 * 1440L);
			// The current assessment starts one hour ago, at the end of the group move.
			Long current = RowsUtil.toLong(RowsUtil.row("INSERT INTO WO_Assessment (WORKORDERID, EXECUTEDTIME) VALUES (?, ?) RETURNING ASSESSMENTID", woID, now - 3600000L).get("ASSESSMENTID"));
			RowsUtil.update("INSERT INTO WO_Status_Info (ASSESSMENTID, STATUSID) VALUES (?, 1)", current);
			RowsUtil.update("INSERT INTO WO_Group_Info (ASSESSMENTID, GROUPID) VALUES (?, 2)", current);

			// Recomputes the group time for the request's current assessment from the rows written
			// above.
			WOAssessmentUtil.getInstance().updateGroupInfoAssessment(woID);

			long spent = RowsUtil.toLong(RowsUtil.row("SELECT TIMESPENT FROM WO_Group_Info WHERE ASSESSMENTID = ?", current).get("TIMESPENT"));
			// From one hour ago to now is 60 minutes, and the check allows one minute either way.
			// If the earlier group's 10080 held minutes were counted, the result would fall far
			// outside 59 to 61.
			assertTrue("minutes spent: " + spent, spent >= 59 && spent <= 61);
		} finally {
			// Only the WorkOrder row is deleted here; the rows were written for this request
			// alone.
			RowsUtil.update("DELETE FROM WorkOrder WHERE WORKORDERID = ?", woID);
		}
	}

	@Test
	public void aRequestAddedOnHoldStartsItsHold() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Held " + System.nanoTime();
		// Status 2 is sent on the add itself, not on a later edit.
		BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&status=2&reqID=1&reqName=administrator&technician=0&workstationID=0&dueByDate=&description=x&title=" + URLEncoder.encode(title, "UTF-8"));
		Long woID = id(title);
		Criteria holds = new Criteria(Column.getColumn("RequestOnHold", "WORKORDERID"), woID, QueryConstants.EQUAL);
		try {
			// A hold row must exist right after the add, still open (ENDTIME 0).
			assertEquals(0L, ((Number) DataAccess.get("RequestOnHold", holds).getFirstValue("RequestOnHold", "ENDTIME")).longValue());
		} finally {
			DataAccess.delete(holds);
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	@Test
	public void aRequesterDeletesOnlyHerOwnRequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Kept " + System.nanoTime();
		// The administrator's request, which the requester below must not be able to delete.
		BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&status=1&reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&title=" + URLEncoder.encode(title, "UTF-8"));
		Long woID = id(title);
		String login = "rdo" + System.nanoTime() % 1000000;
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + login + "&firstName=" + login + "&lastName=R&email=" + login + "%40example.test&userName=" + login + "&userPwd=Rdo1pass");
		HttpClient requester = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(requester, login, "Rdo1pass");
		Object userID = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), login, QueryConstants.EQUAL)).getFirstValue("AaaLogin", "USER_ID");
		// The requester's own request reuses the title with an R suffix, so id can look up each
		// request by its own title.
		BehindLicence.post(requester, "/WorkOrder.do", "reqID=" + userID + "&reqName=" + login + "&title=" + title + "R&description=d&addWO=Save");
		Long own = id(title + "R");
		try {
			// Deletion is a GET; aimed at a request the requester does not own, it must leave that
			// request in place.
			BehindLicence.get(requester, "/WorkOrder.do?woMode=deleteWO&woID=" + woID);
			assertNotNull(id(title));
			BehindLicence.get(requester, "/WorkOrder.do?woMode=deleteWO&woID=" + own);
			// Deleting her own request removes its row, so the lookup comes back null.
			assertEquals(null, id(title + "R"));
		} finally {
			// Cleanup covers both ids, whichever of them still exist.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long[] { woID, own }, QueryConstants.IN));
		}
	}

	@Test
	public void theRequestsPageOffersItsOperations() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The request is made by the helper of ApprovalUtilTest rather than through the form here.
		Long woID = com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest.newRequest("Operations " + System.nanoTime());
		Criteria ofRequest = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
		try {
			String page = BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body();
			// Each operation must appear as an href that ends with exactly this request's id.
			for (String link : new String[] { "/SDNotify.do?notifyTo=REQREPLY&notifyModule=Request&mode=E-Mail&id=", "/SDNotify.do?notifyTo=REQFORWARD&notifyModule=Request&mode=E-Mail&id=",
					"/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=", "/AssignRequest.do?woID=", "/CopyWorkOrder.do?woID=", "/FilteredProblems.cc?WORKORDERID=" }) {
				assertTrue(link, page.contains("href=\"" + link + woID + "\""));
			}
			// the resolution form's Save and Add to Solutions calls checkWOResAndSaveAsSolution (in no copy before)
			assertTrue(BehindLicence.get(admin, "/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=" + woID).body().contains("return checkWOResAndSaveAsSolution();")
					&& BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function checkWOResAndSaveAsSolution() {"));
			// the reply's page answers its opener once sent: it opens in a window of its own
			assertTrue(page, page.contains("href=\"/SDNotify.do?notifyTo=REQREPLY&notifyModule=Request&mode=E-Mail&id=" + woID + "\" onclick=\"window.open(this.href); return false;\""));
			// the older notify page (Notify.do, the conversations' and the solutions' mail) opens its form, an outgoing mail server set up
			Row server = new Row("OutgoingMailServer");
			// The host is under the .invalid domain, which cannot resolve, so no mail server is
			// reached; the row exists only so Notify.do shows its form.
			server.set("HOSTNAME", "notify-test.invalid");
			DataObject serverDO = DataAccess.constructDataObject();
			serverDO.addRow(server);
			// add returns the stored object, which carries the generated SERVERID used in the
			// cleanup below.
			serverDO = DataAccess.add(serverDO);
			try {
				HttpResponse<String> notify = BehindLicence.get(admin, "/Notify.do?notifyModule=Request&mode=E-Mail&id=" + woID + "&notifyTo=Requestor");
				assertTrue(notify.body(), notify.statusCode() == 200 && notify.body().contains("name=\"isForward\""));
			} finally {
				DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), serverDO.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
			}
			// picked up, then closed from the page; the copy page's Duplicate is a function of the script it includes
			BehindLicence.get(admin, "/AssignRequest.do?pickup=true&woID=" + woID);
			assertEquals(Long.valueOf(1L), DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstValue("WorkOrderStates", "OWNERID"));
			assertTrue(BehindLicence.get(admin, "/CompleteRequest.do?forwardTo=viewRequest&woID=" + woID).body().contains("The request has been closed."));
			String script = BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body();
			// The expected text includes a newline and a tab, so this check depends on the
			// script's exact layout.
			assertTrue(script.contains("function duplicateReq() {\n\tlocation.href = \"/CopyWorkOrder.do?submitCopy=true&workOrderID="));
			// the reply's Send (validateSDNotifyForm, the page's own), the notes' Add, Edit and Delete and the tasks' New Task call functions of that script
			assertTrue(BehindLicence.get(admin, "/SDNotify.do?notifyTo=REQREPLY&notifyModule=Request&mode=E-Mail&id=" + woID).body().contains("src=\"/scripts/IncludeSDPScripts.js?"));
			// Each entry is matched as the whole declaration text "function name(params) {", so a
			// renamed parameter also fails it.
			for (String function : new String[] { "validateEMailIDs(field)", "getHTMLDescription()", "getMessageForKey(key)", "showURLInDialog(url, options)", "delete_request_notes(url)", "NewWindow(url, name, width, height, scrollbars)" }) {
				assertTrue(function, script.contains("function " + function + " {"));
			}
			// the technician's edit overrides the due-by time
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=editWO&woID=" + woID).body().contains("name=\"dueByDate\""));
			// The due-by value is sent as day, month name, year, comma, then hours, minutes and
			// seconds, and the view must show it back in the same form.
			BehindLicence.post(admin, "/WorkOrder.do", "updateWO=Update&workOrderID=" + woID + "&reqID=1&reqName=administrator&title=Operations&description=x&workstationID=0&status=1&technician=1"
					+ "&dueByDate=" + URLEncoder.encode("17 Dec 2026, 10:00:00", "UTF-8"));
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body().contains("17 Dec 2026, 10:00:00"));
		} finally {
			// The request from the helper is deleted by id.
			DataAccess.delete(ofRequest);
		}
	}

	@Test
	public void aRequestKeepsItsAdditionalFields() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Tagged " + System.nanoTime();
		// an additional field of the requests, as the admin's UDF.do saves it (no department)
		Row field = new Row("ColumnAliases");
		field.set("TABLENAME", "WorkOrder_Fields");
		field.set("COLUMNNAME", "UDF_CHAR6");
		field.set("ALIASNAME", "Asset tag " + title);
		field.set("ADMINLABEL", "Text Field 6");
		field.set("FIELD_TYPE", "Single Line");
		DataObject fieldDO = DataAccess.constructDataObject();
		fieldDO.addRow(field);
		// The alias is deleted by its unique label, so no generated key is needed for cleanup.
		Criteria ofField = new Criteria(Column.getColumn("ColumnAliases", "ALIASNAME"), "Asset tag " + title, QueryConstants.EQUAL);
		DataAccess.add(fieldDO);
		// Stays null until the add succeeds, so the finally block deletes a request only if one
		// was made.
		Long woID = null;
		try {
			String form = BehindLicence.get(admin, "/WorkOrder.do").body();
			// The form must print the alias as a label followed by a text input named after the
			// column.
			assertTrue(form, form.contains("Asset tag " + title + "</td><td><input type=\"text\" name=\"udfMap.UDF_CHAR6\""));
			// The add answers with the request's page, which must show the field's value under its
			// alias.
			String page = BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&description=x&udfMap.UDF_CHAR6=TAG-42&title="
					+ URLEncoder.encode(title, "UTF-8")).body();
			woID = id(title);
			assertTrue(page, page.contains("<tr><th>Asset tag " + title + "</th><td>TAG-42</td></tr>"));
			// The edit form must fill the input with the saved value.
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=editWO&woID=" + woID).body().contains("name=\"udfMap.UDF_CHAR6\" value=\"TAG-42\""));
		} finally {
			DataAccess.delete(ofField);
			if (woID != null) {
				DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
			}
		}
	}

	@Test
	public void aNewRequestKeepsTheFilesAttached() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Attached " + System.nanoTime();
		String file = "toner" + System.nanoTime() + ".txt";
		// the form's attachment window keeps the file uploaded, and hands back its name and size
		String form = BehindLicence.get(admin, "/WorkOrder.do").body();
		// The form must open the attachment window for this form and component and hold a hidden
		// attachments field for the names it hands back.
		assertTrue(form, form.contains("/workorder/Attachment.jsp?formName=WorkOrderForm&amp;firstTime=true&amp;component=Request") && form.contains("name=\"attachments\""));
		String boundary = "----crawl" + System.nanoTime();
		// The multipart body is written by hand: two plain fields, then the file part, then the
		// closing boundary with its trailing dashes.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"component\"\r\n\r\nRequest\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"formName\"\r\n\r\nWorkOrderForm\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"" + file + "\"\r\nContent-Type: text/plain\r\n\r\ntoner log\r\n--" + boundary + "--\r\n";
		String window = admin.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/workorder/Attachment.jsp?component=Request"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		// The window reports the file's size as 9, the byte length of "toner log".
		assertTrue(window, window.contains("closeAttachment('WorkOrderForm','" + file + "',") && window.contains("','9','Request'"));
		Long woID = null;
		try {
			// The name and size the window reported are sent with the add, as the form's hidden
			// fields would carry them.
			String page = BehindLicence.post(admin, "/WorkOrder.do", "addWO=Save&reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&description=x&attachments=" + file
					+ "&attSize=9&title=" + URLEncoder.encode(title, "UTF-8")).body();
			woID = id(title);
			// listed on its page, its link sending the file (workorder/FileDownload.jsp answered 404)
			Matcher link = Pattern.compile("<a href=\"(/workorder/FileDownload\\.jsp\\?[^\"]+)\">" + file + "</a> \\(9 B\\)").matcher(page);
			assertTrue(page, link.find());
			assertEquals("toner log", BehindLicence.get(admin, link.group(1).replace("&amp;", "&")).body());
			// The saved file must sit under a folder named from the request's CREATEDTIME as
			// abbreviated month then four-digit year, then the request id, resolved against the
			// working directory.
			assertTrue(new java.io.File("../fileAttachments/Request/" + new java.text.SimpleDateFormat("MMMyyyy").format(DataAccess.get("WorkOrder",
					new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "CREATEDTIME")) + "/" + woID + "/" + file).isFile());
		} finally {
			if (woID != null) {
				DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
			}
		}
	}

	@Test
	public void aFileOverTheLimitLeavesTheFileAttachedBefore() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String file = "kept" + System.nanoTime() + ".txt";
		String window = attach(admin, "", file, "toner log");
		// The window keeps the files attached so far in two hidden fields, vecPath and vec; the
		// pattern captures both values in order.
		Matcher kept = Pattern.compile("name=\"vecPath\" value=\"([^\"]*)\">\\s*<input type=\"hidden\" name=\"vec\" value=\"([^\"]*)\"").matcher(window);
		assertTrue(window, kept.find());
		// The vecPath value is URL-decoded to get the path of the stored file.
		java.io.File keptFile = new java.io.File(java.net.URLDecoder.decode(kept.group(1), "UTF-8"));
		try {
			// a second file of the limit's size is refused; the one attached before stays in the window
			int limit = Integer.parseInt(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getOutgoingFileAttachmentSize()) * 1024 * 1024;
			// The earlier values are passed back as form fields, so the window knows what was
			// already attached when the second file arrives.
			window = attach(admin, "vecPath=" + kept.group(1) + "&vec=" + kept.group(2), "big.txt", "x".repeat(limit));
			assertTrue(window, window.contains("closeAttachment('WorkOrderForm','" + file + "',"));
			assertTrue(keptFile.isFile());
		} finally {
			// No request is saved here, so the file the window stored is removed.
			keptFile.delete();
		}
	}

	/**
	 * Posts a single file to the attachment window as multipart form data and returns the window's
	 * HTML.
	 */
	private static String attach(HttpClient http, String fields, String file, String content) throws Exception {
		String boundary = "----crawl" + System.nanoTime();
		StringBuilder body = new StringBuilder();
		// fields is a query string. Tokens without an equals sign, such as the empty one when
		// fields is empty, are skipped, and splitting on the first equals sign keeps any later one
		// inside the value. Values are written as given, not decoded.
		for (String field : ("component=Request&formName=WorkOrderForm&" + fields).split("&")) {
			if (field.contains("=")) {
				body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.split("=", 2)[0] + "\"\r\n\r\n" + field.split("=", 2)[1] + "\r\n");
			}
		}
		// The file part always comes last, followed by the closing boundary.
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"" + file + "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n");
		return http.send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(BehindLicence.server() + "/workorder/Attachment.jsp?component=Request"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofString(body.toString())).build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	public void aRequestOfARequesterInADepartmentOpensToEdit() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String title = "Dept " + System.nanoTime();
		DataObject dept = DataAccess.constructDataObject();
		Row d = new Row("DepartmentDefinition");
		d.set("DEPTNAME", title);
		dept.addRow(d);
		// The generated DEPTID is read from the object that add returns.
		Long deptID = (Long) DataAccess.add(dept).getFirstValue("DepartmentDefinition", "DEPTID");
		DataObject member = DataAccess.constructDataObject();
		Row u = new Row("UserDepartment");
		// The membership is for user 1, the requester the request below is added for.
		u.set("USERID", 1L);
		u.set("DEPTID", deptID);
		member.addRow(u);
		DataAccess.add(member);
		Long woID = null;
		try {
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title=" + URLEncoder.encode(title, "UTF-8"));
			woID = id(title);
			// the form fills the requester's department (UserDepartment.DEPTID, a Long) before the rest of the request
			String editForm = BehindLicence.get(admin, "/WorkOrder.do?woMode=editWO&woID=" + woID).body();
			assertTrue(editForm, editForm.contains("<input type=\"text\" name=\"title\" required value=\"" + title + "\">"));
		} finally {
			if (woID != null) {
				DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
			}
			// The department is deleted by its generated id after the request.
			DataAccess.delete(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptID, QueryConstants.EQUAL));
		}
	}
}
