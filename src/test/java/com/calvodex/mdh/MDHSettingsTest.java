/*
 * Inserts a second helpdesk directly into HelpDeskDetails and checks how MDHSettings reports it in
 * three states: in production, when current for the thread, and after being retired. It then
 * deletes the helpdesk and checks that the setup is back to its earlier state. The helpers bind a
 * single id or name into plain JDBC statements on ConnectionPool connections.
 */
package com.calvodex.mdh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL: helpdesks of a multi-data-host setup, from HelpDeskDetails. */
public class MDHSettingsTest {

	@Test
	public void aSecondHelpdeskMakesAnMDHSetupUntilItIsRetired() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		MDHSettings mdh = MDHSettings.getInstance();
		Long defaultId = mdh.getDefaultHelpdeskId();
		assertTrue(mdh.isValidHelpdeskId(defaultId));
		// Saved to compare after the delete, because the desk may already hold several helpdesks.
		boolean mdhBefore = mdh.isMDHSetup();
		String name = "Facilities desk " + System.nanoTime();
		Long id = insertHelpdesk(name);
		// The thread's helpdesk is restored in finally so later code on this thread runs on the
		// helpdesk it had.
		Long old = MDHThreadLocal.getHelpdesk();
		try {
			assertTrue(mdh.isMDHSetup());
			assertEquals(name, mdh.getHelpdeskDetails().get(id));
			// The name is found in upper case, so the existence check ignores case.
			assertTrue(mdh.isHelpdeskNameAlreadyExists(name.toUpperCase()));
			assertFalse(mdh.isDefaultHelpdesk(id));

			MDHThreadLocal.loadHelpdeskDetails(id);
			assertEquals(id, MDHThreadLocal.getHelpdesk());
			assertEquals("facility", mdh.getPortalShortNameForHelpdesk());
			assertFalse(mdh.isITHelpdesk());
			assertTrue(mdh.canAllowHelpdeskDBOperations());

			// Once retired, the helpdesk drops out of getHelpdeskDetails and blocks DB operations,
			// yet keeps its name in getAllHelpdeskNames.
			execute("UPDATE HelpDeskDetails SET STATUS = 'Retired' WHERE ID = ?", id);
			assertTrue(mdh.isRetiredOrLicenseExpiredHelpdesk(id));
			assertFalse(mdh.canAllowHelpdeskDBOperations());
			assertFalse(mdh.getHelpdeskDetails().containsKey(id));
			assertEquals(name, mdh.getAllHelpdeskNames().get(id));
		} finally {
			MDHThreadLocal.setHelpdeskId(old);
			execute("DELETE FROM HelpDeskDetails WHERE ID = ?", id);
		}
		assertEquals(mdhBefore, mdh.isMDHSetup());
		assertFalse(mdh.isValidHelpdeskId(id));
	}

	private static Long insertHelpdesk(String name) throws Exception {
		// RETURNING ID hands back the generated id in the same statement.
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO HelpDeskDetails (DISPLAYNAME, TYPEID, STATUS) VALUES (?, 2, 'Production') RETURNING ID")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}

	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
