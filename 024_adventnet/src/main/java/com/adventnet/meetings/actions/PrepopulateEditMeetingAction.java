/*
 * Loads an existing meeting for the logged-in user and writes its fields as a JSON object used to
 * fill in the edit form. execute fetches the meeting through the Meeting bean, along with the
 * user's time-zone string. getJSONObjectAsString then turns the meeting's stored millisecond time
 * into a GMT date and 12-hour clock parts. Anonymous requests get an empty response. If building
 * the JSON fails, the helper returns an empty string, and that empty line is what gets written.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.ajax.JSONObject;
import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.objects.Meeting;
import com.adventnet.meetings.persistence.PersistenceHandler;
import com.adventnet.meetings.util.Util;
import com.adventnet.mfw.bean.BeanUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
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

public class PrepopulateEditMeetingAction extends Action
{
	private static Logger logger = Logger.getLogger(PrepopulateEditMeetingAction.class.getName());	

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		if(request.getUserPrincipal() == null) {
			return null;
		}
		else {
			try {
				String meetingKey = request.getParameter("meetingKey");
				String userName = request.getUserPrincipal().getName();
				MeetingInterface meetInt = (MeetingInterface) BeanUtil.lookup("Meeting", userName);
				Meeting meeting = meetInt.getMeetingDetails(userName,meetingKey);
				String userTimeZoneStr = Util.getTimeZoneString(userName);
				ServletOutputStream out = response.getOutputStream();
				out.println(getJSONObjectAsString(meeting,meetingKey,userTimeZoneStr));	
			} catch(Exception e) {
				logger.log(Level.SEVERE,"####Exception in PrepopulateEditMeetingAction :"+e.getMessage());
				e.printStackTrace();
			}
		}
		return null; // Nothing to forward to
	}
	
	/**
	 * Any exception yields an empty string rather than null, so execute still writes a line.
	 */
	private String getJSONObjectAsString(Meeting meeting,String meetingKey,String userTimeZoneStr)
	{
		try {
			JSONObject jsonMeetingDetails = new JSONObject();
			
			jsonMeetingDetails.put("topic",meeting.getTopic());
			
			long dateInMilliSeconds = meeting.getDateInMilliSeconds();
			// The calendar is fixed to GMT, so the date and time fields describe the stored
			// instant in GMT. The user's zone string is not applied here; it is sent separately as
			// timeZone.
			GregorianCalendar date = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			date.setTimeInMillis(dateInMilliSeconds);
			// Calendar.MONTH is zero-based, hence the +1. Months and days below 10 get a leading
			// zero, so month 2, day 5 become "02" and "05", giving a date of the form yyyy-02-05.
			String meetingMonth = (Integer.valueOf(date.get(Calendar.MONTH) + 1) < 10) ? ("0"+Integer.valueOf(date.get(Calendar.MONTH) + 1).toString()) : ""+Integer.valueOf(date.get(Calendar.MONTH) + 1).toString();
			String meetingDay = (Integer.valueOf(date.get(Calendar.DAY_OF_MONTH)) < 10) ? ("0"+Integer.valueOf(date.get(Calendar.DAY_OF_MONTH)).toString()) : ""+Integer.valueOf(date.get(Calendar.DAY_OF_MONTH)).toString();
			String meetingDate = Integer.valueOf(date.get(Calendar.YEAR)).toString()+"-"+meetingMonth+"-"+meetingDay;
			jsonMeetingDetails.put("date",meetingDate);

			
			int hour;
			// Converts 24-hour time to 12-hour time: 0 becomes 12, 13 to 23 drop by 12, and 1 to
			// 12 stay as they are. For example, 15 gives "3" and 0 gives "12". The hour has no
			// leading zero.
			String meetingHour = Integer.valueOf((hour = date.get(Calendar.HOUR_OF_DAY)) > 12 ? hour - 12 : (hour == 0 ? 12 : hour)).toString();
			// Minutes are not padded, so seven minutes past the hour is sent as "7".
			String meetingMinute = Integer.valueOf(date.get(Calendar.MINUTE)).toString();
			// AM_PM is 0 before noon, so hour 12 reads as PM and hour 0 as AM.
			String meetingMeridiem = date.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
			
			jsonMeetingDetails.put("hours",meetingHour);
			jsonMeetingDetails.put("minutes",meetingMinute);
			jsonMeetingDetails.put("meridiem",meetingMeridiem);
			jsonMeetingDetails.put("presenter",meeting.getPresenter());
			jsonMeetingDetails.put("agenda",meeting.getAgenda());
			
			String participantRole = "participant";  
			// The invitees arrive as a single string looked up by meeting key and are passed
			// through unchanged.
			String participants = PersistenceHandler.getInvitees(meetingKey); 
			jsonMeetingDetails.put("participants",participants);
		
			jsonMeetingDetails.put("agentType",meeting.getAgentType());
			jsonMeetingDetails.put("timeZone",userTimeZoneStr);
				
			return jsonMeetingDetails.toString();
		} catch(Exception e) {
			logger.log(Level.SEVERE,"####Exception in PrepopulateEditMeetingAction :"+e.getMessage());
			e.printStackTrace();
			return "";
		}

	}
}
