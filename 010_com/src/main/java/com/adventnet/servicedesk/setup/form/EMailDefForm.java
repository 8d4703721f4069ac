/*
 * Carries the mail server page's values between the page and its action. Struts fills each of the
 * forty-two String fields through the setter matching a request parameter name, and the getters
 * hand them back as stored, with no parsing, defaults or checks. Incoming and outgoing settings
 * each appear in two forms: host-and-port fields, and EWS URL-and-account fields. The class keeps
 * both sets whatever the type fields hold and does not clear the unused one.
 */
package com.adventnet.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * The mail server settings page: the incoming server (POP/IMAP or Exchange Web Services) the help
 * desk fetches requests from, the outgoing server (SMTP or EWS) it sends from, the fetch options
 * and the mail parser (title and delimiter of mails that set request fields). Every value is text
 * as the page posts it; which part of the page is shown is mailConfig.
 */
public class EMailDefForm extends ActionForm
{
	/**
	 * The explicit null is the same as Java's default for a field. Because reset is not
	 * overridden, a reused instance keeps values from an earlier request for any parameter the new
	 * request omits.
	 */
	private String addEmailSetting = null;
	/**
	 * Stored apart from outgoingHost. Nothing here falls back from one to the other, so an empty
	 * alternate stays empty.
	 */
	private String altOutgoingHost = null;
	/**
	 * A flag held as text. If it comes from a checkbox, an unchecked box posts nothing, so the
	 * field keeps null or its earlier value instead of turning false.
	 */
	private String disableNewRequest = null;
	private String editEmailSetting = null;
	private String enableDebug = null;
	private String ewsReplyAddress = null;
	private String ewsSendersName = null;
	private String exceptionList = null;
	/**
	 * Kept as text, so "5" and "abc" are stored alike. Converting it to a number, and handling
	 * text that is not one, happen outside this class.
	 */
	private String fetchInterval = null;
	private String fromEmail = null;
	private String incomingEmailType = null;
	private String incomingEwsEmailAddress = null;
	/**
	 * Passwords in this form are plain String fields, returned as they are by their getters like
	 * any other property here.
	 */
	private String incomingEwsPassword = null;
	private String incomingEwsUrl = null;
	private String incomingEwsUsername = null;
	private String incomingHost = null;
	private String incomingMailOption = null;
	/**
	 * A port typed as text. "993" and " 993" are both stored unchanged, because no trimming or
	 * range check happens here.
	 */
	private String incomingPort = null;
	private String incomingServerID = null;
	private String mailConfig = null;
	private String outgoingEmailType = null;
	private String outgoingEwsPassword = null;
	private String outgoingEwsUrl = null;
	private String outgoingEwsUsername = null;
	private String outgoingHost = null;
	private String outgoingMailOption = null;
	private String outgoingPort = null;
	private String outgoingServerID = null;
	/**
	 * Separate from tlsEnabled, so TLS for the outgoing server is set on its own and the two flags
	 * can disagree.
	 */
	private String outgoingTlsEnabled = null;
	/**
	 * Stored verbatim, spaces included. An empty string posted here is kept as empty, not replaced
	 * by a default delimiter.
	 */
	private String parseDelimiter = null;
	private String parseEnabled = null;
	private String requireAuthentication = null;
	private String retainMailOnServer = null;
	/**
	 * Free text from the page, possibly several lines, kept as one string with its line breaks.
	 */
	private String sampleContent = null;
	private String senderName = null;
	/**
	 * No link to requireAuthentication is kept here, so either can be set without the other.
	 */
	private String smtpPassword = null;
	private String smtpUserName = null;
	private String titleString = null;
	private String tlsEnabled = null;
	private String toEmail = null;
	private String userName = null;
	private String userPwd = null;

	public String getAddEmailSetting()
	{
		return addEmailSetting;
	}

	/**
	 * addEmailSetting and editEmailSetting are separate fields. A request may set either, both or
	 * neither, and this class does not make them exclusive.
	 */
	public void setAddEmailSetting(String addEmailSetting)
	{
		this.addEmailSetting = addEmailSetting;
	}

