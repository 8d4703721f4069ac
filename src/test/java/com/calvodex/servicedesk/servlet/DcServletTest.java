/*
 * The @Before step creates a requester and a request for that requester. It stores an external
 * task with its name, collection and status, linked to the request with IS_CLOSE set. It then
 * starts a GreenMail SMTP server on a free port and adds outgoing mail settings that point at it.
 * The test signs in for a technician key and posts XML status reports to DcServlet. It reads back
 * the task's stored status, the mail captured by GreenMail, the Notification rows and the
 * request's status. The @After step removes the rows, restores the system properties, drops the
 * cached mail tables and stops SMTP. The fields carry the ids between these steps.
 */
package com.calvodex.servicedesk.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.integrations.DCIntegration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.mail.internet.MimeMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the test plays the endpoint manager (a remote
 * product): a request's task, as DCIntegration's deployment writes it (its collection, its status and
 * the technician who started it, to close the request once done), is reported on at the callback URL
 * DCIntegration hands it (/DcServlet?taskId=..., with a technician key): a report of another
 * collection changes nothing; the task's report stores its status, mails the technician the request's
 * DCTaskUpdate notification, kept as the request's notification, and the executed task closes the request.
 */
public class DcServletTest {

	/**
	 * The nanoTime remainder gives each test instance a suffix of at most six digits. The names,
	 * the e-mail address, the title and the collection id all carry it, so every lookup by them
	 * finds only this run's rows.
	 */
	private final String run = Long.toString(System.nanoTime() % 1000000);
	private final HttpClient http = HttpClient.newHttpClient();
	private GreenMail smtp;
	/**
	 * This stays null if the setup fails before the mail settings are added; putBack then skips
	 * every cleanup step.
	 */
	private DataObject settings;
	/**
	 * A copy of the system properties is taken before the SMTP socket factory properties are
	 * cleared, and putBack restores it.
	 */
	private java.util.Properties before;
	private Object ann;
	private Object woID;
	private Object taskID;

