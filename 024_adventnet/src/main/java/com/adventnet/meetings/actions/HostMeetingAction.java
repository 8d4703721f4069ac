/*
 * Creates a meeting from the submitted host form and replies in plain text. The reply is either a
 * relative URL of the meeting details page for the new meeting key, or "FAILED". The output stream
 * is obtained before the try block so the catch can still write "FAILED". The URL chosen depends
 * on whether the request asked to start the meeting and whether the current user's email matches
 * the form's presenter.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.actionforms.HostMeetingForm;
import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.client.util.MeetingUtil;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.mfw.bean.BeanUtil;

import java.io.IOException;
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

public class HostMeetingAction extends Action 
{
	private static Logger logger = Logger.getLogger(HostMeetingAction.class.getName());

	public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response)
				 throws IOException, ServletException
	{
		ServletOutputStream out = response.getOutputStream();
		try {
			HostMeetingForm meetingForm = (HostMeetingForm)form;
			logger.log(Level.INFO,"Meridiem : "+meetingForm.getMeridiem());

			// Requires an authenticated request; without a principal this line throws and the
			// reply is "FAILED".
			String userName = request.getUserPrincipal().getName();
			String startMeeting = "false";
			// Only the presence of the parameter counts. Any value, even an empty one, turns the
			// flag on.
			if(request.getParameter("startMeeting") != null) {
				startMeeting = "true";
			}
			MeetingInterface meetInt = ((MeetingInterface)BeanUtil.lookup("Meeting",userName));
			Meeting meeting = MeetingUtil.getMeetingObject(meetingForm);
        	String email = meetInt.getEmailId();
        	// This is an exact, case-sensitive match, so a presenter address typed with different
        	// letter case is not treated as the current user.
        	boolean isPresenter = email.equals(meeting.getPresenter());
			String meetingKey = meetInt.addMeeting(meeting, userName);
			// An empty key from addMeeting means the meeting was not stored.
			if (! meetingKey.equals("")) {
				// An explicit start request takes priority and also adds reloaded=true. A
				// presenter who did not ask to start still gets startMeeting=true, but without
				// reloaded.
				if(startMeeting.equals("true")) {
					out.println("/login/meeting_details.jsp?meetingKey="+meetingKey+"&startMeeting=true&reloaded=true");
				}
				else if(isPresenter) {
					out.println("/login/meeting_details.jsp?meetingKey="+meetingKey+"&startMeeting=true");
				}
				else {
					out.println("/login/meeting_details.jsp?meetingKey="+meetingKey);
				}
			}
			else {
				out.println("FAILED");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"\n####Exception in HostMeetingAction :"+e.getMessage());
			e.printStackTrace();
			out.println("FAILED");
		}
		return null;
	}
}
