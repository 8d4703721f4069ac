package com.calvodex.supportcenter.service;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, the scheduled business rules on a request's
 * time since its last update: an open request idle for the rule's hours takes the rule's values,
 * once.
 */
public class BusinessRuleScheduleTest {

	@Test
	public void anIdleRequestTakesTheRulesValuesOnce() throws Exception {
		BehindLicence.server();
		String name = "junit-idle-rule-" + System.nanoTime();
		Object dept = value("SELECT MIN(DEPARTMENTID) FROM Department WHERE ISDELETED = FALSE");
		// the seeded statuses are of no department: the department's own, as the product adds them
		Object lastStatus = value("SELECT MAX(STATUSID) FROM StatusDefinition");
		ServiceDeskUtil.getInstance().setDefaultStatus((Long) dept);
		Object status = value("SELECT STATUSID FROM StatusDefinition WHERE INTERNALNAME = 'Open' AND DEPARTMENTID = ?", dept);
		Object priority = value("SELECT MAX(PRIORITYID) FROM PriorityDefinition");
		Object wo = value("INSERT INTO WorkOrder (TITLE, DEPARTMENTID, ISPARENT, LASTUPDATED) VALUES (?, ?, TRUE, 0) RETURNING WORKORDERID", name, dept);
		value("INSERT INTO WorkOrderStates (WORKORDERID, STATUSID) VALUES (?, ?) RETURNING WORKORDERID", wo, status);
		Object rule = value("INSERT INTO RuleDefinition (RULENAME, ISENABLED, DEPARTMENTID) VALUES (?, TRUE, ?) RETURNING RULEID", name, dept);
		value("INSERT INTO Rule_WOStates (RULEID, PRIORITYID) VALUES (?, ?) RETURNING RULEID", rule, priority);
		// about eleven years (or more, in working hours): only this request is idle that long
		Object trigger = value("INSERT INTO TriggerActions (ACTION, TRIGGER_HOURS) VALUES ('REQ_LASTUPDATED', 100000) RETURNING TRIGGERID");
		value("INSERT INTO Rule_Triggers (RULEID, TRIGGERID) VALUES (?, ?) RETURNING RULEID", rule, trigger);
		try {
			new BusinessRuleSchedule().executeTask(null);
			new BusinessRuleSchedule().executeTask(null);

			assertEquals(priority, value("SELECT PRIORITYID FROM WorkOrderStates WHERE WORKORDERID = ?", wo));
			assertEquals(1L, value("SELECT COUNT(*) FROM Rule_WO WHERE RULEID = ? AND WORKORDERID = ?", rule, wo));
			assertEquals(name, value("SELECT DESCRIPTION FROM WorkOrderHistory WHERE WORKORDERID = ?", wo));
		} finally {
			value("DELETE FROM RuleDefinition WHERE RULEID = ? RETURNING 1", rule);
			value("DELETE FROM TriggerActions WHERE TRIGGERID = ? RETURNING 1", trigger);
			value("DELETE FROM WorkOrderHistory WHERE WORKORDERID = ? RETURNING 1", wo);
			value("DELETE FROM Rule_WO WHERE WORKORDERID = ? RETURNING 1", wo);
			value("DELETE FROM WorkOrder WHERE WORKORDERID = ? RETURNING 1", wo);
			DataAccess.delete(new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), lastStatus, QueryConstants.GREATER_THAN));
		}
	}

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