	@Before
	public void requestWithATask() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Ann+Dc" + run + "&firstName=AnnDc" + run + "&lastName=Dc&email=anndc" + run
				+ "%40example.test&userName=anndc" + run);
		// The form post does not return the requester's id, so it is read back through the unique
		// first name.
		ann = DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), "AnnDc" + run, QueryConstants.EQUAL)).getFirstValue("SDUser", "USERID");
		// Leaving the status and the technician out of the form's open values, the request is
		// filed for the new requester, whose e-mail address the notification must reach.
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=" + ann + "&reqName=AnnDc" + run + "&status=1&technician=0&workstationID=0&addWO=Save&title=Printer+driver+" + run
				+ "&description=Install+it");
		woID = DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Printer driver " + run, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
		DataObject task = DataAccess.constructDataObject();
		Row external = new Row("ExternalTask");
		external.set("CREATEDTIME", System.currentTimeMillis());
		external.set("CREATEDBY", ann);
		task.addRow(external);
		// The ExternalTask row is added on its own first, so its generated TASKID can be read from
		// the returned object and used by the detail rows and the mapping.
		Long id = (Long) DataAccess.add(task).getFirstValue("ExternalTask", "TASKID");
		task = DataAccess.constructDataObject();
		task.addRow(DCIntegration.addTaskDetails(id, "Task Name", "Deploy Configuration"));
		task.addRow(DCIntegration.addTaskDetails(id, "Collection ID", "C" + run));
		// "In progress" is the status that the other collection's report must leave unchanged.
		task.addRow(DCIntegration.addTaskDetails(id, "Status", "In progress"));
		Row mapper = new Row("WorkOrderToExternalTasks");
		mapper.set("WORKORDERID", woID);
		mapper.set("TASKID", id);
		// IS_CLOSE is set, and the test expects the request to be Closed once the task is reported
		// as executed.
		mapper.set("IS_CLOSE", true);
		task.addRow(mapper);
		DataAccess.add(task);
		taskID = id;

		int port;
		// Opening a socket on port 0 takes a free port from the system. The socket is closed again
		// at once, so GreenMail can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		before = (java.util.Properties) System.getProperties().clone();
		// the facilities' mail fetching leaves the JVM's SMTP socket factory on its mail box's port
		for (String property : new String[] { "mail.smtp.socketFactory.class", "mail.smtp.socketFactory.port", "mail.smtp.socketFactory.fallback" }) {
			System.clearProperty(property);
		}
		settings = DataAccess.constructDataObject();
		Row mailPort = new Row("MailPortDetails");
		mailPort.set("EMAILTYPE", "smtp");
		mailPort.set("PORT", Long.valueOf(port));
		settings.addRow(mailPort);
		Row server = new Row("OutgoingMailServer");
		server.set("HOSTNAME", "localhost");
		// The server row takes its PORTID from the port row, and the alias takes its SERVERID from
		// the server row. All three rows are added in one call.
		server.set("PORTID", mailPort.get("PORTID"));
		settings.addRow(server);
		Row from = new Row("OutgoingMailAliases");
		from.set("SERVERID", server.get("SERVERID"));
		from.set("FROMEMAILID", "helpdesk@example.com");
		settings.addRow(from);
		// The object returned by the add replaces settings, so putBack can read the SERVERID and
		// PORTID of the stored rows.
		settings = DataAccess.add(settings);
	}

	@After
	public void putBack() throws Exception {
		if (settings == null) {
			return;
		}
		// The task is deleted before the request, and the mail server before its port, mirroring
		// the order in which the rows were added.
		DataAccess.delete(new Criteria(Column.getColumn("ExternalTask", "TASKID"), taskID, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), settings.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), settings.getFirstValue("MailPortDetails", "PORTID"), QueryConstants.EQUAL));
		// Restoring the saved copy brings back the socket factory properties that the setup
		// cleared.
		System.setProperties(before);
		// Drops the cached copies of the three mail tables in this JVM, so nothing keeps using the
		// mail settings just deleted.
		CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases"));
		smtp.stop();
	}

	@Test
	public void theTasksReportIsStoredNotifiedAndClosesTheRequest() throws Exception {
		// The seed administrator signs in through /sdpapi/auth; the technician key is nested under
		// operation, details and auth.
		JSONObject auth = new JSONObject(BehindLicence.post(http, "/sdpapi/auth", "username=administrator&password=administrator&format=json").body());
		String key = auth.getJSONObject("operation").getJSONObject("details").getJSONObject("auth").getString("techniciankey");

		// another collection's report: nothing stored, nothing sent
		String answer = report(key, "C-other" + run, "Failed");
		assertTrue(answer, answer.contains("<Result>Success</Result>"));
		assertEquals("In progress", status());
		assertNull(dcMail());

		answer = report(key, "C" + run, "Executed");
		assertTrue(answer, answer.contains("<Result>Success</Result>"));
		assertEquals("Executed", status());
		MimeMessage mail = dcMail();
		assertEquals("anndc" + run + "@example.test", mail.getAllRecipients()[0].toString());
		// The subject carries the request id, the task's name and the reported status.
		assertEquals("Request ID : " + woID + ", task Deploy Configuration: Executed", mail.getSubject());
		// The stored notification is found through the mail's subject as its title, which ties the
		// mail to the Notification row.
		Object sent = DataAccess.get("Notification", new Criteria(Column.getColumn("Notification", "NOTIFICATIONTITLE"), mail.getSubject(), QueryConstants.EQUAL))
				.getFirstValue("Notification", "NOTIFICATIONID");
		String text = (String) DataAccess.get("NotificationToDescription", new Criteria(Column.getColumn("NotificationToDescription", "NOTIFICATIONID"), sent, QueryConstants.EQUAL))
				.getFirstValue("NotificationToDescription", "NOTIFICATIONDESCRIPTION");
		assertTrue(text, text.contains("Deploy Configuration of the request " + woID + " (Printer driver " + run + ") is now: Executed"));
		assertEquals(woID, DataAccess.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), sent, QueryConstants.EQUAL))
				.getFirstValue("Notify_WorkOrder", "WORKORDERID"));
		// The Closed status id is looked up by name, so the check does not depend on the id this
		// database gives it.
		Object closed = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL)).getFirstValue("StatusDefinition", "STATUSID");
		assertEquals(closed, DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstValue("WorkOrderStates", "STATUSID"));
	}

	/**
	 * Posts a one-collection status report as text/xml with an empty code. The task id and the
	 * technician key go in the query string, as in DCIntegration's callback URL. The raw response
	 * body is returned for the Result checks.
	 */
	private String report(String key, String collection, String status) throws Exception {
		String body = "<DCTaskStatus><Collection collectionId=\"" + collection + "\" status=\"" + status + "\" code=\"\"/></DCTaskStatus>";
		HttpRequest post = HttpRequest.newBuilder(URI.create(BehindLicence.server() + "/DcServlet?taskId=" + taskID + "&KEY=" + key))
				.POST(HttpRequest.BodyPublishers.ofString(body)).header("Content-Type", "text/xml").build();
		return http.send(post, HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * Reads the PARAMVALUE of the task's Status detail row, the row the setup wrote as "In
	 * progress".
	 */
	private Object status() throws Exception {
		return DataAccess.get("ExternalTaskDetails", new Criteria(Column.getColumn("ExternalTaskDetails", "TASKID"), taskID, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ExternalTaskDetails", "PARAMNAME"), "Status", QueryConstants.EQUAL))).getFirstValue("ExternalTaskDetails", "PARAMVALUE");
	}

	/** The DCTaskUpdate mail of the request, waited for a while. */
	private MimeMessage dcMail() throws Exception {
		// 30 rounds of 100 ms give the mail about 3 seconds to arrive. The subject prefix picks
		// this request's mail among any others GreenMail holds. The method returns null when no
		// such mail arrives, which the first report relies on.
		for (int i = 0; i < 30; i++) {
			for (MimeMessage m : smtp.getReceivedMessages()) {
				if (m.getSubject().startsWith("Request ID : " + woID + ", task")) {
					return m;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}
}
