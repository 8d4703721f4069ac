package com.adventnet.servicedesk.cmdb.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Through the running server behind the licence check, as the
 * administrator: an IT service and a server added as configuration items, the service renamed, the
 * service related to the server ("Depends On"), and the same relationship refused a second time.
 */
public class AddCIActionTest {

	@Test
	public void configurationItemsAddedEditedAndRelated() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ci-" + System.nanoTime();
		Object service = type("IT Service");
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-service&ciTypeId=" + service);
		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-server&ciTypeId=" + type("Windows Server"));
		Object a = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-service");
		Object b = value("SELECT CIID FROM CI WHERE CINAME = ?", name + "-server");

		BehindLicence.post(http, "/AddCI.do", "ciName=" + name + "-mail&ciTypeId=" + service + "&ciId=" + a);
		assertEquals(name + "-mail", value("SELECT CINAME FROM CI WHERE CIID = ?", a));

		Object dependsOn = value("SELECT RELATIONSHIPTYPEID FROM RelationshipType WHERE RELATIONSHIP = ?", "Depends On");
		String relate = "submit=true&ciId=" + a + "&checkbox=" + b + "&relationshipTypeId=" + dependsOn;
		BehindLicence.post(http, "/AddRelationshipForWS.do", relate);
		BehindLicence.post(http, "/AddRelationshipForWS.do", relate);
		assertEquals(1L, value("SELECT COUNT(*) FROM CIRelationships WHERE CIID = ?", a));
		assertEquals(b, value("SELECT CIID2 FROM CIRelationships WHERE CIID = ?", a));
	}

	private static Object type(String name) throws Exception {
		return value("SELECT TYPEID FROM CIType WHERE TYPENAME = ?", name);
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
