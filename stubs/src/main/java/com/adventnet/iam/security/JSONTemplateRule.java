// Stand-in for the maker's web security filter library (no registry serves it): JSONTemplateRule, the
// conversion of a checked parameter value to the data type its rule names.
package com.adventnet.iam.security;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONTemplateRule
{
	/**
	 * The value as the type names it: int/long/double/float/boolean, JSONObject, JSONArray, else the
	 * string. Throws NumberFormatException for a number or boolean that doesn't parse, and
	 * org.json.JSONException for JSON that doesn't.
	 */
	public static Object getDataTypeValue(String value, String dataType)
	{
		String type = dataType == null ? "string" : dataType.toLowerCase();
		switch (type) {
		case "int":
		case "integer":
			return Integer.valueOf(value.trim());
		case "long":
			return Long.valueOf(value.trim());
		case "double":
		case "float":
			return Double.valueOf(value.trim());
		case "boolean":
			if (!"true".equalsIgnoreCase(value.trim()) && !"false".equalsIgnoreCase(value.trim())) {
				throw new NumberFormatException("not a boolean: " + value);
			}
			return Boolean.valueOf(value.trim());
		case "jsonobject":
			return new JSONObject(value);
		case "jsonarray":
			return new JSONArray(value);
		default:
			return value;
		}
	}
}
