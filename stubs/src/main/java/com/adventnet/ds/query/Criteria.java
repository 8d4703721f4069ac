// Stand-in for the maker's data framework (no registry serves it): a condition on columns, a leaf
// (column, value, comparator), two criteria joined by " AND " / " OR ", or a criteria given as text (its
// printed form; it names no column, so it matches no row in memory and equals the criteria it was printed from). The SQL is built by
// com.adventnet.db.adapter.postgres.PostgresSQLGenerator; matches(Row) evaluates it in memory.
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public class Criteria implements Cloneable, Serializable {
	private Column column;
	private Object value;
	private int comparator;
	private boolean caseSensitive = true;
	private Criteria left;
	private Criteria right;
	private String operator;
	private boolean negate;
	private String expression;

	public Criteria(Column column, Object value, int comparator) {
		this(column, value, comparator, true);
	}

	public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
		this.column = column;
		this.value = value;
		this.comparator = comparator;
		this.caseSensitive = caseSensitive;
	}

	/** A criteria given as text (e.g. another criteria's toString()). */
	public Criteria(String expression) {
		this.expression = expression;
	}

	private Criteria(Criteria left, String operator, Criteria right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Criteria and(Criteria other) {
		return other == null ? this : new Criteria(this, " AND ", other);
	}

	public Criteria or(Criteria other) {
		return other == null ? this : new Criteria(this, " OR ", other);
	}

	public Criteria and(Column column, Object value, int comparator) {
		return and(new Criteria(column, value, comparator));
	}

	public Criteria or(Column column, Object value, int comparator) {
		return or(new Criteria(column, value, comparator));
	}

	public Criteria negate() {
		Criteria negated = (Criteria) clone();
		negated.negate = !negate;
		return negated;
	}

	public boolean isNegate() {
		return negate;
	}

	public Column getColumn() {
		return column;
	}

	public Object getValue() {
		return value;
	}

	public int getComparator() {
		return comparator;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public Criteria getLeftCriteria() {
		return left;
	}

	public Criteria getRightCriteria() {
		return right;
	}

	public String getOperator() {
		return operator;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The values of an IN / NOT_IN / BETWEEN criteria as a list (arrays, collections, "a,b,c" strings). */
	public static List<Object> valueList(Object value) {
		List<Object> list = new ArrayList<Object>();
		if (value == null) {
			return list;
		}
		if (value instanceof Collection) {
			list.addAll((Collection<?>) value);
		} else if (value.getClass().isArray()) {
			int length = java.lang.reflect.Array.getLength(value);
			for (int i = 0; i < length; i++) {
				list.add(java.lang.reflect.Array.get(value, i));
			}
		} else if (value instanceof String && ((String) value).indexOf(',') >= 0) {
			for (String s : ((String) value).split(",")) {
				list.add(s.trim());
			}
		} else {
			list.add(value);
		}
		return list;
	}

	/** Evaluates this criteria on a row (columns looked up by name in the row). */
	public boolean matches(Row row) {
		boolean result;
		if (column == null && operator == null) {
			result = false;
		} else if (operator != null) {
			boolean leftMatches = left.matches(row);
			if (operator.trim().equalsIgnoreCase("AND")) {
				result = leftMatches && right.matches(row);
			} else {
				result = leftMatches || right.matches(row);
			}
		} else {
			Object expected = value;
			if (expected instanceof Column && !(expected instanceof DerivedColumn)) {
				expected = row.get(((Column) expected).getColumnName());
			}
			result = compare(row.get(column.getColumnName()), expected);
		}
		return negate ? !result : result;
	}

	private boolean compare(Object actual, Object expected) {
		switch (comparator) {
		case QueryConstants.EQUAL:
			if (expected != null && (expected.getClass().isArray() || expected instanceof Collection)) {
				return in(actual, expected);
			}
			return same(actual, expected);
		case QueryConstants.NOT_EQUAL:
			if (expected != null && (expected.getClass().isArray() || expected instanceof Collection)) {
				return !in(actual, expected);
			}
			return !same(actual, expected);
		case QueryConstants.IN:
			return in(actual, expected);
		case QueryConstants.NOT_IN:
			return actual != null && !in(actual, expected);
		case QueryConstants.LIKE:
			return actual != null && like(actual, String.valueOf(expected), true);
		case QueryConstants.NOT_LIKE:
			return actual != null && !like(actual, String.valueOf(expected), true);
		case QueryConstants.CONTAINS:
			return actual != null && like(actual, String.valueOf(expected), false);
		case QueryConstants.NOT_CONTAINS:
			return actual != null && !like(actual, String.valueOf(expected), false);
		case QueryConstants.STARTS_WITH:
			return actual != null && (caseSensitive ? String.valueOf(actual).startsWith(String.valueOf(expected))
					: String.valueOf(actual).toLowerCase().startsWith(String.valueOf(expected).toLowerCase()));
		case QueryConstants.ENDS_WITH:
			return actual != null && (caseSensitive ? String.valueOf(actual).endsWith(String.valueOf(expected))
					: String.valueOf(actual).toLowerCase().endsWith(String.valueOf(expected).toLowerCase()));
		case QueryConstants.BETWEEN:
		case QueryConstants.NOT_BETWEEN: {
			List<Object> bounds = valueList(expected);
			if (actual == null || bounds.size() < 2) {
				return false;
			}
			boolean in = order(actual, bounds.get(0)) >= 0 && order(actual, bounds.get(1)) <= 0;
			return comparator == QueryConstants.BETWEEN ? in : !in;
		}
		default:
			if (actual == null || expected == null) {
				return false;
			}
			int ordering = order(actual, expected);
			switch (comparator) {
			case QueryConstants.GREATER_EQUAL: return ordering >= 0;
			case QueryConstants.GREATER_THAN: return ordering > 0;
			case QueryConstants.LESS_EQUAL: return ordering <= 0;
			case QueryConstants.LESS_THAN: return ordering < 0;
			default: throw new IllegalArgumentException("Unknown comparator " + comparator);
			}
		}
	}

	private boolean in(Object actual, Object values) {
		for (Object v : valueList(values)) {
			if (same(actual, v)) {
				return true;
			}
		}
		return false;
	}

	private boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == null && b == null;
		}
		if (a instanceof Number || b instanceof Number || a instanceof Boolean || b instanceof Boolean) {
			BigDecimal x = number(a);
			BigDecimal y = number(b);
			if (x != null && y != null) {
				return x.compareTo(y) == 0;
			}
		}
		String s = String.valueOf(a);
		String t = String.valueOf(b);
		return caseSensitive ? s.equals(t) : s.equalsIgnoreCase(t);
	}

	private int order(Object a, Object b) {
		BigDecimal x = number(a);
		BigDecimal y = number(b);
		if (x != null && y != null) {
			return x.compareTo(y);
		}
		if (a instanceof java.util.Date && b instanceof java.util.Date) {
			return ((java.util.Date) a).compareTo((java.util.Date) b);
		}
		String s = String.valueOf(a);
		String t = String.valueOf(b);
		return caseSensitive ? s.compareTo(t) : s.compareToIgnoreCase(t);
	}

	private static BigDecimal number(Object o) {
		if (o instanceof Boolean) {
			return ((Boolean) o) ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		if (o instanceof java.util.Date) {
			return BigDecimal.valueOf(((java.util.Date) o).getTime());
		}
		try {
			return new BigDecimal(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private boolean like(Object actual, String pattern, boolean wildcards) {
		String re;
		if (wildcards) {
			StringBuilder regex = new StringBuilder();
			for (char ch : pattern.toCharArray()) {
				regex.append(ch == '*' ? ".*" : Pattern.quote(String.valueOf(ch)));
			}
			re = regex.toString();
		} else {
			re = ".*" + Pattern.quote(pattern) + ".*";
		}
		int flags = Pattern.DOTALL | (caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return Pattern.compile(re, flags).matcher(String.valueOf(actual)).matches();
	}

	@Override
	public String toString() {
		String text;
		if (column == null && operator == null) {
			text = String.valueOf(expression);
		} else if (operator != null) {
			text = "(" + left + operator + right + ")";
		} else {
			Object shown = value;
			if (shown != null && shown.getClass().isArray()) {
				shown = valueList(shown);
			}
			text = "(" + column + " " + comparatorString(comparator) + " " + shown + ")";
		}
		return negate ? "NOT " + text : text;
	}

	private static String comparatorString(int code) {
		String[] names = {"=", "!=", "LIKE", "NOT LIKE", ">=", ">", "<=", "<", "IN", "NOT IN", "CONTAINS", "NOT CONTAINS", "STARTS WITH", "ENDS WITH", "BETWEEN", "NOT BETWEEN"};
		return code >= 0 && code < names.length ? names[code] : String.valueOf(code);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Criteria && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
