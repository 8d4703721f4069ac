/*
 * Names the DynamicNotifications table and its five columns as string constants, each paired with
 * a 1-based int position.
 */
package com.adventnet.helpdesk;

public final class DYNAMICNOTIFICATIONS
{
	 private DYNAMICNOTIFICATIONS(){}
	public static final String TABLE = "DynamicNotifications";
	public static final String DYNAMICNOTIFICATIONID = "DYNAMICNOTIFICATIONID";
	 public static final int DYNAMICNOTIFICATIONID_IDX = 1;

	/**
	 * MODULE and MODULEID are two separate columns, at positions 2 and 3, and their constants
	 * differ only by the ID suffix.
	 */
	public static final String MODULE = "MODULE";
	 public static final int MODULE_IDX = 2;

	public static final String MODULEID = "MODULEID";
	 public static final int MODULEID_IDX = 3;

	public static final String NOTIFY_TYPE = "NOTIFY_TYPE";
	 public static final int NOTIFY_TYPE_IDX = 4;

	public static final String NOTIFY_TIME = "NOTIFY_TIME";
	 public static final int NOTIFY_TIME_IDX = 5;

}
