/*
 * Reads and writes meeting records through Persistence beans. Each method looks up its own bean,
 * keyed by a system ID, meeting key, user name or email. McSystems holds the meetings.
 * McSharedSystems holds presenter and participant shares, and McSystemOwners links meetings to
 * users; session tables, McProperties and the account tables are also used. STATUS is stored as 0
 * (not started), 1 (started) or 2 (cancelled). createMeeting writes the rows later calls depend
 * on: MEETING_KEY equal to SYS_ID, a random ID and a presenter share. Connect and disconnect
 * events record sessions, and updateAgentStatus pushes the status into each invitee's store, where
 * the copied meeting row is found by MEETING_KEY. Failures are handled per method: some throw,
 * while many log and return null, "", false or 0.
 */
package com.adventnet.mycomputer.gateway;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.common.HttpDataWraper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless holder: every member is static, and the only shared state is the logger and the
 * constant keys, so callers never need an instance.
 */
public class PersistenceHandler
{
    private static java.util.logging.Logger logger = Logger.getLogger(PersistenceHandler.class.getName());
    private static final String SYSTEM_STATUS_ACTIVE = "active";
    private static final String SYSTEM_STATUS_INACTIVE = "inactive";
    /**
     * Integer codes written to McSystems.STATUS; getClientDetails and getMeetingsForAPI also read
     * the value 2 as cancelled, and deleteMeeting writes 2.
     */
    private static final int MEETING_STATUS_STARTED = 1;
    private static final int MEETING_STATUS_NOT_STARTED = 0;
    private static final String INVITEE_KEY_ID = "SHARE_VIEWER_KEY";
    /**
     * These names match the PROPERTY column of McProperties rows; getMailerDetails reads each into
     * one MailerDetails field.
     */
    private static final String MAIL_WEBAPP_NAME = "WebAppName";
    private static final String MAIL_SMTP_SERVER = "MailSmtpServer";
    private static final String MAIL_FROM_ADDRESS = "MailFromAddress";
    private static final String MAIL_INVITEE_URL = "MailInviteeURL";
    private static final String MAIL_REGISTRATION_TEMPLATE = "MailRegistrationTemplate";
    private static final String MAIL_REGISTRATION_SUBJECT = "MailRegistrationSubject";
    private static final String MAIL_FORGOT_PASSWORD_TEMPLATE = "MailForgotPasswordTemplate";
    private static final String MAIL_FORGOT_PASSWORD_SUBJECT = "MailForgotPasswordSubject";
    private static final String MAIL_MEETING_INVITATION_TEMPLATE = "MailMeetingInvitationTemplate";
    private static final String MAIL_MEETING_INVITATION_SUBJECT = "MailMeetingInvitationSubject";
    private static final String MAIL_UPDATED_MEETING_INVITATION_TEMPLATE = "MailUpdatedMeetingInvitationTemplate";
    private static final String MAIL_UPDATED_MEETING_INVITATION_SUBJECT = "MailUpdatedMeetingInvitationSubject";
    private static final String MAIL_HEADER_IMAGE = "MailHeaderImage";
    private static final String MAIL_PARTICIPANT_REMOVAL_SUBJECT = "MailParticipantDeletedSubject";
    private static final String MAIL_PARTICIPANT_REMOVAL_TEMPLATE = "MailParticipantDeletedTemplate";

    /**
     * Sets the status of every started meeting back to not started.
     *
     * @throws Exception
     */
    public static void resetAllSystemStatus() throws Exception
    {
    	// Unlike the keyed lookups in the rest of the class, this uses the no-argument lookup, so
    	// only the store returned by that default lookup is reset.
    	Persistence pers = (Persistence) BeanUtil.lookup("Persistence");
    	UpdateQuery uq = new UpdateQueryImpl("McSystems");
        uq.setUpdateColumn("STATUS", MEETING_STATUS_NOT_STARTED);
        // Only rows whose STATUS is 1 change to 0. Rows at 0 stay 0, and cancelled rows at 2 keep
        // their value, so a cancelled meeting is never revived here.
        @SuppressWarnings("deprecation")
        Criteria updateCriteria = new Criteria(
                new Column("McSystems", "STATUS"),
                PersistenceHandler.MEETING_STATUS_STARTED, QueryConstants.EQUAL);
        uq.setCriteria(updateCriteria);
        pers.update(uq);
    }

    /**
     * Result of authenticate: a plain value object with public mutable fields and no validation,
     * filled once by getClientDetails.
     */
    public static class ClientDetails
    {
        public long accountID;
        public long systemID;
        public String displayName;
        public String ipAddress;
        public String email;
        public String role;
        public String status;

        public String toString()
        {
            return "Account ID: " + this.accountID + "; System ID: " + this.systemID + "; Name: " + this.displayName +
                    "; IP: " + this.ipAddress + "; Email: " + this.email + "; Role: " + this.role + "; Status: " + this.status;
        }
    }

