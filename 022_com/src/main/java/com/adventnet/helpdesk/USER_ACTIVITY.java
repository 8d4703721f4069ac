/*
 * Holds the name "User_Activity" and two name constants, USERID at position 1 and ACTIVITYID at 2.
 */
package com.adventnet.helpdesk;

public final class USER_ACTIVITY
{
private USER_ACTIVITY()
	{
	}
public static final String TABLE = "User_Activity";

public static final String USERID = "USERID";
public static final int USERID_IDX = 1;

public static final String ACTIVITYID = "ACTIVITYID";
public static final int ACTIVITYID_IDX = 2;
}
