package com.calvodex.sdpod.v3api.utils;

import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.FieldType;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Record helpers: the fields that differ between two versions of a record, and a record that
 * only names another by id.
 */
public class EntityBeanUtil {

	/**
	 * The given fields of newBean whose values differ from oldBean's (all given fields when
	 * oldBean is null). A reference is compared, and its diff holds, by its id (the column
	 * value: AssetBeanValidator reads the old and new product ids).
	 */
	public static Map<String, FieldDiff> getDiff(EntityBeanObject oldBean, EntityBeanObject newBean) {
		Map<String, FieldDiff> diff = new LinkedHashMap<String, FieldDiff>();
		if (newBean == null) {
			return diff;
		}
		Iterable<String> keys = newBean.getTrackedJSONKeys().isEmpty() ? newBean.keySet() : newBean.getTrackedJSONKeys();
		for (String key : keys) {
			Object newValue = newBean.opt(key);
			Object oldValue = oldBean == null ? null : oldBean.opt(key);
			if (oldBean == null || !sameValue(oldValue, newValue)) {
				Field field = newBean.getEntity() == null ? null : newBean.getEntity().getFieldByName(key);
				if (field != null && field.getFieldType() == FieldType.REFERENCE && !field.isCollection()) {
					oldValue = refId(oldValue);
					newValue = refId(newValue);
				}
				diff.put(key, new FieldDiff(key, oldValue, newValue));
			}
		}
		return diff;
	}

	public static boolean sameValue(Object a, Object b) {
		a = a == JSONObject.NULL ? null : a;
		b = b == JSONObject.NULL ? null : b;
		if (a instanceof JSONObject && b instanceof JSONObject) {
			JSONObject ja = (JSONObject) a;
			JSONObject jb = (JSONObject) b;
			if (ja.has("id") && jb.has("id")) {
				return String.valueOf(ja.get("id")).equals(String.valueOf(jb.get("id")));
			}
			return ja.similar(jb);
		}
		if (a == null || b == null) {
			return a == b;
		}
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private static Object refId(Object value) {
		if (value instanceof JSONObject && ((JSONObject) value).has("id")) {
			return Long.valueOf(((JSONObject) value).get("id").toString());
		}
		return value == JSONObject.NULL ? null : value;
	}

	public static EntityBeanObject getTempObject(Entity entity, Long id) throws Exception {
		EntityBeanObject bean = EntityBeanObject.getNewBeanObject(entity);
		bean.setId(id);
		return bean;
	}

	/** A record of the entity holding only its id, to refer to it from another record. */
	public static EntityBeanObject getTempObject(String entityName, Long id) throws Exception {
		EntityBeanObject bean = EntityBeanObject.getNewBeanObject(Entity.getByName(entityName));
		bean.setId(id);
		return bean;
	}
}
