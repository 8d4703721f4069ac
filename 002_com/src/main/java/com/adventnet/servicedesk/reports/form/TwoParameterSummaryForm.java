package com.adventnet.servicedesk.reports.form;

import org.apache.struts.action.ActionForm;

/**
 * The form of the two-parameter summary report (e.g. technicians against categories): the
 * report's id and its period (a named period or the dates from and to).
 */
public class TwoParameterSummaryForm extends ActionForm {
	private String reportid;
	private String timePeriod;
	private String date1;
	private String date2;

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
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
}
