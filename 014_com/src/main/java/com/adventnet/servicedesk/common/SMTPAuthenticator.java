package com.adventnet.servicedesk.common;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * The user name and password of the outgoing mail server, handed to the mail session when the
 * server asks for authentication.
 */
public class SMTPAuthenticator extends Authenticator
{
	private final String userName;
	private final String password;

	public SMTPAuthenticator(String userName, String password)
	{
		this.userName = userName;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(userName, password);
	}
}
