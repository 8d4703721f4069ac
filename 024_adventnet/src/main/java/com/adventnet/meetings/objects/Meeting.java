package com.adventnet.meetings.objects;

/**
 * One meeting as the meeting pages and the Meeting bean pass it around: what the host form gave
 * (topic, time, agenda, presenter, participants, agent type), the values the edit form started
 * from (the hidden* fields, used to see what changed), and what a stored meeting shows (key,
 * status, role of the viewing user, creator, source, date text in the user's time zone).
 */
public class Meeting
{
	private String topic;
	private long dateInMilliSeconds;
	private String date;
	private String agenda;
	private String presenter;
	private String participants;
	private String agentType;
	private String meetingKey;
	private String status;
	private String role;
	private String creator;
	private String source;

	private String hiddenTopic;
	private long hiddenDateInMilliSeconds;
	private String hiddenAgenda;
	private String hiddenPresenter;
	private String hiddenParticipants;
	private String hiddenAgentType;

	public String getTopic() { return topic; }
	public void setTopic(String topic) { this.topic = topic; }

	public long getDateInMilliSeconds() { return dateInMilliSeconds; }
	public void setDateInMilliSeconds(long dateInMilliSeconds) { this.dateInMilliSeconds = dateInMilliSeconds; }

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }

	public String getAgenda() { return agenda; }
	public void setAgenda(String agenda) { this.agenda = agenda; }

	public String getPresenter() { return presenter; }
	public void setPresenter(String presenter) { this.presenter = presenter; }

	public String getParticipants() { return participants; }
	public void setParticipants(String participants) { this.participants = participants; }

	public String getAgentType() { return agentType; }
	public void setAgentType(String agentType) { this.agentType = agentType; }

	public String getMeetingKey() { return meetingKey; }
	public void setMeetingKey(String meetingKey) { this.meetingKey = meetingKey; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public void setCreator(String creator) { this.creator = creator; }
	public void setSource(String source) { this.source = source; }

	public String getHiddenTopic() { return hiddenTopic; }
	public void setHiddenTopic(String hiddenTopic) { this.hiddenTopic = hiddenTopic; }

	public long getHiddenDateInMilliSeconds() { return hiddenDateInMilliSeconds; }
	public void setHiddenDateInMilliSeconds(long hiddenDateInMilliSeconds) { this.hiddenDateInMilliSeconds = hiddenDateInMilliSeconds; }

	public String getHiddenAgenda() { return hiddenAgenda; }
	public void setHiddenAgenda(String hiddenAgenda) { this.hiddenAgenda = hiddenAgenda; }

	public String getHiddenPresenter() { return hiddenPresenter; }
	public void setHiddenPresenter(String hiddenPresenter) { this.hiddenPresenter = hiddenPresenter; }

	public String getHiddenParticipants() { return hiddenParticipants; }
	public void setHiddenParticipants(String hiddenParticipants) { this.hiddenParticipants = hiddenParticipants; }

	public String getHiddenAgentType() { return hiddenAgentType; }
	public void setHiddenAgentType(String hiddenAgentType) { this.hiddenAgentType = hiddenAgentType; }
}
