package org.apache.jsp.approval;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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
			DataAccess.delete(new Criteria(Column.getColumn("OutgoingMailServer", "SERVERID"), added.getFirstValue("OutgoingMailServer", "SERVERID"), 0));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), request, 0));
		}
	}
}
