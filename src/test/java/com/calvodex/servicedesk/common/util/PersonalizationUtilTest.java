/*
 * Checks against a live database that a personalization key with no stored row reads as null, or
 * as the supplied "{}" default with no keys, and that a row inserted straight into
 * ACUserPreference for account 0 is then read back as JSON.
 */
package com.calvodex.servicedesk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.json.JSONObject;
import org.junit.Test;

/** Needs PostgreSQL: a stored personalization is read back, a missing one gives the default. */
public class PersonalizationUtilTest {

	@Test
	public void storedPersonalizationIsReadAndMissingOneGivesTheDefault() throws Exception {
		// Set before ConfPopulator.populate and the first PersonalizationUtil call, so both run
		// with it.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix gives a key that no earlier run's row is likely to share, so the
		// null checks before the insert hold.
		String key = "junit_reorder_" + System.nanoTime();
		assertNull(PersonalizationUtil.getInstance().getPersonalization(key));
		assertEquals(0, PersonalizationUtil.getInstance().getPersonalization(key, "{}").length());
		// The row is written over JDBC under ACCOUNT_ID 0; the read-back below shows that this is
		// the account the util reads for this key.
		execute("INSERT INTO ACUserPreference (ACCOUNT_ID, PREFNAME, PREFVALUE) VALUES (0, ?, '{\"endtime\":42}')", key);
		try {
			JSONObject json = PersonalizationUtil.getInstance().getPersonalization(key, "{}");
			assertEquals(42L, json.getLong("endtime"));
		} finally {
			// Runs even when the assertion fails, so no junit_reorder_ row is left behind.
			execute("DELETE FROM ACUserPreference WHERE ACCOUNT_ID = 0 AND PREFNAME = ?", key);
		}
	}

	/**
	 * Binds the one string parameter and runs the statement as an update; try-with-resources
	 * closes the statement and the connection.
	 */
	private static void execute(String sql, String arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, arg);
			ps.executeUpdate();
		}
	}
}
