package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL: the users listed by the start of their names (RequesterDef.do?startsWith=)
 * are all the active users so named, as the users' list and its search list them, not only the contacts.
 */
public class RequesterDefActionTest {

	@Test
	public void anActiveUserIsListedByTheStartOfHisName() throws Exception {
		BehindLicence.server();
		String name = "Starts" + System.nanoTime();
		Object id = value("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name);
		value("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE') RETURNING USERID", id);
		try {
			String list = BehindLicence.get(BehindLicence.administrator(), "/RequesterDef.do?startsWith=" + name.substring(0, 12)).body();
			assertTrue(list, list.contains(name));
		} finally {
			value("DELETE FROM AaaUser WHERE USER_ID = ? RETURNING USER_ID", id);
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
