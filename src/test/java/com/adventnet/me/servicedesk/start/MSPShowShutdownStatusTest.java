/*
 * Sets the single ServerStatus value and runs MSPShowShutdownStatus in another JVM through
 * ToolRun, passing a wait in seconds as its argument. With status 2 the tool must exit 1 and
 * report no shutdown within 1 second; with status 3 it must exit 0 and report the shutdown. The
 * old status is put back in finally.
 */
package com.adventnet.me.servicedesk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.tools.ToolRun;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL: the tool reads the ServerStatus row the server keeps. */
public class MSPShowShutdownStatusTest {

	private static final File HOME = new File(System.getProperty("user.dir")).getAbsoluteFile();

	@Test
	public void reportsTheShutdownOnceTheServerStatusSaysStopped() throws Exception {
		// server.home and the populated ServiceDesk configuration let this JVM reach the same
		// database through ConnectionPool.
		System.setProperty("server.home", HOME.getPath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		int old = status();
		try {
			setStatus(2);
			ToolRun running = ToolRun.run(HOME, null, "-Dserver.home=" + HOME, MSPShowShutdownStatus.class.getName(), "1");
			assertEquals(running.output, 1, running.exitCode);
			assertTrue(running.output, running.output.contains(" - MSP has not shut down within 1 seconds."));

			setStatus(3);
			ToolRun stopped = ToolRun.run(HOME, null, "-Dserver.home=" + HOME, MSPShowShutdownStatus.class.getName(), "5");
			assertEquals(stopped.output, 0, stopped.exitCode);
			assertTrue(stopped.output, stopped.output.contains(" - MSP has been shut down."));
		} finally {
			setStatus(old);
		}
	}

	private static int status() throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("SELECT STATUS FROM ServerStatus");
				ResultSet rs = ps.executeQuery()) {
			// With no row, the status counts as 3, the value the tool reports as shut down.
			return rs.next() ? rs.getInt(1) : 3;
		}
	}

	private static void setStatus(int status) throws Exception {
		// There is no WHERE clause, so every ServerStatus row gets the new status.
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("UPDATE ServerStatus SET STATUS = ?")) {
			ps.setInt(1, status);
			ps.executeUpdate();
		}
	}
}
