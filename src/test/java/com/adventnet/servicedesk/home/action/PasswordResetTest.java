/*
 * Drives the forgotten-password flow end to end against the running server, with a GreenMail SMTP
 * server receiving the help desk's outgoing mail. The class setup starts GreenMail on a free port,
 * points outgoing mail at it and adds a requester. Each server test then asks for a reset, waits
 * for the mail count to grow, takes the reset link's uuid from the newest message and follows it
 * with a cookie-keeping client. Two tests call the notification task directly instead. The mail
 * server, the run suffix and the received-message list are shared by all tests, so each test
 * counts messages before acting.
 */
package com.adventnet.servicedesk.home.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.servicedesk.setup.task.PasswordResetNotificationTask;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A forgotten password, from the link mailed to the user to the login with the new password (GreenMail as the mail server). */
public class PasswordResetTest {

	/**
	 * Shared by all tests; started once in start() and stopped in stop().
	 */
	private static GreenMail mail;
	/**
	 * Script text the reset page carries when a link can no longer be used; whether it is present
	 * tells an expired or spent link from a valid one.
	 */
	private static final String EXPIRED = "jQuery('#errorMsg2').show()";
	/**
	 * Suffix that keeps one run's logins, names and emails apart from earlier runs: nanoTime
	 * modulo 1000000 in base 36 is at most four digits, e.g. 123456 gives 2n9c.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		int port;
		// Binding port 0 lets the OS pick a free port; the socket is closed right away so
		// GreenMail can bind that same port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		HttpClient admin = BehindLicence.administrator();
		// Outgoing mail is set to plain SMTP on localhost at GreenMail's port, so the mails the
		// server sends land in the received-message list.
		BehindLicence.post(admin, "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&addEmailSetting=Save&outgoingHost=localhost"
				+ "&outgoingEmailType=smtp&outgoingPort=" + port + "&senderName=Help+Desk&fromEmail=helpdesk%40example.test");
		// This requester, with password Old1pass, is the account the first test resets.
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Pat+Lost" + RUN + "&firstName=Pat" + RUN + "&lastName=Lost&email=pat" + RUN
				+ "%40example.test&userName=plost" + RUN + "&userPwd=Old1pass");
	}

	@AfterClass
	public static void stop() throws Exception {
		mail.stop();
		// Removes the outgoing mail server row added in start(), matched by its localhost host
		// name.
		DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
	}

	private static HttpClient anonymous() {
		// A fresh cookie jar per client keeps sessions apart, and redirects are not followed so
		// the tests can read the Location header of a redirect.
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
	}

	private static String lastMailBody() {
		// The body comes quoted-printable: soft line breaks (= at a line end) are joined and =3D
		// is turned back into =, so the link and its uuid= read as one piece of text.
		return GreenMailUtil.getBody(mail.getReceivedMessages()[mail.getReceivedMessages().length - 1]).replaceAll("=\r?\n", "").replace("=3D", "=");
	}

	@Test
	public void theMailedLinkSetsANewPassword() throws Exception {
		HttpClient http = anonymous();
		// waitForIncomingEmail waits for a total count, so the count taken before the request
		// gives the target before + 1.
		int before = mail.getReceivedMessages().length;
		assertEquals(200, BehindLicence.get(http, "/ForgotPassword.do?dname=-&userName=plost" + RUN).statusCode());
		assertTrue(mail.waitForIncomingEmail(5000, before + 1));
		// The uuid is lowercase hex digits and hyphens; the first match in the newest mail is the
		// link for this request.
		Matcher uuid = Pattern.compile("PasswordReset\\.do\\?uuid=([0-9a-f-]+)").matcher(lastMailBody());
		assertTrue(lastMailBody(), uuid.find());

		// a valid link opens the page without the expired link's error
		assertFalse(BehindLicence.get(http, "/PasswordReset.do?uuid=" + uuid.group(1)).body().contains(EXPIRED));
		// Posting the new password answers with a redirect whose Location carries
		// passwordreset=success or passwordreset=fail.
		String done = BehindLicence.post(http, "/PasswordReset.do", "uuid=" + uuid.group(1) + "&pass1=New2pass").headers().firstValue("Location").orElse("");
		assertTrue(done, done.contains("passwordreset=success"));
		// A new client logs in with the new password; a redirect to HomePage.do means the login
		// succeeded.
		String home = BehindLicence.login(anonymous(), "plost" + RUN, "New2pass").headers().firstValue("Location").orElse("");
		assertTrue(home, home.contains("HomePage.do"));
		// the link serves once
		assertTrue(BehindLicence.get(http, "/PasswordReset.do?uuid=" + uuid.group(1)).body().contains(EXPIRED));
	}

	@Test
	public void aLinkPastItsExpirySetsNoPassword() throws Exception {
		// A second requester, so the first test's account and link are not touched.
		BehindLicence.post(BehindLicence.administrator(), "/RequesterDef.do", "addButton=Save&fullName=Kim+Late" + RUN + "&firstName=Kim" + RUN
				+ "&lastName=Late&email=kim" + RUN + "%40example.test&userName=klate" + RUN + "&userPwd=Old1pass");
		HttpClient http = anonymous();
		int before = mail.getReceivedMessages().length;
		assertEquals(200, BehindLicence.get(http, "/ForgotPassword.do?dname=-&userName=klate" + RUN).statusCode());
		assertTrue(mail.waitForIncomingEmail(5000, before + 1));
		Matcher uuid = Pattern.compile("PasswordReset\\.do\\?uuid=([0-9a-f-]+)").matcher(lastMailBody());
		assertTrue(lastMailBody(), uuid.find());
		// the link was mailed two hours ago; it serves 60 minutes
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("UPDATE PasswordResetLink SET CREATEDTIME = CREATEDTIME - 7200000 WHERE UUID = ?")) {
			ps.setString(1, uuid.group(1));
			// Exactly one link row must match the uuid, or the aging did not happen.
			assertEquals(1, ps.executeUpdate());
		}
		String done = BehindLicence.post(http, "/PasswordReset.do", "uuid=" + uuid.group(1) + "&pass1=New2pass").headers().firstValue("Location").orElse("");
		assertTrue(done, done.contains("passwordreset=fail"));
		// The old password still logs in, so the refused link changed nothing.
		String home = BehindLicence.login(anonymous(), "klate" + RUN, "Old1pass").headers().firstValue("Location").orElse("");
		assertTrue(home, home.contains("HomePage.do"));
	}

	@Test
	public void anUnknownLoginGetsNoMail() throws Exception {
		int before = mail.getReceivedMessages().length;
		// An empty user name; the count is compared right after the request returns.
		assertEquals(200, BehindLicence.get(anonymous(), "/ForgotPassword.do?dname=-&userName=").statusCode());
		assertEquals(before, mail.getReceivedMessages().length);
	}

	@Test
	public void theNotificationTaskMailsTheResetLink() throws Exception {
		int before = mail.getReceivedMessages().length;
		TaskContext context = new TaskContext();
		// The task reads its input from the context's user object: the origin, the user's id,
		// login and email, the link uuid, and a user JSON whose first_name is used in the
		// greeting.
		context.setUserObject(new JSONObject().put("from", "forgot_password").put("userId", 1L).put("username", "administrator")
				.put("email", "admin" + RUN + "@example.test").put("uuid", "abc-" + RUN).put("userJson", new JSONObject().put("first_name", "Ada")));
		new PasswordResetNotificationTask().executeTask(context);
		assertTrue(mail.waitForIncomingEmail(5000, before + 1));
		String body = lastMailBody();
		// The mail must greet by first name, carry the link with the given uuid and state the 60
		// minutes the link serves.
		assertTrue(body, body.contains("Dear Ada") && body.contains("/PasswordReset.do?uuid=abc-" + RUN) && body.contains("60 minutes"));
	}

	@Test
	public void aFirstNameWithADollarSignIsMailedAsItIs() throws Exception {
		int before = mail.getReceivedMessages().length;
		TaskContext context = new TaskContext();
		context.setUserObject(new JSONObject().put("from", "forgot_password").put("userId", 1L).put("username", "administrator")
				.put("email", "kesha" + RUN + "@example.test").put("uuid", "def-" + RUN).put("userJson", new JSONObject().put("first_name", "Ke$ha")));
		new PasswordResetNotificationTask().executeTask(context);
		assertTrue(mail.waitForIncomingEmail(5000, before + 1));
		String body = lastMailBody();
		// The first name must appear with its dollar sign unchanged.
		assertTrue(body, body.contains("Dear Ke$ha") && body.contains("/PasswordReset.do?uuid=def-" + RUN));
	}
}
