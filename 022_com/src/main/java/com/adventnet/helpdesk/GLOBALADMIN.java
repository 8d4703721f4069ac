/*
 * Names the GlobalAdmin table and its single column, SUPPORTREPID, at position 1.
 */
package com.adventnet.helpdesk;

public final class GLOBALADMIN
{
	 private GLOBALADMIN(){}
	public static final String TABLE = "GlobalAdmin";
	public static final String SUPPORTREPID = "SUPPORTREPID";
	 public static final int SUPPORTREPID_IDX = 1;

}
