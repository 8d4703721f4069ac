/*
 * Names the WorkOrderAccountMapping table and its WORKORDERID and ACCOUNTID columns, with index
 * constants 1 and 2.
 */
package com.adventnet.mspdesk;

public final class WORKORDERACCOUNTMAPPING 
{
	private WORKORDERACCOUNTMAPPING() 
 	{
 	}
	public static final String TABLE = "WorkOrderAccountMapping";
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 1;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
