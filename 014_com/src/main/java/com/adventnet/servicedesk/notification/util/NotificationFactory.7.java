package com.adventnet.servicedesk.notification.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.common.SMTPAuthenticator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.util.SCPBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends SMS and e-mail notifications. SMS goes through a bridge loaded by class name, and e-mail
 * through the configured outgoing mail server.
 */
public class NotificationFactory {

	private Logger				logger					= Logger.getLogger(NotificationFactory.class.getName());

	private ServiceDeskUtil		sdUtil					= null;

	private static SDResourceBundle bnd = null;

	/**
	 * Takes the SMS path only when the SMS config holds the smsMail key with the string "false".
	 * Otherwise the message is mailed to toAddress. For module "Send_SMS_API", e-mail failures
	 * come back as a JSON string. Other modules get a ServiceDeskException instead.
	 */
	public String sendSMSNotification(String module, Long moduleId, String toAddress, String title, String description, Long deptID, Long loggedInUserID) throws ServiceDeskException, Exception {
		String messageID = "";
		JSONObject smsConfigDetails = CommonUtil.getInstance().getSmsConfigDetails(); //get sms configuration details
		// The bridge is created by reflection on every call, so this class does not depend on the
		// apiv2 package at compile time.
		SCPBridgeInterface scpBridge = (SCPBridgeInterface)Class.forName("com.calvodex.supportcenter.apiv2.util.SCPBridgeImplementation").newInstance();
		if (smsConfigDetails.has(scpBridge.getConstantSmsMail()) && smsConfigDetails.getString(scpBridge.getConstantSmsMail()).equals("false")) { //sending SMS only when it enabled
			Long serviceID = scpBridge.getServiceID(smsConfigDetails.getLong(scpBridge.getConstantActionID()));
			JSONObject serviceDetails = scpBridge.getServiceDetails(serviceID);
			Long getCreditActionID = scpBridge.getActionID(scpBridge.getConstantGetCredits(), serviceID); // action for getting available credits
			Long actionID = smsConfigDetails.getLong(scpBridge.getConstantActionID());
			String serviceName = serviceDetails.getString(scpBridge.getConstantServiceName());
			if("Custom".equals(serviceName)) {
				String actionUrl = scpBridge.getActionUrl(actionID);
				// Custom actions posting to a Twilio URL keep the "+" prefix. For example
				// "(+1)555" becomes "+1555" here but "1555" on the other paths.
				if (actionUrl!=null && actionUrl.contains("api.twilio.co")) {
					toAddress = toAddress.replaceAll("[()]", ""); // removing "(" and ")" braces
				}
				else {
					toAddress = toAddress.replaceAll("[()+]", ""); // removing "(" and ")" braces and "+" symbol in mobile number
				}
			} else {	
				toAddress = toAddress.replaceAll("[()+]", ""); // removing "(" and ")" braces and "+" symbol in mobile number
			}
			// Only one leading comma is dropped, so ",,9198" keeps its second comma.
			if(toAddress.charAt(0) == ',') {
				toAddress = toAddress.substring(1);
			}
			title = ServiceDeskUtil.getInstance().getHTMLStrippedValue(title);
			description = ServiceDeskUtil.getInstance().getHTMLStrippedValue(description);
			String connector = "";
			String unicodeType = null;
			// The newline goes in only when there is a title, so an untitled message does not
			// start with a blank line.
			if(title.length() != 0) {
				connector = "\n";
			}
			String message = title + connector + description;
			message = message.replaceAll("\t", " ");
			message = message.replaceAll("\r", "");
			// "&amp;" is decoded last so that "&amp;lt;" ends as the text "&lt;" rather than "<".
			message = message.replace("&gt;",">");
			message = message.replace("&lt;","<");
			message = message.replace("&amp;","&");

			if (smsConfigDetails.has(scpBridge.getConstantUnicodeType()) && smsConfigDetails.get(scpBridge.getConstantUnicodeType()) != null) {
				unicodeType = smsConfigDetails.getString(scpBridge.getConstantUnicodeType());
			}

			// Site24x7 and Clickatell_Platform are always escaped, even when a unicode type is
			// set.
			if(unicodeType == null || unicodeType.equals("null") || serviceName.equals("Site24x7") || serviceName.equals("Clickatell_Platform")) {
				message = StringUtil.getEscapedString(message);
			} else {
				// Turns literal backslash-t and backslash-n sequences into a space and a newline
				// before the unicode conversion.
				message = message.replaceAll("\\\\t", " ");
				message = message.replaceAll("\\\\n", "\n");
				message = unicode(message);
			}

			JSONObject fieldValues = new JSONObject();
			fieldValues.put("recipient", toAddress);
			fieldValues.put("message", message);
			
			String moduleName;
			if(!module.equals("Send_SMS_API")) {
				moduleName = module+"_SMS_Notification";
			} else {
				moduleName = module;
			}
			if (actionID == null){
				return null;
			}
			JSONObject sendSmsResponse = scpBridge.executeAction(actionID, fieldValues, module, moduleId, loggedInUserID);
			// Credits are queried after every send. Each provider's response shape is parsed
			// separately below.
			JSONObject getCreditsResponse = scpBridge.executeAction(getCreditActionID, null, module, moduleId, loggedInUserID);
			String availableCredits= null;
			Boolean is_sms_sent = false;
			if(serviceName.equals("Site24x7")){
				if (JSONObject.class.isInstance(getCreditsResponse.get("data")) && getCreditsResponse.getJSONObject("data").has("code") && getCreditsResponse.getJSONObject("data").getLong("code") == 0L) {
					availableCredits = getCreditsResponse.getJSONObject("data").getString("data");
				}
				if (JSONObject.class.isInstance(sendSmsResponse.get("data")) && sendSmsResponse.getJSONObject("data").has("code") && sendSmsResponse.getJSONObject("data").getLong("code") == 0L) {
					is_sms_sent =true;					
				}
			}
			if(serviceName.equals("BulkSMS")){
				// The first character "0" marks success, and credits start at index 2. For example
				// "0|42" yields "42".
				if (getCreditsResponse.has("data") && getCreditsResponse.getString("data").substring(0,1).equals("0")){
					availableCredits = getCreditsResponse.getString("data").substring(2);
				}				
				if (sendSmsResponse.has("data") && sendSmsResponse.getString("data").substring(0,1).equals("0")){
					is_sms_sent =true;					
				}
			}
			if(serviceName.equals("Clickatell") || serviceName.equals("Clickatell_Platform")){
				if (getCreditsResponse.has("data") && getCreditsResponse.getJSONObject("data").has("data") && getCreditsResponse.getJSONObject("data").getJSONObject("data").has("balance")){
					availableCredits = getCreditsResponse.getJSONObject("data").getJSONObject("data").getString("balance");
				}
				Object responsedata = sendSmsResponse.get("data");
				if(responsedata instanceof JSONObject && sendSmsResponse.getJSONObject("data").has("data")){
					JSONArray msg = sendSmsResponse.getJSONObject("data").getJSONObject("data").getJSONArray("message");
					is_sms_sent =true;
					// A single message with accepted=false marks the whole send as failed.
					for(int i=0; i<msg.length(); i++){
						if(!(Boolean)msg.getJSONObject(i).get("accepted")){
							is_sms_sent =false;
							break;
						}
					}
				}
			}
			if(serviceName.equals("Custom")){
				// Falls back to matching "Success" when no response_format config exists or it
				// cannot be parsed.
				String responseValue = "Success";
				try {
					// Get the response format
					Criteria crit = new Criteria(Column.getColumn("ServiceActionConfig", "PARAM_TYPE"), "response_format", 0);
					crit = crit.and(new Criteria(Column.getColumn("ServiceActionConfig", "SERVICEACTIONID"), actionID, 0));
					String responseFormatStr = (String) DataAccess.get("ServiceActionConfig", crit).getValue("ServiceActionConfig", "PARAM_VALUE", crit);
					JSONObject responseFormat = new JSONObject(responseFormatStr.trim());
					responseValue = responseFormat.getString("value");
				} catch (Exception e) {
					logger.log(Level.INFO, "Error occurred while getting responce format. So return default responceformat");
				}
				// Success means the configured value appears anywhere in the response data's text.
				if(sendSmsResponse.has("data") && sendSmsResponse.get("data").toString().contains(responseValue)){
					is_sms_sent =true;
				}
			}
			if(availableCredits != null){
				Double creditsCount = Double.parseDouble(availableCredits);
				// Below 10 credits, every e-mail user of the configured escalation gets an alert.
				// Exactly 0 gets its own subject. Failures here are only printed, so they never
				// change the send result.
				if (creditsCount < 10){
					try {
						String notifyenable = ServiceDeskUtil.getInstance().getGlobalConfigValue("SystemErrorNotification","EmailSystemError");
						if(notifyenable != null && notifyenable.equals("on")){
							Long escToID = new Long(ServiceDeskUtil.getInstance().getGlobalConfigValue("SystemErrorNotification","ESCALATETOID"));
							Hashtable<Long, String> userlist = NotificationFactory.getInstance().getUsersToNofity(escToID, "E-Mail");
							for (Map.Entry<Long, String> m: userlist.entrySet()){
								String emailID = (String) m.getValue();
								String subject;
								if(creditsCount == 0){
									subject = "Alert: SMS Notification Credits is zero";
								} else {
									subject = "Alert: SMS Notification Credits is getting low";
								}
								String body = "This is to notify that the SMS credits left for "+ serviceName +"  is "+ creditsCount + ". Please buy more credits to continue using this service.";
								NotificationFactory.getInstance().sendMailNotification(emailID, subject, body, "", "text/html", null, loggedInUserID);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
			// Send_SMS_API always gets a JSON summary. Other modules get the raw response only on
			// success, else null.
			if(module.equals("Send_SMS_API")){
				JSONObject sendsmsObj = new JSONObject();
				sendsmsObj.put("is_sms_sent",is_sms_sent);
				sendsmsObj.put("smsMail",false);
				sendsmsObj.put("serviceName",serviceName);
				sendsmsObj.put("response", sendSmsResponse.toString());
				
				messageID = sendsmsObj.toString();
			} else if(is_sms_sent){
				messageID = sendSmsResponse.toString();
			} else {
				messageID = null;
			}
			if(is_sms_sent){
				ServiceDeskUtil.getInstance().populateSystemLog(moduleName,bnd.getString("scp.apiv2.sms.title"),bnd.getString("scp.apiv2.sms.sendsms.success")+ " " +bnd.getString("scp.apiv2.sms.sendsms.response")+ " " + sendSmsResponse.get("data") , "", 2, 1);
			}else {
				ServiceDeskUtil.getInstance().populateSystemLog(moduleName,bnd.getString("scp.apiv2.sms.title"),bnd.getString("scp.apiv2.sms.sendsms.failure")+ " " +bnd.getString("scp.apiv2.sms.sendsms.response") + sendSmsResponse.get("data"), "", 1, 1);
			}
		}
		else {
			try {
				// A failure while stripping HTML only prints the trace, and the unstripped
				// description is still sent.
				description = sdUtil.getHTMLStrippedValue(description);
			}catch(Exception e) {
				e.printStackTrace();
			}
			String fromAddress = null;
			String fromName = null;
			String host = null;
			Integer port = null;
			// A null recipient returns null before any mail server lookup.
			if(toAddress == null) {
				return null;
			}
			// This is the JVM-wide System properties object, so the mail keys put below stay set
			// for later calls in the same process.
			Properties props = System.getProperties();
			boolean tlsEnabled = false;
			Integer portId = null;
			String emailType = null;
			Criteria criteria = null;
			try {
				DataObject outgoingMailDO = ServiceDeskUtil.getInstance().getOutGoingMailServerCache();
				if (outgoingMailDO != null && outgoingMailDO.containsTable("OutgoingMailServer")) {
					host = (String) outgoingMailDO.getFirstValue("OutgoingMailServer", "HOSTNAME");
					logger.log(Level.FINE, " host ---------> " + host);
					portId = (Integer) outgoingMailDO.getFirstValue("OutgoingMailServer", "PORTID");
					logger.log(Level.FINE, " port id ---------> " + portId);
					tlsEnabled = (Boolean) outgoingMailDO.getFirstValue("OutgoingMailServer", "TLS_ENABLED");
					logger.log(Level.INFO, " tlsEnabled ---------> " + tlsEnabled);
				}
				// Port and email type are resolved only when the server row names a port id.
				// Otherwise mail.smtp.port is left as already set.
				if (portId != null) {
					DataObject portDO = ServiceDeskUtil.getInstance().getMailPortDetails();
					Criteria ct = new Criteria(Column.getColumn("MailPortDetails", "PORTID"), portId, 0);
					Row portRow = portDO.getRow("MailPortDetails", ct);
					emailType = (String) portRow.get("EMAILTYPE");
					port = (Integer) portRow.get("PORT");
				}
			} catch (Exception e) {
				// Each failure in this branch follows the same rule. Send_SMS_API returns the
				// error text wrapped as JSON, and other modules throw with an error code.
				if(module.equals("Send_SMS_API")) {
					String err = "Error while fetching the Server Name / IP Address Details.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the outgoing mail sever DNS Name/IP Address.", e);
					sde.setErrorCode(18009);
					throw sde;
				}
			}
			try {
				// fromAddress is still null at this point, so the department sender lookup always
				// runs. Only the first entry of the returned vector is used.
				if (fromAddress == null || fromAddress.equals("")) {
					Vector vtr = sdUtil.getDeptSenderDetails(deptID);
					if (vtr != null) {
						Hashtable ht = (Hashtable) vtr.elementAt(0);
						fromName = (String) ht.get("SENDER_NAME");
						fromAddress = (String) ht.get("REPLY_ADDRESS");
					} else {
						logger.log(Level.INFO, " fromAddress is null  ");
					}
				}
			} catch (Exception e) {
				if(module.equals("Send_SMS_API")) {
					String err = "Error while fetching the Outgoing Email address Details.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.", e);
					sde.setErrorCode(18009);
					throw sde;
				}
			}
			if(host == null || host.equals("")) {
				if(module.equals("Send_SMS_API")) {
					String err = "Outgoing mail server name is not configured properly. It could be null or empty.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Outgoing mail server name is not configured properly. It could be null or empty.");
					sde.setErrorCode(18010);
					throw sde;
				}
			}
			if((fromAddress == null) || (fromAddress.equals(""))) {
				if(module.equals("Send_SMS_API")) {
					String err = "Outgoing Reply address is not configured yet.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Problem occured while fetching the from address for the notification to be sent.");
					sde.setErrorCode(18011);
					throw sde;
				}
			}
			props.put("mail.from", fromAddress);
			props.put("mail.host", host);
			if (port != null) {
				props.put("mail.smtp.port", port.toString());
			}
			if (tlsEnabled) {
				props.put("mail.smtp.starttls.enable", "true");
			}
			// For smtps the connection is SSL from the start, and fallback=false stops a retry
			// over plain sockets.
			if (emailType != null && "smtps".equals(emailType)) {
				props.setProperty("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.setProperty("mail.smtp.socketFactory.port", port.toString());
				props.setProperty("mail.smtp.socketFactory.fallback", "false");
			}
			Session session;
			try {
				// Mail properties are completed before the authenticator and session are built
				// from them, so both see the final settings.
				MailUtilities.getInstance().checkAndAddMailProperties(emailType, props);
				SMTPAuthenticator authenticator = getSMTPAuthenticator(props);
				session = Session.getInstance(props, authenticator);
				session.setDebug(false);
			} catch (Exception e) {
				if(module.equals("Send_SMS_API")) {
					String err = "Exception while trying to get the SMTP Authenticator info.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Exception while trying to trying to get the SMTP Authenticator info.", e);
					sde.setErrorCode(18009);
					throw sde;
				}
			}
			MimeMessage message = new MimeMessage(session);
			InternetAddress ia = null;
			try {
				ia = new InternetAddress(fromAddress);
				if (fromName != null && !fromName.equals("")) {
					// Encodes the sender display name as UTF-8 so non-ASCII names survive in the
					// header.
					ia.setPersonal(fromName,"UTF-8");
				}
			} catch (AddressException ae) {
				if(module.equals("Send_SMS_API")) {
					String err = "Wrongly formatted from address. Check for correct format.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Wrongly formatted from address. Check for correct format.", ae);
					sde.setErrorCode(18012);
					throw sde;
				}
			} catch (UnsupportedEncodingException ue) {
				if(module.equals("Send_SMS_API")) {
					String err = "Unsupported Encoding of personal name. Check for correct format.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					ServiceDeskException sde = new ServiceDeskException("Unsupported Encoding of personal name. Check for correct format.", ue);
					throw sde;
				}
			}
			try {
				if(ia != null) {
				message.setFrom(ia);
				if(toAddress != null) {
					InternetAddress[] tos = InternetAddress.parse(toAddress);
					int tolen = tos.length;
					for(int loop=0;loop<tolen;loop++) {
						InternetAddress too = tos[loop];
						// Re-sets each recipient's display name with the UTF-8 charset so parsed
						// non-ASCII names are encoded too.
						too.setPersonal(too.getPersonal(),"UTF-8");
					}
					message.addRecipients(Message.RecipientType.TO, tos);
				}
				message.setSubject(title+" ", "UTF-8");
				Date currentDate = new Date();
				message.setSentDate(currentDate);
				message.setContent(description, "text/plain;charset=\"UTF-8\"");
				Transport.send(message);
				// The Message-ID header is filled in during the send, so it is read only
				// afterwards.
				messageID = message.getMessageID();
				logger.log(Level.INFO, " message " + messageID);
				// A successful send for Send_SMS_API is also wrapped as JSON, with the message id
				// as its text.
				if(module.equals("Send_SMS_API")) {
					messageID = buildSmsApiMessage(messageID).toString();
				}
				}
			} catch (MessagingException me) {
				if(module.equals("Send_SMS_API")) {
					String err = "Mail sending failed." + me.getMessage();
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					me.printStackTrace();
					ServiceDeskException sde = new ServiceDeskException("Mail sending failed.", me);
					sde.setErrorCode(18013);
					throw sde;
				}
			} catch (UnsupportedEncodingException e) {
				if(module.equals("Send_SMS_API")) {
					String err ="Mail sending failed due to UnsupportedEncodingException.";
					messageID = buildSmsApiMessage(err).toString();
					return messageID;
				} else {
					e.printStackTrace();
					ServiceDeskException sde = new ServiceDeskException("Mail sending failed due to UnsupportedEncodingException.", e);
					sde.setErrorCode(18013);
					throw sde;
				}
			}
		}
		return messageID;
	}

