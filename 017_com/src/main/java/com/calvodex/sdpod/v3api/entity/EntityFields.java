package com.calvodex.sdpod.v3api.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Field look-ups over an entity's fields.
 */
public class EntityFields {

	public static List<Field> getFields(Entity entity) {
		return entity.getFields();
	}

	public static Map<String, Field> getFieldMap(Entity entity) {
		Map<String, Field> map = new LinkedHashMap<String, Field>();
		for (Field f : entity.getFields()) {
			map.put(f.getName(), f);
		}
		return map;
	}

	public static Field getFieldByName(Entity entity, String name) {
		return entity.getFieldByName(name);
	}

	public static Field getIdentifierField(Entity entity) {
		return entity.getFieldByName("id");
	}

	/** The fields that refer to other entities. */
	public static List<Field> getRefEntityFields(Entity entity) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : entity.getFields()) {
			if (f.getRefEntityName() != null) {
				list.add(f);
			}
		}
		return list;
	}

	/** The fields that hold additional (user defined) fields. */
	public static List<Field> getUDFHolderFields(Entity entity) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : entity.getFields()) {
			if (f.isUDFHolder()) {
				list.add(f);
			}
		}
		return list;
	}

	/** The fields of the short form of a record: id, identifier and those marked partial. */
	public static List<Field> getPartialFields(Entity entity) {
		List<Field> list = new ArrayList<Field>();
		Field identifier = entity.getNameField();
		for (Field f : entity.getFields()) {
			if ("id".equals(f.getName()) || f == identifier || f.isPartial()) {
				list.add(f);
			}
		}
		return list;
	}

	/** The field of parent that refers to child (or holds child's records), or null. */
	public static Field getRelationshipField(Entity parent, Entity child) {
		if (parent == null || child == null) {
			return null;
		}
		for (Field f : parent.getFields()) {
			if (child.getName().equals(f.getRefEntityName())) {
				return f;
			}
		}
		return null;
	}
}
