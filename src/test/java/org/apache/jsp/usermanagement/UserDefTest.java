/*
 * Checks the admin's Users list (RequesterDef.do) as an administrator. The first test inserts an
 * AaaUser and an active SDUser straight through SQL, expects the name on the page, and then
 * deletes the AaaUser row. The second test creates a requester and a technician by posting their
 * add forms, then expects each one's edit link carrying its USER_ID. The helper value runs one
 * statement on a pooled connection and returns the first column of the first row.
 */
package org.apache.jsp.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the admin's Users page (RequesterDef.do)
 * lists the active users (the UserView list it includes).
 */
public class UserDefTest {

	@Test
	public void theUsersPageListsAnActiveUser() throws Exception {
		BehindLicence.server();
		String name = "Aaajunit" + System.nanoTime();
		// RETURNING lets executeQuery run the INSERT and hands back the generated USER_ID.
		Object id = value("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name);
		// The SDUser row shares the AaaUser's id. Its RETURNING clause is there only so that
		// executeQuery gets a result set.
		value("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE') RETURNING USERID", id);
		try {
			HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/RequesterDef.do");

			assertEquals(200, page.statusCode());
			assertTrue(page.body().contains(name));
		} finally {
			// RETURNING is used again so that the DELETE can also go through executeQuery.
			value("DELETE FROM AaaUser WHERE USER_ID = ? RETURNING USER_ID", id);
		}
	}

	/** Each user of the list opens his own form to edit: a requester's (RequesterDef.do), a technician's (TechnicianDef.do, by his TechID: RequesterQueryLinkTransformer's Edit; the list had none). */
	@Test
	public void eachUserOpensHisOwnFormToEdit() throws Exception {
		java.net.http.HttpClient admin = BehindLicence.administrator();
		String name = "Edit" + System.nanoTime();
		BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Req" + name + "&firstName=Req" + name + "&email=req" + name + "%40example.test");
		// assignedRoles is the ROLE_ID of the role named ViewRequests, looked up before the post
		// is sent.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Tech" + name + "&email=tech" + name + "%40example.test&userName=tech" + name
				+ "&userPwd=Tech1pass&assignedRoles=" + value("SELECT ROLE_ID FROM AaaRole WHERE NAME = ?", "ViewRequests"));
		String page = BehindLicence.get(admin, "/RequesterDef.do").body();
		// Each link is built from the USER_ID found by first name ("Req" or "Tech" plus the
		// suffix). Both links must be present for the check to pass.
		assertTrue(page, page.contains("<a href=\"RequesterDef.do?mode=edit&frm=woReq&id=" + value("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", "Req" + name) + "\"")
				&& page.contains("<a href=\"TechnicianDef.do?mode=edit&frm=woReq&id=" + value("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", "Tech" + name) + "\""));
	}

	/**
	 * Parameters are bound in order starting at index 1. The helper returns null when the query
	 * yields no row. The try-with-resources closes the result set, the statement and the
	 * connection.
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
