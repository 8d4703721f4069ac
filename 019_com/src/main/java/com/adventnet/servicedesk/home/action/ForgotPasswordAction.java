/*
 * Handles a forgot-password request. It resolves the user from the submitted user name and domain,
 * replaces any earlier reset link with a new random one stored in PasswordResetLink, and mails the
 * account-specific link together with its expiry in minutes. The outcome reaches the view through
 * the status request attribute: 0 when sent, 1 when mailing fails and 2 when no email is on
 * record. Status 0 is also set for an unknown user, who goes to the invalidUser forward while
 * known users go to linkStatus.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ForgotPasswordAction extends Action {

	private Logger logger = Logger.getLogger(ForgotPasswordAction.class.getName());
	private HdServiceDeskUtil sdUtil = null;
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) throws Exception {
		String username = req.getParameter("userName");
		String domain = req.getParameter("dname");
		Long userid = UserAdminUtil.getInstance().getUserIdForUserDomainNames(username, domain, null);
		String emailid = null;
		if (userid != null) {
			SDResourceBundle bnd = new SDResourceBundle(userid);
			emailid = ServiceDeskUtil.getInstance().getUserEMailID(userid);
			// Blank or whitespace-only addresses take the status 2 path, so no link is created for
			// them.
			if (emailid != null && emailid.length() > 0 && !emailid.trim().equals("")) {
				// Clears the user's earlier links before a new one is stored.
				MSPDeskUtil.getInstance().deleteLink(userid);
				logger.log(Level.INFO, "Sending link for user {0} ({1}) to email {2}.", new Object[] { username, userid, emailid });
				String resetLink = formResetLink(userid);
				String accountUrl = AccountUtil.getInstance().getAccountBasedUrl(username, domain);
				String linkUrl = accountUrl + resetLink;
				String name = ServiceDeskUtil.getInstance().getUserName(userid);
				// The expiry setting must parse as an integer, otherwise execute throws at this
				// point.
				int mins = Integer.parseInt(MSPDeskUtil.getInstance().getGlobalconfigStringValue("ResetPasswordLink", "ExpirationMinutes"));
				String mailSubject = bnd.getString("sdp.msp.forgotpassword.sendlink.mail.subject");
				String mailDesc = bnd.getString("sdp.msp.forgotpassword.sendlink.mail.desc", new Object[] { name, linkUrl, linkUrl, mins });
				try {
					NotificationFactory.getInstance().sendMailNotification(emailid, mailSubject, mailDesc);
					StringBuilder enc_emailid = new StringBuilder(emailid);
					for (int i = 1; i < (emailid.indexOf('@')); i++)
						enc_emailid.setCharAt(i, '*');
					req.setAttribute("emailid", enc_emailid.toString());
					req.setAttribute("status", "0");
				} catch (Exception e) {
					// The link just stored is removed again because the mail carrying it was not
					// sent.
					MSPDeskUtil.getInstance().deleteLink(userid);
					logger.log(Level.INFO,e.getMessage(),e);
					req.setAttribute("status", "1");
				}
			} else {
				logger.log(Level.INFO, "Email id not present for user {0}({1})", new Object[] { username, userid });
				req.setAttribute("status", "2");
			}
			return mapping.findForward("linkStatus");
		}
		req.setAttribute("status", "0");
		return mapping.findForward("invalidUser");
	}

	/**
	 * Stores a row holding the user id, a random UUID and the creation time in milliseconds, and
	 * returns a path that is appended to the account URL and carries the UUID as its query
	 * parameter.
	 */
	public String formResetLink(Long userid) throws Exception {
		String uuid = UUID.randomUUID().toString();
		Long createdTime = new Long(System.currentTimeMillis());
		DataObject linkDO = DataAccessUtil.getInstance().constructDataObject();
		Row linkRow = new Row("PasswordResetLink");
		linkRow.set("USERID", userid);
		linkRow.set("CREATEDTIME", createdTime);
		linkRow.set("UUID", uuid);
		linkDO.addRow(linkRow);
		ResourcesUtil.getInstance().add(linkDO);
		return "/PasswordReset.do?uuid=" + uuid;
	}
	
}
