package com.adventnet.meetings.ajax;

/**
 * Base of the meeting pages' small JSON writers: turns one value into its JSON text. Nested
 * JSONObject/JSONArray values are written by their own toString, numbers and booleans as they
 * are, null as null, anything else as a quoted, escaped string.
 */
public abstract class JSON
{
	protected String getString(Object value)
	{
		if (value == null) {
			return "null";
		}
		if (value instanceof JSON || value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		String str = value.toString();
		StringBuilder sb = new StringBuilder(str.length() + 2);
		sb.append('"');
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			switch (ch) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '/': sb.append("\\/"); break;
			default:
				if (ch < 0x20) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
		}
		sb.append('"');
		return sb.toString();
	}
}
