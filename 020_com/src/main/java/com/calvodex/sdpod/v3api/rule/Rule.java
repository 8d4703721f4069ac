package com.calvodex.sdpod.v3api.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed v3 search criteria: its top-level conditions in order (each may hold children).
 */
public class Rule {

	private final List<Expression> expressions = new ArrayList<Expression>();

	public List<Expression> getExpressions() {
		return expressions;
	}

	public void addExpression(Expression expression) {
		expressions.add(expression);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Expression e : expressions) {
			if (sb.length() > 0) {
				sb.append(' ').append(e.getLogicalOperator()).append(' ');
			}
			sb.append(e);
		}
		return sb.toString();
	}
}
