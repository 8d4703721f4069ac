package com.calvodex.servicedesk.asset.dc;

/**
 * A failed call to the Desktop Central server: its message and the error code it reported.
 */
public class DCAPIException extends Exception
{
	private Long errorCode;

	public DCAPIException()
	{
		super();
	}

	public DCAPIException(String message, Long errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}
}
