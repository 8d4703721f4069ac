// Stand-in for the maker's logging framework (no registry serves it): a failed logging
// configuration change.
package com.adventnet.logging;

public class LoggingException extends Exception {

	public LoggingException(String message) {
		super(message);
	}

	public LoggingException(String message, Throwable cause) {
		super(message, cause);
	}
}
