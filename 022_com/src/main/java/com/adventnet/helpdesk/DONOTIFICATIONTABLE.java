/*
 * Names the DONotificationTable table and its six columns as constants, each with a 1-based
 * position index that follows declaration order.
 */
package com.adventnet.helpdesk;

public final class DONOTIFICATIONTABLE
{
	 private DONOTIFICATIONTABLE(){}
	public static final String TABLE = "DONotificationTable";
	public static final String TABLEID = "TABLEID";
	 public static final int TABLEID_IDX = 1;

	/**
	 * MODULEID here has the same string value as the MODULEID constant of DONOTIFICATIONMODULE,
	 * but sits at position 2 instead of 1.
	 */
	public static final String MODULEID = "MODULEID";
	 public static final int MODULEID_IDX = 2;

	public static final String NAME = "NAME";
	 public static final int NAME_IDX = 3;

	public static final String JOINWITH = "JOINWITH";
	 public static final int JOINWITH_IDX = 4;

	public static final String ALIAS = "ALIAS";
	 public static final int ALIAS_IDX = 5;

	public static final String PARENTTABLEID = "PARENTTABLEID";
	 public static final int PARENTTABLEID_IDX = 6;

}
