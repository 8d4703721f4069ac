/*
 * Walks the contract screens over HTTP, checking each step in the returned HTML and again by SQL
 * through value. One nanoTime-suffixed name ties the vendor, both contracts and the list search to
 * this run. The id of the first contract that is saved is reused to view, edit and print it and as
 * the renewal's reference, so the steps must run in this order.
 */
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
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator, from the contract screens: a vendor added, the new contract's form, a contract
 * with it added (active until its end date; once without its dates, which adds none), viewed,
 * edited, printed and renewed by a second contract that refers to the first.
 */
public class ContractDefActionTest {

	@Test
	public void vendorContractAddedViewedEditedPrintedAndRenewed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-contract-" + System.nanoTime();
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationName=" + name + "-vendor");
		// The vendor's id is found by joining its organization row on the name just posted.
		Object vendor = value("SELECT v.VENDORID FROM VendorDefinition v JOIN AaaOrganization o ON o.ORG_ID = v.VENDORID WHERE o.NAME = ?", name + "-vendor");
		assertNotNull(vendor);
		String form = BehindLicence.get(http, "/ContractDef.do").body();
		assertTrue(form, form.contains("<option value=\"" + vendor + "\">" + name + "-vendor</option>") && form.contains("name=\"addContract\""));
		// its name, which the action saves as posted, cannot be left empty
		assertTrue(form, form.contains("<input type=\"text\" name=\"contractName\" value=\"\" required=\"required\"/>"));

		// Fields shared by every add and update post; only the dates, name, mode and contract id
		// vary.
		String contract = "comments=c&supportDetails=s&totalPrice=100&beforeDays=7&selected=&selectedAsset=&vendorID=" + vendor;
		// Posted with both dates empty; the lookup right after expects no contract row.
		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&fromDate=&toDate=&contractName=" + name + "&" + contract);
		assertEquals(null, value("SELECT CONTRACTID FROM MaintenanceContract WHERE CONTRACTNAME = ?", name));
		// Dates from 2025 to 2099 take in the present, so the new contract's status reads Active.
		String page = BehindLicence.post(http, "/ContractDef.do", "addContract=Save&fromDate=2025-01-01&toDate=2099-12-31&contractName=" + name + "&" + contract).body();
		assertTrue(page, page.contains("Contract added successfully.") && page.contains("<h1>" + name + "</h1>") && page.contains("<td>Status</td><td id=\"status\">Active</td>"));
		Object first = value("SELECT CONTRACTID FROM MaintenanceContract WHERE CONTRACTNAME = ?", name);
		assertEquals("Active", value("SELECT s.STATUSNAME FROM MaintenanceContract c JOIN ContractStatus s ON s.STATUSID = c.STATUSID WHERE c.CONTRACTID = ?", first));

		page = BehindLicence.get(http, "/ContractDef.do?contractID=" + first).body();
		// The details page offers the renew link carrying this contract's id.
		assertTrue(page, page.contains("<td>" + name + "-vendor</td>") && page.contains("<td>2099-12-31</td>") && page.contains("ContractDef.do?coMode=renewCO&amp;cID=" + first));
		form = BehindLicence.get(http, "/ContractDef.do?coMode=editCO&cID=" + first).body();
		assertTrue(form, form.contains("name=\"toDate\" value=\"2099-12-31\"") && form.contains("name=\"updateContract\""));
		// The update's reply is not checked; the details page is fetched again to see the end date
		// changed from 2099-12-31 to 2098-12-31.
		page = BehindLicence.post(http, "/ContractDef.do", "updateContract=Save&contractID=" + first + "&fromDate=2025-01-01&toDate=2098-12-31&contractName=" + name + "&" + contract).body();
		assertEquals(200, BehindLicence.get(http, "/ContractDef.do?contractID=" + first).statusCode());
		assertTrue(BehindLicence.get(http, "/ContractDef.do?contractID=" + first).body().contains("<td>2098-12-31</td>"));
		page = BehindLicence.get(http, "/ContractDef.do?coMode=printCO&contractID=" + first).body();
		assertTrue(page, page.contains("<body onload=\"window.print()\">") && page.contains("<h1>" + name + "</h1>") && page.contains("<td>Status</td>"));

		form = BehindLicence.get(http, "/ContractDef.do?coMode=renewCO&cID=" + first).body();
		// The renew form proposes the old name with " renewed" added and keeps renewCO as its
		// mode.
		assertTrue(form, form.contains("name=\"contractName\" value=\"" + name + " renewed\"") && form.contains("name=\"contractMode\" value=\"renewCO\""));
		// contractID carries the first contract's id, which the renewal refers to.
		page = BehindLicence.post(http, "/ContractDef.do", "addContract=Save&contractMode=renewCO&fromDate=2100-01-01&toDate=2100-12-31&contractID=" + first
				+ "&contractName=" + name + "-renewed&" + contract).body();
		// The reply links back to the first contract by its id and name.
		assertTrue(page, page.contains("<a href=\"ContractDef.do?contractID=" + first + "\">" + name + "</a>"));
		Object renewed = value("SELECT CONTRACTID FROM MaintenanceContract WHERE CONTRACTNAME = ?", name + "-renewed");
		// The ContractRef row ties the renewed contract to the first.
		assertEquals(first, value("SELECT REFCONTRACTID FROM ContractRef WHERE CONTRACTID = ?", renewed));
		// the list of contracts (its view), searched by the contract's name
		String list = BehindLicence.get(http, "/ContractView.do?forwardedFrom=" + name).body();
		assertTrue(list, list.contains(name + "-renewed"));
	}

	/**
	 * Returns the first column of the first row, or null when there is no row, which the
	 * empty-dates and lookup checks rely on.
	 */
	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
