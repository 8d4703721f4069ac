/*
 * Seeds one product type through plain JDBC with a live product, a deleted product and two assets
 * on the live product. It then asks AssetApiUtil for the dependency counts of that type. The id
 * and execute helpers each take a pooled connection, bind their values in order and close
 * everything through try-with-resources. The rows are removed children first in a finally block,
 * so the tables are cleaned up even when an assert fails.
 */
package com.calvodex.sdpod.v3api.utils;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL: before a product type is deleted, the API tells how many products (deleted
 * ones aside) and assets depend on it (get_dependencies_count).
 */
public class AssetApiUtilTest {

	@Test
	public void countsTheProductsAndAssetsOfAProductType() throws Exception {
		// server.home is set to the working directory before the configuration is populated, as
		// the other database tests here also do.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-ptype-" + System.nanoTime();
		Long type = id("INSERT INTO ComponentType (COMPONENTTYPENAME, RESOURCETYPEID) VALUES (?, 1) RETURNING COMPONENTTYPEID", tag);
		Long product = id("INSERT INTO ComponentDefinition (COMPONENTNAME, COMPONENTTYPEID) VALUES (?, ?) RETURNING COMPONENTID", tag, type);
		// A deleted product on the same type, which the products count must leave out.
		Long deleted = id("INSERT INTO ComponentDefinition (COMPONENTNAME, COMPONENTTYPEID, ISDELETED) VALUES (?, ?, TRUE) RETURNING COMPONENTID", "old-" + tag, type);
		Long a1 = id("INSERT INTO Resources (RESOURCENAME, COMPONENTID) VALUES (?, ?) RETURNING RESOURCEID", "a1-" + tag, product);
		// Both assets hang on the live product.
		Long a2 = id("INSERT INTO Resources (RESOURCENAME, COMPONENTID) VALUES (?, ?) RETURNING RESOURCEID", "a2-" + tag, product);
		try {
			APIRequest req = APIRequest.getInstance(null, null, false, EntityOperation.GET, true, "get_dependencies_count");
			// entityId is set after the request is built, and it names the product type to count
			// for.
			req.entityId = type;
			JSONObject counts = (JSONObject) new AssetApiUtil().getAssociatedProductsAssetCount(req).er.getData();
			// Two products were added but one is deleted, so the count is 1.
			assertEquals(1, counts.getInt("products_count"));
			assertEquals(2, counts.getInt("assets_count"));
		} finally {
			// Assets go first, then products, then the type, so no row is removed while other rows
			// still point to it.
			execute("DELETE FROM Resources WHERE RESOURCEID IN (?, ?)", a1, a2);
			execute("DELETE FROM ComponentDefinition WHERE COMPONENTID IN (?, ?)", product, deleted);
			execute("DELETE FROM ComponentType WHERE COMPONENTTYPEID = ?", type);
		}
	}

	/**
	 * Runs an INSERT ... RETURNING and gives back the first column of its one row as a Long. The
	 * values bind to placeholders 1, 2, ... in order.
	 */
	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Works like id, but for statements that return no rows.
	 */
	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
