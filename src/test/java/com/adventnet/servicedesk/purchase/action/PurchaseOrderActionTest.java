package com.adventnet.servicedesk.purchase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.sdpod.v3api.V3API;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.mail.internet.MimeMessage;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator, from the order screens: a vendor and a product it sells (added on the order screen's
 * product form), the new order's form (the product offered under its vendor, the administrator among its approvers), an order of
 * two of them with the administrator as its approver, sent for approval and approved, its page with its items and their receipt, its items
 * received (two assets of the order's lot), which closes it, and its item list shown; an approval
 * asked of someone else is refused. An order printed, its history shown, and mailed to a real mail
 * server (GreenMail); the order of a vendor without address, phone, fax or contact person (added
 * through the API) printed.
 */
public class PurchaseOrderActionTest {

	@Test
	public void orderCreatedApprovedReceivedAndClosed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-po-" + System.nanoTime();
		Object[] sold = vendorAndProduct(http, name);
		Object vendor = sold[0], product = sold[1];
		HttpResponse<String> r;
		String form = BehindLicence.get(http, "/PurchaseOrder.do?module=newPO").body();
		assertTrue(form, form.contains("<option value=\"" + vendor + "\">" + name + "-vendor</option>") && form.contains("data-vendor=\"" + vendor + "\"><option value=\"" + product + "\">" + name + "</option>")
				&& form.contains("name=\"purchaseOrderID\""));
		// the administrator holds the approvers' role (SDApprovePO), so the form offers him as an approver
		String approvers = form.substring(form.indexOf("name=\"approverList\""));
		assertTrue(form, approvers.substring(0, approvers.indexOf("</select>")).contains("<option value=\"1\">administrator</option>"));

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
		assertTrue(view, view.contains("<h1>" + name + "</h1>") && view.contains("<td>Status</td><td id=\"status\">Approved</td>") && view.contains("productrow_" + product)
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

	@Test
	public void orderPrintedAndMailed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-po-print-" + System.nanoTime();
		Object[] sold = vendorAndProduct(http, name);
		HttpResponse<String> r = BehindLicence.post(http, "/PurchaseOrder.do", "module=add_new_po&requestedBy=administrator&requiredBy=2099-12-31&totalvalue=240"
				+ "&shippingcost=0&salestax=0&priceadjustment=0&discountvalue=0&taxratevalue=0&purchaseOrderName=" + name + "&vendor=" + sold[0] + "&itemid=" + sold[1]
				+ ",80,3&countryCode=" + name + "&vendorCode=p&purchaseOrderID=" + value("SELECT CUSTOMPOID FROM PurchaseConfigValue", null));
		assertTrue(r.body(), r.body().contains("<postatus>Open</postatus>"));
		String po = r.body().replaceAll("(?s).*<ponumber>(\\d+)</ponumber>.*", "$1");
		String view = BehindLicence.get(http, "/PurchaseOrder.do?module=view&poID=" + po).body();
		assertTrue(view, view.contains("href=\"PurchaseOrder.do?module=print_preview&amp;poID=" + po + "\"") && view.contains("name=\"mail_ids\""));
		// the print: the order, its vendor and items from the template, the approval's parts hidden
		String print = BehindLicence.get(http, "/PurchaseOrder.do?module=print_preview&poID=" + po).body();
		assertTrue(print, print.contains("<td>" + name + "</td>") && print.contains(name + "-vendor<br/>") && print.contains("<tr id=\"item_" + sold[1] + "\"><td>1</td><td>" + name
				+ "</td><td>80.00</td><td>3</td><td>240.00</td></tr>") && print.contains("<td id=\"status\">Open</td>") && print.contains("<!--\n<form action=\"POApproval\""));
		assertTrue(BehindLicence.get(http, "/PurchaseOrder.do?module=show_history&poID=" + po).body().contains("New PO</font> created by"));

		// the mail: the printed order, to a real mail server
		GreenMail mail = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		mail.start();
		try {
			BehindLicence.post(http, "/EMailDef.do", "mailConfig=outgoing&outgoingMailOption=javamail&outgoingHost=localhost&outgoingEmailType=smtp&outgoingPort="
					+ mail.getSmtp().getPort() + "&fromEmail=helpdesk%40example.test&addEmailSetting=Save&senderName=Help+Desk");
			r = BehindLicence.post(http, "/PurchaseOrder.do", "module=email_po_to_vendor&poID=" + po + "&mail_ids=ann%40example.test&subject=" + name + "&description=Please+deliver");
			assertTrue(r.body(), r.body().contains("<status>200</status>"));
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			MimeMessage sent = mail.getReceivedMessages()[0];
			assertEquals(name, sent.getSubject());
			String body = GreenMailUtil.getBody(sent);
			assertTrue(body, body.contains("Please deliver") && body.contains("cid:COMPANYLOGO") && body.contains("240.00"));
			// ordered from the vendor (PONotify.do, its page in no copy before): the order mailed and marked Ordered
			assertTrue(view, view.contains("<form action=\"PONotify.do\" method=\"post\">") && view.contains("<input type=\"hidden\" name=\"notifyTo\" value=\"Ordered\"/>"));
			String ordered = BehindLicence.post(http, "/PONotify.do", "id=" + po + "&notifyTo=Ordered&module=PurchaseOrder&enableNotify=true&to=ann%40example.test&subject="
					+ name + "-order&desc=Please+deliver&submit=Order").body();
			assertTrue(ordered, ordered.contains("<p id=\"postatuschange\">The order is marked Ordered.</p>") && ordered.contains("href=\"PurchaseOrder.do?module=view&amp;poID=" + po + "\""));
			assertEquals("Ordered", value("SELECT s.STATUSNAME FROM PurchaseOrder p JOIN POStatus s ON s.STATUSID = p.STATUSID WHERE p.PURCHASEORDERID = ?", Long.valueOf(po)));
			assertTrue(mail.waitForIncomingEmail(5000, 2));
			assertEquals(name + "-order", mail.getReceivedMessages()[1].getSubject());
		} finally {
			mail.stop();
			DataAccess.delete("OutgoingMailServer", new Criteria(Column.getColumn("OutgoingMailServer", "HOSTNAME"), "localhost", QueryConstants.EQUAL));
		}
	}

	@Test
	public void orderOfAVendorWithoutContactDetailsPrinted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-po-bare-" + System.nanoTime();
		Object vendor = V3API.id(V3API.call(http, "POST", "/vendors", "vendor", new JSONObject().put("name", name + "-vendor")), "vendor");
		Object product = product(http, name, vendor);
		HttpResponse<String> r = BehindLicence.post(http, "/PurchaseOrder.do", "module=add_new_po&requestedBy=administrator&requiredBy=2099-12-31&totalvalue=80"
				+ "&shippingcost=0&salestax=0&priceadjustment=0&discountvalue=0&taxratevalue=0&purchaseOrderName=" + name + "&vendor=" + vendor + "&itemid=" + product
				+ ",80,1&countryCode=" + name + "&vendorCode=q&purchaseOrderID=1");
		String po = r.body().replaceAll("(?s).*<ponumber>(\\d+)</ponumber>.*", "$1");
		// its missing fax, phone and contact person print as "-" (the print was empty: a null's toString)
		String print = BehindLicence.get(http, "/PurchaseOrder.do?module=print_preview&poID=" + po).body();
		assertTrue(print, print.contains("<td>" + name + "</td>") && print.contains(name + "-vendor<br/>"));
	}

	/** An order saved with no required date (the form does not ask one) is printed (its print and its mail to the vendor answered a failure). */
	@Test
	public void anOrderWithNoRequiredDateIsPrinted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-po-undated-" + System.nanoTime();
		Object[] vendorAndProduct = vendorAndProduct(http, name);
		HttpResponse<String> r = BehindLicence.post(http, "/PurchaseOrder.do", "module=add_new_po&requestedBy=administrator&requiredBy=&totalvalue=80"
				+ "&shippingcost=0&salestax=0&priceadjustment=0&discountvalue=0&taxratevalue=0&purchaseOrderName=" + name + "&vendor=" + vendorAndProduct[0] + "&itemid="
				+ vendorAndProduct[1] + ",80,1&countryCode=" + name + "&vendorCode=q&purchaseOrderID=1");
		String po = r.body().replaceAll("(?s).*<ponumber>(\\d+)</ponumber>.*", "$1");
		String print = BehindLicence.get(http, "/PurchaseOrder.do?module=print_preview&poID=" + po).body();
		assertTrue(print, print.contains("<td>" + name + "</td>") && print.contains("<td>Required By</td><td></td>"));
	}

	/** A vendor (its form posted whole) and a product it sells, the product added on the order screen's product form. */
	private static Object[] vendorAndProduct(HttpClient http, String name) throws Exception {
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationDesc=&doorNumber=&street=&landmark=&city=Pune&postalCode=&state=&country="
				+ "&organizationEmail=&organizationPhone=&organizationFax=&organizationUrl=&organizationName=" + name + "-vendor");
		Object vendor = value("SELECT v.VENDORID FROM VendorDefinition v JOIN AaaOrganization o ON o.ORG_ID = v.VENDORID WHERE o.NAME = ?", name + "-vendor");
		return new Object[] { vendor, product(http, name, vendor) };
	}

	/** A product the vendor sells, added on the order screen's product form. */
	private static Object product(HttpClient http, String name, Object vendor) throws Exception {
		HttpResponse<String> r = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2");
		String type = r.body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		assertTrue(BehindLicence.get(http, "/ProductDef.do?popup=true").body().contains("<option value=\"" + vendor + "\">" + name + "-vendor</option>"));
		r = BehindLicence.post(http, "/ProductDef.do", "addButton=Save&addNew=true&price=80&name=" + name + "&componentType=" + type + "&vendorID=" + vendor);
		assertTrue(r.body(), r.body().contains("<p id=\"closeWindow\">"));
		return value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name);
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
