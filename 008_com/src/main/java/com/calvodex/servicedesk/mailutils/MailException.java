package com.calvodex.servicedesk.mailutils;

/**
 * A failure while building or sending an outgoing mail, with an optional error code
 * (411 malformed from address, 412 unencodable sender name, 413 send failure).
 */
public class MailException extends Exception
{
	private int errorCode = -1;

	public MailException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public MailException(String message, Throwable cause, int errorCode)
	{
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
