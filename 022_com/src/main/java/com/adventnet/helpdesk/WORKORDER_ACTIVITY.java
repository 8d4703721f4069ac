/*
 * Names the table "WorkOrder_Activity" and its two columns: WORKORDERID at index 1 and ACTIVITYID
 * at index 2.
 */
package com.adventnet.helpdesk;

public final class WORKORDER_ACTIVITY 
{
	private WORKORDER_ACTIVITY() {} 

	public static final String TABLE ="WorkOrder_Activity" ;
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =1 ;
	public static final String ACTIVITYID ="ACTIVITYID" ;
	public static final int ACTIVITYID_IDX =2 ;
}
