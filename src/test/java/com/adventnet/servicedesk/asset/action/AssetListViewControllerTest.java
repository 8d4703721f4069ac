/*
 * Seeds one component type, one product and two assets named after a unique tag, then asks
 * AssetListViewController for its select query through a ViewContext built on a proxied request
 * and reads the rows back through CVTableModelImpl. The list helper turns name/value pairs into
 * request attributes, so each call starts from a fresh request; id and execute each run one
 * parameterized statement on a pooled connection. The seeded rows are deleted in the finally block
 * even when an assertion fails.
 */
package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.model.table.CVTableModelImpl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/**
 * Needs PostgreSQL: the asset list of one product (newest name first, one row an asset with
 * its additional fields), and the list filtered on an additional field.
 */
public class AssetListViewControllerTest {

	@Test
	public void listsTheAssetsOfAProductAndFiltersOnAnAdditionalField() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix keeps names unique across runs, so assets left by an earlier run
		// never share this product; the tag also serves as product name and view name.
		String tag = "junit-assetlist-" + System.nanoTime();
		Long type = id("INSERT INTO ComponentType (COMPONENTTYPENAME, RESOURCETYPEID) VALUES (?, 1) RETURNING COMPONENTTYPEID", tag);
		Long product = id("INSERT INTO ComponentDefinition (COMPONENTNAME, COMPONENTTYPEID) VALUES (?, ?) RETURNING COMPONENTID", tag, type);
		Long alpha = id("INSERT INTO Resources (RESOURCENAME, COMPONENTID) VALUES (?, ?) RETURNING RESOURCEID", "alpha-" + tag, product);
		Long beta = id("INSERT INTO Resources (RESOURCENAME, COMPONENTID) VALUES (?, ?) RETURNING RESOURCEID", "beta-" + tag, product);
		try {
			execute("INSERT INTO Resource_Fields (RESOURCEID, UDF_CHAR1) VALUES (?, 'blue')", alpha);
			execute("INSERT INTO ViewConfiguration (VIEWNAME) VALUES (?)", tag);

			// Filtering on the new product's id narrows the list to alpha and beta alone, whatever
			// else the table holds.
			CVTableModelImpl rows = list(tag, "SelectedComponentType", String.valueOf(product));
			assertEquals(2, rows.getRowCount());
			// Beta, inserted after alpha, is expected at row 0; id returns a Long, so the cell
			// must hold a Long for these equals checks to pass.
			assertEquals(beta, rows.getValueAt(0, rows.findColumn("ASSETID")));
			assertEquals(alpha, rows.getValueAt(1, rows.findColumn("ASSETID")));
			assertEquals(tag, rows.getValueAt(1, rows.findColumn("ProductName")));
			assertEquals("blue", rows.getValueAt(1, rows.findColumn("UDF_CHAR1")));

			// The filter value differs in case from the stored 'blue', so the match must ignore
			// case; only alpha has a Resource_Fields row, hence one row.
			rows = list(tag, "contextSearch", "true", "FilterColumn", "Resource_Fields.UDF_CHAR1", "FilterOperator", "2", "FilterValue", "BLU");
			assertEquals(1, rows.getRowCount());
			assertEquals("alpha-" + tag, rows.getValueAt(0, rows.findColumn("AssetName")));
		} finally {
			execute("DELETE FROM Resources WHERE RESOURCEID IN (?, ?)", alpha, beta);
			execute("DELETE FROM ComponentDefinition WHERE COMPONENTID = ?", product);
			execute("DELETE FROM ComponentType WHERE COMPONENTTYPEID = ?", type);
			execute("DELETE FROM ViewConfiguration WHERE VIEWNAME = ?", tag);
		}
	}

	/** The list's rows for a request with the given attributes (name, value, ...). */
	private static CVTableModelImpl list(String view, String... attributeValues) throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// Names and values alternate, so the loop steps by two; an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < attributeValues.length; i += 2) {
			attributes.put(attributeValues[i], attributeValues[i + 1]);
		}
		// a new session: no state saved from earlier requests
		HttpSession session = (HttpSession) Proxy.newProxyInstance(AssetListViewControllerTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> null);
		// getAttribute and setAttribute share one map, so attributes the controller stores are
		// read back by later calls; any other method yields null, which throws
		// NullPointerException if it returns a primitive.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(AssetListViewControllerTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getSession":
						return session;
					default:
						return null;
					}
				});
		ViewContext viewCtx = ViewContext.getViewContext(view, "assetList", request);
		return new CVTableModelImpl(new AssetListViewController().fetchAndCacheSelectQuery(viewCtx));
	}

	private static Long id(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// The result of next is not checked: with no row, getLong throws SQLException
				// rather than returning a value.
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private static void execute(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}
}
