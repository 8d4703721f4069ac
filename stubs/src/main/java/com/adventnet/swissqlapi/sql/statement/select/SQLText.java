// Stand-in for the maker's SQL translator library (no registry serves it): writes the parts of a statement back as
// SQL text (expression vectors hold tokens and statement parts; nested vectors are written inline).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Collection;

final class SQLText {

	private SQLText() {
	}

	static String join(Collection items) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				append(sb, item instanceof Collection ? join((Collection) item) : String.valueOf(item));
			}
		}
		return sb.toString();
	}

	/** Appends a token with a space before it, except after "(" or "." and before ")", "," or ".". */
	static void append(StringBuilder sb, String token) {
		if (token == null || token.length() == 0) {
			return;
		}
		if (sb.length() > 0) {
			char last = sb.charAt(sb.length() - 1);
			boolean glue = last == '(' || last == '.' || token.equals(")") || token.equals(",") || token.equals(".")
					|| token.equals("::") || (sb.length() >= 2 && sb.charAt(sb.length() - 1) == ':' && sb.charAt(sb.length() - 2) == ':');
			if (!glue && last != ' ') {
				sb.append(' ');
			}
		}
		sb.append(token);
	}
}
