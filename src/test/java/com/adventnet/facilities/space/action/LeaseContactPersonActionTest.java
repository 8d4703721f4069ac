/*
 * Exercises lease contacts and leases through the web forms as an administrator. The first test
 * adds a landlord, a region and a site, then a building posted with a lease against that landlord.
 * It checks the stored lease details, the summary and list pages and the CSV export. With the
 * facilities licence applied, it then follows the Landlords links, adds a tenant and opens the
 * building's lease page. The second test posts one landlord name twice and expects a refusal
 * message. The id helper turns each unique name into the key that later posts need.
 */
package com.adventnet.facilities.space.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URI;
import java.net.http.HttpClient;
import java.util.Properties;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Leases: a landlord added as a lease contact, a building leased from it (its lease with dates and
 * price), and the leases' screens that show both.
 */
public class LeaseContactPersonActionTest {

	/**
	 * A short base-36 suffix from the clock, shared by both tests, which keeps names such as
	 * Landlord and Owner distinct between runs.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Returns the key column of the first row whose name column equals the given name; every name
	 * passed carries RUN.
	 */
	private static Object id(String table, String key, String nameColumn, String name) throws Exception {
		return DataAccess.get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL)).getFirstValue(table, key);
	}

	/**
	 * Encodes form values that hold spaces, commas and colons, so 01 Jan 2026, 00:00:00 is sent as
	 * 01+Jan+2026%2C+00%3A00%3A00.
	 */
	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	@Test
	public void aBuildingLeasedFromALandlordIsShownWithItsLease() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// Posted before any licence is applied; the landlord is stored in AaaOrganization, and its
		// ORG_ID becomes the building's landlordName.
		BehindLicence.post(admin, "/LeaseContactPerson.do", "saveButton=Save&name=Landlord" + RUN + "&userDesc=Owner&city=Leeds");
		Object landlord = id("AaaOrganization", "ORG_ID", "NAME", "Landlord" + RUN);
		BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=Leases" + RUN + "&desc=Leases");
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Park" + RUN + "&regionID=" + id("RegionDefinition", "REGIONID", "REGIONNAME", "Leases" + RUN));
		// leaseStatus=2 is sent with the landlord, dates, price and lease name, and the lookups
		// that follow expect a SpaceLeaseDefinition row and its details.
		String added = BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Leased" + RUN + "&siteID=" + id("SDOrganization", "ORG_ID", "NAME", "Park" + RUN)
				+ "&level1ID=1&leaseStatus=2&landlordName=" + landlord + "&leaseStart=" + enc("01 Jan 2026, 00:00:00") + "&leaseEnd=" + enc("31 Dec 2027, 00:00:00")
				+ "&spaceLeaseName=" + enc("Lease " + RUN) + "&totalPrice=2500&userDescription=" + enc("Two years") + "&beforeDays=10&forward=edit").body();
		assertTrue(added.contains("The building has been added."));
		Object lease = id("SpaceLeaseDefinition", "LEASEID", "LEASENAME", "Lease " + RUN);
		DataObject details = DataAccess.get("SpaceLeaseDetails", new Criteria(Column.getColumn("SpaceLeaseDetails", "LEASEID"), lease, QueryConstants.EQUAL));
		assertEquals(landlord, details.getFirstValue("SpaceLeaseDetails", "LANDLORD_ID"));
		// The value is compared as a double with zero tolerance, so the check holds whatever
		// Number type the driver returns.
		assertEquals(2500.0, ((Number) details.getFirstValue("SpaceLeaseDetails", "TOTALPRICE")).doubleValue(), 0);

		String landlords = BehindLicence.get(admin, "/home/ShowLeaseSummary.jsp?person=LANDLORD&_PL=1000").body();
		assertTrue(landlords.contains("Landlord" + RUN) && landlords.contains("Lease " + RUN));
		String leases = BehindLicence.get(admin, "/PropertyListView.cc?_PL=1000").body();
		// The start date must appear as cell text, without its time part.
		assertTrue(leases.contains("Lease " + RUN) && leases.contains("Landlord" + RUN) && leases.contains(">01 Jan 2026<"));
		// and exported from the query the list last showed
		assertTrue(BehindLicence.get(admin, "/PropertyView.do?mode=export&module=lease&file_type=CSV").body().contains("\nLease " + RUN + ","));

		// the facilities edition's property tab, a landlord's form and the leased building's property page
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			assertTrue(BehindLicence.get(admin, "/PropertyView.do").body().contains("Lease " + RUN));
			// the Landlords link of the property tab and of the lease contacts' form, and the header's
			// relative Solutions tab of the page it opens
			for (String page : new String[] { "/PropertyView.do", "/LeaseContactPerson.do" }) {
				// Captures the href of the anchor whose text is exactly Landlords; the loop
				// requires it on both pages.
				Matcher landlordsLink = Pattern.compile("<a href=\"([^\"]+)\">Landlords</a>").matcher(BehindLicence.get(admin, page).body());
				assertTrue(page, landlordsLink.find());
				// The href may be relative, so it is resolved against the page's path before it is
				// fetched.
				URI landlordsPage = URI.create(page).resolve(landlordsLink.group(1));
				assertTrue(BehindLicence.get(admin, landlordsPage.toString()).body().contains("id=\"LandLordList_TABLE\""));
				// SolutionsHome.do is resolved against the landlords page, as a relative header
				// link would be, and must answer 200.
				assertEquals(page, 200, BehindLicence.get(admin, landlordsPage.resolve("SolutionsHome.do").toString()).statusCode());
			}
			assertTrue(BehindLicence.get(admin, "/LeaseContactPerson.do").body().contains("name=\"saveButton\""));
			// Every field of the contact form is sent, the empty ones too, in the way the page
			// itself posts them.
			BehindLicence.post(admin, "/LeaseContactPerson.do", "id=&listView=listview&name=Tenant" + RUN + "&userDesc=&contactPerson=&email=&phoneNumber="
					+ "&doorNumber=&street=&landmark=&city=York&postalCode=&state=&country=&saveButton=Save");
			id("AaaOrganization", "ORG_ID", "NAME", "Tenant" + RUN);
			Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Leased" + RUN);
			assertTrue(BehindLicence.get(admin, "/LeaseDetailsView.do?BUILDINGID=" + building).body().contains("Lease " + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A second landlord of a name already taken is refused with why (the database's refusal was shown as nothing). */
	@Test
	public void aLandlordOfATakenNameIsRefusedWithWhy() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/LeaseContactPerson.do", "saveButton=Save&name=Owner" + RUN + "&city=Leeds");
		// Same name with a different city: the second save must show the refusal text rather than
		// an empty page.
		String again = BehindLicence.post(admin, "/LeaseContactPerson.do", "saveButton=Save&name=Owner" + RUN + "&city=York").body();
		assertTrue(again, again.contains("The landlord or tenant could not be saved"));
	}
}
