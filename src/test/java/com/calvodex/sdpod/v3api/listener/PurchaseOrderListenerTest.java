/*
 * Checks how the next custom purchase order number moves as orders are added and renumbered. It
 * then checks how an order made under a request is listed, deleted and recorded in the request's
 * history. The next number is read from PurchaseOrderAPIUtil before anything runs and written back
 * in finally, since the orders added here move it forward.
 */
package com.calvodex.sdpod.v3api.listener;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.sdpod.v3api.utils.PurchaseOrderAPIUtil;

import java.net.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: purchase orders through /api/v3/purchase_orders and a request's
 * orders (PurchaseOrderListener: the next custom PO id, the request's history of a deleted order)
 * on the running server behind the licence check.
 */
public class PurchaseOrderListenerTest {

	@Test
	public void ordersAddedNumberedAndDeletedFromTheirRequest() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		// Saved so finally can put back the next number, whatever the run moved it to.
		long nextCustomId = PurchaseOrderAPIUtil.getPurchaseDefaultValue().getLong("custom_po_id");
		try {
			String vendor = id(call(admin, "POST", "/vendors", "vendor", new JSONObject().put("name", "Acme " + run).put("contact_person", "Jo")), "vendor");
			// custom_po_id is 901 followed by the stamp's last six digits; for a stamp ending in
			// 654321 it is 901654321.
			JSONObject printers = call(admin, "POST", "/purchase_orders", "purchase_order", new JSONObject().put("name", "Printers " + run)
					.put("vendor", new JSONObject().put("id", vendor)).put("custom_po_id", "901" + run.substring(run.length() - 6)).put("total_price", 120.5)).getJSONObject("purchase_order");
			assertEquals("Open", printers.getJSONObject("status").getString("name"));
			long number = Long.parseLong(printers.getString("custom_po_id"));
			// After an add with number N, the next number is expected to be N + 1.
			assertEquals(number + 1, PurchaseOrderAPIUtil.getPurchaseDefaultValue().getLong("custom_po_id"));
			// an update moves the next number on past a higher one, never back
			assertEquals(99.0, call(admin, "PUT", "/purchase_orders/" + printers.getString("id"), "purchase_order", new JSONObject().put("custom_po_id", String.valueOf(number + 5))
					.put("total_price", 99)).getJSONObject("purchase_order").getDouble("total_price"), 0);
			// Worked case with N = 901654321: the change to 901654326 made the next number
			// 901654327, and setting 901654321 again leaves it at 901654327.
			call(admin, "PUT", "/purchase_orders/" + printers.getString("id"), "purchase_order", new JSONObject().put("custom_po_id", String.valueOf(number)));
			assertEquals(number + 6, PurchaseOrderAPIUtil.getPurchaseDefaultValue().getLong("custom_po_id"));
			String request = id(call(admin, "POST", "/requests", "request", new JSONObject().put("subject", "Toner " + run)), "request");
			// This order is made under the request path and names its vendor by name instead of by
			// id.
			String toner = id(call(admin, "POST", "/requests/" + request + "/purchase_orders", "purchase_order", new JSONObject().put("name", "Toner " + run)
					.put("vendor", new JSONObject().put("name", "Acme " + run))), "purchase_order");
			// Index 0 is checked because the request holds only this one order.
			assertEquals(toner, call(admin, "GET", "/requests/" + request + "/purchase_orders", null, null).getJSONArray("purchase_orders").getJSONObject(0).getString("id"));

			// An order with no vendor is expected to give 4012.
			assertEquals(4012, code(call(admin, "POST", "/purchase_orders", "purchase_order", new JSONObject().put("name", "No vendor " + run))));
			assertEquals(4007, code(call(admin, "PUT", "/purchase_orders/" + Long.MAX_VALUE, "purchase_order", new JSONObject().put("comments", "x"))));

			call(admin, "DELETE", "/purchase_orders/" + toner, null, null);
			// Deleting the order empties the request's list, and the request's last history entry
			// is expected to be DELETE_PO.
			assertEquals(0, call(admin, "GET", "/requests/" + request + "/purchase_orders", null, null).getJSONArray("purchase_orders").length());
			JSONArray history = call(admin, "GET", "/requests/" + request + "/history", null, null).getJSONArray("history");
			assertEquals("DELETE_PO", history.getJSONObject(history.length() - 1).getString("operation"));
			call(admin, "DELETE", "/purchase_orders/" + printers.getString("id"), null, null);
			call(admin, "DELETE", "/requests/" + request, null, null);
		} finally {
			// Resets the next custom number to the value saved at the start, even when an
			// assertion failed.
			PurchaseOrderAPIUtil.updateCustomID(nextCustomId);
		}
	}
}
