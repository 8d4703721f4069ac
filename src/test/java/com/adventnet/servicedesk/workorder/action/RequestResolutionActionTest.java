/*
 * Drives a request's resolution screen over HTTP as the administrator and checks the database
 * after each post. It makes a new request, checks the edit form, then posts a resolution that also
 * sets the Resolved status and logs an hour and a half of time. It then reads back the resolution
 * text, the request's state, its completion time, the time charge and the charge's technician. A
 * second post changes only the text, and the resolution diff page must show the old and new text
 * side by side. The finally block removes the resolution rows and the request even when an
 * assertion fails.
 */
package com.adventnet.servicedesk.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** Needs PostgreSQL: the resolution form of a request, with its time spent, shown and posted behind the licence check. */
public class RequestResolutionActionTest {

	@Test
	public void theResolutionFormResolvesTheRequestAndAddsItsTimeSpent() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The nanoTime suffix keeps each run's request apart from those left by earlier runs.
		Long woID = ApprovalUtilTest.newRequest("resolution-" + System.nanoTime());
		Criteria ofRequest = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
		try {
			// The form is opened in edit mode, and both the resolution field and the technician
			// field must be rendered.
			String form = BehindLicence.get(admin, "/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=" + woID).body();
			assertTrue(form.contains("name=\"resolution\"") && form.contains("name=\"technicianID\""));
			// The Resolved status ID is looked up by name, not fixed. It is posted as status and
			// compared with the request's stored state at 81.
			Long resolved = (Long) DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Resolved", QueryConstants.EQUAL)).getFirstValue("StatusDefinition", "STATUSID");
			// workHours=1 and workMinutes=30 give the 90 minutes checked at 84. executedTime is
			// sent URL-encoded, with its comma and colons as %2C and %3A.
			HttpResponse<String> page = BehindLicence.post(admin, "/AddResolution.do", "requestID=" + woID + "&resolution=Reseated+the+VPN+client&status=" + resolved
					+ "&addResolutionButton=Save&timeSpent=true&technicianID=1&workHours=1&workMinutes=30&cost=45&description=VPN&executedTime=15+Dec+2026%2C+09%3A00%3A00");

			assertEquals(200, page.statusCode());
			assertEquals("Reseated the VPN client", DataAccess.get("RequestResolution", new Criteria(Column.getColumn("RequestResolution", "REQUESTID"), woID, QueryConstants.EQUAL)).getFirstValue("RequestResolution", "RESOLUTION"));
			DataObject states = DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
			assertEquals(resolved, states.getFirstValue("WorkOrderStates", "STATUSID"));
			assertTrue((Long) DataAccess.get("WorkOrder", ofRequest).getFirstValue("WorkOrder", "COMPLETEDTIME") > 0);
			DataObject charges = DataAccess.get("RequestCharges", new Criteria(Column.getColumn("RequestCharges", "WORKORDERID"), woID, QueryConstants.EQUAL));
			// 90 * 60 * 1000 = 5,400,000, which is 1 hour 30 minutes in milliseconds.
			assertEquals(Long.valueOf(90 * 60 * 1000L), charges.getFirstValue("RequestCharges", "MM2COMPLETEREQUEST"));
			// changed: the change's page shows it before and after
			BehindLicence.post(admin, "/AddResolution.do", "requestID=" + woID + "&resolution=Reinstalled+the+VPN+client&addResolutionButton=Save");
			// The history diff row is found by its new value, since the second post sends only the
			// new text.
			Object diffID = DataAccess.get("WorkOrderHistoryDiff", new Criteria(Column.getColumn("WorkOrderHistoryDiff", "CURRENT_VALUE"), "Reinstalled the VPN client", QueryConstants.EQUAL))
					.getFirstValue("WorkOrderHistoryDiff", "HISTORYDIFFID");
			String diff = BehindLicence.get(admin, "/ViewResolutionDiff.do?columnName=RESOLUTION&operation=RESOLUTION+UPDATE&diffID=" + diffID).body();
			assertTrue(diff, diff.contains("<div id=\"previous\">Reseated the VPN client</div>") && diff.contains("<div id=\"current\">Reinstalled the VPN client</div>"));
			// The charge ID comes from the charges object read before the second post. The
			// technician must be 1, the technicianID that was posted.
			assertEquals(Long.valueOf(1L), DataAccess.get("RCTechnicianIDs", new Criteria(Column.getColumn("RCTechnicianIDs", "REQUESTCHARGEID"), charges.getFirstValue("RequestCharges", "REQUESTCHARGEID"), QueryConstants.EQUAL)).getFirstValue("RCTechnicianIDs", "TECHNICIANID"));
		} finally {
			// Resolution rows are deleted by REQUESTID first, then the request itself by
			// ofRequest.
			DataAccess.delete(new Criteria(Column.getColumn("RequestResolution", "REQUESTID"), woID, QueryConstants.EQUAL));
			DataAccess.delete(ofRequest);
		}
	}
}
