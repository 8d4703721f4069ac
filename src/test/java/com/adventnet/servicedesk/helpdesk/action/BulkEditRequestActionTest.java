/*
 * Tests the bulk edit of two requests on the running server. Both requests are made by
 * ApprovalUtilTest.newRequest, and the edit page is fetched for them. One post then changes only
 * the priority, and each request's WorkOrderStates row is read back. The finally block deletes
 * both requests with a single IN query.
 */
package com.adventnet.servicedesk.helpdesk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL: two requests edited at once from the bulk edit page
 * (BulkEditRequest.do): the priority chosen is set on both, the fields left at "no change" (-1)
 * keep their values.
 */
public class BulkEditRequestActionTest {

	@Test
	public void editTwoRequestsAtOnce() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Long first = ApprovalUtilTest.newRequest("bulk-" + System.nanoTime());
		Long second = ApprovalUtilTest.newRequest("bulk-" + System.nanoTime());
		try {
			// reqIDs lists the ids separated by commas, each followed by "--" and a suffix.
			// reqTempIDs=7 is only checked to come back in a hidden field.
			HttpResponse<String> page = BehindLicence.get(admin, "/BulkEditRequest.do?reqTempIDs=7&reqIDs=" + first + "--a," + second + "--b");
			assertEquals(200, page.statusCode());
			assertTrue(page.body(), page.body().contains("<select name=\"priority\""));
			// the templates passed on, and the site field's help
			assertTrue(page.body(), page.body().contains("name='reqTempIDs' value='7'"));
			assertTrue(page.body(), page.body().contains("getElementById(\"site_icon_help\").innerHTML"));

			// requestIDs is repeated once per request. Every other field is posted as -1, so
			// priority 3 is the only change applied.
			BehindLicence.post(admin, "/BulkEditRequest.do", "bulkUpdate=true&requestIDs=" + first + "&requestIDs=" + second
					+ "&priority=3&status=-1&level=-1&modeID=-1&group=-1&technician=-1&category=-1");
			for (Long woID : new Long[] { first, second }) {
				Row state = DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL))
						.getFirstRow("WorkOrderStates");
				assertEquals(3L, ((Number) state.get("PRIORITYID")).longValue());
				// The status was posted as -1, so it must still read 1 afterwards.
				assertEquals(1L, ((Number) state.get("STATUSID")).longValue());
			}
		} finally {
			// A single delete with IN removes both requests, whether or not the assertions passed.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long[] { first, second }, QueryConstants.IN));
		}
	}
}
