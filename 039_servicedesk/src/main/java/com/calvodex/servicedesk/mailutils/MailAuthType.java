package com.calvodex.servicedesk.mailutils;

/**
 * How a mail server connection authenticates; OAUTH for the OAuth 2.0 token based connections
 * (Microsoft Graph and OAuth enabled SMTP/IMAP).
 */
public enum MailAuthType
{
	OAUTH
}
