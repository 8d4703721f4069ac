/*
 * Emails user feedback from the talkback form to the address stored by the persistence layer and
 * answers with a one-line plain-text status. The mail body combines the sender, an optional name,
 * a viewer type derived from the clientType parameter, the comment, and every request header
 * padded into a column, with cookie and accept printed last. The mail is sent from and to the same
 * stored address, and the sender is copied only when the form asked for a copy. sendTalkbackMail
 * rethrows mail failures so that execute reports "Error sending feedback".
 */
package com.adventnet.meetings.actions;

import com.adventnet.meetings.actionforms.TalkbackForm;
import com.adventnet.meetings.persistence.PersistenceHandler;
import com.adventnet.mycomputer.common.Util;

import java.io.IOException;
import java.util.Enumeration;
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

public class SendFeedbackAction extends Action
{
	private static Logger logger = Logger.getLogger(SendFeedbackAction.class.getName());	

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException
	{
		ServletOutputStream out = response.getOutputStream();
		try {
			StringBuffer      errorBuffer = new StringBuffer();
			String sendFailureReason = ""; String cc;
			boolean mailSentSuccessfully = true;
			String from,to,subject;
			TalkbackForm talkbackform = (TalkbackForm)form; 
			errorBuffer.delete(0,errorBuffer.length());
			sendFailureReason = ""; 
			mailSentSuccessfully = true;
			to = PersistenceHandler.getTalkbackMailID();
			String fromAddress = talkbackform.getFromAddress();
			cc = talkbackform.getCc();

			// Without a sender address, a fixed guest address is used and the copy request is
			// dropped, so an anonymous sender never gets a cc.
			if(fromAddress == null || fromAddress.equals("")){
				fromAddress = "guest@feedback.example";
				cc = null;
			}

			subject = "Feedback - " + talkbackform.getSubject();
			String clientType = request.getParameter("clientType");
			String name       = request.getParameter("name");
			String isChecked;
			logger.log(Level.INFO,"\n\n\n CC in SendFeedbackAction: "+cc+"\n\n");
			// The form's cc value works only as a flag: any non-empty value sends the copy to
			// fromAddress itself, not to the value typed.
			if(cc != null && !cc.equals("")){
				isChecked ="checked";
				cc = fromAddress;
			}
			else{
				isChecked ="";
				cc = "";
			}
			logger.log(Level.INFO,"CC address is: "+cc);

			String userComment = talkbackform.getComment();

			String mailContent = "";
			
			// The sender cannot be empty here, since an empty one was replaced above, so the
			// "Feedback from" line is always present.
			if(fromAddress.equals("") == false)
			{
				mailContent = "Feedback from : " + fromAddress + "\n";
			}
			
			if (name != null){
				mailContent = mailContent + "Sender's name : " + name + "\n";
			}
			
			// Missing, blank or "Flash client" values count as Flash. Values not listed below are
			// written as received.
			if(clientType == null || clientType.trim().equals("") || "Flash client".equals(clientType))
			{
				mailContent = mailContent + "Viewer type   : Flash\n";
			}
			else if(clientType.equals("activexviewer"))
			{
				mailContent = mailContent + "Viewer type   : ActiveX\n";
			}
			else if(clientType.equals("java"))
			{
				mailContent = mailContent + "Viewer type   : Java\n";
			}
			else if(clientType.equals("web"))
			{
				mailContent = mailContent + "Viewer type : Client UI \n"; 
			}
			else
			{
				mailContent = mailContent + "Viewer type   : " + clientType + "\n";
			}
			mailContent = mailContent + "============================================================================================\n\n";
			
			// Comments by user
			mailContent = mailContent + "User Comment :  \n---------------\n" + userComment + "\n\n";
			mailContent = mailContent + "============================================================================================\n\n";
			
			String headername;
			String headerValue;
			
			// Getting request headers
			Enumeration e = request.getHeaderNames();
			for (;e.hasMoreElements();)
			{
				headername = (String) e.nextElement();
				headerValue = request.getHeader(headername);
				int length = headername.length();
				// Pads names shorter than 15 characters with spaces up to width 15 so the values
				// line up; "host" gets 11 spaces. Longer names give a negative count and are left
				// as they are.
				int spacelength = 15 - length;
				for( int i=0; i<spacelength; i++ )
				{	
					headername = headername +" ";
				}
				// Trim removes the padding before comparing. The match is case-sensitive, so
				// headers reported in another letter case are not skipped here.
				if( headername.trim().equals("accept") || headername.trim().equals("cookie") )
				{
					continue;
				}
				mailContent = mailContent + "\n"+ headername + ": " + headerValue;
			}
			
			// Accept and Cookie headers are written here with their own formatting
			// and are excluded in the above parsing.
			mailContent = mailContent + "\n\nCookie         : " + request.getHeader("cookie");
			mailContent = mailContent + "\n\nAccept         : " + request.getHeader("accept");
			mailContent = mailContent + "\n\n============================================================================================\n";
							
			// The subject always starts with "Feedback - ", so it is never null or blank. In
			// practice only a missing or blank stored address produces this error reply.
			if ((to == null) || (to.trim().equals("")) || (subject == null) || (subject.trim().equals("")))
			{
				out.println("Error sending feedback");
			}
			else
			{
				// The stored feedback address also serves as the sender.
				from = to;
				sendTalkbackMail(from, to, cc, subject, mailContent);
				out.println("Thanks for your feedback");
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,"\n####Exception in SendFeedbackAction :"+e.getMessage());
			e.printStackTrace();
			out.println("Error sending feedback");
		}
		return null; // Nothing to forward to
	}
		
	/**
	 * Logs the envelope fields and sends the body as plain text. Any send failure is logged and
	 * rethrown unchecked, so execute's catch writes the error reply.
	 */
	private void sendTalkbackMail (String fromAddress, String to, String cc, String subject, String comments)
	{
		logger.log(Level.INFO,"From    : "+fromAddress);
		logger.log(Level.INFO,"To      : "+to);
		logger.log(Level.INFO,"CC      : "+cc);

		logger.log(Level.INFO,"Subject : '" + subject + "'");
		// The content carries the request's cookies, so only its size is logged
		logger.log(Level.INFO,"Comments: " + (comments == null ? 0 : comments.length()) + " characters");

		try
		{
			Util.sendPlainTextMail(fromAddress, to, cc, subject, comments);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error in sendTalkbackMail: "+e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
