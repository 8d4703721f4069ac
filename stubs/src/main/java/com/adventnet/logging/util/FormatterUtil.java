// Stand-in for the maker's logging framework (no registry serves it): builds a log message from a
// MessageFormat pattern and its arguments.
package com.adventnet.logging.util;

import java.text.MessageFormat;

public class FormatterUtil {

	public static String formatLogMsg(String pattern, Object[] args) {
		if (args == null || args.length == 0) {
			return pattern;
		}
		return MessageFormat.format(pattern, args);
	}
}
