/*
 * Opens the copy dialog of a new request, posts two copies, and checks that each copy is a
 * separate request heading its own thread. The copies are found by the shared title with the
 * original's ID excluded. The finally block deletes every request with that title, which removes
 * both the original and its copies.
 */
package com.adventnet.servicedesk.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Needs PostgreSQL, behind the licence check: a request's copies (CopyWorkOrder.do, the
 * dialog and its post), each a new request that heads its own thread as the form's requests do.
 */
public class CopyWorkOrderActionTest {

	@Test
	public void theCopiesAreNewRequestsEachHeadingItsThread() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The unique title finds the copies and also limits the delete in the finally block to
		// this run's requests.
		String title = "Copied " + System.nanoTime();
		Long woID = ApprovalUtilTest.newRequest(title);
		try {
			assertTrue(BehindLicence.get(admin, "/CopyWorkOrder.do?woID=" + woID).body().contains("value=\"Duplicate\""));
			BehindLicence.post(admin, "/CopyWorkOrder.do", "workOrderID=" + woID + "&noOfCopies=2&submitCopy=Copy");
			// The LEFT JOIN keeps a copy that has no WorkOrder_Threaded row, with a null THD_WOID.
			// That copy still counts toward the two and then fails the equality check.
			List<Map<String, Object>> copies = RowsUtil.rows("SELECT w.WORKORDERID, t.THD_WOID FROM WorkOrder w LEFT JOIN WorkOrder_Threaded t ON t.WORKORDERID = w.WORKORDERID"
					+ " WHERE w.TITLE = ? AND w.WORKORDERID <> ?", title, woID);
			assertEquals(2, copies.size());
			for (Map<String, Object> copy : copies) {
				// A copy heads its thread when its own ID is the thread ID.
				assertEquals(copy.get("WORKORDERID"), copy.get("THD_WOID"));
			}
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
		}
	}
}
