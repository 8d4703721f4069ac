/*
 * Holds the name "UserNotifications" and three name constants with 1-based positions:
 * DYNAMICNOTIFICATIONID 1, USERID 2 and ISREAD 3.
 */
package com.adventnet.helpdesk;

public final class USERNOTIFICATIONS
{
/**
 * The private constructor prevents instances.
 */
private USERNOTIFICATIONS()
	{
	}
	public static final String TABLE = "UserNotifications";

	public static final String DYNAMICNOTIFICATIONID = "DYNAMICNOTIFICATIONID";
	public static final int DYNAMICNOTIFICATIONID_IDX = 1;

	public static final String USERID = "USERID";
	public static final int USERID_IDX = 2;

	public static final String ISREAD = "ISREAD";
	public static final int ISREAD_IDX = 3;
}
