package com.adventnet.servicedesk.integuration.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * Needs PostgreSQL. An account the support center sends again is brought into the
 * department it comes for, together with its sub-account, once.
 */
public class SupportCenterUtilTest {

	@Test
	public void existingAccountAndItsSubAccountJoinTheDepartment() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-scp-" + System.nanoTime();
		Long account = id("INSERT INTO AaaOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag);
		Long sub = id("INSERT INTO AaaOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag + "-sub");
		long department = System.nanoTime();
		try {
			execute("INSERT INTO SubAccount (SUBACCOUNTID, PARENTACCOUNTID) VALUES (?, ?)", sub, account);
			HashMap<String, Object> details = new HashMap<String, Object>();
			details.put("DepartmentID", String.valueOf(department));

			assertEquals(account, SupportCenterUtil.getInstance().updateAccountDetails(details, account));
			SupportCenterUtil.getInstance().updateAccountDetails(details, account);

			assertEquals(1, count(department, account));
			assertEquals(1, count(department, sub));
		} finally {
			execute("DELETE FROM AaaOrganization WHERE ORG_ID IN (?, ?)", account, sub);
		}
	}

	private static int count(long department, Long account) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = prepare(c, "SELECT COUNT(*) FROM Department_Account WHERE DEPARTMENTID = ? AND ACCOUNTID = ?", department, account);
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
