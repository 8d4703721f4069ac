package com.adventnet.servicedesk;

/**
 * A failure of a service desk operation, with the error code (an AdventNet error code, or one of
 * the 18xxx codes) that the callers turn into a message.
 */
public class ServiceDeskException extends Exception {

	private int errorCode;

	public ServiceDeskException() {
		super();
	}

	public ServiceDeskException(String message) {
		super(message);
	}

	public ServiceDeskException(String message, Throwable cause) {
		super(message, cause);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
