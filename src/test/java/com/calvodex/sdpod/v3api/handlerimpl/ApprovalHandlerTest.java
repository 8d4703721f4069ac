/*
 * Takes one request through a level of two approvals on the running server. Before the class, a
 * local SMTP server starts on a free port, the desk's outgoing mail is pointed at it, and two
 * requesters are added as approvers. After the class, the mail server stops and that outgoing
 * server row is deleted. The test has the administrator add a request, a level and two approvals,
 * sends the notification and counts the caught mails. Each approver then signs in to approve his
 * own approval, and the level and the request turn approved.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL: a request's multi-level approvals through
 * /api/v3/requests/&lt;id&gt;/approval_levels/&lt;id&gt;/approvals (ApprovalHandler, ApprovalValidator,
 * ApprovalListener, the request module's RequestMLAHandler and RequestMLAListener) on the running
 * server behind the licence check, the approvers' mails caught by a local mail server.
 */
public class ApprovalHandlerTest {

	/**
	 * Base 36 keeps the suffix short; it goes into every user name, login and mail address made
	 * here.
	 */
	private static final String RUN = Long.toString(System.nanoTime(), 36);
	private static GreenMail mail;

	@BeforeClass
	public static void start() throws Exception {
		int port;
		// Binding port 0 asks the system for a free port, which is read and released for the mail
		// server to take.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// the facilities' mail fetching (MailFetchingTask) leaves the JVM's SMTP socket factory on its
		// mail box's port, where the desk's mails would then go: they go to this server
		for (String property : new String[] { "mail.smtp.socketFactory.class", "mail.smtp.socketFactory.port", "mail.smtp.socketFactory.fallback" }) {
			System.clearProperty(property);
		}
		HttpClient admin = BehindLicence.administrator();
		// Outgoing mail is set through the settings form: plain SMTP on localhost at that port.
		BehindLicence.post(admin, "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&addEmailSetting=Save&outgoingHost=localhost"
				+ "&outgoingEmailType=smtp&outgoingPort=" + port + "&senderName=Help+Desk&fromEmail=helpdesk%40example.test");
		// Both approvers are added as requesters whose login is the lower-cased name plus RUN,
		// with the fixed password login uses.
		for (String name : new String[] { "Pat", "Quinn" }) {
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + name + RUN + "&firstName=" + name + RUN + "&lastName=Approver&email=" + name
					+ RUN + "%40example.test&userName=" + name.toLowerCase() + RUN + "&userPwd=Appr0ver");
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		mail.stop();
		// Removes the outgoing server row that start added, found by its host name.
		DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
	}

	private static String userId(String name) throws Exception {
		// The user is found by the first name given at creation, the name plus RUN.
		return DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name + RUN, QueryConstants.EQUAL)).getFirstValue("AaaUser", "USER_ID").toString();
	}

	private static HttpClient login(String name) throws Exception {
		// The client's own cookie store keeps the approver's session; redirects are not followed.
		HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(http, name.toLowerCase() + RUN, "Appr0ver");
		return http;
	}

	@Test
	public void aLevelOfTwoApprovalsSentAndApproved() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String request = id(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "Laptop " + RUN)), "request");
		String levels = "/requests/" + request + "/approval_levels";
		String level = id(call(admin, "POST", levels, "approval_level", new JSONObject().put("level", 1).put("name", "Managers")), "approval_level");
		// 4012 is a level without its number; 4007 is an unknown level id.
		assertEquals(4012, code(call(admin, "POST", levels, "approval_level", new JSONObject().put("name", "No level"))));
		assertEquals(4007, code(call(admin, "GET", levels + "/" + Long.MAX_VALUE, null, null)));

		String approvals = levels + "/" + level + "/approvals";
		String pat = id(call(admin, "POST", approvals, "approval", new JSONObject().put("approver", new JSONObject().put("id", userId("Pat")))), "approval");
		String quinn = id(call(admin, "POST", approvals, "approval", new JSONObject().put("approver", new JSONObject().put("id", userId("Quinn")))), "approval");
		// 4012: an approval without an approver.
		assertEquals(4012, code(call(admin, "POST", approvals, "approval", new JSONObject().put("comments", "no approver"))));

		JSONObject sent = call(admin, "PUT", approvals + "/send_notification", "approval", new JSONObject().put("notification",
				new JSONObject().put("title", "Approve the laptop").put("description", "Approve or reject it: $ApprovalLink"))).getJSONObject("approval");
		// Both approvals are reported as mailed, and the local server caught exactly two messages,
		// one per approver.
		assertEquals(sent.toString(), 2, sent.getJSONArray("mail_sent_success_approvals").length());
		assertEquals(2, mail.getReceivedMessages().length);
		// The level's status id is 1 once the notifications are sent; it becomes 2 once both
		// approvers approve.
		assertEquals("1", call(admin, "GET", levels + "/" + level, null, null).getJSONObject("approval_level").getJSONObject("status").getString("id"));

		// each approver acts on his own approval, with a comment
		assertEquals(4012, code(call(login("Pat"), "PUT", approvals + "/" + pat + "/approve", "approval", new JSONObject().put("description", "no comment"))));
		// With comments given, the same call succeeds, while a description alone gave 4012 above.
		assertEquals("success", call(login("Pat"), "PUT", approvals + "/" + pat + "/approve", "approval", new JSONObject().put("comments", "Fine"))
				.getJSONObject("response_status").getString("status"));
		// 4201: an approver acting on another approver's approval.
		assertEquals(4201, code(call(login("Pat"), "PUT", approvals + "/" + quinn + "/approve", "approval", new JSONObject().put("comments", "Not mine"))));
		// Each login call builds a new client and signs in afresh.
		call(login("Quinn"), "PUT", approvals + "/" + quinn + "/approve", "approval", new JSONObject().put("comments", "Fine too"));

		// both approved: the level and the request are approved
		assertEquals("2", call(admin, "GET", levels + "/" + level, null, null).getJSONObject("approval_level").getJSONObject("status").getString("id"));
		// The request's approval_status becomes 2 as well, matching the approved level.
		assertEquals(2, call(admin, "GET", "/requests/" + request, null, null).getJSONObject("request").getInt("approval_status"));
	}
}
