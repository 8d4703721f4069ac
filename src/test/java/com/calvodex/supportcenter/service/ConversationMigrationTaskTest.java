/*
 * The test creates a request and a Re: reply through the web form, threads the reply under the
 * request in WorkOrder_Threaded, and then runs the migration task once. It checks that the reply's
 * own request row is gone and that a conversation titled like the reply now hangs off the parent.
 * It also checks that the request page links to that conversation, that the conversation page
 * shows the reply's text and a history link, and that the history page renders. Both request ids
 * are found again by their unique titles, and the finally block deletes the conversations before
 * the requests.
 */
package com.calvodex.supportcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.internal.TaskContext;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: a requester's reply mailed back and threaded under a request
 * (WorkOrder_Threaded, as the mail fetching threads it) is turned by the hourly conversation
 * migration into a conversation of that request, shown on the request's page with its thread
 * history (ViewThreadHistory.do); tried in the support-center edition.
 */
public class ConversationMigrationTaskTest {

	@Test
	public void aThreadedReplyBecomesTheRequestsConversation() throws Exception {
		// A nanoTime tag keeps the titles unique, so id() finds exactly the two requests made
		// here.
		String tag = "Thd" + System.nanoTime();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=" + tag + "&description=Printer+jams");
		// The reply's description carries the tag, so 388 can recognise the reply's text on the
		// conversation page.
		BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&title=Re:+" + tag + "&description=Still+" + tag + "+jams");
		Long parent = id(tag), reply = id("Re: " + tag);
		// This criteria covers both requests, and the finally block deletes them with it.
		Criteria ofParent = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long[] { parent, reply }, QueryConstants.IN);
		try {
			// the reply threaded under the request, as the mail fetching threads a reply
			Criteria ofReply = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), reply, QueryConstants.EQUAL);
			// Any existing threading row for the reply is removed first, so the row added below is
			// its only one.
			DataAccess.delete(ofReply);
			DataObject thread = DataAccess.constructDataObject();
			Row thd = new Row("WorkOrder_Threaded");
			thd.set("WORKORDERID", parent);
			thd.set("THD_WOID", reply);
			thread.addRow(thd);
			DataAccess.add(thread);

			// The task gets a context built on an empty ObjectStore.
			new ConversationMigrationTask().executeTask(new TaskContext(new ObjectStore()));

			// The reply no longer exists as a request of its own once the migration has moved it.
			assertTrue(DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), reply, QueryConstants.EQUAL)).isEmpty());
			DataObject conv = DataAccess.get("Conversation", new Criteria(Column.getColumn("Conversation", "WORKORDERID"), parent, QueryConstants.EQUAL));
			assertEquals("Re: " + tag, conv.getFirstValue("Conversation", "TITLE"));
			Object convID = conv.getFirstValue("Conversation", "CONVERSATIONID");
			String page = BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + parent).body();
			// The page escapes & as &amp; in the link, and passing the page body as the assertion
			// message shows the HTML on failure.
			assertTrue(page, page.contains("type=request&amp;conversationID=" + convID));
			String shown = BehindLicence.get(admin, "/workorder/ViewConversation.jsp?woId=" + parent + "&type=request&conversationID=" + convID).body();
			assertTrue(shown, shown.contains("Still " + tag + " jams") && shown.contains("ViewThreadHistory.do?thdReqID=" + convID));
			String history = BehindLicence.get(admin, "/ViewThreadHistory.do?thdReqID=" + convID).body();
			assertTrue(history, history.contains("Created") && history.contains("administrator"));
		} finally {
			// Conversations are deleted before the requests they belong to.
			DataAccess.delete(new Criteria(Column.getColumn("Conversation", "WORKORDERID"), parent, QueryConstants.EQUAL));
			DataAccess.delete(ofParent);
			BehindLicence.noLicence();
		}
	}

	/**
	 * getFirstValue returns the first matching row's id, so the titles must be unique.
	 */
	private static Long id(String title) throws Exception {
		return (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
	}
}
