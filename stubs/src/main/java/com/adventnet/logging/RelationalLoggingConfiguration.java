// Stand-in for the maker's logging framework (no registry serves it): applies logging changes to
// this VM's java.util.logging loggers and handlers.
package com.adventnet.logging;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class RelationalLoggingConfiguration implements LoggingConfiguration {

	public void setLevel(String loggerName, String level) throws LoggingException {
		if (loggerName == null) {
			throw new LoggingException("Logger Name is NULL ");
		}
		Logger.getLogger(loggerName).setLevel(parse(level));
	}

	/** Sets the level of every handler, on any logger, whose getHandlerName() is handlerName. */
	public void setHandlerLevel(String handlerName, String level) throws LoggingException {
		if (handlerName == null) {
			throw new LoggingException("HandlerName is NULL ");
		}
		Level lvl = parse(level);
		java.util.logging.LogManager manager = java.util.logging.LogManager.getLogManager();
		for (Enumeration<String> names = manager.getLoggerNames(); names.hasMoreElements();) {
			Logger logger = manager.getLogger(names.nextElement());
			if (logger == null) {
				continue;
			}
			for (Handler handler : logger.getHandlers()) {
				if (handlerName.equals(nameOf(handler))) {
					handler.setLevel(lvl);
				}
			}
		}
	}

	/** Adds a file handler writing to fileName; a relative name is taken under log.dir's "log" folder. */
	public void addHandler(String loggerName, String fileName, String level, boolean useParentHandlers)
			throws LoggingException {
		if (loggerName == null || fileName == null) {
			throw new LoggingException("Logger Name and file name are needed");
		}
		try {
			File file = new File(fileName);
			if (!file.isAbsolute()) {
				file = new File(new File(System.getProperty("log.dir", "."), "log"), fileName);
			}
			file.getAbsoluteFile().getParentFile().mkdirs();
			FileHandler handler = new FileHandler(file.getAbsolutePath(), true);
			handler.setFormatter(new SimpleFormatter());
			if (level != null && level.length() > 0) {
				handler.setLevel(parse(level));
			}
			Logger logger = Logger.getLogger(loggerName);
			logger.addHandler(handler);
			logger.setUseParentHandlers(useParentHandlers);
		} catch (LoggingException e) {
			throw e;
		} catch (Exception e) {
			throw new LoggingException("Cannot add a handler for " + loggerName, e);
		}
	}

	private static Level parse(String level) throws LoggingException {
		try {
			return Level.parse(level);
		} catch (RuntimeException e) {
			throw new LoggingException("Invalid level " + level, e);
		}
	}

	private static String nameOf(Handler handler) {
		try {
			Method getter = handler.getClass().getMethod("getHandlerName");
			return (String) getter.invoke(handler);
		} catch (Exception e) {
			return null;
		}
	}
}
