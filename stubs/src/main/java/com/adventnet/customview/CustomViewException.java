// Stand-in for the maker's custom view framework (no registry serves it): CustomViewException,
// a custom view could not be fetched or updated.
package com.adventnet.customview;

public class CustomViewException extends Exception
{
	public CustomViewException(String message)
	{
		super(message);
	}

	public CustomViewException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public CustomViewException(Throwable cause)
	{
		super(cause);
	}
}
