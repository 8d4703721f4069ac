/*
 * Before each test the server starts and two requesters are added through the requester form. A
 * GreenMail SMTP server starts on a free port, and an outgoing mail server with port and sender
 * rows is stored. A request is then added through the WorkOrder form and its acknowledgement
 * awaited, so every test begins with one message received. Tests queue MAIL_NOTIFICATION_JOB jobs
 * or add a note, then check the second message. After each test the request, this run's templates
 * and the mail settings are deleted, the system properties restored and the mail cache dropped.
 */
package com.calvodex.servicedesk.jobexecutors;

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
import com.calvodex.jobscheduler.JobExecutorEnum;
import com.calvodex.jobscheduler.JobInput;
import com.calvodex.jobscheduler.JobQueue;
import com.calvodex.jobscheduler.JobScheduler;
import com.calvodex.sdpod.v3api.V3API;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.http.HttpClient;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL: mail notification jobs queued on the job scheduler the start runs,
 * each on a request added from the request form, with the outgoing mail server pointed at GreenMail:
 * a request's notification (the default kind), a notification action's template sent to the
 * request's requester by placeholder and copied to a user, and a business rule's notification
 * sent to its recipients (none sent when it has none); a note's mention mailed to the user mentioned.
 */
public class MailNotificationJobExecutorTest {

	/**
	 * The last six digits of nanoTime tag this run's names, email addresses and template types;
	 * the LIKE delete in putBack relies on the suffix.
	 */
	private final String run = Long.toString(System.nanoTime() % 1000000);
	private HttpClient admin;
	/**
	 * ann and bob hold the SDUser ids returned by requester().
	 */
	private Object ann;
	private Object bob;
	private Object woID;
	private GreenMail smtp;
	private DataObject settings;
	/**
	 * A copy of the system properties from before the mail.* keys were cleared, restored in
	 * putBack.
	 */
	private java.util.Properties before;

