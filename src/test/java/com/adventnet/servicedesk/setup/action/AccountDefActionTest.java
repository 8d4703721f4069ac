/*
 * Drives the MSP account pages as the logged-in administrator, posting forms to AccountDef.do,
 * MSPSiteDef.do, RequesterDef.do and WorkOrder.do. It reads each outcome back from the database
 * with value or from the returned HTML. Every test tags its names with nanoTime so runs do not
 * collide. The tests that need MSP behaviour turn on the MSP Professional licence and call
 * noLicence in finally. Some tests add an account with fromAccTab=true and then delete it by id
 * through the same servlet.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

/** MSP accounts through AccountDef.do on the running server behind the licence check (needs PostgreSQL). */
public class AccountDefActionTest {

	@Test
	public void accountsAreAddedEditedAndDeletedWithTheirMailDomains() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "acc" + System.nanoTime();
		// Account A gets one mail domain and B none; an empty more still appends a trailing "&".
		add(http, "A " + tag, "a@" + tag + ".test", "mailDomain1=" + tag + ".test");
		add(http, "B " + tag, "b@" + tag + ".test", "");
		// value gives back null when no row matches, so a failed add shows up as a null id here.
		Object a = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "A " + tag);
		Object b = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "B " + tag);
		// The domain must map to A's ORG_ID, so a domain given at creation is stored against the
		// new account.
		assertEquals(a, value("SELECT ACCOUNTID FROM EMailDomainAccountMapping WHERE MAILDOMAIN = ?", tag + ".test"));
		// Adding an account also adds a CI named after it, reached through the account's CIID.
		assertEquals("A " + tag, value("SELECT CINAME FROM CI WHERE CIID = (SELECT CIID FROM AccountDefinition WHERE ORG_ID = ?)", a));

		// The update needs both the account id in itemID and its CI id in ciId.
		Object ci = value("SELECT CIID FROM AccountDefinition WHERE ORG_ID = ?", a);
		// The update renames A to "A2 <tag>", changes the support mail, keeps the first domain and
		// adds "mail.<tag>" as a second.
		BehindLicence.post(http, "/AccountDef.do", "updateButton=Save&itemID=" + a + "&ciId=" + ci + "&accountName=" + enc("A2 " + tag)
				+ "&supportMailAddress=" + enc("a2@" + tag + ".test") + "&mailDomain1=" + tag + ".test&mailDomain2=mail." + tag + ".test");
		assertEquals("a2@" + tag + ".test", value("SELECT SUPPORT_EMAIL FROM AccountDefinition WHERE ORG_ID = ?", a));
		// The domain added on update maps to the same account.
		assertEquals(a, value("SELECT ACCOUNTID FROM EMailDomainAccountMapping WHERE MAILDOMAIN = ?", "mail." + tag + ".test"));

		String list = BehindLicence.get(http, "/AccountListView.cc?_PL=1000").body();
		// The list page must show the renamed A and the untouched B together.
		assertTrue(list.contains("A2 " + tag) && list.contains("B " + tag));

		// The delete answers with an XML body; status 200 is read from that body, not from the
		// HTTP status.
		String deleted = BehindLicence.post(http, "/AccountDef.do", "mode=delete&id=" + b).body();
		assertTrue(deleted, deleted.contains("<status>200</status>"));
		assertNull(value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_ID = ?", b));

		// the name left empty: no account is added
		add(http, "", "c@" + tag + ".test", "");
		// With an empty name the row is looked up by its support mail; null means nothing was
		// added.
		assertNull(value("SELECT ORG_ID FROM AccountDefinition WHERE SUPPORT_EMAIL = ?", "c@" + tag + ".test"));
	}

	@Test
	public void anAccountIsAddedViewedAndEditedFromTheAccountsPageInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient http = BehindLicence.administrator();
			String tag = "page" + System.nanoTime();
			// The accounts page must carry the form that posts to AccountDef.do.
			String list = BehindLicence.get(http, "/AccountView.do?task=account").body();
			assertTrue(list, list.contains("<form action=\"/AccountDef.do\" method=\"post\" id=\"accountForm\">"));
			// the page's own "Show All Accounts" link carries no task: the page and its help card all the same
			assertTrue(BehindLicence.get(http, "/AccountView.do").body().contains("The accounts are the customers the help desk serves."));
			// The add form opened from the accounts tab must offer the addButton.
			assertTrue(BehindLicence.get(http, "/ViewCIDetails.do?fromAccTab=true&mode=add&").body().contains("name=\"addButton\""));

			// With fromAccTab=true the add answers with the new account's page; the checks below
			// read it.
			String added = BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=" + enc("C " + tag) + "&supportMailAddress="
					+ enc("c@" + tag + ".test") + "&city=Pune&mailDomain1=" + tag + ".test").body();
			Object c = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "C " + tag);
			assertTrue(added, added.contains("<h1 id=\"accountName\">C " + tag + "</h1>") && added.contains("<li>" + tag + ".test</li>"));
			// A non-empty sites list on a freshly added account shows that the add creates at
			// least one site with it.
			assertTrue(added, added.contains("<ul id=\"sites\"><li>"));
			// the details show no placeholder of the attachments' frame as text
			assertTrue(added, !added.contains("displayAttachments"));

			String edit = BehindLicence.get(http, "/AccountDef.do?mode=edit&id=" + c).body();
			// The edit form comes back filled with the stored domain.
			assertTrue(edit, edit.contains("name=\"mailDomain1\" value=\"" + tag + ".test\""));
			Object ci = value("SELECT CIID FROM AccountDefinition WHERE ORG_ID = ?", c);
			String saved = BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&updateButton=Save&itemID=" + c + "&ciId=" + ci + "&accountName=" + enc("D " + tag)
					+ "&supportMailAddress=" + enc("c@" + tag + ".test") + "&organizationPhone=555&mailDomain1=" + tag + ".test&mailDomain2=d." + tag + ".test").body();
			// The saved page must show the new name, the added domain and the phone 555.
			assertTrue(saved, saved.contains("<h1 id=\"accountName\">D " + tag + "</h1>") && saved.contains("<li>d." + tag + ".test</li>") && saved.contains("<td>555</td>"));

			String empty = BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=&supportMailAddress=" + enc("e@" + tag + ".test")).body();
			// An empty name with fromAccTab=true answers with a message on the page rather than
			// adding an account.
			assertTrue(empty, empty.contains("A mandatory field of the account is empty."));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void anAccountsSitesAreAddedFromItsPageInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		// http is made before try so the finally block can still use it to delete the account.
		HttpClient http = BehindLicence.administrator();
		String tag = "site" + System.nanoTime();
		// c stays null until the account is found, so finally deletes only an account that exists.
		Object c = null;
		try {
			String page = BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=" + enc("S " + tag) + "&supportMailAddress=" + enc("s@" + tag + ".test")).body();
			c = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "S " + tag);
			// The link is HTML-escaped in the page, hence "&amp;"; the request below uses the
			// plain "&".
			String sites = "/MSPSiteDef.do?fromAccTab=true&amp;persistentAccountId=" + c;
			assertTrue(page, page.contains("<a href=\"" + sites + "\" id=\"addSite\">"));
			assertTrue(BehindLicence.get(http, sites.replace("&amp;", "&")).body().contains("<form action=\"/MSPSiteDef.do\" method=\"post\">"));

			// Each site is added with one Site role entry whose role list is empty.
			String roles = "&roleDetails=" + enc("{\"orgroles\":[{\"config_details\":0,\"config_type\":\"Site\",\"role_details\":[]}]}");
			for (String name : new String[] { "North", "South" }) {
				// In form encoding "+" is a blank, so the stored name is "North <tag>", which the
				// checks below compare with.
				String added = BehindLicence.post(http, "/MSPSiteDef.do", "fromAccTab=true&mode=add&addButton=Save&siteName=" + name + "+" + tag + roles).body();
				assertTrue(added, added.contains("The site was added.") && added.contains(name + " " + tag));
				// Each new site must be mapped to account c in AccountSiteMapping.
				assertEquals(c, value("SELECT m.ACCOUNTID FROM AccountSiteMapping m JOIN SDOrganization o ON o.ORG_ID = m.SITEID WHERE o.NAME = ?", name + " " + tag));
			}
			// a site added from the account opens for editing with its settings
			Object north = value("SELECT ORG_ID FROM SDOrganization WHERE NAME = ?", "North " + tag);
			String edit = BehindLicence.get(http, "/MSPSiteDef.do?fromAccTab=true&mode=edit&id=" + north).body();
			// The edit form must hold the stored name and no failure paragraph.
			assertTrue(edit, edit.contains("name=\"siteName\" required value=\"North " + tag + "\"") && !edit.contains("<p id=\"failure\">"));
			String again = BehindLicence.post(http, "/MSPSiteDef.do", "fromAccTab=true&mode=add&addButton=Save&siteName=North+" + tag + roles).body();
			// A second site with an existing name is refused for the same account.
			assertTrue(again, again.contains("This account already has a site with this name."));
		} finally {
			// The licence is switched off first; the account is then deleted through AccountDef.do
			// by its id.
			BehindLicence.noLicence();
			if (c != null) {
				BehindLicence.post(http, "/AccountDef.do", "mode=delete&id=" + c);
			}
		}
	}

	@Test
	public void anAccountsRequestersAreListedAddedAndShownFromItsPageInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient http = BehindLicence.administrator();
		String tag = "usr" + System.nanoTime();
		Object c = null;
		try {
			String page = BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=" + enc("U " + tag) + "&supportMailAddress=" + enc("u@" + tag + ".test")).body();
			c = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "U " + tag);
			Object site = value("SELECT DEFAULTSITEID FROM AccountDefinition WHERE ORG_ID = ?", c);
			// A new account lists no requesters yet, and its default site is offered as an option.
			assertTrue(page, page.contains("<ul id=\"users\"></ul>") && page.contains("<option value=\"" + site + "\">"));
			// The requester is added on the account's default site, which ties him to the account.
			BehindLicence.post(http, "/RequesterDef.do", "addButton=Add&fullName=" + enc("Ann " + tag) + "&email=" + enc("ann@" + tag + ".test") + "&site=" + site);
			Object ann = value("SELECT USER_ID FROM AaaUser WHERE FIRST_NAME = ?", "Ann " + tag);
			String listed = BehindLicence.get(http, "/ViewCIDetails.do?fromAccTab=true&ciId=" + value("SELECT CIID FROM AccountDefinition WHERE ORG_ID = ?", c)).body();
			// The account page links the requester's view page, with the "&" escaped as "&amp;".
			assertTrue(listed, listed.contains("<li><a href=\"/RequesterDef.do?mode=view&amp;id=" + ann + "\">Ann " + tag + "</a></li>"));
			assertTrue(BehindLicence.get(http, "/RequesterDef.do?mode=view&id=" + ann).body().contains("Ann " + tag));
		} finally {
			BehindLicence.noLicence();
			if (c != null) {
				BehindLicence.post(http, "/AccountDef.do", "mode=delete&id=" + c);
			}
		}
	}

	@Test
	public void aRequestOfTheDesktopFormCarriesTheChosenAccountInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient http = BehindLicence.administrator();
		String tag = "req" + System.nanoTime();
		try {
			BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + enc("RA " + tag) + "&supportMailAddress=" + enc("ra@" + tag + ".test"));
			BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + enc("RB " + tag) + "&supportMailAddress=" + enc("rb@" + tag + ".test"));
			Object a = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "RA " + tag);
			Object b = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "RB " + tag);
			String form = BehindLicence.get(http, "/WorkOrder.do").body();
			// The desktop request form must offer an account choice that includes RA.
			assertTrue(form, form.contains("<select name=\"accountID\">") && form.contains("<option value=\"" + a + "\">RA " + tag + "</option>"));
			// The request title is the tag, so the mapping query below finds the request by its
			// title.
			BehindLicence.post(http, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=d&title=" + tag + "&accountID=" + a);
			// The chosen account is stored in WorkOrderAccountMapping.
			assertEquals(a, value("SELECT m.ACCOUNTID FROM WorkOrderAccountMapping m JOIN WorkOrder w ON w.WORKORDERID = m.WORKORDERID WHERE w.TITLE = ?", tag));
			assertTrue(BehindLicence.get(http, "/WOListView.do?persistentAccountId=" + a).body().contains(tag));
			// The list filtered by account B must not show the request filed under A.
			assertTrue(!BehindLicence.get(http, "/WOListView.do?persistentAccountId=" + b).body().contains(tag));
			// the mobile client's new request form offers the accounts as well
			assertTrue(BehindLicence.get(http, "/mc/WorkOrder.do?mode=newWO").body().contains("<option value=\"" + b + "\">RB " + tag + "</option>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theNewAccountQuickActionOpensTheNewAccountFormInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			// The quick action answers 200 and the add form with its addButton.
			HttpResponse<String> form = BehindLicence.get(BehindLicence.administrator(), "/AccountDef.do?quickAction=newAccount");
			assertEquals(200, form.statusCode());
			assertTrue(form.body(), form.body().contains("name=\"addButton\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** The MSP organization is the first account, seeded: the home page names it. */
	@Test
	public void theHomePageNamesTheSeededMSPOrganizationInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			// MIN over ORG_ID above -1 picks the lowest non-negative account id; with no such
			// account MIN is NULL and value returns null.
			Object msp = value("SELECT MIN(ORG_ID) FROM AccountDefinition WHERE ORG_ID > ?", -1L);
			assertEquals("Organization", value("SELECT ORG_NAME FROM AccountDefinition WHERE ORG_ID = ?", msp));
			String home = BehindLicence.get(BehindLicence.administrator(), "/HomePage.do").body();
			// The home page script holds that id as mspAccountId.
			assertTrue(home, home.contains("var mspAccountId=\"" + msp + "\";"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	@Test
	public void theAccountListsSearchKeepsItsStartWithLetter() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "sw" + System.nanoTime();
		add(http, "Q " + tag, "q@" + tag + ".test", "");
		add(http, "Z " + tag, "z@" + tag + ".test", "");
		// startswith and searchbox apply together: Z matches the search text but not the letter,
		// so only Q is listed.
		String list = BehindLicence.get(http, "/AccountListView.cc?_PL=1000&startswith=Q&searchbox=" + tag).body();
		assertTrue(list, list.contains("Q " + tag) && !list.contains("Z " + tag));
	}

	/**
	 * more is appended after an "&", so an empty more leaves the body ending in "&".
	 */
	private static void add(HttpClient http, String name, String mail, String more) throws Exception {
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + enc(name) + "&supportMailAddress=" + enc(mail) + "&" + more);
	}

	private static String enc(String s) throws Exception {
		// UTF-8 encoding turns blanks into "+" and escapes "@" and "&", so names and addresses
		// reach the server as typed.
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * value binds its one argument with setObject, so a Long, a String or an id read earlier all
	 * work; it returns the first column of the first row, or null when there is no row or that
	 * column is NULL.
	 */
	static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
