/*
 * Keeps one shared instance whose started flag records whether startService has run. stopService
 * logs only after a start, so a repeated stop does nothing.
 */
package com.calvodex.servicedesk.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The store actions of the server: started and stopped with the server (ContractAuditService).
 */
public class StoreActionsUtil {

	private static final Logger LOGGER = Logger.getLogger(StoreActionsUtil.class.getName());
	private static StoreActionsUtil instance = null;
	/**
	 * Volatile, so a stop on another thread sees the flag that a start set.
	 */
	private volatile boolean started = false;

	public static synchronized StoreActionsUtil getInstance() {
		if (instance == null) {
			instance = new StoreActionsUtil();
		}
		return instance;
	}

	public void startService() throws Exception {
		started = true;
		LOGGER.log(Level.INFO, "Store actions started");
	}

	public void stopService() throws Exception {
		if (started) {
			started = false;
			LOGGER.log(Level.INFO, "Store actions stopped");
		}
	}
}