	@Before
	public void mailServerAndRequest() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
		ann = requester("Ann", "alee");
		bob = requester("Bob", "bkay");
		int port;
		// Binding port 0 picks a free port, which is closed again so GreenMail can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		before = (java.util.Properties) System.getProperties().clone();
		// the mail settings earlier sends left in the system properties (an SSL server's socket port ...)
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith("mail.")) {
				System.clearProperty(key);
			}
		}
		settings = DataAccess.constructDataObject();
		Row mailPort = new Row("MailPortDetails");
		mailPort.set("EMAILTYPE", "smtp");
		mailPort.set("PORT", Long.valueOf(port));
		settings.addRow(mailPort);
		Row server = new Row("OutgoingMailServer");
		server.set("HOSTNAME", "localhost");
		// The port, server and sender rows refer to each other's id values before any is stored,
		// so they go in with one add whose result gives the ids putBack deletes.
		server.set("PORTID", mailPort.get("PORTID"));
		settings.addRow(server);
		Row from = new Row("OutgoingMailAliases");
		from.set("SERVERID", server.get("SERVERID"));
		from.set("FROMEMAILID", "helpdesk@example.com");
		settings.addRow(from);
		settings = DataAccess.add(settings);
		String title = "Printer " + run;
		// The form body has + for spaces, while the stored title keeps the space and is used to
		// find the request's id.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=" + ann + "&reqName=Ann" + run + "&status=1&technician=0&workstationID=0&addWO=Save&title=" + title.replace(' ', '+')
				+ "&description=Out+of+toner");
		woID = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		// the request's acknowledgement
		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		// The queued jobs below run on this scheduler, so it must already be running after the
		// server start.
		assertTrue(JobScheduler.isJobSchedulerRunning());
	}

	@After
	public void putBack() throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		// The pattern "*" plus run matches every template type this run created, since each of
		// them ends in run.
		DataAccess.delete(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), "*" + run, QueryConstants.LIKE));
		DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), settings.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), settings.getFirstValue("MailPortDetails", "PORTID"), QueryConstants.EQUAL));
		System.setProperties(before);
		// Drops the cached rows of the mail tables so the next test does not read the settings
		// just deleted.
		CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases"));
		smtp.stop();
	}

	@Test
	public void queuedRequestNotificationIsMailed() throws Exception {
		// With no NOTIFY_FROM, the job sends the request's default notification, here of type
		// Technician, to Ann.
		queue(new JSONObject().put("NOTIFY_TYPE", "Technician").put("USER_ID", ann));

		assertTrue(smtp.waitForIncomingEmail(20000, 2));
		// Index 0 is the acknowledgement from setup, so index 1 is the job's mail.
		MimeMessage mail = smtp.getReceivedMessages()[1];
		assertEquals("ann" + run + "@example.test", mail.getAllRecipients()[0].toString());
		assertEquals("Request ID : " + woID + " has been assigned to you", mail.getSubject());
		// Two Notify_WorkOrder records, one for the acknowledgement and one for this notification.
		assertEquals(2, notificationsOfTheRequest(2));
	}

	@Test
	public void notificationActionMailsItsTemplateToThePlaceholdersAndCopies() throws Exception {
		// $RequestId in the subject is replaced by the request's id, as the subject assertion
		// shows.
		Object templateID = notification("Action" + run, "Request $RequestId: toner ordered", null);

		// REQREPLY resolves to the request's requester, Ann, as the TO check shows, and Bob is
		// copied by user id.
		queue(new JSONObject().put("NOTIFY_FROM", "NOTIFICATION").put("ACTION_NAME", "notify_requester").put("NOTIFICATION_TEMPLATE_ID", templateID).put("NOTIFY_MODE", "E-Mail")
				.put("TO_PLACEHOLDER_LIST", new JSONArray().put("REQREPLY")).put("CC_USER_LIST", new JSONArray().put(bob)));

		assertTrue(smtp.waitForIncomingEmail(20000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[1];
		assertEquals("Request " + woID + ": toner ordered", mail.getSubject());
		assertEquals("ann" + run + "@example.test", mail.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("bob" + run + "@example.test", mail.getRecipients(Message.RecipientType.CC)[0].toString());
		// the requester's notification of the request, beside the acknowledgement
		assertEquals(2, notificationsOfTheRequest(2));
	}

	@Test
	public void businessRuleNotificationGoesToItsRecipientsOnly() throws Exception {
		DataObject recipients = DataAccess.constructDataObject();
		Row mediator = new Row("EscalateToMediator");
		recipients.addRow(mediator);
		Row to = new Row("EscalateToN");
		to.set("ESCALATETOID", mediator.get("ESCALATETOID"));
		to.set("USERID", bob);
		recipients.addRow(to);
		// One recipient set with Bob as its only member; its id is attached to the Rule template
		// alone.
		Object escalateTo = DataAccess.add(recipients).getFirstValue("EscalateToMediator", "ESCALATETOID");
		try {
			notification("Silent" + run, "Nobody to tell", null);
			notification("Rule" + run, "Rule on $RequestId", escalateTo);

			// The Silent template has no recipients, so its job mails nothing, while the Rule job
			// mails Bob.
			queue(new JSONObject().put("NOTIFY_FROM", "WORKORDERUTIL-BR").put("BR_ID", 1).put("NOTIFY_TYPE", "Silent" + run).put("NOTIFY_MODE", "E-Mail"));
			queue(new JSONObject().put("NOTIFY_FROM", "WORKORDERUTIL-BR").put("BR_ID", 1).put("NOTIFY_TYPE", "Rule" + run).put("NOTIFY_MODE", "E-Mail").put("NOTIFY_CONTENT_TYPE", "text/html"));

			assertTrue(smtp.waitForIncomingEmail(20000, 2));
			assertEquals(2, notificationsOfTheRequest(2));
			// Exactly two messages, so the Silent job sent none.
			assertEquals(2, smtp.getReceivedMessages().length);
			MimeMessage mail = smtp.getReceivedMessages()[1];
			assertEquals("Rule on " + woID, mail.getSubject());
			assertEquals("bob" + run + "@example.test", mail.getAllRecipients()[0].toString());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("EscalateToMediator", "ESCALATETOID"), escalateTo, QueryConstants.EQUAL));
		}
	}

	@Test
	public void mentionInANoteIsMailedToTheUserMentioned() throws Exception {
		// a mention of a kind the notes do not know is refused (4001), and nothing is mailed for it
		String unknown = "<span mention=\"" + bob + "\" mention-type=\"team\">Bob</span> please order toner";
		// V3API.code reads the response's status code, which is 4001 for a mention of type team.
		assertEquals(4001, V3API.code(V3API.call(admin, "POST", "/requests/" + woID + "/notes", "request_note", new JSONObject().put("description", unknown))));
		String note = "<span mention=\"" + bob + "\" mention-type=\"user\">Bob</span> please order toner";
		JSONObject added = V3API.call(admin, "POST", "/requests/" + woID + "/notes", "request_note", new JSONObject().put("description", note)).getJSONObject("request_note");
		// The stored description shows the mention as @ followed by Bob's full name.
		assertTrue(added.getString("description").contains("@Bob" + run));

		assertTrue(smtp.waitForIncomingEmail(20000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[1];
		assertEquals("bob" + run + "@example.test", mail.getAllRecipients()[0].toString());
		assertEquals("administrator mentioned you in a note", mail.getSubject());
		// Still only two messages, so the refused note mailed nothing.
		assertEquals(2, smtp.getReceivedMessages().length);
	}

	/** The notifications recorded for the request, once there are as many as expected (the job records them after mailing) or after 10 s. */
	private int notificationsOfTheRequest(int expected) throws Exception {
		// Polls up to 100 times at 100 ms intervals, stopping once count reaches expected, and
		// returns the last count, which can be lower after about 10 s.
		int count = 0;
		for (int i = 0; i < 100 && count < expected; i++) {
			Thread.sleep(100);
			count = DataAccess.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).size("Notify_WorkOrder");
		}
		return count;
	}

	private void queue(JSONObject input) throws Exception {
		// Names the work order as the job's entity, changing the caller's JSON object in place.
		input.put("ENTITY_NAME", "WORKORDER").put("ENTITY_ID", woID);
		JobQueue.addOneTimeJobToQueue(new JobInput(input), null, JobExecutorEnum.MAIL_NOTIFICATION_JOB);
	}

	private Object notification(String type, String subject, Object escalateTo) throws Exception {
		DataObject dob = DataAccess.constructDataObject();
		Row row = new Row("NotificationContent");
		row.set("NOTIFICATIONTYPE", type);
		row.set("SUBJECT", subject);
		row.set("CONTENT", "Toner for $Title");
		row.set("MODULE", "Request");
		// escalateTo may be null, leaving the template with no recipients.
		row.set("ESCALATETOID", escalateTo);
		dob.addRow(row);
		return DataAccess.add(dob).getFirstValue("NotificationContent", "NOTIFICATIONCONTENTID");
	}

	private Object requester(String name, String login) throws Exception {
		// The email becomes the lowercased name, then run, then "@example.test" (%40 is the
		// encoded @), which the recipient assertions rebuild.
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=" + name + "+Lee" + run + "&firstName=" + name + run + "&lastName=Lee&email=" + name.toLowerCase() + run
				+ "%40example.test&userName=" + login + run);
		// The requester is found by its first name, name plus run, which is unique to this run.
		return DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), name + run, QueryConstants.EQUAL)).getFirstValue("SDUser", "USERID");
	}
}
