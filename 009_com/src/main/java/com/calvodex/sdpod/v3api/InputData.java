package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The input_data of a v3 request for one entity: the record given under the entity's name (or
 * the records under its plural name for a bulk call), the ids a bulk call works on, and the
 * list_info of a list call. During a bulk call the current id and record move along the ids.
 */
public class InputData {

	private final Entity entity;
	private final JSONObject inputJSON;
	private final Long entityId;
	private final Long[] entityIDs;
	private final List<EntityBeanObject> beans = new ArrayList<EntityBeanObject>();
	private Long currentEntityID;
	private EntityBeanObject currentBean;
	public ListInfo listInfoObj;

	/** A list call: json is the list_info object, or input_data holding "list_info". */
	public InputData(Entity entity, JSONObject json) {
		this.entity = entity;
		this.inputJSON = json == null ? new JSONObject() : json;
		this.entityId = null;
		this.entityIDs = null;
		JSONObject li = inputJSON.optJSONObject("list_info");
		if (li == null && !inputJSON.has(entity == null ? "" : entity.getName())) {
			li = inputJSON;
		}
		listInfoObj = new ListInfo(entity, li);
	}

	/** A call on one record; json is input_data ({entity: {...}}) or the record's fields alone. */
	public InputData(JSONObject json, Entity entity, Long entityId) throws Exception {
		this.entity = entity;
		this.entityId = entityId;
		this.entityIDs = entityId == null ? null : new Long[] { entityId };
		this.currentEntityID = entityId;
		this.inputJSON = wrap(json, entity);
		JSONObject li = inputJSON.optJSONObject("list_info");
		if (li != null) {
			listInfoObj = new ListInfo(entity, li);
		}
		Object record = entity == null ? null : inputJSON.opt(entity.getName());
		if (record instanceof JSONObject) {
			currentBean = EntityBeanObject.getNewBeanObject(entity, (JSONObject) record);
			beans.add(currentBean);
		}
	}

	/** A call on several records by id, with no input. */
	public InputData(JSONObject json, Entity entity, Long[] entityIDs) throws Exception {
		this(json, entity, entityIDs != null && entityIDs.length == 1 ? entityIDs[0] : null, entityIDs);
	}

	private InputData(JSONObject json, Entity entity, Long entityId, Long[] ids) throws Exception {
		this.entity = entity;
		this.entityId = entityId;
		this.entityIDs = ids;
		this.currentEntityID = ids != null && ids.length > 0 ? ids[0] : null;
		this.inputJSON = wrap(json, entity);
		Object record = entity == null ? null : inputJSON.opt(entity.getName());
		if (record instanceof JSONObject) {
			currentBean = EntityBeanObject.getNewBeanObject(entity, (JSONObject) record);
			beans.add(currentBean);
		}
	}

	/**
	 * A bulk call: one record a position of records, for the ids given (null ids for records to
	 * add). forEachId true gives every id the single first record.
	 */
	public InputData(JSONArray records, Entity entity, Long[] entityIDs, boolean forEachId) throws Exception {
		this.entity = entity;
		this.entityIDs = entityIDs;
		this.entityId = entityIDs != null && entityIDs.length == 1 ? entityIDs[0] : null;
		this.currentEntityID = entityIDs != null && entityIDs.length > 0 ? entityIDs[0] : null;
		this.inputJSON = new JSONObject();
		if (records != null) {
			inputJSON.put(entity.getPluralName(), records);
			for (int i = 0; i < records.length(); i++) {
				beans.add(EntityBeanObject.getNewBeanObject(entity, records.getJSONObject(i)));
			}
		}
		if (forEachId && beans.size() == 1 && entityIDs != null) {
			for (int i = 1; i < entityIDs.length; i++) {
				beans.add(EntityBeanObject.getNewBeanObject(entity, records.getJSONObject(0)));
			}
		}
		currentBean = beans.isEmpty() ? null : beans.get(0);
	}

	private static JSONObject wrap(JSONObject json, Entity entity) {
		if (json == null) {
			return new JSONObject();
		}
		if (entity == null || json.has(entity.getName()) || json.has(entity.getPluralName()) || json.length() == 0
				|| (json.length() == 1 && json.has("list_info"))) {
			return json;
		}
		// the record's fields under the entity's name, beside the given keys (an operation's own:
		// the assets a loan's return names, the end a loan is extended to)
		JSONObject wrapped = new JSONObject();
		for (String key : json.keySet()) {
			wrapped.put(key, json.get(key));
		}
		wrapped.put(entity.getName(), json);
		return wrapped;
	}

	public Entity getEntity() {
		return entity;
	}

	/** The whole input_data. */
	public JSONObject getInputJSON() {
		return inputJSON;
	}

	public Long getEntityId() {
		return entityId;
	}

	public Long[] getEntityIDs() {
		return entityIDs;
	}

	public Long getCurrentEntityID() {
		return currentEntityID;
	}

	/** Moves the current record to the one for this id (its position among the ids). */
	public void setCurrentEntityID(Long id) {
		currentEntityID = id;
		if (entityIDs != null && beans.size() > 1) {
			for (int i = 0; i < entityIDs.length && i < beans.size(); i++) {
				if (id != null && id.equals(entityIDs[i])) {
					currentBean = beans.get(i);
				}
			}
		}
	}

	public EntityBeanObject getCurrentBeanObject() {
		return currentBean;
	}

	public void setCurrentBeanObject(EntityBeanObject bean) {
		currentBean = bean;
	}

	/** The records of the input, in order. */
	public List<EntityBeanObject> getBeanObjectInInput() {
		return beans;
	}

	public ListInfo getListInfo() {
		return listInfoObj;
	}

	public void setListInfo(ListInfo listInfo) {
		this.listInfoObj = listInfo;
	}

	/** The list_info JSON of the call. */
	public JSONObject getListInfoJSON() {
		return listInfoObj == null ? null : listInfoObj.getListInfo();
	}

	public EntityBeanObject[] getBeanObjectArrayInInput() {
		return beans.toArray(new EntityBeanObject[0]);
	}

	/** The context the call is made in (input_data "context"), e.g. the module a lookup serves. */
	public String getContextParam() {
		return inputJSON.optString("context", null);
	}

	/** The call's URL parameters ("params"), as a request's parameter map: name to values. */
	public java.util.Map<String, String[]> getParams() {
		JSONObject params = inputJSON.optJSONObject("params");
		if (params == null) {
			return null;
		}
		java.util.Map<String, String[]> map = new java.util.HashMap<String, String[]>();
		for (String key : params.keySet()) {
			JSONArray values = params.optJSONArray(key);
			String[] arr = new String[values == null ? 1 : values.length()];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = values == null ? params.get(key).toString() : values.get(i).toString();
			}
			map.put(key, arr);
		}
		return map;
	}
}
