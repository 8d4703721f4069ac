/*
 * Invites a list of email addresses to an existing meeting and mails each one an invitation. The
 * encoded meeting key from the form is decoded to a numeric system ID, which drives every
 * persistence call. Addresses already invited, or equal to the presenter, are not added again but
 * still receive the mail, built from the stored meeting details instead of a new invitee record.
 * The reply is a single line: "Mail sent successfully" or "Error sending mail".
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.actionforms.HostMeetingForm;
import com.adventnet.meetings.util.Util;
import com.adventnet.mycomputer.common.EncodeDecodeKey;
import com.adventnet.mycomputer.gateway.PersistenceHandler;

import java.io.IOException;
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

public class InviteParticipantAction extends Action 
{
	private static Logger logger = Logger.getLogger(InviteParticipantAction.class.getName());

	public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		ServletOutputStream out = response.getOutputStream();
		try {
			HostMeetingForm inviteBean = (HostMeetingForm)form;
			String meetingKey  = inviteBean.getMeetingKey();
			// The decoded value must parse as a long; otherwise new Long throws and the reply is
			// the error line.
			String sysID = EncodeDecodeKey.getDecodedMeetingKey(meetingKey);
			List invitees = PersistenceHandler.getInvitees(new Long(sysID));
			// The presenter is appended to the invitee list so the duplicate check below also
			// matches the presenter's own address.
			invitees.add(PersistenceHandler.getPresenter(new Long(sysID).longValue()));  
			String emailIDs = inviteBean.getEmailIDs();   
			List participantList = Util.splitEmailIDs(emailIDs); 
			int noOfParticipants = participantList.size();
			String[] participant = new String[noOfParticipants];
			PersistenceHandler.MeetingDetails md;
			logger.log(Level.INFO,"Participants invited : ");
			// The invitees list is not updated inside this loop, so an address repeated in the
			// input passes the duplicate check each time it appears.
			for (int k = 0 ; k < noOfParticipants; k++ ){
				participant[k] = (String)participantList.get(k);
				logger.log(Level.INFO,participant[k]);        
				boolean   duplicateInvitation = false;
				// List.contains compares with equals, so matching is exact and case-sensitive.
				if(invitees.contains(participant[k])) {
					duplicateInvitation = true;
				}
				if(!duplicateInvitation){
					md = PersistenceHandler.addInvitee(new Long(sysID),participant[k]);
				}
				else {
					md =  PersistenceHandler.getMeetingDetails(new Long(sysID));
					// Puts the caller's encoded key on the details before mailing, so the mail
					// carries the same key the form sent.
					md.meetingKey = meetingKey;
				}
				// An exception for one address ends the loop and produces the error reply.
				// Addresses handled before it have already been stored and mailed.
				com.adventnet.mycomputer.common.Util.sendMeetingInvitationMail(md,participant[k],"participant");       
			}                                                                                                     
			out.println("Mail sent successfully");           
		} catch (Exception e) {
			logger.log(Level.SEVERE,"\n####Exception in InviteParticipantAction :"+e.getMessage());
			e.printStackTrace();
			out.println("Error sending mail");
		}
		return null;
	}
}