	public String getAltOutgoingHost()
	{
		return altOutgoingHost;
	}

	public void setAltOutgoingHost(String altOutgoingHost)
	{
		this.altOutgoingHost = altOutgoingHost;
	}

	public String getDisableNewRequest()
	{
		return disableNewRequest;
	}

	public void setDisableNewRequest(String disableNewRequest)
	{
		this.disableNewRequest = disableNewRequest;
	}

	public String getEditEmailSetting()
	{
		return editEmailSetting;
	}

	public void setEditEmailSetting(String editEmailSetting)
	{
		this.editEmailSetting = editEmailSetting;
	}

	public String getEnableDebug()
	{
		return enableDebug;
	}

	public void setEnableDebug(String enableDebug)
	{
		this.enableDebug = enableDebug;
	}

	public String getEwsReplyAddress()
	{
		return ewsReplyAddress;
	}

	public void setEwsReplyAddress(String ewsReplyAddress)
	{
		this.ewsReplyAddress = ewsReplyAddress;
	}

	public String getEwsSendersName()
	{
		return ewsSendersName;
	}

	public void setEwsSendersName(String ewsSendersName)
	{
		this.ewsSendersName = ewsSendersName;
	}

	public String getExceptionList()
	{
		return exceptionList;
	}

	public void setExceptionList(String exceptionList)
	{
		this.exceptionList = exceptionList;
	}

	public String getFetchInterval()
	{
		return fetchInterval;
	}

	public void setFetchInterval(String fetchInterval)
	{
		this.fetchInterval = fetchInterval;
	}

	public String getFromEmail()
	{
		return fromEmail;
	}

	/**
	 * fromEmail and toEmail are independent strings. No address format is checked here, so "a@b"
	 * and "not an address" are stored alike.
	 */
	public void setFromEmail(String fromEmail)
	{
		this.fromEmail = fromEmail;
	}

	public String getIncomingEmailType()
	{
		return incomingEmailType;
	}

	public void setIncomingEmailType(String incomingEmailType)
	{
		this.incomingEmailType = incomingEmailType;
	}

	public String getIncomingEwsEmailAddress()
	{
		return incomingEwsEmailAddress;
	}

	public void setIncomingEwsEmailAddress(String incomingEwsEmailAddress)
	{
		this.incomingEwsEmailAddress = incomingEwsEmailAddress;
	}

	public String getIncomingEwsPassword()
	{
		return incomingEwsPassword;
	}

	public void setIncomingEwsPassword(String incomingEwsPassword)
	{
		this.incomingEwsPassword = incomingEwsPassword;
	}

	public String getIncomingEwsUrl()
	{
		return incomingEwsUrl;
	}

	public void setIncomingEwsUrl(String incomingEwsUrl)
	{
		this.incomingEwsUrl = incomingEwsUrl;
	}

	public String getIncomingEwsUsername()
	{
		return incomingEwsUsername;
	}

	public void setIncomingEwsUsername(String incomingEwsUsername)
	{
		this.incomingEwsUsername = incomingEwsUsername;
	}

	public String getIncomingHost()
	{
		return incomingHost;
	}

	public void setIncomingHost(String incomingHost)
	{
		this.incomingHost = incomingHost;
	}

	public String getIncomingMailOption()
	{
		return incomingMailOption;
	}

	public void setIncomingMailOption(String incomingMailOption)
	{
		this.incomingMailOption = incomingMailOption;
	}

	public String getIncomingPort()
	{
		return incomingPort;
	}

	public void setIncomingPort(String incomingPort)
	{
		this.incomingPort = incomingPort;
	}

	public String getIncomingServerID()
	{
		return incomingServerID;
	}

	public void setIncomingServerID(String incomingServerID)
	{
		this.incomingServerID = incomingServerID;
	}

	public String getMailConfig()
	{
		return mailConfig;
	}

	public void setMailConfig(String mailConfig)
	{
		this.mailConfig = mailConfig;
	}

	public String getOutgoingEmailType()
	{
		return outgoingEmailType;
	}

	public void setOutgoingEmailType(String outgoingEmailType)
	{
		this.outgoingEmailType = outgoingEmailType;
	}

