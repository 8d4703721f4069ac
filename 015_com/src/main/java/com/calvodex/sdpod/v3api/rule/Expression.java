package com.calvodex.sdpod.v3api.rule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * One condition of a v3 search criteria: field, condition and value, joined to the conditions
 * before it by its logical operator, with optional child conditions grouped with it.
 */
public class Expression {

	private final String field;
	private final String condition;
	private final Object value;
	private final String logicalOperator;
	private final List<Expression> children = new ArrayList<Expression>();

	public Expression(String field, String condition, Object value, String logicalOperator) {
		this.field = field;
		this.condition = condition == null ? "is" : condition.trim().toLowerCase();
		this.value = value;
		this.logicalOperator = logicalOperator == null ? "and" : logicalOperator.trim().toLowerCase();
	}

	public String getLeftOperand() {
		return field;
	}

	public Object getRightOperand() {
		return value;
	}

	public String getCondition() {
		return condition;
	}

	/** "and" or "or". */
	public String getLogicalOperator() {
		return logicalOperator;
	}

	public List<Expression> getChildren() {
		return children;
	}

	/** The values: the elements of an array value, else the value alone. */
	public List<Object> getValues() {
		List<Object> values = new ArrayList<Object>();
		if (value instanceof JSONArray) {
			JSONArray arr = (JSONArray) value;
			for (int i = 0; i < arr.length(); i++) {
				values.add(arr.get(i));
			}
		} else if (value != null) {
			values.add(value);
		}
		return values;
	}

	protected String getSymbol() {
		switch (condition) {
		case "is":
		case "eq":
		case "in":
			return "=";
		case "is not":
		case "neq":
		case "not in":
			return "!=";
		case "greater than":
		case "gt":
			return ">";
		case "greater or equal":
		case "gte":
			return ">=";
		case "lesser than":
		case "less than":
		case "lt":
			return "<";
		case "lesser or equal":
		case "lte":
			return "<=";
		default:
			return condition;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(field + " " + getSymbol() + " " + value);
		for (Expression child : children) {
			sb.append(' ').append(child.logicalOperator).append(' ').append(child);
		}
		return children.isEmpty() ? sb.toString() : "(" + sb + ")";
	}
}
