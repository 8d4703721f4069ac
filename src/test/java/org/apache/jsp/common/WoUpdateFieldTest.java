/*
 * Posts single-field updates to common/WoUpdateField.jsp for rows the tests insert directly, then
 * reads the database to confirm the saved value and its history diff. A request's priority is set
 * from nothing and from a previous value, and a requester's e-mail is set through MODULE
 * WorkOrder. The value helper runs one parameterised query and gives back the first column of its
 * first row.
 */
package org.apache.jsp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: a request's field
 * chosen in the forms of common/WoFetchDropDownValues.jsp (posted to common/WoUpdateField.jsp) is
 * saved with the request's history, and the page it was chosen on is shown anew; so is a field of
 * the request's requester (MODULE WorkOrder).
 */
public class WoUpdateFieldTest {

	@Test
	public void aFieldChosenForARequestIsSaved() throws Exception {
		HttpClient http = BehindLicence.administrator();
		Object wo = value("INSERT INTO WorkOrder (TITLE, ISPARENT, LASTUPDATED) VALUES (?, TRUE, 0) RETURNING WORKORDERID", "junit-woupdatefield-" + System.nanoTime());
		value("INSERT INTO WorkOrderStates (WORKORDERID) VALUES (?) RETURNING WORKORDERID", wo);
		// A freshly inserted priority gives a value no other request is likely to hold.
		Object priority = value("INSERT INTO PriorityDefinition (PRIORITYNAME) VALUES (?) RETURNING PRIORITYID", "junit-priority-" + wo);
		HttpResponse<String> r = BehindLicence.post(http, "/common/WoUpdateField.jsp",
				"ITEMID=" + wo + "&MODULE=WO&FIELDNAME=PRIORITYID&TYPE=Long&VALUE=" + priority);
		assertEquals(r.body(), 200, r.statusCode());
		// The reply's script reloads the parent page, which is the page the field was chosen on.
		assertTrue(r.body(), r.body().contains("parent.location.reload()"));
		assertEquals(priority, value("SELECT PRIORITYID FROM WorkOrderStates WHERE WORKORDERID = ?", wo));
		// Exactly one PRIORITYID diff must be written for this request.
		assertEquals(1L, value("SELECT COUNT(*) FROM WorkOrderHistory h JOIN WorkOrderHistoryDiff d ON d.HISTORYID = h.HISTORYID"
				+ " WHERE h.WORKORDERID = ? AND d.COLUMNNAME = 'PRIORITYID'", wo));
	}

	@Test
	public void theHistoryOfAChosenFieldKeepsItsPreviousValue() throws Exception {
		HttpClient http = BehindLicence.administrator();
		Object wo = value("INSERT INTO WorkOrder (TITLE, ISPARENT, LASTUPDATED) VALUES (?, TRUE, 0) RETURNING WORKORDERID", "junit-woupdatefield-" + System.nanoTime());
		Object before = value("INSERT INTO PriorityDefinition (PRIORITYNAME) VALUES (?) RETURNING PRIORITYID", "junit-priority-before-" + wo);
		Object after = value("INSERT INTO PriorityDefinition (PRIORITYNAME) VALUES (?) RETURNING PRIORITYID", "junit-priority-after-" + wo);
		// The state row starts at `before`, so the update has a previous value to record.
		value("INSERT INTO WorkOrderStates (WORKORDERID, PRIORITYID) VALUES (?, ?) RETURNING WORKORDERID", wo, before);
		HttpResponse<String> r = BehindLicence.post(http, "/common/WoUpdateField.jsp",
				"ITEMID=" + wo + "&MODULE=WO&FIELDNAME=PRIORITYID&TYPE=Long&VALUE=" + after);
		assertEquals(r.body(), 200, r.statusCode());
		// PREV_VALUE is compared as text, hence before.toString().
		assertEquals(before.toString(), value("SELECT d.PREV_VALUE FROM WorkOrderHistory h JOIN WorkOrderHistoryDiff d ON d.HISTORYID = h.HISTORYID"
				+ " WHERE h.WORKORDERID = ? AND d.COLUMNNAME = 'PRIORITYID'", wo));
	}

	@Test
	public void aRequestersContactChosenFromARequestIsSaved() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String mail = "junit-woupdatefield-" + System.nanoTime() + "@example.com";
		// Only a user row is inserted here, so the contact found below must have been written by
		// the page.
		Object requester = value("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", mail);
		HttpResponse<String> r = BehindLicence.post(http, "/common/WoUpdateField.jsp",
				"ITEMID=" + requester + "&MODULE=WorkOrder&FIELDNAME=EMAILID&VALUE=" + mail);
		assertEquals(r.body(), 200, r.statusCode());
		// The e-mail is reached through the user-to-contact link table.
		assertEquals(mail, value("SELECT c.EMAILID FROM AaaUserContactInfo u JOIN AaaContactInfo c ON c.CONTACTINFO_ID = u.CONTACTINFO_ID"
				+ " WHERE u.USER_ID = ?", requester));
	}

	/**
	 * Parameters are bound 1-based in order, and the result is null when no row comes back. An
	 * INSERT must use RETURNING, because executeQuery needs a result set.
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
