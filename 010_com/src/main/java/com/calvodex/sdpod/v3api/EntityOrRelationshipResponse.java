package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The response being built for an entity (or a convenience operation): its data (one record, or
 * the records of a list or bulk call), list_info and the messages of each record.
 */
public class EntityOrRelationshipResponse {

	private final String name;
	private final boolean isEntity;
	private Object data;
	private JSONObject listInfo;
	private final List<EntityMessages> messages = new ArrayList<EntityMessages>();

	public EntityOrRelationshipResponse(String name) {
		this(name, true);
	}

	/** isEntity false: the data goes under name as it is (a convenience operation's answer). */
	public EntityOrRelationshipResponse(String name, boolean isEntity) {
		this.name = name;
		this.isEntity = isEntity;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	public void setData(JSONObject[] data) {
		JSONArray arr = new JSONArray();
		for (JSONObject o : data) {
			arr.put(o);
		}
		this.data = arr;
	}

	/** Drops the entity's internal fields from the data. */
	public void removeInternalFields(Entity entity) {
		java.util.List<JSONObject> records = new ArrayList<JSONObject>();
		if (data instanceof JSONObject) {
			records.add((JSONObject) data);
		} else if (data instanceof JSONArray) {
			JSONArray arr = (JSONArray) data;
			for (int i = 0; i < arr.length(); i++) {
				if (arr.opt(i) instanceof JSONObject) {
					records.add(arr.getJSONObject(i));
				}
			}
		}
		for (com.calvodex.sdpod.v3api.entity.Field f : entity.getFields()) {
			if (f.isInternal()) {
				for (JSONObject r : records) {
					r.remove(f.getName());
				}
			}
		}
	}

	public JSONObject getListInfo() {
		return listInfo;
	}

	public void setListInfo(JSONObject listInfo) {
		this.listInfo = listInfo;
	}

	public void addMessages(EntityMessages em) {
		messages.add(em);
	}

	public void addMessages(List<EntityMessages> ems) {
		messages.addAll(ems);
	}

	public List<EntityMessages> getMessages() {
		return messages;
	}

	/** Failed when any record failed; success otherwise (also when no message was added). */
	public MessageType getFinalStatus() {
		for (EntityMessages em : messages) {
			if (em.getStatus() == MessageType.FAILED) {
				return MessageType.FAILED;
			}
		}
		return MessageType.SUCCESS;
	}

	/**
	 * The response JSON: the data under the entity name (a list or bulk result under the plural
	 * name), list_info and response_status ({status_code, status, messages}; for a bulk call an
	 * array with one status per id).
	 */
	public JSONObject getResultJSON(EntityOperation operation) {
		JSONObject result = new JSONObject();
		String key = name;
		if (isEntity && data instanceof JSONArray) {
			Entity entity = Entity.getByName(name);
			key = entity == null ? name : entity.getPluralName();
		}
		if (data != null && key != null) {
			result.put(key, data);
		}
		if (listInfo != null) {
			result.put("list_info", listInfo);
		}
		if (messages.size() > 1) {
			JSONArray statuses = new JSONArray();
			for (EntityMessages em : messages) {
				statuses.put(em.getMessagesJSON("id", true));
			}
			JSONObject status = new EntityMessages().getMessagesJSON(null, false);
			if (getFinalStatus() == MessageType.FAILED) {
				status.put("status_code", EntityMessages.FAILURE_CODE);
				status.put("status", "failed");
			}
			status.put("statuses", statuses);
			result.put("response_status", status);
		} else if (messages.size() == 1) {
			result.put("response_status", messages.get(0).getMessagesJSON(null, false));
		} else {
			result.put("response_status", new EntityMessages().getMessagesJSON(null, false));
		}
		return result;
	}
}
