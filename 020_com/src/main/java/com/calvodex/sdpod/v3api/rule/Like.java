package com.calvodex.sdpod.v3api.rule;

/**
 * A text-match condition (like, contains, starts with, ends with and their negations).
 */
public class Like extends Expression {

	public Like(String field, String condition, Object value, String logicalOperator) {
		super(field, condition, value, logicalOperator);
	}

	public boolean isNegated() {
		return getCondition().startsWith("not");
	}
}
