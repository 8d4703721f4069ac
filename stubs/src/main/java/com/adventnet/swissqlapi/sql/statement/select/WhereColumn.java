// Stand-in for the maker's SQL translator library (no registry serves it): one side of a condition, an expression
// Vector (see SelectColumn).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class WhereColumn {

	private Vector columnExpression = new Vector();

	public Vector getColumnExpression() {
		return columnExpression;
	}

	public void setColumnExpression(Vector columnExpression) {
		this.columnExpression = columnExpression;
	}

	public String toString() {
		return SQLText.join(columnExpression);
	}
}
