/*
 * Checks a meeting key entered by an invitee and answers in plain text. The reply is
 * "meetingKey=<key>" when the persistence layer accepts the key, "Invalid Key" otherwise, and "Try
 * again later" if anything throws. Every path returns null, so the reply body is the whole result.
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.actionforms.JoinMeetingForm;
import com.adventnet.meetings.persistence.PersistenceHandler;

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

public class JoinMeetingAction extends Action
{
	private static Logger logger = Logger.getLogger(JoinMeetingAction.class.getName());	

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		ServletOutputStream out = response.getOutputStream();
		try {
			JoinMeetingForm userBean = (JoinMeetingForm)form;
			String inviteekey = userBean.getInviteekey();
			// Surrounding whitespace from the form is removed before checking, and the trimmed key
			// is what gets echoed back. A null key throws here and produces "Try again later".
			inviteekey = inviteekey.trim();
			boolean valid = PersistenceHandler.checkMeetingKey(inviteekey);
			if (valid == false) {
				out.println("Invalid Key");
				return null;
			}
			else {
				out.println("meetingKey="+inviteekey);
				return null; // Nothing to forward to
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE,"\n####Exception in JoinMeetingAction :"+e.getMessage());
			e.printStackTrace();
			out.println("Try again later");
			return null;
		}
	}
}
