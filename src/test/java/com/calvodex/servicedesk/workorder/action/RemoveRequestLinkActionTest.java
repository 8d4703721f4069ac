/*
 * Links two requests to a parent, finds the removal link on a child's page, opens the parent's
 * link list from it, and then removes the links one at a time by posting to RemoveRequestLink.do.
 * After the first removal the child's link and comment are cleared, but the parent stays flagged.
 * After the second the page shows no links and the flag is false. The three requests are deleted
 * in finally.
 */
package com.calvodex.servicedesk.workorder.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Needs PostgreSQL, behind the licence check: two requests linked to a request, then
 * unlinked one by one from the list its page opens (RemoveRequestLink.do); the parent is marked
 * as having linked requests until the last link is removed.
 */
public class RemoveRequestLinkActionTest {

	@Test
	public void linkedRequestsAreUnlinkedFromTheParentsList() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime() % 1000000);
		Long parent = ApprovalUtilTest.newRequest("VPN down " + run);
		Long first = ApprovalUtilTest.newRequest("No VPN at home " + run);
		Long second = ApprovalUtilTest.newRequest("No VPN abroad " + run);
		try {
			BehindLicence.post(admin, "/LinkRequest1.do", "parentId=" + parent + "&childId=" + first + "&childId=" + second + "&linkRequestComment=Gateway");
			// the child's page opens its parent's list too
			Matcher remove = Pattern.compile("id=\"removeLink\" href=\"(/RemoveRequestLink\\.do\\?parentId=" + parent + ")&amp;fromParent=true\"")
					.matcher(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + first).body());
			// find must succeed before group is called, since group otherwise throws
			// IllegalStateException.
			assertTrue(remove.find());
			String list = BehindLicence.get(admin, remove.group(1) + "&fromParent=true").body();
			assertTrue(list, list.contains("No VPN at home " + run) && list.contains("No VPN abroad " + run) && list.contains("<td>Gateway</td>"));

			String after = BehindLicence.post(admin, "/RemoveRequestLink.do", "parentId=" + parent + "&childId=" + first).body();
			// The answer to the first removal is the refreshed list. It shows success, no longer
			// lists the first child and still lists the second.
			assertTrue(after, after.contains("id=\"success\"") && !after.contains("No VPN at home " + run) && after.contains("No VPN abroad " + run));
			Row states = states(first);
			assertNull(states.get("LINKEDWORKORDERID"));
			assertNull(states.get("LINKCOMMENT"));
			assertEquals(Boolean.TRUE, states(parent).get("HASLINKEDREQUEST"));

			// Removing the last link answers with the noLinks marker instead of a list.
			assertTrue(BehindLicence.post(admin, "/RemoveRequestLink.do", "parentId=" + parent + "&childId=" + second).body().contains("id=\"noLinks\""));
			assertEquals(Boolean.FALSE, states(parent).get("HASLINKEDREQUEST"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long[] {parent, first, second}, QueryConstants.IN));
		}
	}

	/**
	 * Reads the WorkOrderStates row of one request, where a child's link fields and the parent's
	 * HASLINKEDREQUEST flag are kept.
	 */
	private static Row states(Long woID) throws Exception {
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstRow("WorkOrderStates");
	}
}
