package com.adventnet.servicedesk.reports.helpdesk.form;

import org.apache.struts.action.ActionForm;

/**
 * The form of the request summary reports: the report's id, the request status shown, the
 * grouping parameter and the period (a named period or the dates from and to).
 */
public class RequestSummaryForm extends ActionForm {
	private String reportid;
	private String status;
	private String timePeriod;
	private String date1;
	private String date2;
	private String param;

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
