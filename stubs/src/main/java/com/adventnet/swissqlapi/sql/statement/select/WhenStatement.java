// Stand-in for the maker's SQL translator library (no registry serves it): WHEN condition THEN value, of a CASE.
package com.adventnet.swissqlapi.sql.statement.select;

public class WhenStatement {

	private String whenClause = "WHEN";
	private WhereExpression whenCondition;
	private String thenClause = "THEN";
	private SelectColumn thenStatement;

	public void setWhenClause(String whenClause) {
		this.whenClause = whenClause;
	}

	public WhereExpression getWhenCondition() {
		return whenCondition;
	}

	public void setWhenCondition(WhereExpression whenCondition) {
		this.whenCondition = whenCondition;
	}

	public void setThenClause(String thenClause) {
		this.thenClause = thenClause;
	}

	public SelectColumn getThenStatement() {
		return thenStatement;
	}

	public void setThenStatement(SelectColumn thenStatement) {
		this.thenStatement = thenStatement;
	}

	public String toString() {
		return whenClause + " " + whenCondition + " " + thenClause + " " + thenStatement;
	}
}
