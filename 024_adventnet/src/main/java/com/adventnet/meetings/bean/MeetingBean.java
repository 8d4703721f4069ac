/*
 * Schedules, lists, cancels and edits meetings held in McSystems and McSharedSystems rows through
 * a persistence layer, and reads login, contact, profile and property rows. addMeeting writes a
 * McSystems row with owner and chat rows into the creator's store and records shares in
 * McSharedSystems. It then gives each invitee, and a presenter who is not the creator, a copy of
 * the meeting whose MEETING_KEY holds the creator's SYS_ID, and mails invitations. getMyMeetings
 * and getInvitedMeetings join McSystems with McSharedSystems and pass the result to getMeetings,
 * which builds Meeting objects. cancelMeeting sets STATUS 2 in the creator's copy and in each
 * shared-to store. Most methods look up Persistence themselves and catch their own exceptions,
 * returning "", null, false, 0 or INVALID_KEY instead of throwing.
 */
package com.adventnet.meetings.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.common.Util;
import com.adventnet.mycomputer.gateway.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MeetingBean implements MeetingInterface {
    private static Logger logger = Logger.getLogger(MeetingBean.class.getName());
    /**
     * Static, so it is shared by every instance. addMeeting, cancelMeeting, getMyMeetings,
     * getInvitedMeetings, getMeetingDetails, getEmailId, getMeetingStatus and isEmailMatched each
     * overwrite it with a fresh lookup before using it. The other methods declare a local of the
     * same name that hides this field.
     */
    static Persistence pers = null;
    private static DataObject dobj = null;
    public static final String PORT_TYPE_GATEWAY_SSL = "GatewaySslPort";
    public static final String PORT_TYPE_GATEWAY_NON_SSL = "GatewayNonSslPort";
    public static final String PORT_TYPE_FLASH = "FlashViewerPort";
    public static final String PORT_TYPE_NON_FLASH = "NonFlashViewerPort";
    public static final String PORT_TYPE_AGENT = "AgentPort";
    public static final String ENABLE_SSL = "EnableSSL";
    public static final String PROXY_HOST = "ProxyHost";
    public static final String PROXY_PORT = "ProxyPort";
    public static final String PROXY_AUTH = "ProxyAuth";
    public static final String RSS_FORUMS = "RssForums";
    public static final String RSS_BLOGS = "RssBlogs";

    public static final String CLIENT_ACTIVEX = "activexviewer";
    public static final String CLIENT_FLASH = "Flash client";
    public static final String CLIENT_JAVA = "java";
    public static final String CLIENT_WEB = "web";
    private static final int SUB_ACCOUNT_COUNT = 3;

    /**
     * Delegates to Util.digest. Unlike the other methods here, it lets any exception propagate to
     * the caller.
     */
    public static String digest(String password) throws Exception {
        return Util.digest(password);
    }

    /**
     * Returns the encoded meeting key, or "" if any step inside the main try throws. The steps run
     * in this order: convert the start time to GMT for the user, default the presenter to the
     * creator, drop the presenter from the participants, save the creator's rows, then write the
     * invitees' and presenter's copies and send the mails. Rows already saved before a failure are
     * not removed.
     */
    public String addMeeting(Meeting meeting, String userName) {
        logger.log(Level.INFO, "addMeeting called");
        String topic = meeting.getTopic();
        long meetingDateNTime = meeting.getDateInMilliSeconds();
        try {
            // If the conversion throws, meetingDateNTime keeps the value from the Meeting object
            // and only a log entry records the failure.
            meetingDateNTime = new Long(com.adventnet.meetings.util.Util.getTimeInGMT(getUserId(userName), meetingDateNTime));
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Error while converting to GMT");
        }
        // Every new meeting gets this fixed DURATION value. addRowsInNewInviteesDB writes the same
        // constant into each copy, so nothing from the Meeting object sets the duration.
        Long duration = new Long(3600000);
        String agenda = meeting.getAgenda();
        String password = "public";

        String emailids = meeting.getParticipants();

        String agentType = meeting.getAgentType();
        // Taken from the first contact row of the looked-up store, not from userName. This value
        // becomes the presenter when none was chosen, and it is compared with the presenter before
        // a separate presenter copy is written.
        String creatorEmailID = getEmailId();

        /* Presenter e-mail ID of this meeting (presenter is the person who conducts meeting) */
        String presenterEmailID = meeting.getPresenter();
        //trimming the presenter email ID String
        presenterEmailID = presenterEmailID.trim();
        //if no presenter chosen by the creator, the creator is the presenter
        if (presenterEmailID.equals("")) {
            presenterEmailID = creatorEmailID;
        }
        logger.log(Level.INFO, "Presenter e-mail ID : " + presenterEmailID);

        // List.remove(Object) below drops only the first entry equal to the presenter. If the
        // presenter address appears twice in the participants string, one copy stays in the list
        // and is treated as a participant.
        final List participantList = com.adventnet.meetings.util.Util.splitEmailIDs(emailids);

        //if there exists a participant e-mail ID equal to presenterEmailID, remove it
        participantList.remove(presenterEmailID);

        final int noOfParticipants = participantList.size();
        final String[] participant = new String[noOfParticipants];
        boolean participantsInvited = false;
        if (noOfParticipants > 0) {
            participantsInvited = true;
        }

        logger.log(Level.INFO, "Participants : ");
        for (int k = 0; k < noOfParticipants; k++) {
            participant[k] = (String) participantList.get(k);
            logger.log(Level.INFO, participant[k]);
        }
        try {
            pers = (Persistence) BeanUtil.lookup("Persistence");
            // One DataObject collects the McSystems, owner and ChatDetails rows, so the single
            // pers.update after them writes all three together.
            final DataObject systemsDO = pers.constructDataObject();
            final Row systemsRow = new Row("McSystems");
            final long userid = getUserId(userName);

            systemsRow.set("TOPIC", topic);
            systemsRow.set("DATENTIME", meetingDateNTime);
            systemsRow.set("DURATION", duration);
            systemsRow.set("AGENT_TYPE", agentType);
            if (agenda == null) {
                agenda = "";
            }
            systemsRow.set("AGENDA", agenda);
            systemsDO.addRow(systemsRow);
            // fillGeneratedValues gives systemsRow its generated SYS_ID before anything is saved.
            // MEETING_KEY can only be set after this because it copies that SYS_ID. In the
            // creator's own row MEETING_KEY therefore equals SYS_ID, which lets cancelMeeting,
            // updateSystemsTableInDB and getInvitedMeetings recognise the original row.
            pers.fillGeneratedValues(systemsDO);
            // Shared by the original row and every invitee copy. It is also combined with SYS_ID
            // into the encoded key returned at the end.
            final String randomID = EncodeDecodeKey.generateRandomID();
            systemsRow.set("RANDOM_ID", randomID);
            systemsRow.set("MEETING_KEY", systemsRow.get("SYS_ID"));
            systemsDO.updateRow(systemsRow);

            // Links the meeting to the owner's USER_ID; getMyMeetings finds a user's meetings
            // through this row. getUserId returns 0 for an unknown login name, so in that case the
            // owner row carries USER_ID 0.
            final Row ownerRow = new Row("McSystemOwners");
            ownerRow.set("SYS_ID", systemsRow.get("SYS_ID"));
            ownerRow.set("USER_ID", userid);
            systemsDO.addRow(ownerRow);

            // The chat is created before the meeting rows are saved. Its id goes into a
            // ChatDetails row keyed by the same SYS_ID.
            final long chatID = PersistenceHandler.createChat(userName, topic);
            final Row chatDetailsRow = new Row("ChatDetails");
            chatDetailsRow.set("SYS_ID", systemsRow.get("SYS_ID"));
            chatDetailsRow.set("CHAT_ID", chatID);
            systemsDO.addRow(chatDetailsRow);

            /* The meeting, owner and chat details tables are updated here. */
            pers.update(systemsDO);

            // Read after pers.update so it holds the generated id that the share rows and invitee
            // copies refer to.
            long sysID = (Long) systemsRow.get("SYS_ID");

            // Holds the meeting data used for every invitation mail below. It calls getEmailId
            // again, which reassigns the static pers field.
            PersistenceHandler.MeetingDetails md = com.adventnet.meetings.util.Util.getMeetingDetailsObject(meeting, getFirstName(), getEmailId(), sysID, randomID, meetingDateNTime, presenterEmailID);

            // After the defaulting step above, the presenter can only be empty when getEmailId
            // also returned "". For example, with presenter "" and creator "a@x", the presenter
            // becomes "a@x", this test holds, and the self-share row is written. With both empty,
            // that row is skipped.
            if (!presenterEmailID.equals("")) {
                //The entry with SHARED_FROM and SHARED_TO as the presenter is added in SharedSystems
                changePresenterInCreatorDB(sysID, presenterEmailID, null);
            }

            // Each participant gets a participant row in the creator's McSharedSystems, a
            // McSystems and McSharedSystems copy in the store looked up with their address, and an
            // invitation mail. The copy is skipped when the address equals the creator's.
            if (!participantList.isEmpty()) {
                addNewInviteesInCreatorDB(sysID, presenterEmailID, participantList);
                addRowsInNewInviteesDB(sysID, randomID, meetingDateNTime, meeting, presenterEmailID, creatorEmailID, participantList, "participant");
                final Iterator i = participantList.iterator();
                while (i.hasNext()) {
                    final String invitee = (String) i.next();
                    Util.sendMeetingInvitationMail(md, invitee, "participant");
                }
            }

            // When the creator presents, the creator's original row already serves the presenter.
            // Otherwise the presenter gets a copy with role "presenter" in their own store.
            if (!creatorEmailID.equals(presenterEmailID)) {
                updateRowsInPresentersDB(sysID, randomID, meetingDateNTime, meeting, presenterEmailID, null, creatorEmailID);
            }

            // The presenter is always mailed, even when the presenter is the creator.
            Util.sendMeetingInvitationMail(md, presenterEmailID, "presenter");


            // Built from SYS_ID and randomID. Other methods decode the key back to the SYS_ID and
            // match it against SYS_ID or MEETING_KEY.
            String encodedMeetingKey = EncodeDecodeKey.getEncodedMeetingKey(systemsRow.get("SYS_ID").toString(), randomID);
            return encodedMeetingKey;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception while adding meeting: " + e);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true once the creator's row is saved with STATUS 2, even if some participant stores
     * fail. When host or hostEmailId is null, the participant loop never runs and only the
     * creator's copy is cancelled. Returns false if the creator's update throws.
     */
    public boolean cancelMeeting(final String meetingKey, final String host, final String hostEmailId) {
        final String sysId = EncodeDecodeKey.getDecodedMeetingKey(meetingKey);
        try {
            pers = (Persistence) BeanUtil.lookup("Persistence");
            // Matches on MEETING_KEY, which holds the creator's SYS_ID in the original row and in
            // every invitee copy. That is why the same criteria object is reused for each
            // participant's store below.
            final Criteria sysIdCr = new Criteria(new Column("McSystems", "MEETING_KEY"), new Long(sysId), QueryConstants.EQUAL);
            final DataObject meetingDO = pers.get("McSystems", sysIdCr);
            final Row meeting = meetingDO.getFirstRow("McSystems");
            meeting.set("STATUS", new Integer(2));
            meetingDO.updateRow(meeting);
            pers.update(meetingDO);

            final Long datentime = (Long) meeting.get("DATENTIME");

            final String date = com.adventnet.meetings.util.Util.formatDate(datentime);
            final String time = com.adventnet.meetings.util.Util.formatTime(datentime);
            final String topic = meeting.get("TOPIC").toString();

            // Reads the creator's share rows for this meeting. Their SHARED_TO values give the
            // addresses whose stores are updated, including the presenter's self-share row added
            // by changePresenterInCreatorDB.
            final Criteria cr4 = new Criteria(new Column("McSharedSystems", "SYS_ID"), new Long(sysId), QueryConstants.EQUAL);
            final DataObject meetingDO4 = pers.get("McSharedSystems", cr4);
            final Iterator participantRows = meetingDO4.getRows("McSharedSystems");
            // The null checks on host and hostEmailId are made on every pass. If either is null,
            // the loop ends before any participant row is read.
            while (participantRows.hasNext() && host != null && hostEmailId != null) {
                final Row participant = (Row) participantRows.next();
                final String participantEmailId = participant.get("SHARED_TO").toString();
                try {
                    final Persistence participantPers = (Persistence) BeanUtil.lookup("Persistence", participantEmailId);
                    final DataObject participantDO = participantPers.get("McSystems", sysIdCr);
                    final Row systemsRow = participantDO.getFirstRow("McSystems");
                    systemsRow.set("STATUS", new Integer(2));
                    participantDO.updateRow(systemsRow);
                    participantPers.update(participantDO);
                } catch (final Exception e) {
                    logger.log(Level.SEVERE, "Participant is not a member of ZohoMeeting: " + participantEmailId);
                }
            }
            return true;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Error in cancelMeeting: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists meetings owned by userName, optionally limited to one day. Each meeting's role depends
     * on whether its presenter equals the address from getEmailId. Returns null on any exception.
     */
    public List getMyMeetings(final String userName, final String onDate) {
        try {
            List mymeetings = new ArrayList();
            boolean flag = false;
            int CANCELLED = 2;
            pers = (Persistence) BeanUtil.lookup("Persistence");
            final Long userID = getUserId(userName);
            final String userEmailID = getEmailId();

            final SelectQuery meetingsQuery = new SelectQueryImpl(new Table("McSystemOwners"));
            final Criteria userCr = new Criteria(new Column("McSystemOwners", "USER_ID"), userID, QueryConstants.EQUAL);
            // Adds a STATUS condition against the cancelled code 2, using comparison code 1 of the
            // query library, to the owner condition.
            Criteria meetingsCr = userCr.and(new Column("McSystems", "STATUS"), new Integer(CANCELLED), 1);
            // Both joins are inner joins, so a meeting is listed only if it has at least one
            // McSharedSystems row. addMeeting writes such a row unless the presenter address ends
            // up empty.
            final Join systemOwnersToSystemsJoin = new Join("McSystemOwners", "McSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
            meetingsQuery.addJoin(systemOwnersToSystemsJoin);
            final Join systemsToSharedSystemsJoin = new Join("McSystems", "McSharedSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
            meetingsQuery.addJoin(systemsToSharedSystemsJoin);
            // Sorted by DATENTIME with the flag false, the opposite setting from the ascending key
            // sort in getEmailId.
            final SortColumn timeSort = new SortColumn("McSystems", "DATENTIME", false);
            meetingsQuery.addSortColumn(timeSort);

            meetingsQuery.addSelectColumn(new Column("McSystems", "SYS_ID"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "TOPIC"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "DATENTIME"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "STATUS"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "MEETING_KEY"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "RANDOM_ID"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "AGENDA"));

            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARE_ID"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SYS_ID"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARED_FROM"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARED_TO"));

            // The day bounds come from the user's time zone. The range includes the start and
            // excludes the end, so a meeting starting exactly at fromAndTo[1] belongs to the next
            // day.
            if (onDate != null) {
                final long[] fromAndTo = com.adventnet.meetings.util.Util.getStartTimeAndEndTimeForADay(getUserId(userName), onDate);
                final Criteria dayStartTimeCriteria = new Criteria(new Column("McSystems", "DATENTIME"), fromAndTo[0], QueryConstants.GREATER_EQUAL);
                final Criteria dayEndTimeCriteria = new Criteria(new Column("McSystems", "DATENTIME"), fromAndTo[1], QueryConstants.LESS_THAN);
                meetingsCr = meetingsCr.and(dayStartTimeCriteria.and(dayEndTimeCriteria));
            }

            meetingsQuery.setCriteria(meetingsCr);

            final DataObject meetingsDO = pers.get(meetingsQuery);

            // Passing "ScheduledMeetings" makes getMeetings set the role by comparing the
            // presenter with userEmailID.
            mymeetings = getMeetings(meetingsDO, userID, "ScheduledMeetings", userEmailID);

            return mymeetings;
        } catch (Exception e) {
            logger.log(Level.SEVERE, ">>>>Error in getMyMeetings" + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns each McSystems row of meetingsDO into a Meeting. For kind "ScheduledMeetings" the role
     * comes from comparing the presenter with userEmailID; for any other kind it comes from
     * SHARE_ROLE. Returns null, not an empty list, when meetingsDO has no McSystems table or when
     * any row throws.
     */
    public List getMeetings(final DataObject meetingsDO, final long userID, final String kind, final String userEmailID) {
        List listOfMeetings = null;
        try {
            if (meetingsDO.containsTable("McSystems")) {
                listOfMeetings = new ArrayList();
                /**
                 * Iterating through the meeting rows one by one.
                 */
                final java.util.Iterator meetingRows = meetingsDO.getRows("McSystems");
                final java.util.Iterator participantRows = meetingsDO.getRows("McSharedSystems");

                Row presenterRow = new Row("McSharedSystems");

                while (meetingRows.hasNext()) {
                    final Row row = (Row) meetingRows.next();

                    final Meeting meeting = new Meeting();
                    final String topic = row.get("TOPIC").toString();
                    meeting.setTopic(topic);
                    final long datentime = Long.parseLong(row.get("DATENTIME").toString());

                    // STATUS is parsed from its string form. Codes 0, 1 and 2 map to the three
                    // labels; any other code, for example 3, keeps the default "Not Started".
                    final Integer status_code = Integer.parseInt(row.get("STATUS").toString());
                    String status = "Not Started";
                    if (status_code.intValue() == 0) {
                        status = "Not Started";
                    } else if (status_code.intValue() == 1) {
                        status = "Started";
                    } else if (status_code.intValue() == 2) {
                        status = "Cancelled";
                    }
                    meeting.setStatus(status);

                    // Encoded from MEETING_KEY rather than SYS_ID. An invitee's copy, whose local
                    // SYS_ID differs, therefore yields the same key as the creator's listing.
                    final String meetingKey = EncodeDecodeKey.getEncodedMeetingKey(row.get("MEETING_KEY").toString(), row.get("RANDOM_ID").toString());
                    meeting.setMeetingKey(meetingKey);

                    // Finds the share rows among those fetched whose SYS_ID is this row's local
                    // SYS_ID. addMeeting and addRowsInNewInviteesDB write the presenter into
                    // SHARED_FROM of each share they create, so whichever match getValue returns
                    // gives the presenter.
                    final Criteria keyCriteria = new Criteria(new Column("McSharedSystems", "SYS_ID"), row.get("SYS_ID"), QueryConstants.EQUAL);
                    meeting.setPresenter((String) meetingsDO.getValue("McSharedSystems", "SHARED_FROM", keyCriteria));

                    //code to assign the role of the user
                    if (kind.equals("ScheduledMeetings")) {
                        //if the user is the presenter, assign presenter
                        //else assign participant
                        if (meeting.getPresenter().equals(userEmailID)) {
                            meeting.setRole("Presenter");
                        } else {
                            meeting.setRole("Participant");
                        }
                    } else {
                        // Any SHARE_ROLE other than "participant", including "presenter", becomes
                        // Presenter. A null role throws, and then the whole result is null.
                        final String role = (String) meetingsDO.getValue("McSharedSystems", "SHARE_ROLE", keyCriteria);
                        if (role.equals("participant")) {
                            meeting.setRole("Participant");
                        } else {
                            meeting.setRole("Presenter");
                        }
                    }

                    // DATENTIME is stored in GMT as converted in addMeeting; it is shifted here
                    // into the user's zone for display.
                    meeting.setDate(com.adventnet.meetings.util.Util.getTimeInUserTimeZone(userID, datentime));

                    listOfMeetings.add(meeting);
                }
            }
            return listOfMeetings;
        } catch (Exception e) {
            logger.log(Level.SEVERE, ">>>>>>> Exception in getMeetings: " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists meetings in the looked-up store that are shared to the address from getEmailId,
     * optionally limited to one day, newest-first ordering as in getMyMeetings. Returns null on
     * any exception.
     */
    public List getInvitedMeetings(final String userName, final String onDate) {
        try {
            int CANCELLED = 2;
            List invitedmeetings = null;
            pers = (Persistence) BeanUtil.lookup("Persistence");
            final long userID = getUserId(userName);
            final String emailID = getEmailId();

            final SelectQuery meetingsQuery = new SelectQueryImpl(new Table("McSharedSystems"));
            final Join sharedToSystemsJoin = new Join("McSharedSystems", "McSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
            meetingsQuery.addJoin(sharedToSystemsJoin);
            final SortColumn timeSort = new SortColumn("McSystems", "DATENTIME", false);
            meetingsQuery.addSortColumn(timeSort);

            meetingsQuery.addSelectColumn(new Column("McSystems", "SYS_ID"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "TOPIC"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "DATENTIME"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "STATUS"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "MEETING_KEY"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "RANDOM_ID"));
            meetingsQuery.addSelectColumn(new Column("McSystems", "AGENDA"));

            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARE_ID"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SYS_ID"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARED_FROM"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARED_TO"));
            meetingsQuery.addSelectColumn(new Column("McSharedSystems", "SHARE_ROLE"));

            // The shared-to condition uses the address from getEmailId, not userName. userName
            // only supplies the id used for time-zone conversion.
            Criteria meetingsCriteria = new Criteria(new Column("McSharedSystems", "SHARED_TO"), emailID, QueryConstants.EQUAL);
            // Compares SYS_ID with MEETING_KEY. These columns are equal in the creator's original
            // row, because addMeeting copies SYS_ID into MEETING_KEY. Invitee copies get their own
            // generated SYS_ID, so the two usually differ there.
            meetingsCriteria = meetingsCriteria.and(new Column("McSystems", "SYS_ID"), new Column("McSystems", "MEETING_KEY"), 1);
            meetingsCriteria = meetingsCriteria.and(new Column("McSystems", "STATUS"), new Integer(CANCELLED), 1);

            if (onDate != null) {
                final long[] fromAndTo = com.adventnet.meetings.util.Util.getStartTimeAndEndTimeForADay(getUserId(userName), onDate);
                final Criteria dayStartTimeCriteria = new Criteria(new Column("McSystems", "DATENTIME"), fromAndTo[0], QueryConstants.GREATER_EQUAL);
                final Criteria dayEndTimeCriteria = new Criteria(new Column("McSystems", "DATENTIME"), fromAndTo[1], QueryConstants.LESS_THAN);
                meetingsCriteria = meetingsCriteria.and(dayStartTimeCriteria.and(dayEndTimeCriteria));
            }
            meetingsQuery.setCriteria(meetingsCriteria);

            final DataObject meetingsDO = pers.get(meetingsQuery);

            // Passing "InvitedMeetings" makes getMeetings take the role from SHARE_ROLE, so the
            // null address is never read.
            invitedmeetings = getMeetings(meetingsDO, userID, "InvitedMeetings", null);

            return invitedmeetings;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, ">>>>Error in Invited Meetings");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads one meeting by the SYS_ID decoded from meetingKey. When no row joins, the returned
     * Meeting carries only the key INVALID_KEY. Returns null on any exception.
     */
    public Meeting getMeetingDetails(String userName, final String meetingKey) {
        final String sysID = EncodeDecodeKey.getDecodedMeetingKey(meetingKey);
        try {
            Long userID = null;
            // An empty userName skips the user lookup. The date is then converted with a null user
            // id, and dateInMilliSeconds is left unset. A null userName throws here and the method
            // returns null.
            if (!userName.equals("")) {
                userID = getUserId(userName);
            }

            pers = (Persistence) BeanUtil.lookup("Persistence");
            final Meeting meeting = new Meeting();
            final Criteria cr = new Criteria(new Column("McSystems", "SYS_ID"), new Long(sysID), QueryConstants.EQUAL);

            final SelectQuery selquery = new SelectQueryImpl(new Table("McSystems"));
            // An inner join, so a meeting without any McSharedSystems row produces an empty result
            // and the INVALID_KEY path.
            final Join systemsToSharedSystemsJoin = new Join("McSystems", "McSharedSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
            selquery.addJoin(systemsToSharedSystemsJoin);
            selquery.addSelectColumn(new Column("McSystems", "SYS_ID"));
            selquery.addSelectColumn(new Column("McSystems", "TOPIC"));
            selquery.addSelectColumn(new Column("McSystems", "DATENTIME"));
            selquery.addSelectColumn(new Column("McSystems", "STATUS"));
            selquery.addSelectColumn(new Column("McSystems", "AGENDA"));
            selquery.addSelectColumn(new Column("McSystems", "MEETING_KEY"));
            selquery.addSelectColumn(new Column("McSystems", "RANDOM_ID"));
            selquery.addSelectColumn(new Column("McSystems", "AGENT_TYPE"));
            selquery.addSelectColumn(new Column("McSystems", "SOURCE"));

            selquery.addSelectColumn(new Column("McSharedSystems", "SHARE_ID"));
            selquery.addSelectColumn(new Column("McSharedSystems", "SHARED_FROM"));
            selquery.addSelectColumn(new Column("McSharedSystems", "SHARED_TO"));

            selquery.setCriteria(cr);

            final DataObject meetingsDO = pers.get(selquery);
            if (!meetingsDO.isEmpty()) {
                final Row row = meetingsDO.getFirstRow("McSystems");
                meeting.setTopic(row.get("TOPIC").toString());
                final long datentime = Long.parseLong(row.get("DATENTIME").toString());
                meeting.setDate(com.adventnet.meetings.util.Util.getTimeInUserTimeZone(userID, datentime));

                // Encoded from SYS_ID. In the creator's original row this equals MEETING_KEY, so
                // the key matches the one addMeeting returned.
                final String key = EncodeDecodeKey.getEncodedMeetingKey(row.get("SYS_ID").toString(), row.get("RANDOM_ID").toString());
                meeting.setMeetingKey(key);
                if (userID != null) {
                    meeting.setDateInMilliSeconds(com.adventnet.meetings.util.Util.getMilliSecondsTimeInUserTimeZone(userID, datentime));
                }
                meeting.setPresenter(meetingsDO.getFirstValue("McSharedSystems", "SHARED_FROM").toString());
                final Integer status_code = Integer.parseInt(row.get("STATUS").toString());
                String status = "Not Started";
                if (status_code.intValue() == 0) {
                    status = "Not Started";
                } else if (status_code.intValue() == 1) {
                    status = "Started";
                } else if (status_code.intValue() == 2) {
                    status = "Cancelled";
                }
                meeting.setStatus(status);
                String agenda = "";
                if (row.get("AGENDA") != null) {
                    agenda = row.get("AGENDA").toString();
                }
                meeting.setAgenda(agenda);
                // AGENDA is checked for null, but AGENT_TYPE and SOURCE are not. A null in either
                // makes toString throw, and the method returns null.
                meeting.setAgentType(meetingsDO.getFirstValue("McSystems", "AGENT_TYPE").toString());
                meeting.setSource(meetingsDO.getFirstValue("McSystems", "SOURCE").toString());

            } else {
                meeting.setMeetingKey("INVALID_KEY");
            }

            if (meeting != null) {
                return meeting;
            }
            return null;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, ">>>>Error in getMeetingDetails");
            e.printStackTrace();
            return null;
        }
    }

    public String getEmailId() {
        try {
            pers = (Persistence) BeanUtil.lookup("Persistence");
            String email = "";
            // There are no criteria, so the first contact row of the looked-up store (the first
            // made, by its key) is taken. Returns "" when there is none and null on error.
            final SelectQuery selquery3 = new SelectQueryImpl(new Table("AaaContactInfo"));
            selquery3.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"));
            selquery3.addSelectColumn(new Column("AaaContactInfo", "EMAILID"));
            selquery3.addSortColumn(new SortColumn(new Column("AaaContactInfo", "CONTACTINFO_ID"), true));
            final DataObject contactDO = pers.get(selquery3);
            if (contactDO.containsTable("AaaContactInfo")) {
                final java.util.Iterator contactRows = contactDO.getRows("AaaContactInfo");
                // Only the first row is read because the loop breaks after one pass. If that row's
                // EMAILID is null, "" is returned without looking at later rows.
                while (contactRows.hasNext()) {
                    final Row contactRow = (Row) contactRows.next();
                    if (contactRow.get("EMAILID") != null) {
                        email = contactRow.get("EMAILID").toString();
                    }
                    break;
                }
            }
            return email;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, ">>>>Error in getEmailId");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a self-share row in which SHARED_FROM and SHARED_TO are both the new presenter, with
     * role "presenter". When exPresenterEmail is given, it then deletes the old presenter's
     * presenter-role row for the meeting. Errors are logged and not rethrown.
     */
    public void changePresenterInCreatorDB(final Long sysId, final String presenterEmail, final String exPresenterEmail) {

        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");

            final DataObject inviteeDO = pers.constructDataObject();
            final Row sharedRow = new Row("McSharedSystems");
            sharedRow.set("SYS_ID", sysId);
            sharedRow.set("SHARED_FROM", presenterEmail);
            sharedRow.set("SHARED_TO", presenterEmail);
            sharedRow.set("SHARE_ROLE", "presenter");
            inviteeDO.addRow(sharedRow);
            // pers.add writes the row at once, before the delete below. If the delete fails, the
            // new row stays.
            pers.add(inviteeDO);

            Criteria cr = new Criteria(new Column("McSharedSystems", "SYS_ID"), sysId, QueryConstants.EQUAL);

            //deleting the previous presenter row
            if (exPresenterEmail != null) {
                cr = new Criteria(new Column("McSharedSystems", "SYS_ID"), sysId, QueryConstants.EQUAL);
                final Criteria presenterCr = new Criteria(new Column("McSharedSystems", "SHARED_TO"), exPresenterEmail, QueryConstants.EQUAL);

                cr = cr.and(presenterCr);

                final Criteria roleCr = new Criteria(new Column("McSharedSystems", "SHARE_ROLE"), "presenter", QueryConstants.EQUAL);

                cr = cr.and(roleCr);
                // The delete runs after the add. If exPresenterEmail equals presenterEmail, this
                // criteria also matches the row just added, so both the old and the new self-share
                // rows are removed.
                pers.delete(cr);
            }
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in changePresenterInCreatorDB :" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Sets SHARED_FROM to presenterEmailID on the creator's share rows for sysId in a single
     * update query. With a null or empty newInvitees list, every share row of the meeting is
     * updated. Errors are only logged.
     */
    public void updateSharedSystemsTableInCreatorDB(final Long sysId, final String presenterEmailID, final List newInvitees) {

        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");

            final UpdateQuery uq = new UpdateQueryImpl("McSharedSystems");

            Criteria criteria = new Criteria(new Column("McSharedSystems", "SYS_ID"), sysId, QueryConstants.EQUAL);

            // the new invitees are left out of the update
            if ((newInvitees != null) && (newInvitees.size() != 0)) {
                final Object[] inviteeEmailIDs = newInvitees.toArray();
                criteria = criteria.and(new Column("McSharedSystems", "SHARED_TO"), inviteeEmailIDs, 9);
            }

            uq.setCriteria(criteria);
            uq.setUpdateColumn("SHARED_FROM", presenterEmailID);
            pers.update(uq);


        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in updateSharedSystemsTableInCreatorDB :" + e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Overwrites start time, topic, agenda and agent type of rows whose MEETING_KEY is
     * originalSysId in the looked-up store. Exceptions are logged without a stack trace and are
     * not rethrown.
     */
    public void updateSystemsTableInDB(final Long originalSysId, final String meetingTopic, final Long meetingStartTime, final String agenda, final String agentType) {
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");

            logger.log(Level.INFO, "Updating McSystems table for " + originalSysId + " with start time/agenda: " + meetingStartTime + ", '" + agenda + "'");

            final UpdateQuery uq = new UpdateQueryImpl("McSystems");
            // Matches on MEETING_KEY rather than SYS_ID. In the creator's store this selects the
            // original row, since its MEETING_KEY equals its SYS_ID, plus any other row there
            // carrying the same key.
            final Criteria criteria = new Criteria(new Column("McSystems", "MEETING_KEY"), originalSysId, QueryConstants.EQUAL);
            uq.setCriteria(criteria);
            uq.setUpdateColumn("DATENTIME", meetingStartTime);

            //the rest of the columns are saved in the DB as well
            uq.setUpdateColumn("TOPIC", meetingTopic);
            // A blank agenda is stored as "", and a non-blank one is stored untrimmed. For
            // example, "   " becomes "", while "  plan " is saved as "  plan ".
            if ((agenda != null) && !agenda.trim().equals("")) {
                uq.setUpdateColumn("AGENDA", agenda);
            } else {
                uq.setUpdateColumn("AGENDA", "");
            }
            uq.setUpdateColumn("AGENT_TYPE", agentType);
            pers.update(uq);
            logger.log(Level.INFO, "returning from updateSystemsTableInDB ");
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in updateSystemsTableInDB : " + e.getMessage());
        }
    }

    /*
	Removes the given invitees of this meeting from the creator's McSharedSystems table.
    */
    public void deleteExInviteesInCreatorDB(final Long sysID, final List invitees) {
        // A null or empty list returns before any lookup, so nothing is deleted.
        if ((invitees == null) || (invitees.size() == 0)) {
            logger.log(Level.INFO, "No invitees to delete!");
            return;
        }
        logger.log(Level.INFO, "Deleting invitees: " + invitees + " for: " + sysID);

        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            Criteria cr = new Criteria(new Column("McSharedSystems", "SYS_ID"), sysID, QueryConstants.EQUAL);
            final Object[] inviteeEmailIDs = invitees.toArray();
            // The invitee list becomes the value array of the SHARED_TO condition, so one delete
            // call removes every listed address for this meeting.
            cr = cr.and(new Column("McSharedSystems", "SHARED_TO"), inviteeEmailIDs, 8);
            pers.delete(cr);
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in deleteEXInviteesInCreatorDB " + e.getMessage());
        }

    }

    /**
     * Writes one participant row per invitee in the creator's McSharedSystems, with SHARED_FROM
     * set to the presenter. Each row is added in its own pers.add call, so an exception partway
     * keeps the rows added before it. The exception is logged and not rethrown.
     */
    public void addNewInviteesInCreatorDB(final Long sysID, final String presenterEMailID, final List invitees) {
        try {
            logger.log(Level.INFO, "MeetingBean.addNewInviteesInCreatorDB called");
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");

            if ((invitees == null) || (invitees.size() == 0)) {
                logger.log(Level.INFO, "No invitees to add!");
                return;
            }

            logger.log(Level.INFO, "Adding invitees: " + invitees + " for: " + sysID);

            final Iterator i = invitees.iterator();
            while (i.hasNext()) {
                final String invitee = (String) i.next();

                final DataObject inviteeDO = pers.constructDataObject();
                final Row sharedRow = new Row("McSharedSystems");
                sharedRow.set("SYS_ID", sysID);
                sharedRow.set("SHARED_FROM", presenterEMailID);
                sharedRow.set("SHARED_TO", invitee);
                sharedRow.set("SHARE_ROLE", "participant");
                inviteeDO.addRow(sharedRow);
                pers.add(inviteeDO);
            }
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in addNewInviteesInCreatorDB " + e.getMessage());
        }
    }

    /**
     * For each invitee except the creator, writes two rows into the store looked up with that
     * invitee's address. The first is a McSystems copy whose MEETING_KEY is the creator's SYS_ID
     * and whose RANDOM_ID is the shared id. The second is a McSharedSystems row tied to the copy's
     * own generated SYS_ID, carrying the given role.
     */
    public void addRowsInNewInviteesDB(final long sysID, final String randomID, final long meetingDateNTime, final Meeting meeting, final String presenterEmail, final String creatorEmail, final List invitees, final String role) {

        if ((invitees == null) || (invitees.size() == 0)) {
            logger.log(Level.INFO, "No invitees to add!");
            return;
        }
        final String topic = meeting.getTopic();
        // The same fixed DURATION constant that addMeeting writes to the original row.
        final long duration = new Long(3600000);
        String agenda = meeting.getAgenda();
        if (agenda == null) {
            agenda = "";
        }

        final String agentType = meeting.getAgentType();
        final Iterator i = invitees.iterator();
        while (i.hasNext()) {
            final String invitee = (String) i.next();

            // The creator's store already holds the original row, so no copy is made for the
            // creator. For the same reason, updateRowsInPresentersDB writes nothing when the
            // presenter is the creator.
            if (invitee.equals(creatorEmail)) {
                continue;
            }
            try {
                final Persistence pers = (Persistence) BeanUtil.lookup("Persistence", invitee);

                final DataObject inviteeDO = pers.constructDataObject();

                final Row systemsRow = new Row("McSystems");
                systemsRow.set("TOPIC", topic);
                systemsRow.set("DATENTIME", meetingDateNTime);
                systemsRow.set("DURATION", duration);
                systemsRow.set("AGENDA", agenda);
                systemsRow.set("MEETING_KEY", sysID);
                systemsRow.set("RANDOM_ID", randomID);
                systemsRow.set("AGENT_TYPE", agentType);

                inviteeDO.addRow(systemsRow);
                // Generates the copy's SYS_ID first, so the share row below can refer to it. Both
                // rows are then saved together by pers.add.
                pers.fillGeneratedValues(inviteeDO);

                final Row sharedRow = new Row("McSharedSystems");
                sharedRow.set("SYS_ID", systemsRow.get("SYS_ID"));
                sharedRow.set("SHARED_FROM", presenterEmail);
                sharedRow.set("SHARED_TO", invitee);
                sharedRow.set("SHARE_ROLE", role);
                inviteeDO.addRow(sharedRow);
                pers.add(inviteeDO);
            } catch (final Exception e) {
                logger.log(Level.SEVERE, "###No user with email ID :" + invitee);
            }

        }
    }

    /**
     * Removes each former invitee's McSystems copy and the share rows tied to it, from the store
     * looked up with that invitee's address. The list is iterated outside the try, so a null list
     * throws NullPointerException to the caller. Per-invitee failures are logged and skipped.
     */
    public void deleteRowsInExInviteesDB(final long sysID, final List deletedInvitees) {

        final Iterator i = deletedInvitees.iterator();
        while (i.hasNext()) {
            final String invitee = (String) i.next();

            try {
                final Persistence pers = (Persistence) BeanUtil.lookup("Persistence", invitee);

                // Where one store holds every user's copy, the invitee's copy is the one shared to
                // the invitee (the creator's own row has the same MEETING_KEY).
                final List copies = new ArrayList();
                // Collects the SYS_IDs of every share row addressed to the invitee. Only those
                // McSystems rows can be the invitee's copy.
                for (final Iterator s = pers.get("McSharedSystems", new Criteria(new Column("McSharedSystems", "SHARED_TO"), invitee, QueryConstants.EQUAL)).getRows("McSharedSystems"); s.hasNext();) {
                    copies.add(((Row) s.next()).get("SYS_ID"));
                }
                // Three conditions together: MEETING_KEY is the creator's SYS_ID, SYS_ID is one of
                // the invitee's shared rows, and SYS_ID is not the creator's own. For example,
                // creator row SYS_ID 10 with MEETING_KEY 10 and invitee copy SYS_ID 15 with
                // MEETING_KEY 10, both in one store, leaves only 15.
                final Criteria deleteSystemsCr = new Criteria(new Column("McSystems", "MEETING_KEY"), sysID, QueryConstants.EQUAL).and(new Criteria(new Column("McSystems", "SYS_ID"), copies.toArray(), QueryConstants.IN)).and(new Criteria(new Column("McSystems", "SYS_ID"), sysID, QueryConstants.NOT_EQUAL));
                final DataObject deleteSystemsDO = pers.get("McSystems", deleteSystemsCr);

                // Only the first matching copy's SYS_ID selects the share rows to delete, while
                // every McSystems row matching the criteria is deleted.
                final long inviteeSysID = new Long(deleteSystemsDO.getFirstValue("McSystems", "SYS_ID").toString()).longValue();
                deleteSystemsDO.deleteRows("McSystems", deleteSystemsCr);

                final Criteria deleteSharedCr = new Criteria(new Column("McSharedSystems", "SYS_ID"), inviteeSysID, QueryConstants.EQUAL);
                final DataObject deleteSharedDO = pers.get("McSharedSystems", deleteSharedCr);
                deleteSharedDO.deleteRows("McSharedSystems", deleteSharedCr);

                // The deleteRows calls only mark the rows inside the DataObjects. These two
                // updates write the deletions, McSystems first.
                pers.update(deleteSystemsDO);
                pers.update(deleteSharedDO);
            } catch (final Exception e) {
                logger.log(Level.SEVERE, "###No user with email ID :" + invitee);
            }

        }

    }

    /**
     * Gives the new presenter a copy of the meeting in their own store, with role "presenter".
     * When a previous presenter is named and is not the creator, it then deletes that person's
     * copy. For example, with creator a, new presenter b and old presenter c: b gets a copy and
     * c's copy is removed. If the old presenter is a, nothing is deleted.
     */
    public void updateRowsInPresentersDB(final long sysID, final String randomID, final long meetingDateNTime, final Meeting meeting, final String presenter, final String deletedPresenter, final String creatorEmailID) {

        boolean deletedPresenterIsCreator = false;

        if (creatorEmailID.equals(deletedPresenter)) {
            deletedPresenterIsCreator = true;
        }

        final List presenterList = new ArrayList(1);
        presenterList.add(presenter);

        // When presenter equals creatorEmailID, addRowsInNewInviteesDB skips the only entry and
        // writes nothing.
        addRowsInNewInviteesDB(sysID, randomID, meetingDateNTime, meeting, presenter, creatorEmailID, presenterList, "presenter");

        if (deletedPresenter != null) {
            if (deletedPresenterIsCreator == false)
            {
                // The one-entry list is reused: the new presenter is removed and the old presenter
                // put in its place before the delete call.
                presenterList.remove(0);
                presenterList.add(deletedPresenter);
                deleteRowsInExInviteesDB(sysID, presenterList);
            }
        }
    }

    /**
     * Returns the VALUE of the McProperties row whose PROPERTY is MailFromAddress. Returns "" when
     * no row matches, the value is null, or the lookup throws.
     */
    public String getFromAddress() {
        String mailFromAddress = "";
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final List tables = new ArrayList();
            tables.add("McProperties");
            final Column pIDcol = new Column("McProperties", "PROP_ID");
            final Column propertycol = new Column("McProperties", "PROPERTY");
            final Column valuecol = new Column("McProperties", "VALUE");
            final Criteria crit1 = new Criteria(propertycol, "MailFromAddress", QueryConstants.EQUAL);
            // The pIDcol and valuecol columns above are not passed to this query; only the
            // PROPERTY criteria filters it, and getRow then reads a single row.
            final DataObject dobj = pers.get(tables, crit1);
            if (dobj.containsTable("McProperties")) {
                final Row row = dobj.getRow("McProperties");
                if (row.get("VALUE") != null) {
                    mailFromAddress = (String) row.get("VALUE");
                }
            }
            logger.log(Level.INFO, "Mail from Address is : " + mailFromAddress);
            return mailFromAddress;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "******Error in getFromAddress: " + e);
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Builds a plain-text notice from the arguments and sends it from the address returned by
     * getFromAddress, with an empty cc. Failures, including an empty from address rejected by the
     * mailer, are logged and not rethrown.
     */
    public void sendMeetingCancelledMail(final String participantEmailId, final String topic, final String host, final String hostEmailId, final String date, final String time, final String viewerKey) {
        try {
            String mailContent;
            final String fromAddress = getFromAddress();
            final String cc = "";
            final String subject = "Zoho Meeting - Meeting Cancelled";

            mailContent = "\n\nDear ";
            mailContent = mailContent + participantEmailId + ",";
            mailContent = mailContent + "\n\nThe virtual meeting, " + topic + ", scheduled by " + host + " for " + date + " " + time;
            mailContent = mailContent + " has been cancelled.";
            mailContent = mailContent + "\nThe meeting key, " + viewerKey + ", is no longer valid.";
            mailContent = mailContent + "\nFor further clarification contact " + host + " (" + hostEmailId + ")";
            mailContent = mailContent + "\n\nZoho Meeting Team";
            Util.sendPlainTextMail(fromAddress, participantEmailId, cc, subject, mailContent);
        } catch (final Exception e) {
            logger.log(Level.SEVERE, ">>>>>Error in sendMeetingCancelledMail: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Looks the meeting up by SYS_ID and maps status codes 0, 1 and 2 to NOT_STARTED, STARTED and
     * CANCELLED. An empty result, any other code or an exception gives INVALID_KEY. For example,
     * code 3 returns INVALID_KEY here, while getMeetings shows it as "Not Started".
     */
    public String getMeetingStatus(final long sysID) {
        try {
            pers = (Persistence) BeanUtil.lookup("Persistence");
            final Criteria cr = new Criteria(new Column("McSystems", "SYS_ID"), sysID, QueryConstants.EQUAL);
            final DataObject dobj = pers.get("McSystems", cr);
            if (dobj.isEmpty()) {
                return "INVALID_KEY";
            } else {
                final int status = new Integer(dobj.getFirstValue("McSystems", "STATUS").toString()).intValue();
                if (status == 0) {
                    return "NOT_STARTED";
                } else if (status == 1) {
                    return "STARTED";
                } else if (status == 2) {
                    return "CANCELLED";
                }
                return "INVALID_KEY";
            }
        } catch (final Exception e) {
            System.out.println(">>>>Error in isMeetingStarted");
            e.printStackTrace();
            return "INVALID_KEY";
        }
    }

    /**
     * Fetches the login named lName together with its user and contact rows. It then compares the
     * contact EMAILID with email using case-sensitive String.equals. Returns false on exception or
     * mismatch.
     */
    public boolean isEmailMatched(final String lName, final String email) {
        logger.log(Level.FINE, "isEmailMatched , lName : {0}", lName);
        logger.log(Level.FINE, "isEmailMatched , email : {0}", email);

        String emailDB = "";

        try {
            pers = (Persistence) BeanUtil.lookup("Persistence");
            final SelectQuery selQueryAaaLogin = new SelectQueryImpl(new Table("AaaLogin"));
            final List tables = new ArrayList();
            tables.add("AaaLogin");
            tables.add("AaaUser");
            tables.add("AaaUserContactInfo");
            tables.add("AaaContactInfo");
            final Column loginnamecol = new Column("AaaLogin", "NAME");
            final Column emailcol = new Column("AaaContactInfo", "EMAILID");
            final Criteria crit1 = new Criteria(loginnamecol, lName, QueryConstants.EQUAL);
            final DataObject dobj = pers.get(tables, crit1);
            // With no contact row or a null EMAILID, emailDB stays "". A caller passing "" for
            // email then gets true, and "A@x" against a stored "a@x" gives false.
            if (dobj.containsTable("AaaContactInfo")) {
                final Row row = dobj.getRow("AaaContactInfo");
                if (row.get("EMAILID") != null) {
                    // present in the db
                    emailDB = (String) row.get("EMAILID");
                    logger.log(Level.FINE, "isEmailMatched , emailDB : {0}", emailDB);

                }
            }

        } catch (final Exception e) {
            logger.log(Level.WARNING, "Exception while doing isEmailMatched {0}", e.getMessage());
            return false;
        }

        if (emailDB.equals(email)) {
            logger.log(Level.FINE, "emailid matches , returning true");
            return true;
        }
        logger.log(Level.FINE, "emailid does not match , returning false");
        return false;
    }

    /**
     * Same lookup as getFromAddress for the TalkbackMailID property. Returns "" when no row
     * matches, the value is null, or the lookup throws.
     */
    public String getTalkbackMailID() {
        String talkbackMailID = "";
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final List tables = new ArrayList();
            tables.add("McProperties");
            final Column pIDcol = new Column("McProperties", "PROP_ID");
            final Column propertycol = new Column("McProperties", "PROPERTY");
            final Column valuecol = new Column("McProperties", "VALUE");
            final Criteria crit1 = new Criteria(propertycol, "TalkbackMailID", QueryConstants.EQUAL);
            final DataObject dobj = pers.get(tables, crit1);
            if (dobj.containsTable("McProperties")) {
                final Row row = dobj.getRow("McProperties");
                if (row.get("VALUE") != null) {
                    talkbackMailID = (String) row.get("VALUE");
                }
            }
            logger.log(Level.INFO, "Talkback mail ID is: " + talkbackMailID);
            return talkbackMailID;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "******Error in getTalkbackMailID: " + e);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the stored TIMEZONE for userId, or "GMT" when none is stored or the lookup throws.
     * When nothing is stored and offsetHr is non-zero, the first Java time-zone ID with that raw
     * offset is saved through setTimeZoneOfUser. This call still returns "GMT" in that case.
     */
    public String getTimeZoneOfUser(final float offsetHr, final Long userId) {
        String timeZone = "GMT";
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final Criteria userIdCriteria = new Criteria(new Column("AaaUserProfile", "USER_ID"), userId, QueryConstants.EQUAL);
            final SelectQuery timeZoneQuery = new SelectQueryImpl(new Table("AaaUserProfile"));
            timeZoneQuery.addSelectColumn(new Column("AaaUserProfile", "USER_ID"));
            timeZoneQuery.addSelectColumn(new Column("AaaUserProfile", "TIMEZONE"));
            timeZoneQuery.setCriteria(userIdCriteria);
            final DataObject timeZoneDO = pers.get(timeZoneQuery);
            if (!timeZoneDO.isEmpty()) {
                timeZone = timeZoneDO.getFirstValue("AaaUserProfile", "TIMEZONE").toString();
            } else if (offsetHr != 0) {
                // offset in hours converted to milliseconds
                final float rawOffset = (offsetHr * (60 * 60 * 1000));
                // Float.intValue truncates toward zero. TimeZone.getAvailableIDs returns an empty
                // array for an offset no zone uses; the index below then throws, the exception is
                // caught, and "GMT" is returned.
                final String[] timeZoneIDs = TimeZone.getAvailableIDs(new Float(rawOffset).intValue());
                setTimeZoneOfUser(userId, timeZoneIDs[0]);
            }
            return timeZone;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "#####Error in getTimeZoneOfUser: " + e.getMessage());
            e.printStackTrace();
            return timeZone;
        }
    }

    /**
     * This is inserting the TIMEZONE value for the user if its not previously present , if its present then updating it
     */
    public void setTimeZoneOfUser(final Long userId, final String timeZone) {
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final Criteria userIdCriteria = new Criteria(new Column("AaaUserProfile", "USER_ID"), userId, QueryConstants.EQUAL);
            final DataObject timeZoneDO = pers.get("AaaUserProfile", userIdCriteria);
            // getRow reads a single profile row, and only that row's TIMEZONE is changed.
            if (!timeZoneDO.isEmpty()) // Updating
            {
                final Row timeZoneRow = timeZoneDO.getRow("AaaUserProfile");
                timeZoneRow.set("TIMEZONE", timeZone);
                timeZoneDO.updateRow(timeZoneRow);
                pers.update(timeZoneDO);
            } else // inserting
            {
                // A new profile row needs a GH_ID, which is taken from the AaaGenderHonorific row
                // whose HONORIFIC is the fixed value "Mr". Any failure while inserting is only
                // logged.
                final String honorific = "Mr";
                final SelectQuery genderQuery = new SelectQueryImpl(new Table("AaaGenderHonorific"));
                final Criteria genderCriteria = new Criteria(new Column("AaaGenderHonorific", "HONORIFIC"), honorific, QueryConstants.EQUAL);
                genderQuery.addSelectColumn(new Column("AaaGenderHonorific", "GH_ID"));
                genderQuery.setCriteria(genderCriteria);
                final DataObject honorificDO = pers.get(genderQuery);
                final DataObject userProfileDO = pers.constructDataObject();
                final Row aupRow = new Row("AaaUserProfile");
                aupRow.set("USER_ID", userId);
                aupRow.set("GH_ID", honorificDO.getFirstValue("AaaGenderHonorific", "GH_ID"));
                aupRow.set("TIMEZONE", timeZone);
                userProfileDO.addRow(aupRow);
                pers.add(userProfileDO);
            }
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "#####Error in setTimeZoneOfUser: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Maps a login NAME to its USER_ID. Both a missing login and an exception return 0, so callers
     * cannot tell them apart and may write 0 into rows, as the owner row in addMeeting shows.
     */
    public Long getUserId(final String userName) {
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final Criteria userNameCriteria = new Criteria(new Column("AaaLogin", "NAME"), userName, QueryConstants.EQUAL);
            final DataObject userDO = pers.get("AaaLogin", userNameCriteria);
            Long userId = new Long(0);
            if (!userDO.isEmpty()) {
                userId = (Long) userDO.getFirstValue("AaaLogin", "USER_ID");
            }
            return userId;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "\n#####Error in getUserId : " + e.getMessage());
            e.printStackTrace();
            return new Long(0);
        }
    }

    /**
     * Maps a user id to the CONTACTINFO_ID of the first matching AaaUserContactInfo row. Both no
     * match and an exception return 0.
     */
    public Long getContactInfoId(final long userId) {
        try {
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final Criteria userIdCr = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, QueryConstants.EQUAL);
            final DataObject contactDO = pers.get("AaaUserContactInfo", userIdCr);
            Long contactInfoId = new Long("0");
            if (!contactDO.isEmpty()) {
                contactInfoId = (Long) contactDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            }
            return contactInfoId;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "\n###Error in getContactInfoId: " + e.getMessage());
            e.printStackTrace();
            return new Long(0);
        }
    }

    /**
     * The query has no criteria, so NAME is taken from the first AaaLogin row the looked-up store
     * returns. Returns "" when there are none or on error.
     */
    public String getUserName() {
        try {
            logger.log(Level.INFO, "Inside MeetingBean.getUserName");
            String userName = "";
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final SelectQuery selQueryAaaLogin = new SelectQueryImpl(new Table("AaaLogin"));
            selQueryAaaLogin.addSelectColumn(new Column("AaaLogin", "LOGIN_ID"));
            selQueryAaaLogin.addSelectColumn(new Column("AaaLogin", "USER_ID"));
            selQueryAaaLogin.addSelectColumn(new Column("AaaLogin", "NAME"));
            final DataObject loginDO = pers.get(selQueryAaaLogin);
            if (!loginDO.isEmpty()) {
                userName = loginDO.getFirstValue("AaaLogin", "NAME").toString();
            }
            logger.log(Level.INFO, "UserName : " + userName);
            return userName;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in MeetingBean.getUserName: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Like getUserName, with no criteria: FIRST_NAME comes from the first AaaUser row returned.
     * Returns "" when the table is empty or the lookup throws.
     */
    public String getFirstName() {
        try {
            logger.log(Level.INFO, "Inside MeetingBean.getFirstName");
            String firstName = "";
            final Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
            final SelectQuery selQueryAaaUser = new SelectQueryImpl(new Table("AaaUser"));
            selQueryAaaUser.addSelectColumn(new Column("AaaUser", "USER_ID"));
            selQueryAaaUser.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
            final DataObject userDO = pers.get(selQueryAaaUser);
            if (!userDO.isEmpty()) {
                firstName = userDO.getFirstValue("AaaUser", "FIRST_NAME").toString();
            }
            logger.log(Level.INFO, "firstName : " + firstName);
            return firstName;
        } catch (final Exception e) {
            logger.log(Level.SEVERE, "Exception in MeetingBean.getFirstName: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
}
