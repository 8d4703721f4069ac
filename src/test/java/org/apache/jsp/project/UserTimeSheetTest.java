/*
 * The test writes a user straight into the database over JDBC, asks for the time sheet, and
 * deletes the user row in finally. Every statement ends in RETURNING, so value() can run each one
 * through executeQuery and read back the generated id. The name contains "&" to check how it is
 * written into the page.
 */
package org.apache.jsp.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL. Behind the licence check, a user's time sheet (project/UserTimeSheet.jsp) heads it with his name. */
public class UserTimeSheetTest {

	@Test
	public void theUsersNameIsShownAsText() throws Exception {
		BehindLicence.server();
		String name = "Ann & Bob " + System.nanoTime();
		Object id = value("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name);
		value("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE') RETURNING USERID", id);
		try {
			HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/project/UserTimeSheet.jsp?userid=" + id + "&entity=project&entityid=1");
			assertEquals(200, page.statusCode());
			// The name must appear HTML-escaped inside the span, for example "Ann & Bob 7" as
			// ">Ann &amp; Bob 7</span>".
			assertTrue(page.body(), page.body().contains(">" + name.replace("&", "&amp;") + "</span>"));
		} finally {
			value("DELETE FROM AaaUser WHERE USER_ID = ? RETURNING USER_ID", id);
		}
	}

	/**
	 * Binds the values in order to parameters 1..n and returns the first column of the first row,
	 * or null when there is no row.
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
