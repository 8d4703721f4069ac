/*
 * Test of the top-up plan page that posts add and delete forms over HTTP and reads the TopUpPlan
 * table directly through the value helper after each step.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL. Behind the licence check, MSP billing's top-up plans through TopUpPlan.do: added, then deleted. */
public class TopUpPlanActionTest {

	@Test
	public void topUpPlansAreAddedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "topup" + System.nanoTime();
		// Two plans with different unit counts, so each stored count traces to its own post: the
		// Ten plan must store 5 request units and the One plan 0 hour units.
		BehindLicence.post(http, "/TopUpPlan.do", "mode=addNew&addButton=Save&topUpName=Ten+" + tag + "&description=d&topUpPrice=10&reqUnits=5&hrUnits=2");
		BehindLicence.post(http, "/TopUpPlan.do", "mode=addNew&addButton=Save&topUpName=One+" + tag + "&description=d&topUpPrice=1&reqUnits=1&hrUnits=0");
		Object ten = value("SELECT TOPUPPLANID FROM TopUpPlan WHERE TOPUPPLANNAME = ?", "Ten " + tag);
		Object one = value("SELECT TOPUPPLANID FROM TopUpPlan WHERE TOPUPPLANNAME = ?", "One " + tag);
		assertEquals(5L, value("SELECT REQUESTUNITS FROM TopUpPlan WHERE TOPUPPLANID = ?", ten));
		assertEquals(0L, value("SELECT HOURUNITS FROM TopUpPlan WHERE TOPUPPLANID = ?", one));

		// Both ids go as repeated checkbox parameters in a single delete.
		BehindLicence.post(http, "/TopUpPlan.do", "mode=delete&checkbox=" + ten + "&checkbox=" + one);
		// One query covers both plans: ten is bound as the parameter and one is written into the
		// IN list, so null means neither row remains.
		assertNull(value("SELECT TOPUPPLANID FROM TopUpPlan WHERE TOPUPPLANID IN (?, " + one + ")", ten));
	}

	/**
	 * Binds arg as the single parameter and returns the first column of the first row, or null
	 * when no row matches.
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
