package com.adventnet.servicedesk.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.net.http.HttpClient;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run): a request added from the request form (WorkOrder.do) for a
 * requester with a mail address sends him the acknowledgement mail through the outgoing mail
 * server (a real one, GreenMail's SMTP), and the mail is recorded as the request's notification.
 */
public class RequestNotificationTest {

	@Test
	public void newRequestMailsTheRequester() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime() % 1000000);
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Ann+Lee" + run + "&firstName=Ann" + run + "&lastName=Lee&email=ann" + run
				+ "%40example.test&userName=alee" + run);
		Object ann = DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), "Ann" + run, QueryConstants.EQUAL)).getFirstValue("SDUser", "USERID");

		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		java.util.Properties before = (java.util.Properties) System.getProperties().clone();
		DataObject settings = DataAccess.constructDataObject();
		Row mailPort = new Row("MailPortDetails");
		mailPort.set("EMAILTYPE", "smtp");
		mailPort.set("PORT", Long.valueOf(port));
		settings.addRow(mailPort);
		Row server = new Row("OutgoingMailServer");
		server.set("HOSTNAME", "localhost");
		server.set("PORTID", mailPort.get("PORTID"));
		settings.addRow(server);
		Row from = new Row("OutgoingMailAliases");
		from.set("SERVERID", server.get("SERVERID"));
		from.set("FROMEMAILID", "helpdesk@example.com");
		settings.addRow(from);
		settings = DataAccess.add(settings);
		String title = "Keyboard " + run;
		try {
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=" + ann + "&reqName=Ann" + run
					+ "&status=1&technician=0&workstationID=0&addWO=Save&title=" + URLEncoder.encode(title, "UTF-8") + "&description=Keys+stick");
			Object woID = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");

			assertTrue(smtp.waitForIncomingEmail(20000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("ann" + run + "@example.test", mail.getAllRecipients()[0].toString());
			assertEquals("Your request has been created successfully with Request ID : " + woID, mail.getSubject());
			assertTrue(DataAccess.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL))
					.containsTable("Notify_WorkOrder"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), settings.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), settings.getFirstValue("MailPortDetails", "PORTID"), QueryConstants.EQUAL));
			// the notification mail leaves its server in the system properties and in the cache
			System.setProperties(before);
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases"));
			smtp.stop();
		}
	}
}
