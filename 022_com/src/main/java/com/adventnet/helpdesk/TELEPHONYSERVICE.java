/*
 * Holds the name "TelephonyService" and four name constants, SERVICEID to ENABLESERVICE, at
 * 1-based positions 1 to 4 in declaration order.
 */
package com.adventnet.helpdesk;

public final class TELEPHONYSERVICE
{
/**
 * The constructor is private, so this constant holder is never instantiated.
 */
private TELEPHONYSERVICE()
	{
	}
	public static final String TABLE = "TelephonyService";

	public static final String SERVICEID = "SERVICEID";
	public static final int SERVICEID_IDX = 1;

	public static final String SERVICENAME = "SERVICENAME";
	public static final int SERVICENAME_IDX = 2;

	public static final String PORT = "PORT";
	public static final int PORT_IDX = 3;

	public static final String ENABLESERVICE = "ENABLESERVICE";
	public static final int ENABLESERVICE_IDX = 4;
}
