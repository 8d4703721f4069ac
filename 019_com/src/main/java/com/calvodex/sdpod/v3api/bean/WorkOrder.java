package com.calvodex.sdpod.v3api.bean;

import org.json.JSONObject;

/**
 * A request (entity "request") as JSON: its fields under their v3 names, references such as
 * site, requester, technician and status as {"id": ..., "name": ...} objects.
 */
public class WorkOrder extends EntityBeanObject {

	public Long getWorkOrderID() {
		return getId();
	}

	public Long getSiteID() {
		return getReferEntityID("site");
	}

	public void setSiteID(Long siteID) {
		setReferEntityID("site", "site", siteID);
	}

	public Long getRequesterID() {
		return getReferEntityID("requester");
	}

	public Long getTechnicianID() {
		return getReferEntityID("technician");
	}

	public Long getStatusID() {
		return getReferEntityID("status");
	}

	public Long getServiceCategoryID() {
		return getReferEntityID("service_category");
	}

	public Boolean getHasNotes() {
		return getBooleanValue("has_notes");
	}

	/** Why the request is changed (e.g. "close"), kept with the update. */
	public void setUpdateReason(String updateReason) {
		setValue("update_reason", updateReason);
	}

	/** Whether the requester accepts the resolution when the request is closed. */
	public void setRequester_Ack_Resolution(boolean accepted) {
		setValue("requester_ack_resolution", accepted);
	}

	/** The requester's comments on accepting the closure. */
	public void setRequesterAckComments(String comments) {
		setValue("requester_ack_comments", comments);
	}

	/**
	 * The id of the record a reference field holds: the "id" of its object, or the value itself
	 * when the field holds a bare id; null when there is none.
	 */
	protected Long getReferEntityID(String key) {
		Object value = opt(key);
		if (value instanceof JSONObject) {
			value = ((JSONObject) value).opt("id");
		}
		if (value == null || value == JSONObject.NULL || value.toString().trim().isEmpty()) {
			return null;
		}
		return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString().trim());
	}

	/** Makes the reference field refer to the record of this id of the entity (null clears it). */
	protected void setReferEntityID(String key, String entityName, Long id) {
		if (id == null) {
			put(key, JSONObject.NULL);
			return;
		}
		JSONObject ref = optJSONObject(key);
		if (ref == null || !String.valueOf(id).equals(ref.optString("id", null))) {
			ref = new JSONObject();
		}
		put(key, ref.put("id", String.valueOf(id)));
	}

	/** The attribute of a section (an object field such as "site" or "requester"), or null. */
	protected Object getSectionValue(String sectionName, String attrName) {
		JSONObject section = optJSONObject(sectionName);
		Object value = section == null ? null : section.opt(attrName);
		return value == JSONObject.NULL ? null : value;
	}

	/** The field as a boolean; false when absent or null. */
	protected boolean getBooleanValue(String key) {
		Object value = opt(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return value != null && value != JSONObject.NULL && Boolean.parseBoolean(value.toString());
	}

	protected void setValue(String key, Object value) {
		put(key, value == null ? JSONObject.NULL : value);
	}
}
