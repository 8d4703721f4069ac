/*
 * Sets up a vendor as an AaaOrganization row plus a VendorDefinition row with the same id. It adds
 * a product in ComponentDefinition and a ComponentVendor row pricing it at 25 from that vendor. It
 * then checks the vendor element in the XML that DepreciationUtil returns for the product.
 */
package com.adventnet.servicedesk.asset.util;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL: the vendors of a product (asked for when its price and depreciation are
 * filled in) come with their names, as vendors are kept (AaaOrganization with VendorDefinition).
 */
public class DepreciationUtilTest {

	@Test
	public void aProductsVendorsComeWithTheirNames() throws Exception {
		BehindLicence.server();
		String name = "junit-vendor-" + System.nanoTime();
		Long vendor = id("INSERT INTO AaaOrganization (NAME) VALUES (?) RETURNING ORG_ID", name);
		id("INSERT INTO VendorDefinition (VENDORID) VALUES (?) RETURNING VENDORID", vendor);
		// COMPONENTTYPEID is passed as 1 as it stands; the insert depends on the table accepting
		// it.
		Long product = id("INSERT INTO ComponentDefinition (COMPONENTNAME, COMPONENTTYPEID) VALUES (?, 1) RETURNING COMPONENTID", name);
		// The vendor id is concatenated into the SQL while the product id is bound, since the
		// helper binds only one value. The price 25 comes back in the XML as 25.0.
		id("INSERT INTO ComponentVendor (COMPONENTID, VENDORID, COMPONENTPRICE) VALUES (?, " + vendor + ", 25) RETURNING COMPONENTVENDORID", product);

		String xml = new DepreciationUtil().getXMLResponseOfCompVendorList(product);
		// The expected text fixes the attribute order, the decimal price format and the name as
		// element content.
		assertTrue(xml, xml.contains("<vendor id=\"" + vendor + "\" price=\"25.0\">" + name + "</vendor>"));
	}

	/**
	 * Binds one value and reads the first column as a long. If no row comes back, getLong throws.
	 */
	private static Long id(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}
}
