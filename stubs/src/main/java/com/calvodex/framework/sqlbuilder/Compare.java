// Stand-in for the maker's business framework (no registry serves it): a condition on the fields
// (column aliases) of a query-builder module: field, value and comparator (QueryConstants codes:
// 0 equal, 8 in ...), or two conditions joined by AND. QueryGenerator turns it into a Criteria.
package com.calvodex.framework.sqlbuilder;

public class Compare {

	private final String field;
	private final Object value;
	private final int comparator;
	private final Compare left;
	private final Compare right;

	public Compare(String field, Object value, int comparator) {
		this.field = field;
		this.value = value;
		this.comparator = comparator;
		this.left = null;
		this.right = null;
	}

	private Compare(Compare left, Compare right) {
		this.field = null;
		this.value = null;
		this.comparator = 0;
		this.left = left;
		this.right = right;
	}

	public Compare and(Compare other) {
		return other == null ? this : new Compare(this, other);
	}

	String getField() {
		return field;
	}

	Object getValue() {
		return value;
	}

	int getComparator() {
		return comparator;
	}

	/** The conditions joined by AND; null for a condition on one field. */
	Compare getLeft() {
		return left;
	}

	Compare getRight() {
		return right;
	}

	@Override
	public String toString() {
		return left != null ? "(" + left + " AND " + right + ")" : "(" + field + " " + comparator + " " + value + ")";
	}
}
