package com.adventnet.me.servicedesk.start;

import com.adventnet.db.api.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Console tool run by the stop command: shows that the server is shutting down and waits, polling
 * the ServerStatus row the server keeps (3 = stopped), until it has stopped or the wait runs out
 * (args[0] seconds, 300 by default). Exits 0 once stopped, 1 when the wait ran out.
 * Subclasses name another product (MSPShowShutdownStatus).
 */
public class ShowShutdownStatus {

	private static final int STOPPED = 3;

	private static Logger logger = Logger.getLogger(ShowShutdownStatus.class.getName());

	protected String getProductName() {
		return "Service Desk";
	}

	/** Waits until the server has stopped; true when it did within the given seconds. */
	public boolean waitForShutdown(int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		System.out.println(getProductName() + " is shutting down. Please wait...");
		while (getServerStatus() != STOPPED) {
			if (System.currentTimeMillis() > end) {
				System.out.println(getProductName() + " has not shut down within " + seconds + " seconds.");
				return false;
			}
			Thread.sleep(1000);
		}
		System.out.println(getProductName() + " has been shut down.");
		return true;
	}

	private int getServerStatus() throws Exception {
		try (Connection conn = ConnectionPool.getConnection();
				PreparedStatement ps = conn.prepareStatement("SELECT STATUS FROM ServerStatus");
				ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getInt(1) : STOPPED;
		}
	}

	public static void main(String[] args) throws Exception {
		int seconds = args.length > 0 ? Integer.parseInt(args[0]) : 300;
		ShowShutdownStatus status = new ShowShutdownStatus();
		// Run as "java <subclass>", this inherited main makes the launched class's instance.
		String command = System.getProperty("sun.java.command", "");
		String launched = command.split(" ")[0];
		try {
			Class launchedClass = Class.forName(launched);
			if (ShowShutdownStatus.class.isAssignableFrom(launchedClass)) {
				status = (ShowShutdownStatus) launchedClass.getDeclaredConstructor().newInstance();
			}
		} catch (Exception e) {
			logger.log(Level.FINE, "Launched as " + launched, e);
		}
		System.exit(status.waitForShutdown(seconds) ? 0 : 1);
	}
}
