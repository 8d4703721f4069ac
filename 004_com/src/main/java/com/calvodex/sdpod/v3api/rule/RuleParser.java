package com.calvodex.sdpod.v3api.rule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads v3 search criteria JSON ({field, condition, value|values, logical_operator, children}
 * or an array of such) into a Rule, and builds such JSON.
 */
public class RuleParser {

	/** Conditions written as numbers in callers' criteria objects, as the query comparators number them. */
	private static final String[] CONDITIONS = { "is", "is not", "like", "not like", "greater or equal", "greater than",
			"lesser or equal", "lesser than", "in", "not in", "contains", "not contains", "starts with", "ends with" };

	public static Rule getRule(Object criteria) {
		Rule rule = new Rule();
		if (criteria instanceof JSONArray) {
			JSONArray arr = (JSONArray) criteria;
			for (int i = 0; i < arr.length(); i++) {
				rule.addExpression(getExpression(arr.getJSONObject(i)));
			}
		} else if (criteria instanceof JSONObject) {
			rule.addExpression(getExpression((JSONObject) criteria));
		}
		return rule;
	}

	public static Expression getExpression(JSONObject json) {
		String field = json.optString("field", null);
		String condition = json.optString("condition", "is");
		Object value = json.has("values") ? json.get("values") : json.opt("value");
		String operator = json.optString("logical_operator", "and");
		String lowerCondition = condition.trim().toLowerCase();
		Expression expression = (lowerCondition.contains("like") || lowerCondition.contains("contains") || lowerCondition.contains("with"))
				? new Like(field, condition, value, operator)
				: new Expression(field, condition, value, operator);
		JSONArray children = json.optJSONArray("children");
		for (int i = 0; children != null && i < children.length(); i++) {
			expression.getChildren().add(getExpression(children.getJSONObject(i)));
		}
		return expression;
	}

	/** A criteria object for field, value and comparator (the query comparator number, 0 = is). */
	public static JSONObject getCriteriaObject(String field, Object value, int comparator) {
		JSONObject json = new JSONObject();
		json.put("field", field);
		json.put("condition", comparator >= 0 && comparator < CONDITIONS.length ? CONDITIONS[comparator] : "is");
		json.put(value instanceof JSONArray ? "values" : "value", value);
		return json;
	}

	/** The second criteria joined to the first by operator (" AND " or " OR "), as its child. */
	public static JSONObject combine(JSONObject first, JSONObject second, String operator) {
		JSONObject combined = new JSONObject(first.toString());
		JSONObject child = new JSONObject(second.toString());
		child.put("logical_operator", operator.trim().toLowerCase());
		JSONArray children = combined.optJSONArray("children");
		if (children == null) {
			children = new JSONArray();
			combined.put("children", children);
		}
		children.put(child);
		return combined;
	}
}
