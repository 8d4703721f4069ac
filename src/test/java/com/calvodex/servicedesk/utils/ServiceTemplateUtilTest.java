/*
 * Sets up users, two departments and three org roles with raw SQL. It checks that
 * getUserIdforOrgRole maps each role to the user who holds it for the requester, and that
 * getServiceApproversList filters approvers by status. Every name starts with one nanoTime tag, so
 * the finally block can delete by LIKE prefix.
 */
package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** Needs PostgreSQL: who approves a service request for a requester, as the approval code asks. */
public class ServiceTemplateUtilTest {

	/**
	 * Takes the single value of the RETURNING row through RowsUtil.toLong, so the caller need not
	 * name the column.
	 */
	private static Long id(String sql, Object... args) throws Exception {
		return RowsUtil.toLong(RowsUtil.row(sql, args).values().iterator().next());
	}

	@Test
	public void theRequestersDepartmentHeadRoleAndTheActiveApproversAreFound() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "JUnitSR" + System.nanoTime();
		Long requester = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Requester");
		Long head = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Head");
		Long boss = id("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", tag + "Boss");
		Long dept = id("INSERT INTO DepartmentDefinition (DEPTNAME) VALUES (?) RETURNING DEPTID", tag);
		Long other = id("INSERT INTO DepartmentDefinition (DEPTNAME) VALUES (?) RETURNING DEPTID", tag + "Other");
		Long deptRole = id("INSERT INTO OrgRoles (ORGROLENAME, ASSOCIATEDENTITY) VALUES (?, 'DEPARTMENT') RETURNING ORGROLEID", tag + "Head");
		Long orgRole = id("INSERT INTO OrgRoles (ORGROLENAME, ASSOCIATEDENTITY) VALUES (?, 'ORG') RETURNING ORGROLEID", tag + "CEO");
		Long unheld = id("INSERT INTO OrgRoles (ORGROLENAME, ASSOCIATEDENTITY) VALUES (?, 'SITE') RETURNING ORGROLEID", tag + "Site");
		try {
			RowsUtil.update("INSERT INTO UserDepartment (USERID, DEPTID) VALUES (?, ?)", requester, dept);
			// Boss holds the department role for the other department and head holds it for the
			// requester's department, while boss also holds the org role with entity value -1.
			// Expecting head for the department role shows that the lookup matches ENTITYVALUE to
			// the requester's department and does not take just any holder.
			RowsUtil.update("INSERT INTO RoleToUserMapping (ROLEID, USERID, ENTITYVALUE) VALUES (?, ?, ?), (?, ?, ?), (?, ?, -1)", deptRole, boss, other, deptRole, head, dept, orgRole, boss);
			HashMap holders = ServiceTemplateUtil.getInstance().getUserIdforOrgRole(Arrays.asList(deptRole, orgRole, unheld), requester);
			assertEquals(head, holders.get(deptRole));
			assertEquals(boss, holders.get(orgRole));
			// No user holds unheld, so get yields null for it.
			assertNull(holders.get(unheld));

			// Head is an active approver and boss an inactive one. Passing true lists only active
			// approvers; passing false includes boss as well.
			RowsUtil.update("INSERT INTO SRApproverDetails (APPROVER, APPROVERSTATUS) VALUES (?, TRUE), (?, FALSE)", head, boss);
			assertTrue(ServiceTemplateUtil.getInstance().getServiceApproversList(true).contains(head));
			assertFalse(ServiceTemplateUtil.getInstance().getServiceApproversList(true).contains(boss));
			assertTrue(ServiceTemplateUtil.getInstance().getServiceApproversList(false).contains(boss));
		} finally {
			// Roles go first, then departments, then users, each matched by the tag prefix.
			RowsUtil.update("DELETE FROM OrgRoles WHERE ORGROLENAME LIKE ?", tag + "%");
			RowsUtil.update("DELETE FROM DepartmentDefinition WHERE DEPTNAME LIKE ?", tag + "%");
			RowsUtil.update("DELETE FROM AaaUser WHERE FIRST_NAME LIKE ?", tag + "%");
		}
	}
}
