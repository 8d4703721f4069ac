/*
 * Exposes a status record through typed getters and setters over keyed attributes whose names are
 * the public constants. String and Long reads go through getValue, so an absent key or JSON null
 * gives null, while Boolean reads use optBoolean. Every setter writes through setValue.
 */
package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

public class StatusBean extends EntityBeanObject {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String PENDING = "pending";
	public static final String STOPCLOCK = "stopclock";
	public static final String DESCRIPTION = "description";
	public static final String INTERNALNAME = "internalname";
	public static final String COLOR = "color";

	private Object getValue(String attributeName) {
		if (has(attributeName)) {
			if (!get(attributeName).equals(JSONObject.NULL)) {
				return opt(attributeName);
			}
		}
		return null;
	}

	private String getStringValue(String attributeName) {
		String returnVal = null;

		Object value = getValue(attributeName);
		if (value != null) {
			returnVal = value.toString();
		}

		return returnVal;
	}

	private Long getLongValue(String attributeName) {
		Object value = getValue(attributeName);
		// Parses the value's text, so a stored 5 or "5" gives 5L, and any non-integer text throws
		// NumberFormatException.
		return (value != null) ? new Long(value.toString()) : null;
	}

	/**
	 * Unlike the other readers, this never returns null: optBoolean gives false for a missing or
	 * non-boolean value, so getIsPending cannot tell an absent flag from false.
	 */
	private Boolean getBooleanValue(String attributeName) {
		return optBoolean(attributeName);
	}

	public void setValue(String attributeName, Object value) {
		put(attributeName, value);
	}

	/**
	 * There is no matching setter; an id is written with setValue(ID, ...).
	 */
	public Long getStatusID() {
		return getLongValue(ID);
	}

	public String getStatusName() {
		return getStringValue(NAME);
	}

	public void setStatusName(String statusName) {
		setValue(NAME, statusName);
	}

	public String getStatusInternalName() {
		return getStringValue(INTERNALNAME);
	}

	public void setStatusInternalName(String statusInternalName) {
		setValue(INTERNALNAME, statusInternalName);
	}

	public String getStatusDescription() {
		return getStringValue(DESCRIPTION);
	}

	public void setDescription(String description) {
		setValue(DESCRIPTION, description);
	}

	public Boolean getIsPending() {
		return getBooleanValue(PENDING);
	}

	public Boolean getStatusStopClock() {
		return getBooleanValue(STOPCLOCK);
	}

	public void setStatusStopClock(Boolean stopClock) {
		setValue(STOPCLOCK, stopClock);
	}
}
