/*
 * Holds the meeting host and edit page in two parallel sets of text fields. One set is the current
 * inputs; the other is the nine hidden* fields, which mirror each input one for one except
 * meetingKey. The time of day is spread over three strings, meetingTime1, meetingTime2 and
 * meridiem, which must be read together. The form itself does no parsing, comparison or
 * defaulting; that is left to whoever reads it.
 */
package com.adventnet.meetings.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * The host / edit meeting form: date as year-month-day, hour and minute on a 12-hour clock with
 * AM/PM, the invitees' addresses, and on the edit page the values the form was filled with
 * (hidden*) so the update can tell what changed.
 */
public class HostMeetingForm extends ActionForm
{
	/**
	 * This is the only input without a hidden twin, so a check that compares each input with its
	 * hidden copy cannot cover it.
	 */
	private String meetingKey;
	private String topic;
	private String date;
	/**
	 * Hour and minute are separate strings, and a time comes only from combining them with
	 * meridiem. For example, "9", "30" and "PM" give 21:30 on a 24-hour clock, since PM adds 12 to
	 * the hour.
	 */
	private String meetingTime1;
	private String meetingTime2;
	private String meridiem;
	private String agenda;
	private String presenter;
	/**
	 * All invitee addresses are in this one string. How they are separated depends on the page
	 * that fills it and the code that splits it.
	 */
	private String emailIDs;
	private String agentType;

	/**
	 * Each hidden field keeps the value its input had when the edit page was filled. A field that
	 * differs from its twin, such as topic against hiddenTopic, is one the user changed. On the
	 * host page these stay null unless set.
	 */
	private String hiddenTopic;
	private String hiddenDate;
	private String hiddenMeetingTime1;
	private String hiddenMeetingTime2;
	private String hiddenMeridiem;
	private String hiddenAgenda;
	private String hiddenPresenter;
	private String hiddenEmailIDs;
	private String hiddenAgentType;

	/**
	 * All accessors are plain reads and writes of the field, with no trimming, conversion or
	 * defaults.
	 */
	public String getMeetingKey() { return meetingKey; }
	public void setMeetingKey(String meetingKey) { this.meetingKey = meetingKey; }
	public String getTopic() { return topic; }
	public void setTopic(String topic) { this.topic = topic; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getMeetingTime1() { return meetingTime1; }
	public void setMeetingTime1(String meetingTime1) { this.meetingTime1 = meetingTime1; }
	public String getMeetingTime2() { return meetingTime2; }
	public void setMeetingTime2(String meetingTime2) { this.meetingTime2 = meetingTime2; }
	public String getMeridiem() { return meridiem; }
	public void setMeridiem(String meridiem) { this.meridiem = meridiem; }
	public String getAgenda() { return agenda; }
	public void setAgenda(String agenda) { this.agenda = agenda; }
	public String getPresenter() { return presenter; }
	public void setPresenter(String presenter) { this.presenter = presenter; }
	public String getEmailIDs() { return emailIDs; }
	public void setEmailIDs(String emailIDs) { this.emailIDs = emailIDs; }
	public String getAgentType() { return agentType; }
	public void setAgentType(String agentType) { this.agentType = agentType; }

	public String getHiddenTopic() { return hiddenTopic; }
	public void setHiddenTopic(String hiddenTopic) { this.hiddenTopic = hiddenTopic; }
	public String getHiddenDate() { return hiddenDate; }
	public void setHiddenDate(String hiddenDate) { this.hiddenDate = hiddenDate; }
	public String getHiddenMeetingTime1() { return hiddenMeetingTime1; }
	public void setHiddenMeetingTime1(String hiddenMeetingTime1) { this.hiddenMeetingTime1 = hiddenMeetingTime1; }
	public String getHiddenMeetingTime2() { return hiddenMeetingTime2; }
	public void setHiddenMeetingTime2(String hiddenMeetingTime2) { this.hiddenMeetingTime2 = hiddenMeetingTime2; }
	public String getHiddenMeridiem() { return hiddenMeridiem; }
	public void setHiddenMeridiem(String hiddenMeridiem) { this.hiddenMeridiem = hiddenMeridiem; }
	public String getHiddenAgenda() { return hiddenAgenda; }
	public void setHiddenAgenda(String hiddenAgenda) { this.hiddenAgenda = hiddenAgenda; }
	public String getHiddenPresenter() { return hiddenPresenter; }
	public void setHiddenPresenter(String hiddenPresenter) { this.hiddenPresenter = hiddenPresenter; }
	public String getHiddenEmailIDs() { return hiddenEmailIDs; }
	public void setHiddenEmailIDs(String hiddenEmailIDs) { this.hiddenEmailIDs = hiddenEmailIDs; }
	public String getHiddenAgentType() { return hiddenAgentType; }
	public void setHiddenAgentType(String hiddenAgentType) { this.hiddenAgentType = hiddenAgentType; }
}
