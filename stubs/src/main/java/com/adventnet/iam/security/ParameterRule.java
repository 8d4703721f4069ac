// Stand-in for the maker's web security filter library (no registry serves it): ParameterRule, what a
// URL rule allows for one request parameter (regex, data type, lengths, occurrences, empty values).
package com.adventnet.iam.security;

import java.util.regex.Pattern;

import org.w3c.dom.Element;

public class ParameterRule
{
	private final String paramName;
	private final String regexName;
	private final Pattern regex;
	private final String dataType;
	private final int minLength;
	private final int maxLength;
	final int maxOccurrences;
	private final boolean emptyAllowed;
	private final boolean invalidAllowed;

	/** A rule from a {@code <param>} element; a regex attribute names a {@code <regex>} of the file or is a pattern itself. */
	ParameterRule(Element param, SecurityFilterProperties props)
	{
		paramName = param.getAttribute("name");
		regexName = SecurityFilterProperties.attr(param, "regex");
		regex = regexName == null ? null : props.getRegex(regexName);
		String type = SecurityFilterProperties.attr(param, "type");
		dataType = type == null ? "String" : type;
		minLength = SecurityFilterProperties.intAttr(param, "min-len", 0);
		maxLength = SecurityFilterProperties.intAttr(param, "max-len", -1);
		maxOccurrences = SecurityFilterProperties.intAttr(param, "max-occurrences", 1);
		emptyAllowed = "true".equals(param.getAttribute("allow-empty"));
		invalidAllowed = "true".equals(param.getAttribute("allow-invalid"));
	}

	public String getParamName()
	{
		return paramName;
	}

	/** The regex as the rule names it (a named regex such as "filename", or the pattern). */
	public String getAllowedValueRegex()
	{
		return regexName;
	}

	public String getDataType()
	{
		return dataType;
	}

	public boolean isEmptyValueAllowed()
	{
		return emptyAllowed;
	}

	public boolean isInvalidAllowed()
	{
		return invalidAllowed;
	}

	/**
	 * Checks one value of the parameter against the rule and returns the value to hand on. An empty
	 * value passes only where the rule allows empty values; a value breaking the rule is refused
	 * (IAMSecurityException), or dropped (null) where the rule allows invalid values.
	 */
	public String validateParamValue(SecurityRequestWrapper request, String name, String value, ParameterRule rule)
	{
		if (value == null || value.length() == 0) {
			if (rule.emptyAllowed) {
				return value;
			}
			return refuse("EMPTY_VALUE_NOT_ALLOWED", name, rule);
		}
		if (value.length() < rule.minLength) {
			return refuse("LESS_THAN_MIN_LENGTH", name, rule);
		}
		if (rule.maxLength >= 0 && value.length() > rule.maxLength) {
			return refuse("MORE_THAN_MAX_LENGTH", name, rule);
		}
		try {
			JSONTemplateRule.getDataTypeValue(value, rule.dataType);
		} catch (NumberFormatException e) {
			return refuse("DATATYPE_NOT_MATCHED", name, rule);
		} catch (RuntimeException e) {
			return refuse("UNABLE_TO_PARSE_DATA_TYPE", name, rule);
		}
		if (rule.regex != null && !rule.regex.matcher(value).matches()) {
			return refuse("PATTERN_NOT_MATCHED", name, rule);
		}
		return value;
	}

	private static String refuse(String code, String name, ParameterRule rule)
	{
		if (rule.invalidAllowed) {
			return null;
		}
		throw new IAMSecurityException(code, name, rule);
	}

	@Override
	public String toString()
	{
		return "<param name=\"" + paramName + "\" type=\"" + dataType + "\" regex=\"" + regexName + "\"/>";
	}
}
