/*
 * Tests the work log form on a running server as the administrator. Each test creates a request
 * with ApprovalUtilTest.newRequest and posts to WorkLogAction.do the way the form does. It then
 * reads back the ChargesTable rows linked to that request through workLogs. In finally, the
 * request's first work log and the request itself are deleted through DataAccess.
 */
package com.calvodex.servicedesk.common.action;

import static org.junit.Assert.assertEquals;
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
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtilTest;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: a work log is added to a request from the work log form
 * (WorkLogAction.do) with the technician's time and other charges; a work log of no request is
 * refused; the work logs' Add link opens the form that adds one.
 */
public class WorkLogActionTest {

	@Test
	public void addAWorkLogToARequest() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Long woID = ApprovalUtilTest.newRequest("worklog-" + System.nanoTime());
		try {
			// timespent is in milliseconds: 5,400,000 ms is 1h 30m, and other_charge 2.5 is
			// expected back as the total charge.
			assertEquals(200, BehindLicence.post(admin, "/WorkLogAction.do", "submitaction=AddNew&associatedEntity=request&associatedEntityID=" + woID
					+ "&technicianid=1&timespent=5400000&description=Swapped+the+mouse&other_charge=2.5").statusCode());
			DataObject logs = workLogs(woID);
			assertEquals(1, logs.size("ChargesTable"));
			assertEquals("Swapped the mouse", logs.getFirstValue("ChargesTable", "DESCRIPTION"));
			assertEquals(Long.valueOf(5400000L), logs.getFirstValue("ChargesTable", "TIMESPENT"));
			assertEquals(2.5, ((Number) logs.getFirstValue("ChargesTable", "TOTAL_CHARGE")).doubleValue(), 0.001);

			// The count covers every ChargesTable row, so any row added by the post below would
			// show up regardless of what it is linked to.
			int before = DataAccess.get("ChargesTable", (Criteria) null).size("ChargesTable");
			// The post carries no request; a status below 500 means it was refused without a
			// server error, and the unchanged count shows no row was written.
			assertTrue(BehindLicence.post(admin, "/WorkLogAction.do", "submitaction=AddNew&technicianid=1&timespent=60000&description=Nowhere").statusCode() < 500);
			assertEquals(before, DataAccess.get("ChargesTable", (Criteria) null).size("ChargesTable"));
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), workLogs(woID).getFirstValue("ChargesTable", "CHARGEID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	@Test
	public void theAddLinkOpensTheFormThatAddsAWorkLog() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Long woID = ApprovalUtilTest.newRequest("worklog-form-" + System.nanoTime());
		try {
			String form = BehindLicence.get(admin, "/WorkLogAction.do?associatedEntity=request&associatedEntityID=" + woID).body();
			// The time list offers each duration as milliseconds with an hours-and-minutes label:
			// 2,700,000 ms is 45 minutes, shown as 0h 45m.
			assertTrue(form, form.contains("<select name=\"technicianid\">") && form.contains("<option value=\"2700000\">0h 45m</option>") && form.contains("name=\"description\""));
			// Posting with Save returns the work log list, which must show the new entry.
			String list = BehindLicence.post(admin, "/WorkLogAction.do", "submitaction=AddNew&associatedEntity=request&associatedEntityID=" + woID
					+ "&technicianid=1&timespent=2700000&description=Reseated+the+card&other_charge=0&submitbutton=Save").body();
			assertTrue(list, list.contains("0h 45m") && list.contains("Reseated the card"));

			// the list's link opens the work log in the form: edited, then deleted
			Object chargeID = workLogs(woID).getFirstValue("ChargesTable", "CHARGEID");
			String entity = "associatedEntity=request&associatedEntityID=" + woID;
			// Passing worklogid opens the form in edit mode, with UpdateWorkLog as the action, the
			// stored time selected and the description in the textarea.
			String edit = BehindLicence.get(admin, "/WorkLogAction.do?" + entity + "&worklogid=" + chargeID).body();
			assertTrue(edit, edit.contains("value=\"UpdateWorkLog\"") && edit.contains("<option value=\"2700000\" selected>") && edit.contains("Reseated the card</textarea>"));
			// The update changes the time to 3,600,000 ms, shown as 1h 0m.
			list = BehindLicence.post(admin, "/WorkLogAction.do", "submitaction=UpdateWorkLog&chargeid=" + chargeID + "&" + entity
					+ "&technicianid=1&timespent=3600000&description=Reseated+the+card+twice&other_charge=0").body();
			assertTrue(list, list.contains("1h 0m") && list.contains("Reseated the card twice"));
			// The edit form carries the delete link, with its ampersands escaped as &amp; in the
			// HTML.
			assertTrue(edit, edit.contains("/WorkLogAction.do?submitaction=DeleteWorkLog&amp;chargeid=" + chargeID + "&amp;"));
			BehindLicence.get(admin, "/WorkLogAction.do?submitaction=DeleteWorkLog&chargeid=" + chargeID + "&" + entity);
			// After the delete request, no work log remains linked to the request.
			assertTrue(workLogs(woID).isEmpty());
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), workLogs(woID).getFirstValue("ChargesTable", "CHARGEID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
		}
	}

	/**
	 * Selects every ChargesTable column, inner-joined to WorkOrderToCharge on CHARGEID and
	 * filtered by the request's WORKORDERID, so only charges linked to that request are returned.
	 */
	private static DataObject workLogs(Long woID) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ChargesTable"));
		sq.addSelectColumn(Column.getColumn("ChargesTable", "*"));
		sq.addJoin(new Join("ChargesTable", "WorkOrderToCharge", new String[] { "CHARGEID" }, new String[] { "CHARGEID" }, Join.INNER_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("WorkOrderToCharge", "WORKORDERID"), woID, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}
}
