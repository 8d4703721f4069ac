// Stand-in for the maker's data framework (no registry serves it): a database set-up failure with
// its error code (e.g. 1002 master key not created).
package com.zoho.mickey.exception;

public class DataBaseException extends Exception {

	private final int errorCode;

	public DataBaseException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public DataBaseException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
