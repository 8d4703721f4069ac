/*
 * Exercises UserAdminUtil's user administration against a live database. The first test creates
 * two departments and adds a requester in the first. It looks the requester up by email, checks
 * its department, status and flags, and moves it to the second department. It then adds a
 * technician, sets it as the requester's reporting-to, deletes it, and expects the technician
 * count restored and the link cleared. The second test adds a technician under the type name
 * "Technician" and checks that its login carries no SDGuest role. Private helpers run single-id
 * SQL, and finally blocks remove the contact info, users and departments by the collected ids.
 */
package com.adventnet.servicedesk.setup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL: admin setup of users (add a requester and a technician, move, delete). */
public class UserAdminUtilTest {

	@Test
	public void aRequesterIsAddedFoundMovedAndDeleted() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The unique tag keeps department names and emails distinct across runs, so getUserId by
		// email finds only this user.
		String tag = "junit" + System.nanoTime();
		Long dept1 = insertDept(tag + " sales");
		Long dept2 = insertDept(tag + " support");
		// Both ids stay null until their user exists; the finally loop skips null ids, so an early
		// failure cleans up only what was created.
		Long requester = null;
		Long technician = null;
		UserAdminUtil util = UserAdminUtil.getInstance();
		try {
			RequesterDefForm form = new RequesterDefForm();
			form.setFirstName("Requester " + tag);
			form.setEmail(tag + "@example.com");
			form.setJobTitle("Clerk");
			// The department is given as its numeric id in string form, not as its name.
			form.setDeptName(dept1.toString());
			util.addUserDetails(form, "SDUser");
			// addUserDetails writes the new user's id back into the form, and that id is read from
			// there.
			requester = Long.valueOf(form.getUserID());

			assertEquals(requester, util.getUserId(tag + "@example.com"));
			assertEquals(dept1, util.getUserDepartment(requester));
			assertTrue(util.isActiveUser(requester));
			assertTrue(util.isRequester(requester));
			assertNotNull(util.getUserDO(requester).getFirstRow("SDUser"));

			util.updateDeptForUsers(new String[] { requester.toString() }, dept2.toString(), true);
			assertEquals(dept2, util.getUserDepartment(requester));

			TechnicianDefForm tech = new TechnicianDefForm();
			tech.setFirstName("Technician " + tag);
			tech.setEmail(tag + ".tech@example.com");
			// The count is taken right before the add, so the +1 check does not depend on how many
			// technicians already exist.
			int techsBefore = util.getTechnicianCount();
			util.addUserDetails(tech, "SDCrew");
			technician = Long.valueOf(tech.getUserID());
			assertTrue(util.isTechnician(technician));
			assertEquals(techsBefore + 1, util.getTechnicianCount());

			// The technician is made the requester's reporting-to before it is deleted, so the
			// last assertion can check that deletion clears the reference.
			util.assignReportingToField(requester, technician);
			util.deleteUserDetails(technician.toString(), "SDUser");
			assertFalse(util.isActiveUser(technician));
			assertFalse(util.isTechnician(technician));
			assertEquals(techsBefore, util.getTechnicianCount());
			// value returns null both for a SQL NULL and for a missing row.
			assertEquals(null, value("SELECT REPORTINGTO FROM SDUser WHERE USERID = ?", requester));
		} finally {
			for (Long id : new Long[] { requester, technician }) {
				if (id != null) {
					// Contact info is deleted first, while the AaaUserContactInfo rows that lead
					// to it from the user can still be queried.
					execute("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID IN (SELECT CONTACTINFO_ID FROM AaaUserContactInfo WHERE USER_ID = ?)", id);
					execute("DELETE FROM AaaUser WHERE USER_ID = ?", id);
				}
			}
			execute("DELETE FROM DepartmentDefinition WHERE DEPTID = ?", dept1);
			execute("DELETE FROM DepartmentDefinition WHERE DEPTID = ?", dept2);
		}
	}

	@Test
	public void aTechnicianAddedUnderTheTypeNameTechnicianGetsNoGuestRole() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit" + System.nanoTime();
		Long technician = null;
		try {
			TechnicianDefForm tech = new TechnicianDefForm();
			tech.setFirstName("Technician " + tag);
			tech.setEmail(tag + ".tech@example.com");
			tech.setUserName(tag);
			tech.setUserPwd("Tech-Pass1");
			UserAdminUtil.getInstance().addUserDetails(tech, "Technician");
			technician = Long.valueOf(tech.getUserID());
			assertTrue(UserAdminUtil.getInstance().isTechnician(technician));
			// The query chains login, account, authorized role and role; a null result means no
			// SDGuest role is attached to this user's login.
			assertEquals(null, value("SELECT r.NAME FROM AaaLogin l JOIN AaaAccount a ON a.LOGIN_ID = l.LOGIN_ID JOIN AaaAuthorizedRole ar ON ar.ACCOUNT_ID = a.ACCOUNT_ID"
					+ " JOIN AaaRole r ON r.ROLE_ID = ar.ROLE_ID WHERE l.USER_ID = ? AND r.NAME = 'SDGuest'", technician));
		} finally {
			if (technician != null) {
				execute("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID IN (SELECT CONTACTINFO_ID FROM AaaUserContactInfo WHERE USER_ID = ?)", technician);
				execute("DELETE FROM AaaUser WHERE USER_ID = ?", technician);
			}
		}
	}

	/**
	 * Inserts a department and returns its generated DEPTID through RETURNING; each call opens and
	 * closes its own connection.
	 */
	private static Long insertDept(String name) throws Exception {
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO DepartmentDefinition (DEPTNAME) VALUES (?) RETURNING DEPTID")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Returns column 1 of the first row, or null when the query yields no row.
	 */
	private static Object value(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * Runs one update bound to a single long parameter on its own connection, so each cleanup
	 * statement stands alone.
	 */
	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
