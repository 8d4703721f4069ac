/*
 * Checks that activating a category clears ISDELETED on its sub-categories and their items. The
 * test inserts one live category, a deleted sub-category under it and a deleted item under that,
 * each by SQL with RETURNING to get the new id. It then calls activateSubAndItem and reads the
 * flags back. Cleanup runs child rows first: items, then sub-categories, then the category in
 * finally.
 */
package com.adventnet.servicedesk.admin.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL: a category made active again brings back its sub-categories and items. */
public class HdAdminUtilTest {

	@Test
	public void activatingACategoryActivatesItsSubCategoriesAndItems() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "JUnitHdAdmin" + System.nanoTime();
		// The category is inserted not deleted; only its children start deleted, so the call is
		// what must flip them.
		long catId = insert("INSERT INTO CategoryDefinition (CATEGORYNAME, ISDELETED) VALUES (?, FALSE) RETURNING CATEGORYID", name, null);
		try {
			long subId = insert("INSERT INTO SubCategoryDefinition (NAME, CATEGORYID, ISDELETED) VALUES (?, ?, TRUE) RETURNING SUBCATEGORYID", name, catId);
			long itemId = insert("INSERT INTO ItemDefinition (NAME, SUBCATEGORYID, ISDELETED) VALUES (?, ?, TRUE) RETURNING ITEMID", name, subId);
			HdAdminUtil.getInstance().activateSubAndItem(catId);
			assertEquals(Boolean.FALSE, value("SELECT ISDELETED FROM SubCategoryDefinition WHERE SUBCATEGORYID = ?", subId));
			assertEquals(Boolean.FALSE, value("SELECT ISDELETED FROM ItemDefinition WHERE ITEMID = ?", itemId));
			// Items go before sub-categories and sub-categories before the category, as each row
			// points to the one above.
			execute("DELETE FROM ItemDefinition WHERE SUBCATEGORYID = ?", subId);
			execute("DELETE FROM SubCategoryDefinition WHERE CATEGORYID = ?", catId);
		} finally {
			execute("DELETE FROM CategoryDefinition WHERE CATEGORYID = ?", catId);
		}
	}

	/**
	 * With a null parent only the first placeholder is bound, which fits the one-placeholder
	 * category insert. The RETURNING clause makes the insert yield a result set, so executeQuery
	 * is used and its single row holds the new id.
	 */
	private static long insert(String sql, String name, Long parent) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, name);
			if (parent != null) {
				ps.setLong(2, parent.longValue());
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Returns null when no row matches, otherwise the first column as the driver maps it, e.g.
	 * Boolean for ISDELETED.
	 */
	private static Object value(String sql, long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/**
	 * Runs one update with a single long parameter on its own pooled connection.
	 */
	private static void execute(String sql, long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
