// Stand-in for the maker's web client tag library (no registry serves it): ClientException, a page
// component could not be made (class, configuration file).
package com.adventnet.webclient;

public class ClientException extends Exception
{
	public ClientException(String message)
	{
		super(message);
	}

	public ClientException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
