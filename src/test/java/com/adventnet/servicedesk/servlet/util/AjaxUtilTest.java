/*
 * Calls AjaxUtil in the same process, without the web layer, after loading the ServiceDesk
 * configuration. It inserts two AaaLogin rows with one generated name, one in domain CORP and one
 * in the local domain "-". The test then checks the domain lookup, the list of every domain for
 * the name, and an unknown name.
 */
package com.adventnet.servicedesk.servlet.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/** Needs PostgreSQL: the login page finds the domains a login name is known in. */
public class AjaxUtilTest {

	@Test
	public void domainsOfALoginNameAreFound() throws Exception {
		// ConfPopulator reads conf/sql relative to server.home, which is set to the working
		// directory.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String login = "junitdomain" + System.nanoTime();
		execute("INSERT INTO AaaLogin (NAME, DOMAINNAME) VALUES (?, 'CORP')", login);
		execute("INSERT INTO AaaLogin (NAME, DOMAINNAME) VALUES (?, '-')", login);
		try {
			// The name is looked up in upper case and still found, so the match ignores case; the
			// answer is CORP, not "-".
			assertEquals("CORP", AjaxUtil.getInstance().searchDomain(login.toUpperCase()));
			// Both domains come back joined with "|", CORP first.
			assertEquals("CORP|-", AjaxUtil.getInstance().searchLocalAuthDomain(login));
			assertNull(AjaxUtil.getInstance().searchDomain(login + "x"));
		} finally {
			// One delete by name removes both rows.
			execute("DELETE FROM AaaLogin WHERE NAME = ?", login);
		}
	}

	/**
	 * execute binds a single string parameter and runs an update on a connection from the pool.
	 */
	private static void execute(String sql, String arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, arg);
			ps.executeUpdate();
		}
	}
}
