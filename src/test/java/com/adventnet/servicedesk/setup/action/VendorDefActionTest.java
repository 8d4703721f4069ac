/*
 * Test that adds a vendor through VendorDef.do, changes its job title with a second post that
 * carries the ORG_ID found by the tagged organization name, and then reads VendorDefinition to see
 * the change. The finally block deletes the AaaOrganization row by the same name criteria, so
 * cleanup runs even when the assertion fails.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** Needs PostgreSQL: a vendor's job title changed on his form (VendorDef.do) is saved. */
public class VendorDefActionTest {

	@Test
	public void aVendorsJobTitleChangedOnHisFormIsSaved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String name = "Vendor" + System.nanoTime();
		Criteria org = new Criteria(Column.getColumn("AaaOrganization", "NAME"), name, QueryConstants.EQUAL);
		try {
			BehindLicence.post(admin, "/VendorDef.do", "addButton=Save&contactPerson=Ann&jobTitle=Buyer&organizationName=" + name);
			Object id = DataAccess.get("AaaOrganization", org).getFirstValue("AaaOrganization", "ORG_ID");
			// The update sends itemID as the organization id, and the check below finds the vendor
			// by that same id as VENDORID.
			BehindLicence.post(admin, "/VendorDef.do", "updateButton=Save&itemID=" + id + "&contactPerson=Ann&jobTitle=Manager&organizationName=" + name);
			assertEquals("Manager", DataAccess.get("VendorDefinition", new Criteria(Column.getColumn("VendorDefinition", "VENDORID"), id, QueryConstants.EQUAL))
					.getFirstValue("VendorDefinition", "JOBTITLE"));
		} finally {
			DataAccess.delete(org);
		}
	}
}
