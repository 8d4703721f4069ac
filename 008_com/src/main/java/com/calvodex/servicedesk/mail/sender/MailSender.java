/*
 * Picks and sets up the sender for one outgoing mail. getMailSender always builds a new
 * JavaMailSender and calls init with a freshly read server connection, so no sender state is
 * shared between mails and settings changed in the database apply to the next mail. init copies
 * the mail's parts into fields and resolves the from address; send, implemented by the subclass,
 * reads those fields, so init must run first. logWithCause is a logging helper that adds the
 * underlying cause to the message.
 */
package com.calvodex.servicedesk.mail.sender;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.mailutils.MailAttachment;
import com.calvodex.servicedesk.mailutils.MailException;
import com.calvodex.servicedesk.mailutils.OutgoingMail;

import jakarta.activation.CommandMap;
import jakarta.activation.MailcapCommandMap;
import jakarta.mail.internet.InternetAddress;

import java.net.InetAddress;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Sends an {@link OutgoingMail} through the configured outgoing mail server. The sender is picked
 * for the mail by {@link #getMailSender(OutgoingMail)}; it takes the mail's parts and the from
 * address: the mail's own sender, else the reply address of its queue (Group_ReplyAddress), else
 * the outgoing mail alias (OutgoingMailAliases), else servicedesk@ this machine.
 */
public abstract class MailSender
{
	private static Logger logger = Logger.getLogger(MailSender.class.getName());

	static {
		// javax.mail 1.6 is on the class path too, and its META-INF/mailcap names content handlers
		// of the javax API that jakarta.activation cannot use; entries added here win over the files.
		CommandMap commandMap = CommandMap.getDefaultCommandMap();
		// If the default command map is some other CommandMap, no entries are added and the
		// mailcap files on the class path decide the content handlers.
		if (commandMap instanceof MailcapCommandMap) {
			String handlers = "org.eclipse.angus.mail.handlers.";
			((MailcapCommandMap) commandMap).addMailcap("text/plain;; x-java-content-handler=" + handlers + "text_plain");
			((MailcapCommandMap) commandMap).addMailcap("text/html;; x-java-content-handler=" + handlers + "text_html");
			((MailcapCommandMap) commandMap).addMailcap("text/xml;; x-java-content-handler=" + handlers + "text_xml");
			((MailcapCommandMap) commandMap).addMailcap("multipart/*;; x-java-content-handler=" + handlers + "multipart_mixed; x-java-fallback-entry=true");
			((MailcapCommandMap) commandMap).addMailcap("message/rfc822;; x-java-content-handler=" + handlers + "message_rfc822");
		}
	}

	protected SDResourceBundle bnd = SDResourceBundle.getDefaultLocaleResourceBundle();
	/**
	 * The mail being sent; init copies its address, body and attachment fields into the fields
	 * below, and attachments refers to the mail's own list.
	 */
	protected OutgoingMail outgoingMail;
	protected SenderConnectionMap senderConnectionMap;
	protected boolean debugEnabled;
	protected String fromAddress;
	protected String fromName;
	protected String senderAddress;
	protected String toAddress;
	protected String ccAddress;
	protected String bccAddress;
	protected String title;
	protected String description;
	protected String contentType;
	protected String inReplyTo;
	protected String instanceId;
	protected String module;
	protected Long moduleId;
	protected boolean systemNotification;
	protected boolean sendPartial;
	protected boolean sentUsingAlternateHost;
	protected List<MailAttachment> attachments;

	/** Sends the mail and returns its Message-ID. */
	abstract String send() throws MailException;

	public abstract JSONObject sendSampleMail(OutgoingMail outgoingMail) throws MailException;

	public abstract String getSampleSubject();

	public abstract String getSampleMailContent();

	/** Sends the mail through the configured outgoing server; returns its Message-ID. */
	public static String sendMail(OutgoingMail mail) throws MailException
	{
		// Each call gets a new sender, so concurrent sends do not share fields.
		return getMailSender(mail).send();
	}

	/** The sender for the mail over the configured outgoing server. */
	public static MailSender getMailSender(OutgoingMail mail) throws MailException
	{
		JavaMailSender sender = new JavaMailSender();
		try {
			// The connection is read before init, so a database error while reading the server
			// settings ends up in the generic catch below.
			sender.init(mail, SenderConnectionMap.getOutgoingConnection());
		} catch (MailException me) {
			// A MailException from init passes through unchanged with its own code; any other
			// failure, such as a database error, a malformed sender address or an unknown local
			// host name, is wrapped with code 18009.
			throw me;
		} catch (Exception e) {
			throw new MailException("Could not read the outgoing mail server settings", e, 18009);
		}
		return sender;
	}

	void init(OutgoingMail mail, SenderConnectionMap connection) throws Exception
	{
		outgoingMail = mail;
		senderConnectionMap = connection;
		// Boolean.getBoolean reads the system property "mail.debug" and is true only when it
		// equals "true", ignoring case.
		debugEnabled = Boolean.getBoolean("mail.debug");
		connection.getSession().setDebug(debugEnabled);
		toAddress = mail.toAddress;
		ccAddress = mail.ccAddress;
		bccAddress = mail.bccAddress;
		title = mail.title;
		description = mail.description;
		contentType = mail.contentType;
		inReplyTo = mail.inReplyTo;
		instanceId = mail.instanceId;
		module = mail.module;
		moduleId = mail.moduleId;
		systemNotification = mail.systemNotification;
		sendPartial = mail.sendPartial;
		attachments = mail.attachments;
		if (!MailUtilities.isNullOrEmptyString(mail.sender)) {
			InternetAddress sender = new InternetAddress(mail.sender);
			fromAddress = sender.getAddress();
			fromName = sender.getPersonal();
		}
		// The queue's reply address is used only when the mail has no sender and the row has a
		// non-empty REPLY_ADDRESS; its SENDER_NAME, even if null, becomes the name.
		if (fromAddress == null && mail.queueId != null) {
			DataObject replyDO = DataAccess.get("Group_ReplyAddress", new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"), mail.queueId, QueryConstants.EQUAL));
			if (replyDO.containsTable("Group_ReplyAddress") && !MailUtilities.isNullOrEmptyString((String) replyDO.getFirstValue("Group_ReplyAddress", "REPLY_ADDRESS"))) {
				fromAddress = (String) replyDO.getFirstValue("Group_ReplyAddress", "REPLY_ADDRESS");
				fromName = (String) replyDO.getFirstValue("Group_ReplyAddress", "SENDER_NAME");
			}
		}
		// The alias values are taken even when FROMEMAILID is empty; that case is caught by the
		// check below, and the alias name is kept.
		if (fromAddress == null) {
			DataObject aliasDO = MailUtilities.getInstance().getOutgoingMailAliases();
			if (aliasDO != null && aliasDO.containsTable("OutgoingMailAliases")) {
				fromAddress = (String) aliasDO.getFirstValue("OutgoingMailAliases", "FROMEMAILID");
				fromName = (String) aliasDO.getFirstValue("OutgoingMailAliases", "SENDERNAME");
			}
		}
		if (MailUtilities.isNullOrEmptyString(fromAddress)) {
			// Nothing configured: the application's own address on this machine.
			fromAddress = "servicedesk@" + InetAddress.getLocalHost().getCanonicalHostName();
		}
		// senderAddress is set to the from address chosen above.
		senderAddress = fromAddress;
	}

	String getFromAddress()
	{
		return fromAddress;
	}

	boolean isPlainTextMail()
	{
		// For example, "text/HTML; charset=UTF-8" is treated as HTML, while a null content type or
		// "text/plain" is plain text.
		return contentType == null || contentType.toLowerCase().indexOf("html") < 0;
	}

	void logWithCause(Level level, String message, Throwable t)
	{
		// A MessagingException often carries its cause as the next exception, so that is used when
		// getCause is null; the full throwable is still logged for the stack trace.
		Throwable cause = t.getCause() != null ? t.getCause() : (t instanceof jakarta.mail.MessagingException ? ((jakarta.mail.MessagingException) t).getNextException() : null);
		logger.log(level, message + " : " + t + (cause != null ? " (cause: " + cause + ")" : ""), t);
	}
}
