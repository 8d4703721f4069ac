/*
 * Drives the account pages of the support center edition over HTTP as the administrator, after
 * starting the server with that edition's licence. It checks a refused blank name that keeps the
 * typed fields, two added accounts, a refused duplicate name, an edit, searches of the accounts
 * list, and a sub-account's view and edit pages. Database reads through value confirm what the
 * pages stored. The finally block drops the licence and deletes both accounts.
 */
package com.adventnet.servicedesk.customer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: a support center's account (CustomerDef.do, the header's New → Account)
 * in its edition: two added from the form, one without a name refused, one edited, each shown and
 * in the accounts list (CustomerListView.do); a sub-account shown and given back for editing.
 */
public class CustomerDefActionTest {

	@Test
	public void accountsAreAddedEditedAndListedInTheSupportCenterEdition() throws Exception {
		String tag = "Def" + System.nanoTime();
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Professional", new Properties());
		// Declared outside the try so that finally can delete them; either stays null if its
		// account was never made.
		Object a = null, b = null;
		try {
			HttpClient http = BehindLicence.administrator();
			// the header's New → Account (the activities' page shows the header)
			assertTrue(BehindLicence.get(http, "/Activity.do").body().contains("CustomerDef.do?toShowView=addForm"));
			assertTrue(BehindLicence.get(http, "/CustomerDef.do?toShowView=addForm").body().contains("name=\"customerName\""));
			// "+" decodes to a single space, so the name is blank and must be refused while the
			// form keeps the city that was typed.
			String refused = BehindLicence.post(http, "/CustomerDef.do", "addButton=Add&customerName=+&city=Nowhere" + tag).body();
			assertTrue(refused, refused.contains("Enter a name for the account.") && refused.contains("value=\"Nowhere" + tag + "\""));
			// The refused form stored no postal address with that city.
			assertNull(value("SELECT CITY FROM AaaPostalAddress WHERE CITY = ?", "Nowhere" + tag));

			// The e-mail is sent with mixed case and is expected back in lower case on the
			// account's page.
			String shown = BehindLicence.post(http, "/CustomerDef.do", "addButton=Add&customerName=A+" + tag + "&city=Pune&phone=555-1&email=A" + tag + "%40Example.test").body();
			assertTrue(shown, shown.contains("The account has been added.") && shown.contains("<td id=\"City\">Pune</td>") && shown.contains("<td id=\"Email\">a" + tag.toLowerCase() + "@example.test</td>"));
			a = value("SELECT ORG_ID FROM AaaOrganization WHERE NAME = ?", "A " + tag);
			BehindLicence.post(http, "/CustomerDef.do", "addButton=Add&customerName=B+" + tag);
			b = value("SELECT ORG_ID FROM AaaOrganization WHERE NAME = ?", "B " + tag);
			// A new account is put in the administrator's (user 1's) department.
			assertEquals(value("SELECT DEPARTMENTID FROM User_Department WHERE USERID = 1"), value("SELECT DEPARTMENTID FROM Department_Account WHERE ACCOUNTID = ?", b));
			// URLEncoder turns the space into "+", giving the same name as account A, which must
			// be refused as a duplicate.
			String taken = BehindLicence.post(http, "/CustomerDef.do", "addButton=Add&customerName=" + URLEncoder.encode("A " + tag, "UTF-8")).body();
			assertTrue(taken, taken.contains("An account with this name already exists."));

			assertTrue(BehindLicence.get(http, "/CustomerDef.do?mode=edit&id=" + b).body().contains("value=\"B " + tag + "\""));
			// The save names the account by its id and changes its name, city and description
			// together.
			String edited = BehindLicence.post(http, "/CustomerDef.do", "saveButton=Save&id=" + b + "&customerName=B2+" + tag + "&city=Oslo&description=Second").body();
			assertTrue(edited, edited.contains("The account has been saved.") && edited.contains("B2 " + tag) && edited.contains("<td id=\"City\">Oslo</td>"));

			// StartsWith narrows the list to names beginning with the given text, so each search
			// finds its own account's row.
			String list = BehindLicence.get(http, "/CustomerListView.do?StartsWith=" + URLEncoder.encode("A " + tag, "UTF-8")).body();
			assertTrue(list, list.contains("id=" + a + "\">A " + tag + "</a></td><td>Pune</td>"));
			list = BehindLicence.get(http, "/CustomerListView.do?StartsWith=B2+" + tag).body();
			assertTrue(list, list.contains("id=" + b + "\">B2 " + tag + "</a></td><td>Oslo</td>"));
			assertTrue(BehindLicence.get(http, "/CustomerDef.do?toShowView=viewForm&customerID=" + a).body().contains("<td id=\"Phone\">555-1</td>"));
			// B made a sub-account of A from the list: its links (viewsubacc) show it and its page edits it
			BehindLicence.post(http, "/CustomerListView.do?primaryCust=" + URLEncoder.encode("A " + tag, "UTF-8"), "asign=true&delCustomerList=" + b);
			// deptID=1 goes with the sub-account view mode, and the expected page shows B's edited
			// city.
			assertTrue(BehindLicence.get(http, "/CustomerDef.do?mode=viewsubacc&id=" + b + "&deptID=1").body().contains("<td id=\"City\">Oslo</td>"));
			assertTrue(BehindLicence.get(http, "/CustomerDef.do?mode=edit&id=" + b).body().contains("value=\"B2 " + tag + "\""));
		} finally {
			BehindLicence.noLicence();
			// Runs through value because it uses executeQuery, which needs a result, hence
			// RETURNING 1. A null id matches no row.
			value("DELETE FROM AaaOrganization WHERE ORG_ID IN (?, ?) RETURNING 1", a, b);
		}
	}

	/**
	 * Binds each argument to the 1-based parameter at its position and returns the first column of
	 * the first row, or null when there is none.
	 */
	private static Object value(String sql, Object... args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
