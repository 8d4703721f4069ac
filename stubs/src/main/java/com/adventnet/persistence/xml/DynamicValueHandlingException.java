// Stand-in for the maker's data framework (no registry serves it): DynamicValueHandlingException.
package com.adventnet.persistence.xml;

public class DynamicValueHandlingException extends Exception {
	public DynamicValueHandlingException() {
	}

	public DynamicValueHandlingException(String message) {
		super(message);
	}

	public DynamicValueHandlingException(String message, Throwable cause) {
		super(message, cause);
	}
}