	/**
	 * Mails a solution notification and records it. A Notify_Solution row is written only when the
	 * mail produced a message id and the solution still existed.
	 */
	public void sendSolutionMailNotification(String notifyType, Long solutionId, Long userID, Long departmentID, Long escalationId) throws Exception {
		String messageID = null;
		Hashtable hash = new Hashtable();
		String toAddress = null;
		String title = null;
		String content = null;
		Long notificationID = null;
		boolean invalidNotification = new Boolean("false");

		// SolutionExpire_E-Mail skips the department's enabled check and is always processed.
		boolean isNotEnabled = "SolutionExpire_E-Mail".equals(notifyType) ? true : NotificationStringParser.getInstance().isNotificationEnabled(notifyType, departmentID);
		if (isNotEnabled)
		{
			if(notifyType.equals("NotifyAdd_UpdateSolution"))
			{
				DataObject notificationContentDO =  ResourcesUtil.getInstance().getNotificationContentDO(departmentID);
				// Recipients come from the escalation configured for NotifyAdd_UpdateSolution,
				// replacing the escalationId argument.
				escalationId =(Long) notificationContentDO.getValue("NotificationContent", "ESCALATETOID", new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), "NotifyAdd_UpdateSolution" , 0));		
				hash = NotificationFactory.getInstance().getUsersToNofity(escalationId, "E-Mail");
				toAddress = StringUtil.getInstance().makeString(ServiceDeskUtil.getValuesVector(hash));				
			}
			else if(notifyType.equals("Notify_NewApprovedSolution"))
			{
				Vector temp = sdUtil.getAllTechsEmailIds(departmentID);
				if (temp != null)
				{
					toAddress = StringUtil.getInstance().makeString(temp);
				}
			}
			else if (notifyType.equals("SolutionExpire_E-Mail") && escalationId != null) {
				hash = NotificationFactory.getInstance().getUsersToNofity(escalationId, "E-Mail");
				toAddress = StringUtil.getInstance().makeString(ServiceDeskUtil.getValuesVector(hash));
			}
			else	
			{
				toAddress = NotificationFactory.getInstance().getNotifyToAddress(userID, "E-Mail");
			}
			// With no recipients nothing is sent, so no notification is recorded.
			if(toAddress != null && !toAddress.equals("") )
			{
				title = NotificationStringParser.getInstance().getSubjectConfiguration(notifyType,departmentID);
				content = NotificationStringParser.getInstance().getContentConfiguration(notifyType,departmentID);
				DataObject dob = sdUtil.getSolutionDataObject(solutionId);
				// When the solution was deleted meanwhile, a fixed notice is sent instead. The
				// flag then keeps the Notify_Solution link from being written.
				if (!dob.isEmpty())
				{	
					title = NotificationStringParser.getInstance().getSolutionNotificationString(dob, title);
					content = NotificationStringParser.getInstance().getSolutionNotificationString(dob, content);
				}
				else
				{
					title = "Solution Notification" ;
					content = "It seems that the solution with Solution id " + solutionId + " got deleted when it is about to send this notification."; 
					invalidNotification = new Boolean("true");
				}
				// Only the content type differs. Both calls pass the department so its sender
				// settings apply.
				if (sdUtil.isHtmlEnabledForNotification())
				{
					messageID = sendMailNotification(toAddress, title, content, null,"text/html", null, null,departmentID,null,null);
				}
				else
				{
					messageID = sendMailNotification(toAddress, title, content, null, null, null,null,departmentID,null,null);
				}
			}			
			logger.log(Level.INFO, " messageID----> " +messageID );
			logger.log(Level.INFO, " UserId----> " +userID );
			logger.log(Level.INFO, " UserId----> " +toAddress );
			// Recording depends on a message id, so sends that returned null leave no notification
			// row.
			if (messageID != null)
			{
				notificationID = populateNotificationTable(userID,null,title,content,notifyType,messageID,toAddress);
			}
			logger.log(Level.INFO, " NotificationID----> " + notificationID);
			if (notificationID != null && !invalidNotification)
			{
				DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row row = new Row("Notify_Solution");
				row.set("NOTIFICATIONID",notificationID);
				row.set("SOLUTIONID", solutionId);
				row.set("NOTIFICATIONTYPE",notifyType);
				dob1.addRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().add(dob1);
			}
		}
	}
	
	public void notifyOnRequest(Long woID, Long userID, String notify, String toAdd)
	{
		// Passes null for the notification id.
		notifyOnRequest(woID, userID, notify, toAdd, null);
	}
	
	public void notifyOnRequest(Long woID, Long userID, String notify, String toAdd, Long notifID)
	{
		// Passes null for the last argument of the full overload.
		notifyOnRequest(woID, userID, notify, toAdd, notifID, null);
	}
}
