/*
 * Seeds three users, a project owned by one of them and a Project Member membership for another,
 * all straight through JDBC, then asks ProjectPermissionUtil what each user may do. The member may
 * view the project and add tasks, but may not delete tasks or edit the project. The owner may
 * delete tasks, and the outsider may not view the project. Setting the membership inactive takes
 * the member's view away. The id and execute helpers each borrow a pooled connection for a single
 * statement.
 */
package com.calvodex.servicedesk.project.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL: what the members of a project may do there, as the project pages ask. */
public class ProjectPermissionUtilTest {

	@Test
	public void aMemberActsWithThePermissionsOfHisProjectRole() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "JUnitProject" + System.nanoTime();
		// CREATEDTIME is given as 0 only to fill the column. RETURNING lets id() read the new key
		// from the insert itself.
		Long owner = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Owner");
		Long member = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Member");
		Long outsider = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Outsider");
		Long project = id("INSERT INTO ProjectDetails (TITLE, OWNERID) VALUES (?, ?) RETURNING PROJECTID", tag, owner);
		// id() also serves plain SELECTs, because it reads the first column of the first row.
		Long memberRole = id("SELECT ROLEID FROM ProjectRoles WHERE ROLENAME = ?", "Project Member");
		try {
			execute("INSERT INTO ProjectMembers (PROJECTID, USERID, ROLEID) VALUES (?, ?, ?)", project, member, memberRole);
			ProjectPermissionUtil util = ProjectPermissionUtil.getInstance();
			assertTrue(util.isUserPermittedTo(member, "ViewProject", project, null, null));
			assertTrue(util.isUserPermittedTo(member, "AddProjectTask", project, null, null));
			assertFalse(util.isUserPermittedTo(member, "DeleteProjectTask", project, null, null));
			assertFalse(util.isUserPermittedTo(member, "EditProject", project, null, null));
			assertTrue(util.isUserPermittedTo(owner, "DeleteProjectTask", project, null, null));
			assertFalse(util.isUserPermittedTo(outsider, "ViewProject", project, null, null));
			assertTrue(util.isUserAllowedToViewProjectsTab(member));
			assertFalse(util.isUserAllowedToViewProjectsTab(outsider));
			// The owner and the one member make the two users of the project; the outsider is not
			// among them.
			assertEquals(2, util.getProjectUserList(project).size());

			// The row stays and only ISACTIVE changes, so the denial that follows comes from the
			// flag.
			execute("UPDATE ProjectMembers SET ISACTIVE = FALSE WHERE PROJECTID = ? AND USERID = ?", project, member);
			assertFalse(util.isUserPermittedTo(member, "ViewProject", project, null, null));
		} finally {
			execute("DELETE FROM ProjectDetails WHERE PROJECTID = ?", project);
			// The pattern tag% matches all three users made in this run.
			execute("DELETE FROM AaaUser WHERE FIRST_NAME LIKE ?", tag + "%");
		}
	}

	/**
	 * Binds args by position starting at 1 and returns column 1 of the first result row as a long.
	 * It suits both INSERT ... RETURNING and single-value SELECTs.
	 */
	private static Long id(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Binds args the same way as id() but runs a statement with no result set, and the update
	 * count is discarded.
	 */
	private static void execute(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			ps.executeUpdate();
		}
	}
}
