package com.adventnet.servicedesk.reports.utils;

/**
 * A report refused or stopped, with its error code (70001 a report of the user already running,
 * 70002/70003 too many users running reports, 70004 timed out, 70005 a column not fit for a
 * summary). The message is meant for the user.
 */
public class ReportException extends Exception {

	private final Long errorCode;

	public ReportException(String message, Long errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public Long getErrorCode() {
		return errorCode;
	}
}
