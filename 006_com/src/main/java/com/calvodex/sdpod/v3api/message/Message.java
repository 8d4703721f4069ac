package com.calvodex.sdpod.v3api.message;

import org.json.JSONObject;

/**
 * One message of a v3 response: its type, status code, field and text, as
 * {"status_code":..., "type":..., "message":..., "field":...}.
 */
public class Message {

	private final MessageType type;
	private final int errorCode;
	private final JSONObject messageJSON;

	public Message(MessageType type, int errorCode, JSONObject messageJSON) {
		this.type = type;
		this.errorCode = errorCode;
		this.messageJSON = messageJSON == null ? new JSONObject() : messageJSON;
		this.messageJSON.put("status_code", errorCode);
		this.messageJSON.put("type", type == MessageType.FAILED ? "failed" : type.name().toLowerCase());
	}

	public MessageType getType() {
		return type;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public JSONObject getMessageJSON() {
		return messageJSON;
	}
}
