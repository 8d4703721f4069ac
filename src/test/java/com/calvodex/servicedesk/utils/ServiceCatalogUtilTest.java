/*
 * Creates a service with three request templates: an active catalog template, an inactive catalog
 * template and an active non-catalog template. It then checks which of them each catalog lookup
 * returns. The one-argument getAllServiceItems returns only the active catalog item, and
 * getUserServiceTemplates lists only that item under the service's category. The two-flag overload
 * is checked by count alone. Templates are deleted before their service on one connection.
 */
package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.calvodex.servicedesk.servicecatalog.Service;
import com.calvodex.servicedesk.servicecatalog.ServiceOffering;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Needs PostgreSQL: the service catalog a user picks a request template from. */
public class ServiceCatalogUtilTest {

	@Test
	public void theCatalogOffersTheActiveServiceItemsOfEachCategory() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = String.valueOf(System.nanoTime());
		// With a null parent, insert binds only the name, which matches this statement's single
		// placeholder.
		Long serviceId = insert("INSERT INTO ServiceDefinition (NAME, DESCRIPTION) VALUES (?, 'Laptops and phones') RETURNING SERVICEID", "Hardware " + tag, null, null);
		try {
			Long laptop = insert("INSERT INTO RequestTemplate_List (TEMPLATENAME, PARENT_SERVICE, IS_CATALOG_TEMPLATE, STATUS) VALUES (?, ?, ?, 'ACTIVE') RETURNING TEMPLATEID",
					"New laptop " + tag, serviceId, Boolean.TRUE);
			insert("INSERT INTO RequestTemplate_List (TEMPLATENAME, PARENT_SERVICE, IS_CATALOG_TEMPLATE, STATUS) VALUES (?, ?, ?, 'INACTIVE') RETURNING TEMPLATEID",
					"Old phone " + tag, serviceId, Boolean.TRUE);
			Long broken = insert("INSERT INTO RequestTemplate_List (TEMPLATENAME, PARENT_SERVICE, IS_CATALOG_TEMPLATE, STATUS) VALUES (?, ?, ?, 'ACTIVE') RETURNING TEMPLATEID",
					"Broken screen " + tag, serviceId, Boolean.FALSE);

			ServiceCatalogUtil catalog = ServiceCatalogUtil.getInstance();
			// The loop ORs the match over every active service, so it checks membership only, not
			// position or count.
			boolean listed = false;
			for (Object o : catalog.getActiveServices()) {
				listed |= serviceId.equals(((Service) o).getId());
			}
			assertTrue(listed);

			List items = catalog.getAllServiceItems(serviceId);
			assertEquals(1, items.size());
			ServiceOffering item = (ServiceOffering) items.get(0);
			assertEquals(laptop, item.getId());
			assertTrue(item.isServiceCatalog());
			assertEquals(serviceId, item.getParentService());
			// Flags (true, false) give two items and (false, true) give one. Which templates these
			// are is not asserted, only the counts.
			assertEquals(2, catalog.getAllServiceItems(serviceId, true, false).size());
			assertEquals(1, catalog.getAllServiceItems(serviceId, false, true).size());
			assertTrue(catalog.isCatalogTemplate(laptop));
			assertFalse(catalog.isCatalogTemplate(broken));

			JSONArray categories = catalog.getUserServiceTemplates("service").getJSONArray("service_categories");
			// templates stays null when no category carries the service id, and templates.length()
			// then fails with NullPointerException instead of an assertion message.
			JSONArray templates = null;
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				// getLong gives a primitive long that is boxed to Long for equals, so the ids
				// compare by value.
				if (serviceId.equals(category.getLong("id"))) {
					templates = category.getJSONArray("request_templates");
				}
			}
			assertEquals(1, templates.length());
			assertEquals("New laptop " + tag, templates.getJSONObject(0).getString("name"));
		} finally {
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM RequestTemplate_List WHERE PARENT_SERVICE = ?");
					PreparedStatement ps2 = c.prepareStatement("DELETE FROM ServiceDefinition WHERE SERVICEID = ?")) {
				// Templates pointing at the service through PARENT_SERVICE are deleted first, then
				// the service itself, both on the same connection.
				ps.setLong(1, serviceId);
				ps.executeUpdate();
				ps2.setLong(1, serviceId);
				ps2.executeUpdate();
			}
		}
	}

	/**
	 * Binds the name first. Parent and catalog are bound only together, when parent is non-null;
	 * setBoolean then unboxes catalog, so it must not be null. Returns the first column of the
	 * first row of the RETURNING result.
	 */
	private static Long insert(String sql, String name, Long parent, Boolean catalog) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, name);
			if (parent != null) {
				ps.setLong(2, parent);
				ps.setBoolean(3, catalog);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}
}
