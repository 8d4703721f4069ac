package com.calvodex.sdpod.v3api.handler;

import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.FieldType;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Turns column values into the JSON of a record and back: references become {"id","name"},
 * date-times {"value","display_value"} (none for 0 or less: no time); the JSON value to store is the id or plain value.
 */
public class EntityTransformer {

	protected final Entity entity;

	public EntityTransformer(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	/** The partial record ({"id", "name" …}) of a record of the entity, as a reference to it shows (APIFrameworkUtil). */
	protected EntityBeanObject getRefEntityPartialData(Entity refEntity, Long id) throws Exception {
		return APIFrameworkUtil.getRefEntityPartialData(refEntity, id);
	}

	/** Puts the field's value, as transformed, into the record. */
	public void putInJSONObject(EntityBeanObject entityJSON, Field field, Object value, ListInfo listInfo) throws Exception {
		Object transformed = getTransformedValue(field, value, listInfo);
		entityJSON.put(field.getName(), transformed == null ? JSONObject.NULL : transformed);
	}

	/** The JSON value for a column value. */
	public Object getTransformedValue(Field field, Object value, ListInfo listInfo) throws Exception {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		FieldType type = field.getFieldType();
		if (type == FieldType.REFERENCE && field.getRefEntity() != null) {
			EntityBeanObject partial = EntityLocator.getEntityHandler(field.getRefEntity()).getPartialData(toLong(value));
			return partial == null ? new JSONObject().put("id", value.toString()) : partial;
		}
		if (type == FieldType.DATETIME) {
			long millis = toLong(value);
			return millis <= 0 ? null : new JSONObject().put("value", String.valueOf(millis)).put("display_value", new java.util.Date(millis).toString());
		}
		if (type == FieldType.LONG && "id".equals(field.getName()) || type == FieldType.STRING && !(value instanceof String)) {
			return value.toString();
		}
		return value;
	}

	/** The value to keep in the column for the JSON value (ids of references, millis of date-times). */
	public Object getValueToStore(Field field, Object jsonValue) throws Exception {
		if (jsonValue instanceof JSONObject) {
			JSONObject obj = (JSONObject) jsonValue;
			if (field.getFieldType() == FieldType.DATETIME) {
				jsonValue = obj.opt("value");
			} else {
				jsonValue = obj.has("id") ? obj.opt("id") : null;
			}
		}
		return field.getFieldType().toColumnValue(jsonValue);
	}

	/**
	 * The last shaping of a record: for a list with fields_required, only those fields (and id)
	 * are kept.
	 */
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
		List<String> required = listInfo == null ? null : listInfo.getRequiredFields();
		if (required != null && !required.isEmpty()) {
			for (String key : new java.util.ArrayList<String>(entityJSON.keySet())) {
				if (!"id".equals(key) && !required.contains(key)) {
					entityJSON.remove(key);
				}
			}
		}
	}

	protected static long toLong(Object value) {
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
	}
}
