package com.adventnet.meetings.actionforms;

import org.apache.struts.action.ActionForm;

/** The join page: the meeting key the invitee typed. */
public class JoinMeetingForm extends ActionForm
{
	private String inviteekey;

	public String getInviteekey() { return inviteekey; }
	public void setInviteekey(String inviteekey) { this.inviteekey = inviteekey; }
}
