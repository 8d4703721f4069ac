package com.calvodex.sdpod.v3api.entity;

/**
 * The value kinds of v3 API fields, with how a JSON value becomes the column value.
 */
public enum FieldType {
	LONG, INTEGER, DOUBLE, BOOLEAN, STRING, DATETIME, REFERENCE;

	static FieldType of(String type) {
		if (type == null) {
			return STRING;
		}
		switch (type.toLowerCase()) {
		case "long":
			return LONG;
		case "int":
		case "integer":
			return INTEGER;
		case "double":
		case "decimal":
			return DOUBLE;
		case "boolean":
			return BOOLEAN;
		case "datetime":
		case "date":
			return DATETIME;
		case "reference":
			return REFERENCE;
		default:
			return STRING;
		}
	}

	/** The value to keep in the column for a JSON value (null for JSON null). */
	public Object toColumnValue(Object value) {
		if (value == null || value == org.json.JSONObject.NULL) {
			return null;
		}
		String text = value.toString();
		switch (this) {
		case LONG:
		case REFERENCE:
		case DATETIME:
			return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(text.trim());
		case INTEGER:
			return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(text.trim());
		case DOUBLE:
			return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(text.trim());
		case BOOLEAN:
			return value instanceof Boolean ? value : Boolean.valueOf(text.trim());
		default:
			return text;
		}
	}
}
