/*
 * Holds the name "TelephonyServer" and six name constants with 1-based positions in declaration
 * order.
 */
package com.adventnet.helpdesk;

public final class TELEPHONYSERVER
{
private TELEPHONYSERVER()
	{
	}
	public static final String TABLE = "TelephonyServer";

	public static final String SERVERID = "SERVERID";
	public static final int SERVERID_IDX = 1;

	/**
	 * SERVICEID at 2 uses the same string as TELEPHONYSERVICE.SERVICEID, which is at position 1
	 * there, so the string matches but the index does not.
	 */
	public static final String SERVICEID = "SERVICEID";
	public static final int SERVICEID_IDX = 2;

	public static final String HOSTNAME = "HOSTNAME";
	public static final int HOSTNAME_IDX = 3;

	public static final String TLINK = "TLINK";
	public static final int TLINK_IDX = 4;

	public static final String USERNAME = "USERNAME";
	public static final int USERNAME_IDX = 5;

	public static final String USERPWD = "USERPWD";
	public static final int USERPWD_IDX = 6;
}