	public String getOutgoingEwsPassword()
	{
		return outgoingEwsPassword;
	}

	public void setOutgoingEwsPassword(String outgoingEwsPassword)
	{
		this.outgoingEwsPassword = outgoingEwsPassword;
	}

	public String getOutgoingEwsUrl()
	{
		return outgoingEwsUrl;
	}

	public void setOutgoingEwsUrl(String outgoingEwsUrl)
	{
		this.outgoingEwsUrl = outgoingEwsUrl;
	}

	public String getOutgoingEwsUsername()
	{
		return outgoingEwsUsername;
	}

	public void setOutgoingEwsUsername(String outgoingEwsUsername)
	{
		this.outgoingEwsUsername = outgoingEwsUsername;
	}

	public String getOutgoingHost()
	{
		return outgoingHost;
	}

	public void setOutgoingHost(String outgoingHost)
	{
		this.outgoingHost = outgoingHost;
	}

	public String getOutgoingMailOption()
	{
		return outgoingMailOption;
	}

	public void setOutgoingMailOption(String outgoingMailOption)
	{
		this.outgoingMailOption = outgoingMailOption;
	}

	public String getOutgoingPort()
	{
		return outgoingPort;
	}

	public void setOutgoingPort(String outgoingPort)
	{
		this.outgoingPort = outgoingPort;
	}

	public String getOutgoingServerID()
	{
		return outgoingServerID;
	}

	/**
	 * The outgoing and incoming server ids are held separately. An id posted as an empty string is
	 * kept as empty, not treated as absent.
	 */
	public void setOutgoingServerID(String outgoingServerID)
	{
		this.outgoingServerID = outgoingServerID;
	}

	public String getOutgoingTlsEnabled()
	{
		return outgoingTlsEnabled;
	}

	public void setOutgoingTlsEnabled(String outgoingTlsEnabled)
	{
		this.outgoingTlsEnabled = outgoingTlsEnabled;
	}

	public String getParseDelimiter()
	{
		return parseDelimiter;
	}

	public void setParseDelimiter(String parseDelimiter)
	{
		this.parseDelimiter = parseDelimiter;
	}

	public String getParseEnabled()
	{
		return parseEnabled;
	}

	public void setParseEnabled(String parseEnabled)
	{
		this.parseEnabled = parseEnabled;
	}

	public String getRequireAuthentication()
	{
		return requireAuthentication;
	}

	public void setRequireAuthentication(String requireAuthentication)
	{
		this.requireAuthentication = requireAuthentication;
	}

	public String getRetainMailOnServer()
	{
		return retainMailOnServer;
	}

	public void setRetainMailOnServer(String retainMailOnServer)
	{
		this.retainMailOnServer = retainMailOnServer;
	}

	public String getSampleContent()
	{
		return sampleContent;
	}

	public void setSampleContent(String sampleContent)
	{
		this.sampleContent = sampleContent;
	}

	public String getSenderName()
	{
		return senderName;
	}

	public void setSenderName(String senderName)
	{
		this.senderName = senderName;
	}

	public String getSmtpPassword()
	{
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword)
	{
		this.smtpPassword = smtpPassword;
	}

	public String getSmtpUserName()
	{
		return smtpUserName;
	}

	public void setSmtpUserName(String smtpUserName)
	{
		this.smtpUserName = smtpUserName;
	}

	public String getTitleString()
	{
		return titleString;
	}

	public void setTitleString(String titleString)
	{
		this.titleString = titleString;
	}

	public String getTlsEnabled()
	{
		return tlsEnabled;
	}

	public void setTlsEnabled(String tlsEnabled)
	{
		this.tlsEnabled = tlsEnabled;
	}

	public String getToEmail()
	{
		return toEmail;
	}

	public void setToEmail(String toEmail)
	{
		this.toEmail = toEmail;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getUserPwd()
	{
		return userPwd;
	}

	/**
	 * Last setter. Like the others it stores its argument as given, so calling it with null clears
	 * the stored password.
	 */
	public void setUserPwd(String userPwd)
	{
		this.userPwd = userPwd;
	}
}
