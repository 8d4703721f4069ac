/*
 * Names the table "WorkOrder_Tweet" and its two columns: WORKORDERID at index 1 and TWEETID at
 * index 2.
 */
package com.adventnet.helpdesk;

public final class WORKORDER_TWEET 
{
	private WORKORDER_TWEET() {} 

	public static final String TABLE ="WorkOrder_Tweet" ;
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =1 ;
	public static final String TWEETID ="TWEETID" ;
	public static final int TWEETID_IDX =2 ;
}
