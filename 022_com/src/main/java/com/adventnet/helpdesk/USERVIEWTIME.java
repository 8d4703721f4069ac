/*
 * Holds the name "UserViewTime" and two name constants, USERID at position 1 and NOTIFICATIONTIME
 * at 2.
 */
package com.adventnet.helpdesk;

public final class USERVIEWTIME
{
private USERVIEWTIME()
	{
	}
	public static final String TABLE = "UserViewTime";

	public static final String USERID = "USERID";
	public static final int USERID_IDX = 1;

	public static final String NOTIFICATIONTIME = "NOTIFICATIONTIME";
	public static final int NOTIFICATIONTIME_IDX = 2;
}
