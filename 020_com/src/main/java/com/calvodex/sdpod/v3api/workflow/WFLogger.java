package com.calvodex.sdpod.v3api.workflow;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The work flows' logger: a java.util.logging logger of the work-flow classes, named after the class
 * that logs, with a message's parameters ({0} …) or its exception.
 */
public class WFLogger {

	private final Logger logger;

	private WFLogger(String name) {
		this.logger = Logger.getLogger("workflow." + name);
	}

	public static WFLogger getLogger(String name) {
		return new WFLogger(name);
	}

	public void log(String message) {
		logger.log(Level.INFO, message);
	}

	public void log(Level level, String message, Object[] params) {
		logger.log(level, message, params);
	}

	public void logFine(String message, Object[] params) {
		logger.log(Level.FINE, message, params);
	}

	public void logWarning(String message) {
		logger.log(Level.WARNING, message);
	}

	public void logSevere(String message) {
		logger.log(Level.SEVERE, message);
	}

	public void logSevere(String message, Object[] params) {
		logger.log(Level.SEVERE, message, params);
	}

	public void logSevere(String message, Throwable e) {
		logger.log(Level.SEVERE, message, e);
	}
}
