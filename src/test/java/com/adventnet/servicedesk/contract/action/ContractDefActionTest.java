package com.adventnet.servicedesk.contract.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Through the running server behind the licence check, as the
 * administrator: a vendor added, a contract with it added (active until its end date) and renewed
 * by a second contract that refers to the first.
 */
public class ContractDefActionTest {

	@Test
	public void vendorContractAddedAndRenewed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-contract-" + System.nanoTime();
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationName=" + name + "-vendor");
		Object vendor = value("SELECT v.VENDORID FROM VendorDefinition v JOIN AaaOrganization o ON o.ORG_ID = v.VENDORID WHERE o.NAME = ?", name + "-vendor");
		assertNotNull(vendor);

		String contract = "comments=c&supportDetails=s&totalPrice=100&beforeDays=7&selected=&selectedAsset=&vendorID=" + vendor;
		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&fromDate=2025-01-01&toDate=2099-12-31&contractName=" + name + "&" + contract);
		Object first = value("SELECT CONTRACTID FROM MaintenanceContract WHERE CONTRACTNAME = ?", name);
		assertEquals("Active", value("SELECT s.STATUSNAME FROM MaintenanceContract c JOIN ContractStatus s ON s.STATUSID = c.STATUSID WHERE c.CONTRACTID = ?", first));

		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&contractMode=renewCO&fromDate=2100-01-01&toDate=2100-12-31&contractID=" + first
				+ "&contractName=" + name + "-renewed&" + contract);
		Object renewed = value("SELECT CONTRACTID FROM MaintenanceContract WHERE CONTRACTNAME = ?", name + "-renewed");
		assertEquals(first, value("SELECT REFCONTRACTID FROM ContractRef WHERE CONTRACTID = ?", renewed));
		// the list of contracts (its view), searched by the contract's name
		String list = BehindLicence.get(http, "/ContractView.do?forwardedFrom=" + name).body();
		assertTrue(list, list.contains(name + "-renewed"));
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
