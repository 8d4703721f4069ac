/*
 * Names the table "WorkOrder_ServiceCTR" and its two columns: WORKORDERID at index 1 and
 * CONTRACTID at index 2.
 */
package com.adventnet.helpdesk;

public final class WORKORDER_SERVICECTR 
{
	private WORKORDER_SERVICECTR() {} 

	public static final String TABLE ="WorkOrder_ServiceCTR" ;
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =1 ;
	public static final String CONTRACTID ="CONTRACTID" ;
	public static final int CONTRACTID_IDX =2 ;
}
