/*
 * Builds two product types and a product under each, one linked by type id and one by type name.
 * It then checks refusals for a missing name and unknown ids, a part number change, and the
 * deletes. The chair product is deleted before its type, after which the type itself gives 4007.
 * The lamp type, still holding its product, stays readable after its delete.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: product types (ProductTypeEntityHandler, ProductTypeBeanValidator)
 * and products (ProductEntityHandler, ProductBeanValidator) through /api/v3 on the running server
 * behind the licence check.
 */
public class ProductTypeEntityHandlerTest {

	@Test
	public void productTypesAndTheirProductsAddedChangedAndDeleted() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		// Both types are Asset in the Non-IT category; their ids are used later for the product
		// links and the deletes.
		String lamps = id(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("name", "Lamps " + run)
				.put("type", new JSONObject().put("name", "Asset")).put("category", new JSONObject().put("name", "Non-IT"))), "product_type");
		String chairs = id(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("name", "Chairs " + run)
				.put("type", new JSONObject().put("name", "Asset")).put("category", new JSONObject().put("name", "Non-IT"))), "product_type");
		// A type sent with no name is expected to give 4012.
		assertEquals(4012, code(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("type", new JSONObject().put("name", "Asset"))
				.put("category", new JSONObject().put("name", "IT")))));
		assertEquals(4007, code(call(admin, "GET", "/product_types/" + Long.MAX_VALUE, null, null)));

		// The whole answer is kept so the product's id and its linked type can be read from it.
		// The type is expected to come back named Lamps plus the run stamp.
		JSONObject lamp = call(admin, "POST", "/products", "product", new JSONObject().put("name", "Lamp " + run).put("product_type", new JSONObject().put("id", lamps))
				.put("manufacturer", "Lumen")).getJSONObject("product");
		assertEquals("Lamps " + run, lamp.getJSONObject("product_type").getString("name"));
		// This product names its type instead of giving an id, and the name matches the chair type
		// made above.
		String chair = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Chair " + run).put("product_type", new JSONObject().put("name", "Chairs " + run))), "product");
		// A product with no name is expected to give 4012.
		assertEquals(4012, code(call(admin, "POST", "/products", "product", new JSONObject().put("product_type", new JSONObject().put("id", lamps)))));
		// A change to an id far beyond any made here is expected to give 4007.
		assertEquals(4007, code(call(admin, "PUT", "/products/" + Long.MAX_VALUE, "product", new JSONObject().put("part_no", "X"))));
		// a software product must name its software
		assertEquals(4001, code(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Suite " + run).put("product_type", new JSONObject().put("name", "Software")))));
		// The PUT sends only part_no and expects the same value back in the answer.
		assertEquals("L-2", call(admin, "PUT", "/products/" + lamp.getString("id"), "product", new JSONObject().put("part_no", "L-2")).getJSONObject("product").getString("part_no"));

		call(admin, "DELETE", "/products/" + chair, null, null);
		assertEquals(4007, code(call(admin, "GET", "/products/" + chair, null, null)));
		// With its only product already deleted, the chair type is deleted and then gives 4007.
		call(admin, "DELETE", "/product_types/" + chairs, null, null);
		assertEquals(4007, code(call(admin, "GET", "/product_types/" + chairs, null, null)));
		// a type that still has products is hidden instead
		call(admin, "DELETE", "/product_types/" + lamps, null, null);
		// After its delete the lamp type is still returned, with is_visible false.
		assertFalse(call(admin, "GET", "/product_types/" + lamps, null, null).getJSONObject("product_type").getBoolean("is_visible"));
	}
}
