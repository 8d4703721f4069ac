/*
 * Test that calls AdminOperationalUtil directly against the database after loading the
 * configuration from conf/sql. It makes an account in SDOrganization and AccountDefinition, then
 * adds one site with its own settings and a second site that refers to the first. It checks the
 * account mapping, which sites can be referred to, the referred site ids and the first site's
 * address. The finally block deletes each site's address, contact and organization rows and then
 * the account, skipping a site whose add returned no id.
 */
package com.adventnet.servicedesk.setup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.form.MSPSiteDefForm;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.Test;

/** Needs PostgreSQL: sites of an MSP account are added with their settings and found. */
public class AdminOperationalUtilTest {

	@Test
	public void sitesOfAnAccountAreAddedWithTheirSettings() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit" + System.nanoTime();
		// The account is a bare SDOrganization row; its generated ORG_ID goes as the account name
		// on each site form.
		Long account = id("INSERT INTO SDOrganization (NAME) VALUES (?) RETURNING ORG_ID", "Account " + tag);
		Long site1 = null;
		Long site2 = null;
		AdminOperationalUtil util = AdminOperationalUtil.getInstance();
		try {
			execute("INSERT INTO AccountDefinition (ORG_ID, ORG_NAME) VALUES (?, 'Account " + tag + "')", account);
			MSPSiteDefForm own = form(tag + " head office", account, "custom");
			own.setCity("Chennai");
			// addSiteInfo returns a DataObject holding the new SiteDefinition row, whose SITEID is
			// the site id.
			site1 = (Long) util.addSiteInfo(own, null).getFirstValue("SiteDefinition", "SITEID");
			MSPSiteDefForm referring = form(tag + " branch", account, "refer");
			// The second site refers to the first through setSiteReferOper, setSiteReferHoli and
			// setSiteRefer; departments stay custom for both, as form() sets.
			referring.setSiteReferOper(site1);
			referring.setSiteReferHoli(site1);
			referring.setSiteRefer(site1);
			site2 = (Long) util.addSiteInfo(referring, null).getFirstValue("SiteDefinition", "SITEID");

			assertEquals(account, value("SELECT ACCOUNTID FROM AccountSiteMapping WHERE SITEID = ?", site1));
			assertEquals(account, value("SELECT ACCOUNTID FROM AccountSiteMapping WHERE SITEID = ?", site2));
			// With no current site, setting 1 must list the first site, which keeps its own
			// settings, but not the referring second; passing site1 must leave site1 itself out.
			Map referable = util.getSitesForSiteConfig(null, 1);
			assertTrue(referable.containsKey(site1));
			assertFalse(referable.containsKey(site2));
			assertFalse(util.getSitesForSiteConfig(site1, 1).containsKey(site1));
			// The second site must resolve to the first for setting 1, and the first to itself for
			// setting 6.
			assertEquals(site1, util.getReferedSiteID(site2, 1));
			assertEquals(site1, util.getReferedSiteID(site1, 6));
			DataObject details = util.getSiteDetails(site1);
			assertNotNull(details.getFirstRow("AaaPostalAddress"));
			// The city set on the form must be stored in the site's postal address.
			assertEquals("Chennai", details.getFirstValue("AaaPostalAddress", "CITY"));
		} finally {
			for (Long site : new Long[] { site1, site2 }) {
				if (site != null) {
					// Address and contact rows are deleted first, while SDOrgPostalAddr and
					// SDOrgContactInfo still link them to the site's ORG_ID.
					execute("DELETE FROM AaaPostalAddress WHERE POSTALADDR_ID IN (SELECT POSTALADDR_ID FROM SDOrgPostalAddr WHERE ORG_ID = ?)", site);
					execute("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID IN (SELECT CONTACTINFO_ID FROM SDOrgContactInfo WHERE ORG_ID = ?)", site);
					execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", site);
				}
			}
			execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", account);
		}
	}

	/**
	 * Builds a site form for the account: departments are always custom, and every other setting
	 * set here takes the given value, custom or refer.
	 */
	private static MSPSiteDefForm form(String name, Long account, String setting) {
		MSPSiteDefForm f = new MSPSiteDefForm();
		f.setSiteName(name);
		f.setDescription("Site of " + name);
		f.setRegion("None");
		f.setAccountName(account.toString());
		f.setOperationalHoursSetting(setting);
		f.setHolidaysSetting(setting);
		f.setDepartmentsSetting("custom");
		f.setGroupsSetting(setting);
		f.setRulesSetting(setting);
		f.setSlaSetting(setting);
		f.setAssocTechSetting(setting);
		return f;
	}

	/**
	 * Runs an INSERT ... RETURNING with one string parameter and returns the generated id from its
	 * first row.
	 */
	private static Long id(String sql, String name) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Binds id as the single long parameter and returns the first column of the first row, or null
	 * when no row matches.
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
	 * Runs a statement with id bound as its single long parameter.
	 */
	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
