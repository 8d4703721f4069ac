// Stand-in for the maker's business framework (no registry serves it): input that failed validation, with its error code.
package com.calvodex.framework.sqlbuilder;

public class ValidationException extends Exception {

	private final int errorCode;

	public ValidationException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
