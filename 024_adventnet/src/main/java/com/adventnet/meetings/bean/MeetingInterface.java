/*
 * Declares the operations a meeting bean offers: creating, cancelling and listing meetings,
 * keeping the creator's tables of presenters, invitees and shared systems in step, and reading the
 * creator's mail addresses, user id and time zone. Callers in this document get an implementation
 * through BeanUtil.lookup("Meeting", key) and then call these methods on it. The key is a decoded
 * meeting id, a user name or a user id.
 */
package com.adventnet.meetings.bean;

import com.adventnet.meetings.objects.Meeting;
import com.adventnet.persistence.DataObject;

import java.util.List;

public interface MeetingInterface
{
	public String addMeeting(Meeting meeting, String creatorUserName);
	public boolean cancelMeeting(String userName, String randomID,String cancelReason);
	public List getMyMeetings(String creatorUserName, String creatorEmailId);
	public java.util.List getMeetings(DataObject dobj, long userId, String createrUserName, String creatorEmailId);
	public List getInvitedMeetings(String invitedUserName, String invitedEmailId);
	/**
	 * PersistenceHandler decodes the meeting key to pick the bean, then passes the still-encoded
	 * key here.
	 */
	public Meeting getMeetingDetails(String userName, String meetingKey);
	public String getEmailId();
	public void changePresenterInCreatorDB(Long creatorUserId, String oldPresenterEmailId,String newPresenterEmailId);
	public void updateSharedSystemsTableInCreatorDB(Long creatorUserId, String creatorEmailId, List invitees);
	public void updateSystemsTableInDB(Long sysId, String meetingKey, Long creatorUserId, String creatorEmailId, String newPresenterEmailId);
	public void deleteExInviteesInCreatorDB(Long sysId, List exInvitees);
	public void addNewInviteesInCreatorDB(Long sysId, String meetingKey, List newInvitees);
	public void addRowsInNewInviteesDB(long sysId, String meetingKey, long creatorUserId, Meeting meeting, String creatorEmailId, String newPresenterEmailId, List newInvitees, String sysRandomId);
	public void deleteRowsInExInviteesDB(long sysId, List exInvitees);
	public void updateRowsInPresentersDB(long sysId, String sysRandomId, long creatorUserId, Meeting meeting, String creatorEmailId, String newPresenterEmailId, String meetingKey);
	public boolean isEmailMatched(String emailId, String userName);
	public String getFromAddress();
	public String getTalkbackMailID();
	/**
	 * The helpers in Util always pass 0 for timeZoneOffset and treat an empty returned ID as "use
	 * GMT".
	 */
	public String getTimeZoneOfUser(float timeZoneOffset, Long userID);
	public void setTimeZoneOfUser(Long userID, String timeZoneID);
	public Long getUserId(String userName);
	public Long getContactInfoId(long userID);
	public void sendMeetingCancelledMail(String to, String from, String status, String userName, String topic, String startTime, String randomID);
	public String getMeetingStatus(long sysID);
	public String getUserName();
	public String getFirstName();
}
