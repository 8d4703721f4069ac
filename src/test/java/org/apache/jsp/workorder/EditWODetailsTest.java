/*
 * Creates a request through ApprovalUtilTest.newRequest and posts the inline edit form of
 * EditWODetails.jsp as the administrator. It then reads WorkOrderStates back to see which fields
 * were stored, and deletes the WorkOrder in finally. The first test changes the priority and then
 * the status in two posts, each leaving the other field at -1. The second test posts only a
 * priority, with no STATUSID at all.
 */
package org.apache.jsp.workorder;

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

import org.junit.Test;

/**
 * Needs PostgreSQL, behind the licence check: the request's details edited on the
 * approver's page, as its inline form posts them (workorder/EditWODetails.jsp): the chosen
 * priority and status stored, "-1" (no choice) leaving a field as it was.
 */
public class EditWODetailsTest {

	@Test
	public void theApproversInlineEditSavesTheChosenFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long woID = ApprovalUtilTest.newRequest("Inline edit " + System.nanoTime());
		try {
			// STATUSID, LEVELID and MODEID are -1, so only PRIORITYID=3 should change.
			String page = BehindLicence.post(admin, "/workorder/EditWODetails.jsp?reqTemplate=1", "WORKORDERID=" + woID
					+ "&reqTemplate=1&FROM=INLINE&STATUSID=-1&PRIORITYID=3&LEVELID=-1&MODEID=-1").body();
			// The reply must carry the success marker and a reference to this request's id.
			assertTrue(page, page.contains("id=\"success\"") && page.contains("woID=" + woID + "\""));
			Row states = states(woID);
			assertEquals(Long.valueOf(3), states.get("PRIORITYID"));
			// Status 1 is the value the request had after newRequest, and the -1 leaves it as it
			// was.
			assertEquals(Long.valueOf(1), states.get("STATUSID"));

			// Here STATUSID=2 and PRIORITYID=-1, with neither FROM nor reqTemplate in the body.
			// The priority is expected to stay at 3 from the first post.
			BehindLicence.post(admin, "/workorder/EditWODetails.jsp?reqTemplate=1", "WORKORDERID=" + woID + "&STATUSID=2&PRIORITYID=-1");
			assertEquals(Long.valueOf(2), states(woID).get("STATUSID"));
			assertEquals(Long.valueOf(3), states(woID).get("PRIORITYID"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	@Test
	public void anEditWithoutTheStatusSavesTheOtherFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		Long woID = ApprovalUtilTest.newRequest("Edit without status " + System.nanoTime());
		try {
			// Unlike the -1 case, STATUSID is absent from the body entirely. The priority must
			// still be saved.
			BehindLicence.post(admin, "/workorder/EditWODetails.jsp?reqTemplate=1", "WORKORDERID=" + woID + "&PRIORITYID=3");
			assertEquals(Long.valueOf(3), states(woID).get("PRIORITYID"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/**
	 * Every call runs a fresh DataAccess.get, so each assertion sees the stored values as they are
	 * after the latest post.
	 */
	private static Row states(Long woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstRow("WorkOrderStates");
	}
}
