/*
 * Names the table "WorkOrderToTrimmedDescription" and its two columns: WORKORDERID at index 1 and
 * TRIMMEDDESCRIPTION at index 2. Each column string matches its constant's name.
 */
package com.adventnet.helpdesk;

public final class WORKORDERTOTRIMMEDDESCRIPTION 
{
	private WORKORDERTOTRIMMEDDESCRIPTION() {} 

	public static final String TABLE ="WorkOrderToTrimmedDescription" ;
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =1 ;
	public static final String TRIMMEDDESCRIPTION ="TRIMMEDDESCRIPTION" ;
	public static final int TRIMMEDDESCRIPTION_IDX =2 ;
}
