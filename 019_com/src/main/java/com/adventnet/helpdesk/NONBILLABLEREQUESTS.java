/*
 * Names NonBillableRequests and its single column, REQUESTID, at position 1.
 */
package com.adventnet.helpdesk;

public final class NONBILLABLEREQUESTS 
{
	private NONBILLABLEREQUESTS()
	{
	}
	public static final String TABLE = "NonBillableRequests";
	public static final String REQUESTID = "REQUESTID";
	public static final int REQUESTID_IDX = 1;
}
