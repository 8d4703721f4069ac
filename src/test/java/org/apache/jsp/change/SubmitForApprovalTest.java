package org.apache.jsp.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;
import java.net.http.HttpClient;

import javax.mail.internet.MimeMessage;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.WebWindow;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Test;

/**
 * Behind the licence check, a change's approval pages as their forms post: a CAB member chosen for
 * the change (AddCABMember.jsp) is listed on its approval list; with no outgoing mail server the
 * change cannot be sent for approval; with one, the form's Send (its script) sends it and the member's approval is
 * pending on the list; closed from its page, the change is not sent again.
 */
public class SubmitForApprovalTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);
	private static final String NOT_SENT = "Sent On : </strong> -";

	@Test
	public void aChangesCabMemberIsAskedForApproval() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Cab+" + RUN + "&firstName=Cab+" + RUN + "&lastName=Member&email=cab" + RUN + "%40example.test");
		Object member = RowsUtil.row("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", "Cab " + RUN).get("USER_ID");
		String location = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Patch+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1&PRIORITYID=-1"
				+ "&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		String change = location.substring(location.indexOf("CHANGEID=") + 9);
		// a CAB (the admin's boards) offers its members on the change's CAB member page, which the approval list's Add CAB
		// Members opens (invokeCABMemberAddition, of the script the pages include; loadCABMembers checks the board's members)
		BehindLicence.post(admin, "/setup/CABDef.jsp", "NAME=Board+" + RUN + "&DESCRIPTION=&CABUSERS=" + member + "&CABID=&save=Save");
		Object cab = RowsUtil.row("SELECT CABID FROM CABDefinition WHERE NAME = ?", "Board " + RUN).get("CABID");
		String members = BehindLicence.get(admin, "/change/AddCABMember.jsp?CHANGEID=" + change).body();
		RowsUtil.update("DELETE FROM CABDefinition WHERE CABID = ?", cab);
		assertTrue(members, members.contains("<Div id='CAB" + cab + "'") && members.contains("<div id='User" + member + "' userId='" + member + "'>Cab " + RUN)
				&& members.contains("onChange=\"loadCABMembers(this.value);"));
		String script = BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body();
		assertTrue(script, script.contains("window.open(\"/change/AddCABMember.jsp?CHANGEID=\" + changeId);") && script.contains("box.name = \"CABMEMBERS\";"));
		BehindLicence.post(admin, "/change/AddCABMember.jsp", "CHANGEID=" + change + "&CABMEMBERS=" + member + "&Save=Save");
		String list = BehindLicence.get(admin, "/change/ViewApprovalList.jsp?CHANGEID=" + change + "&MODULE=Change").body();
		assertTrue(list, list.contains("onClick=\"invokeCABMemberAddition('" + change + "');\""));
		assertTrue(list, list.contains("Cab " + RUN) && list.contains("Send for Recommendation") && list.contains(NOT_SENT));

		// the form's Send calls checkChangeApprovalForm of the script the page includes, which posts the form back to the page
		String form = BehindLicence.get(admin, "/change/SubmitForApproval.jsp?CHANGEID=" + change + "&NOTIFY=CAB&MODULE=Change&canEdit=true").body();
		assertTrue(form, form.contains("src=\"/scripts/IncludeSDPScripts.js?") && form.contains("onClick=\"return checkChangeApprovalForm(this.form);\""));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function checkChangeApprovalForm(form) {\n\tform.submit();"));
		// the mail's text is the change's (its template, Approval_Change), with the member's approval link to come
		assertTrue(form, form.contains("The change Patch " + RUN + " needs your recommendation. Recommend or reject it here: $ApprovalLink</textarea>"));
		String send = "/change/SubmitForApproval.jsp?CHANGEID=" + change + "&NOTIFY=CAB&MODULE=Change&canEdit=true&SUBMIT=send&SUBJECT=Approve&DESCRIPTION=Please+%24ApprovalLink";
		boolean mailServer = !DataAccess.get("OutgoingMailServer", (Criteria) null).isEmpty();
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GreenMail mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		if (!mailServer) {
			assertTrue(BehindLicence.get(admin, send).body().contains("The outgoing mail server is not configured."));
			BehindLicence.post(admin, "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&addEmailSetting=Save&outgoingHost=localhost"
					+ "&outgoingEmailType=smtp&outgoingPort=" + port + "&senderName=Help+Desk&fromEmail=helpdesk%40example.test");
		}
		try {
			BehindLicence.get(admin, send);
			list = BehindLicence.get(admin, "/change/ViewApprovalList.jsp?CHANGEID=" + change + "&MODULE=Change").body();
			assertTrue(list, list.contains("Sent On") && !list.contains(NOT_SENT));
			if (!mailServer) {
				// the member is mailed the approval's page with his key
				assertTrue(mail.waitForIncomingEmail(5000, 1));
				MimeMessage asked = mail.getReceivedMessages()[0];
				assertEquals("cab" + RUN + "@example.test", asked.getAllRecipients()[0].toString());
				assertTrue(GreenMailUtil.getBody(asked), GreenMailUtil.getBody(asked).contains("Please <a href='http://") && GreenMailUtil.getBody(asked).contains("/approval/Approve.jsp?ITEMID=" + change + "&MODULE=Change&KEY="));
			}
			// closed from its page, the change is no longer sent for approval
			BehindLicence.post(admin, "/ChangeDetails.cc", "CHANGEID=" + change + "&closeChange=Close");
			assertTrue(BehindLicence.get(admin, send).body().contains("cannot be submitted for approval"));
		} finally {
			mail.stop();
			if (!mailServer) {
				DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
			}
		}
	}

	/** In a browser, the CAB member page (the approval list's Add CAB Members) saves the board's members, closes and shows them on the list (its Save opened a window of its own, ChangeFrame, the list staying as it was). */
	@Test
	public void theCabMemberPageSavesAndShowsTheMembersOnTheListInABrowser() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String location = BehindLicence.post(admin, "/AddNewChange.cc", "TITLE=Board+members+" + RUN + "&FULL_DESCRIPTION=&reqName=&USERID=-1&STAGEID=-1&PRIORITYID=-1"
				+ "&CATEGORYID=-1&TECHNICIANID=1&CHANGETYPEID=-1&URGENCYID=-1&IMPACTID=-1&IMPACTDESC=").headers().firstValue("Location").get();
		String change = location.substring(location.indexOf("CHANGEID=") + 9);
		BehindLicence.post(admin, "/setup/CABDef.jsp", "NAME=Members+" + RUN + "&DESCRIPTION=&CABUSERS=1&CABID=&save=Save");
		Object cab = RowsUtil.row("SELECT CABID FROM CABDefinition WHERE NAME = ?", "Members " + RUN).get("CABID");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage list = browser.getPage(BehindLicence.server() + "/change/ViewApprovalList.jsp?CHANGEID=" + change + "&MODULE=Change");
			list.getHtmlElementById("addCab").click();
			browser.waitForBackgroundJavaScript(3000);
			HtmlPage members = null;
			for (WebWindow window : browser.getTopLevelWindows()) {
				if (window.getEnclosedPage().getUrl().toString().contains("AddCABMember.jsp")) {
					members = (HtmlPage) window.getEnclosedPage();
				}
			}
			HtmlSelect board = members.getElementByName("CABName");
			board.setSelectedAttribute(board.getOptionByValue(cab.toString()), true);
			((HtmlElement) members.querySelector("input[name=Save]")).click();
			browser.waitForBackgroundJavaScript(5000);
			assertEquals(1, browser.getTopLevelWindows().size());
			assertTrue(((HtmlPage) list.getEnclosingWindow().getEnclosedPage()).asNormalizedText().contains("Pending"));
		} finally {
			RowsUtil.update("DELETE FROM CABDefinition WHERE CABID = ?", cab);
		}
	}
}
