/*
 * Builds a customer portal through raw SQL: the layout row, its link to a help desk id, a
 * portal_options section and a register sub-section that is switched off. It then checks what
 * CustomerPortalUtil reads from these rows, switches the section off and checks again. Each helper
 * opens its own pooled connection for every statement it runs.
 */
package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONObject;
import org.junit.Test;

/** Needs PostgreSQL: a customer portal serving a help desk, with registration switched off. */
public class CustomerPortalUtilTest {

	@Test
	public void aPortalsOptionsFollowItsSections() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The help desk id is offset by 800000000 and varied by nanoTime, so reruns use a new id.
		long helpdeskId = 800000000L + (System.nanoTime() % 100000000L);
		// The RETURNING clause makes the insert produce a result set, which is why id runs it with
		// executeQuery.
		long portalId = id("INSERT INTO PortalLayout (URL, ISENABLED, CONTENTTYPE) VALUES ('junit-portal', TRUE, 'product') RETURNING PORTALID", null);
		try {
			execute("INSERT INTO PortalToHelpdesk (PORTALID, HELPDESKID) VALUES (" + portalId + ", ?)", helpdeskId);
			long section = id("INSERT INTO PortalSectionConfiguration (SECTIONNAME, PRESENCE, SEQUENCE, PORTALID) VALUES ('portal_options', TRUE, 3, ?) RETURNING SECTIONID", portalId);
			execute("INSERT INTO PortalSubSection (TITLE, PRESENCE, SECTIONID) VALUES ('register', FALSE, ?)", section);

			CustomerPortalUtil util = CustomerPortalUtil.getInstance();
			assertEquals(Long.valueOf(portalId), util.getCustomerPortalIdOfHelpdesk(helpdeskId));
			assertEquals(1, util.getAssociatedPortals(portalId).size());
			JSONObject conf = util.getPortalConfigurationsJson(portalId);
			// The register sub-section was inserted with PRESENCE false, and
			// getPortalConfigurationsJson reports it as is_enabled false under its section and
			// sub-section names.
			assertFalse(conf.getJSONObject("portal_options").getJSONObject("register").getBoolean("is_enabled"));
			// Solutions follow the PRESENCE of the portal_options section: true here and false
			// after the update below, while login stays enabled.
			assertTrue(util.isSolutionsEnabled(portalId));
			assertTrue(util.isPortalProductBased(portalId));
			assertTrue(util.getPortalDO(portalId).containsTable("PortalToHelpdesk"));

			execute("UPDATE PortalSectionConfiguration SET PRESENCE = FALSE WHERE SECTIONID = ?", section);
			assertFalse(util.isSolutionsEnabled(portalId));
			assertTrue(util.isLoginEnabled(portalId));
		} finally {
			execute("DELETE FROM PortalLayout WHERE PORTALID = ?", portalId);
		}
	}

	/**
	 * Runs an INSERT ... RETURNING and gives back the first column of its first row. A null arg
	 * means the statement has no placeholder. If no row comes back, rs.next() is false and getLong
	 * throws SQLException.
	 */
	private static long id(String sql, Long arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			if (arg != null) {
				ps.setLong(1, arg.longValue());
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	/**
	 * Runs a statement that has exactly one long placeholder and discards the count of changed
	 * rows.
	 */
	private static void execute(String sql, long arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, arg);
			ps.executeUpdate();
		}
	}
}
