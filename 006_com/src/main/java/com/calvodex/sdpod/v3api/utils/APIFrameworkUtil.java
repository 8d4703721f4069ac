package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.entity.Field;

import org.json.JSONObject;

/**
 * Helpers the handlers share.
 */
public class APIFrameworkUtil {

	/** a AND b, either may be null. */
	public static Criteria mergeCriteria(Criteria a, Criteria b) {
		if (a == null) {
			return b;
		}
		return b == null ? a : a.and(b);
	}

	/** The short form ({id, name}) of the entity's record of this id, or null. */
	public static EntityBeanObject getRefEntityPartialData(Entity entity, Long id) throws Exception {
		return EntityLocator.getEntityHandler(entity).getPartialData(id);
	}

	/** The field that marks a record inactive (deleted/inactive/is_inactive), or null. */
	public static Field getInactiveField(Entity entity) {
		for (String name : new String[] { "deleted", "inactive", "is_inactive" }) {
			Field field = entity.getFieldByName(name);
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	/** Sets, in a row of table, the column that refers to parentTable to the parent's id. */
	public static void setIDValuesInRow(String parentTable, String table, Long parentId, Row row) throws Exception {
		String column = SDPMetaDataUtil.getReferringColumnName(parentTable, table);
		if (column == null) {
			throw new IllegalArgumentException(table + " does not refer to " + parentTable);
		}
		row.set(column, parentId);
	}

	/** Whether two values differ; references ({id}) by their ids. ignoreKey names a key left out of objects. */
	public static boolean valueDiffers(Object oldValue, Object newValue, String ignoreKey) {
		oldValue = oldValue == JSONObject.NULL ? null : oldValue;
		newValue = newValue == JSONObject.NULL ? null : newValue;
		if (oldValue instanceof JSONObject && newValue instanceof JSONObject) {
			JSONObject oldJson = new JSONObject(oldValue.toString());
			JSONObject newJson = new JSONObject(newValue.toString());
			if (ignoreKey != null) {
				oldJson.remove(ignoreKey);
				newJson.remove(ignoreKey);
			}
			if (oldJson.has("id") && newJson.has("id")) {
				return !String.valueOf(oldJson.get("id")).equals(String.valueOf(newJson.get("id")));
			}
			return !oldJson.similar(newJson);
		}
		if (oldValue == null || newValue == null) {
			return oldValue != newValue;
		}
		return !String.valueOf(oldValue).equals(String.valueOf(newValue));
	}
}
