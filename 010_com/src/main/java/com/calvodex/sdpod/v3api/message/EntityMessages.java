package com.calvodex.sdpod.v3api.message;

import com.calvodex.sdpod.v3api.SDPAPIException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The messages of one record of a response (by id for bulk calls). Its status is failed when any
 * failure was added, else success.
 */
public class EntityMessages {

	private static final Logger LOGGER = Logger.getLogger(EntityMessages.class.getName());
	public static final int SUCCESS_CODE = 2000;
	public static final int FAILURE_CODE = 4000;

	private final Long id;
	private final List<Message> messages = new ArrayList<Message>();
	private MessageType status = MessageType.SUCCESS;

	public EntityMessages() {
		this(null);
	}

	public EntityMessages(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public MessageType getStatus() {
		return status;
	}

	public MessageType getFinalStatus() {
		return status;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void addMessageObject(MessageType type, int code, JSONObject message) {
		messages.add(new Message(type, code, message));
		if (type == MessageType.FAILED) {
			status = MessageType.FAILED;
		}
	}

	/** A message from a resource key (or plain text), with arguments for the key. */
	public void addLocalizedMesasge(MessageType type, String key, Object... args) {
		JSONObject json = new JSONObject();
		json.put("message", localize(key, args));
		addMessageObject(type, type == MessageType.FAILED ? FAILURE_CODE : SUCCESS_CODE, json);
	}

	public void addLocalizedSuccessMessage(String key) {
		addLocalizedMesasge(MessageType.SUCCESS, key);
	}

	/**
	 * The text of a resource key of the product's messages (resources/ApplicationResources, in
	 * the server's locale) with its {0} … filled; the key itself when it is no key.
	 */
	public static String localize(String key, Object... args) {
		if (key == null) {
			return null;
		}
		String pattern = key;
		try {
			pattern = java.util.ResourceBundle.getBundle("resources/ApplicationResources").getString(key);
		} catch (java.util.MissingResourceException e) {
			LOGGER.log(Level.FINEST, "No message for {0}", key);
		}
		if (args == null || args.length == 0) {
			return pattern;
		}
		return java.text.MessageFormat.format(pattern, args);
	}

	/** The failure from an exception: an SDPAPIException's code and field, else 4000. */
	public void addFailure(Exception e) {
		JSONObject json = new JSONObject();
		int code = FAILURE_CODE;
		if (e instanceof SDPAPIException) {
			SDPAPIException ae = (SDPAPIException) e;
			code = ae.getErrorCode();
			if (ae.getField() != null) {
				json.put("field", ae.getField());
			}
			json.put("message", ae.getLocalizedMessage());
		} else {
			LOGGER.log(Level.WARNING, "v3 API call failed", e);
			json.put("message", e.getMessage() == null ? e.toString() : e.getMessage());
		}
		addMessageObject(MessageType.FAILED, code, json);
	}

	/** {"status_code":2000|4000, "status":"success"|"failed", "messages":[...] , "id":...}. */
	public JSONObject getMessagesJSON(String keyForId, boolean withId) {
		JSONObject json = new JSONObject();
		json.put("status_code", status == MessageType.FAILED ? FAILURE_CODE : SUCCESS_CODE);
		json.put("status", status == MessageType.FAILED ? "failed" : "success");
		if (!messages.isEmpty()) {
			JSONArray arr = new JSONArray();
			for (Message m : messages) {
				arr.put(m.getMessageJSON());
			}
			json.put("messages", arr);
		}
		if (withId && id != null) {
			json.put(keyForId == null ? "id" : keyForId, id);
		}
		return json;
	}
}
