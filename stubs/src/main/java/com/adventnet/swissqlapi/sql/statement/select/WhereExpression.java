// Stand-in for the maker's SQL translator library (no registry serves it): conditions joined by AND/OR. The items
// are WhereItem or WhereExpression (a parenthesised group); operator holds the AND/OR between item i
// and item i+1.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class WhereExpression {

	private Vector whereItems = new Vector();
	private Vector operator = new Vector();
	private boolean negated;
	private boolean braced;

	public Vector getWhereItems() {
		return whereItems;
	}

	public void setWhereItem(Vector whereItems) {
		this.whereItems = whereItems;
	}

	public Vector getOperator() {
		return operator;
	}

	public void setOperator(Vector operator) {
		this.operator = operator;
	}

	public boolean isNegated() {
		return negated;
	}

	/** Written as NOT ( ... ). */
	public void setNegated(boolean negated) {
		this.negated = negated;
	}

	/** Written in parentheses (a group inside another expression). */
	public void setBraced(boolean braced) {
		this.braced = braced;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < whereItems.size(); i++) {
			if (i > 0) {
				SQLText.append(sb, i - 1 < operator.size() ? String.valueOf(operator.get(i - 1)) : "AND");
			}
			SQLText.append(sb, String.valueOf(whereItems.get(i)));
		}
		String text = sb.toString();
		if (negated) {
			return "NOT (" + text + ")";
		}
		return braced ? "(" + text + ")" : text;
	}
}
