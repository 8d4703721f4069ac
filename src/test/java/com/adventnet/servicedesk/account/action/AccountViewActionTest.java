package com.adventnet.servicedesk.account.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, the account list's "assign to accounts"
 * pages (solutions, request templates) offer each account under its id, in name order.
 */
public class AccountViewActionTest {

	@Test
	public void theAssignPagesListTheAccountsByNameWithTheirIds() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "assign" + System.nanoTime();
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=Zed+" + tag + "&supportMailAddress=z@" + tag + ".test");
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=Abe+" + tag + "&supportMailAddress=a@" + tag + ".test");
		Object zedId = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Zed " + tag);
		Object abeId = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Abe " + tag);
		String zed = "<option value='" + zedId + "'>Zed " + tag + "</option>";
		String abe = "<option value='" + abeId + "'>Abe " + tag + "</option>";
		try {
			String solutions = BehindLicence.get(http, "/AccountView.do?mode=assignsolution").body();
			assertTrue(solutions, solutions.indexOf(abe) >= 0 && solutions.indexOf(abe) < solutions.indexOf(zed));
			Object template = value("SELECT MIN(TEMPLATEID) FROM RequestTemplate_List WHERE TEMPLATEID > ?", 0);
			String templates = BehindLicence.get(http, "/AccountView.do?mode=assignnotif&templateId=" + template).body();
			assertTrue(templates, templates.indexOf(abe) >= 0 && templates.indexOf(abe) < templates.indexOf(zed));
		} finally {
			BehindLicence.post(http, "/AccountDef.do", "mode=delete&id=" + zedId);
			BehindLicence.post(http, "/AccountDef.do", "mode=delete&id=" + abeId);
		}
	}

	/** The accounts list links each account to its page and checks it by its CI, which the list's delete takes; the header's dialog shows it. */
	@Test
	public void theAccountsListOpensAndDeletesAnAccount() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "Listed " + System.nanoTime();
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + name.replace(' ', '+') + "&supportMailAddress=l@" + name.substring(7) + ".test");
		Object ci = value("SELECT CIID FROM AccountDefinition WHERE ORG_NAME = ?", name);
		String list = BehindLicence.get(http, "/AccountView.do?task=account&startswith=" + name.replace(' ', '+')).body();
		String link = "ViewCIDetails.do?ciId=" + ci + "&fromAccTab=true&";
		assertTrue(list, list.contains("<a href=\"" + link + "\" target=\"_self\">" + name + "</a>") && list.contains("value='" + ci + "'"));
		String account = BehindLicence.get(http, "/" + link).body();
		assertTrue(account, account.contains(name) && account.contains("l@" + name.substring(7) + ".test"));
		// the header's dialog of the account chosen there
		String details = BehindLicence.get(http, "/setup/AccountDetails.jsp?accountId=" + value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", name)).body();
		assertTrue(details, details.contains("<h1 id=\"accountName\">" + name + "</h1>") && details.contains("l@" + name.substring(7) + ".test"));
		BehindLicence.post(http, "/AccountDef.do?mode=delete", "checkbox=" + ci);
		assertTrue(value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", name) == null);
	}

	/** The MSP organization's own account (seeded under the organization's id) is left out of the accounts' list. */
	@Test
	public void theAccountsListLeavesOutTheMSPOrganization() throws Exception {
		Object ci = value("SELECT CIID FROM AccountDefinition WHERE ORG_ID = (SELECT MIN(ORG_ID) FROM AaaOrganization WHERE ORG_ID > ?)", 0);
		assertTrue(ci != null);
		String list = BehindLicence.get(BehindLicence.administrator(), "/AccountListView.cc?_PL=1000").body();
		assertTrue(list, list.contains("AccountListView_TABLE") && !list.contains("ViewCIDetails.do?ciId=" + ci + "&"));
	}

	/** The accounts page reached without a task (the link of the page itself) shows its help card. */
	@Test
	public void theAccountsPageWithoutATaskShowsItsHelpCard() throws Exception {
		String page = BehindLicence.get(BehindLicence.administrator(), "/AccountView.do").body();
		assertTrue(page, page.contains("The accounts are the customers the help desk serves."));
	}

	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
