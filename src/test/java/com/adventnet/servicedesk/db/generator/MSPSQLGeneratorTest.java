/*
 * Checks the MSP query generator's account scoping in two ways. The first test adds two accounts
 * and a site for each, sets the thread's MSP scope, and runs one site query through getQueryForMSP
 * under three scopes, expecting the first account's site, then the user's account's site, then
 * both. The scope map is changed in place after MSPThreadLocal.set, and the test relies on each
 * change showing up in the next query. The other tests work over HTTP in the MSP edition and check
 * that the request, asset and CMDB lists are kept to the chosen account. Cleanup deletes the
 * organizations, sites and requests that were made.
 */
package com.adventnet.servicedesk.db.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.form.MSPSiteDefForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import org.junit.Test;

/**
 * Needs PostgreSQL: queries of account-based tables are kept to the thread's accounts; in the
 * MSP edition (its data source's generator) an account's request list shows its requests only.
 */
public class MSPSQLGeneratorTest {

	@Test
	public void sitesAreKeptToTheChosenAccount() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit" + System.nanoTime();
		// Slots stay null until their row exists, so the finally block deletes only what was made.
		Long[] accounts = new Long[2];
		Long[] sites = new Long[2];
		try {
			for (int i = 0; i < 2; i++) {
				accounts[i] = id("Account " + i + " " + tag);
				MSPSiteDefForm f = new MSPSiteDefForm();
				f.setSiteName("Site " + i + " " + tag);
				f.setRegion("None");
				// The site's account is given as its id in text.
				f.setAccountName(accounts[i].toString());
				// addSiteInfo returns a DataObject, and the new site's id is read from its
				// SiteDefinition row.
				sites[i] = (Long) AdminOperationalUtil.getInstance().addSiteInfo(f, null, false).getFirstValue("SiteDefinition", "SITEID");
			}
			HashMap scope = new HashMap();
			// Scope: account 0's id with view-all on, under which canAppendAccountCriteria is
			// expected to be true.
			scope.put(MSPThreadLocal.ACCOUNTID, accounts[0].toString());
			scope.put(MSPThreadLocal.VIEW_ALL, Boolean.TRUE);
			MSPThreadLocal.set(scope);
			assertTrue(MSPSQLGenerator.canAppendAccountCriteria());

			// The generator narrows the two-site query to account 0's site: one row, site 0.
			DataObject scoped = DataAccess.get((SelectQuery) new MSPSQLGenerator().getQueryForMSP(sitesQuery(sites)));
			assertEquals(1, scoped.size("SiteDefinition"));
			assertEquals(sites[0], scoped.getFirstValue("SiteDefinition", "SITEID"));
			// getAccountCriteria on SiteDefinition.SITEID alone gives the same scope.
			DataObject bySite = DataAccess.get("SiteDefinition", MSPSQLGenerator.getAccountCriteria(null, "SiteDefinition", "SITEID"));
			assertEquals(sites[0], bySite.getFirstValue("SiteDefinition", "SITEID"));

			// ACCOUNTID "0" with view-all off leaves only the user's accounts, here account 1, so
			// only site 1 is returned.
			scope.put(MSPThreadLocal.ACCOUNTID, "0");
			ArrayList mine = new ArrayList();
			mine.add(accounts[1]);
			scope.put(MSPThreadLocal.USER_ACCOUNTS, mine);
			scope.put(MSPThreadLocal.VIEW_ALL, Boolean.FALSE);
			DataObject users = DataAccess.get((SelectQuery) new MSPSQLGenerator().getQueryForMSP(sitesQuery(sites)));
			assertEquals(sites[1], users.getFirstValue("SiteDefinition", "SITEID"));
			assertEquals(1, users.size("SiteDefinition"));

			// ACCOUNTID "0" with view-all on adds no account criteria, so both sites come back.
			scope.put(MSPThreadLocal.VIEW_ALL, Boolean.TRUE);
			assertFalse(MSPSQLGenerator.canAppendAccountCriteria());
			assertEquals(2, DataAccess.get((SelectQuery) new MSPSQLGenerator().getQueryForMSP(sitesQuery(sites))).size("SiteDefinition"));
		} finally {
			// Clears the thread's scope so later code on this thread is not narrowed by it.
			MSPThreadLocal.remove();
			for (int i = 0; i < 2; i++) {
				if (sites[i] != null) {
					// A site's address and contact info are reached through its mapping rows, so
					// they go before the organization row.
					execute("DELETE FROM AaaPostalAddress WHERE POSTALADDR_ID IN (SELECT POSTALADDR_ID FROM SDOrgPostalAddr WHERE ORG_ID = ?)", sites[i]);
					execute("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID IN (SELECT CONTACTINFO_ID FROM SDOrgContactInfo WHERE ORG_ID = ?)", sites[i]);
					execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", sites[i]);
				}
				if (accounts[i] != null) {
					execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", accounts[i]);
				}
			}
		}
	}

	@Test
	public void anAccountsRequestListShowsOnlyItsRequestsInTheMSPEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		HttpClient admin = BehindLicence.administrator();
		// Taking nanoTime modulo 10^9 keeps the tag to at most 9 digits.
		String tag = "AL" + System.nanoTime() % 1000000000L;
		Long[] accounts = new Long[2];
		try {
			for (int i = 0; i < 2; i++) {
				// Each account needs its own support mail address, made unique with nanoTime.
				BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + URLEncoder.encode(i + " " + tag, "UTF-8") + "&supportMailAddress=" + i + System.nanoTime() + "@list.test");
				accounts[i] = (Long) DataAccess.get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), i + " " + tag, QueryConstants.EQUAL)).getFirstValue("AccountDefinition", "ORG_ID");
				// Each account gets one request, titled "R0 <tag>" or "R1 <tag>".
				BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&description=d&accountID=" + accounts[i] + "&title=R" + i + "+" + tag);
			}
			// With account 0 chosen, only R0 may be listed.
			String first = BehindLicence.get(admin, "/WOListView.do?viewName=All_Requests&persistentAccountId=" + accounts[0]).body();
			assertTrue(first, first.contains(">R0 " + tag + "<") && !first.contains(">R1 " + tag + "<"));
			// persistentAccountId 0 lists every account's requests.
			String all = BehindLicence.get(admin, "/WOListView.do?viewName=All_Requests&persistentAccountId=0").body();
			assertTrue(all, all.contains(">R0 " + tag + "<") && all.contains(">R1 " + tag + "<"));
		} finally {
			BehindLicence.noLicence();
			for (int i = 0; i < 2; i++) {
				if (accounts[i] != null) {
					// The account mapping rows are removed before the requests they point to.
					execute("DELETE FROM WorkOrderAccountMapping WHERE ACCOUNTID = ?", accounts[i]);
				}
			}
			// Both requests are matched by one title pattern ending in the tag.
			DataAccess.delete(new Criteria(Column.getColumn("WorkOrder", "TITLE"), "R* " + tag, QueryConstants.LIKE));
			for (int i = 0; i < 2; i++) {
				if (accounts[i] != null) {
					// The accounts are removed through the account form's delete mode.
					BehindLicence.post(admin, "/AccountDef.do", "mode=delete&id=" + accounts[i]);
				}
			}
		}
	}

	/**
	 * With an account chosen, the asset list shows an asset in store at the account's site (it was kept by its owner's department's site: none), not
	 * the other account's; the CMDB's list the account's CIs.
	 */
	@Test
	public void anAccountsAssetListShowsTheAssetsAtItsSites() throws Exception {
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String tag = "AS" + System.nanoTime() % 1000000000L;
			Object[] accounts = new Object[2];
			for (int i = 0; i < 2; i++) {
				BehindLicence.post(admin, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=" + i + tag + "&supportMailAddress=h" + i + tag + "%40list.test");
				accounts[i] = DataAccess.get("AccountDefinition", new Criteria(Column.getColumn("AccountDefinition", "ORG_NAME"), i + tag, QueryConstants.EQUAL)).getFirstValue("AccountDefinition", "ORG_ID");
			}
			// The site mapped to account 0, which the asset is then placed at.
			Object site = DataAccess.get("AccountSiteMapping", new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts[0], QueryConstants.EQUAL)).getFirstValue("AccountSiteMapping", "SITEID");
			// The reply is reduced to the digits inside its <id> element, the new product type's
			// id.
			String type = BehindLicence.post(admin, "/ProductTypeDef.do?mode=add", "name=Hubs" + tag + "&resourceType=1&category=2").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
			BehindLicence.post(admin, "/ProductDef.do", "addButton=Save&name=Hub" + tag + "&componentType=" + type);
			Object product = DataAccess.get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), "Hub" + tag, QueryConstants.EQUAL)).getFirstValue("ComponentDefinition", "COMPONENTID");
			// The asset is added in resource state 1 at account 0's site.
			BehindLicence.post(admin, "/AssetDef.do", "isStateChange=false&assetName=Hub" + tag + "&componentID=" + product + "&vendorID=0&location=&site=" + site + "&resourceState=1&addAsset=Save");
			assertTrue(BehindLicence.get(admin, "/AssetListView.do?type=Assets&persistentAccountId=" + accounts[0]).body().contains(">Hub" + tag + "<"));
			// The other account's list must not show it.
			assertFalse(BehindLicence.get(admin, "/AssetListView.do?type=Assets&persistentAccountId=" + accounts[1]).body().contains(">Hub" + tag + "<"));
			// the CMDB's list keeps the account's CIs (each account is a CI at its site), not the other account's (it listed every account's)
			String cis = BehindLicence.get(admin, "/CMDBAction.do?persistentAccountId=" + accounts[0]).body();
			// The CMDB list for account 0 must hold account 0's CI and not account 1's.
			assertTrue(cis.contains(">0" + tag + "</a>") && !cis.contains(">1" + tag + "</a>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * Selects every SiteDefinition column for the given site ids only, so other sites in the
	 * database do not affect the counts.
	 */
	private static SelectQuery sitesQuery(Long[] sites) {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites, QueryConstants.IN));
		return sq;
	}

	/**
	 * Inserts an organization by name and returns its generated ORG_ID.
	 */
	private static Long id(String name) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Runs a single-parameter update with the id bound as a long.
	 */
	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
