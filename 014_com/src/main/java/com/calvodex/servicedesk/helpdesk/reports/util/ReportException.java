package com.calvodex.servicedesk.helpdesk.reports.util;

/**
 * A report refused or stopped by the report limits (ReportStabilityUtil), with its error code;
 * the list views catch it as the reports' ReportException.
 */
public class ReportException extends com.adventnet.servicedesk.reports.utils.ReportException {

	public ReportException(String message, Long errorCode) {
		super(message, errorCode);
	}
}
