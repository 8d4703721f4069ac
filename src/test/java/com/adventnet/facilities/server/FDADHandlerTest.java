/*
 * Checks against a live database that FDADHandler.addSiteInfo stores an organization under the
 * given name and a site definition under the id it returns, reading both rows back by that id.
 */
package com.adventnet.facilities.server;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/** Needs PostgreSQL. The site that a directory import adds for a user's unknown site. */
public class FDADHandlerTest {

	@Test
	public void addsASite() throws Exception {
		BehindLicence.server();
		// The nano-time suffix makes the name unique to this run, so a site left by an earlier run
		// cannot match it.
		String name = "junit-adsite-" + System.nanoTime();

		// The returned id is the key for both lookups below, so one id has to serve both the
		// organization and the site.
		Long site = FDADHandler.addSiteInfo(name);

		assertEquals(name, DataAccess.get("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), site, QueryConstants.EQUAL))
				.getFirstValue("SDOrganization", "NAME"));
		assertEquals(site, DataAccess.get("SiteDefinition", new Criteria(Column.getColumn("SiteDefinition", "SITEID"), site, QueryConstants.EQUAL))
				.getFirstValue("SiteDefinition", "SITEID"));
	}
}
