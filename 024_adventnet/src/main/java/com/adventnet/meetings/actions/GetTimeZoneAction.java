/*
 * Resolves a time zone for the logged-in user from a client-supplied hour offset and writes the
 * current date string for that zone as the raw response body. Anonymous requests skip the lookup
 * and fall back to GMT. Struts receives null, so no forward happens and the printed line is the
 * whole reply.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.bean.MeetingInterface;
import com.adventnet.meetings.util.Util;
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

public class GetTimeZoneAction extends Action
{
	private static Logger logger = Logger.getLogger(GetTimeZoneAction.class.getName());	

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException
	{
		try {
			Long userId = null;
		 	String timeZoneID = "";
			if(request.getUserPrincipal() != null)
			{
				
				String userName = request.getUserPrincipal().getName();
				// The "offset" parameter must parse as a float, such as "5.5". A missing or
				// non-numeric value throws, the catch below logs it, and nothing is written to the
				// response.
				float offsetHr = new Float(request.getParameter("offset")).floatValue();
				logger.log(Level.INFO, "OffsetHour : " + offsetHr);
				MeetingInterface meetInt = (MeetingInterface) BeanUtil.lookup("Meeting", userName);
				userId = meetInt.getUserId(userName);
				timeZoneID = meetInt.getTimeZoneOfUser(offsetHr, userId);
			}
			// Covers both the anonymous case, where timeZoneID keeps its initial empty value, and
			// an empty result returned by the bean.
			if(timeZoneID.equals("")){
				timeZoneID = "GMT";
			}
			String dateString = Util.dateStringForTimeZone(timeZoneID);
			ServletOutputStream out = response.getOutputStream();
			out.println(dateString);	
		} catch (Exception e) {
			logger.log(Level.SEVERE,"*****Error in GetTimeZoneAction: "+e.getMessage());
			e.printStackTrace();
		}
		return null; // Nothing to forward to
	}
	
}
