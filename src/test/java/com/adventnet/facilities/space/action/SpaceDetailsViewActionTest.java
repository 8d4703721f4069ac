/*
 * Checks that the site, building and region list views show and narrow their rows, and that each
 * SpaceDetailsView.do export returns the same rows as CSV. The region helper adds a region, reads
 * its id back, and adds one site named "Site" plus the region name under it. Each export sends no
 * filter, so it must come right after its list request on the same administrator client.
 */
package com.adventnet.facilities.space.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * The exports of the space lists behind the licence check: the list of sites narrowed to a region,
 * the buildings of a site and the list of regions, each exported (SpaceDetailsView.do, mode export) from the query its
 * list view last showed.
 */
public class SpaceDetailsViewActionTest {

	/**
	 * Base-36 suffix that keeps names distinct between runs: a clock ending in 123456 gives
	 * "2n9c". Suffixes repeat every million milliseconds.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Returns the region's REGIONID, which the site form needs as regionID. The name must be
	 * unique, because getFirstValue takes the first matching row.
	 */
	private static Object region(HttpClient admin, String name) throws Exception {
		BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=" + name + "&desc=Exported");
		Object region = DataAccess.get("RegionDefinition", new Criteria(Column.getColumn("RegionDefinition", "REGIONNAME"), name, QueryConstants.EQUAL))
				.getFirstValue("RegionDefinition", "REGIONID");
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Site" + name + "&regionID=" + region + "&city=Pune");
		return region;
	}

	@Test
	public void siteBuildingAndRegionListsAreExported() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Object east = region(admin, "East" + RUN);
		region(admin, "West" + RUN);

		// Only the East region's id is passed, so the West site created above must be absent from
		// this list.
		String sites = BehindLicence.get(admin, "/SiteList.cc?REGIONID=" + east).body();
		assertTrue(sites.contains("SiteEast" + RUN));
		// each site opens its page
		Object eastSite = DataAccess.get("SiteDefinition", new Criteria(Column.getColumn("SiteDefinition", "REGIONID"), east, QueryConstants.EQUAL)).getFirstValue("SiteDefinition", "SITEID");
		assertTrue(sites, sites.contains("<a href=\"/SiteDetailsView.do?SITEID=" + eastSite));
		assertFalse(sites.contains("SiteWest" + RUN));
		// The CSV line expected here is the site name, a "-" field, then the region name. The West
		// site stays absent because the export repeats the East-filtered query shown just before.
		String siteExport = BehindLicence.get(admin, "/SpaceDetailsView.do?mode=export&module=SiteList&file_type=CSV").body();
		assertTrue(siteExport.contains("SiteEast" + RUN + ",-,East" + RUN));
		assertFalse(siteExport.contains("SiteWest" + RUN));

		// The building form takes the site's ORG_ID from SDOrganization, found by the site's name,
		// and not the SITEID of SiteDefinition.
		Object site = DataAccess.get("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "NAME"), "SiteEast" + RUN, QueryConstants.EQUAL))
				.getFirstValue("SDOrganization", "ORG_ID");
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Tower" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
		assertTrue(BehindLicence.get(admin, "/SpaceList.cc?SITEID=" + site).body().contains("Tower" + RUN));
		String buildingExport = BehindLicence.get(admin, "/SpaceDetailsView.do?mode=export&module=SpaceList&file_type=CSV").body();
		assertTrue(buildingExport.contains("Tower" + RUN + ",SiteEast" + RUN + ",East" + RUN));

		// The region list's response is not read; the request only makes the region list the view
		// that the export follows.
		BehindLicence.get(admin, "/RegionList.cc");
		String regionExport = BehindLicence.get(admin, "/SpaceDetailsView.do?mode=export&module=RegionList&file_type=CSV").body();
		assertTrue(regionExport.contains("East" + RUN + ",Exported") && regionExport.contains("West" + RUN + ",Exported"));
	}
}
