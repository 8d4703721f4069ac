package com.calvodex.sdpod.v3api;

import org.json.JSONObject;

/**
 * What a handler answers: an entity response, a list response or a file to send.
 */
public class APIResult {

	public final EntityOrRelationshipResponse er;
	public final Object fileResponse;

	public APIResult(EntityOrRelationshipResponse er) {
		this.er = er;
		this.fileResponse = null;
	}

	/** A file to send instead of JSON (written by the caller that serves the call). */
	public APIResult(Object fileResponse) {
		this.er = null;
		this.fileResponse = fileResponse;
	}

	public JSONObject getResultJSON(EntityOperation operation) {
		return er == null ? new JSONObject() : er.getResultJSON(operation);
	}
}
