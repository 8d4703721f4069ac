package com.adventnet.servicedesk.helpdesk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL: the notification mails of requests, through the outgoing mail server
 * pointed at a real one (GreenMail's SMTP): a request added from the request form (WorkOrder.do)
 * mails its requester the acknowledgement and records it as the request's notification; the
 * request notification task, run as the help desk runs a task (its TaskEngine_Task template
 * RequestNotificationTemplate), mails the notification it is handed; a reply from the request's mail page (SDNotify.do) mails the
 * requester, moves the request to the status chosen with it and records its response time, and is
 * shown as the request's conversation.
 */
public class RequestNotificationTest {

	private final String run = Long.toString(System.nanoTime() % 1000000);
	private HttpClient admin;
	private Object ann;
	private GreenMail smtp;
	private DataObject settings;
	private java.util.Properties before;

	@Before
	public void mailServerAndRequester() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Ann+Lee" + run + "&firstName=Ann" + run + "&lastName=Lee&email=ann" + run
				+ "%40example.test&userName=alee" + run);
		ann = DataAccess.get("SDUser", new Criteria(Column.getColumn("SDUser", "FIRSTNAME"), "Ann" + run, QueryConstants.EQUAL)).getFirstValue("SDUser", "USERID");
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "localhost", "smtp"));
		smtp.start();
		before = (java.util.Properties) System.getProperties().clone();
		settings = DataAccess.constructDataObject();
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
	}

	@After
	public void putBack() throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "REQUESTERID"), ann, QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), settings.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
		DataAccess.delete(new Criteria(Column.getColumn("MailPortDetails", "PORTID"), settings.getFirstValue("MailPortDetails", "PORTID"), QueryConstants.EQUAL));
		// the notification mail leaves its server in the system properties and in the cache
		System.setProperties(before);
		CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("OutgoingMailServer", "MailPortDetails", "OutgoingMailAliases"));
		smtp.stop();
	}

	@Test
	public void newRequestMailsTheRequester() throws Exception {
		Object woID = newRequest("Keyboard " + run);

		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("ann" + run + "@example.test", mail.getAllRecipients()[0].toString());
		assertEquals("Your request has been created successfully with Request ID : " + woID, mail.getSubject());
		assertTrue(DataAccess.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.containsTable("Notify_WorkOrder"));
	}

	@Test
	public void notificationTaskMailsWhatItIsHanded() throws Exception {
		Object woID = newRequest("Mouse " + run);
		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		ArrayList<Object> requests = new ArrayList<Object>();
		requests.add(woID);
		Vector<Object> users = new Vector<Object>();
		users.add(ann);
		HashMap<String, Object> handed = new HashMap<String, Object>();
		handed.put("WOIDFINAL", requests);
		handed.put("USERIDFINAL", users);
		handed.put("NOTIFYFINAL", "Technician");
		ResourcesUtil.getInstance().getTaskEngine().executeAsynchronously(ResourcesUtil.getInstance().getTaskClassName("RequestNotificationTemplate"), 0L, null, null,
				-1, handed, "default");

		// the task waits its turn on the task engine's threads
		assertTrue(smtp.waitForIncomingEmail(60000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[1];
		assertEquals("ann" + run + "@example.test", mail.getAllRecipients()[0].toString());
		assertEquals("Request ID : " + woID + " has been assigned to you", mail.getSubject());
	}

	/**
	 * In the facilities edition, a request's notification handed to its work flow as the facilities code hands it
	 * (FDWorkOrderUtil.notifyOnRequest) runs the facilities' notification task, which mails the text of the facilities'
	 * notification settings (NotificationContent, which FDNotificationConfiguration.do saves).
	 */
	@Test
	public void facilitiesNotificationRunsTheFacilitiesTask() throws Exception {
		DataObject text = DataAccess.constructDataObject();
		Row content = new Row("NotificationContent");
		content.set("NOTIFICATIONTYPE", "Technician_E-Mail");
		content.set("SUBJECT", "Facility request " + run);
		content.set("CONTENT", "Mend it");
		text.addRow(content);
		DataAccess.add(text);
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new java.util.Properties());
		try {
			BehindLicence.post(admin, "/FDWorkOrder.do", "addWO=Add&title=Chair" + run + "&description=Wobbles&reqName=Ann" + run + "&reqID=" + ann);
			ArrayList<Object> requests = new ArrayList<Object>();
			requests.add(DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), "Chair" + run, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID"));
			FDWorkOrderUtil.getInstance().notifyOnRequest(requests, (Long) ann, "Technician");

			MimeMessage mail = null;
			for (int i = 0; i < 600 && mail == null; i++) {
				for (MimeMessage m : smtp.getReceivedMessages()) {
					mail = ("Facility request " + run).equals(m.getSubject()) ? m : mail;
				}
				Thread.sleep(100);
			}
			assertEquals("ann" + run + "@example.test", mail.getAllRecipients()[0].toString());
			// recorded as the request's notification, with its text
			Thread.sleep(1000);
			Object sent = DataAccess.get("Notification", new Criteria(Column.getColumn("Notification", "NOTIFICATIONTITLE"), "Facility request " + run, QueryConstants.EQUAL))
					.getFirstValue("Notification", "NOTIFICATIONID");
			assertEquals("Mend it", DataAccess.get("NotificationToDesc", new Criteria(Column.getColumn("NotificationToDesc", "NOTIFICATIONID"), sent, QueryConstants.EQUAL))
					.getFirstValue("NotificationToDesc", "DESCRIPTION"));
			assertEquals(requests.get(0), DataAccess.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "NOTIFICATIONID"), sent, QueryConstants.EQUAL))
					.getFirstValue("Notify_WorkOrder", "WORKORDERID"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), "Technician_E-Mail", QueryConstants.EQUAL));
			// the facilities' request form caches the statuses under the help desk's name, with fewer columns
			CacheManager.getCacheRepository().removeCachedData(java.util.Arrays.asList("StatusDefinition"));
			BehindLicence.noLicence();
		}
	}

	@Test
	public void replyFromTheRequestMailsTheRequesterAndSetsItsStatus() throws Exception {
		Object woID = newRequest("Monitor " + run);
		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		String form = BehindLicence.get(admin, "/SDNotify.do?notifyModule=Request&mode=E-Mail&notifyTo=REQREPLY&id=" + woID).body();
		assertTrue(form.contains("ann" + run + "@example.test"));
		Object resolved = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), "Resolved", QueryConstants.EQUAL)).getFirstValue("StatusDefinition", "STATUSID");

		BehindLicence.post(admin, "/SDNotify.do", "send=Send&module=Request&notifyTo=REQREPLY&id=" + woID + "&orgReqIDStr=" + woID + "&userID=" + ann + "&to=ann" + run
				+ "%40example.test&subject=Monitor+replaced&desc=A+new+monitor+is+on+your+desk&sdStatus=" + resolved);

		assertTrue(smtp.waitForIncomingEmail(20000, 2));
		MimeMessage mail = smtp.getReceivedMessages()[1];
		assertEquals("Monitor replaced", mail.getSubject());
		assertEquals(2, DataAccess.get("Notify_WorkOrder", new Criteria(Column.getColumn("Notify_WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).size("Notify_WorkOrder"));
		String viewed = BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body();
		assertTrue(viewed, viewed.contains("id=\"requestDetails\""));
		// the reply is the request's conversation, shown by its page
		String conversation = "/workorder/ViewConversation.jsp?woId=" + woID + "&type=reply&conversationID=";
		assertTrue(viewed, viewed.contains(conversation.replace("&", "&amp;")));
		String reply = BehindLicence.get(admin, conversation + viewed.split("conversationID=")[1].split("\"")[0]).body();
		assertTrue(reply, reply.contains("A new monitor is on your desk") && reply.contains("Monitor replaced"));
		assertEquals(resolved, DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstValue("WorkOrderStates", "STATUSID"));
		// the first reply is the request's response
		assertTrue((Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "RESPONDEDTIME") > 0);
	}

	/** A technician of no department (added on the technicians' page) replies to a request of none (the help desk's) with a copy to its other recipients (the form's CC was empty: the department's auto-CC was read as set). */
	@Test
	public void aReplyIsCopiedToTheRequestsRecipients() throws Exception {
		Object woID = newRequest("Scanner " + run);
		BehindLicence.post(admin, "/RoleDef.do", "itemID=&name=Replier" + run + "&description=d&woControl=ViewRequests&woControl=ModifyRequests&showAssignedRequests=All&addButton=Save");
		Object role = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Replier" + run, QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Rex" + run + "&email=rex" + run + "%40example.test&userName=rex" + run
				+ "&userPwd=Rex1pass&assignedRoles=" + role);
		HttpClient rex = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(rex, "rex" + run, "Rex1pass");
		Row recipient = new Row("WorkOrder_Recipients");
		recipient.set("WORKORDERID", woID);
		recipient.set("RECIPIENT_EMAIL", "bob" + run + "@example.test");
		recipient.set("TO_CC_BCC", "CC");
		DataObject recipients = DataAccess.constructDataObject();
		recipients.addRow(recipient);
		DataAccess.add(recipients);
		String form = BehindLicence.get(rex, "/SDNotify.do?notifyModule=Request&mode=E-Mail&notifyTo=REQREPLY&id=" + woID).body();
		assertTrue(form, form.contains("bob" + run + "@example.test"));
	}

	/** A reply the mail server does not take is kept as the technician's draft (it answered 500: the form posts no blind copies and no attachments, which the draft took as null). */
	@Test
	public void aReplyNotSentIsKeptAsADraft() throws Exception {
		Object woID = newRequest("Toner " + run);
		smtp.stop();
		java.net.http.HttpResponse<String> r = BehindLicence.post(admin, "/SDNotify.do", "send=Send&module=Request&notifyTo=REQREPLY&id=" + woID + "&orgReqIDStr=" + woID
				+ "&userID=" + ann + "&to=ann" + run + "%40example.test&ccAddress=&subject=Toner+ordered&desc=It+comes+on+Monday");
		assertEquals(200, r.statusCode());
		assertEquals(1, DataAccess.get("Drafts_Notification", new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.size("Drafts_Notification"));
	}

	/** In a browser, the reply's Save keeps the reply as the technician's draft (its page's editor, SDP_CreateHTMLArea, was in no copy: the Save stopped on a script error), which the request's page opens again in the reply's page (the drafts' page, a frame of its own, named SDNotify.do from workorder/: 404). */
	@Test
	public void aReplysDraftIsSavedAndReopenedInABrowser() throws Exception {
		Object woID = newRequest("Cable " + run);
		try (org.htmlunit.WebClient browser = org.apache.jsp.jsp.HomePageHeaderTest.browser()) {
			org.apache.jsp.jsp.HomePageHeaderTest.home(browser, "administrator", "administrator");
			org.htmlunit.html.HtmlPage reply = browser.getPage(BehindLicence.server() + "/SDNotify.do?notifyModule=Request&mode=E-Mail&notifyTo=REQREPLY&id=" + woID);
			browser.waitForBackgroundJavaScript(5000);
			((org.htmlunit.html.HtmlTextArea) reply.getElementById("HTMLDesc")).setText("A new cable on Monday");
			((org.htmlunit.html.HtmlInput) reply.getElementsByName("save").get(0)).click();
			browser.waitForBackgroundJavaScript(5000);
			Object draft = DataAccess.get("Drafts_Notification", new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL))
					.getFirstValue("Drafts_Notification", "DRAFTID");
			assertEquals("A new cable on Monday", DataAccess.get("Drafts", new Criteria(Column.getColumn("Drafts", "DRAFTID"), draft, QueryConstants.EQUAL)).getFirstValue("Drafts", "DESCRIPTION"));

			org.htmlunit.html.HtmlPage page = browser.getPage(BehindLicence.server() + "/WorkOrder.do?woMode=viewWO&woID=" + woID);
			browser.waitForBackgroundJavaScript(5000);
			((org.htmlunit.html.HtmlElement) page.querySelector("#draftHead a.Editdraftself")).click();
			browser.waitForBackgroundJavaScript(5000);
			org.htmlunit.html.HtmlPage opened = (org.htmlunit.html.HtmlPage) browser.getWebWindowByName("draft").getEnclosedPage();
			assertEquals(200, opened.getWebResponse().getStatusCode());
			assertEquals("A new cable on Monday", ((org.htmlunit.html.HtmlTextArea) opened.getElementById("HTMLDesc")).getText());
		}
	}

	/** A reply's draft is listed on the request's page and opens in the reply's page (the drafts' page answered 500, its time handed as text; opened with draft=true and its draftID, another, empty draft was saved instead). */
	@Test
	public void aReplysDraftIsListedAndOpensFromTheRequestsPage() throws Exception {
		Object woID = newRequest("Dock " + run);
		BehindLicence.post(admin, "/SDNotify.do?draft=true", "to=ann" + run + "%40example.test&cc=&sub=Dock+ordered&desc=It+comes+on+Friday&woID=" + woID);
		assertTrue(BehindLicence.get(admin, "/WorkOrder.do?woMode=viewWO&woID=" + woID).body().contains("<iframe src=\"/workorder/Drafts.jsp?woID=" + woID + "\""));
		String drafts = BehindLicence.get(admin, "/workorder/Drafts.jsp?woID=" + woID).body();
		java.util.regex.Matcher open = java.util.regex.Pattern.compile("SDNotify\\.do\\?[^']*&draft=true&draftID=\\d+[^']*").matcher(drafts);
		assertTrue(drafts, open.find());
		String reply = BehindLicence.get(admin, "/" + open.group()).body();
		assertTrue(reply, reply.contains("document.SDNotifyForm.subject.value=\"Dock ordered\""));
		assertEquals(1, DataAccess.get("Drafts_Notification", new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.size("Drafts_Notification"));
	}

	/** A technician's draft opens only for that technician: another technician opening its link gets an empty reply, not its subject and text. */
	@Test
	public void aReplysDraftDoesNotOpenForAnotherTechnician() throws Exception {
		Object woID = newRequest("Shelf " + run);
		BehindLicence.post(admin, "/SDNotify.do?draft=true", "to=ann" + run + "%40example.test&cc=&sub=Shelf+ordered&desc=It+comes+on+Tuesday&woID=" + woID);
		String drafts = BehindLicence.get(admin, "/workorder/Drafts.jsp?woID=" + woID).body();
		java.util.regex.Matcher open = java.util.regex.Pattern.compile("SDNotify\\.do\\?[^']*&draft=true&draftID=\\d+[^']*").matcher(drafts);
		assertTrue(drafts, open.find());
		BehindLicence.post(admin, "/RoleDef.do", "itemID=&name=Drafter" + run + "&description=d&woControl=ViewRequests&woControl=ModifyRequests&showAssignedRequests=All&addButton=Save");
		Object role = DataAccess.get("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "Drafter" + run, QueryConstants.EQUAL)).getFirstValue("AaaRole", "ROLE_ID");
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Dora" + run + "&email=dora" + run + "%40example.test&userName=dora" + run
				+ "&userPwd=Dora1pass&assignedRoles=" + role);
		HttpClient dora = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(dora, "dora" + run, "Dora1pass");

		java.net.http.HttpResponse<String> reply = BehindLicence.get(dora, "/" + open.group());
		assertEquals(200, reply.statusCode());
		assertTrue(reply.body(), reply.body().contains("SDNotifyForm"));
		assertFalse(reply.body(), reply.body().contains("Shelf ordered"));
	}

	/** In a browser, a file attached to the reply in its Add an attachment window (invokeFileAttachment, in no copy) is mailed with it. */
	@Test
	public void aFileAttachedToTheReplyIsSentWithIt() throws Exception {
		Object woID = newRequest("Fuser " + run);
		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		java.io.File file = new java.io.File(java.nio.file.Files.createTempDirectory("reply").toFile(), "fuser" + run + ".txt");
		java.nio.file.Files.writeString(file.toPath(), "fuser log " + run);
		try (org.htmlunit.WebClient browser = org.apache.jsp.jsp.HomePageHeaderTest.browser()) {
			org.apache.jsp.jsp.HomePageHeaderTest.home(browser, "administrator", "administrator");
			org.htmlunit.html.HtmlPage reply = browser.getPage(BehindLicence.server() + "/SDNotify.do?notifyModule=Request&mode=E-Mail&notifyTo=REQREPLY&id=" + woID);
			reply.getAnchorByText("Add an attachment").click();
			org.htmlunit.html.HtmlPage window = (org.htmlunit.html.HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			((org.htmlunit.html.HtmlFileInput) window.getElementsByName("filePath").get(0)).setFiles(file);
			window = ((org.htmlunit.html.HtmlInput) window.getElementsByName("ATTACH").get(0)).click();
			((org.htmlunit.html.HtmlInput) window.getElementsByName("DONE").get(0)).click();
			((org.htmlunit.html.HtmlInput) reply.getElementsByName("submit1").get(0)).click();
		}
		assertTrue(smtp.waitForIncomingEmail(20000, 2));
		String mail = com.icegreen.greenmail.util.GreenMailUtil.getWholeMessage(smtp.getReceivedMessages()[1]);
		assertTrue(mail, mail.contains("filename=" + file.getName()) && mail.contains("fuser log " + run));
	}

	/**
	 * A reply sends again the attachments kept of the request or its solutions (the stored files of ../fileAttachments that its
	 * page names), and no file outside that folder.
	 */
	@Test
	public void aReplySendsKeptAttachmentsOfTheAttachmentsFolderOnly() throws Exception {
		Object woID = newRequest("Drum " + run);
		assertTrue(smtp.waitForIncomingEmail(20000, 1));
		java.io.File kept = new java.io.File(".." + java.io.File.separator + "fileAttachments" + java.io.File.separator + "Request" + java.io.File.separator + "junit" + run,
				"drum" + run + ".txt");
		kept.getParentFile().mkdirs();
		java.nio.file.Files.writeString(kept.toPath(), "drum log " + run);
		java.io.File folder = java.nio.file.Files.createTempDirectory("reply").toFile();
		java.io.File notes = new java.io.File(folder, "notes" + run + ".txt");
		java.io.File memo = new java.io.File(folder, "memo" + run + ".txt");
		java.nio.file.Files.writeString(notes.toPath(), "notes " + run);
		java.nio.file.Files.writeString(memo.toPath(), "memo " + run);
		try {
			BehindLicence.post(admin, "/SDNotify.do", "send=Send&module=Request&notifyTo=REQREPLY&id=" + woID + "&orgReqIDStr=" + woID + "&userID=" + ann + "&to=ann" + run
					+ "%40example.test&subject=Drum+replaced&desc=Done&existingFilePaths=" + URLEncoder.encode(kept.getPath(), "UTF-8") + "&existingFileNames=" + kept.getName()
					+ "&existingFileSizes=14&existingFilePaths=" + URLEncoder.encode(notes.getAbsolutePath(), "UTF-8") + "&existingFileNames=" + notes.getName()
					+ "&existingFileSizes=11&existingsolFilePaths=" + URLEncoder.encode(memo.getAbsolutePath(), "UTF-8") + "&existingsolFileNames=" + memo.getName()
					+ "&existingsolFileSizes=10");

			assertTrue(smtp.waitForIncomingEmail(20000, 2));
			String mail = com.icegreen.greenmail.util.GreenMailUtil.getWholeMessage(smtp.getReceivedMessages()[1]);
			assertTrue(mail, mail.contains("filename=" + kept.getName()) && mail.contains("drum log " + run));
			assertFalse(mail, mail.contains(notes.getName()) || mail.contains("notes " + run) || mail.contains(memo.getName()) || mail.contains("memo " + run));
		} finally {
			kept.delete();
			kept.getParentFile().delete();
			notes.delete();
			memo.delete();
			folder.delete();
		}
	}

	private Object newRequest(String title) throws Exception {
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=" + ann + "&reqName=Ann" + run + "&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=Keys+stick");
		return DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder", "WORKORDERID");
	}
}
