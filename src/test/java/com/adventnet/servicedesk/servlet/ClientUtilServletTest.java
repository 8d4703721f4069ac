/*
 * Sends three small requests to ClientUtilServlet as the logged-in administrator. Two tests insert
 * the rows they need directly with RowsUtil, using RETURNING to get the new ids. Each deletes the
 * parent row it created in a finally block. Names carry a System.nanoTime suffix, so repeated runs
 * do not collide on names.
 */
package com.adventnet.servicedesk.servlet;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.toLong;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.json.JSONObject;
import org.junit.Test;

/** The pages' small AJAX calls to /servlet/ClientUtilServlet, as the administrator makes them after login. */
public class ClientUtilServletTest {

	@Test
	public void aTabTakingTheFocusAgainAnswersTheTechniciansUnreadCount() throws Exception {
		// the page asks with the business unit it shows; the session's stays when it is the same
		String body = BehindLicence.get(BehindLicence.administrator(), "/servlet/ClientUtilServlet?action=isBuChangeOnTabFocus&deptId=").body();
		// getInt throws when notifCount is missing or not a number, which fails the test before
		// the range check.
		int unread = new JSONObject(body).getInt("notifCount");
		// Only the lower bound is checked, because the unread count depends on whatever
		// notifications the database already holds.
		assertTrue(body, unread >= 0);
	}

	@Test
	public void theComponentOwnerPageGetsTheChosenUsersDepartment() throws Exception {
		Long admin = toLong(row("SELECT USER_ID FROM AaaLogin WHERE NAME = ?", "administrator").get("USER_ID"));
		// The department's name is fixed, so the owner check below relies on the new DEPTID in the
		// key rather than on the name alone.
		Long dept = toLong(row("INSERT INTO DepartmentDefinition (DEPTNAME) VALUES (?) RETURNING DEPTID", "ClientUtilServletTest dept").get("DEPTID"));
		try {
			update("INSERT INTO UserDepartment (USERID, DEPTID) VALUES (?, ?)", admin, dept);
			String owner = BehindLicence.get(BehindLicence.administrator(), "/servlet/ClientUtilServlet?assignResourceTo=" + admin).body();
			// The answer is XML naming the object type Department, the department's id as key and
			// its name.
			assertTrue(owner, owner.contains("<object>Department</object>") && owner.contains("<key>" + dept + "</key>") && owner.contains("ClientUtilServletTest dept"));
		} finally {
			update("DELETE FROM DepartmentDefinition WHERE DEPTID = ?", dept);
		}
	}

	@Test
	public void aRequestersAccountNameInNonLatinLettersComesBackWhole() throws Exception {
		// Cyrillic and Japanese letters check that the servlet writes the name back without losing
		// or mangling multi-byte characters.
		String name = "Компания 東京 " + System.nanoTime();
		Long account = toLong(row("INSERT INTO AaaOrganization (NAME) VALUES (?) RETURNING ORG_ID", name).get("ORG_ID"));
		try {
			// For a positive nanoTime, for example 12345678901, the remainder is 345678901 and the
			// id becomes -345678902, so the value lies between -1000000000 and -1.
			Long requester = -(System.nanoTime() % 1000000000L) - 1;
			update("INSERT INTO Customer_Requester (CUSTOMER_ID, REQUESTER_ID) VALUES (?, ?)", account, requester);
			assertEquals(name, BehindLicence.get(BehindLicence.administrator(), "/servlet/ClientUtilServlet?action=getAccountName&contactID=" + requester).body());
		} finally {
			// Only the organization row is deleted here; the Customer_Requester row inserted above
			// is not deleted by this test.
			update("DELETE FROM AaaOrganization WHERE ORG_ID = ?", account);
		}
	}
}
