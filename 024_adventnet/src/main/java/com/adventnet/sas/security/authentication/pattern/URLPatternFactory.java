/*
 * Creates URLPattern objects that all compile with one shared Perl5Compiler, and a fresh
 * URLPatternMatcher on each call so matchers are not shared between requests.
 */
package com.adventnet.sas.security.authentication.pattern;

import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;

public class URLPatternFactory {
	
	protected PatternCompiler compiler = new Perl5Compiler();
	
	public URLPatternMatcher createURLPatternMatcher() {
		
		return new URLPatternMatcher();
	}
	
	public URLPattern createURLPattern(String pattern, String constraint, int order)    throws Exception {
		
		return new URLPattern(pattern,constraint, order, compiler);
	}

}
