package com.adventnet.sas.security.authentication.pattern;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;

/**
 * A URL pattern of the sign-on configuration (a Perl5 regular expression the whole request URL must
 * match), with the role it is constrained to ("*" for any) and its place in the configuration.
 */
public class URLPattern
{
	private final String pattern;
	private final String constraint;
	private final int order;
	private final Pattern compiledPattern;

	public URLPattern(String pattern, String constraint, int order, PatternCompiler compiler) throws MalformedPatternException
	{
		this.pattern = pattern;
		this.constraint = constraint;
		this.order = order;
		this.compiledPattern = compiler.compile(pattern);
	}

	public Pattern getCompiledPattern()
	{
		return compiledPattern;
	}

	public String toString()
	{
		return "URLPattern[" + order + ": " + pattern + " -> " + constraint + "]";
	}
}
