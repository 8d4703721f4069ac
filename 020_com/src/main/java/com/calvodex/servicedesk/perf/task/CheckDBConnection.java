package com.calvodex.servicedesk.perf.task;

import com.adventnet.db.api.RelationalAPI;

import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The check of the database connection (StabilityGlobalConfig DBConnectionCheck / ISENABLED):
 * every minute a connection is taken and tried; a failure is logged.
 */
public class CheckDBConnection implements Runnable {

	private static final Logger LOGGER = Logger.getLogger(CheckDBConnection.class.getName());

	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try (Connection conn = RelationalAPI.getInstance().getConnection()) {
				if (!conn.isValid(30)) {
					LOGGER.log(Level.SEVERE, "The database connection is not valid");
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "No connection to the database", e);
			}
			try {
				Thread.sleep(60 * 1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
