/*
 * Creates requests directly as WorkOrder and WorkOrderStates rows through newRequest. It sends
 * them for approval through the approval pages or through ApprovalUtil, then acts on those
 * approvals by page, through WorkOrderUtil.updateApprovalDetails, or through
 * ApprovalUtil.deleteApproval. Each test reads the outcome back from ApprovalDetails,
 * ApprovalHistory or WorkOrderStates, or from the pages' HTML. The approvals helper finds a
 * request's approvals by joining through ApprovalStageMapping. Each created request is deleted in
 * a finally block; the fourth test also removes the GlobalConfig rows it inserted.
 */
package com.adventnet.servicedesk.helpdesk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.util.HashMap;

import org.junit.Test;

/**
 * Needs PostgreSQL: a request is sent for approval to two approvers (stage 1) from its
 * page (SubmitForApproval.jsp) and one approves it; another request's approver rejects it from
 * the approval page; through ApprovalUtil as the approval pages call it.
 */
public class ApprovalUtilTest {

	@Test
	public void approveAndRejectAStage() throws Exception {
		// Must come before the page requests below, which go through the administrator's client.
		BehindLicence.server();
		Long woID = newRequest("approval-test-" + System.nanoTime());
		try {
			ApprovalUtil util = ApprovalUtil.getInstance();
			// The map is first used only for the second request's direct submitForApproval below.
			// By then TO and ITEMID have been replaced, while SUBJECT, DESCRIPTION, userID and
			// SENDNOTIFICATION carry over as set here.
			HashMap details = new HashMap();
			details.put("TO", "first.approver@example.com,second.approver@example.com");
			details.put("SUBJECT", "Approval needed");
			details.put("DESCRIPTION", "Please approve $ApprovalLink");
			details.put("ITEMID", woID.toString());
			details.put("userID", 1L);
			details.put("SENDNOTIFICATION", "false");
			// sent for approval from the request's page, which sends the stage's approvals at once: they are pending
			// (the mails go to no server and are logged as failed)
			BehindLicence.post(BehindLicence.administrator(), "/approval/SubmitForApproval.jsp", "SUBMIT=Send&ITEMID=" + woID
					+ "&TO=first.approver%40example.com,second.approver%40example.com&SUBJECT=Approval+needed&DESCRIPTION=Please+approve+%24ApprovalLink");
			DataObject approvals = approvals(woID);
			// One ApprovalDetails row exists per address in TO, so two addresses give two rows.
			assertEquals(2, approvals.size("ApprovalDetails"));
			assertEquals(200, BehindLicence.get(BehindLicence.administrator(), "/approval/ViewApprovalList.jsp?MODULE=Request&woID=" + woID).statusCode());
			assertEquals(Long.valueOf(1L), util.getCurrentStage(woID));
			// Finds the first approver's row by its EMAIL within the rows already read, rather
			// than by its position.
			Row first = approvals.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), "first.approver@example.com", QueryConstants.EQUAL));
			assertEquals(ApprovalUtil.getApprStatusId("Pending Approval"), first.get("STATUSID"));

			ApprovalBean approve = new ApprovalBean();
			approve.setApprovalAction("Approve");
			approve.setApprovalId(first.get("APPROVALID").toString());
			approve.setEntityId(woID.toString());
			approve.setComment("Fine by me");
			// ApprovedBy takes the acting user's id as a string; the test uses 1, as it does for
			// REQUESTERID in newRequest.
			approve.setApprovedBy("1");
			assertTrue(WorkOrderUtil.getInstance().updateApprovalDetails(approve, woID.toString(), "Request"));
			// The row is read again from the database, because the approvals DataObject still
			// holds the values from before the approval.
			Row acted = DataAccess.get("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), first.get("APPROVALID"), QueryConstants.EQUAL)).getFirstRow("ApprovalDetails");
			assertEquals(ApprovalUtil.getApprStatusId("Approved"), acted.get("STATUSID"));
			assertEquals("Fine by me", acted.get("COMMENTS"));
			// The action also writes an ApprovalHistory row for the same APPROVALID.
			assertTrue(DataAccess.get("ApprovalHistory", new Criteria(Column.getColumn("ApprovalHistory", "APPROVALID"), first.get("APPROVALID"), QueryConstants.EQUAL)).containsTable("ApprovalHistory"));

			// one approval is enough (the template does not ask for all): the stage and the request are approved
			assertEquals(ApprovalUtil.getApprStatusId("Approved"), util.getApprovalStatus(woID, 1L));
			// The request's approval status in WorkOrderStates follows the stage, although the
			// second approver never acted.
			assertEquals(ApprovalUtil.getApprStatusId("Approved"), WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "APPR_STATUSID", woID, "WORKORDERID"));

			// a second request, rejected by its approver
			Long rejected = newRequest("approval-test-" + System.nanoTime());
			try {
				details.put("TO", "first.approver@example.com");
				details.put("ITEMID", rejected.toString());
				// Unlike the first request, this one is sent for approval through ApprovalUtil
				// itself, with false as the third argument; resendApprovalNotification is then
				// called for stage 1.
				util.submitForApproval(details, "Request", false);
				util.resendApprovalNotification(rejected, 1L, 1L);
				// the approver opens the approval page of his mail's link and rejects
				Object key = approvals(rejected).getFirstValue("ApprovalDetails", "APPROVAL_KEY");
				java.net.http.HttpClient admin = BehindLicence.administrator();
				String page = BehindLicence.get(admin, "/approval/Approve.jsp?MODULE=Request&ITEMID=" + rejected + "&KEY=" + key).body();
				// Checking for the closing body tag as well as the form's action shows that the
				// page rendered to its end, not just its opening part. The page body is the
				// failure message.
				assertTrue(page, page.contains("action=\"/approval/ApproveRequest.jsp\"") && page.contains("</body>"));
				// the approver's choices: approve or reject
				assertTrue(page, page.contains("<label for=\"Approve\">Approve </label>") && page.contains("<label for=\"Reject\">Reject</label>"));
				// The reject is posted with the approval key alone, with no APPROVALID; one
				// rejection leaves the request Denied.
				assertEquals(200, BehindLicence.post(admin, "/approval/ApproveRequest.jsp", "ITEMID=" + rejected + "&KEY=" + key + "&Action=Reject&COMMENTS=Too+costly").statusCode());
				assertEquals(ApprovalUtil.getApprStatusId("Denied"), WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "APPR_STATUSID", rejected, "WORKORDERID"));
			} finally {
				DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), rejected, QueryConstants.EQUAL));
			}
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** A request's approvals' Take Action (approval/Approve.jsp with the approval's id) posts the decision to ApproveRequest.jsp, which records it. */
	@Test
	public void takeActionOnARequestsApproval() throws Exception {
		java.net.http.HttpClient admin = BehindLicence.administrator();
		Long woID = newRequest("approval-test-" + System.nanoTime());
		try {
			BehindLicence.post(admin, "/approval/SubmitForApproval.jsp", "SUBMIT=Send&ITEMID=" + woID + "&TO=approver%40example.com&SUBJECT=Approval+needed&DESCRIPTION=%24ApprovalLink");
			Object approval = approvals(woID).getFirstValue("ApprovalDetails", "APPROVALID");
			// Here the page is opened by APPROVALID and BY rather than by KEY, as the Take Action
			// link does.
			String page = BehindLicence.get(admin, "/approval/Approve.jsp?ITEMID=" + woID + "&APPROVALID=" + approval + "&MODULE=Request&BY=1").body();
			assertTrue(page, page.contains("action=\"/approval/ApproveRequest.jsp\""));
			BehindLicence.post(admin, "/approval/ApproveRequest.jsp", "APPROVALID=" + approval + "&BY=1&ITEMID=" + woID + "&Action=Approve&COMMENTS=Agreed");
			// There is one approver, so the first row's STATUSID is this approval's.
			assertEquals(ApprovalUtil.getApprStatusId("Approved"), approvals(woID).getFirstValue("ApprovalDetails", "STATUSID"));
			// once the approval is deleted, its Take Action says the approval is no longer valid
			RowsUtil.update("UPDATE ApprovalDetails SET ISDELETED = TRUE WHERE APPROVALID = ?", approval);
			java.net.http.HttpResponse<String> gone = BehindLicence.get(admin, "/approval/Approve.jsp?ITEMID=" + woID + "&APPROVALID=" + approval + "&MODULE=Request&BY=1");
			// The page still answers 200, and the refusal shows only as the AuthError link with
			// module=InvalidApproval inside the body.
			assertEquals(gone.body(), 200, gone.statusCode());
			assertTrue(gone.body(), gone.body().contains("/AuthError.jsp?module=InvalidApproval"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** A request's approvals page (approval/ViewApprovalList.jsp) asked for with no module lists no approvals, not every item's. */
	@Test
	public void theApprovalListWithNoModuleListsNoApprovals() throws Exception {
		java.net.http.HttpClient admin = BehindLicence.administrator();
		Long woID = newRequest("approval-test-" + System.nanoTime());
		// The address is unique to this run, so its absence from the list with no module cannot be
		// masked by approvals of other requests that share the address.
		String approver = "lister" + System.nanoTime() + "@example.com";
		try {
			BehindLicence.post(admin, "/approval/SubmitForApproval.jsp", "SUBMIT=Send&ITEMID=" + woID + "&TO=" + approver.replace("@", "%40") + "&SUBJECT=Approval+needed&DESCRIPTION=%24ApprovalLink");
			String list = BehindLicence.get(admin, "/approval/ViewApprovalList.jsp?MODULE=Request&woID=" + woID).body();
			assertTrue(list, list.contains(approver));
			// Same request and woID as above, only without MODULE; the approver listed a moment
			// ago must not appear.
			java.net.http.HttpResponse<String> none = BehindLicence.get(admin, "/approval/ViewApprovalList.jsp?woID=" + woID);
			assertEquals(none.body(), 200, none.statusCode());
			assertFalse(none.body(), none.body().contains(approver));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/**
	 * A request rejected by one of its two approvers and closed since: deleting the other, pending
	 * approval leaves it denied, and sets no time to close it on the denial, as it is closed already.
	 */
	@Test
	public void deletingAnApprovalOfAClosedDeniedRequestSetsNoAutoClose() throws Exception {
		java.net.http.HttpClient admin = BehindLicence.administrator();
		Long woID = newRequest("approval-test-" + System.nanoTime());
		try {
			BehindLicence.post(admin, "/approval/SubmitForApproval.jsp", "SUBMIT=Send&ITEMID=" + woID
					+ "&TO=first.approver%40example.com,second.approver%40example.com&SUBJECT=Approval+needed&DESCRIPTION=%24ApprovalLink");
			DataObject approvals = approvals(woID);
			Row first = approvals.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), "first.approver@example.com", QueryConstants.EQUAL));
			Row second = approvals.getRow("ApprovalDetails", new Criteria(Column.getColumn("ApprovalDetails", "EMAIL"), "second.approver@example.com", QueryConstants.EQUAL));
			ApprovalBean reject = new ApprovalBean();
			reject.setApprovalAction("Reject");
			reject.setApprovalId(first.get("APPROVALID").toString());
			reject.setEntityId(woID.toString());
			reject.setComment("Too costly");
			reject.setApprovedBy("1");
			// One rejection from the first of the two approvers makes the request's approval
			// status Denied.
			assertTrue(WorkOrderUtil.getInstance().updateApprovalDetails(reject, woID.toString(), "Request"));
			// the request is closed; denied requests are to be closed a day after the denial
			RowsUtil.update("UPDATE WorkOrderStates SET STATUSID = 3 WHERE WORKORDERID = ?", woID);
			// Clears the auto-close fields, so any value found after deleteApproval would have
			// been set by it.
			RowsUtil.update("UPDATE WorkOrder SET AUTOCLOSETIME = NULL, CLOSEDBYDENIAL = FALSE WHERE WORKORDERID = ?", woID);
			// Close-on-denial delay of 1 day and 0 hours. The finally block deletes these two
			// parameters even when the checks fail.
			RowsUtil.update("INSERT INTO GlobalConfig (CATEGORY, PARAMETER, PARAMVALUE) VALUES ('CLOSE_REQUEST_ON_DENIAL', 'CLOSE_DELAY_DAYS', '1'), ('CLOSE_REQUEST_ON_DENIAL', 'CLOSE_DELAY_HOURS', '0')");

			// Deletes only the second, still pending, approval of the request, by its APPROVALID
			// in a one-element list.
			ApprovalUtil.getInstance().deleteApproval(new java.util.ArrayList(java.util.Arrays.asList(second.get("APPROVALID"))), 1L, woID, 1L, true);

			assertEquals(ApprovalUtil.getApprStatusId("Denied"), WorkOrderUtil.getInstance().getRequestValue("WorkOrderStates", "APPR_STATUSID", woID, "WORKORDERID"));
			java.util.Map<String, Object> wo = RowsUtil.row("SELECT AUTOCLOSETIME, CLOSEDBYDENIAL FROM WorkOrder WHERE WORKORDERID = ?", woID);
			// With the request already closed, no AUTOCLOSETIME is set from the one-day delay
			// configured above, and CLOSEDBYDENIAL stays FALSE.
			assertEquals(null, wo.get("AUTOCLOSETIME"));
			assertEquals(Boolean.FALSE, wo.get("CLOSEDBYDENIAL"));
		} finally {
			RowsUtil.update("DELETE FROM GlobalConfig WHERE CATEGORY = 'CLOSE_REQUEST_ON_DENIAL' AND PARAMETER IN ('CLOSE_DELAY_DAYS', 'CLOSE_DELAY_HOURS')");
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/** A new open request of the administrator. */
	public static Long newRequest(String title) throws Exception {
		// Builds the request without going through the request form: a WorkOrder row plus a
		// WorkOrderStates row with STATUSID 1.
		Row wo = new Row("WorkOrder");
		wo.set("TITLE", title);
		wo.set("REQUESTERID", 1L);
		wo.set("CREATEDTIME", System.currentTimeMillis());
		wo.set("ISPARENT", Boolean.TRUE);
		DataObject woDO = DataAccess.constructDataObject();
		woDO.addRow(wo);
		Row states = new Row("WorkOrderStates");
		// The state row takes WORKORDERID from the WorkOrder row before either is stored, so the
		// link is made inside the DataObject that is added in one call.
		states.set("WORKORDERID", wo.get("WORKORDERID"));
		states.set("STATUSID", 1L);
		woDO.addRow(states);
		// The generated id is read from the DataObject that add returns.
		return (Long) DataAccess.add(woDO).getFirstValue("WorkOrder", "WORKORDERID");
	}

	private static DataObject approvals(Long woID) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalDetails"));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		// ApprovalDetails has no WORKORDERID of its own; the inner join through
		// ApprovalStageMapping on APPROVAL_STAGEID limits the rows to the request's stages, all of
		// them.
		sq.addJoin(new Join("ApprovalDetails", "ApprovalStageMapping", new String[] { "APPROVAL_STAGEID" }, new String[] { "APPROVAL_STAGEID" }, Join.INNER_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), woID, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}
}
