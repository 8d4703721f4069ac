/*
 * Names the "Contract_Activity" table and its two columns, CONTRACTID at position 1 and ACTIVITYID
 * at 2, as constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class CONTRACT_ACTIVITY
{
	private CONTRACT_ACTIVITY(){
	
	}
	public static final String TABLE = "Contract_Activity";
	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 1;
	public static final String ACTIVITYID = "ACTIVITYID";
	public static final int ACTIVITYID_IDX = 2;
}
