/*
 * Builds by SQL a site, a department in that site, a user in the department and the user's
 * configuration item, which has no site. It then runs the update task directly and checks the
 * item's SITEID. value runs one statement with positional parameters and returns the first column
 * of its first row, so every INSERT and DELETE here is written with RETURNING to give it a row to
 * read.
 */
package com.adventnet.mspdesk.task;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the scheduled task that gives a user's
 * configuration item without a site the site of the user's department.
 */
public class UpdateUserSiteTaskTest {

	@Test
	public void aUsersCIWithoutSiteTakesItsDepartmentsSite() throws Exception {
		// Called only for its effect; the result is not used.
		BehindLicence.server();
		String name = "junit-usersite-" + System.nanoTime();
		// The organization's generated ORG_ID is reused as the SITEID of the site definition, so
		// one id names both.
		Object site = value("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", name);
		value("INSERT INTO SiteDefinition (SITEID) VALUES (?) RETURNING SITEID", site);
		Object dept = value("INSERT INTO DepartmentDefinition (DEPTNAME, SITEID) VALUES (?, ?) RETURNING DEPTID", name, site);
		Object user = value("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name);
		Object ci = value("INSERT INTO CI (CINAME) VALUES (?) RETURNING CIID", name);
		value("INSERT INTO SDUser (USERID, CIID) VALUES (?, ?) RETURNING USERID", user, ci);
		value("INSERT INTO UserDepartment (USERID, DEPTID) VALUES (?, ?) RETURNING USERID", user, dept);
		try {
			new UpdateUserSiteTask().executeTask(null);

			// The item was added with no SITEID, so the department's site is the value the task
			// must have written.
			assertEquals(site, value("SELECT SITEID FROM CI WHERE CIID = ?", ci));
		} finally {
			value("DELETE FROM AaaUser WHERE USER_ID = ? RETURNING 1", user);
			value("DELETE FROM CI WHERE CIID = ? RETURNING 1", ci);
			value("DELETE FROM DepartmentDefinition WHERE DEPTID = ? RETURNING 1", dept);
			value("DELETE FROM SDOrganization WHERE ORG_ID = ? RETURNING 1", site);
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
