/*
 * Names the DONotificationColumn table and its three columns, with _IDX ints giving 1-based
 * positions in declaration order, so COLUMNID is 1 and NAME is 3.
 */
package com.adventnet.helpdesk;

public final class DONOTIFICATIONCOLUMN
{
	 private DONOTIFICATIONCOLUMN(){}
	public static final String TABLE = "DONotificationColumn";
	public static final String COLUMNID = "COLUMNID";
	 public static final int COLUMNID_IDX = 1;

	public static final String TABLEID = "TABLEID";
	 public static final int TABLEID_IDX = 2;

	public static final String NAME = "NAME";
	 public static final int NAME_IDX = 3;

}
