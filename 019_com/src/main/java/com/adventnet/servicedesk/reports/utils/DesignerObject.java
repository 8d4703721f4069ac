package com.adventnet.servicedesk.reports.utils;

/**
 * The report designer of a user, for the callers that have no request (scheduled reports, list
 * views, bill mails): the same per-user designer the report pages use (ReportUtil), made on first
 * use.
 */
public class DesignerObject {

	public static CoreReportDesigner getDesignerObject(Long userId) {
		return ReportUtil.getInstance().getDesignerObject(userId, null);
	}
}
