package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.http.HttpClient;

import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The mail server settings, saved from the admin screen and tried against a real mail server (GreenMail). */
public class EMailDefActionTest {

	private static GreenMail mail;
	private static HttpClient admin;

	@BeforeClass
	public static void start() throws Exception {
		mail = new GreenMail(new ServerSetup[] { new ServerSetup(freePort(), "localhost", ServerSetup.PROTOCOL_POP3),
				new ServerSetup(freePort(), "localhost", ServerSetup.PROTOCOL_SMTP) });
		mail.start();
		mail.setUser("helpdesk@example.test", "helpdesk", "secret");
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	@AfterClass
	public static void stop() throws Exception {
		mail.stop();
		// the servers of this test go with its mail server: the next mail of the run is not sent to a closed port
		for (String table : new String[] { "IncomingMailServer", "OutgoingMailServer" }) {
			DataAccess.delete(table, new Criteria(Column.getColumn(table, "HOSTNAME"), "localhost", QueryConstants.EQUAL));
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void incomingServerIsSavedAndReached() throws Exception {
		BehindLicence.post(admin, "/EMailDef.do", "mailConfig=incoming&incomingMailOption=javamail&addEmailSetting=Save&incomingHost=localhost"
				+ "&userName=helpdesk&userPwd=secret&toEmail=helpdesk%40example.test&incomingEmailType=pop3&incomingPort=" + mail.getPop3().getPort()
				+ "&fetchInterval=1&exceptionList=");
		DataObject servers = DataAccess.get("IncomingMailServer", new Criteria(Column.getColumn("IncomingMailServer", "USERNAME"), "helpdesk", QueryConstants.EQUAL));
		assertFalse(servers.isEmpty());
		assertEquals("localhost", servers.getFirstValue("IncomingMailServer", "HOSTNAME"));
		assertEquals(1, MailUtilities.getInstance().testIncomingServer());
	}

	@Test
	public void outgoingServerIsSavedAndSendsTheNotifications() throws Exception {
		String settings = "mailConfig=outgoing&outgoingMailOption=javamail&outgoingHost=localhost&outgoingEmailType=smtp&outgoingPort=" + mail.getSmtp().getPort()
				+ "&fromEmail=helpdesk%40example.test";
		String page = BehindLicence.post(admin, "/EMailDef.do", settings + "&addEmailSetting=Save&senderName=Help+Desk").body();
		// the page shows the server saved, to be changed from then on
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("name=\"outgoingServerID\" value=\"(\\d+)\"").matcher(page);
		assertTrue(page, page.contains("name=\"outgoingHost\" required value=\"localhost\"") && id.find());
		page = BehindLicence.post(admin, "/EMailDef.do", settings + "&editEmailSetting=Save&senderName=Service+Desk&outgoingServerID=" + id.group(1)).body();
		assertTrue(page, page.contains("id=\"success\"") && page.contains("name=\"senderName\" required value=\"Service Desk\""));
		assertEquals("localhost", DataAccess.get("OutgoingMailServer", (Criteria) null).getFirstValue("OutgoingMailServer", "HOSTNAME"));
		NotificationFactory.getInstance().sendMailNotification("jane@example.test", "Printer down", "The printer on floor 3 is down.");
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage sent = mail.getReceivedMessages()[0];
		assertEquals("Printer down", sent.getSubject());
		assertEquals("jane@example.test", sent.getAllRecipients()[0].toString());
	}

	@Test
	public void theBaseDelimiterOfTheMailsIsChanged() throws Exception {
		try {
			assertTrue(BehindLicence.get(admin, "/EMailDef.do?mailType=delimiter&mode=view").body().contains("<td>##RE-ID##</td>"));
			assertEquals("success", BehindLicence.post(admin, "/EMailDef.do", "command=updateDelimiters&basedelimiter=%40%40").body());
			assertEquals("@@RE-12@@", com.calvodex.servicedesk.setup.util.DelimiterUtil.getInstance().getModifiedModuleID("Request", 12L));
			// a delimiter of other signs is refused
			assertEquals(302, BehindLicence.post(admin, "/EMailDef.do", "command=updateDelimiters&basedelimiter=a%3Cb").statusCode());
			assertTrue(BehindLicence.get(admin, "/EMailDef.do?mailType=delimiter&mode=view").body().contains("<td>@@RE-ID@@</td>"));
		} finally {
			BehindLicence.post(admin, "/EMailDef.do", "command=updateDelimiters&basedelimiter=%23%23");
		}
	}
}
