/*
 * Names the WOJobSheetConfirmation table and its single WORKORDERID column at index 1.
 */
package com.adventnet.mspdesk;

public final class WOJOBSHEETCONFIRMATION 
{
	private WOJOBSHEETCONFIRMATION() 
 	{
 	}
	public static final String TABLE = "WOJobSheetConfirmation";
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 1;
}
