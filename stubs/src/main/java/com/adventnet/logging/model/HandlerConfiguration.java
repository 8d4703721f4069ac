// Stand-in for the maker's logging framework (no registry serves it): the settings of one handler
// of a logger (handler-factory-name, level, formatter-class-name, pattern, buffering ...).
package com.adventnet.logging.model;

import java.io.Serializable;
import java.util.Properties;

public class HandlerConfiguration implements Serializable {

	private final Properties properties = new Properties();

	public Properties getProperties() {
		return properties;
	}

	/** Adds the given settings to those already held; a key given again takes the new value. */
	public void setProperties(Properties props) {
		if (props != null) {
			properties.putAll(props);
		}
	}
}
