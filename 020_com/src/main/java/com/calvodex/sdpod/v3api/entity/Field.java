package com.calvodex.sdpod.v3api.entity;

import org.json.JSONObject;

/**
 * A field of a v3 API entity: the JSON key, the table column that stores it, its type and, for a
 * reference, the entity it points to (the column then holds that entity's id).
 */
public class Field {

	private final Entity entity;
	private final String name;
	private final String tableName;
	private final String columnName;
	private final String type;
	private final String refEntityName;
	private final String displayValue;
	private final boolean collection;
	private final boolean identifier;
	private final boolean unique;
	private final boolean mandatory;
	private final boolean internal;
	private final boolean dynamic;
	private final boolean nonEditable;
	private final boolean addRefEntity;
	private final boolean appendOnEdit;
	private final boolean deletePriorityHighest;
	private final boolean groupHolder;
	private final boolean partial;
	private final int maxLength;
	private final String displayType;
	private final Object defaultValue;

	Field(Entity entity, JSONObject def) {
		this.entity = entity;
		name = def.getString("name");
		tableName = def.optString("table", entity.getTableName());
		columnName = def.optString("column", null);
		type = def.optString("type", def.has("ref") ? "reference" : "string");
		refEntityName = def.optString("ref", null);
		displayValue = def.optString("display_name", name);
		collection = def.optBoolean("collection", false);
		identifier = def.optBoolean("identifier", false);
		unique = def.optBoolean("unique", false);
		mandatory = def.optBoolean("mandatory", false);
		internal = def.optBoolean("internal", false);
		dynamic = def.optBoolean("dynamic", false);
		nonEditable = def.optBoolean("non_editable", false);
		addRefEntity = def.optBoolean("add_ref_entity", false);
		appendOnEdit = def.optBoolean("append_on_edit", false);
		deletePriorityHighest = def.optBoolean("delete_priority_highest", false);
		groupHolder = def.optBoolean("group_holder", false);
		partial = def.optBoolean("partial", false);
		maxLength = def.optInt("max_length", -1);
		defaultValue = def.opt("default");
		displayType = def.optString("display_type", null);
	}

	public Entity getEntity() {
		return entity;
	}

	public String getName() {
		return name;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	/** The type as written in the definition: long, int, double, boolean, string, password, datetime, reference. */
	public String getType() {
		return type;
	}

	public FieldType getFieldType() {
		return FieldType.of(type);
	}

	public Entity getRefEntity() {
		return refEntityName == null ? null : Entity.getByName(refEntityName);
	}

	public String getRefEntityName() {
		return refEntityName;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public boolean isCollection() {
		return collection;
	}

	public boolean isIdentifier() {
		return identifier;
	}

	public boolean isUnique() {
		return unique;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isInternal() {
		return internal;
	}

	public boolean isDynamicField() {
		return dynamic;
	}

	public boolean isNonEditable() {
		return nonEditable;
	}

	public boolean isAddRefEntityEnabled() {
		return addRefEntity;
	}

	public boolean appendOnEdit() {
		return appendOnEdit;
	}

	public boolean isDeletePriorityHighest() {
		return deletePriorityHighest;
	}

	public boolean isGroupHolder() {
		return groupHolder;
	}

	/** Shown in the short form of a record (with id and the identifier field). */
	public boolean isPartial() {
		return partial;
	}

	/** How a user defined field is shown and entered ("Single Line", "Pick List" …); null for other fields. */
	public String getDisplayType() {
		return displayType;
	}

	/** Holds the record's additional (user defined) fields. */
	public boolean isUDFHolder() {
		return "udf".equals(type);
	}

	/** The value a new record gets when none is given (null for none). */
	public Object getDefaultValue() {
		return defaultValue;
	}

	public int getMaxLength() {
		return maxLength;
	}

	/** True when the field is kept in a column (not only computed by a handler). */
	public boolean isStored() {
		return columnName != null && !collection;
	}

	@Override
	public String toString() {
		return entity.getName() + "." + name;
	}
}
