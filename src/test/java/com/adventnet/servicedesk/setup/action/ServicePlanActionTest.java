/*
 * Posts service plans and a bill rule to the running server as the administrator, then checks the
 * rows they leave in ServicePlan, BillRule and BillRule_SelectQuery through direct SQL. Finally it
 * deletes one plan through the page and checks that its row is gone. Names carry a nanoTime tag so
 * that rows from earlier runs are not matched.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** MSP billing through ServicePlan.do and BillRule.do on the running server behind the licence check (needs PostgreSQL). */
public class ServicePlanActionTest {

	@Test
	public void servicePlansAndBillRulesByCriteriaAreAddedAndAPlanDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "sp" + System.nanoTime();
		BehindLicence.post(http, "/ServicePlan.do", plan("Gold " + tag, "Charge Per Hour", "10"));
		BehindLicence.post(http, "/ServicePlan.do", plan("Fixed " + tag, "Fixed Charge", "3"));
		Object gold = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Gold " + tag);
		// A charge-per-hour plan keeps the 10 units posted.
		assertEquals(10L, value("SELECT FIXEDMONTHLYUNITS FROM ServicePlan WHERE SERVICEPLANID = ?", gold));
		// a fixed-charge plan has no unit limit
		assertEquals(Long.MAX_VALUE, value("SELECT FIXEDMONTHLYUNITS FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Fixed " + tag));

		// a bill rule for the requests of priority 2 or 3, its criteria kept as a stored query
		BehindLicence.post(http, "/BillRule.do", "saveButton=Save&billRuleName=" + enc("Rule " + tag)
				+ "&description=d&fixedCostPerRequest=5&fixedCostPerHour=10&criteria=4&condition=3&value=" + enc("2,3") + "&relation=0");
		Object rule = value("SELECT BILLRULEID FROM BillRule WHERE NAME = ?", "Rule " + tag);
		// A stored query row linked to the rule shows that its criteria were saved.
		assertNotNull(value("SELECT QUERYID FROM BillRule_SelectQuery WHERE RULEID = ?", rule));

		// The delete form names the plan to remove through its checkbox field.
		BehindLicence.post(http, "/ServicePlan.do", "mode=delete&checkbox=" + gold);
		assertNull(value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANID = ?", gold));
	}

	/**
	 * Builds the plan's add form: only the name, the plan type and the units vary, while the
	 * billing mode, the monthly period and the charge of 100 stay fixed.
	 */
	private static String plan(String name, String type, String units) throws Exception {
		return "addButton=Save&name=" + enc(name) + "&planType=" + enc(type) + "&billingMode=1&timePeriod=Monthly&fixedMonthlyCharges=100&fixedMonthlyUnits=" + units;
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Runs a one-parameter query and returns the first column of its first row, or null when there
	 * is none; the deletion check relies on that null.
	 */
	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
