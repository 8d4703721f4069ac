/*
 * Creates two SLAs, each matching one request title: one is due within 0 days and the other within
 * 2 days. It adds a request with each title through the request form and checks the due-by times
 * the form gave them. It then runs SLAEscalationTask once and reads each request's overdue flag.
 * Before any of this it checks that the escalation is tied to the schedule named
 * SLAEscalationSchedule. The finally block removes both the requests and the SLAs, whether or not
 * the checks pass.
 */
package com.adventnet.servicedesk.helpdesk.sla.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL: the start binds the SLA escalation to its schedule; a request whose
 * SLA matches it gets its due-by time when it is made from the form, and the escalation task marks
 * it overdue once that time has passed, while a request still in time stays as it is.
 */
public class SLAEscalationTaskTest {

	@Test
	public void overdueRequestsAreMarked() throws Exception {
		// Must come before the schedule lookup and the form posts, which need what it sets up; the
		// same holds for the administrator client used by addRequest.
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		SelectQuery scheduled = new SelectQueryImpl(new Table("Task_Input"));
		scheduled.addSelectColumn(Column.getColumn("Task_Input", "*"));
		// Task_Input rows are joined to Schedule on SCHEDULE_ID, so the result holds a Task_Input
		// row only if some row belongs to the schedule with that name.
		scheduled.addJoin(new Join("Task_Input", "Schedule", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, Join.INNER_JOIN));
		scheduled.setCriteria(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "SLAEscalationSchedule", QueryConstants.EQUAL));
		assertTrue("the escalation is not scheduled", DataAccess.get(scheduled).containsTable("Task_Input"));

		// The nanoTime suffix makes each title unique to this run. Each SLA's match query compares
		// TITLE for equality, so each SLA applies to exactly one of the two requests.
		String late = "Printer jammed " + System.nanoTime();
		String inTime = "Printer toner " + System.nanoTime();
		// With 0 days the due-by time is no later than now, as asserted at the next check. With 2
		// days it is well past the one-hour margin (3600000 ms) asserted for the in-time request.
		Object lateSLA = addSLA(late, 0);
		Object inTimeSLA = addSLA(inTime, 2);
		try {
			Long lateID = addRequest(admin, late);
			Long inTimeID = addRequest(admin, inTime);
			Row lateRequest = request(lateID);
			assertEquals(lateSLA, lateRequest.get("SLAID"));
			assertTrue((Long) lateRequest.get("DUEBYTIME") <= System.currentTimeMillis());
			assertTrue((Long) request(inTimeID).get("DUEBYTIME") > System.currentTimeMillis() + 3600000L);

			// Runs the task directly with a null argument instead of waiting for the schedule, so
			// the overdue flags below reflect this single run.
			new SLAEscalationTask().executeTask(null);

			assertEquals(Boolean.TRUE, state(lateID).get("ISOVERDUE"));
			// Passes when ISOVERDUE is false or null; it fails only if the flag is true.
			assertFalse(Boolean.TRUE.equals(state(inTimeID).get("ISOVERDUE")));
		} finally {
			// Requests go first, since their rows carry the SLAIDs that are deleted next.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), new String[] { late, inTime }, QueryConstants.IN));
			DataAccess.delete(new Criteria(Column.getColumn("SLADefinition", "SLAID"), new Object[] { lateSLA, inTimeSLA }, QueryConstants.IN));
		}
	}

	/** An SLA (due by the days given, round the clock) for the requests of that title, with one escalation. */
	private static Object addSLA(String title, int dueByDays) throws Exception {
		// Every row is collected in one DataObject, so the definition, escalation and match query
		// are added together by one DataAccess.add.
		DataObject sla = DataAccess.constructDataObject();
		Row definition = new Row("SLADefinition");
		definition.set("SLANAME", title);
		definition.set("DUEBYDAYS", dueByDays);
		// OVERRIDEOH set to TRUE gives the round-the-clock timing of the method comment. ORDERID 0
		// is the value the definition is stored with.
		definition.set("OVERRIDEOH", Boolean.TRUE);
		definition.set("ORDERID", 0);
		sla.addRow(definition);
		// The mediator row is added with no values of its own; only its ESCALATETOID is used, to
		// link the escalation row.
		Row escalateTo = new Row("EscalateToMediator");
		sla.addRow(escalateTo);
		Row escalation = new Row("SLAEscalation");
		// SLAID and ESCALATETOID are read from rows that have not been added yet. The linked rows
		// take those values inside the same DataObject, before DataAccess.add stores them
		// together.
		escalation.set("SLAID", definition.get("SLAID"));
		escalation.set("ESCALATETOID", escalateTo.get("ESCALATETOID"));
		sla.addRow(escalation);
		Row slaQuery = new Row("SLA_SelectQuery");
		slaQuery.set("SLAID", definition.get("SLAID"));
		SelectQuery match = new SelectQueryImpl(new Table("WorkOrder"));
		match.setCriteria(new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL));
		// addSelectQueryIntoDO puts the query's rows into sla and returns a row whose QUERYID ties
		// the query to this SLA.
		slaQuery.set("QUERYID", QueryUtil.addSelectQueryIntoDO(match, sla).get("QUERYID"));
		sla.addRow(slaQuery);
		// The SLAID is read from the DataObject that add returns, which holds the stored value.
		return DataAccess.add(sla).getFirstValue("SLADefinition", "SLAID");
	}

	/**
	 * Posts the new-request form as the administrator and finds the new row by its title, so the
	 * title must be unique for getFirstValue to return this request.
	 */
	private static Long addRequest(HttpClient admin, String title) throws Exception {
		BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&title="
				+ URLEncoder.encode(title, "UTF-8") + "&description=toner");
		return (Long) DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "TITLE"), title, QueryConstants.EQUAL)).getFirstValue("WorkOrder",
				"WORKORDERID");
	}

	private static Row request(Long woID) throws Exception {
		// Reads the request row itself, holding SLAID and DUEBYTIME.
		return DataAccess.get("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL)).getFirstRow("WorkOrder");
	}

	private static Row state(Long woID) throws Exception {
		// Reads the request's WorkOrderStates row, which holds ISOVERDUE.
		return DataAccess.get("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL))
				.getFirstRow("WorkOrderStates");
	}
}
