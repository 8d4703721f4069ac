/*
 * Tests closing and reopening a request, plus the close right of a technician's role, on the
 * running server. Requests are made through WorkOrder.do with unique titles, and their state is
 * read straight from the database through request() and state(). Those return the first WorkOrder
 * and WorkOrderStates rows for an id. The first test cleans up its request in a finally block, and
 * it checks the history page's wording and time formatting after the close and the update.
 */
package com.adventnet.servicedesk.helpdesk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL: a request is closed (CompleteRequest.do), then reopened by setting it
 * open again from the request form (WorkOrder.do), and its history page shows both.
 */
public class CompleteRequestActionTest {

	@Test
	public void closeAndReopenARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The unique title lets the lookup by TITLE find only this run's request.
		String title = "Close me " + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=monitor");
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder",
				"WORKORDERID");
		try {
			// notify=false is part of the close request. After the close, STATUSID must be 3.
			assertEquals(200, BehindLicence.get(admin, "/CompleteRequest.do?woID=" + woID + "&notify=false").statusCode());
			assertEquals(3L, ((Number) state(woID).get("STATUSID")).longValue());
			// The stored completion time is kept so the history page can later be checked not to
			// show it as a raw number.
			Long completed = (Long) request(woID).get("COMPLETEDTIME");
			assertTrue(completed > 0);
			// closed again from its page: it says it could not be
			String again = BehindLicence.get(admin, "/CompleteRequest.do?forwardTo=viewRequest&woID=" + woID).body();
			// The message must appear without the "Success:" prefix, so it is shown as a failure
			// and not as a success.
			assertTrue(again, again.contains("The request could not be closed.") && !again.contains("Success: The request could not be closed."));

			// An update posted with status=1 reopens the request, and its description changes at
			// the same time.
			BehindLicence.post(admin, "/WorkOrder.do", "updateWO=Save&workOrderID=" + woID + "&reqID=1&technician=0&status=1&workstationID=0&dueByDate=&title="
					+ URLEncoder.encode(title, "UTF-8") + "&description=monitor+again");
			assertEquals(1L, ((Number) state(woID).get("STATUSID")).longValue());
			// Reopening puts COMPLETEDTIME back to 0.
			assertEquals(Long.valueOf(0L), request(woID).get("COMPLETEDTIME"));
			assertEquals("monitor again", request(woID).get("DESCRIPTION"));

			HttpResponse<String> history = BehindLicence.get(admin, "/RequestHistory.do?woID=" + woID);
			assertEquals(200, history.statusCode());
			assertTrue(history.body(), history.body().contains("Closed by administrator") && history.body().contains("Updated by administrator"));
			// the changed fields by their names, not their columns
			assertTrue(history.body(), history.body().contains("Completed Time : ") && !history.body().contains("COMPLETEDTIME"));
			// its times in the user's time format: none as N/A, not in milliseconds
			assertFalse(history.body(), history.body().contains(completed.toString()) || history.body().contains("1969"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** A technician whose role, made on the roles page, modifies requests closes one from its page (he was told he may not: CanCloseRequest, which that page cannot give). */
	@Test
	public void aTechnicianWhoseRoleModifiesRequestsClosesOne() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// One suffix makes the role name, the technician's login and the request title unique to
		// this run.
		String run = String.valueOf(System.nanoTime());
		// The role gets only ViewRequests and ModifyRequests from the roles page.
		BehindLicence.post(admin, "/RoleDef.do", "itemID=&name=Closer" + run + "&description=d&woControl=ViewRequests&woControl=ModifyRequests&showAssignedRequests=All&addButton=Save");
		// The role's id is looked up by its unique name and then posted as assignedRoles.
		Object role = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Closer" + run, QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Cal" + run + "&email=cal" + run + "%40example.test&userName=cal" + run
				+ "&userPwd=Cal1pass&assignedRoles=" + role);
		String title = "Closed by a technician " + run;
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=jam&title=" + URLEncoder.encode(title, "UTF-8"));
		Long woID = (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		// A separate client with its own cookies gives the technician a session apart from the
		// administrator's. Redirects are not followed, so the login's own answer is returned.
		HttpClient cal = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(cal, "cal" + run, "Cal1pass");
		// forwardTo=viewRequest closes the request from its own page, whose answer carries the
		// message checked next.
		String page = BehindLicence.get(cal, "/CompleteRequest.do?forwardTo=viewRequest&woID=" + woID).body();
		assertTrue(page, page.contains("The request has been closed."));
		assertEquals(3L, ((Number) state(woID).get("STATUSID")).longValue());
	}

	private static Row request(Long woID) throws Exception {
		return DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstRow("WorkOrder");
	}

	private static Row state(Long woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstRow("WorkOrderStates");
	}
}
