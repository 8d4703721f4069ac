/*
 * Switches the server to the MSP licence and builds a product type and then a product through the
 * v3 calls. It then checks that assets made from that product are added and found by a list
 * search, while an asset with no product and an out-of-range id are refused. The licence is reset
 * with noLicence in a finally block, whatever the asserts do.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The MSP edition's assets through /api/v3 behind the licence check
 * (the asset's msp part: MSPAssetEntityHandler): two added and listed, a product missing, an
 * unknown id.
 */
public class MSPAssetEntityHandlerTest {

	@Test
	public void assetsInTheMSPEdition() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The nanosecond stamp goes into every name, so records from earlier runs or other tests
		// do not match the contains search at the end.
		String run = String.valueOf(System.nanoTime());
		// Must come before the asset calls so they run under the MSP edition; the administrator
		// client is built before it.
		BehindLicence.licence(BehindLicence.MSP, "Enterprise", new Properties());
		try {
			// The chain runs type, then product, then asset: the type's id feeds the product, and
			// the product's id feeds each asset.
			String type = id(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("name", "Screens " + run)
					.put("type", new JSONObject().put("name", "Asset")).put("category", new JSONObject().put("name", "Non-IT"))), "product_type");
			String product = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Screen " + run).put("product_type", new JSONObject().put("id", type))), "product");
			call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Screen 1 " + run).put("product", new JSONObject().put("id", product)));
			call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Screen 2 " + run).put("product", new JSONObject().put("id", product)));
			// An asset sent with no product is expected to come back with code 4012 rather than be
			// added.
			assertEquals(4012, code(call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Screen 3 " + run))));
			// Long.MAX_VALUE serves as an id far beyond any made here, so the lookup is expected
			// to give 4007.
			assertEquals(4007, code(call(admin, "GET", "/assets/" + Long.MAX_VALUE, null, null)));
			// Worked case: with run 123, the search keeps names containing 123. Only Screen 1 and
			// Screen 2 of this run match, and the refused Screen 3 adds none, giving 2.
			JSONObject listInfo = new JSONObject().put("search_criteria", new JSONObject().put("field", "name").put("condition", "contains").put("value", run));
			assertEquals(2, call(admin, "GET", "/assets", null, new JSONObject().put("list_info", listInfo)).getJSONArray("assets").length());
		} finally {
			// Runs even when an assertion fails, so the MSP licence does not stay on for later
			// tests.
			BehindLicence.noLicence();
		}
	}
}
