/*
 * Holds the schedule form's values as text, unchecked, on their way from the Struts request to
 * ReportRequestScheduler, which validates them, turns them into the calendar schedule's properties
 * and stores the mail details.
 */
package com.adventnet.servicedesk.reports.form;

import org.apache.struts.action.ActionForm;

/**
 * The report schedule form (ReportRequestScheduler): the report, who gets it by mail in which
 * format, and when it runs (once, daily, weekly or monthly at hours:minutes).
 */
public class ReportSchedulerForm extends ActionForm {

	/**
	 * Parsed with new Long when the schedule is saved, so it must be a number; a blank value is
	 * refused before that step.
	 */
	private String reportId = null;
	private String scheduleName = null;
	private String mailId = null;
	private String subject = null;
	private String message = null;
	/**
	 * A null or empty format is stored as "PDF".
	 */
	private String format = null;
	/**
	 * null counts as "Once"; "Weekly" and "Monthly" read their own fields, and any other type is
	 * scheduled by date.
	 */
	private String scheduleType = null;
	/**
	 * dd-MM-yyyy, required unless the type is Weekly or Monthly.
	 */
	private String date = null;
	/**
	 * Hours and minutes are parsed with new Integer for every schedule type, so both must be set
	 * and numeric.
	 */
	private String hours = null;
	private String minutes = null;
	/**
	 * Read only for Weekly, and must then be non-null because Arrays.asList takes the array
	 * itself.
	 */
	private String[] daysOfWeek = null;
	/**
	 * months and dayOfMonth are read only for Monthly schedules.
	 */
	private String[] months = null;
	private String dayOfMonth = null;
	/**
	 * site and account are handed to saveReportSchedule along with the rest of the form.
	 */
	private String site = null;
	private String account = null;

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getMailId() {
		return mailId;
	}

	public void setMailId(String mailId) {
		this.mailId = mailId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public String[] getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(String[] daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public String[] getMonths() {
		return months;
	}

	public void setMonths(String[] months) {
		this.months = months;
	}

	public String getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(String dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
