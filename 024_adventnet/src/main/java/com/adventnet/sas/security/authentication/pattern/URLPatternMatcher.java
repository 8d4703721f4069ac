/*
 * Tests a request URI against a compiled URLPattern using a Perl5Matcher held by each instance.
 */
package com.adventnet.sas.security.authentication.pattern;

import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Matcher;

public class URLPatternMatcher {
	
	private PatternMatcher patternMatcher;
	
	public URLPatternMatcher() {
		patternMatcher = new Perl5Matcher();
	}
	
	public boolean match(String requestURI,URLPattern urlPattern) throws Exception{
		
		// Perl5Matcher.matches requires the whole URI to match the pattern, not just a substring.
		return (this.patternMatcher.matches(requestURI, urlPattern.getCompiledPattern()));
		
	}
    
	/**
	 * Returns the same result as the two-argument match applied to the first argument.
	 */
	public boolean match(String pattern,String httpMethod,URLPattern urlPattern) throws Exception{
		
		if(match(pattern, urlPattern)) {
			  return true;
		  }
		return false;
		
	}

}
