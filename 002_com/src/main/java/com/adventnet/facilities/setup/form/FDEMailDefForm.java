/*
 * Carries the mail settings page to its action: Struts sets each field from the request parameter
 * of the same name, and the action reads the fields through the getters. Values are stored
 * unchanged, so null means the parameter was not sent and "" means it was sent empty; no field
 * depends on another.
 */
package com.adventnet.facilities.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * The facilities mail server settings page: incoming (POP/IMAP) and outgoing (SMTP) servers with
 * their ports, mail types and logins, the mail aliases, and the mail parser settings. Every value
 * is kept as text; the action parses ids, ports and flags.
 */
public class FDEMailDefForm extends ActionForm {

	/**
	 * Every field starts null. Since reset is not overridden, a reused form keeps an earlier
	 * submission's value for any parameter that a later submission omits.
	 */
	private String addEmailSetting = null;
	/**
	 * Kept beside outgoingHost as an independent string; the form neither checks either host nor
	 * requires one when the other is set.
	 */
	private String altOutgoingHost = null;
	private String editEmailSetting = null;
	/**
	 * Stays text until the action parses it; zero, negative or non-numeric input is not refused
	 * here.
	 */
	private String fetchInterval = null;
	private String fromEmail = null;
	private String incomingEmailType = null;
	private String incomingHost = null;
	/**
	 * A port arrives as a string such as "25". Nothing here checks that it is a number in the 0 to
	 * 65535 range, so bad input fails only where the action parses it.
	 */
	private String incomingPort = null;
	/**
	 * Text, not a number. "" and null stay distinct here, and the action decides what each one
	 * means.
	 */
	private String incomingServerID = null;
	private String mailConfig = null;
	private String outgoingEmailType = null;
	private String outgoingHost = null;
	private String outgoingPort = null;
	private String outgoingServerID = null;
	/**
	 * outgoingTlsEnabled, requireAuthentication, retainMailOnServer, tlsEnabled and parseEnabled
	 * hold whatever string the page sends, not a boolean. Their meaning is fixed by how the action
	 * compares that text.
	 */
	private String outgoingTlsEnabled = null;
	/**
	 * Kept untrimmed, which matters when the delimiter is or contains a space.
	 */
	private String parseDelimiter = null;
	private String parseEnabled = null;
	private String requireAuthentication = null;
	private String retainMailOnServer = null;
	private String sampleContent = null;
	private String senderName = null;
	/**
	 * Stored exactly as typed; the form does not trim it, so leading or trailing spaces stay part
	 * of the password.
	 */
	private String smtpPassword = null;
	private String smtpUserName = null;
	private String titleString = null;
	private String tlsEnabled = null;
	private String toEmail = null;
	private String userName = null;
	private String userPwd = null;

	public String getAddEmailSetting() {
		return addEmailSetting;
	}

	public void setAddEmailSetting(String addEmailSetting) {
		this.addEmailSetting = addEmailSetting;
	}

	public String getAltOutgoingHost() {
		return altOutgoingHost;
	}

	public void setAltOutgoingHost(String altOutgoingHost) {
		this.altOutgoingHost = altOutgoingHost;
	}

	public String getEditEmailSetting() {
		return editEmailSetting;
	}

	public void setEditEmailSetting(String editEmailSetting) {
		this.editEmailSetting = editEmailSetting;
	}

	public String getFetchInterval() {
		return fetchInterval;
	}

	public void setFetchInterval(String fetchInterval) {
		this.fetchInterval = fetchInterval;
	}

	public String getFromEmail() {
		return fromEmail;
	}

	public void setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
	}

	public String getIncomingEmailType() {
		return incomingEmailType;
	}

	public void setIncomingEmailType(String incomingEmailType) {
		this.incomingEmailType = incomingEmailType;
	}

	public String getIncomingHost() {
		return incomingHost;
	}

	public void setIncomingHost(String incomingHost) {
		this.incomingHost = incomingHost;
	}

	public String getIncomingPort() {
		return incomingPort;
	}

	public void setIncomingPort(String incomingPort) {
		this.incomingPort = incomingPort;
	}

	public String getIncomingServerID() {
		return incomingServerID;
	}

	public void setIncomingServerID(String incomingServerID) {
		this.incomingServerID = incomingServerID;
	}

	public String getMailConfig() {
		return mailConfig;
	}

	public void setMailConfig(String mailConfig) {
		this.mailConfig = mailConfig;
	}

	public String getOutgoingEmailType() {
		return outgoingEmailType;
	}

	public void setOutgoingEmailType(String outgoingEmailType) {
		this.outgoingEmailType = outgoingEmailType;
	}

	public String getOutgoingHost() {
		return outgoingHost;
	}

	public void setOutgoingHost(String outgoingHost) {
		this.outgoingHost = outgoingHost;
	}

	public String getOutgoingPort() {
		return outgoingPort;
	}

	public void setOutgoingPort(String outgoingPort) {
		this.outgoingPort = outgoingPort;
	}

	public String getOutgoingServerID() {
		return outgoingServerID;
	}

	public void setOutgoingServerID(String outgoingServerID) {
		this.outgoingServerID = outgoingServerID;
	}

	public String getOutgoingTlsEnabled() {
		return outgoingTlsEnabled;
	}

	public void setOutgoingTlsEnabled(String outgoingTlsEnabled) {
		this.outgoingTlsEnabled = outgoingTlsEnabled;
	}

	public String getParseDelimiter() {
		return parseDelimiter;
	}

	public void setParseDelimiter(String parseDelimiter) {
		this.parseDelimiter = parseDelimiter;
	}

	public String getParseEnabled() {
		return parseEnabled;
	}

	public void setParseEnabled(String parseEnabled) {
		this.parseEnabled = parseEnabled;
	}

	public String getRequireAuthentication() {
		return requireAuthentication;
	}

	public void setRequireAuthentication(String requireAuthentication) {
		this.requireAuthentication = requireAuthentication;
	}

	public String getRetainMailOnServer() {
		return retainMailOnServer;
	}

	public void setRetainMailOnServer(String retainMailOnServer) {
		this.retainMailOnServer = retainMailOnServer;
	}

	public String getSampleContent() {
		return sampleContent;
	}

	public void setSampleContent(String sampleContent) {
		this.sampleContent = sampleContent;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	public String getSmtpUserName() {
		return smtpUserName;
	}

	public void setSmtpUserName(String smtpUserName) {
		this.smtpUserName = smtpUserName;
	}

	public String getTitleString() {
		return titleString;
	}

	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

	public String getTlsEnabled() {
		return tlsEnabled;
	}

	public void setTlsEnabled(String tlsEnabled) {
		this.tlsEnabled = tlsEnabled;
	}

	/**
	 * Address text as posted; no format is checked here.
	 */
	public String getToEmail() {
		return toEmail;
	}

	public void setToEmail(String toEmail) {
		this.toEmail = toEmail;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	/**
	 * Replaces the held password whole; since the setter stores any value given, calling it with
	 * null clears the password.
	 */
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
