/*
 * Names the Group_InComingEmail table and its two columns, QUEUEID at position 1 and
 * DEPARTMENTEMAILID at 2.
 */
package com.adventnet.helpdesk;

public final class GROUP_INCOMINGEMAIL
{
	 private GROUP_INCOMINGEMAIL(){}
	public static final String TABLE = "Group_InComingEmail";
	public static final String QUEUEID = "QUEUEID";
	 public static final int QUEUEID_IDX = 1;

	public static final String DEPARTMENTEMAILID = "DEPARTMENTEMAILID";
	 public static final int DEPARTMENTEMAILID_IDX = 2;

}
