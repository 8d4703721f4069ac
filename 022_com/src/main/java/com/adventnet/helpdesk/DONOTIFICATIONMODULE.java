/*
 * Names the DONotificationModule table and its three columns as string constants, and each _IDX
 * int is that column's 1-based position, with MODULEID at 1.
 */
package com.adventnet.helpdesk;

public final class DONOTIFICATIONMODULE
{
	 private DONOTIFICATIONMODULE(){}
	public static final String TABLE = "DONotificationModule";
	public static final String MODULEID = "MODULEID";
	 public static final int MODULEID_IDX = 1;

	public static final String NAME = "NAME";
	 public static final int NAME_IDX = 2;

	public static final String BASETABLE = "BASETABLE";
	 public static final int BASETABLE_IDX = 3;

}
