// Stand-in for the maker's SQL translator library (no registry serves it): an expression (a select item, a GROUP BY or
// ORDER BY item, a THEN/ELSE value) with its alias. The expression is a Vector of tokens (String),
// TableColumn, CaseStatement, SelectQueryStatement (a sub-query) and nested Vectors.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class SelectColumn {

	private Vector columnExpression = new Vector();
	private String aliasName;

	public Vector getColumnExpression() {
		return columnExpression;
	}

	public void setColumnExpression(Vector columnExpression) {
		this.columnExpression = columnExpression;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String toString() {
		String expr = SQLText.join(columnExpression);
		return aliasName == null ? expr : expr + " AS " + aliasName;
	}
}
