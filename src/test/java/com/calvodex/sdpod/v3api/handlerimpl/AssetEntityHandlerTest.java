/*
 * Runs the asset API end to end against the live server: it builds a product type and a product,
 * then an asset of that product, and checks the derived state, type and total cost, how the API
 * answers refused input, and deletion. Workstations come last, under a licence set for the test
 * and dropped in the finally block. Each name carries the same nanoTime suffix, so repeated runs
 * against one database do not clash on names.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.code;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.tools.prevalent.Wield;

import java.net.http.HttpClient;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: assets (AssetEntityHandler, AssetBeanValidator, AssetEntityListener,
 * AssetTransformer), their costs (CostEntityHandler, CostListener) and workstations
 * (WorkstationEntityHandler, WorkstationBeanValidator) through /api/v3 on the running server
 * behind the licence check.
 */
public class AssetEntityHandlerTest {

	@Test
	public void assetsWithTheirCostsAndWorkstations() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The suffix makes every name created in this run distinct from earlier runs' leftovers.
		String run = String.valueOf(System.nanoTime());
		// The product type must exist before the product, which refers to it by the id read back
		// here.
		String type = id(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("name", "Projectors " + run)
				.put("type", new JSONObject().put("name", "Asset")).put("category", new JSONObject().put("name", "Non-IT"))), "product_type");
		String product = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Projector " + run).put("product_type", new JSONObject().put("id", type))), "product");

		JSONObject asset = call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Projector 1 " + run).put("product", new JSONObject().put("id", product))
				.put("purchase_cost", 300).put("location", "Room 4")).getJSONObject("asset");
		// with no owner it is in store; its product type and type come from its product
		assertEquals("In Store", asset.getJSONObject("state").getString("name"));
		assertEquals("Projectors " + run, asset.getJSONObject("product_type").getString("name"));
		assertEquals("Asset", asset.getJSONObject("type").getString("name"));
		String path = "/assets/" + asset.getString("id");
		// An asset posted without a product is refused with code 4012.
		assertEquals(4012, code(call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Projector 2 " + run))));
		// Long.MAX_VALUE is used as an id that no row has, so the lookup answers 4007.
		assertEquals(4007, code(call(admin, "GET", "/assets/" + Long.MAX_VALUE, null, null)));
		// an asset in use needs an owner
		assertEquals(4012, code(call(admin, "PUT", path, "asset", new JSONObject().put("state", new JSONObject().put("name", "In Use")))));
		// Unlike In Use, In Repair is accepted without an owner, and the serial number is written
		// in the same update.
		assertEquals("In Repair", call(admin, "PUT", path, "asset", new JSONObject().put("state", new JSONObject().put("name", "In Repair")).put("serial_number", "SN-" + run))
				.getJSONObject("asset").getJSONObject("state").getString("name"));

		call(admin, "POST", path + "/costs", "asset_cost", new JSONObject().put("cost_factor", new JSONObject().put("name", "Maintenance Cost")).put("cost", 40));
		// A cost without a cost factor is refused with 4012.
		assertEquals(4012, code(call(admin, "POST", path + "/costs", "asset_cost", new JSONObject().put("cost", 5))));
		assertEquals(4007, code(call(admin, "POST", "/assets/" + Long.MAX_VALUE + "/costs", "asset_cost", new JSONObject().put("cost_factor", new JSONObject().put("name", "Maintenance Cost")).put("cost", 5))));
		asset = call(admin, "GET", path, null, null).getJSONObject("asset");
		assertEquals(1, asset.getJSONArray("costs").length());
		// 300 purchase cost plus the one 40 maintenance cost gives 340, with 0.001 allowed for
		// floating point.
		assertEquals(340.0, asset.getDouble("total_cost"), 0.001);

		call(admin, "DELETE", path, null, null);
		// After the delete, the same path answers 4007.
		assertEquals(4007, code(call(admin, "GET", path, null, null)));

		// a workstation counts against the devices the licence allows
		Wield wield = ResourcesUtil.getInstance().getWield();
		Properties devices = new Properties();
		// Unlimited devices are granted so that creating the workstation is not refused by the
		// device count.
		devices.put("NoOfDevices", "unlimited");
		BehindLicence.licence(wield.getProductName(), "Enterprise", devices);
		try {
			// The product type is given by name here, not by id.
			String model = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Desktop " + run).put("product_type", new JSONObject().put("name", "Workstation"))), "product");
			JSONObject ws = call(admin, "POST", "/workstations", "workstation", new JSONObject().put("name", "WS " + run).put("product", new JSONObject().put("id", model))
					.put("service_tag", "ST-" + run)).getJSONObject("workstation");
			assertEquals("ST-" + run, ws.getString("service_tag"));
			// A workstation with a product but no name is refused with 4012.
			assertEquals(4012, code(call(admin, "POST", "/workstations", "workstation", new JSONObject().put("product", new JSONObject().put("id", model)))));
			assertEquals(4007, code(call(admin, "PUT", "/workstations/" + Long.MAX_VALUE, "workstation", new JSONObject().put("service_tag", "X"))));
			call(admin, "DELETE", "/workstations/" + ws.getString("id"), null, null);
			assertEquals(4007, code(call(admin, "GET", "/workstations/" + ws.getString("id"), null, null)));
		} finally {
			// Runs even when an assertion fails, so later tests do not inherit this licence.
			BehindLicence.noLicence();
		}
	}
}
