/*
 * Holds the reminder page's inputs as unconverted text with plain accessors, and nothing is
 * checked or parsed here.
 */
package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

/**
 * A reminder: its date (date1), time (time1), text and state, and the submit.
 */
public class ReminderForm extends ActionForm {

	/**
	 * The date and the time are kept as two separate unparsed strings. A missing or malformed
	 * value is only noticed by the code that combines and parses them.
	 */
	private String date1;
	private String time1;
	private String remText;
	private String taskState;
	private String submit;

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public String getRemText() {
		return remText;
	}

	public void setRemText(String remText) {
		this.remText = remText;
	}

	public String getTaskState() {
		return taskState;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public String getSubmit() {
		return submit;
	}

	public void setSubmit(String submit) {
		this.submit = submit;
	}
}
