/*
 * Sends one email to a user about a password or login, choosing among three kinds by the payload's
 * "from" value: a reset-success notice, a forgot-password link, or (for any other value) the
 * requester login notification. While it runs, the thread's helpdesk portal is switched to the
 * payload's PORTAL_ID and the previous portal is restored at the end. Each subject and body comes
 * from the resource bundle or the notification template configuration. replacePlaceholders fills
 * in values taken mostly from userJSON, and sendMail delivers the result. Only the third kind also
 * records the sent mail in the notification table.
 */
package com.calvodex.servicedesk.setup.task;

import com.adventnet.ds.query.Column;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.MSPDeskUtilStub;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.mailutils.OutgoingMail;
import com.calvodex.servicedesk.mailutils.OutgoingMailBuilder;
import com.adventnet.authentication.util.AuthenticationUtil;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PasswordResetNotificationTask implements Task{

	Logger logger=Logger.getLogger(PasswordResetNotificationTask.class.getName());

	@Override
	public void executeTask(TaskContext context)
	{
		logger.log(Level.INFO, "PasswordResetNotificationTask.executeTask() start");
		logger.log(Level.INFO, "Thread name is : {0}",Thread.currentThread().getName());
		// Saved so the finally block can put the caller's portal back on this thread.
		Long oldPortalID=MDHThreadLocal.getHelpdesk();
		try {

			JSONObject data=(JSONObject)context.getUserObject();
			String from=data.optString("from");
			

			// getLong and getString throw when a key is missing, so a payload without userId,
			// username or email ends in the outer catch and no mail is sent.
			Long userId = data.getLong("userId");
			String username = data.getString("username");
			String email = data.getString("email");
			String domain = data.optString("domain");
			String fullname = data.optString("fullname");
			
			// optLong gives 0 when PORTAL_ID is absent, and that 0 is then set as the thread's
			// helpdesk.
			Long portalID=data.optLong("PORTAL_ID");
			MDHThreadLocal.setHelpdeskId(portalID);
			JSONObject userJSON=data.optJSONObject("userJson");
			
			// replacePlaceholders returns an empty string for an empty JSON object, but login_name
			// is always put into userJSON below, so this object is never empty when it is used.
			if(userJSON==null)
			{
				userJSON=new JSONObject();
			}
			
			SDResourceBundle bnd = new SDResourceBundle(userId);
			// Under an MSP license, replacePlaceholders reads userId from userJSON to build the
			// account URL, so it must be present here.
			if(ServiceDeskUtil.isMSPLicense()) {
				userJSON.put("userId", userId);
			}
			// The Java literal holds one backslash, and $LoginName is later substituted literally,
			// so "CORP" and "jdoe" end up rendered
			// as CORP\jdoe.
			userJSON.put("login_name", (domain != null && !domain.trim().isEmpty() && !"-".equals(domain)) ? domain + "\\" + username : username);
			// The success notice needs no uuid or link and uses only the bundle templates.
			if("success_mail".equals(from)) {
					String title = bnd.getString("auth.forgotPassword.successEmail.template.title");
					title = replacePlaceholders(userJSON,title);
					
					String content = bnd.getString("auth.forgotPassword.successEmail.template.content");
					content = replacePlaceholders(userJSON,content);
					
					this.sendMail(email, title, content);
			}
			else {
				// Both remaining branches need uuid, so a payload without it fails here.
				String uuid = data.getString("uuid");
				String link = null;
				if(ServiceDeskUtil.isMSPLicense()) {
					link = MSPFactory.getAccountUtil().getAccountBasedUrlForUserId(userId, false);
					link = AuthenticationUtil.getPasswordResetLink(link, uuid);
				}
				else {
					link = AuthenticationUtil.getPasswordResetLink(uuid);
				}
				// The link and its validity text go into userJSON so that $PasswordResetLink and
				// $LinkValidity can be filled in.
				String linkValidity = AuthenticationUtil.getForgotPasswordLinkValidity(bnd);
				
				userJSON.put("password_reset_link", link);
				userJSON.put("link_validity", linkValidity);
				
				// Any other from value falls into the requester login branch, including the empty
				// string optString returns when from is missing.
				if("forgot_password".equals(from)) {
					String title = bnd.getString("auth.forgot.password.email.template.title");
					title = replacePlaceholders(userJSON,title);
					
					String content = bnd.getString("auth.forgot.password.email.template.content");
					content = replacePlaceholders(userJSON,content);
					
					this.sendMail(email, title, content);
				}
				else {
					
					String title = null;
					String content = null;
					String templateName="RequesterLogin_E-Mail";

					if(ServiceDeskUtil.isMSPLicense())
					{
						MSPDeskUtilStub mspDeskUtil= MSPFactory.getMSPDeskUtil();
						Long notifyAccountId=MSPFactory.getAccountUtil().getRequesterAccount(userId);
						// Subject and body are read from the template for the requester's account.
						content=mspDeskUtil.getNotificationContent(templateName,Column.getColumn("NotificationContent","CONTENT"),notifyAccountId);
						title=mspDeskUtil.getNotificationContent(templateName,Column.getColumn("NotificationContent","SUBJECT"),notifyAccountId);
						
						String url = MSPFactory.getAccountUtil().getAccountBasedUrlForAccountID(notifyAccountId);
						// $ServerAliasURL is filled with the account URL before
						// replacePlaceholders runs, so the later replacement finds nothing left to
						// change here.
						content = content.replaceAll(Pattern.quote("$ServerAliasURL"), url);
					}
					else
					{
						content =NotificationStringParser.getInstance().getContentConfiguration(templateName);
						title =NotificationStringParser.getInstance().getSubjectConfiguration(templateName);
					}
					title = replacePlaceholders(userJSON,title);
					content = replacePlaceholders(userJSON,content);
					
					String messageID;
					// If sending fails, the failure goes to the admin error log and the method
					// returns, and the finally block still restores the portal.
					try {
						messageID = this.sendMail(email, title, content);
					} catch (Exception e) {
						String msg = "Exception while trying to send notification for self-service access details";
						logger.log(Level.SEVERE,msg,e);
						ServiceDeskUtil.getInstance().populateErrorLog("Admin",msg+" "+e.getMessage(),"");
						return;
					}
					logger.log(Level.FINE,"MessageID of the mail notification sent to the user is {0}",messageID);
					// A sent mail is recorded against the user only when a message ID came back.
					if(messageID != null) {
						try {
							NotificationFactory.getInstance().populateNotificationTable(userId,null,title,content,null,messageID,email);
						} catch (ServiceDeskException e) {
							String msg = "Exception while trying to store the notification sent for self-service access to "+fullname;
							logger.log(Level.SEVERE,msg,e);
							ServiceDeskUtil.getInstance().populateErrorLog("Admin",msg+" "+e.getMessage(),"");
							return;
						}
					}
					
				}
			}
		}
		catch (Exception e) {
			// Any other failure, including a JSON lookup error, is only printed, and no error log
			// entry is made.
			e.printStackTrace();
		}
		finally {
			MDHThreadLocal.setHelpdeskId(oldPortalID);
		}
		logger.log(Level.INFO, "PasswordResetNotificationTask.executeTask() end");
	}
	
	/**
	 * Builds a system notification mail, marked text/html when HTML notifications are enabled. If
	 * the send fails, it is tried once more under the default helpdesk, and a second failure is
	 * thrown to the caller. In both cases the thread's portal is reset to the one in place on
	 * entry.
	 */
	private String sendMail(String email,String title,String content) throws Exception
	{
		OutgoingMailBuilder mailBuilder = new OutgoingMailBuilder();
			mailBuilder.setSystemNotification(true)
			.setToAddress(email).setTitle(title)
			.setDescription(content);
			if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
				mailBuilder.setContentType("text/html");
			}
			OutgoingMail mail = mailBuilder.build();
			String messageId=null;
			Long oldPortalID =MDHThreadLocal.getHelpdesk();
			try {							
				messageId = NotificationFactory.getInstance().sendMail(mail);
			}catch (Exception e) {
				// Retry once from the default helpdesk when the current portal fails to send
				logger.log(Level.SEVERE,"Exception while mailing from corresponding portal "+oldPortalID,e);
				MDHThreadLocal.setHelpdeskId(MDHSettings.getInstance().getDefaultHelpdeskId());
				messageId = NotificationFactory.getInstance().sendMail(mail);
			}
			finally {
				MDHThreadLocal.setHelpdeskId(oldPortalID);
			}
			return messageId;
	}
	
	/**
	 * Fills placeholders one by one with string replacement. A null string, null userJSON or empty
	 * userJSON gives an empty string.
	 */
	private String replacePlaceholders(JSONObject userJSON,String notifString) throws Exception{
		logger.log(Level.INFO,"String to be parsed : {0}",notifString);
		if(notifString == null || userJSON == null || userJSON.length() == 0) {
			return "";
		}
		// With "$" returned as a token, an empty template has no tokens and returns an empty
		// string at this point. The tokenizer is used only for this check and for the count in the
		// log.
		StringTokenizer st = new StringTokenizer(notifString, "$", true);
		logger.log(Level.FINE,"Token count : {0}",st.countTokens());
		StringBuilder sb = new StringBuilder();
		if (!st.hasMoreTokens()) {
			return sb.toString();
		}
		String originalString=notifString;
		String serverUrl = null;
		if(ServiceDeskUtil.isMSPLicense()) {
			Long userId = userJSON.getLong("userId");
			serverUrl = MSPFactory.getAccountUtil().getAccountBasedUrlForUserId(userId, true);
		}else {
			serverUrl = ServiceDeskUtil.getInstance().getSDWebUrlWithProtocol();
		}
		notifString = notifString.replaceAll(Pattern.quote("$ServerAliasURL"), serverUrl);
		
		
		// Matcher.quoteReplacement keeps any "$" or "\" in a value literal, and a missing key
		// becomes an empty string.
		notifString = notifString.replaceAll(Pattern.quote("$LastName"), Matcher.quoteReplacement(userJSON.optString("last_name")));
		notifString = notifString.replaceAll(Pattern.quote("$MiddleName"), Matcher.quoteReplacement(userJSON.optString("middle_name")));
		notifString = notifString.replaceAll(Pattern.quote("$FirstName"), Matcher.quoteReplacement(userJSON.optString("first_name")));
		notifString = notifString.replaceAll(Pattern.quote("$LoginName"), Matcher.quoteReplacement(userJSON.optString("login_name")));
		// $RequesterName is filled from first_name, the same value used for $FirstName.
		notifString = notifString.replaceAll(Pattern.quote("$RequesterName"), Matcher.quoteReplacement(userJSON.optString("first_name")));
		notifString = notifString.replaceAll(Pattern.quote("$ProductName"),Matcher.quoteReplacement(SDDataManager.getInstance().getProductName()));
		notifString = notifString.replaceAll(Pattern.quote("$ContactName"), Matcher.quoteReplacement(userJSON.optString("name")));
		String link = userJSON.optString("password_reset_link");
		// The link is wrapped in an anchor, so "L" becomes <a href='L' rel='noopener
		// noreferrer'>L</a>. String.replace inserts it literally.
		link = "<a href='"+link+"' rel='noopener noreferrer'>"+link+"</a>";
		notifString = notifString.replace("$PasswordResetLink", link);
		notifString = notifString.replaceAll(Pattern.quote("$LinkValidity"), userJSON.optString("link_validity"));
		// The parsed text is logged only when it lacks both the reset link and the login name,
		// which keeps those values out of the log.
		if(!originalString.contains("$PasswordResetLink") && !originalString.contains("$LoginName")){
			logger.log(Level.FINE,"Return value for parsed string : {0}", notifString);
		}
		return notifString;
	}
	

	/**
	 * Only logs the call and does nothing to stop a send that is already running.
	 */
	@Override
	public void stopTask() {
		logger.log(Level.INFO, "PasswordResetNotificationTask.stopTask()");
		
	}

}
