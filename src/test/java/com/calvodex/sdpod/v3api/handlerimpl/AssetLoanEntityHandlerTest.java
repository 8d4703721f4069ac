/*
 * Lends one newly created asset to the administrator for a week, extends the loan by a second week
 * and returns the asset. Along the way it checks that the asset's state follows the loan (In Use
 * while lent, In Store once returned) and that the loan's status moves from On Loan to Closed.
 * Refused input and an unknown loan id are checked against their error codes.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: asset loans (AssetLoanEntityHandler, AssetLoanEntityListener,
 * AssetLoanTransformer) and their loaned assets (LoanResourceEntityHandler, LoanedAssetValidator)
 * through /api/v3 on the running server behind the licence check.
 */
public class AssetLoanEntityHandlerTest {

	@Test
	public void anAssetLentExtendedAndReturned() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		String type = id(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("name", "Cameras " + run)
				.put("type", new JSONObject().put("name", "Asset")).put("category", new JSONObject().put("name", "Non-IT"))), "product_type");
		String product = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Camera " + run).put("product_type", new JSONObject().put("id", type))), "product");
		// The asset has no owner, so it starts in store, and lending it moves it to In Use.
		String asset = id(call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Camera 1 " + run).put("product", new JSONObject().put("id", product))), "asset");

		long start = System.currentTimeMillis();
		// 7 × 86 400 000 ms is one week after the start.
		long end = start + 7 * 86400000L;
		// The same loaned-asset entry is used both in the accepted loan and in the loan that is
		// refused below.
		JSONObject lent = new JSONObject().put("asset", new JSONObject().put("id", asset))
				.put("start_time", new JSONObject().put("value", start)).put("end_time", new JSONObject().put("value", end));
		JSONObject loan = call(admin, "POST", "/asset_loans", "asset_loan", new JSONObject().put("loaned_to", new JSONObject().put("name", "administrator"))
				.put("start_time", new JSONObject().put("value", start)).put("end_time", new JSONObject().put("value", end))
				.put("loaned_assets", new JSONArray().put(lent))).getJSONObject("asset_loan");
		assertEquals("On Loan", loan.getString("status"));
		// Before any extension, extended_to equals the end time, read back as a string.
		assertEquals(String.valueOf(end), loan.getJSONObject("extended_to").getString("value"));
		// the asset is with the borrower
		assertEquals("In Use", call(admin, "GET", "/assets/" + asset, null, null).getJSONObject("asset").getJSONObject("state").getString("name"));
		// A loan with no loaned_to is refused with 4012.
		assertEquals(4012, code(call(admin, "POST", "/asset_loans", "asset_loan", new JSONObject().put("start_time", new JSONObject().put("value", start))
				.put("end_time", new JSONObject().put("value", end)).put("loaned_assets", new JSONArray().put(lent)))));
		assertEquals(4007, code(call(admin, "GET", "/asset_loans/" + Long.MAX_VALUE, null, null)));

		String path = "/asset_loans/" + loan.getString("id");
		// A second week: 14 days after start.
		long later = end + 7 * 86400000L;
		call(admin, "PUT", path + "/extend", null, new JSONObject().put("extend_to", new JSONObject().put("value", later)));
		// A fresh read shows that the extension was stored.
		assertEquals(String.valueOf(later), call(admin, "GET", path, null, null).getJSONObject("asset_loan").getJSONObject("extended_to").getString("value"));

		// The id returned here is the loaned-asset entry's own id within the loan, not the asset's
		// id, and that is the id the return action takes.
		String loaned = loan.getJSONArray("loaned_assets").getJSONObject(0).getString("id");
		call(admin, "PUT", path + "/loaned_assets/return", null, new JSONObject().put("asset", new JSONArray().put(new JSONObject().put("id", loaned))));
		// With its only asset returned, the loan is closed, and the asset is back in store.
		assertEquals("Closed", call(admin, "GET", path, null, null).getJSONObject("asset_loan").getString("status"));
		assertEquals("In Store", call(admin, "GET", "/assets/" + asset, null, null).getJSONObject("asset").getJSONObject("state").getString("name"));
	}
}
