/*
 * Names the Exclude_EmailID table and its two columns, EXCLUDEID at position 1 and EMAILID at 2.
 */
package com.adventnet.helpdesk;

public final class EXCLUDE_EMAILID
{
	 private EXCLUDE_EMAILID(){}
	public static final String TABLE = "Exclude_EmailID";
	public static final String EXCLUDEID = "EXCLUDEID";
	 public static final int EXCLUDEID_IDX = 1;

	public static final String EMAILID = "EMAILID";
	 public static final int EMAILID_IDX = 2;

}
