/*
 * Exercises AccountUtil against the database in two ways. One test loads the table definitions and
 * calls addAccountInfo and the mail-domain methods in process. The other tests create an account
 * over HTTP as the administrator and then query its site mapping. The two value overloads bind a
 * String or a Long parameter and return column one of the first row, or null. execute runs an
 * update with one Long parameter.
 */
package com.adventnet.mspdesk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Needs PostgreSQL: an account is added with its address and mail domains, and its domains are edited. */
public class AccountUtilTest {

	@Test
	public void accountIsAddedWithItsMailDomains() throws Exception {
		// server.home is pointed at the working directory, and then the table definitions in
		// conf/sql are loaded for the ServiceDesk module, before any in-process persistence call.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit" + System.nanoTime();
		// A map with FromInteg set to true is installed in MSPThreadLocal for the calls made on
		// this thread.
		HashMap resources = new HashMap();
		resources.put("FromInteg", true);
		MSPThreadLocal.set(resources);
		AccountDefForm form = new AccountDefForm();
		form.setAccountName("Account " + tag);
		form.setCity("Chennai");
		form.setOrganizationEmail("help@" + tag + ".test");
		AccountUtil util = AccountUtil.getInstance();
		// addAccountInfo returns a DataObject, and the new account's id is the first
		// SDOrganization ORG_ID in it.
		Long account = (Long) util.addAccountInfo(form, null).getFirstValue("SDOrganization", "ORG_ID");
		try {
			assertEquals("Account " + tag, value("SELECT NAME FROM SDOrganization WHERE ORG_ID = ?", account));
			assertEquals("Chennai", value("SELECT a.CITY FROM AaaPostalAddress a JOIN SDOrgPostalAddr o ON o.POSTALADDR_ID = a.POSTALADDR_ID WHERE o.ORG_ID = ?", account));
			// Two domains are saved, then the list is replaced by just one of them. The second
			// call must therefore drop mail.<tag>.test and keep <tag>.test, as getMailDomains then
			// shows.
			util.updateMailDomains(account, new ArrayList(Arrays.asList(tag + ".test", "mail." + tag + ".test")));
			util.updateMailDomains(account, new ArrayList(Arrays.asList(tag + ".test")));

			assertEquals(Arrays.asList(tag + ".test"), util.getMailDomains(account));
			// The mapping row for the kept domain must still point at this account.
			assertEquals(account, value("SELECT ACCOUNTID FROM EMailDomainAccountMapping WHERE MAILDOMAIN = '" + tag + ".test' AND ACCOUNTID = ?", account));
		} finally {
			// Cleanup deletes the domain mappings, then the postal address and contact info found
			// through the organization link tables, and finally the organization row.
			execute("DELETE FROM EMailDomainAccountMapping WHERE ACCOUNTID = ?", account);
			execute("DELETE FROM AaaPostalAddress WHERE POSTALADDR_ID IN (SELECT POSTALADDR_ID FROM SDOrgPostalAddr WHERE ORG_ID = ?)", account);
			execute("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID IN (SELECT CONTACTINFO_ID FROM SDOrgContactInfo WHERE ORG_ID = ?)", account);
			execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", account);
		}
	}

	@Test
	public void siteNamesWithAccountNameStartWithTheSiteAccount() throws Exception {
		String name = "Account junit" + System.nanoTime();
		HttpClient http = BehindLicence.administrator();
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode(name, "UTF-8") + "&supportMailAddress=" + System.nanoTime() + "@sites.test");
		Long account = ((Number) value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", name)).longValue();
		// The new account's site is the first row that AccountSiteMapping holds for it.
		Long site = ((Number) value("SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?", account)).longValue();

		// With the flag set to true, the site's name must be the account name, then ", ", then the
		// site's own name, for example "Account junit42, " followed by that site name.
		Map names = AccountUtil.getInstance().getSiteNames(new Long[] { site }, true);

		assertEquals(name + ", " + ServiceDeskUtil.getInstance().getSiteName(site), names.get(site));
	}

	@Test
	public void organizationWithoutAccountMappingIsInNoAccount() throws Exception {
		String name = "Account junit" + System.nanoTime();
		HttpClient http = BehindLicence.administrator();
		BehindLicence.post(http, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode(name, "UTF-8") + "&supportMailAddress=" + System.nanoTime() + "@sites.test");
		Long account = ((Number) value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", name)).longValue();

		// The account's own organization is mapped to no account as a site.
		assertFalse(AccountUtil.getInstance().isSiteInAccount(account, account));
	}

	/**
	 * String overload, used for lookups by name.
	 */
	private static Object value(String sql, String arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * Long overload, bound with setLong for lookups by id. A null id fails when it is unboxed.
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
	 * Runs one update statement with a Long parameter; the count of changed rows is not used.
	 */
	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
