/*
 * Stores the time-zone ID submitted in the form for the logged-in user through the Meeting bean,
 * then writes the current date string for that zone as the response. Anonymous requests return
 * without writing anything. Any failure is only logged, which leaves the body empty.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.actionforms.SetTimeZoneForm;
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

public class SetTimeZoneAction extends Action{
	
	private static Logger logger = Logger.getLogger(SetTimeZoneAction.class.getName());	

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException{
		try{
			if(request.getUserPrincipal() == null){
				return null; // User not logged in
			}
			else{
				String userName = request.getUserPrincipal().getName();
				MeetingInterface meetInt = (MeetingInterface) BeanUtil.lookup("Meeting", userName);
				long userId = meetInt.getUserId(userName);
				SetTimeZoneForm userBean = (SetTimeZoneForm)form;
				String timeZoneID = userBean.getTimeZone();
				// The zone is saved before the date string is built, so a failure while formatting
				// still leaves the new zone stored.
				meetInt.setTimeZoneOfUser(userId,timeZoneID);
				String dateString = Util.dateStringForTimeZone(timeZoneID);
				ServletOutputStream out = response.getOutputStream();
				out.println(dateString);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"*****Error in SetTimeZoneAction: "+e.getMessage());
			e.printStackTrace();
		}
		return null; // Nothing to forward to
	}
}
