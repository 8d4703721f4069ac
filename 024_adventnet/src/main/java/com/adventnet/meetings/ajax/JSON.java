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
		String s = value.toString();
		StringBuilder sb = new StringBuilder(s.length() + 2);
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '/': sb.append("\\/"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
		return sb.toString();
	}
}
