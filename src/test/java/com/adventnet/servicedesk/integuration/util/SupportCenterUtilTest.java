/*
 * Runs SupportCenterUtil directly against the database, setting up and removing its own rows with
 * plain SQL through the helpers at the bottom. The first test makes an account and a sub-account
 * linked to it, calls updateAccountDetails twice for a new department id and counts the
 * Department_Account links. The second turns the AutoLogin setting on, adds a contact and compares
 * the stored password hash with a hash of the email. Both load the ServiceDesk configuration from
 * conf/sql before touching the data.
 */
package com.adventnet.servicedesk.integuration.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * Needs PostgreSQL. An account the support center sends again is brought into the
 * department it comes for, together with its sub-account, once. A contact added with an email
 * while the automatic login is on gets a login whose password is not that email.
 */
public class SupportCenterUtilTest {

	@Test
	public void existingAccountAndItsSubAccountJoinTheDepartment() throws Exception {
		// server.home is set to the working directory before the configuration is populated from
		// conf/sql.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-scp-" + System.nanoTime();
		// RETURNING ORG_ID makes the insert yield the generated key as a result set, which id()
		// reads.
		Long account = id("INSERT INTO AaaOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag);
		Long sub = id("INSERT INTO AaaOrganization (NAME) VALUES (?) RETURNING ORG_ID", tag + "-sub");
		// A department id from nanoTime, so no earlier run has linked it.
		long department = System.nanoTime();
		try {
			// Makes sub a sub-account of account.
			execute("INSERT INTO SubAccount (SUBACCOUNTID, PARENTACCOUNTID) VALUES (?, ?)", sub, account);
			HashMap<String, Object> details = new HashMap<String, Object>();
			details.put("DepartmentID", String.valueOf(department));

			assertEquals(account, SupportCenterUtil.getInstance().updateAccountDetails(details, account));
			// A second call with the same details must not add a second link for either account.
			SupportCenterUtil.getInstance().updateAccountDetails(details, account);

			assertEquals(1, count(department, account));
			assertEquals(1, count(department, sub));
		} finally {
			// The organisations are deleted whether or not the assertions passed.
			execute("DELETE FROM AaaOrganization WHERE ORG_ID IN (?, ?)", account, sub);
		}
	}

	@Test
	public void contactLoginOfTheAutomaticLoginHasNoPasswordOfItsEmail() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		BehindLicence.serviceDeskUtil();
		String email = "junit-scp-" + System.nanoTime() + "@example.com";
		Criteria autoLogin = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "OutLookConfiguration", QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "AutoLogin", QueryConstants.EQUAL));
		// Clearing any earlier AutoLogin row first leaves exactly the one added here.
		DataAccess.delete(autoLogin);
		DataObject setting = new WritableDataObject();
		Row row = new Row("GlobalConfig");
		row.set("CATEGORY", "OutLookConfiguration");
		row.set("PARAMETER", "AutoLogin");
		row.set("PARAMVALUE", "EnableLogin");
		setting.addRow(row);
		DataAccess.add(setting);
		Long contact = null;
		try {
			HashMap<String, Object> details = new HashMap<String, Object>();
			details.put("First Name", "Contact");
			details.put("Email", email);
			details.put("DepartmentID", "1");
			contact = SupportCenterUtil.getInstance().addNewContact(details, null);
			assertNotNull(contact);

			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = prepare(c, "SELECT p.PASSWORD, p.SALT, p.ALGORITHM FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID"
							+ " JOIN AaaAccPassword ap ON ap.ACCOUNT_ID = a.ACCOUNT_ID JOIN AaaPassword p ON p.PASSWORD_ID = ap.PASSWORD_ID WHERE l.NAME = ?", email);
					ResultSet rs = ps.executeQuery()) {
				assertEquals(true, rs.next());
				// The stored hash is compared with the email hashed under the stored salt and
				// algorithm; equal hashes would mean the email is the password.
				assertFalse(rs.getString(1).equals(AuthUtil.getEncryptedPassword(email, rs.getString(2), rs.getString(3))));
			}
		} finally {
			DataAccess.delete(autoLogin);
			if (contact != null) {
				// The contact id is used as the user id to delete its AaaUser row; skipped when no
				// contact was added.
				execute("DELETE FROM AaaUser WHERE USER_ID = ?", contact);
			}
		}
	}

	/**
	 * Number of links between the department and the account.
	 */
	private static int count(long department, Long account) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = prepare(c, "SELECT COUNT(*) FROM Department_Account WHERE DEPARTMENTID = ? AND ACCOUNTID = ?", department, account);
				ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * First column of the first row as a Long; the query must return at least one row.
	 */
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

	/**
	 * Binds the values in order to the 1-based parameters; setObject leaves the SQL type to the
	 * driver.
	 */
	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
