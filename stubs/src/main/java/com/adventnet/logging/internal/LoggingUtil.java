// Stand-in for the maker's logging framework (no registry serves it): builds logger and handler
// configurations from the Logger/Handler/FileHandler rows, applies filters and formatters, and
// matches filter criteria.
package com.adventnet.logging.internal;

import com.adventnet.logging.ExtendedFilter;
import com.adventnet.logging.ExtendedFormatter;
import com.adventnet.logging.model.FileHandlerConfiguration;
import com.adventnet.logging.model.HandlerConfiguration;
import com.adventnet.logging.model.LoggerConfiguration;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class LoggingUtil {

	/** Column of the Logger table, and the configuration key it fills (as the XML attributes do). */
	private static final String[][] LOGGER_COLUMNS = {
		{"USEPARENTHANDLER", "use-parent-handler"}, {"LOGGER_LEVEL", "level"}, {"LOGGERNAME", "logger-name"},
		{"PARENTLOGGERNAME", "parent-logger-name"}, {"FILTERCLASSNAME", "filter-class-name"},
		{"FILTERCRITERIA", "filter-criteria"}};

	private static final String[][] HANDLER_COLUMNS = {
		{"BUFFERSIZE", "buffer-size"}, {"FLUSHCRITERIA", "flush-criteria"}, {"BUFFERINGENABLED", "buffering-enabled"},
		{"ISCYCLIC", "is-cyclic"}, {"LOGKEYSEPERATELY", "log-keys-separately"}, {"TYPE", "type"},
		{"FORMATTERCLASSNAME", "formatter-class-name"}, {"NOTIFICATIONENABLED", "notification-enabled"},
		{"NOTIFICATIONSEVERITY", "notification-severity"}, {"FILTERCLASSNAME", "filter-class-name"},
		{"NOTIFIERCLASSNAME", "notifier-class-name"}, {"ENCODING", "encoding"},
		{"ERRORMANAGERCLASSNAME", "error-manager-class-name"}, {"HANDLERFACTORYNAME", "handler-factory-name"},
		{"FORMATTERPATTERN", "pattern"}, {"HANDLER_LEVEL", "level"}, {"HANDLERNAME", "handler-name"},
		{"PRIORITY", "priority"}, {"RESOURCEBUNDLERKEY", "resource-bundle-key"}, {"FILTERCRITERIA", "filter-criteria"}};

	private static final String[][] FILE_HANDLER_COLUMNS = {
		{"APPEND", "append"}, {"FILECOUNT", "file-count"}, {"ARCHIVESTATUS", "archive-status"},
		{"LOGDIRECTORY", "log-directory"}, {"MAXLIMIT", "max-limit"}, {"ARCHIVEDIRECTORY", "archive-directory"},
		{"FILEPATTERN", "file-name"}};

	/**
	 * True when the record's properties meet the criteria. The criteria are conditions joined by
	 * "&&" (all must hold) or "||" (any must hold), each "Key=pattern" or "Key!=pattern", where
	 * the pattern may use * for any text. No criteria match everything.
	 */
	public static boolean matches(String criteria, Properties props) {
		if (criteria == null || criteria.trim().length() == 0 || "null".equals(criteria.trim())) {
			return true;
		}
		for (String alternative : criteria.split("\\|\\|")) {
			boolean all = true;
			for (String condition : alternative.split("&&")) {
				if (!holds(condition.trim(), props)) {
					all = false;
					break;
				}
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	private static boolean holds(String condition, Properties props) {
		if (condition.length() == 0) {
			return true;
		}
		boolean negate = false;
		int eq = condition.indexOf("!=");
		if (eq >= 0) {
			negate = true;
		} else {
			eq = condition.indexOf('=');
			if (eq < 0) {
				return false;
			}
		}
		String key = condition.substring(0, eq).trim();
		String pattern = condition.substring(eq + (negate ? 2 : 1)).trim();
		String value = props.getProperty(key);
		boolean match = value != null && wildcard(pattern).matcher(value).matches();
		return negate ? !match : match;
	}

	private static Pattern wildcard(String pattern) {
		String[] parts = pattern.split("\\*", -1);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				regex.append(".*");
			}
			regex.append(Pattern.quote(parts[i]));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}

	public LoggerConfiguration createLoggerConfiguration(Row loggerRow) {
		LoggerConfiguration conf = new LoggerConfiguration();
		conf.setProperties(toProperties(loggerRow, LOGGER_COLUMNS));
		return conf;
	}

	/** One configuration per Handler row; a handler with a FileHandler row becomes a file handler. */
	public ArrayList createHandlerConfiguration(DataObject dobj) throws Exception {
		ArrayList list = new ArrayList();
		Iterator handlers = dobj.getRows("Handler");
		while (handlers != null && handlers.hasNext()) {
			Row handlerRow = (Row) handlers.next();
			Row fileRow = findFileHandler(dobj, handlerRow.get("HANDLERID"));
			HandlerConfiguration conf;
			if (fileRow != null) {
				conf = new FileHandlerConfiguration();
				conf.setProperties(toProperties(fileRow, FILE_HANDLER_COLUMNS));
			} else {
				conf = new HandlerConfiguration();
			}
			conf.setProperties(toProperties(handlerRow, HANDLER_COLUMNS));
			list.add(conf);
		}
		return list;
	}

	/** The logger of the DataObject's first Logger row, with its handlers. */
	public LoggerConfiguration getLoggerConfiguration(DataObject dobj) throws Exception {
		Iterator loggers = dobj.getRows("Logger");
		if (loggers == null || !loggers.hasNext()) {
			return null;
		}
		LoggerConfiguration conf = createLoggerConfiguration((Row) loggers.next());
		conf.setHandlerConfigurations(createHandlerConfiguration(dobj));
		return conf;
	}

	/** Sets the logger's filter from filter-class-name (an ExtendedFilter) and filter-criteria. */
	public void setFilterForLogger(LoggerConfiguration conf, Logger logger) throws Exception {
		String className = conf.getFilterClassName();
		if (className == null || className.length() == 0) {
			return;
		}
		ExtendedFilter filter = (ExtendedFilter) Class.forName(className).getDeclaredConstructor().newInstance();
		if (conf.getFilterCriteria() != null) {
			filter.setFilterCriteria(conf.getFilterCriteria());
		}
		logger.setFilter(filter);
	}

	/** Gives each handler of the logger the formatter its configuration (same position) names. */
	public void createFormatter(LoggerConfiguration conf, Logger logger) throws Exception {
		Handler[] handlers = logger.getHandlers();
		List configs = conf.getHandlerVO();
		for (int i = 0; i < handlers.length && i < configs.size(); i++) {
			Properties props = ((HandlerConfiguration) configs.get(i)).getProperties();
			String className = props.getProperty("formatter-class-name");
			if (className == null || className.length() == 0) {
				continue;
			}
			ExtendedFormatter formatter = (ExtendedFormatter) Class.forName(className).getDeclaredConstructor().newInstance();
			String pattern = props.getProperty("pattern");
			if (pattern != null && pattern.length() > 0) {
				formatter.setPattern(pattern);
			}
			handlers[i].setFormatter(formatter);
		}
	}

	private static Row findFileHandler(DataObject dobj, Object handlerId) throws Exception {
		if (handlerId == null || !dobj.containsTable("FileHandler")) {
			return null;
		}
		Iterator rows = dobj.getRows("FileHandler");
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			if (handlerId.equals(row.get("HANDLERID"))) {
				return row;
			}
		}
		return null;
	}

	private static Properties toProperties(Row row, String[][] columns) {
		Properties props = new Properties();
		List present = row.getColumns();
		for (String[] column : columns) {
			if (present != null && !present.contains(column[0])) {
				continue;
			}
			Object value = row.get(column[0]);
			if (value != null) {
				props.setProperty(column[1], value.toString());
			}
		}
		return props;
	}
}
