// Stand-in for the maker's authentication framework (no registry serves it): PasswordException,
// thrown when a password cannot be changed (wrong old password, no such account).
package com.adventnet.authentication;

public class PasswordException extends Exception
{
	public PasswordException(String message)
	{
		super(message);
	}
}
