package com.adventnet.servicedesk;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The named results an operation hands back to its caller, e.g. with a ServiceDeskException
 * ("CANNOT_CLOSE_REQUEST", "MANDATORY_CLOSE_FIELDS") or from a robo task ("PASSWORD",
 * "ONSUCCESS", "ONFAILURE").
 */
public class ResultObject {

	private static final Logger logger = Logger.getLogger(ResultObject.class.getName());

	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public boolean hasKey(String key) {
		return attributes.containsKey(key);
	}

	public void printResultObject() {
		logger.log(Level.INFO, "ResultObject: {0}", attributes);
	}
}
