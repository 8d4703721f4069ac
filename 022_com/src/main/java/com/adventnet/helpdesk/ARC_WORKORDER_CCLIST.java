/*
 * Holds the "Arc_WorkOrder_CCList" table name and five column name/position pairs, numbered 1 to 5
 * in declaration order, as static constants of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKORDER_CCLIST
{
	private ARC_WORKORDER_CCLIST(){
	
	}
	public static final String TABLE = "Arc_WorkOrder_CCList";
	public static final String WOCC_ID = "WOCC_ID";
	public static final int WOCC_ID_IDX = 1;
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 2;
	public static final String CREATEDBYID = "CREATEDBYID";
	public static final int CREATEDBYID_IDX = 3;
	public static final String CC_EMAIL = "CC_EMAIL";
	public static final int CC_EMAIL_IDX = 4;
	public static final String FOLLOWER_ID = "FOLLOWER_ID";
	public static final int FOLLOWER_ID_IDX = 5;
}
