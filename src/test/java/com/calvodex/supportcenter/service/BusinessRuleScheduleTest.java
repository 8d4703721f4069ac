/*
 * The test builds the full rule chain in the database: two open requests of one department, a
 * stored select query matching only the first one's title, an enabled rule that sets a priority,
 * and a last-updated trigger. It then runs the schedule twice and checks that only the matching
 * request took the priority, with one Rule_WO row and a history entry. The value helper runs every
 * statement and returns the first column of the first row, or null when there are none; inserts
 * and deletes therefore end in RETURNING so executeQuery gets a result set. Everything created is
 * deleted in the finally block.
 */
package com.calvodex.supportcenter.service;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the scheduled business rules on a request's
 * time since its last update: an open request idle for the rule's hours that meets the rule's
 * criteria takes the rule's values, once; one that does not meet them keeps its own.
 */
public class BusinessRuleScheduleTest {

	@Test
	public void anIdleRequestMeetingTheRuleTakesItsValuesOnce() throws Exception {
		BehindLicence.server();
		// The name is also the matching request's title, the rule's name, and the history
		// description expected at 306.
		String name = "junit-idle-rule-" + System.nanoTime();
		Object dept = value("SELECT MIN(DEPARTMENTID) FROM Department WHERE ISDELETED = FALSE");
		// the seeded statuses are of no department: the department's own, as the product adds them
		Object lastStatus = value("SELECT MAX(STATUSID) FROM StatusDefinition");
		ServiceDeskUtil.getInstance().setDefaultStatus((Long) dept);
		// The Open status is looked up only after 280 has created the department's own statuses.
		Object status = value("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Open' AND DEPARTMENTID = ?", dept);
		// The highest priority id becomes the rule's value; neither request is given a priority
		// when inserted, which is why 307 expects null.
		Object priority = value("SELECT MAX(PRIORITYID) FROM PriorityDefinition");
		// LASTUPDATED of 0 puts the last update at the epoch, so the request has been idle longer
		// than the trigger's hours.
		Object wo = value("INSERT INTO WorkOrder (TITLE, DEPARTMENTID, ISPARENT, LASTUPDATED) VALUES (?, ?, TRUE, 0) RETURNING WORKORDERID", name, dept);
		value("INSERT INTO WorkOrderStates (WORKORDERID, STATUSID) VALUES (?, ?) RETURNING WORKORDERID", wo, status);
		// Its title has the -other suffix, so the title EQUAL criteria does not match it even
		// though it is equally idle.
		Object other = value("INSERT INTO WorkOrder (TITLE, DEPARTMENTID, ISPARENT, LASTUPDATED) VALUES (?, ?, TRUE, 0) RETURNING WORKORDERID", name + "-other", dept);
		value("INSERT INTO WorkOrderStates (WORKORDERID, STATUSID) VALUES (?, ?) RETURNING WORKORDERID", other, status);
		// the rule's criteria, stored as the business rules' screen stores them: the request's title
		SelectQueryImpl criteria = new SelectQueryImpl(new Table("WorkOrder"));
		criteria.setCriteria(new Criteria(Column.getColumn("WorkOrder", "TITLE"), name, QueryConstants.EQUAL));
		DataObject query = new WritableDataObject();
		// The returned row's QUERYID, read after the add on the next line, links the rule to the
		// query at 294 and is the key for the cleanup at 311.
		Row queryRow = QueryUtil.addSelectQueryIntoDO(criteria, query);
		DataAccess.add(query);
		Object rule = value("INSERT INTO RuleDefinition (RULENAME, ISENABLED, DEPARTMENTID) VALUES (?, TRUE, ?) RETURNING RULEID", name, dept);
		value("INSERT INTO Rule_SelectQuery (RULEID, QUERYID) VALUES (?, ?) RETURNING RULEID", rule, queryRow.get("QUERYID"));
		value("INSERT INTO Rule_WOFields (RULEID) VALUES (?) RETURNING RULEID", rule);
		// This row holds the value the rule writes into a matching request: here the priority from
		// 282.
		value("INSERT INTO Rule_WOStates (RULEID, PRIORITYID) VALUES (?, ?) RETURNING RULEID", rule, priority);
		// about eleven years (or more, in working hours): only this request is idle that long
		Object trigger = value("INSERT INTO TriggerActions (ACTION, TRIGGER_HOURS) VALUES ('REQ_LASTUPDATED', 100000) RETURNING TRIGGERID");
		value("INSERT INTO Rule_Triggers (RULEID, TRIGGERID) VALUES (?, ?) RETURNING RULEID", rule, trigger);
		try {
			// Running the schedule twice checks the once rule: after the second pass, 305 still
			// expects a single Rule_WO row.
			new BusinessRuleSchedule().executeTask(null);
			new BusinessRuleSchedule().executeTask(null);

			assertEquals(priority, value("SELECT PRIORITYID FROM WorkOrderStates WHERE WORKORDERID = ?", wo));
			assertEquals(1L, value("SELECT COUNT(*) FROM Rule_WO WHERE RULEID = ? AND WORKORDERID = ?", rule, wo));
			assertEquals(name, value("SELECT DESCRIPTION FROM WorkOrderHistory WHERE WORKORDERID = ?", wo));
			assertEquals(null, value("SELECT PRIORITYID FROM WorkOrderStates WHERE WORKORDERID = ?", other));
		} finally {
			// Rows that name the two requests are removed before the requests themselves.
			value("DELETE FROM RuleDefinition WHERE RULEID = ? RETURNING 1", rule);
			value("DELETE FROM TriggerActions WHERE TRIGGERID = ? RETURNING 1", trigger);
			value("DELETE FROM SelectQuery WHERE QUERYID = ? RETURNING 1", queryRow.get("QUERYID"));
			value("DELETE FROM WorkOrderHistory WHERE WORKORDERID IN (?, ?) RETURNING 1", wo, other);
			value("DELETE FROM Rule_WO WHERE WORKORDERID IN (?, ?) RETURNING 1", wo, other);
			value("DELETE FROM WorkOrder WHERE WORKORDERID IN (?, ?) RETURNING 1", wo, other);
			DataAccess.delete(new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), lastStatus, QueryConstants.GREATER_THAN));
		}
	}

	/**
	 * Parameters are bound by 1-based position with setObject, and the connection and statement
	 * close on every path.
	 */
	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
