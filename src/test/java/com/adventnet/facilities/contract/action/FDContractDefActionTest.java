/*
 * Sets a Professional facilities licence, then posts the vendor form and the contract form as the
 * pages send them, checking each answer's HTML. The vendor's ORG_ID, read from AaaOrganization,
 * links the contract to it. The finally block calls noLicence even when a check fails, while the
 * vendor and contract rows are kept.
 */
package com.adventnet.facilities.contract.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/** A vendor and its contract of the facilities edition, through their pages as they post. */
public class FDContractDefActionTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void aVendorAndItsContractAreAdded() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The licence is set with no extra properties, after the administrator client is made.
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			String vendors = BehindLicence.post(admin, "/FDVendorDef.do", "itemID=&organizationName=Lifts" + RUN + "&organizationDesc=&contactPerson=Ann"
					+ "&organizationEmail=&organizationPhone=&street=&city=&country=&addButton=Save").body();
			// The answer to the save lists the vendor's name as a link text.
			assertTrue(vendors.contains(">Lifts" + RUN + "</a>"));
			Object vendor = DataAccess.get("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), "Lifts" + RUN, QueryConstants.EQUAL))
					.getFirstValue("AaaOrganization", "ORG_ID");
			// The vendor's edit form must keep the contact person that was posted.
			assertTrue(BehindLicence.get(admin, "/FDVendorDef.do?mode=edit&id=" + vendor).body().contains("value=\"Ann\""));

			String form = BehindLicence.get(admin, "/FDContractView.do?newContract=New").body();
			// The contract form must offer the vendor with its id as the option value, the same
			// value vendorID posts below.
			assertTrue(form.contains("<option value=\"" + vendor + "\">Lifts" + RUN + "</option>"));
			String added = BehindLicence.post(admin, "/FDContractDef.do", "contractID=&contractMode=&selected=&selectedAsset=&contractName=Service" + RUN
					+ "&vendorID=" + vendor + "&fromDate=2025-01-01&toDate=2099-12-31&totalPrice=900&supportDetails=Monthly&comments=&beforeDays=7&addContract=Save").body();
			assertTrue(added.contains("The contract has been added."));
			// Both ids come from DataAccess and are compared as objects, so they must also be of
			// the same Java type to be equal.
			assertEquals(vendor, DataAccess.get("MaintenanceContract", new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTNAME"), "Service" + RUN, QueryConstants.EQUAL))
					.getFirstValue("MaintenanceContract", "MAINTENANCEVENDOR"));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
