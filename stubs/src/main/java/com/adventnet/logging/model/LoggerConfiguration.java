// Stand-in for the maker's logging framework (no registry serves it): the settings of one logger
// (logger-name, level, use-parent-handler, filter) and its handlers.
package com.adventnet.logging.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LoggerConfiguration implements Serializable {

	private final Properties properties = new Properties();
	private final ArrayList handlers = new ArrayList();

	public Properties getProperties() {
		return properties;
	}

	/** Adds the given settings to those already held. */
	public void setProperties(Properties props) {
		if (props != null) {
			properties.putAll(props);
		}
	}

	public String getLoggerName() {
		return properties.getProperty("logger-name");
	}

	public String getLevel() {
		return properties.getProperty("level");
	}

	/** True unless use-parent-handler says "false". */
	public boolean getUseParentHandler() {
		return !"false".equalsIgnoreCase(properties.getProperty("use-parent-handler", "true").trim());
	}

	public String getFilterClassName() {
		return properties.getProperty("filter-class-name");
	}

	public String getFilterCriteria() {
		return properties.getProperty("filter-criteria");
	}

	public void setHandlerConfigurations(List handlerConfigs) {
		handlers.clear();
		if (handlerConfigs != null) {
			handlers.addAll(handlerConfigs);
		}
	}

	/** The handler configurations (HandlerConfiguration), in order. */
	public ArrayList getHandlerVO() {
		return handlers;
	}

	public String toString() {
		return "LoggerConfiguration" + properties + handlers.size() + " handlers";
	}
}
