/*
 * Names the two columns of LastAccountWorkorder, ACCOUNTID at position 1 and WORKORDERID at 2, and
 * holds nothing else.
 */
package com.adventnet.helpdesk;

public final class LASTACCOUNTWORKORDER 
{
	private LASTACCOUNTWORKORDER()
	{
	}
	public static final String TABLE = "LastAccountWorkorder";
    public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 1;

	public static final String WORKORDERID = "WORKORDERID";	
	public static final int WORKORDERID_IDX = 2;

}
