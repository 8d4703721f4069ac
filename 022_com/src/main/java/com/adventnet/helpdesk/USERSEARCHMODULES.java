/*
 * Holds the name "UserSearchModules" and three name constants, USER_MODULEID, USERID and MODULEID,
 * at 1-based positions 1 to 3.
 */
package com.adventnet.helpdesk;

public final class USERSEARCHMODULES
{
/**
 * The private constructor means no instances can be made.
 */
private USERSEARCHMODULES()
	{
	}
public static final String TABLE = "UserSearchModules";

public static final String USER_MODULEID = "USER_MODULEID";
public static final int USER_MODULEID_IDX = 1;

public static final String USERID = "USERID";
public static final int USERID_IDX = 2;

public static final String MODULEID = "MODULEID";
public static final int MODULEID_IDX = 3;	
}
