package org.apache.jsp.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.calvodex.servicedesk.utils.RowsUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Behind the licence check, a request's Send for Approval (approval/SubmitForApproval.jsp) with the outgoing mail server
 * set up but no reply address for the user's department says what is missing; once the administrator sets it on the
 * department's mail settings (DeptEmail.do, which the form's link opens), the request is sent for approval (the form's
 * Send posts it) and its approver mailed.
 */
public class SubmitForApprovalTest {

	@Test
	public void aRequestsApprovalFormSaysTheDepartmentsReplyAddressIsMissing() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Approve me " + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title=" + title.replace(' ', '+'));
		Object request = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", title).get("WORKORDERID");
		// an outgoing mail server of its own, taken away again (nothing else of the mail settings is written)
		Row server = new Row("OutgoingMailServer");
		server.set("HOSTNAME", "approval-test.invalid");
		DataObject added = DataAccess.constructDataObject();
		added.addRow(server);
		added = DataAccess.add(added);
		try {
			String form = BehindLicence.get(admin, "/approval/SubmitForApproval.jsp?MODULE=Request&ITEMID=" + request).body();
			assertTrue(form, form.contains("The reply address of the department is not configured."));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), added.getFirstValue("OutgoingMailServer", "SERVERID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request, QueryConstants.EQUAL));
		}
	}

	@Test
	public void aRequestIsSentForApprovalOnceTheAdminSetsTheDepartmentsReplyAddress() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = Long.toString(System.nanoTime() % 1000000, 36);
		Object department = RowsUtil.row("SELECT DEPARTMENTID FROM User_Department WHERE USERID = ?", 1L).get("DEPARTMENTID");
		Criteria reply = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"), department, QueryConstants.EQUAL);
		Criteria incoming = new Criteria(Column.getColumn("Department_Email", "DEPARTMENTID"), department, QueryConstants.EQUAL);
		DataObject replyBefore = DataAccess.get("Department_ReplyAddress", reply), incomingBefore = DataAccess.get("Department_Email", incoming);
		Long request = ApprovalUtilTest.newRequest("Approve me " + run);
		GreenMail mail = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		try {
			// the approval form's link (AdminHome.do?forwardTo=replyAddr) opens the department's mail settings
			assertTrue(BehindLicence.get(admin, "/AdminHome.do?forwardTo=replyAddr").body().contains("name=\"replyAddr\""));
			String saved = BehindLicence.post(admin, "/DeptEmail.do", "deptEmailID=in" + run + "%40example.test&senderName=Desk&replyAddr=desk" + run
					+ "%40example.test&saveDeptEmail=Save").body();
			assertTrue(saved, saved.contains("name=\"replyAddr\" value=\"desk" + run + "@example.test\""));
			BehindLicence.post(admin, "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&outgoingHost=localhost&outgoingEmailType=smtp&outgoingPort="
					+ mail.getSmtp().getPort() + "&fromEmail=helpdesk%40example.test&addEmailSetting=Save&senderName=Help+Desk");
			String form = BehindLicence.get(admin, "/approval/SubmitForApproval.jsp?MODULE=Request&ITEMID=" + request).body();
			assertTrue(form, form.contains("name=\"TO\""));
			// the request (of no department) is asked for approval with the text of the rule Approval_Request
			assertTrue(form, form.contains("name=\"SUBJECT\" value=\"Approval required for the request " + request + "\""));
			// its Send (a button) calls checkApprovalForm of the script the page includes, which posts the form
			assertTrue(form, form.contains("src=\"/scripts/IncludeSDPScripts.js?") && form.contains("onClick=\"return checkApprovalForm(this.form);\""));
			assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("var checkApprovalForm = checkChangeApprovalForm;"));
			BehindLicence.post(admin, "/approval/SubmitForApproval.jsp", "SUBMIT=Send&ITEMID=" + request + "&TO=approver" + run
					+ "%40example.test&SUBJECT=Approval+needed&DESCRIPTION=Please+approve+%24ApprovalLink");
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			assertEquals("approver" + run + "@example.test", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
		} finally {
			mail.stop();
			DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request, QueryConstants.EQUAL));
			DataAccess.delete(reply);
			DataAccess.delete(incoming);
			BehindLicence.putBack(replyBefore, "Department_ReplyAddress");
			BehindLicence.putBack(incomingBefore, "Department_Email");
		}
	}
}
