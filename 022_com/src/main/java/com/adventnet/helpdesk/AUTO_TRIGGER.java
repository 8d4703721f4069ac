/*
 * Names the "Auto_Trigger" table and its three columns, ACTION_ID, TRIGGERID and ORDERID, at
 * positions 1 to 3, as constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class AUTO_TRIGGER
{
	private AUTO_TRIGGER(){
	
	}
	public static final String TABLE = "Auto_Trigger";
	public static final String ACTION_ID = "ACTION_ID";
	public static final int ACTION_ID_IDX = 1;
	public static final String TRIGGERID = "TRIGGERID";
	public static final int TRIGGERID_IDX = 2;
	public static final String ORDERID = "ORDERID";
	public static final int ORDERID_IDX = 3;
}
