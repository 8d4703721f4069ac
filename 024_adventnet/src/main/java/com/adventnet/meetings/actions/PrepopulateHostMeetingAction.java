/*
 * Builds default values for a new meeting as JSON for the host form. The topic comes from the user
 * name, the presenter from the user's email, and the start time is the next five-minute boundary,
 * rendered in the user's stored time zone. execute writes that JSON, or sends HTTP 500 when the
 * helper returns null after a failure. Anonymous requests get an empty response.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.ajax.JSONObject;
import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.util.Util;
import com.adventnet.mfw.bean.BeanUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

public class PrepopulateHostMeetingAction extends Action
{
	private static Logger logger = Logger.getLogger(PrepopulateHostMeetingAction.class.getName());	

	public ActionForward execute(ActionMapping mapping,ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		if(request.getUserPrincipal() == null) {
			return null; // User not logged in
		}
		else {
			try {
				String random = (request.getParameter("random"));
				String userName = request.getUserPrincipal().getName();
				ServletOutputStream out = response.getOutputStream();
				String jsonString = getJSONObjectAsString(userName);
				if(jsonString == null) {
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				} else {
					out.println(jsonString);
				}
			} catch(Exception e) {
				logger.log(Level.SEVERE,"\n###Exception in PrepopulateHostMeetingAction :"+e.getMessage());
				e.printStackTrace();
			}		
			return null; // Nothing to forward to
		}
	}

	private String getJSONObjectAsString(String userName)
	{
		try {
			MeetingInterface meetInt = ((MeetingInterface) BeanUtil.lookup("Meeting",userName));
			Long userID = meetInt.getUserId(userName);
			String creatorEmailID = meetInt.getEmailId();
			// Offset 0 is passed together with the user ID, and the zone returned is decided by
			// the bean. That ID feeds the date formatter below.
			String timeZoneID = meetInt.getTimeZoneOfUser(0,userID);
			String userTimeZoneStr = Util.getTimeZoneString(userName);
			JSONObject jsonMeetingDetails = new JSONObject();
	
			String defaultMeetingTopic = userName + " meeting"; 
			jsonMeetingDetails.put("topic",defaultMeetingTopic);
		
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
			Date date = new Date();
			long ms = date.getTime();
			// Always moves forward to the next multiple of five minutes. For example, 10:03:20
			// becomes 10:05:00, and an exact 10:05:00 becomes 10:10:00.
			ms = ms + 5*1000*60 - ( ms % (5*1000*60) ) ;
			date.setTime(ms);
			// TimeZone.getTimeZone falls back to GMT for an unrecognised ID, so a bad ID gives GMT
			// values instead of an error.
			sdf.setTimeZone(TimeZone.getTimeZone(timeZoneID));
			String defaultMeetingDate = sdf.format(date);
			jsonMeetingDetails.put("date",defaultMeetingDate);
			
			// The formatter keeps its zone across applyPattern, so hour, minute and meridiem all
			// use the same zone as the date. The "hh" pattern yields 01 to 12.
			sdf.applyPattern("hh");
			String defaultMeetingHour = sdf.format(date);
			// Drops the leading zero, so "09" becomes "9"; hours 10 to 12 keep both digits.
			if(Integer.parseInt(defaultMeetingHour) < 10){
				defaultMeetingHour = defaultMeetingHour.substring(1);
			}
			jsonMeetingDetails.put("hours",defaultMeetingHour);
		
			sdf.applyPattern("mm");
			String defaultMeetingMinuteString = sdf.format(date);
			// Parsed to an int so minutes are sent as a number, "05" becoming 5, unlike the hour,
			// which stays a string.
			int defaultMeetingMinute = Integer.parseInt(defaultMeetingMinuteString);
			jsonMeetingDetails.put("minutes",defaultMeetingMinute);
			
			sdf.applyPattern("a");
			// The "a" pattern gives the AM/PM marker of the default locale.
			String defaultMeetingMeridiem = sdf.format(date);
			jsonMeetingDetails.put("meridiem",defaultMeetingMeridiem);
		
			jsonMeetingDetails.put("agenda","");
			jsonMeetingDetails.put("presenter",creatorEmailID);
			jsonMeetingDetails.put("participants","");
			jsonMeetingDetails.put("agentType","prompt");
			jsonMeetingDetails.put("timeZone",userTimeZoneStr);
			return jsonMeetingDetails.toString();
		} catch (Exception e) {
			logger.log(Level.SEVERE,"Error in PrepopulateHostMeetingAction: "+e.getMessage());
			e.printStackTrace();
			return null;
		}
	} 
}
