/*
 * Handles an administrator's reset of one login's password; a single request can do either or both
 * of two steps. When a loginID parameter is present, that login's name is looked up and put into
 * the form so the reset page can show it. When the reset button value is present, the password is
 * changed for the form's login name. If mail was requested, sendMail then sends the new password
 * to the user and stores a masked copy of the message. Each outcome becomes a success or failure
 * message on the request, and the reset form view is returned unless a lookup outside the try
 * blocks throws.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.authentication.PasswordException;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.form.ChangePasswordForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ResetPasswordAction extends Action{
	private static Logger logger = Logger.getLogger(ResetPasswordAction.class.getName());
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// Sets the tabName attribute that the rendered page reads.
		request.setAttribute("tabName","Admin");
		
		ChangePasswordForm roleForm = (ChangePasswordForm)form;
		String loginName = roleForm.getLoginName();
		logger.log(Level.FINEST, "loginName : {0}",loginName);
		
		String newPwd = roleForm.getNewPwd();
		
		String resetPwdButton = roleForm.getResetPwdButton();
		logger.log(Level.FINEST, "resetPwdButton : {0}",resetPwdButton);

		
		String loginID = request.getParameter("loginID");
		logger.log(Level.INFO, "The loginID passed for editing is {0}",loginID);
		
		// A given loginID must parse as a long; a non-numeric value makes new Long throw out of
		// execute, because this line sits outside the try below.
		if(loginID!=null)
		{
			Criteria loginCrit = new Criteria(new Column("AaaLogin","LOGIN_ID"), new Long(loginID), QueryConstants.EQUAL);
			String name=null;
			try
			{
				name = (String)DBUtilities.getInstance().getResultObject("AaaLogin", loginCrit, "NAME");
				logger.log(Level.FINEST, "Login Name is {0}",name);
			}
			catch(Exception e)
			{
				AdminUtil.addFailureMessage(request, "Error while getting the login name. Please check the logs.");
				logger.log(Level.SEVERE, "Exception while fetching the login name :" ,e);
			}			
			// If the lookup failed, name is still null, so the form's login name is cleared and a
			// failure message is already queued.
			roleForm.setLoginName(name);	
		}
		
		// A null resetPwdButton skips the change, so a request carrying only loginID just fills in
		// the name.
		if(resetPwdButton != null)
		{
			String sendPwdMail=roleForm.getSendPwdMail();
			// loginName is the value read from the form before the lookup above, so the name set
			// there does not feed this query; the resulting ID is used only by sendMail, and a
			// failure here propagates out of execute.
			Long logID = (Long)DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(new Column("AaaLogin","NAME"), loginName, QueryConstants.EQUAL), "LOGIN_ID");
			logger.log(Level.INFO, "sendPwdMail : {0}",sendPwdMail);
			try
			{
				// Mail is attempted only after this succeeds, so a PasswordException skips both
				// the mail and the closeWindow flag.
				AuthenticationUtil.changePassword(loginName,"AdventNetServiceDesk",newPwd);
				if(sendPwdMail != null)
				{
					boolean mailSent = false;
					try
					{
						// A mail exception is logged and counted as not sent, so the password
						// change still stands and the partial-failure message is shown.
						mailSent = sendMail(logID,loginName, newPwd);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE, "Exception while sending the password reset mail :" ,e);
					}
					if(mailSent)
					{
						AdminUtil.addSuccessMessage(request,"Password reset successfully.<br> Also, mail notification sent to "+loginName + " successfully.");
					}
					else
					{
						AdminUtil.addFailureMessage(request, "Password reset successfully." +  "<br>"+ "<font color=\"#cc0000\"><b>"+ "Could not sent mail notification" +" to " + loginName  +". Please check the System Log Viewer for further details.</b></font>");
					}
				}
				else
				{
					AdminUtil.addSuccessMessage(request,"Password reset successfully. " + "<br><b> Please initimate the change of password to " + loginName + ".</b>");
				}
				// Set only after a successful change; both catch blocks below leave it unset.
				request.setAttribute("closeWindow", "true");
			}
			catch(PasswordException pe)
			{
				logger.log(Level.SEVERE, "Exception changing the password :" ,pe);
				AdminUtil.addFailureMessage(request, pe.getMessage());
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, "Exception changing the password :" ,e);
				AdminUtil.addFailureMessage(request, "Could not change the password. Please refer logs for details.");
			}
		}
		return mapping.findForward("showResetPwdForm");
	}	
	
	/**
	 * Resolves the user behind loginID, mails them the new password in plain text and, only if the
	 * send returned non-null, stores a copy with the password masked. Returns false if the send
	 * threw ServiceDeskException or returned null; exceptions from the lookups propagate to the
	 * caller.
	 */
	private boolean sendMail( Long loginID , String loginName , String newPwd) throws Exception
	{
		
		Long userID = (Long) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(new Column("AaaLogin","LOGIN_ID"),loginID, QueryConstants.EQUAL), "USER_ID");
		logger.log(Level.INFO, "userID of the person to whom the pwd reset notification is going to be sent to is {0}",userID);
	
		String toAddress = ServiceDeskUtil.getInstance().getUserEMailID(userID);
		logger.log(Level.INFO, "emailID of the person to whom the pwd reset notification is going to be sent to is {0}",toAddress);
		
		String title = "You CalvoDex ServiceDesk password has been reset";
		String content = "Dear "+loginName+",\n\nYour CalvoDex ServiceDesk password was reset with "+
		"the below details.\n\n\tLogin Name : "+loginName+"\n\tPassword : "+newPwd+"\n\nPlease get back to us is case of any "+
		"issues.\n\nThank You\nSystem Administrator";
		// Same text as content but with asterisks in place of the password, so the stored
		// notification does not hold the new password.
		String storedContent = "Dear "+loginName+",\n\nYour CalvoDex ServiceDesk password was reset with "+
		"the below details.\n\n\tLogin Name : "+loginName+"\n\tPassword : ********\n\nPlease get back to us is case of any "+
		"issues.\n\nThank You\nSystem Administrator";
		
		boolean status=false;
		try{
			
			// A null return from sendMailNotification counts as not sent.
			status = NotificationFactory.getInstance().sendMailNotification(toAddress,title,content) != null;
			
		}catch(ServiceDeskException e){
			String msg="Exception while trying to send notification for password reset to "+loginName;
			logger.log(Level.SEVERE,msg,e);
			ServiceDeskUtil.getInstance().populateErrorLog("Admin",msg + " " + e.getMessage(),"");
			return false;
		}
		
		logger.log(Level.INFO, "status of the mail notification sent to the user is {0}",new Boolean(status));
		
		if(status)
		{
			try{

				NotificationFactory.getInstance().populateNotificationTable(userID,null,title,storedContent);

			}catch(ServiceDeskException e){
				String msg="Exception while trying to store the notification sent for password reset to "+loginName;
				logger.log(Level.SEVERE,msg,e);
				ServiceDeskUtil.getInstance().populateErrorLog("Admin",msg + " " + e.getMessage(),"");
				// A failure to store the copy is logged but still returns true, because the mail
				// itself has already gone out.
				return true;
			}
			
			return true;			

		}
		
		return false;
	}	
	
	
}
