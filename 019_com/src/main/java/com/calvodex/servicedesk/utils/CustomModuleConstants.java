package com.calvodex.servicedesk.utils;

/** Constants of the custom modules' and modules' additional fields. */
public class CustomModuleConstants {

	/**
	 * The kinds of additional fields, by the name the field definitions give them, with the prefix
	 * their form fields and API fields take (followed by the field's alias id).
	 */
	public enum CustomFieldType {
		SINGLE_LINE("Single Line", "udf_sline"),
		MULTI_LINE("Multi Line", "udf_mline"),
		PICK_LIST("Pick List", "udf_pick"),
		NUMERIC("Numeric", "udf_long"),
		DECIMAL("Decimal", "udf_double"),
		DATE_TIME("Date/Time", "udf_date");

		private final String fieldType;
		private final String apiName;

		CustomFieldType(String fieldType, String apiName) {
			this.fieldType = fieldType;
			this.apiName = apiName;
		}

		public String getApiName() {
			return apiName;
		}

		/** The kind of the field type name (as the field definitions store it), or null. */
		public static CustomFieldType getFieldType(String fieldType) {
			for (CustomFieldType type : values()) {
				if (type.fieldType.equals(fieldType)) {
					return type;
				}
			}
			return null;
		}
	}
}
