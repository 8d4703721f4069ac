package com.adventnet.facilities.change.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.wms.webclient.WebMessengerTest;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.utils.RowsUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.CookieManager;
import java.net.http.HttpClient;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, a change sent to its CAB: the CAB member
 * recommends it with a comment from the approval list in a browser (change/ViewApprovalList.jsp
 * posting to ChangeDetails.cc), the list shows his decision, his comment is kept and the change moves to its
 * approved status, its page showing it (and its approval status) approved, its technician mailed the decision; the administrator cannot decide on the member's approval.
 */
public class ChangeApprovalDecisionTest {

	@Test
	public void aCabMemberRecommendsTheChangeFromTheApprovalList() throws Exception {
		BehindLicence.server();
		String tag = "cabtech" + System.nanoTime();
		Long member = WebMessengerTest.addUser(tag, "Cab-Pass1");
		AccessTheChange cm = AccessTheChange.getInstance();
		Long approval = cm.getStageId("Approval");
		Long changeId = addChange(tag);
		GreenMail mail = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		Properties before = (Properties) System.getProperties().clone();
		try {
			// a mail server of its own, in place of any an earlier test left on this machine; the
			// facilities' mail fetching (MailFetchingTask) leaves the JVM's SMTP socket factory on its
			// mail box's port, where the decision's mail would then go
			for (String property : new String[] { "mail.smtp.socketFactory.class", "mail.smtp.socketFactory.port", "mail.smtp.socketFactory.fallback" }) {
				System.clearProperty(property);
			}
			DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
			BehindLicence.post(BehindLicence.administrator(), "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&addEmailSetting=Save&outgoingHost=localhost"
					+ "&outgoingEmailType=smtp&outgoingPort=" + mail.getSmtp().getPort() + "&senderName=Help+Desk&fromEmail=helpdesk%40example.test");
			DataObject tech = DataAccess.constructDataObject();
			Row sdUser = new Row("SDUser");
			sdUser.set("USERID", member);
			tech.addRow(sdUser);
			Row crew = new Row("HelpDeskCrew");
			crew.set("TECHNICIANID", member);
			tech.addRow(crew);
			Row contact = new Row("AaaContactInfo");
			contact.set("EMAILID", tag + "@example.test");
			tech.addRow(contact);
			Row userContact = new Row("AaaUserContactInfo");
			userContact.set("USER_ID", member);
			userContact.set("CONTACTINFO_ID", contact.get("CONTACTINFO_ID"));
			tech.addRow(userContact);
			DataAccess.add(tech);
			// the member is also the change's technician, who is mailed the decision
			RowsUtil.update("UPDATE ChangeDetails SET TECHNICIANID = ? WHERE CHANGEID = ?", member, changeId);
			RowsUtil.update("INSERT INTO ChangeCABMembers (CHANGEID, USERID) VALUES (?, ?)", changeId, member);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("USER_IDS", member.toString());
			cm.submitChangeForApproval(params, changeId);

			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			assertEquals(302, BehindLicence.login(http, tag, "Cab-Pass1").statusCode());
			String list = BehindLicence.get(http, "/change/ViewApprovalList.jsp?CHANGEID=" + changeId).body();
			Matcher id = Pattern.compile("name=\"APPROVALID\" id=\"APPROVALID\" value=\"(\\d+)\"").matcher(list);
			assertTrue(list, id.find() && list.contains("value=\"Approve\""));
			String decision = "CHANGEID=" + changeId + "&ITEMID=" + changeId + "&APPROVALID=" + id.group(1) + "&BY=" + member + "&Action=";

			// another user's decision on the member's approval is refused
			BehindLicence.post(BehindLicence.administrator(), "/ChangeDetails.cc", decision + "Reject");
			assertTrue(BehindLicence.get(http, "/change/ViewApprovalList.jsp?CHANGEID=" + changeId).body().contains("change-pending-icon"));

			// in a browser: Recommend shows the comment form, its Save posts the decision with the comment
			try (WebClient browser = HomePageHeaderTest.browser()) {
				HomePageHeaderTest.home(browser, tag, "Cab-Pass1");
				HtmlPage approvals = browser.getPage(BehindLicence.server() + "/change/ViewApprovalList.jsp?CHANGEID=" + changeId);
				approvals = approvals.getHtmlElementById("approve").click();
				((HtmlTextArea) approvals.getHtmlElementById("APPVLCOMMENTS")).setText("Looks safe " + tag);
				((HtmlElement) approvals.querySelector("input.addservicebtn")).click();
			}
			list = BehindLicence.get(http, "/change/ViewApprovalList.jsp?CHANGEID=" + changeId).body();
			assertTrue(list, list.contains("change-approved-icon"));
			assertEquals("Looks safe " + tag, RowsUtil.row("SELECT COMMENTS FROM ApprovalDetails WHERE APPROVALID = ?", Long.valueOf(id.group(1))).get("COMMENTS"));
			assertEquals(cm.getApprovedStatusId(approval), RowsUtil.toLong(RowsUtil.row("SELECT WFSTATUSID FROM ChangeDetails WHERE CHANGEID = ?", changeId).get("WFSTATUSID")));
			// the change's page shows it approved, no longer its earlier stage
			String page = BehindLicence.get(BehindLicence.administrator(), "/ChangeDetails.cc?CHANGEID=" + changeId).body();
			assertTrue(page, page.contains("Stage</td><td>Approved</td>") && page.contains("Approval Status</td><td>Approved</td>"));
			// the decision is mailed to the change's technician
			assertEquals("Change " + changeId + ": Approved", RowsUtil.row("SELECT n.NOTIFICATIONTITLE FROM Notification n JOIN Notify_Change c ON c.NOTIFICATIONID = n.NOTIFICATIONID WHERE c.CHANGEID = ?", changeId).get("NOTIFICATIONTITLE"));
		} finally {
			mail.stop();
			System.setProperties(before);
			DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
			RowsUtil.update("DELETE FROM ApprovalDetails WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", changeId);
			RowsUtil.update("DELETE FROM ApprovalStage WHERE APPROVAL_STAGEID IN (SELECT APPROVAL_STAGEID FROM ApprStageToChange WHERE CHANGEID = ?)", changeId);
			RowsUtil.update("DELETE FROM ChangeDetails WHERE CHANGEID = ?", changeId);
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), member, QueryConstants.EQUAL));
		}
	}

	/** A change added from the new-change form, without a technician. */
	private static Long addChange(String title) throws Exception {
		String location = BehindLicence.post(BehindLicence.administrator(), "/AddNewChange.cc", "TITLE=" + title + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1"
				+ "&PRIORITYID=-1&CATEGORYID=-1&TECHNICIANID=-1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		return Long.valueOf(location.substring(location.indexOf("CHANGEID=") + 9));
	}
}
