/*
 * Checks that a software product can be renamed while keeping its software, and that another
 * product cannot claim that software. A software row is inserted by SQL, and a product of type
 * Software linked to it is added through POST /api/v3/products. That link is recorded in
 * ComponentDefinitionSoftware before the PUT and the second POST run. Every name carries a
 * nanoTime suffix, so runs do not collide.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: software products (ProductBeanValidator) through /api/v3 on the
 * running server behind the licence check.
 */
public class ProductBeanValidatorTest {

	/**
	 * Binds each value to its 1-based parameter and returns the first column of the first row as a
	 * long, or 0 when there is none; the SQL must return rows, hence RETURNING.
	 */
	private static long insert(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : 0L;
			}
		}
	}

	@Test
	public void aSoftwareProductKeepsItsOwnSoftwareOnUpdate() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		long software = insert("INSERT INTO SoftwareList (SOFTWARENAME, SOFTWARETYPEID) VALUES (?, 2) RETURNING SOFTWAREID", "Editor " + run);
		JSONObject ofSoftware = new JSONObject().put("id", String.valueOf(software));
		String product = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Editor " + run)
				.put("product_type", new JSONObject().put("name", "Software")).put("software", ofSoftware)), "product");
		// Records the product as holding the software, so the update below finds the software
		// linked to this same product.
		insert("INSERT INTO ComponentDefinitionSoftware (COMPONENTID, SOFTWAREID) VALUES (?, ?) RETURNING COMPONENTID", Long.valueOf(product), software);

		// the product's own software is no other product's
		JSONObject updated = call(admin, "PUT", "/products/" + product, "product", new JSONObject().put("name", "Editor Pro " + run).put("software", ofSoftware));
		// The whole answer is the failure message.
		assertEquals(updated.toString(), "success", updated.getJSONObject("response_status").getString("status"));
		assertEquals("Editor Pro " + run, updated.getJSONObject("product").getString("name"));
		// another product may not take it
		JSONObject other = call(admin, "POST", "/products", "product", new JSONObject().put("name", "Editor Copy " + run)
				.put("product_type", new JSONObject().put("name", "Software")).put("software", ofSoftware));
		// The same software id for a new product is refused with status failed.
		assertEquals(other.toString(), "failed", other.getJSONObject("response_status").getString("status"));
	}
}
