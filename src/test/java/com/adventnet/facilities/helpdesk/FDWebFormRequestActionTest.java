package com.adventnet.facilities.helpdesk;

import static org.junit.Assert.assertEquals;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/** The facilities' reply to a request's notification (FDWebFormRequest.do) on the running server behind the licence check (needs PostgreSQL). */
public class FDWebFormRequestActionTest {

	/** A reply to a request that has a notification is taken: the notification is found and the submit does not fail. */
	@Test
	public void aReplyToARequestsNotificationIsSubmitted() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		DataObject d = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", "webform-" + System.nanoTime());
		wo.set("CREATEDTIME", System.currentTimeMillis());
		d.addRow(wo);
		Row notification = new Row("Notification");
		notification.set("NOTIFICATIONTITLE", "Re: the lift");
		notification.set("NOTIFICATIONDATE", System.currentTimeMillis());
		d.addRow(notification);
		Row link = new Row("Notify_WorkOrder");
		link.set("NOTIFICATIONID", notification.get("NOTIFICATIONID"));
		link.set("WORKORDERID", wo.get("WORKORDERID"));
		d.addRow(link);
		d = DataAccess.add(d);
		Object woID = d.getFirstValue("WorkOrder", "WORKORDERID");

		HttpResponse<String> sent = BehindLicence.post(admin, "/FDWebFormRequest.do", "submit=Send&id=" + woID + "&module=Request&notifyTo=REQREPLY"
				+ "&desc=The+lift+is+running+again.&contentType=text%2Fhtml&attachments=&attSize=");
		assertEquals(sent.body(), 200, sent.statusCode());
	}

	/** A first reply, to a request that has no notification yet, is taken too (it failed on the missing notification's id). */
	@Test
	public void aFirstReplyToARequestIsSubmitted() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		DataObject d = DataAccess.constructDataObject();
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", "webform-first-" + System.nanoTime());
		wo.set("CREATEDTIME", System.currentTimeMillis());
		d.addRow(wo);
		d = DataAccess.add(d);
		Object woID = d.getFirstValue("WorkOrder", "WORKORDERID");

		HttpResponse<String> sent = BehindLicence.post(admin, "/FDWebFormRequest.do", "submit=Send&id=" + woID + "&module=Request&notifyTo=REQREPLY"
				+ "&desc=The+lift+stopped.&contentType=text%2Fhtml&attachments=&attSize=");
		assertEquals(sent.body(), 200, sent.statusCode());
	}
}
