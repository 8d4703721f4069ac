/*
 * Names ReqtempAccountMapping's two columns, TEMPLATEID at 1 and ACCOUNTID at 2. The TABLE string
 * spells Reqtemp with a lowercase t.
 */
package com.adventnet.helpdesk;

public final class REQTEMPACCOUNTMAPPING 
{
	private REQTEMPACCOUNTMAPPING()
	{}

	public static final String TABLE = "ReqtempAccountMapping";
	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 1;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
