/*
 * Saves edits to an existing meeting submitted through HostMeetingForm and replies with a
 * plain-text path or FAILED. execute builds a Meeting from the form and hands it to updateMeeting.
 * updateMeeting compares the form's hidden values with the new ones and updates the creator's
 * records through the user's Meeting bean. It then pushes changed details into each kept
 * participant's records via updateSystemsTableInParticipantsDB and sends invitation and update
 * mails. Any failure inside updateMeeting is rethrown as a RuntimeException, so execute writes
 * FAILED instead of a path.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.actionforms.HostMeetingForm;
import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.client.util.MeetingUtil;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.meetings.util.Util;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateMeetingAction extends Action {

    private static Logger logger = Logger.getLogger(UpdateMeetingAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ServletOutputStream out = response.getOutputStream();

        try {
            HostMeetingForm meetingForm = (HostMeetingForm)form;
            String meetingKey = meetingForm.getMeetingKey();
            // A request without an authenticated principal fails here and ends in the FAILED
            // reply.
            String userName = request.getUserPrincipal().getName();
            MeetingInterface meetInt = (MeetingInterface)BeanUtil.lookup("Meeting", userName);

            Meeting meeting = MeetingUtil.getMeetingObject(meetingForm);

            String email = meetInt.getEmailId();
            // This compares against the presenter field as submitted, before updateMeeting trims
            // it or falls back to the creator, so an empty presenter field never matches this
            // user.
            boolean isPresenter = email.equals(meeting.getPresenter());

            updateMeeting(meeting, meetingKey, userName);
            // A startMeeting parameter gives startMeeting=true&reloaded=true, a presenter gets
            // startMeeting=true, and anyone else gets just the meeting key.
            if (request.getParameter("startMeeting") != null) {
                out.println("/login/meeting_details.jsp?meetingKey="+meetingKey+"&startMeeting=true&reloaded=true");
            }
            else if(isPresenter) {
                out.println("/login/meeting_details.jsp?meetingKey="+meetingKey+"&startMeeting=true");
            }
            else {
                out.println("/login/meeting_details.jsp?meetingKey="+meetingKey);
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, ">>>>>>>> Error updating meeting details: " + e);
            e.printStackTrace();
            out.println("FAILED");
        }
        return null;
    }

    private void updateMeeting(Meeting meeting, String meetingKey, String userName) {

        // The key's first part is parsed as the system ID and its second part kept as the random
        // ID; both key the rows touched below. This parsing sits before the try, so a malformed
        // key throws straight back to execute.
        List keyList = EncodeDecodeKey.splitMeetingKey(meetingKey);
        long sysId = (new Long(keyList.get(0).toString())).longValue();
        String randomID = keyList.get(1).toString();

        try {
            MeetingInterface meetInt = (MeetingInterface) BeanUtil.lookup("Meeting", userName);
            String creatorEmailID = meetInt.getEmailId();
            String creatorFirstName = meetInt.getFirstName();

            logger.log(Level.INFO,"Updating meeting with ID: "+ meetingKey);
            long meetingDateNTime = meeting.getDateInMilliSeconds();
            // If conversion fails, the form's local millisecond value is kept and the update
            // carries on.
            try {
                meetingDateNTime = new Long(Util.getTimeInGMT(meetInt.getUserId(userName), meetingDateNTime));
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "***Error while converting to GMT");
            }
            String agentType = meeting.getAgentType();

            String presenterEmailID = meeting.getPresenter();
            presenterEmailID = presenterEmailID.trim();

            // A presenter field that is blank after trimming means the creator presents.
            if(presenterEmailID.equals("")) {
                presenterEmailID = creatorEmailID;
            }

            // Separate the old and new participants
            String oldInviteesStr = meeting.getHiddenParticipants();
            String newInviteesStr = meeting.getParticipants();

            List oldInvitees = Util.splitEmailIDs(oldInviteesStr);
            List newInvitees = Util.splitEmailIDs(newInviteesStr);
            List deletedInvitees = new ArrayList(oldInvitees.size());

            // Example: old a,b,c and new b,c,d leave newInvitees [d], deletedInvitees [a] and,
            // after removeAll, oldInvitees [b,c], the kept invitees that later get detail updates
            // and change mails.
            Iterator i = oldInvitees.iterator();
            while(i.hasNext()) {
                String invitee = ((String)i.next()).trim();
                if(newInvitees.contains(invitee))
                    newInvitees.remove(invitee);
                else
                    deletedInvitees.add(invitee);
            }
            oldInvitees.removeAll(deletedInvitees);

            // Remove the presenter from the participants list
            oldInvitees.remove(presenterEmailID);
            newInvitees.remove(presenterEmailID);

            logger.log(Level.INFO,"Newly added invitees            : "+ newInvitees);
            logger.log(Level.INFO,"Deleted invitees                : " + deletedInvitees);
            logger.log(Level.INFO,"Previously existing invitees    : " + oldInvitees);

            boolean meetingDetailsChanged = false;
            // The date test compares the form's local milliseconds, while the value stored below
            // is the GMT-converted meetingDateNTime.
            if(meeting.getHiddenDateInMilliSeconds() != meeting.getDateInMilliSeconds() || !meeting.getHiddenAgenda().equals(meeting.getAgenda()) || !meeting.getHiddenAgentType().equals(meeting.getAgentType()) || !meeting.getHiddenTopic().equals(meeting.getTopic())) {
                // At least one information about the meeting has changed
                logger.log(Level.INFO,"Non-invitee details have changed. Updating corresponding entries ...");
                meetingDetailsChanged = true;
                meetInt.updateSystemsTableInDB(sysId, meeting.getTopic(), meetingDateNTime, meeting.getAgenda(), agentType);
                // Update the details in participants DB as well
                updateSystemsTableInParticipantsDB(oldInvitees, sysId, meeting.getTopic(), meetingDateNTime, meeting.getAgenda(), agentType);
            }

            if (newInvitees != null)
                meetInt.addNewInviteesInCreatorDB(sysId, presenterEmailID, newInvitees);
            if (deletedInvitees != null)
                meetInt.deleteExInviteesInCreatorDB(sysId, deletedInvitees);

            boolean presenterChanged = false;
            // On a presenter change, the shared-systems update receives the new invitees, and the
            // presenter calls receive both the hidden old presenter and the resolved new one.
            if (!meeting.getHiddenPresenter().equals(presenterEmailID)) {
                presenterChanged = true;
                meetInt.updateSharedSystemsTableInCreatorDB(sysId, presenterEmailID, newInvitees);
                meetInt.changePresenterInCreatorDB(sysId, presenterEmailID, meeting.getHiddenPresenter());
            }
            if (presenterChanged) {
                meetInt.updateRowsInPresentersDB(sysId, randomID, meetingDateNTime, meeting, presenterEmailID, meeting.getHiddenPresenter(), creatorEmailID);
            }
            if (newInvitees != null)
                meetInt.addRowsInNewInviteesDB(sysId, randomID, meetingDateNTime, meeting, presenterEmailID, creatorEmailID, newInvitees, "participant");
            if (deletedInvitees != null)
                meetInt.deleteRowsInExInviteesDB(sysId, deletedInvitees);
            // md carries the GMT time and the resolved presenter and is shared by every mail
            // below, so it is built only after all database updates.
            PersistenceHandler.MeetingDetails md =  Util.getMeetingDetailsObject(meeting, creatorFirstName, creatorEmailID, sysId, randomID, meetingDateNTime, presenterEmailID);


            if(presenterChanged || meetingDetailsChanged) {
                // Send meeting invitation mail to the presenter
                if(presenterChanged)
                    com.adventnet.mycomputer.common.Util.sendMeetingInvitationMail(md, presenterEmailID, "presenter");
                // Inform old invitees of the change in details
                oldInvitees.add(presenterEmailID);
                if(oldInvitees != null)
                {
					Iterator i1 = oldInvitees.iterator();
                    while(i1.hasNext()) {
                        String oldInvitee = (String)i1.next();
                        com.adventnet.mycomputer.common.Util.sendUpdatedMeetingDetailsMail(md, oldInvitee);
                    }
				}
            }
            // Send invitation to the newly added invitees
            if(newInvitees != null)
			{
				Iterator i1 = newInvitees.iterator();
                while (i1.hasNext()) {
                    String invitee = (String) i1.next();
                    com.adventnet.mycomputer.common.Util.sendMeetingInvitationMail(md, invitee, "participant");
                }
            }
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in updateMeeting : " + e.getMessage());
            e.printStackTrace();
            // Wrapping keeps the original exception as the cause and lets execute answer FAILED.
            throw new RuntimeException(e);
        }
    }

    /**
     * Pushes new details into each participant's own records by looking up that participant's
     * Meeting bean by email. If the lookup or update fails for one participant, it is logged as an
     * unknown user and the rest still run. An empty list returns at once.
     */
    private void updateSystemsTableInParticipantsDB(List participants, Long sysId, String meetingTopic, Long meetingStartTime, String agenda, String agentType) {
        logger.log(Level.INFO,"updating meeting details in participants' DB");
        if(participants.isEmpty()) {
            logger.log(Level.INFO,"No participant to update meeting details");
            return;
        }
        for (int i = 0; i < participants.size(); i++) {
            try {
                MeetingInterface parMeetInt = (MeetingInterface)BeanUtil.lookup("Meeting", participants.get(i));
                parMeetInt.updateSystemsTableInDB(sysId, meetingTopic, meetingStartTime, agenda, agentType);
                logger.log(Level.INFO,"Updating details for participant: " + participants.get(i));
            }
            catch (Exception e) {
                logger.log(Level.INFO,"No user with email ID : " + participants.get(i));
            }
        }
    }

}
