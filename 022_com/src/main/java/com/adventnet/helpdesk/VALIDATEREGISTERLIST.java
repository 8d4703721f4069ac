/*
 * Holds the name "ValidateRegisterList" and a single name constant, USERID, at position 1.
 */
package com.adventnet.helpdesk;

public final class VALIDATEREGISTERLIST
{
private VALIDATEREGISTERLIST()
	{
	}
public static final String TABLE = "ValidateRegisterList";

public static final String USERID = "USERID";
public static final int USERID_IDX = 1;
}
