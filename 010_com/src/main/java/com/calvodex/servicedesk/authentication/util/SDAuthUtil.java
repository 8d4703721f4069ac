package com.calvodex.servicedesk.authentication.util;

/**
 * The handler the forms read a posted password through (DomainForm, CentralServerDetailsForm).
 * The pages that post them (setup/DomainPopUp.jsp) send the password as typed, no script of theirs
 * encrypts it, so decryptPassword gives it back as posted.
 */
public class SDAuthUtil
{
	private static SDAuthUtil authHandler = new SDAuthUtil();

	public static SDAuthUtil getSDAuthHandler()
	{
		return authHandler;
	}

	public String decryptPassword(String password)
	{
		return password;
	}
}
