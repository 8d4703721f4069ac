// Stand-in for the report service's Java client library (no registry serves it): an error the
// service answered with, by its code.
package com.adventnet.zoho.client.report;

public class ServerException extends Exception {

	private final int errorCode;

	public ServerException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
