/*
 * Struts fills each property from the request parameter of the same name, converting text to Long
 * for the Long properties and keeping the String ones as sent; the task code then reads them
 * through the getters. No property is derived from another, so a millisecond time and its text
 * twin, or statusID and status, can disagree unless the caller sets both. Each property starts
 * null until set.
 */
package com.adventnet.facilities.tasks.form;

import org.apache.struts.action.ActionForm;

/**
 * Task details of a facilities request, schedule, problem or change, as FDTaskUtils.addTask reads them.
 * Times come both as milliseconds (Long) and as entered text (the *Str properties).
 */
public class FDTaskDetailsForm extends ActionForm {

	/**
	 * Title, description and comments are free text, with no length or blank check here.
	 */
	private String title = null;
	private String description = null;
	private String comments = null;
	private String status = null;
	/**
	 * reminderDate is kept as text while remindBefore is a Long; the form does not compute one
	 * from the other.
	 */
	private String reminderDate = null;
	private Long remindBefore = null;
	/**
	 * The Long properties are wrappers, so null means not supplied and differs from 0; unboxing a
	 * null one into a long throws NullPointerException.
	 */
	private Long statusID = null;
	/**
	 * Example: a scheduled start typed as text lands in schedStartTimeStr, while schedStartTime
	 * keeps whatever millisecond value was set, possibly still null; neither setter updates the
	 * other.
	 */
	private Long schedStartTime = null;
	private Long schedEndTime = null;
	private String schedStartTimeStr = null;
	private String schedEndTimeStr = null;
	private Long actualStartTime = null;
	private Long actualEndTime = null;
	private String actualStartTimeStr = null;
	private String actualEndTimeStr = null;
	/**
	 * ownerID and groupID are strings, unlike the Long ids below, so their numeric form is not
	 * checked here.
	 */
	private String ownerID = null;
	private String groupID = null;
	private Long taskIndex = null;
	/**
	 * Several parent ids can be set at once; the form enforces no rule that only one of workorder,
	 * schedule, problem or change is given.
	 */
	private Long workorderID = null;
	private Long scheduleWorkorderID = null;
	private Long problemID = null;
	private Long changeID = null;
	private Long reqTemplateID = null;
	/**
	 * fromModule is plain text, with no fixed set of values checked here.
	 */
	private String fromModule = null;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReminderDate() {
		return reminderDate;
	}

	public void setReminderDate(String reminderDate) {
		this.reminderDate = reminderDate;
	}

	public Long getRemindBefore() {
		return remindBefore;
	}

	public void setRemindBefore(Long remindBefore) {
		this.remindBefore = remindBefore;
	}

	public Long getStatusID() {
		return statusID;
	}

	public void setStatusID(Long statusID) {
		this.statusID = statusID;
	}

	/**
	 * Accessors simply return or replace the stored value, so a getter returns exactly what the
	 * last setter was given, including null.
	 */
	public Long getSchedStartTime() {
		return schedStartTime;
	}

	public void setSchedStartTime(Long schedStartTime) {
		this.schedStartTime = schedStartTime;
	}

	public Long getSchedEndTime() {
		return schedEndTime;
	}

	public void setSchedEndTime(Long schedEndTime) {
		this.schedEndTime = schedEndTime;
	}

	public String getSchedStartTimeStr() {
		return schedStartTimeStr;
	}

	public void setSchedStartTimeStr(String schedStartTimeStr) {
		this.schedStartTimeStr = schedStartTimeStr;
	}

	public String getSchedEndTimeStr() {
		return schedEndTimeStr;
	}

	public void setSchedEndTimeStr(String schedEndTimeStr) {
		this.schedEndTimeStr = schedEndTimeStr;
	}

	public Long getActualStartTime() {
		return actualStartTime;
	}

	public void setActualStartTime(Long actualStartTime) {
		this.actualStartTime = actualStartTime;
	}

	public Long getActualEndTime() {
		return actualEndTime;
	}

	public void setActualEndTime(Long actualEndTime) {
		this.actualEndTime = actualEndTime;
	}

	public String getActualStartTimeStr() {
		return actualStartTimeStr;
	}

	public void setActualStartTimeStr(String actualStartTimeStr) {
		this.actualStartTimeStr = actualStartTimeStr;
	}

	public String getActualEndTimeStr() {
		return actualEndTimeStr;
	}

	public void setActualEndTimeStr(String actualEndTimeStr) {
		this.actualEndTimeStr = actualEndTimeStr;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public Long getTaskIndex() {
		return taskIndex;
	}

	public void setTaskIndex(Long taskIndex) {
		this.taskIndex = taskIndex;
	}

	public Long getWorkorderID() {
		return workorderID;
	}

	public void setWorkorderID(Long workorderID) {
		this.workorderID = workorderID;
	}

	public Long getScheduleWorkorderID() {
		return scheduleWorkorderID;
	}

	public void setScheduleWorkorderID(Long scheduleWorkorderID) {
		this.scheduleWorkorderID = scheduleWorkorderID;
	}

	public Long getProblemID() {
		return problemID;
	}

	public void setProblemID(Long problemID) {
		this.problemID = problemID;
	}

	public Long getChangeID() {
		return changeID;
	}

	public void setChangeID(Long changeID) {
		this.changeID = changeID;
	}

	public Long getReqTemplateID() {
		return reqTemplateID;
	}

	public void setReqTemplateID(Long reqTemplateID) {
		this.reqTemplateID = reqTemplateID;
	}

	public String getFromModule() {
		return fromModule;
	}

	public void setFromModule(String fromModule) {
		this.fromModule = fromModule;
	}
}
