/*
 * Names the AccContExpNotification table and its six columns as string constants. Each column has
 * an _IDX position, numbered 1 to 6 in declaration order, and the private constructor keeps the
 * class from being instantiated.
 */
package com.adventnet.helpdesk;

public final class ACCCONTEXPNOTIFICATION
{
	private ACCCONTEXPNOTIFICATION () {
	}

	public static final String TABLE = "AccContExpNotification";

	public static final String CONTRACTEXPIRYID = "CONTRACTEXPIRYID";
	public static final int CONTRACTEXPIRYID_IDX = 1;

	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 2;

	public static final String NOTIFICATIONTYPE = "NOTIFICATIONTYPE";
	public static final int NOTIFICATIONTYPE_IDX = 3;

	public static final String NOTIFYDATE = "NOTIFYDATE";
	public static final int NOTIFYDATE_IDX = 4;

	public static final String EMAILADDRESS = "EMAILADDRESS";
	public static final int EMAILADDRESS_IDX = 5;

	public static final String ISNOTIFIED = "ISNOTIFIED";
	public static final int ISNOTIFIED_IDX = 6;

}
