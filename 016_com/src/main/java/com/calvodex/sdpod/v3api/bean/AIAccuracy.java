/*
 * Wraps a keyed attribute map with Long getters and setters for id, model, module, accuracyon and
 * accuracy. Every getter goes through getLongValue, which turns a missing key or the NULL marker
 * into a Java null.
 */
package com.calvodex.sdpod.v3api.bean;

import java.util.logging.Logger;

public class AIAccuracy extends EntityBeanObject {
	private static final Logger LOGGER = Logger.getLogger(AIAccuracy.class.getName());

	@Override
	public Long getId() {
		return getLongValue("id");
	}

	public void setId(Long id) {
		put("id", id);
	}
	
	public Long getModel() {
		return getLongValue("model");
	}

	public void setModel(Long model) {
		put("model", model);
	}

	public void setModule(Long module) {
		put("module", module);
	}
	
	public Long getModule() {
		return getLongValue("module");
	}

	public void setAccuracyon(Long accuracyon) {
		put("accuracyon", accuracyon);
	}
	
	public Long getAccuracyon() {
		return getLongValue("accuracyon");
	}
	
	public void setAccuracy(Long accuracy) {
		put("accuracy", accuracy);
	}
	
	public Long getAccuracy() {
		return getLongValue("accuracy");
	}

	/**
	 * Parses the value's text as a decimal long, so a stored 42 or "42" both give 42, while "4.5"
	 * throws NumberFormatException.
	 */
	private Long getLongValue(String attributeName) {
		Object value = getValue(attributeName);
		if (value == null) {
			return null;
		} 
		
		return new Long(value.toString());
	}
	
	private Boolean getBooleanValue(String attributeName) {
		Object value = getValue(attributeName);
		if (value == null) {
			return null;
		} 
		
		return Boolean.valueOf(value.toString());
	}

	private Object getValue(String attributeName) {
		if (has(attributeName)) {
			if(!get(attributeName).equals(NULL)) {
				return opt(attributeName);
			}
		}
		
		return null;
	}
}
