package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the form that
 * associates software with a workstation lists the software, and two programs chosen on it are
 * installed on the workstation.
 */
public class AssociateSWToWSActionTest {

	@Test
	public void softwareChosenIsInstalledOnTheWorkstation() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-assoc-" + System.nanoTime();
		Object ws = value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		Object a = value("INSERT INTO SoftwareList (SOFTWARENAME) VALUES (?) RETURNING SOFTWAREID", name + "-a");
		Object b = value("INSERT INTO SoftwareList (SOFTWARENAME) VALUES (?) RETURNING SOFTWAREID", name + "-b");

		HttpResponse<String> r = BehindLicence.get(http, "/AssociateSWToWS.do?wsId=" + ws);
		assertEquals(r.body(), 200, r.statusCode());
		assertTrue(r.body(), r.body().contains(name + "-a"));

		BehindLicence.post(http, "/AssociateSWToWS.do", "add=Add&wsId=" + ws + "&selectedList=" + a + "&selectedList=" + b);
		assertEquals(2L, value("SELECT COUNT(*) FROM SoftwareInfo WHERE WORKSTATIONID = ? AND SOFTWAREID IN (?, ?)", ws, a, b));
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
