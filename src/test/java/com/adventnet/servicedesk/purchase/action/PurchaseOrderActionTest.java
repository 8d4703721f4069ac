package com.adventnet.servicedesk.purchase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Through the running server behind the licence check, as the
 * administrator, from the order screens: a vendor and a product it sells (added on the order screen's
 * product form), the new order's form, an order of two of them with the administrator as its
 * approver, sent for approval and approved, its page with its items and their receipt, its items
 * received (two assets of the order's lot), which closes it, and its item list shown; an approval
 * asked of someone else is refused.
 */
public class PurchaseOrderActionTest {

	@Test
	public void orderCreatedApprovedReceivedAndClosed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-po-" + System.nanoTime();
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationName=" + name + "-vendor");
		Object vendor = value("SELECT v.VENDORID FROM VendorDefinition v JOIN AaaOrganization o ON o.ORG_ID = v.VENDORID WHERE o.NAME = ?", name + "-vendor");
		HttpResponse<String> r = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2");
		String type = r.body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		// the product, sold by the vendor, added on the order screen's product form
		assertTrue(BehindLicence.get(http, "/ProductDef.do?popup=true").body().contains("<option value=\"" + vendor + "\">" + name + "-vendor</option>"));
		r = BehindLicence.post(http, "/ProductDef.do", "addButton=Save&addNew=true&price=80&name=" + name + "&componentType=" + type + "&vendorID=" + vendor);
		assertTrue(r.body(), r.body().contains("<p id=\"closeWindow\">"));
		Object product = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name);
		String form = BehindLicence.get(http, "/PurchaseOrder.do?module=newPO").body();
		assertTrue(form, form.contains("<option value=\"" + vendor + "\">" + name + "-vendor</option>") && form.contains("<option value=\"" + product + "\">" + name + "</option>")
				&& form.contains("name=\"purchaseOrderID\""));

		String order = "module=add_new_po&requestedBy=administrator&requiredBy=2099-12-31&totalvalue=160&shippingcost=0&salestax=0&priceadjustment=0&discountvalue=0&taxratevalue=0"
				+ "&purchaseOrderName=" + name + "&vendor=" + vendor + "&itemid=" + product + ",80,2&countryCode=" + name + "&vendorCode=";
		// the order number the form offers: the purchase settings' next one
		r = BehindLicence.post(http, "/PurchaseOrder.do", order + "a&approverList=1&purchaseOrderID=" + value("SELECT CUSTOMPOID FROM PurchaseConfigValue", null));
		assertTrue(r.body(), r.body().contains("<postatus>Open</postatus>"));
		String po = r.body().replaceAll("(?s).*<ponumber>(\\d+)</ponumber>.*", "$1");
		r = BehindLicence.post(http, "/PurchaseOrder.do", order + "b&approverList=" + value("SELECT MAX(USER_ID) + 1 FROM AaaUser", null)
				+ "&purchaseOrderID=" + value("SELECT CUSTOMPOID FROM PurchaseConfigValue", null));
		String other = r.body().replaceAll("(?s).*<ponumber>(\\d+)</ponumber>.*", "$1");

		assertTrue(BehindLicence.post(http, "/PurchaseOrder.do", "module=send_po_approval_notification&poID=" + po).body().contains("Pending Approval"));
		assertTrue(BehindLicence.post(http, "/PurchaseOrder.do", "module=approve_this_po&poID=" + other).body().contains("<status>500</status>"));
		assertTrue(BehindLicence.post(http, "/PurchaseOrder.do", "module=approve_this_po&poID=" + po).body().contains("<postatus>Approved</postatus>"));

		String view = BehindLicence.get(http, "/PurchaseOrder.do?module=view&poID=" + po).body();
		assertTrue(view, view.contains("<h1>" + name + "</h1>") && view.contains("<td id=\"status\">Approved</td>") && view.contains("productrow_" + product)
				&& view.contains("<input type=\"text\" name=\"QuanOf" + name + "\" value=\"2\"/>"));
		String item = URLEncoder.encode(name, "UTF-8");
		r = BehindLicence.post(http, "/PurchaseOrder.do", "module=received_items&poID=" + po + "&QuanOf" + item + "=2&CheckOf" + item + "=on");
		assertTrue(r.body(), r.body().contains("<mstatus>Closed</mstatus>"));
		assertEquals("Closed", value("SELECT s.STATUSNAME FROM PurchaseOrder p JOIN POStatus s ON s.STATUSID = p.STATUSID WHERE p.PURCHASEORDERID = ?", Long.valueOf(po)));
		assertEquals(2L, value("SELECT COUNT(*) FROM Resources WHERE COMPONENTID = ?", product));
		assertTrue(BehindLicence.get(http, "/PurchaseOrder.do?module=view&poID=" + po).body().contains("<td id=\"status\">Closed</td>"));
		// the order's item list, with what was received of each item
		r = BehindLicence.get(http, "/PurchaseOrder.do?module=get_vendor_items&vendorid=" + vendor + "&poId=" + po);
		assertEquals(200, r.statusCode());
		assertTrue(r.body(), r.body().contains(name) && r.body().contains("productrow_" + product));
		// the list of orders (its view), searched by their vendor's name
		r = BehindLicence.get(http, "/PurchaseOrderList.do?forwardedFrom=" + name + "-vendor");
		assertTrue(r.body(), r.body().contains(name + "/a/") && r.body().contains(name + "/b/"));
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			if (value != null) {
				ps.setObject(1, value);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
