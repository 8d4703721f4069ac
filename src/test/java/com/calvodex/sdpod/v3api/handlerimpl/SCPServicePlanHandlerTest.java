/*
 * Switches to the support-center licence and adds two plans through the v3 calls. After each
 * mark_as_default it checks the default flag by reading ServicePlan directly over JDBC. The plan
 * ids start as null, so once the licence is reset the finally block can remove by SQL whatever was
 * made before any failure.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support-center edition's service plans through /api/v3 behind the
 * licence check (SCPServicePlanHandler, the entity serviceplan's scp part): two plans added, one marked
 * the default (mark_as_default, SCPBillingUtil), then the other; the default one is not deleted (4001),
 * another is.
 */
public class SCPServicePlanHandlerTest {

	@Test
	public void theDefaultServicePlanIsMarkedAndKept() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		// Declared outside the try so the finally block can see which plans were made.
		String one = null;
		String two = null;
		try {
			one = id(call(admin, "POST", "/serviceplans", "serviceplan", new JSONObject().put("name", "Plan one " + run)), "serviceplan");
			two = id(call(admin, "POST", "/serviceplans", "serviceplan", new JSONObject().put("name", "Plan two " + run)), "serviceplan");
			// A plan sent with plantype but no name is expected to give 4012.
			assertEquals(4012, code(call(admin, "POST", "/serviceplans", "serviceplan", new JSONObject().put("plantype", "Fixed"))));
			assertEquals(2000, code(call(admin, "PUT", "/serviceplans/" + one + "/mark_as_default", null, null)));
			// Reads the flag straight from the table rather than through the API.
			assertEquals(true, value("SELECT ISDEFAULT FROM ServicePlan WHERE SERVICEPLANID = ?", Long.valueOf(one)));
			call(admin, "PUT", "/serviceplans/" + two + "/mark_as_default", null, null);
			// Marking plan two is expected to clear the flag on plan one.
			assertEquals(false, value("SELECT ISDEFAULT FROM ServicePlan WHERE SERVICEPLANID = ?", Long.valueOf(one)));
			// Plan two is now the default, so its delete is refused with 4001; only the SQL
			// cleanup below removes it.
			assertEquals(4001, code(call(admin, "DELETE", "/serviceplans/" + two, null, null)));
			call(admin, "DELETE", "/serviceplans/" + one, null, null);
			// A null from value means no row matched, so plan one is gone.
			assertNull(value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANID = ?", Long.valueOf(one)));
		} finally {
			BehindLicence.noLicence();
			for (String plan : new String[] { one, two }) {
				if (plan != null) {
					// RETURNING gives the DELETE a result set, which lets it run through
					// executeQuery in value. For a plan already gone it just yields null.
					value("DELETE FROM ServicePlan WHERE SERVICEPLANID = ? RETURNING SERVICEPLANID", Long.valueOf(plan));
				}
			}
		}
	}

	/**
	 * Runs a query with one parameter and returns the first column of its first row, or null when
	 * there is no row; any later rows are ignored.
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
