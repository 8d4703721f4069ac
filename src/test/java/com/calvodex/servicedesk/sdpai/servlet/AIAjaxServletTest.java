package com.calvodex.servicedesk.sdpai.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). The approval-prediction switch flips the module's ACTION_ENABLED and
 * writes an admin audit entry; a second switch puts it back. No model is trained (the data sets are
 * in no copy), so a test mail is predicted unknown.
 */
public class AIAjaxServletTest {

	@Test
	public void theSwitchFlipsThePredictionAndAuditsIt() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		boolean before = enabled();
		long audits = count();
		try {
			JSONObject answer = new JSONObject(BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction").body());
			assertEquals("success", answer.getString("status"));
			assertEquals(!before, enabled());
			assertEquals(audits + 1, count());
		} finally {
			if (enabled() != before) {
				BehindLicence.post(admin, "/servlet/AIAjaxServlet", "command=updatePrediction");
			}
		}
		assertEquals(before, enabled());
	}

	@Test
	public void aTestMailWithNoTrainedModelIsUnknown() throws Exception {
		BehindLicence.server();
		String answer = BehindLicence.get(BehindLicence.administrator(), "/servlet/AIAjaxServlet?command=getQueryResult&testdata=please+approve").body();
		assertEquals("{status :'success',action:'Unknown'}", answer);
	}

	private static boolean enabled() throws Exception {
		try (ResultSet rs = query("SELECT ACTION_ENABLED FROM AI_Module WHERE ACTIONNAME = 'approvalprediction'")) {
			assertTrue(rs.next());
			return rs.getBoolean(1);
		}
	}

	private static long count() throws Exception {
		try (ResultSet rs = query("SELECT COUNT(*) FROM AdminAuditHistory WHERE ENTITY = 'ziaconfigurations'")) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static ResultSet query(String sql) throws Exception {
		Connection c = ConnectionPool.getConnection();
		PreparedStatement ps = c.prepareStatement(sql);
		return ps.executeQuery();
	}
}
