/*
 * Names the two columns of "Arc_WorkOrder_Activity", WORKORDERID at position 1 and ACTIVITYID at
 * 2, as constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKORDER_ACTIVITY
{
	private ARC_WORKORDER_ACTIVITY(){
	
	}
	public static final String TABLE = "Arc_WorkOrder_Activity";
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 1;
	public static final String ACTIVITYID = "ACTIVITYID";
	public static final int ACTIVITYID_IDX = 2;
}
