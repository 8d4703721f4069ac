/*
 * Names the VipIcon table and its USERID and ICON columns, with index constants 1 and 2.
 */
package com.adventnet.mspdesk;

public final class VIPICON 
{
	private VIPICON() 
 	{
 	}
	public static final String TABLE = "VipIcon";
	public static final String USERID = "USERID";
	public static final int USERID_IDX = 1;
	public static final String ICON = "ICON";
	public static final int ICON_IDX = 2;
}
