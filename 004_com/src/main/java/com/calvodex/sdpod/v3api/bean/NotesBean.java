package com.calvodex.sdpod.v3api.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A note of a request (or of another module's record) in the v3 API: its text (description) and
 * its attachments, as NotesTransformer and NotesAPIUtil read and write them.
 */
public class NotesBean extends EntityBeanObject {

	public String getDescription() {
		Object value = opt("description");
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}

	public void setDescription(String description) {
		put("description", description == null ? JSONObject.NULL : description);
	}

	public JSONArray getAttachments() {
		return optJSONArray("attachments");
	}

	public void setAttachments(JSONArray attachments) {
		put("attachments", attachments);
	}
}
