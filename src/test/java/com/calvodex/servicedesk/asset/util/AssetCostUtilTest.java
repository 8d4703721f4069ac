/*
 * Drives AssetCostUtil's cost and depreciation update on an asset built from raw rows. The rows
 * are a product, its depreciation settings of a 5-year life and a salvage value of 100, an asset
 * acquired 3.5 years ago, its purchase cost of 1100 and one further cost of 50. After the update
 * the test checks the yearly depreciation rows, the cost map, and the totals stored on
 * ResourceToCost. The created resource, product and depreciation rows are removed in finally.
 */
package com.calvodex.servicedesk.asset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * Needs PostgreSQL. An asset bought for 1100 under a product that depreciates straight
 * line over 5 years to a salvage value of 100, with 50 of maintenance booked on it, bought three
 * and a half years ago: its costs are updated the way the asset pages do it.
 */
public class AssetCostUtilTest {

	@Test
	public void costsAndDepreciationOfAnAssetAreUpdated() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = "junit-asset-" + System.nanoTime();
		// 3.5 × 365.25 = 1278.375 days, which is 110,451,600,000 ms; the product is computed as a
		// double and then cast to long.
		long acquired = System.currentTimeMillis() - (long) (3.5 * 365.25 * 24 * 3600 * 1000);
		Long product = id("INSERT INTO ComponentDefinition (COMPONENTNAME) VALUES (?) RETURNING COMPONENTID", tag);
		// The useful life of 5 years and the salvage value of 100 drive the expected schedule
		// below.
		Long depreciation = id("INSERT INTO DepreciationDetails (DEPRECIATIONTYPEID, USEFULLIFE, SALVAGEVALUE) VALUES (1, 5, 100) RETURNING DEPRECIATIONID");
		Long asset = id("INSERT INTO Resources (RESOURCENAME, COMPONENTID, ACQUISITIONDATE, ISDEPRECIATIONCONFIGURED) VALUES (?, ?, ?, TRUE) RETURNING RESOURCEID",
				tag, product, acquired);
		try {
			execute("INSERT INTO ComponentDepreciation (COMPONENTID, DEPRECIATIONID) VALUES (?, ?)", product, depreciation);
			execute("INSERT INTO ResourceToCost (RESOURCEID, PURCHASECOST) VALUES (?, 1100)", asset);
			execute("INSERT INTO ResourceCost (RESOURCEID, RESOURCECOSTFACTORID, COST) VALUES (?, 2, 50)", asset);

			// The asset's stored costs and depreciation rows are recomputed here, after all the
			// rows they read from exist.
			AssetCostUtil.getInstance().updateAssetCosts(asset, true);

			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT YEAR, DEPRECIATIONVALUE, BOOKVALUE FROM ResourceDepreciationValue WHERE RESOURCEID = ? ORDER BY YEAR")) {
				ps.setLong(1, asset);
				try (ResultSet rs = ps.executeQuery()) {
					// Each year depreciates (1100 − 100) / 5 = 200, so the book values run 900,
					// 700, 500, 300, 100; the rows come back ordered by year 1 to 5.
					for (int year = 1; year <= 5; year++) {
						assertTrue(rs.next());
						assertEquals(year, rs.getInt(1));
						assertEquals(200.0, rs.getDouble(2), 0.001);
						assertEquals(1100.0 - 200 * year, rs.getDouble(3), 0.001);
					}
				}
			}
			HashMap costs = AssetCostUtil.getInstance().getAssetCostsAsHashMap(asset);
			// 3.5 years have elapsed, so three full years have passed and the current cost is the
			// year-3 book value: 1100 − 3 × 200 = 500.
			assertEquals(500.0, (Double) costs.get("CurrentCost"), 0.001);
			// The total is the purchase cost plus the other cost: 1100 + 50 = 1150.
			assertEquals(1150.0, (Double) costs.get("TotalCost"), 0.001);
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("SELECT r.ISDEPRECIATIONCALCULATED, t.CURRENTCOST, t.OPERATIONALCOST, t.TOTALCOST "
							+ "FROM Resources r JOIN ResourceToCost t ON r.RESOURCEID = t.RESOURCEID WHERE r.RESOURCEID = ?")) {
				ps.setLong(1, asset);
				try (ResultSet rs = ps.executeQuery()) {
					assertTrue(rs.next());
					// After the update the asset is flagged as calculated, and the same 500, 50
					// and 1150 values are stored on its cost row.
					assertTrue(rs.getBoolean(1));
					assertEquals(500.0, rs.getDouble(2), 0.001);
					assertEquals(50.0, rs.getDouble(3), 0.001);
					assertEquals(1150.0, rs.getDouble(4), 0.001);
				}
			}
		} finally {
			// The resource is deleted before the product it refers to, and the depreciation
			// settings are deleted last.
			execute("DELETE FROM Resources WHERE RESOURCEID = ?", asset);
			execute("DELETE FROM ComponentDefinition WHERE COMPONENTID = ?", product);
			execute("DELETE FROM DepreciationDetails WHERE DEPRECIATIONID = ?", depreciation);
		}
	}

	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values); ResultSet rs = ps.executeQuery()) {
			rs.next();
			return rs.getLong(1);
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = prepare(c, sql, values)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
