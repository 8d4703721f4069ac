/*
 * Adds a site through AdminOperationalUtil.addSiteInfo, then fetches
 * AdminSelectQueryUtil.getSiteList with DataAccess.get, under a criteria matching the organization
 * name and a cleared ISDELETED flag. It checks the site id and that SiteConfigSettings rows came
 * back. It then flags the site deleted by plain SQL and expects the same criteria to return no
 * SiteDefinition rows. Cleanup removes the postal address, contact info and organization rows by
 * the site id.
 */
package com.adventnet.servicedesk.query.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.form.SiteDefForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/** Needs PostgreSQL: a site added in the admin pages is found in the site list with its settings, and not once deleted. */
public class AdminSelectQueryUtilTest {

	@Test
	public void addedSiteIsFoundInTheSiteList() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// nanoTime makes the name unique, so the name criterion matches only this site.
		String name = "junit site " + System.nanoTime();
		SiteDefForm f = new SiteDefForm();
		f.setSiteName(name);
		f.setOperationalHoursSetting("custom");
		// The SITEID read here is also the ORG_ID that the cleanup statements bind.
		Long site = (Long) AdminOperationalUtil.getInstance().addSiteInfo(f, null).getFirstValue("SiteDefinition", "SITEID");
		try {
			Criteria named = new Criteria(Column.getColumn("SDOrganization", "NAME"), name, QueryConstants.EQUAL);
			// live is built once and reused, so the second lookup differs from the first only in
			// the site's stored ISDELETED value.
			Criteria live = named.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
			DataObject found = DataAccess.get(AdminSelectQueryUtil.getInstance().getSiteList(live));
			assertEquals(site, found.getFirstValue("SiteDefinition", "SITEID"));
			assertTrue(found.containsTable("SiteConfigSettings"));
			// The site is flagged rather than deleted, so the empty result shows the ISDELETED
			// criterion at work.
			execute("UPDATE SiteDefinition SET ISDELETED = TRUE WHERE SITEID = ?", site);
			assertFalse(DataAccess.get(AdminSelectQueryUtil.getInstance().getSiteList(live)).containsTable("SiteDefinition"));
		} finally {
			// These two run before the organization row is deleted, and find the address and
			// contact ids through SDOrgPostalAddr and SDOrgContactInfo by ORG_ID.
			execute("DELETE FROM AaaPostalAddress WHERE POSTALADDR_ID IN (SELECT POSTALADDR_ID FROM SDOrgPostalAddr WHERE ORG_ID = ?)", site);
			execute("DELETE FROM AaaContactInfo WHERE CONTACTINFO_ID IN (SELECT CONTACTINFO_ID FROM SDOrgContactInfo WHERE ORG_ID = ?)", site);
			execute("DELETE FROM SDOrganization WHERE ORG_ID = ?", site);
		}
	}

	/**
	 * The id is unboxed for setLong, so a null id would throw NullPointerException.
	 */
	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
