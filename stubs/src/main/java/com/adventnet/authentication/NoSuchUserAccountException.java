// Stand-in for the maker's authentication framework (no registry serves it): NoSuchUserAccountException,
// thrown when no account exists for a login name and service.
package com.adventnet.authentication;

import javax.security.auth.login.LoginException;

public class NoSuchUserAccountException extends LoginException
{
	public NoSuchUserAccountException(String message)
	{
		super(message);
	}
}
