/*
 * Drives the two link pages over HTTP as the administrator. It creates a parent and two child
 * requests, checks that the link list offers both children, and posts both to LinkRequest1.do with
 * a comment. WorkOrderStates is then read to confirm that each child points at the parent with
 * that comment and that the parent is flagged.
 */
package com.calvodex.servicedesk.workorder.action;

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
 * Needs PostgreSQL: the requests to link to a request listed (LinkRequest.do) and two
 * of them linked to it with a comment (LinkRequest1.do), behind the licence check.
 */
public class LinkRequestActionTest {

	@Test
	public void twoRequestsLinkedToARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime() % 1000000);
		Long parent = ApprovalUtilTest.newRequest("Mail down " + run);
		Long first = ApprovalUtilTest.newRequest("No mail on the laptop " + run);
		Long second = ApprovalUtilTest.newRequest("No mail on the phone " + run);
		try {
			String list = BehindLicence.get(admin, "/LinkRequest.do?parentId=" + parent + "&viewType=All_Requests").body();
			// The children are found in the list by their option values, written as value='id'
			// with single quotes.
			assertTrue(list.contains("value='" + first + "'") && list.contains("value='" + second + "'"));

			// childId is repeated once per child. The comment is form-encoded, so each "+" arrives
			// as a space and is stored as "Mail server outage".
			String linked = BehindLicence.post(admin, "/LinkRequest1.do", "parentId=" + parent + "&childId=" + first + "&childId=" + second + "&linkRequestComment=Mail+server+outage").body();

			// The response body is checked only for "(2)", which matches the two children linked.
			assertTrue(linked.contains("(2)"));
			for (Long child : new Long[] {first, second}) {
				Row states = DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), child, QueryConstants.EQUAL)).getFirstRow("WorkOrderStates");
				assertEquals(parent, states.get("LINKEDWORKORDERID"));
				assertEquals("Mail server outage", states.get("LINKCOMMENT"));
			}
			assertEquals(Boolean.TRUE, DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), parent, QueryConstants.EQUAL)).getFirstValue("WorkOrderStates", "HASLINKEDREQUEST"));
		} finally {
			// A single IN criterion on WorkOrder deletes all three requests at once.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long[] {parent, first, second}, QueryConstants.IN));
		}
	}
}
