/*
 * Runs POSettingsUtil against a live database after setting server.home to the working directory
 * and loading the ServiceDesk SQL configuration. One test adds a GL code under a unique name,
 * reads it back by the returned id, checks that a second add of the same code returns an error
 * string, and then deletes it. The other test inserts a user by plain SQL and makes it an active
 * SDUser. It then adds a cost center with that user in charge and checks that the listed entry
 * carries the user's name and id.
 */
package com.adventnet.servicedesk.setup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Test;

/**
 * Needs PostgreSQL. An admin adds a purchase GL code; the settings page lists it, and
 * the same code cannot be added twice. A cost center added with a user in charge is shown with
 * that user's name and id.
 */
public class POSettingsUtilTest {

	@Test
	public void addedGLCodeIsListedAndNotAddedTwice() throws Exception {
		// Both setup steps run inside each test, so either test can run on its own.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix makes the code unique per run, so a row left by an earlier failed
		// run cannot turn the first add into a duplicate.
		String code = "junit-gl-" + System.nanoTime();
		POSettingsUtil util = new POSettingsUtil();
		// The id returned here is what the finally block deletes by, so the GL code is removed
		// even when an assertion fails.
		String glid = util.addGLCode(code, "Office supplies");
		try {
			Vector data = util.getAllGLCDetails(glid);
			assertEquals(1, data.size());
			GLCode gl = (GLCode) data.get(0);
			assertEquals(glid, gl.GLID);
			assertEquals(code, gl.GLCODE);
			assertEquals("Office supplies", gl.DESCRIPTION);
			// A duplicate add does not throw; it returns text starting with "Error : ".
			assertTrue(util.addGLCode(code, "again").startsWith("Error : "));
		} finally {
			util.deleteGLCode(glid);
		}
	}

	@Test
	public void costCenterIsShownWithItsOwner() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String name = "junit-owner-" + System.nanoTime();
		Long owner;
		// RETURNING (PostgreSQL) hands back the generated USER_ID in the same statement.
		try (Connection c = ConnectionPool.getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				owner = rs.getLong(1);
			}
		}
		POSettingsUtil util = new POSettingsUtil();
		try {
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("INSERT INTO SDUser (USERID, STATUS) VALUES (?, 'ACTIVE')")) {
				ps.setLong(1, owner);
				ps.executeUpdate();
			}
			// The same unique string is used as both the code and the in-charge name, so the
			// assertions below can match both fields against it.
			String ccid = util.addCostCenter(name, "Marketing", new String[0], name, "Campaigns");
			Vector data = util.getAllCostCenterDetails(ccid, false);
			assertEquals(1, data.size());
			CostCenter cc = (CostCenter) data.get(0);
			assertEquals(name, cc.CODE);
			assertEquals(name, cc.INCHARGE);
			assertEquals(owner, cc.ownerid);
		} finally {
			// The cost center is deleted by its code and the user by its id, both on one
			// connection.
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM PurchaseCostCenter WHERE CODE = ?");
					PreparedStatement user = c.prepareStatement("DELETE FROM AaaUser WHERE USER_ID = ?")) {
				ps.setString(1, name);
				ps.executeUpdate();
				user.setLong(1, owner);
				user.executeUpdate();
			}
		}
	}
}
