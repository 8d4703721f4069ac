package com.calvodex.servicedesk.sdpapi;

/** A failure of an SDP API call; its message is shown (or looked up as a resource key) in the response. */
public class SDPAPIException extends Exception {

	private int errorCode;

	public SDPAPIException(String message) {
		super(message);
	}

	public SDPAPIException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
