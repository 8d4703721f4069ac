// Stand-in for the maker's SQL translator library (no registry serves it): a table of the FROM clause: its name (or
// a sub-query), alias, and how it is joined (join clause, ON/USING and the join expression, a
// Vector holding the WhereExpression of ON, or the column list of USING).
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class FromTable {

	private Object tableName;
	private String aliasName;
	private String joinClause;
	private String onOrUsingJoin;
	private Vector joinExpression = new Vector();

	public Object getTableName() {
		return tableName;
	}

	public void setTableName(Object tableName) {
		this.tableName = tableName;
	}

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	/** "JOIN", "LEFT JOIN", "INNER JOIN" ..., "," for a comma join, null for the first table. */
	public String getJoinClause() {
		return joinClause;
	}

	public void setJoinClause(String joinClause) {
		this.joinClause = joinClause;
	}

	public String getOnOrUsingJoin() {
		return onOrUsingJoin;
	}

	public void setOnOrUsingJoin(String onOrUsingJoin) {
		this.onOrUsingJoin = onOrUsingJoin;
	}

	public Vector getJoinExpression() {
		return joinExpression;
	}

	public void setJoinExpression(Vector joinExpression) {
		this.joinExpression = joinExpression;
	}

	/** The table without its join clause: name (or "(sub-query)") and alias, then ON/USING. */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(tableName instanceof SelectQueryStatement ? "(" + tableName + ")" : String.valueOf(tableName));
		if (aliasName != null) {
			sb.append(' ').append(aliasName);
		}
		if (onOrUsingJoin != null && joinExpression != null && !joinExpression.isEmpty()) {
			sb.append(' ').append(onOrUsingJoin).append(' ');
			String expr = SQLText.join(joinExpression);
			sb.append("USING".equalsIgnoreCase(onOrUsingJoin) && !expr.startsWith("(") ? "(" + expr + ")" : expr);
		}
		return sb.toString();
	}
}
