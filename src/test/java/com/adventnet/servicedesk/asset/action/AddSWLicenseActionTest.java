package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: a managed software added (under licensed, as nothing licenses it), a software
 * product of it, and two licences of that product from a vendor, after which the software is compliant; a licence's page
 * with its vendor and purchase day.
 */
public class AddSWLicenseActionTest {

	@Test
	public void softwareLicensedBecomesCompliant() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-sw-" + System.nanoTime();
		Object category = value("INSERT INTO SoftwareCategory (SOFTWARECATEGORY) VALUES (?) RETURNING SOFTWARECATEGORYID", name);
		BehindLicence.post(http, "/SoftwareAdd.do", "swAdd=Add&version=1&desc=d&type=2&softwareName=" + name + "&category=" + category);
		Object software = value("SELECT SOFTWAREID FROM SoftwareList WHERE SOFTWARENAME = ?", name);
		assertEquals("Under Licensed", compliance(software));

		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&componentType=7&isSoftwareSelected=true&name=" + name + "-licence&associatedSoftwareList=" + software);
		Object product = value("SELECT COMPONENTID FROM ComponentDefinitionSoftware WHERE SOFTWAREID = ?", software);
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&organizationName=" + name + "-vendor");
		Object vendor = value("SELECT ORG_ID FROM AaaOrganization WHERE NAME = ?", name + "-vendor");
		BehindLicence.post(http, "/AddSWLicense.do", "addSoftware=Save&licenseCount=2&licenseKey=K&licenseType=Volume&purchaseDate=2026-12-01&vendorID=" + vendor + "&componentID=" + product);
		assertEquals(2L, value("SELECT COUNT(*) FROM SoftwareLicenses l JOIN Resources r ON r.RESOURCEID = l.RESOURCEID WHERE r.COMPONENTID = ?", product));
		assertEquals("Compliant", compliance(software));
		// a licence's page shows its vendor and the day it was bought
		String page = BehindLicence.get(http, "/ViewSWLicense.do?resourceId=" + value("SELECT MIN(RESOURCEID) FROM Resources WHERE COMPONENTID = ?", product)).body();
		assertTrue(page, page.contains("<td>" + name + "-vendor</td>") && page.contains("<td>2026-12-01</td>"));
	}

	/** The header's Create New software licence (SoftwareLicense.do?operation=new) opens the new licence's form (it opened the licences' CSV import). */
	@Test
	public void theHeadersNewSoftwareLicenceOpensTheLicenceForm() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String header = BehindLicence.get(http, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		assertTrue(header, header.contains("/SoftwareLicense.do?operation=new"));
		String form = BehindLicence.get(http, "/SoftwareLicense.do?operation=new").body();
		assertTrue(form, form.contains("action=\"/AddSWLicense.do\"") && form.contains("name=\"addSoftware\""));
	}

	private static Object compliance(Object software) throws Exception {
		return value("SELECT t.COMPLIANCETYPE FROM SoftwareList s JOIN SWComplianceType t ON t.SWCOMPLIANCETYPEID = s.SWCOMPLIANCETYPEID WHERE s.SOFTWAREID = ?", software);
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
