/*
 * Drives the notification template endpoints in one sequence. Two templates are added whose
 * notification_type ends in _E-Mail and _SMS, and the answers show the mode the server reports for
 * each suffix and the display name it fills in. The run prefix then narrows a list search, a
 * subject change is read back, and the metainfo call is checked for a request variable. Finally
 * both templates are deleted and the SMS one is checked gone.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: notification templates (NotificationContent) through
 * /api/v3/notification_templates (NotificationTemplateHandler, its transformer and validator) on
 * the running server behind the licence check.
 */
public class NotificationTemplateHandlerTest {

	@Test
	public void templatesAddedListedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		// The whole response object is kept here because both its mode and its id are used later;
		// module is sent only in this add.
		JSONObject mail = call(admin, "POST", "/notification_templates", "notification_template", new JSONObject().put("notification_type", "Test" + run + "_E-Mail")
				.put("subject", "Request $RequestId").put("content", "$Title").put("module", "Request")).getJSONObject("notification_template");
		assertEquals("E-Mail", mail.getString("mode"));
		assertEquals("Notification template", mail.getString("display_name"));
		// This one sends no content or module, yet it is still expected to be added and to read
		// back with mode SMS.
		String sms = id(call(admin, "POST", "/notification_templates", "notification_template", new JSONObject().put("notification_type", "Test" + run + "_SMS")
				.put("subject", "Request $RequestId")), "notification_template");
		assertEquals("SMS", call(admin, "GET", "/notification_templates/" + sms, null, null).getJSONObject("notification_template").getString("mode"));
		// The condition "starts with" on Test plus the run stamp matches only the two templates of
		// this run, so the count is 2.
		assertEquals(2, call(admin, "GET", "/notification_templates", "list_info", new JSONObject().put("search_criteria", new JSONObject()
				.put("field", "notification_type").put("condition", "starts with").put("value", "Test" + run))).getJSONArray("notification_templates").length());

		// A type ending in _Other, sent with no subject or content, is expected to be refused with
		// 4012.
		assertEquals(4012, code(call(admin, "POST", "/notification_templates", "notification_template", new JSONObject().put("notification_type", "Test" + run + "_Other"))));
		// An id far beyond any added here gives 4007, the same code the deleted template gives at
		// the end.
		assertEquals(4007, code(call(admin, "GET", "/notification_templates/" + Long.MAX_VALUE, null, null)));
		// The PUT sends only subject, and the answer is expected to carry the new value.
		assertEquals("Closed $RequestId", call(admin, "PUT", "/notification_templates/" + sms, "notification_template", new JSONObject().put("subject", "Closed $RequestId"))
				.getJSONObject("notification_template").getString("subject"));
		// the variables a request's template may hold
		JSONObject meta = call(admin, "GET", "/notification_templates/metainfo?input_data=" + java.net.URLEncoder.encode("{\"for\":\"Request\"}", "UTF-8"), null, null);
		// input_data is URL-encoded JSON naming the module. The allowed variables of the subject
		// field are read as text and searched for $RequesterName.
		assertTrue(meta.getJSONObject("metainfo").getJSONObject("fields").getJSONObject("subject").getJSONArray("allowed_variables").toString().contains("$RequesterName"));

		// Deletes use the ids from the add answers; the mail id is read from the object kept
		// above.
		call(admin, "DELETE", "/notification_templates/" + mail.getString("id"), null, null);
		call(admin, "DELETE", "/notification_templates/" + sms, null, null);
		assertEquals(4007, code(call(admin, "GET", "/notification_templates/" + sms, null, null)));
	}
}
