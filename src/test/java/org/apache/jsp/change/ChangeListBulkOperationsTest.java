/*
 * Tests the change list's bulk-close page over HTTP. Changes are inserted straight into
 * ChangeDetails in the Requested stage. The page is then requested with one CHANGEID parameter per
 * checked change, and the result is checked both in the page's reply and in the stage and history
 * tables. Each test puts a nanoTime tag at the end of its titles, so its finally block deletes
 * only the rows it made, whether or not the assertions passed.
 */
package org.apache.jsp.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.CookieManager;
import java.net.http.HttpClient;

import org.junit.Test;

/** Behind the licence check: the change list's operation on the checked changes closes them (stage Completed, a CLOSE history entry). */
public class ChangeListBulkOperationsTest {

	@Test
	public void checkedChangesAreClosed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// The nanoTime tag keeps titles unique for each run, so the LIKE '%tag' count below cannot
		// pick up rows left by earlier runs.
		String tag = "bulk" + System.nanoTime();
		// The stage id is looked up by name inside the INSERT rather than hard-coded, and
		// RETURNING CHANGEID gives back the new key for the page's URL.
		String insert = "INSERT INTO ChangeDetails (TITLE, STAGEID, CREATEDTIME) SELECT ?, STAGEID, 0 FROM StageDefinition WHERE NAME = 'Requested' RETURNING CHANGEID";
		Object first = RowsUtil.row(insert, "Move printers " + tag).get("CHANGEID");
		Object second = RowsUtil.row(insert, "Patch firewall " + tag).get("CHANGEID");
		try {
			// CHANGEID is repeated, once per change, in the same way a form posting several
			// checked boxes under one name would send it.
			String page = BehindLicence.get(http, "/change/ChangeListBulkOperations.jsp?TYPE=CLOSE&CHANGEID=" + first + "&CHANGEID=" + second).body();
			assertTrue(page, page.contains("\"Done\""));
			// The join yields one row per CLOSE history entry of a Completed change with a
			// completion time. Expecting 2 means each of the two changes was closed exactly once;
			// a duplicate CLOSE entry would make it 3.
			assertEquals(2, RowsUtil.rows("SELECT 1 FROM ChangeDetails c JOIN StageDefinition s ON s.STAGEID = c.STAGEID JOIN ChangeHistory h ON h.CHANGEID = c.CHANGEID"
					+ " WHERE c.TITLE LIKE ? AND s.NAME = 'Completed' AND c.COMPLETEDTIME > 0 AND h.OPERATION = 'CLOSE'", "%" + tag).size());
			// Only the second title is looked for in the closed list.
			assertTrue(BehindLicence.get(http, "/Changes.cc?TYPE=CLOSED").body().contains("Patch firewall " + tag));
		} finally {
			RowsUtil.update("DELETE FROM ChangeDetails WHERE TITLE LIKE ?", "%" + tag);
		}
	}

	/** A technician who may view changes but not modify them is told the close failed, and the change stays open. */
	@Test
	public void aCloseTheUserMayNotMakeIsReportedAsAnError() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String tag = "viewer" + System.nanoTime();
		// The role id is read from AaaRole by name and posted as assignedRoles, so the new
		// technician holds only the ViewChanges role.
		BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=" + tag + "&firstName=" + tag + "&userName=" + tag + "&userPwd=View1pass&assignedRoles="
				+ RowsUtil.row("SELECT ROLE_ID FROM AaaRole WHERE NAME = 'ViewChanges'").get("ROLE_ID"));
		Object change = RowsUtil.row("INSERT INTO ChangeDetails (TITLE, STAGEID, CREATEDTIME) SELECT ?, STAGEID, 0 FROM StageDefinition WHERE NAME = 'Requested' RETURNING CHANGEID",
				"Rewire lab " + tag).get("CHANGEID");
		try {
			// A fresh client with its own cookie store, so the requests carry the viewer's session
			// rather than the administrator's. Redirects are not followed, so a redirect reply
			// comes back as it is.
			HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(http, tag, "View1pass");
			String page = BehindLicence.get(http, "/change/ChangeListBulkOperations.jsp?TYPE=CLOSE&CHANGEID=" + change).body();
			assertTrue(page, page.contains("\"Error\"") && !page.contains("\"Done\""));
			// The stage is still Requested, so the refused close changed nothing.
			assertEquals("Requested", RowsUtil.row("SELECT s.NAME FROM ChangeDetails c JOIN StageDefinition s ON s.STAGEID = c.STAGEID WHERE c.CHANGEID = ?", change).get("NAME"));
			assertFalse(RowsUtil.rows("SELECT 1 FROM ChangeHistory WHERE CHANGEID = ? AND OPERATION = 'CLOSE'", change).size() > 0);
		} finally {
			RowsUtil.update("DELETE FROM ChangeDetails WHERE TITLE LIKE ?", "%" + tag);
			// The technician is removed by first name, which the form was given as the tag.
			RowsUtil.update("DELETE FROM AaaUser WHERE FIRST_NAME = ?", tag);
		}
	}
}
