// Stand-in for the maker's SQL translator library (no registry serves it): a parsed SELECT statement; toString writes it
// back as SQL. GROUP BY and ORDER BY items are SelectColumns (an ORDER BY item keeps ASC/DESC as the
// last token of its expression); LIMIT/OFFSET are kept as text; a UNION [ALL] continues with the
// next statement.
package com.adventnet.swissqlapi.sql.statement.select;

import java.util.Vector;

public class SelectQueryStatement {

	private SelectStatement selectStatement = new SelectStatement();
	private FromClause fromClause;
	private WhereExpression whereExpression;
	private Vector groupByStatement;
	private WhereExpression havingStatement;
	private Vector orderByStatement;
	private String limitClause;
	private String setOperator;
	private SelectQueryStatement setOperatorQuery;

	public SelectStatement getSelectStatement() {
		return selectStatement;
	}

	public void setSelectStatement(SelectStatement selectStatement) {
		this.selectStatement = selectStatement;
	}

	public FromClause getFromClause() {
		return fromClause;
	}

	public void setFromClause(FromClause fromClause) {
		this.fromClause = fromClause;
	}

	public WhereExpression getWhereExpression() {
		return whereExpression;
	}

	public void setWhereExpression(WhereExpression whereExpression) {
		this.whereExpression = whereExpression;
	}

	public Vector getGroupByStatement() {
		return groupByStatement;
	}

	public void setGroupByStatement(Vector groupByStatement) {
		this.groupByStatement = groupByStatement;
	}

	public WhereExpression getHavingStatement() {
		return havingStatement;
	}

	public void setHavingStatement(WhereExpression havingStatement) {
		this.havingStatement = havingStatement;
	}

	public Vector getOrderByStatement() {
		return orderByStatement;
	}

	public void setOrderByStatement(Vector orderByStatement) {
		this.orderByStatement = orderByStatement;
	}

	public String getLimitClause() {
		return limitClause;
	}

	public void setLimitClause(String limitClause) {
		this.limitClause = limitClause;
	}

	public String getSetOperator() {
		return setOperator;
	}

	public SelectQueryStatement getSetOperatorQuery() {
		return setOperatorQuery;
	}

	/** Joins another statement with UNION, UNION ALL, INTERSECT or EXCEPT. */
	public void setSetOperatorQuery(String setOperator, SelectQueryStatement query) {
		this.setOperator = setOperator;
		this.setOperatorQuery = query;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(String.valueOf(selectStatement));
		if (fromClause != null) {
			sb.append(' ').append(fromClause);
		}
		if (whereExpression != null && !whereExpression.getWhereItems().isEmpty()) {
			sb.append(" WHERE ").append(whereExpression);
		}
		if (groupByStatement != null && !groupByStatement.isEmpty()) {
			sb.append(" GROUP BY ").append(list(groupByStatement));
		}
		if (havingStatement != null && !havingStatement.getWhereItems().isEmpty()) {
			sb.append(" HAVING ").append(havingStatement);
		}
		if (orderByStatement != null && !orderByStatement.isEmpty()) {
			sb.append(" ORDER BY ").append(list(orderByStatement));
		}
		if (limitClause != null) {
			sb.append(' ').append(limitClause);
		}
		if (setOperatorQuery != null) {
			sb.append(' ').append(setOperator).append(' ').append(setOperatorQuery);
		}
		return sb.toString();
	}

	private static String list(Vector items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			sb.append(i == 0 ? "" : ", ").append(items.get(i));
		}
		return sb.toString();
	}
}
