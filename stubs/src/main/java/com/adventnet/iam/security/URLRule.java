// Stand-in for the maker's web security filter library (no registry serves it): URLRule, the rules of
// one path: its operation parameter and an ActionRule for each method/operation value.
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.List;

public class URLRule
{
	final String path;
	private final String actionParamName;
	final List<ActionRule> actionRules = new ArrayList<ActionRule>();

	URLRule(String path, String actionParamName)
	{
		this.path = path;
		this.actionParamName = actionParamName;
	}

	/** The request parameter whose value picks the action rule ("operation-param"), or null. */
	public String getActionParamName()
	{
		return actionParamName;
	}

	/**
	 * The rule serving the method and operation value: the one naming that value, else one naming
	 * no value; null when none allows the method.
	 */
	public ActionRule getActionRule(String method, String actionParamValue)
	{
		ActionRule fallback = null;
		for (ActionRule rule : actionRules) {
			if (!rule.allows(method)) {
				continue;
			}
			if (rule.operationValue == null) {
				if (fallback == null) {
					fallback = rule;
				}
			} else if (rule.operationValue.equals(actionParamValue)) {
				return rule;
			}
		}
		return fallback;
	}

	@Override
	public String toString()
	{
		return "<url path=\"" + path + "\" operation-param=\"" + actionParamName + "\"> " + actionRules;
	}
}
