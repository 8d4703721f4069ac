/*
 * Adds a request through the /mc path's add form with a unique title and description. It then
 * fetches that request's description frame, which must contain the description text, and deletes
 * the request by title afterwards.
 */
package com.adventnet.servicedesk.workorder.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: the frame that shows a request's description on the approval page
 * and in the conversations (ViewConversationDesc.do?operation=requestDesc&amp;workOrderID=).
 */
public class ViewConversationDescActionTest {

	@Test
	public void theRequestsDescriptionIsShownInItsFrame() throws Exception {
		// The nanoTime tag makes the title unique, so the lookup at 125 and the delete at 130
		// match only this request.
		String tag = "Desc" + System.nanoTime();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + tag + "&description=Printer+" + tag + "+jams");
		Criteria ofTitle = new Criteria(Column.getColumn("WorkOrder", "TITLE"), tag, QueryConstants.EQUAL);
		Object woID = DataAccess.get("WorkOrder", ofTitle).getFirstValue("WorkOrder", "WORKORDERID");
		try {
			String frame = BehindLicence.get(admin, "/ViewConversationDesc.do?operation=requestDesc&workOrderID=" + woID).body();
			// The description was posted with + for spaces, so the expected text is the decoded
			// "Printer <tag> jams".
			assertTrue(frame, frame.contains("Printer " + tag + " jams"));
		} finally {
			DataAccess.delete(ofTitle);
		}
	}
}
