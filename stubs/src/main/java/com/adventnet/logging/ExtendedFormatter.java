// Stand-in for the maker's logging framework (no registry serves it): a log formatter configured
// with a pattern.
package com.adventnet.logging;

import java.util.logging.Formatter;

public abstract class ExtendedFormatter extends Formatter {

	private String pattern;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
