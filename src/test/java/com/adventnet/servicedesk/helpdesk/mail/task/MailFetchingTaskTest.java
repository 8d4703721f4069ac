package com.adventnet.servicedesk.helpdesk.mail.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: a mail sent to the desk's mailbox on a real mail server (GreenMail,
 * POP3) becomes a request of its sender when the mail fetching started from the mail server
 * settings (FetchStatus.do) runs; the mail is taken off the server, and the new request's
 * acknowledgement goes to the sender through the outgoing server (GreenMail, SMTP); the request opens.
 */
public class MailFetchingTaskTest {

	@Test
	public void aFetchedMailBecomesARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		int pop3 = freePort();
		int smtp = freePort();
		GreenMail mailServer = new GreenMail(new ServerSetup[] { new ServerSetup(pop3, "localhost", "pop3"), new ServerSetup(smtp, "localhost", "smtp") });
		mailServer.start();
		Long serverId = null;
		Long outgoingId = null;
		DataObject settings = null;
		java.util.Properties before = (java.util.Properties) System.getProperties().clone();
		String subject = "Laptop battery drains " + System.nanoTime();
		try {
			mailServer.setUser("helpdesk@example.com", "helpdesk", "secret");
			// the incoming mail server settings, pointed at the mail server
			settings = DataAccess.constructDataObject();
			Row port = new Row("MailPortDetails");
			port.set("EMAILTYPE", "pop3");
			port.set("PORT", (long) pop3);
			settings.addRow(port);
			Row server = new Row("IncomingMailServer");
			server.set("HOSTNAME", "localhost");
			server.set("USERNAME", "helpdesk");
			server.set("USERPWD", "secret");
			server.set("PORTID", port.get("PORTID"));
			server.set("ISENABLED", Boolean.TRUE);
			settings.addRow(server);
			Row smtpPort = new Row("MailPortDetails");
			smtpPort.set("EMAILTYPE", "smtp");
			smtpPort.set("PORT", (long) smtp);
			settings.addRow(smtpPort);
			Row outgoing = new Row("OutgoingMailServer");
			outgoing.set("HOSTNAME", "localhost");
			outgoing.set("PORTID", smtpPort.get("PORTID"));
			settings.addRow(outgoing);
			Row from = new Row("OutgoingMailAliases");
			from.set("SERVERID", outgoing.get("SERVERID"));
			from.set("FROMEMAILID", "helpdesk@example.com");
			settings.addRow(from);
			settings = DataAccess.add(settings);
			outgoingId = (Long) settings.getFirstValue("OutgoingMailServer", "SERVERID");
			serverId = (Long) settings.getFirstValue("IncomingMailServer", "SERVERID");

			GreenMailUtil.sendAttachmentEmail("helpdesk@example.com", "jane.doe@example.com", subject, "It lasts an hour only.", "battery report".getBytes(), "text/plain",
					"battery.txt", "the battery report", new ServerSetup(smtp, "localhost", "smtp"));
			BehindLicence.post(admin, "/FetchStatus.do?operation=start", "operation=start");

			new MailFetchingTask();

			Row request = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), subject, QueryConstants.EQUAL)).getFirstRow("WorkOrder");
			assertNotNull("no request made of the mail", request);
			assertFalse(request.get("DESCRIPTION").toString().isEmpty());
			Object requester = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), request.get("REQUESTERID"), QueryConstants.EQUAL)).getFirstValue("AaaUser", "FIRST_NAME");
			assertEquals("jane.doe", requester);
			// the technician opens it, with its attachment: the request's details page, not the list the view falls back to on a failure
			assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + request.get("WORKORDERID")).body().contains("id=\"requestDetails\""));
			// its history says who made it: the administrator the mail fetching logs it under
			String history = BehindLicence.get(admin, "/RequestHistory.do?woID=" + request.get("WORKORDERID")).body();
			assertTrue(history, history.contains("Created by administrator"));
			// the sender's mail is off the desk's mailbox; the acknowledgement is the one mail left
			javax.mail.internet.MimeMessage[] left = mailServer.getReceivedMessages();
			assertEquals(1, left.length);
			assertEquals("jane.doe@example.com", left[0].getAllRecipients()[0].toString());
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request.get("WORKORDERID"), QueryConstants.EQUAL));
		} finally {
			BehindLicence.post(admin, "/FetchStatus.do?operation=stop", "operation=stop");
			if (outgoingId != null) {
				DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), outgoingId, QueryConstants.EQUAL));
			}
			if (serverId != null) {
				DataAccess.delete(new Criteria(Column.getColumn("IncomingMailServer", "SERVERID"), serverId, QueryConstants.EQUAL));
			}
			if (settings != null) {
				java.util.Iterator<?> ports = settings.getRows("MailPortDetails");
				while (ports.hasNext()) {
					DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), ((Row) ports.next()).get("PORTID"), QueryConstants.EQUAL));
				}
			}
			// the notification mail leaves its server in the system properties and in the cache
			System.setProperties(before);
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases", "IncomingMailServer"));
			mailServer.stop();
		}
	}

	/**
	 * A mail in the desk's mailbox on an Exchange server (its web services, EWS: the stand-in
	 * ExchangeServer, which asks for the mailbox's login), set up on the mail server page, becomes a
	 * request of its sender when the mail fetching started for the Exchange server runs, and leaves the inbox.
	 */
	@Test
	public void aMailFetchedThroughExchangeBecomesARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		com.calvodex.exchange.ExchangeServer exchange = new com.calvodex.exchange.ExchangeServer("helpdesk", "secret");
		String subject = "Printer jams on page two " + System.nanoTime();
		exchange.deliver("From: John Roe <john.roe@example.com>\r\nTo: helpdesk@example.com\r\nSubject: " + subject
				+ "\r\nMessage-ID: <" + System.nanoTime() + "@example.com>\r\nMIME-Version: 1.0\r\nContent-Type: text/plain\r\n\r\nIt jams every time.\r\n");
		// the POP/IMAP servers the Exchange server's save turns off
		DataObject javamail = DataAccess.get("IncomingMailServer", new Criteria(Column.getColumn("IncomingMailServer", "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL));
		try {
			String page = BehindLicence.get(admin, "/EMailDef.do").body();
			assertTrue(page.contains("<input type=\"hidden\" name=\"incomingMailOption\" value=\"ews\"/>") && page.contains("<form action=\"FetchStatus.do\""));
			BehindLicence.post(admin, "/EMailDef.do", "mailConfig=incoming&incomingMailOption=ews&incomingEwsUrl=" + java.net.URLEncoder.encode(exchange.getUrl(), "UTF-8")
					+ "&incomingEwsEmailAddress=helpdesk%40example.com&incomingEwsUsername=helpdesk&incomingEwsPassword=secret&fetchInterval=1&exceptionList=&addEmailSetting=Save");
			BehindLicence.post(admin, "/FetchStatus.do", "operation=start");

			new MailFetchingTask();

			Row request = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), subject, QueryConstants.EQUAL)).getFirstRow("WorkOrder");
			assertNotNull("no request made of the mail", request);
			assertEquals("John Roe", DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), request.get("REQUESTERID"), QueryConstants.EQUAL))
					.getFirstValue("AaaUser", "FIRST_NAME"));
			assertTrue(exchange.getInbox().isEmpty());
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request.get("WORKORDERID"), QueryConstants.EQUAL));
		} finally {
			BehindLicence.post(admin, "/FetchStatus.do?operation=stop", "operation=stop");
			DataAccess.delete(new Criteria(Column.getColumn("IncomingEWSServer", "SERVERURL"), exchange.getUrl(), QueryConstants.EQUAL));
			for (java.util.Iterator<?> rows = javamail.getRows("IncomingMailServer"); rows.hasNext();) {
				com.adventnet.ds.query.UpdateQuery back = new com.adventnet.ds.query.UpdateQueryImpl("IncomingMailServer");
				back.setCriteria(new Criteria(Column.getColumn("IncomingMailServer", "SERVERID"), ((Row) rows.next()).get("SERVERID"), QueryConstants.EQUAL));
				back.setUpdateColumn("ISENABLED", Boolean.TRUE);
				DataAccess.update(back);
			}
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("IncomingEWSServer", "IncomingMailServer"));
			exchange.stop();
		}
	}

	/**
	 * More mails in the Exchange inbox than one page of the fetching (20): the mails of the first
	 * page leave the inbox, so those after them move up to its first places; all become requests in
	 * the one run.
	 */
	@Test
	public void moreMailsThanAPageAreAllFetchedThroughExchange() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		com.calvodex.exchange.ExchangeServer exchange = new com.calvodex.exchange.ExchangeServer("helpdesk", "secret");
		String subject = "Monitor flickers " + System.nanoTime() + " #";
		for (int i = 1; i <= 21; i++) {
			exchange.deliver("From: John Roe <john.roe@example.com>\r\nTo: helpdesk@example.com\r\nSubject: " + subject + i
					+ "\r\nMessage-ID: <" + System.nanoTime() + "@example.com>\r\nMIME-Version: 1.0\r\nContent-Type: text/plain\r\n\r\nIt flickers.\r\n");
		}
		DataObject javamail = DataAccess.get("IncomingMailServer", new Criteria(Column.getColumn("IncomingMailServer", "ISENABLED"), Boolean.TRUE, QueryConstants.EQUAL));
		try {
			BehindLicence.post(admin, "/EMailDef.do", "mailConfig=incoming&incomingMailOption=ews&incomingEwsUrl=" + java.net.URLEncoder.encode(exchange.getUrl(), "UTF-8")
					+ "&incomingEwsEmailAddress=helpdesk%40example.com&incomingEwsUsername=helpdesk&incomingEwsPassword=secret&fetchInterval=1&exceptionList=&addEmailSetting=Save");
			BehindLicence.post(admin, "/FetchStatus.do", "operation=start");

			new MailFetchingTask();

			assertEquals(0, exchange.getInbox().size());
			assertEquals(21, DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), subject + "*", QueryConstants.LIKE)).size("WorkOrder"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), subject + "*", QueryConstants.LIKE));
			BehindLicence.post(admin, "/FetchStatus.do?operation=stop", "operation=stop");
			DataAccess.delete(new Criteria(Column.getColumn("IncomingEWSServer", "SERVERURL"), exchange.getUrl(), QueryConstants.EQUAL));
			for (java.util.Iterator<?> rows = javamail.getRows("IncomingMailServer"); rows.hasNext();) {
				com.adventnet.ds.query.UpdateQuery back = new com.adventnet.ds.query.UpdateQueryImpl("IncomingMailServer");
				back.setCriteria(new Criteria(Column.getColumn("IncomingMailServer", "SERVERID"), ((Row) rows.next()).get("SERVERID"), QueryConstants.EQUAL));
				back.setUpdateColumn("ISENABLED", Boolean.TRUE);
				DataAccess.update(back);
			}
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("IncomingEWSServer", "IncomingMailServer"));
			exchange.stop();
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
