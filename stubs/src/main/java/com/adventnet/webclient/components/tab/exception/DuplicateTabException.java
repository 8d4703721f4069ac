// Stand-in for the maker's web client tag library (no registry serves it): DuplicateTabException, a
// tab model already has a tab of that name.
package com.adventnet.webclient.components.tab.exception;

public class DuplicateTabException extends Exception
{
	public DuplicateTabException(String message)
	{
		super(message);
	}
}
