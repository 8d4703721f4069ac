/*
 * Holds the name "UserDefaultDashboard" and two name constants, USERID at position 1 and
 * DASHBOARDID at 2.
 */
package com.adventnet.helpdesk;

public final class USERDEFAULTDASHBOARD
{
/**
 * The constructor is private, so the class holds constants only.
 */
private USERDEFAULTDASHBOARD()
	{
	}
	public static final String TABLE = "UserDefaultDashboard";

	public static final String USERID = "USERID";
	public static final int USERID_IDX = 1;

	public static final String DASHBOARDID = "DASHBOARDID";
	public static final int DASHBOARDID_IDX = 2;
}