    /**
     * Resolves a system ID string into client details by querying McSystems joined to its shares
     * and owners; authenticate is its only caller in this class.
     */
    private static ClientDetails getClientDetails(String key, boolean isAgent, String email) throws Exception
    {
        ClientDetails clientDetails = new ClientDetails();
        // The key is parsed with new Long(key), so a non-numeric key throws NumberFormatException
        // to the caller before any query runs.
        Persistence persistence = (Persistence) BeanUtil.lookup("Persistence", new Long(key));
        
        SelectQuery sq = new SelectQueryImpl(new Table("McSystems"));
        // Both joins are inner joins, so a system with no McSharedSystems row or no McSystemOwners
        // row returns nothing and is reported below as an invalid key.
        Join systemToSharedJoin = new Join("McSystems", "McSharedSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
        sq.addJoin(systemToSharedJoin);
        
        Join sharedToOwnerJoin = new Join("McSharedSystems", "McSystemOwners", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
        sq.addJoin(sharedToOwnerJoin);
        
        sq.addSelectColumn(new Column("McSystems", "SYS_ID"));
        sq.addSelectColumn(new Column("McSystems", "STATUS"));
        sq.addSelectColumn(new Column("McSharedSystems", "SHARE_ID"));
        sq.addSelectColumn(new Column("McSharedSystems", "SHARED_FROM"));
        sq.addSelectColumn(new Column("McSystemOwners", "SYS_ID"));
        sq.addSelectColumn(new Column("McSystemOwners", "USER_ID"));
        
        String role = null;
        clientDetails.email = null;
        @SuppressWarnings("deprecation")
		Criteria criteria = new Criteria(new Column("McSystems", "SYS_ID"), new Long(key), QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        // The role comes only from the caller's flag, not from any stored column such as
        // SHARE_ROLE.
        if (isAgent)
        {
            role = "AGENT";
        }
        else
        {
            role = "VIEWER";
        }

        DataObject dob = persistence.get(sq);
        // An empty result has no McSystems table, so an unknown key, or one that fails the inner
        // joins, becomes IllegalArgumentException rather than a null return.
        if (!dob.containsTable("McSystems"))
        {
        	logger.log(Level.FINE, "No such agent/viewer: '" + key + "'");
            throw new IllegalArgumentException("Key is invalid");
        }
        
        logger.log(Level.FINE, "System details: " + dob.getRow("McSystems"));
		clientDetails.systemID = (Long) dob.getFirstValue("McSystems", "SYS_ID");		
		// With several share rows, getFirstValue takes the first one, so displayName is that row's
		// SHARED_FROM.
		clientDetails.displayName = (String) dob.getFirstValue("McSharedSystems", "SHARED_FROM");
		// STATUS is read through toString and reparsed, so any numeric column type works. 0 maps
		// to NOT_STARTED, 1 to STARTED and 2 to CANCELLED; any other value leaves status null.
		int meetingStatus = new Integer(dob.getFirstValue("McSystems", "STATUS").toString());
		
		if(meetingStatus == 0)
		{
			clientDetails.status = "NOT_STARTED";			
		}
		else if(meetingStatus == 1)
		{
			clientDetails.status = "STARTED";
		}
		else if(meetingStatus == 2)
		{
			clientDetails.status = "CANCELLED";
		} 
		clientDetails.role = role;
				
		// Only viewers carry the caller's email; agents keep the null set earlier.
		if (!isAgent)
		{
		    clientDetails.email = email;

		}
		
        logger.log(Level.FINE, "User details  : {0}", dob.getRow("McSystemOwners"));
        // The owner's USER_ID becomes accountID; the cast to Long fails if the column holds
        // another type.
        clientDetails.accountID = (Long) dob.getFirstValue("McSystemOwners", "USER_ID");
        
        logger.log(Level.FINE, "Client details: {0}", clientDetails);
        return clientDetails;
    }

    /**
     * Looks up the agent/viewer details for the given key; fails if the key is null or unknown
     */
    public static ClientDetails authenticate(String key, boolean isAgent, String email) throws Exception
    {		
    	logger.log(Level.FINE, "Verifying key: '"+ key + "', isAgent? " + isAgent);
        // The null check comes first because new Long(null) inside getClientDetails would throw
        // NumberFormatException instead of this clearer message.
        if (null == key)
        {
            throw new IllegalArgumentException("Key cannot be null");
        }
        return getClientDetails(key, isAgent, email);
    }

    /**
     * Records information about a viewer connect
     *
     * @return viewer session ID
     * @throws Exception
     */
    public static long storeViewerConnectEvent(long sysID, String ipAddress, long connectedTime) throws Exception
    {
    	logger.log(Level.SEVERE, "Storing Viewer connect event");
    	
    	// The store is chosen by the system ID, so the session row lands in the same store as that
    	// system's McSystems row.
    	Persistence pers = (Persistence) BeanUtil.lookup("Persistence", new Long(sysID));
    	DataObject dobj = pers.constructDataObject();
        
	    Row computerConnectionRow = new Row("McViewerSessions");
	    computerConnectionRow.set("SYS_ID", sysID);
	    computerConnectionRow.set("FROM_IPADDRESS", ipAddress);
	    computerConnectionRow.set("SESSION_START_TIME", connectedTime);
	    
	    dobj.addRow(computerConnectionRow);
	    // fillGeneratedValues assigns the generated VIEWER_SESSION_ID to the row still held in
	    // memory, which is why the ID is read only after this call and before anything is written.
	    pers.fillGeneratedValues(dobj);	    

	    long sessionID = (Long) computerConnectionRow.get("VIEWER_SESSION_ID");
        logger.log(Level.SEVERE," Session ID is: " + sessionID);
        
	    // The row, now carrying its generated ID, is re-registered in dobj and then stored with
	    // pers.add. Nothing reaches the store before add.
	    dobj.updateRow(computerConnectionRow);
	    pers.add(dobj);
	    
	    return sessionID;
    }

    /**
     * Records information about a viewer disconnect
     *
     * @throws Exception
     */
    public static void storeViewerDisconnectEvent(long sessionID, long systemID, long disconnTime) throws Exception
    {
    	logger.log(Level.SEVERE, "Storing Viewer disconnect event");
		Persistence pers = (Persistence) BeanUtil.lookup("Persistence", new Long(sessionID));				
		
		// Only SESSION_END_TIME is set, on the row whose VIEWER_SESSION_ID matches. The method
		// adds no check on how many rows changed, so an unknown session ID passes silently as far
		// as this code goes.
		UpdateQuery uq = new UpdateQueryImpl("McViewerSessions");
        uq.setUpdateColumn("SESSION_END_TIME", disconnTime);
        @SuppressWarnings("deprecation")
        Criteria updateCriteria = new Criteria(new Column("McViewerSessions", "VIEWER_SESSION_ID"), new Long(sessionID), QueryConstants.EQUAL);
        uq.setCriteria(updateCriteria);        
        pers.update(uq);        
    }

    /**
     * Records information about an agent connect and marks the meeting as started
     *
     * @param sysID       value in SYS_ID field of McSystems
     * @return agent session ID
     * @throws Exception
     */
    public static long storeAgentConnectEvent(long sysID, String ipAddress, long connectedTime) throws Exception
    {
    	logger.log(Level.SEVERE, "Storing Agent connect event");    	
	    
    	// Follows the same construct, fill, read-ID, add sequence as storeViewerConnectEvent, but
    	// for McAgentSessions.
    	Persistence pers = (Persistence) BeanUtil.lookup("Persistence", Long.valueOf(sysID));				
	    DataObject dobj = pers.constructDataObject();
		
		Row agentSessionRow = new Row("McAgentSessions");
	    agentSessionRow.set("SYS_ID", sysID);
	    agentSessionRow.set("IPADDRESS", ipAddress);
	    agentSessionRow.set("SESSION_START_TIME", connectedTime);
	    
	    dobj.addRow(agentSessionRow);
	    // The generated AGENT_SESSION_ID is available on agentSessionRow only after this call, so
	    // it is read on the next line.
	    pers.fillGeneratedValues(dobj);

	    
	    long sessionID = (Long) agentSessionRow.get("AGENT_SESSION_ID");	    
        logger.log(Level.SEVERE," Session ID is: " + sessionID);
        dobj.updateRow(agentSessionRow);	    
	    pers.add(dobj);
	    logger.log(Level.SEVERE, "Updating meeting status to 'started' ...");
	    // The session row is stored before the status change. updateAgentStatus logs and swallows
	    // failures of its individual updates, so a failed status update does not undo the recorded
	    // session.
	    updateAgentStatus(sysID, "START");
	    
	    return sessionID;
    }

    /**
     * Records information about an agent disconnect and marks the meeting as not started
     *
     * @throws Exception
     */
    public static void storeAgentDisconnectEvent(long sessionID, long sysID, long disconnTime) throws Exception
    {
    	logger.log(Level.SEVERE, "Storing Agent disconnect event ...");
    	Persistence pers = (Persistence) BeanUtil.lookup("Persistence", new Long(sessionID));				
    	
    	// The end time is written only to the matching AGENT_SESSION_ID row; the session's start
    	// time and IP stay as stored.
    	UpdateQuery uq = new UpdateQueryImpl("McAgentSessions");
        uq.setUpdateColumn("SESSION_END_TIME", disconnTime);
        @SuppressWarnings("deprecation")
        Criteria updateCriteria = new Criteria(new Column("McAgentSessions", "AGENT_SESSION_ID"), new Long(sessionID), QueryConstants.EQUAL);
        uq.setCriteria(updateCriteria);        
        pers.update(uq);        
        
	    logger.log(Level.SEVERE, "Updating meeting status to 'not started' ...");
	    // "STOP" sets STATUS to 0 in the creator's store and in every participant store
	    // updateAgentStatus can reach.
	    updateAgentStatus(sysID, "STOP");
	    
    }

    /**
     * Filled by getMeetingDetails. meetingKey stays null there and is set only by addInvitee,
     * which encodes MEETING_KEY and RANDOM_ID.
     */
    public static class MeetingDetails
    {
        public String topic;
        public String agenda;
        public String creatorFirstName;
        public String creatorEmailID;
        public String presenterUserName;
        public String presenterEmailID;
        public long startTime;
        public String meetingKey;

        public String toString()
        {
            return "Topic: " + topic + "; agenda: " + agenda + "; creatorEmailID: " + creatorEmailID +
                    "; creatorFirstName" + creatorFirstName + "; presenter email: " + presenterEmailID +
                    "; presenter's user name : " + presenterUserName + "; start time: " + startTime + "; meeting key: " + meetingKey;
        }
    }

    /**
     * Obtains meeting details by using the system ID
     *
     * @param sysID primary key value in McSystems table
     * @return details, such as meeting's time, topic etc.
     * @throws Exception
     */
    public static MeetingDetails getMeetingDetails(long sysID) throws Exception
    {
        MeetingDetails meetingDetails = new MeetingDetails();
        Persistence persistence = (Persistence) BeanUtil.lookup("Persistence", new Long(sysID));
        
        // The query starts at McSharedSystems and inner-joins McSystems, McSystemOwners and
        // AaaUser, so a meeting missing an owner or user row yields an empty result.
        SelectQuery sq = new SelectQueryImpl(new Table("McSharedSystems"));
        Join sharedToSystemsJoin = new Join("McSharedSystems", "McSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
        sq.addJoin(sharedToSystemsJoin);
        
        Join meetingsToOwnerJoin = new Join("McSystems", "McSystemOwners", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
        sq.addJoin(meetingsToOwnerJoin);
        
        Join ownerToUserJoin = new Join("McSystemOwners", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        sq.addJoin(ownerToUserJoin);
        
        sq.addSelectColumn(new Column("McSharedSystems", "SHARE_ID"));
        sq.addSelectColumn(new Column("McSharedSystems", "SHARED_FROM"));
        
        sq.addSelectColumn(new Column("McSystems", "SYS_ID"));
        sq.addSelectColumn(new Column("McSystems", "TOPIC"));
        sq.addSelectColumn(new Column("McSystems", "AGENDA"));
        sq.addSelectColumn(new Column("McSystems", "DATENTIME"));
        
        sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
        sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
        
        @SuppressWarnings("deprecation")
		Criteria criteria = new Criteria(new Column("McSystems", "SYS_ID"), new Long(sysID), QueryConstants.EQUAL);
        sq.setCriteria(criteria);
                
        DataObject dob = persistence.get(sq);
        // An empty result throws before any field is set, so callers get either a full object or
        // an exception.
        if (dob.isEmpty())
        {
            logger.log(Level.FINE, "No such meeting with ID: " + sysID + "");
            throw new IllegalArgumentException("Meeting ID is invalid");
        }
        
        logger.log(Level.FINEST, "Meeting details DO: {0}", dob);
        meetingDetails.topic = (String) dob.getFirstValue("McSystems", "TOPIC");
        meetingDetails.agenda = (String) dob.getFirstValue("McSystems", "AGENDA");
        // DATENTIME is cast to Long and unboxed into the primitive startTime.
        meetingDetails.startTime = (Long) dob.getFirstValue("McSystems", "DATENTIME");
        
        meetingDetails.creatorFirstName = (String) dob.getFirstValue("AaaUser", "FIRST_NAME");
        // The creator's email does not come from the joined AaaUser row. getEmailId reads the
        // first AaaContactInfo row of the store looked up by sysID.
        meetingDetails.creatorEmailID = getEmailId(sysID);
        
        // The presenter email is SHARED_FROM of the first share row. getUserName then opens the
        // store looked up by that email and returns "" when it cannot read a name.
        meetingDetails.presenterEmailID = (String) dob.getFirstValue("McSharedSystems", "SHARED_FROM");
        meetingDetails.presenterUserName = getUserName(meetingDetails.presenterEmailID);     
        
        logger.log(Level.FINE, "Meeting details: {0}", meetingDetails);
        return meetingDetails;
    }

    /**
     * Adds a participant to the meeting and, if the participant is a user, copies the meeting into the participant's DB
     */
    public static MeetingDetails addInvitee(long sysID, String participantEmailID) throws Exception
    {
        logger.log(Level.FINE, "Adding invitee: '" + participantEmailID + "'");
        
        // Loading the details first means an unknown sysID throws IllegalArgumentException before
        // anything is written.
        MeetingDetails md = getMeetingDetails(sysID);
        String roleInMeeting = "participant";
        String presenterEmailID = md.presenterEmailID;
                
        // This share row goes into the creator's store. The second row, built next, is for the
        // participant's store; it receives SYS_ID later because the participant's copy of the
        // meeting has not been generated yet.
        Row inviteeRow = new Row("McSharedSystems");
        inviteeRow.set("SYS_ID", new Long(sysID));
        inviteeRow.set("SHARED_FROM", presenterEmailID);
        inviteeRow.set("SHARED_TO", participantEmailID);
        inviteeRow.set("SHARE_ROLE", roleInMeeting);
        
        Row sharedRowForDuplicateEntry = new Row("McSharedSystems");
        sharedRowForDuplicateEntry.set("SHARED_FROM", presenterEmailID);
        sharedRowForDuplicateEntry.set("SHARED_TO", participantEmailID);        
        sharedRowForDuplicateEntry.set("SHARE_ROLE", roleInMeeting);
                
        Persistence persistence = (Persistence) BeanUtil.lookup("Persistence", new Long(sysID));
        DataObject dataObject = persistence.constructDataObject();
		dataObject.addRow(inviteeRow);
		// The share is committed on its own, so it stays even if copying the meeting into the
		// participant's store fails below.
		persistence.add(dataObject);
		
		@SuppressWarnings("deprecation")
        Criteria systemsCriteria = new Criteria(new Column("McSystems", "SYS_ID"), sysID, QueryConstants.EQUAL);
        // McSystems is read again because the copy needs columns MeetingDetails does not hold,
        // such as DURATION, AGENT_TYPE, REMINDER and PASSWORD.
        DataObject systemsDO = persistence.get("McSystems", systemsCriteria);	
                
        String meetingKey			=	"";
        String meetingTopic			=	"";
        String meetingAgenda	 	=	"";
        String meetingAgentType 	= 	"";
        String meetingGatewayName   = 	"";
        String meetingPassword		=	"";
        String creatorSysID			=	"";
        String randomID				= 	"";
        int meetingStatus			=	0;
        int meetingReminder			=	0;
        long meetingDateNTime		= 	new Long(0);
        long meetingDuration		=	new Long(0);
        
        // When no McSystems row is found, the defaults above are copied instead of stored values.
        if(!systemsDO.isEmpty())
        {
        	// Most columns are read through toString with no null check, so a null in any of them
        	// throws out of addInvitee after the share row is already stored. Only AGENDA and
        	// GATEWAY_NAME are checked and stay "" when null.
        	meetingTopic			=	systemsDO.getFirstValue("McSystems", "TOPIC").toString();
        	meetingDateNTime		= 	new Long(systemsDO.getFirstValue("McSystems", "DATENTIME").toString());
        	meetingDuration			=	new Long(systemsDO.getFirstValue("McSystems", "DURATION").toString());
        	if(systemsDO.getFirstValue("McSystems", "AGENDA")!=null)
        		meetingAgenda	 	=	systemsDO.getFirstValue("McSystems", "AGENDA").toString();
        	// creatorSysID holds MEETING_KEY, not SYS_ID. For a row made by createMeeting the two
        	// are equal.
        	creatorSysID			=	systemsDO.getFirstValue("McSystems", "MEETING_KEY").toString();
        	randomID				= 	systemsDO.getFirstValue("McSystems", "RANDOM_ID").toString();
            meetingAgentType 		= 	systemsDO.getFirstValue("McSystems", "AGENT_TYPE").toString();
            if(systemsDO.getFirstValue("McSystems", "GATEWAY_NAME")!=null)
            	meetingGatewayName  = 	systemsDO.getFirstValue("McSystems", "GATEWAY_NAME").toString();
            meetingReminder			=	new Integer(systemsDO.getFirstValue("McSystems", "REMINDER").toString());
            meetingStatus			=	new Integer(systemsDO.getFirstValue("McSystems", "STATUS").toString());
            meetingPassword			=	systemsDO.getFirstValue("McSystems", "PASSWORD").toString();
        }       
 
        // The returned key combines the creator's MEETING_KEY and RANDOM_ID, the same pair
        // createMeeting encodes.
        md.meetingKey = EncodeDecodeKey.getEncodedMeetingKey(creatorSysID, randomID);       
        
        try{
        	// The participant's store is looked up by email. Any failure in this block, including
        	// the lookup, is logged at FINEST and ignored, so a participant without an account
        	// gets only the share row in the creator's store.
        	Persistence inviteePers = (Persistence) BeanUtil.lookup("Persistence", participantEmailID);
        	DataObject inviteeDO = inviteePers.constructDataObject();
        	Row systemsRowForDuplicateEntry = new Row("McSystems");
    		systemsRowForDuplicateEntry.set("TOPIC", meetingTopic);	        		
    		systemsRowForDuplicateEntry.set("DATENTIME", meetingDateNTime);
    		systemsRowForDuplicateEntry.set("DURATION", meetingDuration);
    		systemsRowForDuplicateEntry.set("AGENDA", meetingAgenda);
    		// MEETING_KEY carries the creator's ID into the copy. updateAgentStatus matches
    		// McSystems by MEETING_KEY, and that is how it finds this copy when the meeting starts
    		// or stops.
    		systemsRowForDuplicateEntry.set("MEETING_KEY", creatorSysID);
    		systemsRowForDuplicateEntry.set("RANDOM_ID", randomID);
    		systemsRowForDuplicateEntry.set("AGENT_TYPE", meetingAgentType);
    		systemsRowForDuplicateEntry.set("GATEWAY_NAME", meetingGatewayName);
    		systemsRowForDuplicateEntry.set("REMINDER", meetingReminder);
    		systemsRowForDuplicateEntry.set("STATUS", meetingStatus);
    		systemsRowForDuplicateEntry.set("PASSWORD", meetingPassword);
    		inviteeDO.addRow(systemsRowForDuplicateEntry);
    		// Assigns the copy its own SYS_ID in the participant's store. This ID differs from the
    		// creator's SYS_ID and is used only to link the share row below.
    		inviteePers.fillGeneratedValues(inviteeDO);	
    		
    		sharedRowForDuplicateEntry.set("SYS_ID", systemsRowForDuplicateEntry.get("SYS_ID"));

    		
    		inviteeDO.addRow(sharedRowForDuplicateEntry);	
            // The copied meeting row and its share row are written together in one add.
            inviteePers.add(inviteeDO);
        }catch(Exception e){
        	logger.log(Level.FINEST, "\n### No user available with emailID: ", participantEmailID);
        }
        
        
		logger.log(Level.FINEST, "Invitee added: {0}", dataObject);
        // The details come from getMeetingDetails, plus the meetingKey computed here.
        return md;
    }

    /**
     * Each field holds one McProperties VALUE, matched through the MAIL_ constants; a property
     * absent from the table leaves its field null.
     */
    public static class MailerDetails
    {
        public String webAppName;
        public String smtpServer;
        public String fromAddress;
        public String inviteeURL;
        public String registrationTemplate;
        public String registrationSubject;
        public String forgotPasswordTemplate;
        public String forgotPasswordSubject;
        public String meetingInvitationTemplate;
        public String meetingInvitationSubject;
        public String updatedMeetingInvitationTemplate;
        public String updatedMeetingInvitationSubject;
        public String headerImage;
        public String participantRemovalTemplate;
        public String participantRemovalSubject;

        public String toString()
        {
            return "Webapp name: " + this.webAppName +
                    "; SMTP server: " + this.smtpServer +
                    "; from address: " + this.fromAddress +
                    "; invitee URL: " + this.inviteeURL +
                    "; registration template: " + this.registrationTemplate +
                    "; registration subject: " + this.registrationSubject +
                    "; forgot password template: " + this.forgotPasswordTemplate +
                    "; forgot password subject: " + this.forgotPasswordSubject +
                    "; meeting invitation template: " + this.meetingInvitationTemplate +
                    "; meeting invitation subject: " + this.meetingInvitationSubject +
                    "; header image: " + this.headerImage;
        }
    }

    /**
     * Searches only the rows already loaded in data; no new query is issued. It returns null when
     * no row has that PROPERTY. A row whose VALUE is null becomes the text "null", because
     * String.valueOf(Object) converts null that way.
     */
    private static String getPropertyValue(DataObject data, String propertyName) throws DataAccessException
    {
        @SuppressWarnings("deprecation")
		Criteria c = new Criteria(new Column("McProperties", "PROPERTY"), propertyName, QueryConstants.EQUAL);
        Row row = data.getRow("McProperties", c);
        String value = null;
        if (row != null)
        {
            value = String.valueOf(row.get("VALUE"));
        }
        return value;
    }

    public static MailerDetails getMailerDetails() throws Exception
    {
        MailerDetails mailerDetails = null;
        // No key is passed, so the properties come from the store returned by the default lookup,
        // as in resetAllSystemStatus.
        Persistence persistence = (Persistence) BeanUtil.lookup("Persistence");
        
        SelectQuery sq = new SelectQueryImpl(new Table("McProperties"));
        sq.addSelectColumn(new Column("McProperties", "PROP_ID"));
        sq.addSelectColumn(new Column("McProperties", "PROPERTY"));
        sq.addSelectColumn(new Column("McProperties", "VALUE"));
        
        @SuppressWarnings("deprecation")
		Criteria criteria = new Criteria(new Column("McProperties", "PROPERTY"), "Mail*", QueryConstants.LIKE);
        criteria = criteria.or(new Column("McProperties", "PROPERTY"), "WebAppName",0) ;
        sq.setCriteria(criteria);        
        DataObject dob = persistence.get(sq);
        // A missing property set throws here instead of returning an object full of nulls.
        if (dob.isEmpty())
        {
            logger.log(Level.FINE, "No such mailer properties present!");
            throw new IllegalArgumentException("Mailer properties not found in table McProperties");
        }
        
        logger.log(Level.FINEST, "Mailer properties DO: {0}", dob);
        // This branch runs only when the result is non-empty but lacks McProperties; mailerDetails
        // then stays null and null is returned.
        if (dob.containsTable("McProperties"))
        {
            mailerDetails = new MailerDetails();
            mailerDetails.webAppName = getPropertyValue(dob, MAIL_WEBAPP_NAME);
            mailerDetails.smtpServer = getPropertyValue(dob, MAIL_SMTP_SERVER);
            mailerDetails.fromAddress = getPropertyValue(dob, MAIL_FROM_ADDRESS);
            mailerDetails.inviteeURL = getPropertyValue(dob, MAIL_INVITEE_URL);
            mailerDetails.registrationTemplate = getPropertyValue(dob, MAIL_REGISTRATION_TEMPLATE);
            mailerDetails.registrationSubject = getPropertyValue(dob, MAIL_REGISTRATION_SUBJECT);
            mailerDetails.forgotPasswordTemplate = getPropertyValue(dob, MAIL_FORGOT_PASSWORD_TEMPLATE);
            mailerDetails.forgotPasswordSubject = getPropertyValue(dob, MAIL_FORGOT_PASSWORD_SUBJECT);
            mailerDetails.meetingInvitationTemplate = getPropertyValue(dob, MAIL_MEETING_INVITATION_TEMPLATE);
            mailerDetails.meetingInvitationSubject = getPropertyValue(dob, MAIL_MEETING_INVITATION_SUBJECT);
            mailerDetails.updatedMeetingInvitationTemplate = getPropertyValue(dob, MAIL_UPDATED_MEETING_INVITATION_TEMPLATE);
            mailerDetails.updatedMeetingInvitationSubject = getPropertyValue(dob, MAIL_UPDATED_MEETING_INVITATION_SUBJECT);
            mailerDetails.participantRemovalTemplate = getPropertyValue(dob, MAIL_PARTICIPANT_REMOVAL_TEMPLATE);
            mailerDetails.participantRemovalSubject = getPropertyValue(dob, MAIL_PARTICIPANT_REMOVAL_SUBJECT);
            mailerDetails.headerImage = getPropertyValue(dob, MAIL_HEADER_IMAGE);
        }
        else{
        	System.out.println("Oops. McProperties table not found !");
        }
        return mailerDetails;
    }

    public static String getChatURL(String key)
    {
    	String serverUrl = "http://chat.example";
        long chatID = new Long(0);
        String ownerID = "";
        String title = "";
        // Every failure, including a non-numeric key, is logged and turned into "", the same value
        // returned when no chat is linked.
        try
        {
        	Persistence pers = (Persistence) BeanUtil.lookup("Persistence",new Long(key));
        	@SuppressWarnings("deprecation")
            Criteria chatCr = new Criteria(new Column("ChatDetails","SYS_ID"),new Long(key),QueryConstants.EQUAL);
        	
        	SelectQuery chatQuery = new SelectQueryImpl(new Table("ChatDetails"));
        	// All three joins are inner joins: the system needs a ChatDetails row, an owner and an
        	// AaaLogin row, or the method returns "".
        	Join chatDetailsToSystemsJoin = new Join("ChatDetails", "McSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
        	chatQuery.addJoin(chatDetailsToSystemsJoin);
        	
        	Join systemToSystemOwnersJoin = new Join("McSystems", "McSystemOwners", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
        	chatQuery.addJoin(systemToSystemOwnersJoin);
        	
        	Join systemOwnersToAaaLoginJoin = new Join("McSystemOwners", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
        	chatQuery.addJoin(systemOwnersToAaaLoginJoin);
        	
        	chatQuery.addSelectColumn(new Column("ChatDetails", "SYS_ID"));
        	chatQuery.addSelectColumn(new Column("ChatDetails", "CHAT_ID"));
        	
        	chatQuery.addSelectColumn(new Column("McSystems", "SYS_ID"));
        	chatQuery.addSelectColumn(new Column("McSystems", "TOPIC"));
        	
        	chatQuery.addSelectColumn(new Column("McSystemOwners", "SYS_ID"));
        	chatQuery.addSelectColumn(new Column("McSystemOwners", "USER_ID"));
        	
        	chatQuery.addSelectColumn(new Column("AaaLogin", "LOGIN_ID"));
        	chatQuery.addSelectColumn(new Column("AaaLogin", "USER_ID"));
        	chatQuery.addSelectColumn(new Column("AaaLogin", "NAME"));
        	
        	chatQuery.setCriteria(chatCr);
        	
        	DataObject chatDO = pers.get(chatQuery);
        	if(chatDO.isEmpty())
        	{
        		return "";
        	}
        	else
        	{
        		chatID = (Long)chatDO.getFirstValue("ChatDetails","CHAT_ID");
        		// The owner is identified by the login NAME, not the numeric user ID.
        		ownerID = chatDO.getFirstValue("AaaLogin","NAME").toString(); //UserName
        		title 	= chatDO.getFirstValue("McSystems","TOPIC").toString();
	        	// The chat ID and owner name are encrypted with AuthUtil and put in a Hashtable
	        	// under c and o, with g set to Anonymous. HttpDataWraper.getString serializes the
	        	// table, and the result is URL-encoded as UTF-8 into the k parameter.
	        	Hashtable details = new Hashtable();
	    		details.put("c", AuthUtil.encryptString(""+chatID));
	    		details.put("o", AuthUtil.encryptString(ownerID));
	    		details.put("g","Anonymous");
	    		// The title uses the one-argument URLEncoder.encode, which encodes with the
	    		// platform default charset. The V parameter text is fixed and appended as written.
	    		String chatURL	= 	serverUrl + "/meet.sas?k="+java.net.URLEncoder.encode(HttpDataWraper.getString(details),"UTF-8")+"&V=FFFFFF,9EBFDF,EEEFE5,9EBFDF,"+ java.net.URLEncoder.encode(title);
	    		return chatURL;
        	}
        }
        catch(Exception e)
        {
        	logger.log(Level.SEVERE,"Exception getting Chat URL : " + e.getMessage());
        	e.printStackTrace();
        	return "";
        }
    }

    public static boolean checkIfKeyExists(String key)
    {
    	Persistence pers;
		try
		{
			{
				final int CANCELLED = 2;
				System.out.println("Checking Key Existance for : "+key);
				// The key is parsed as a Long both to pick the store and to compare with
				// MEETING_KEY, so a non-numeric key throws and the method returns false.
				pers = (Persistence) BeanUtil.lookup("Persistence",new Long(key));
				@SuppressWarnings("deprecation")
				Criteria cr = new Criteria(new Column("McSystems","MEETING_KEY"),new Long(key),QueryConstants.EQUAL);
				// The MEETING_KEY match is combined with a STATUS test against CANCELLED, passed
				// as the literal comparator argument 1, so the answer depends on the meeting's
				// status as well as its key.
				cr = cr.and(new Column("McSystems","STATUS"),Integer.valueOf(CANCELLED),1);

				SelectQuery selquery = new SelectQueryImpl(new Table("McSystems"));
				selquery.addSelectColumn(new Column("McSystems","SYS_ID"));
				selquery.addSelectColumn(new Column("McSystems","MEETING_KEY"));
				selquery.setCriteria(cr);

				DataObject dobj =pers.get(selquery);

				// The table is present only when at least one McSystems row passed both
				// conditions.
				if(dobj.containsTable("McSystems"))
					{
						return true;
					}
				else
					System.out.println("Key doesn't exist for " +key);
				return false;
			}
		}
		catch(Exception e)
		{
			// An exception returns false, so callers cannot tell a lookup error from a key that
			// does not exist.
			System.out.println("Exception in CheckIf KeyExists " + e.getMessage());
			e.printStackTrace();
			return false;
		}
    }

    public static void nullifyGatewayName(long sysId)
    {
    	Persistence pers;
		try {
			System.out.println("Nullifying Gateway Name for : "+sysId);
			pers = (Persistence) BeanUtil.lookup("Persistence",new Long(sysId));
			UpdateQuery uq = new UpdateQueryImpl("McSystems");
	        // Clears GATEWAY_NAME on the row with this SYS_ID. Errors are only printed, and the
	        // caller gets no signal.
	        uq.setUpdateColumn("GATEWAY_NAME", null);
	        @SuppressWarnings("deprecation")
			Criteria updateCriteria = new Criteria(new Column("McSystems", "SYS_ID"),sysId, QueryConstants.EQUAL);
	        uq.setCriteria(updateCriteria);
	        pers.update(uq);
	        
		} catch (Exception e) {
			System.out.println("Error in Nullifying Gateway Name: "+e.getMessage());
		}
    }

    public static boolean updateGatewayName(String key, String GatewayName, boolean agent)
    {
    	
		try {
			System.out.println("Updating Gateway Name : "+GatewayName+" for "+agent+"-"+key);
			
			// The key is parsed as a SYS_ID. The agent flag appears only in the printed message
			// and does not change the update.
			Persistence pers = (Persistence) BeanUtil.lookup("Persistence",new Long(key));
			 UpdateQuery uq = new UpdateQueryImpl("McSystems");
		     uq.setUpdateColumn("GATEWAY_NAME", GatewayName);
		     @SuppressWarnings("deprecation")
			Criteria updateCriteria = new Criteria(new Column("McSystems", "SYS_ID"),new Long(key), QueryConstants.EQUAL);
		     uq.setCriteria(updateCriteria);
		     pers.update(uq);
	
			// true means the update ran without an exception, not that a row changed.
			return true;
		} catch (Exception e) {
			System.out.println("Error updating Gateway name "+e.getMessage());
			e.printStackTrace();
			return false;
		}
    }
    
    public static String getGatewayName(String meetingKey)
    {
    	String GatewayName = null;
    	Persistence pers;
		try 
		{
			// Although the parameter is called meetingKey, it is parsed and compared with SYS_ID.
			pers = (Persistence) BeanUtil.lookup("Persistence",new Long(meetingKey));

			@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSystems","SYS_ID"),new Long(meetingKey),QueryConstants.EQUAL);	
			
			DataObject dobj =pers.get("McSystems",cr);
			
			// Returns null when no row matches, when GATEWAY_NAME is null, or on any exception.
			if(!dobj.isEmpty())
				GatewayName=(String)dobj.getFirstValue("McSystems", "GATEWAY_NAME");
			
			return GatewayName;
		} 
		catch (Exception e) 
		{
			System.out.println("Errorrr in getGatewayName...");
			e.printStackTrace();
			return null;
		}
    }

    public static void updateAgentStatus(long sysID, String event)
    {
    	// Sets STATUS in the creator's store and in the store of every invitee and the presenter,
    	// so each copy of the meeting shows the same state.
    	logger.log(Level.SEVERE,"Updating Agent Status : "+sysID +":"+event);
    	// The presenter is appended to the participant list so the presenter's own store is
    	// updated too. getPresenter returns "" when no presenter share exists, and that lookup
    	// then fails inside the loop and is logged.
    	String presenter = getPresenter(sysID);
    	List invitees = getInvitees(sysID);
    	invitees.add(presenter);
    	Persistence inviteePers;
    	try{
    		inviteePers = (Persistence) BeanUtil.lookup("Persistence",Long.valueOf(sysID));
    		UpdateQuery systemsUq = new UpdateQueryImpl("McSystems");
        	// Only the exact string "STOP" sets 0. Any other event, including "START", sets 1.
        	if(event.equals("STOP"))
        	{
        		systemsUq.setUpdateColumn("STATUS", 0);
        	}
        	else{
        		systemsUq.setUpdateColumn("STATUS", 1);
        	}        		
			@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSystems","MEETING_KEY"),sysID,QueryConstants.EQUAL);
						
			systemsUq.setCriteria(cr);
			inviteePers.update(systemsUq);    	
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while updating meeting status in creator's DB");
		}
    	// Each participant is handled in its own try block, so one failed store is logged and the
    	// loop moves on. For example, invitees a and b plus presenter p give up to three updates
    	// after the creator's.
    	for(int i=0;i<invitees.size();i++)
    	{
    		String participant = invitees.get(i).toString();
        	try
        	{
        		// Participant stores are looked up by the email string taken from SHARED_TO.
        		inviteePers = (Persistence) BeanUtil.lookup("Persistence",participant);
        		UpdateQuery systemsUq = new UpdateQueryImpl("McSystems");
	        	if(event.equals("STOP"))
	        	{
	        		systemsUq.setUpdateColumn("STATUS", 0);
	        	}
	        	else
	        	{
	        		systemsUq.setUpdateColumn("STATUS", 1);
	        	}        		
    			@SuppressWarnings("deprecation")
    			Criteria cr = new Criteria(new Column("McSystems","MEETING_KEY"),sysID,QueryConstants.EQUAL);
				
				systemsUq.setCriteria(cr);
    			inviteePers.update(systemsUq);
    		}catch(Exception e){
    			logger.log(Level.SEVERE,"Update Agent Status, Oops. " +participant +" is not a user");
    		}	
    	}
    	
    }

    public static String getAgentType(String meetingKey)
    {
    	Persistence pers;
		try 
		{
			// Matches on MEETING_KEY. It returns "" when no row matches and null on any exception;
			// a null AGENT_TYPE fails on toString and so also yields null.
			String agentType="";
	    	pers = (Persistence)BeanUtil.lookup("Persistence",new Long(meetingKey));
	    	@SuppressWarnings("deprecation")
			Criteria systemsCr = new Criteria(new Column("McSystems", "MEETING_KEY"), new Long(meetingKey), QueryConstants.EQUAL);	  
	    	DataObject systemsDO = pers.get("McSystems", systemsCr);
	    	if(!systemsDO.isEmpty())
	    	{
	    		agentType = systemsDO.getFirstValue("McSystems", "AGENT_TYPE").toString();
	    	}
	    	return agentType;
		} catch (Exception e) 
		{
			logger.log(Level.SEVERE,"Exception in Gateway => PersistenceHandler.getAgentType : "+ e.getMessage());
			e.printStackTrace();
			return null;
		}		
    }

	public static boolean hasMeetingStarted(String key)
    {
    	boolean status = false;
    	Integer Status;
    	
    	Persistence pers;
		try
		{
			System.out.println("Inside isMeetingStarted....");
			// The key is parsed as SYS_ID; a non-numeric key is caught and returns false.
			pers = (Persistence) BeanUtil.lookup("Persistence",new Long(key));
			@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSystems","SYS_ID"),new Long(key),QueryConstants.EQUAL);

			DataObject dobj =pers.get("McSystems", cr );
			if(!dobj.isEmpty())
				{
					Status = new Integer(dobj.getFirstValue("McSystems", "STATUS").toString());
					// Only STATUS 1 counts as started. 0, 2, any other value or a missing row all
					// give false.
					if(Status == 1)
						status = true;
					else
						status = false;
				}
		}
		catch(Exception e)
		{
			System.out.println(">>>>Exception in isMeetingStarted");
			e.printStackTrace();
			return false;
		}
		System.out.println(" returning status : "+status);
		return status;
    }
    public static String getPresenter(long sysID)
    {
    	Persistence pers;
    	try{
    		String presenter = "";
    		pers = (Persistence) BeanUtil.lookup("Persistence",Long.valueOf(sysID));
    		
    		@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSharedSystems","SYS_ID"),sysID,QueryConstants.EQUAL);
    		@SuppressWarnings("deprecation")
			Criteria roleCriteria = new Criteria(new Column("McSharedSystems","SHARE_ROLE"),"presenter", QueryConstants.EQUAL);
    		cr = cr.and(roleCriteria);
    		
    		SelectQuery selquery = new SelectQueryImpl(new Table("McSharedSystems"));
    		selquery.addSelectColumn(new Column("McSharedSystems","SYS_ID"));
    		selquery.addSelectColumn(new Column("McSharedSystems","SHARE_ID"));
    		selquery.addSelectColumn(new Column("McSharedSystems","SHARED_TO"));
    		selquery.setCriteria(cr);

    		DataObject dobj = pers.get(selquery);
    		if(dobj.containsTable("McSharedSystems"))
    		{
    			// The first presenter row's SHARED_TO is returned. It is "" when there is none and
    			// null on an exception.
    			presenter = dobj.getFirstValue("McSharedSystems", "SHARED_TO").toString();
    		}
    		logger.log(Level.SEVERE,"Presenter : "+presenter);
    		return presenter;
    	}catch(Exception e){
    		logger.log(Level.SEVERE,"Exception in gw -> PersistenceHandler.getPresenter:"+e.getMessage());
    		e.printStackTrace();
    		return null;
    	}
    	
    }
    public static List getInvitees(long sysID)
    {
    	Persistence pers;
		try {
			List invitees = new ArrayList();
	    	pers = (Persistence) BeanUtil.lookup("Persistence",Long.valueOf(sysID));
	    	@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSharedSystems","SYS_ID"), sysID, QueryConstants.EQUAL);	    	
	    	@SuppressWarnings("deprecation")
			Criteria roleCriteria = new Criteria(new Column("McSharedSystems","SHARE_ROLE"),"participant", QueryConstants.EQUAL);
	    	cr = cr.and(roleCriteria);
	    			
    		SelectQuery selquery = new SelectQueryImpl(new Table("McSharedSystems"));
    		selquery.addSelectColumn(new Column("McSharedSystems","SYS_ID"));
    		selquery.addSelectColumn(new Column("McSharedSystems","SHARE_ID"));
    		selquery.addSelectColumn(new Column("McSharedSystems","SHARED_TO"));
    		selquery.setCriteria(cr);
	
    		DataObject dobj = pers.get(selquery);
    		if(dobj.containsTable("McSharedSystems"))
    		{
	    		// Each participant's SHARED_TO is added in the order the rows come back. The
	    		// result is an empty list when nobody was invited and null on an exception.
	    		Iterator sharedRows = dobj.getRows("McSharedSystems");
	    		while(sharedRows.hasNext())
	    		{
	    			Row shareRow = (Row) sharedRows.next();
	    			invitees.add(shareRow.get("SHARED_TO").toString());
	    		}
    		}
    		System.out.println("$$$$Invitees: "+invitees);
    		return invitees;
    	}
		catch(Exception e)
		{
			System.out.println(">>>>Error in getInvitees");
			e.printStackTrace();
			return null;
		}
    }

    public static String getRandomID(long sysID) {
		Persistence pers;
		try {
			String randomID ="";
	    	pers = (Persistence) BeanUtil.lookup("Persistence",Long.valueOf(sysID));
			@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSystems","SYS_ID"),sysID,QueryConstants.EQUAL);	
			DataObject dobj =pers.get("McSystems",cr);
			// Returns "" when no McSystems row matches the SYS_ID and null on an exception.
			if(!dobj.isEmpty())
				randomID = dobj.getFirstValue("McSystems", "RANDOM_ID").toString();
			return randomID;
		} catch (Exception e) {
			System.out.println(">>>>Error in GW - > PersistenceHandler.getRandomID");
			e.printStackTrace();
			return null;
		}
	}

    public static String createMeeting(String userName, String topic, String source, boolean enableChat)
    {
    	Persistence pers;
    	try
		{
			// The user name selects the store. The email is then resolved in three steps, AaaLogin
			// to AaaUserContactInfo to AaaContactInfo, and each missing step falls back to 0 or
			// "", so a missing link gives an empty email rather than an exception.
			pers = (Persistence) BeanUtil.lookup("Persistence",userName);
			DataObject meetingsDO = pers.constructDataObject();
			
			@SuppressWarnings("deprecation")
			Criteria userNameCriteria = new Criteria(new Column("AaaLogin","NAME"),userName,QueryConstants.EQUAL);
			DataObject userNameDO = pers.get("AaaLogin",userNameCriteria);
			long userId = new Long(0);
			if(!userNameDO.isEmpty())
			{
				userId = (Long)userNameDO.getFirstValue("AaaLogin","USER_ID");
			}
			
			@SuppressWarnings("deprecation")
			Criteria userIdCr = new Criteria(new Column("AaaUserContactInfo","USER_ID"),userId,QueryConstants.EQUAL);
			DataObject contactDO = pers.get("AaaUserContactInfo",userIdCr);
			
			long contactInfoId = new Long("0");
			if(!contactDO.isEmpty())
			{
				contactInfoId = (Long)contactDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
			}
			
			@SuppressWarnings("deprecation")
			Criteria contactInfoCr = new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,QueryConstants.EQUAL);
			DataObject emailIDDO = pers.get("AaaContactInfo",contactInfoCr);
			
			String emailID = "";
			if(!emailIDDO.isEmpty())
			{
				emailID = emailIDDO.getFirstValue("AaaContactInfo","EMAILID").toString();
			}
			
			Row systemsRow = new Row("McSystems");
			systemsRow.set("TOPIC", topic);
			long dateNTime = System.currentTimeMillis();
			// round up to the next 5-minute boundary
			dateNTime += 300000L-dateNTime%300000L; 
			systemsRow.set("DATENTIME", dateNTime);
			// The default duration of 3,600,000 ms is one hour.
			systemsRow.set("DURATION", new Long (3600000L));
			systemsRow.set("AGENDA", "");
			systemsRow.set("SOURCE",source);
			meetingsDO.addRow(systemsRow);			//addRow to DataObject
			// Generates SYS_ID, which is needed next for MEETING_KEY and for the owner, share and
			// chat rows.
			pers.fillGeneratedValues(meetingsDO);	//fillGenerated using Persistence
			
			String randomID = EncodeDecodeKey.generateRandomID();
			// MEETING_KEY is set to the meeting's own SYS_ID. addInvitee copies this value into
			// participant stores, and updateAgentStatus matches on it.
			systemsRow.set("MEETING_KEY",systemsRow.get("SYS_ID"));
			systemsRow.set("RANDOM_ID", randomID);
			meetingsDO.updateRow(systemsRow);		//updateRow in DataObject!
			
			
			Row systemOwnersRow = new Row("McSystemOwners");
			systemOwnersRow.set("SYS_ID", systemsRow.get("SYS_ID"));
			@SuppressWarnings("deprecation")
			Criteria userCr = new Criteria(new Column("AaaLogin","NAME"),userName,QueryConstants.EQUAL);
			// The AaaLogin query from the start of the method is repeated, and its first USER_ID
			// links the owner row.
			DataObject userDO = pers.get("AaaLogin",userCr);
			systemOwnersRow.set("USER_ID",userDO.getFirstValue("AaaLogin","USER_ID"));	
			meetingsDO.addRow(systemOwnersRow);

			Row sharedRow = new Row("McSharedSystems");
			sharedRow.set("SYS_ID",systemsRow.get("SYS_ID"));
			sharedRow.set("SHARED_FROM", emailID);
			sharedRow.set("SHARED_TO", emailID);
			// The creator is recorded as presenter, with the same email in SHARED_FROM and
			// SHARED_TO, so getPresenter later returns the creator's email.
			sharedRow.set("SHARE_ROLE", "presenter");
			meetingsDO.addRow(sharedRow);
			
			if(enableChat)
			{
				// The chat is created through WebMessanger before any meeting row is saved, so it
				// already exists if the update below fails.
				long chatID = createChat(userName,topic);
				Row chatDetailsRow = new Row("ChatDetails");
				chatDetailsRow.set("SYS_ID",systemsRow.get("SYS_ID"));
				chatDetailsRow.set("CHAT_ID",chatID);
				meetingsDO.addRow(chatDetailsRow);
			}
			
			// The system, owner, share and optional chat rows are all saved in this one update of
			// the DataObject.
			pers.update(meetingsDO);
			
			String meetingKey = EncodeDecodeKey.getEncodedMeetingKey(systemsRow.get("SYS_ID").toString(),randomID);
			
			return meetingKey;
		}
		catch(Exception e)
		{
			System.out.println("\n*****Error in createMeeting: " + e.getMessage());
			// Only this exact exception message is reported as "user not found"; any other failure
			// returns "error". Callers must tell these two strings apart from a real encoded key.
			if ("No rows found for the table CustomerDatabase in this DataObject".equals(e.getMessage()))
				return "user not found";
			else
			{
				e.printStackTrace();
				return "error";
			}
		}
  	
    }
    public static boolean deleteMeeting(String sysID)
    {
    	Persistence pers;
		try 
		{
			pers = (Persistence) BeanUtil.lookup("Persistence", new Long(sysID));
			@SuppressWarnings("deprecation")
			Criteria cr = new Criteria(new Column("McSystems", "SYS_ID"), new Long(sysID), QueryConstants.EQUAL);
			DataObject systemsDO = pers.get("McSystems", cr);
			// Nothing is deleted. STATUS is set to 2, which the status mappings read as cancelled
			// and which isValidKey and checkIfKeyExists test against. Any exception, including a
			// non-numeric ID, returns false.
			Row meeting = systemsDO.getFirstRow("McSystems");
			meeting.set("STATUS",2);
			systemsDO.updateRow(meeting);
			pers.update(systemsDO);
			 
			return true;
		} 
		catch (Exception e) 
		{
			System.out.println(">>>>>Error while deleting meeting: "+e);
			e.printStackTrace();
			return false;
		}
    }

    public static List getMeetingsForAPI(String userName)
    {
    	try
    	{
			List meetings = new ArrayList();
			Persistence pers = (Persistence)BeanUtil.lookup("Persistence",userName);
			// The query starts at the login with this NAME and inner-joins owners, systems and
			// agent sessions, so only meetings with at least one agent session are listed.
			SelectQuery meetingsQuery = new SelectQueryImpl(new Table("AaaLogin"));
			@SuppressWarnings("deprecation")
			Criteria userCr = new Criteria(new Column("AaaLogin","NAME"),userName,QueryConstants.EQUAL);
			@SuppressWarnings("deprecation")
			Criteria meetingsCr = userCr;
			
			Join aaaLoginToSystemOwnersJoin = new Join("AaaLogin", "McSystemOwners", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN);
			meetingsQuery.addJoin(aaaLoginToSystemOwnersJoin);
			
			Join systemOwnersToSystemsJoin = new Join("McSystemOwners", "McSystems", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
			meetingsQuery.addJoin(systemOwnersToSystemsJoin);
			
			Join systemsToAgentSessionsJoin = new Join("McSystems", "McAgentSessions", new String[]{"SYS_ID"}, new String[]{"SYS_ID"}, Join.INNER_JOIN);
			meetingsQuery.addJoin(systemsToAgentSessionsJoin);
			
			meetingsQuery.addSelectColumn(new Column("McSystems", "SYS_ID"));
			meetingsQuery.addSelectColumn(new Column("McSystems", "TOPIC"));
			meetingsQuery.addSelectColumn(new Column("McSystems", "STATUS"));
			meetingsQuery.addSelectColumn(new Column("McSystems", "MEETING_KEY"));
			meetingsQuery.addSelectColumn(new Column("McSystems", "RANDOM_ID"));
			
			meetingsQuery.addSelectColumn(new Column("McAgentSessions", "AGENT_SESSION_ID"));
			meetingsQuery.addSelectColumn(new Column("McAgentSessions", "SYS_ID"));
			meetingsQuery.addSelectColumn(new Column("McAgentSessions", "IPADDRESS"));
			
			meetingsQuery.setCriteria(meetingsCr);		
			
			DataObject meetingsDO = pers.get(meetingsQuery);
			logger.log(Level.SEVERE,"GW -> PersistenceHandler -> getMeetingsForAPI -> meetingsDO : "+meetingsDO);
			if(!meetingsDO.isEmpty())
			{
				Iterator systemRows = meetingsDO.getRows("McSystems");
				meetingsDO.getRows("McAgentSessions");
				while(systemRows.hasNext())
				{
					HashMap meetingDetails = new HashMap(4);	//put TOPIC, KEY, IP, STATUS
					Row sysRow = (Row)systemRows.next();
					@SuppressWarnings("deprecation")
					Criteria sysIDCr = new Criteria(new Column("McAgentSessions","SYS_ID"),(Long)sysRow.get("SYS_ID"),QueryConstants.EQUAL);
					// Picks the agent-session row for this system from the rows already loaded,
					// and its IPADDRESS becomes the IP entry.
					Row agentRow = meetingsDO.getRow("McAgentSessions",sysIDCr);

					// "TOPIC".toString() is the string "TOPIC" itself, so this reads the TOPIC
					// column.
					meetingDetails.put("TOPIC",sysRow.get("TOPIC".toString()));
					
					String meetingKey = EncodeDecodeKey.getEncodedMeetingKey(sysRow.get("MEETING_KEY").toString(),sysRow.get("RANDOM_ID").toString());
					meetingDetails.put("KEY",meetingKey);
					
					meetingDetails.put("IP",agentRow.get("IPADDRESS").toString());
					
					String status = "";
					// STATUS is cast to Integer. 0 gives NOTSTARTED, 1 gives STARTED, and any
					// other value, not only 2, gives CANCELLED.
					if(((Integer)sysRow.get("STATUS")).intValue()==0)
					{
						status = "NOTSTARTED";
					}
					else if(((Integer)sysRow.get("STATUS")).intValue()==1)
					{
						status = "STARTED";
					}
					else
					{
						status = "CANCELLED";
					}	
					meetingDetails.put("STATUS",status);
					meetings.add(meetingDetails);
				}
			}
			// The result is an empty list when nothing matched; the catch below returns null.
			return meetings;
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE,"Exception in Gateway -> PersistenceHandler -> getMeetingsForAPi : "+e.getMessage());
			e.printStackTrace();
			return null;
    	}
    }
    
    @SuppressWarnings("deprecation")
	public static long createChat(String userName,String topic) throws Exception
    {
    	// The request table lists the user as both creator and recipient under the keys creator
    	// and recipants, with type and config passed as the fixed strings shown.
    	String ownerId = userName;
    	String title = topic;
		Hashtable details = new Hashtable();
		details.put("creator", ownerId);
		details.put("recipants", ownerId);
		details.put("title",title);
		details.put("type", "1");
		details.put("config","7");
		System.out.println("GS --> owner="+ownerId);
		Hashtable chat = WebMessanger.createChat(details);
		// The returned chid is parsed as a long. A missing or non-numeric value throws to the
		// caller; createMeeting then returns "error".
		return new Long((String)chat.get("chid")).longValue();
    	
    }
    public static long getUserId(String email) 
    {
		Persistence pers;
    	try{
			// The query has no criteria, so it returns the USER_ID of the first AaaLogin row in
			// the store chosen by the email. It returns 0 when that store has no rows or on any
			// exception.
			pers = (Persistence) BeanUtil.lookup("Persistence",email);
			SelectQuery selQuery = new SelectQueryImpl(new Table("AaaLogin"));
			selQuery.addSelectColumn(new Column("AaaLogin","LOGIN_ID"));
			selQuery.addSelectColumn(new Column("AaaLogin","USER_ID"));
			DataObject userDO = pers.get(selQuery);
			
			Long userId = new Long(0);
			if(!userDO.isEmpty())
			{
				userId = (Long)userDO.getFirstValue("AaaLogin","USER_ID");
			}
			return userId;
			
		} catch (Exception e) {
			logger.log(Level.SEVERE,"\n#####Error in getUserId : "+e.getMessage());
			e.printStackTrace();
			return new Long(0);
		}
	}

	public static boolean isValidKey(String meetingKey) throws Exception
	{
		final int CANCELLED = 2;
        // The meeting key is split into SYS_ID at index 0 and RANDOM_ID at index 1, the two parts
        // that createMeeting and addInvitee encode.
        List key        = EncodeDecodeKey.splitMeetingKey(meetingKey);
        String sysID    = key.get(0).toString();
        String randomID = key.get(1).toString();
        Persistence pers = (Persistence) BeanUtil.lookup("Persistence",new Long(sysID));
		
        @SuppressWarnings("deprecation")
		Criteria cr = new Criteria(new Column("McSystems","SYS_ID"),new Long(sysID),QueryConstants.EQUAL);
        // The SYS_ID, STATUS and RANDOM_ID conditions are all ANDed. A right ID with the wrong
        // random part returns false, and the STATUS clause compares against CANCELLED.
        cr = cr.and(new Column("McSystems","STATUS"),Integer.valueOf(CANCELLED),1);
        cr = cr.and(new Column("McSystems","RANDOM_ID"),randomID,0);
        // Unlike most methods here, exceptions are not caught: a malformed key or a lookup failure
        // reaches the caller instead of returning false.
        DataObject dobj =pers.get("McSystems",cr);
        if(dobj.isEmpty())
        {
        	logger.log(Level.SEVERE,"Gateway->PersistenceHandler.isValidKey ( ) => Wrong Key");
			return false;
        }
        else
        {
        	logger.log(Level.SEVERE,"Gateway->PersistenceHandler.isValidKey ( ) => Valid Key");
        	return true;
        }	
    }
	
	public static String getEmailId(long sysID)
	{
		Persistence pers;
		try
		{
			pers = (Persistence) BeanUtil.lookup("Persistence",Long.valueOf(sysID));
			String email = "";
			 SelectQuery selquery3 = new SelectQueryImpl(new Table("AaaContactInfo"));
     		 selquery3.addSelectColumn(new Column("AaaContactInfo","CONTACTINFO_ID"));
     		 selquery3.addSelectColumn(new Column("AaaContactInfo","EMAILID"));
     		 // the first contact row of the store: the first made, by its key
     		 selquery3.addSortColumn(new SortColumn(new Column("AaaContactInfo","CONTACTINFO_ID"), true));
			 DataObject contactDO = pers.get(selquery3);
			 
			 // Returns "" when the store has no contact row and null on an exception; a null
			 // EMAILID also ends there through toString.
			 if(contactDO.containsTable("AaaContactInfo"))
			 {
				 Iterator contactRows = contactDO.getRows("AaaContactInfo");
				 if(contactRows.hasNext())
				 {
					 Row contactRow = (Row)contactRows.next();
					 email = contactRow.get("EMAILID").toString();
					
				 }
				 
			 }
			 
			return email;
		} 
		catch (Exception e)
		{
			logger.log(Level.SEVERE,">>>>Error in getEmailId");
			e.printStackTrace();
			return null;
		}
		
	}

	public static String getUserName(String emailID)
    {
    	 Persistence pers ;
         try
         {
        	 logger.log(Level.INFO, "Inside Gateway PersistenceHandler.getUserName");
        	 String userName = "";
        	 pers = (Persistence)BeanUtil.lookup("Persistence",emailID);
             // No criteria are set, so the NAME comes from the first AaaLogin row of the store
             // chosen by the email. The result is "" when there are no rows or on an exception.
             SelectQuery selQueryAaaLogin = new SelectQueryImpl(new Table("AaaLogin"));
        	selQueryAaaLogin.addSelectColumn(new Column("AaaLogin","LOGIN_ID"));
     		selQueryAaaLogin.addSelectColumn(new Column("AaaLogin","USER_ID"));
     		selQueryAaaLogin.addSelectColumn(new Column("AaaLogin","NAME"));
     		DataObject loginDO = pers.get(selQueryAaaLogin);
     		if(!loginDO.isEmpty())
     		{
     			userName = loginDO.getFirstValue("AaaLogin","NAME").toString();
     		}
     		logger.log(Level.INFO, "UserName : " + userName);
         	return userName;
         }
         catch(Exception e)
         {
        	 logger.log(Level.SEVERE,"Exception in Gateway PersistenceHandler.getUserName: "+e.getMessage());
        	 e.printStackTrace();
        	 return "";
         }
    }
	public static String getTimeZoneOfUser(String emailID)
    {
    	try
    	{
    		String userTimeZoneID = "";
	    	Persistence tzPers = (Persistence)BeanUtil.lookup("Persistence",emailID);
	    	// Takes TIMEZONE from the first AaaUserProfile row of the store chosen by the email
	    	// and returns it as text with no validation. The result is "" when there are no rows
	    	// or on an exception.
	    	SelectQuery timeZoneQuery = new SelectQueryImpl(new Table("AaaUserProfile"));
	    	timeZoneQuery.addSelectColumn(new Column("AaaUserProfile","USER_ID"));
	    	timeZoneQuery.addSelectColumn(new Column("AaaUserProfile","TIMEZONE"));
	    	DataObject timeZoneDO = tzPers.get(timeZoneQuery);
	    	if(!timeZoneDO.isEmpty())
	    	{
	    		userTimeZoneID = timeZoneDO.getFirstValue("AaaUserProfile","TIMEZONE").toString();
	    	}
	    	return userTimeZoneID;
    	}
    	catch(Exception e)
    	{
    		System.out.println("\n###Error in GW->PersistenceHandler.getTimeZoneOfUser :"+e.getMessage());
    		e.printStackTrace();
    		return "";
    	}
    }

}
