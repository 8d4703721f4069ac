// Stand-in for the maker's SQL translator library (no registry serves it): one condition, left operator right (e.g.
// "a.X = 5", "Y IN ('a','b')", "Z IS NULL", "EXISTS (SELECT ...)"); an IN or EXISTS sub-query is
// the right sub-query. A condition that is only an expression has no operator.
package com.adventnet.swissqlapi.sql.statement.select;

public class WhereItem {

	private WhereColumn leftWhereExp;
	private String operator;
	private WhereColumn rightWhereExp;
	private SelectQueryStatement rightWhereSubQuery;

	public WhereColumn getLeftWhereExp() {
		return leftWhereExp;
	}

	public void setLeftWhereExp(WhereColumn leftWhereExp) {
		this.leftWhereExp = leftWhereExp;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public WhereColumn getRightWhereExp() {
		return rightWhereExp;
	}

	public void setRightWhereExp(WhereColumn rightWhereExp) {
		this.rightWhereExp = rightWhereExp;
	}

	public SelectQueryStatement getRightWhereSubQuery() {
		return rightWhereSubQuery;
	}

	public void setRightWhereSubQuery(SelectQueryStatement rightWhereSubQuery) {
		this.rightWhereSubQuery = rightWhereSubQuery;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (leftWhereExp != null) {
			SQLText.append(sb, leftWhereExp.toString());
		}
		SQLText.append(sb, operator);
		if (rightWhereSubQuery != null) {
			SQLText.append(sb, "(");
			SQLText.append(sb, rightWhereSubQuery.toString());
			SQLText.append(sb, ")");
		} else if (rightWhereExp != null) {
			SQLText.append(sb, rightWhereExp.toString());
		}
		return sb.toString();
	}
}
