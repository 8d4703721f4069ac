package org.apache.jsp.approval;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Behind the licence check, a request's Send for Approval (approval/SubmitForApproval.jsp) with the outgoing mail server
 * set up but no reply address for the user's department says what is missing.
 */
public class SubmitForApprovalTest {

	@Test
	public void aRequestsApprovalFormSaysTheDepartmentsReplyAddressIsMissing() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String title = "Approve me " + System.nanoTime();
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title=" + title.replace(' ', '+'));
		Object request = RowsUtil.row("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", title).get("WORKORDERID");
		boolean mailServer = !DataAccess.get("OutgoingMailServer", (Criteria) null).isEmpty();
		if (!mailServer) {
			BehindLicence.post(admin, "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&addEmailSetting=Save&outgoingHost=localhost"
					+ "&outgoingEmailType=smtp&outgoingPort=25&senderName=Help+Desk&fromEmail=helpdesk%40example.test");
		}
		try {
			String form = BehindLicence.get(admin, "/approval/SubmitForApproval.jsp?MODULE=Request&ITEMID=" + request).body();
			assertTrue(form, form.contains("The reply address of the department is not configured."));
		} finally {
			if (!mailServer) {
				DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", 0));
			}
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request, 0));
		}
	}
}
