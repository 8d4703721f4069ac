/*
 * Drives the facilities purchase order screens over HTTP as the administrator under a facilities
 * licence, and checks the pages and rows each step leaves. The main test chains its steps: a
 * vendor is added, its id read from the organisation table, a product added for it whose id is cut
 * out of the reply, and both ids then make up the order's item lines and the form options checked.
 * The order is then added, viewed in both editions' pages, reached from the list and the recent
 * items, edited and saved with a new quantity. The other tests add orders straight to the database
 * and check a search of the list and a rejection sent by a requester.
 */
package com.adventnet.facilities.purchase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.CookieManager;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.Test;

/**
 * The facilities' purchase orders in the facilities edition (FDPurchaseOrder.do): a vendor's product offered on the new
 * order's form, an order added (and one whose requester is no user refused), shown (also from the recent items), opened to edit and saved with another quantity.
 */
public class FDPurchaseOrderActionTest {

	/**
	 * A base-36 suffix of the clock's milliseconds modulo 1000000 (at most four characters),
	 * appended to vendor, product, order and user names so this run's rows can be found.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void anOrderIsAddedShownAndEdited() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDVendorDef.do", "itemID=&organizationName=Lamps" + RUN + "&organizationDesc=&contactPerson=Ann&organizationEmail=&organizationPhone=&street=&city=&country=&addButton=Save");
			// The vendor's id is its ORG_ID, found by the per-run name just posted.
			Object vendor = DataAccess.get("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), "Lamps" + RUN, QueryConstants.EQUAL)).getFirstValue("AaaOrganization", "ORG_ID");
			// the product the order screen adds for the vendor
			String product = BehindLicence.post(admin, "/FDPurchaseOrder.do", "module=add_new_product&componentName=Tube" + RUN + "&componentType=1&vendorID=" + vendor + "&price=12").body()
					.replaceAll("(?s).*<item_id>(\\d+)</item_id>.*", "$1");
			// The product id above was cut from the reply's item_id tag; a reply with no such tag
			// would leave the whole body, and the option checked here would not match.
			String form = BehindLicence.get(admin, "/FDPurchaseOrder.do?module=newPO").body();
			// Each product option's value joins vendor id, product id and price with '|', the
			// price shown as 12.0.
			assertTrue(form, form.contains("<option value=\"" + vendor + "|" + product + "|12.0\">Lamps" + RUN + ": Tube" + RUN + " (12.0)</option>") && form.contains("name=\"reqName\" value=\"administrator\""));

			// The fields every order post shares; the purchase order number is PO plus the suffix,
			// which the help desk page check below relies on.
			String order = "&vendor=" + vendor + "&reqID=1&shippingcost=0&salestax=0&priceadjustment=0&taxratevalue=0&taxrate=0&addtaxrate=0&purchaseOrderID=PO" + RUN + "&requiredBy=2031-01-10";
			// a requester who is no user: refused
			assertTrue(BehindLicence.post(admin, "/FDPurchaseOrder.do", "module=add_new_po&totalvalue=24&purchaseOrderName=Tubes" + RUN + "&reqName=Nobody" + RUN + order + "&itemid=" + product + ",12.0,2").body()
					.contains("<status>500</status>"));
			// itemid is product, price and quantity: 12.0 times 2 gives 24, the totalvalue sent
			// and the 24.00 total expected on the order's page.
			String added = BehindLicence.post(admin, "/FDPurchaseOrder.do", "module=add_new_po&totalvalue=24&purchaseOrderName=Tubes" + RUN + "&reqName=administrator" + order + "&itemid=" + product + ",12.0,2").body();
			assertTrue(added, added.contains("<h1>Tubes" + RUN + "</h1>") && added.contains("<tr><td>Tube" + RUN + "</td><td>12.0</td><td>2</td></tr>") && added.contains("<span id=\"total\">24.00</span>"));
			Object po = DataAccess.get("PurchaseOrder", new Criteria(Column.getColumn("PurchaseOrder", "PONAME"), "Tubes" + RUN, QueryConstants.EQUAL)).getFirstValue("PurchaseOrder", "PURCHASEORDERID");
			// the help desk's order page reads the facilities' number, which has no country and vendor codes
			String view = BehindLicence.get(admin, "/PurchaseOrder.do?module=view&poID=" + po).body();
			assertTrue(view, view.contains("//PO" + RUN + "</td>"));

			// the order list links the order to its page
			assertTrue(BehindLicence.get(admin, "/FDPurchaseOrderList.do?_PL=1000").body().contains("<a href=\"FDPurchaseOrder.do?module=view&amp;poID=" + po + "\">Tubes" + RUN + "</a>"));
			// the order's recent item opens its page
			Object link = DataAccess.get("RecentItems", new Criteria(Column.getColumn("RecentItems", "URL"), "FDPurchaseOrder.do?module=view&poID=" + po, QueryConstants.EQUAL)).getFirstValue("RecentItems", "URL");
			// The recent item's URL is stored without a leading slash, so one is added before it
			// is requested.
			assertTrue(BehindLicence.get(admin, "/" + link).body().contains("<h1>Tubes" + RUN + "</h1>"));
			String edit = BehindLicence.get(admin, "/FDPurchaseOrder.do?module=editpo&poID=" + po).body();
			// The edit form must carry the order's id in po_id and preselect its product's option.
			assertTrue(edit, edit.contains("name=\"po_id\" value=\"" + po + "\"") && edit.contains("<option value=\"" + vendor + "|" + product + "|12.0\" selected>"));
			// The update changes the quantity to 3 (12.0 times 3 gives 36) and the name to the old
			// one plus B.
			String saved = BehindLicence.post(admin, "/FDPurchaseOrder.do", "module=update_po&po_id=" + po + "&totalvalue=36&purchaseOrderName=Tubes" + RUN + "B&reqName=administrator" + order
					+ "&itemid=" + product + ",12.0,3").body();
			assertTrue(saved, saved.contains("<h1>Tubes" + RUN + "B</h1>") && saved.contains("<td>12.0</td><td>3</td>"));
			// Reloading the view shows the 36.00 total was stored, not just shown in the save's
			// reply.
			assertTrue(BehindLicence.get(admin, "/FDPurchaseOrder.do?module=view&poID=" + po).body().contains("<span id=\"total\">36.00</span>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A search of the order list whose last field is left empty (so fewer values than fields) lists the orders. */
	@Test
	public void aSearchWithItsLastFieldLeftEmptyListsTheOrders() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			// The order is added straight to the database, with a status of 1 and no vendor.
			Row listed = new Row("PurchaseOrder");
			listed.set("PONAME", "Bulbs" + RUN);
			listed.set("STATUSID", 1L);
			DataObject order = new WritableDataObject();
			order.addRow(listed);
			DataAccess.add(order);
			// Two search columns, comma separated, against a value with the "#$#" separator and
			// nothing after it, so one value for two fields; both are URL-encoded because of the
			// comma, '#', '$' and the space.
			HttpResponse<String> list = BehindLicence.get(admin, "/FDPurchaseOrderList.do?_PL=1000&SEARCH_COLUMN=" + URLEncoder.encode("PO Name,Vendor Name", "UTF-8")
					+ "&SEARCH_VALUE=" + URLEncoder.encode("Bulbs" + RUN + "#$#", "UTF-8"));
			// The body is the failure message, so a refused search shows what the page said.
			assertEquals(list.body(), 200, list.statusCode());
			assertTrue(list.body(), list.body().contains(">Bulbs" + RUN + "</a>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A requester (no purchase order permission) who sends an open order's rejection leaves the order open. */
	@Test
	public void aRequesterSendingARejectionLeavesTheOrderOpen() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			// An open order, with status 1 and the administrator, user 1, as owner and requester.
			Row open = new Row("PurchaseOrder");
			open.set("PONAME", "Lamps" + RUN + " open");
			open.set("STATUSID", 1L);
			open.set("OWNERID", 1L);
			open.set("REQUESTERID", 1L);
			DataObject order = new WritableDataObject();
			order.addRow(open);
			Object po = DataAccess.add(order).getFirstValue("PurchaseOrder", "PURCHASEORDERID");
			// Adds a requester with no purchase order permission, then logs him in on a client
			// with its own cookies.
			BehindLicence.post(admin, "/RequesterDef.do", "firstName=Reo&fullName=Reo&userName=reo" + RUN + "&userPwd=Reo123&addButton=Add");
			HttpClient reo = HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(reo, "reo" + RUN, "Reo123");
			// The requester sends the order's rejection notice.
			BehindLicence.post(reo, "/FDPurchaseOrder.do", "module=send_po_rejected_notification&poID=" + po + "&description=Too+dear&mail_ids=&subject=Rejected");
			// The order's status is still 1 after the requester's rejection.
			assertEquals(1L, ((Number) DataAccess.get("PurchaseOrder", new Criteria(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"), po, QueryConstants.EQUAL))
					.getFirstValue("PurchaseOrder", "STATUSID")).longValue());
		} finally {
			BehindLicence.noLicence();
		}
	}
}
