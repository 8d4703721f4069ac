/*
 * Names the table "WorkOrder_Tags" and its three columns. Here WORKORDERID comes last, at index 3,
 * after WORKORDER_TAGID and TAGID.
 */
package com.adventnet.helpdesk;

public final class WORKORDER_TAGS 
{
	private WORKORDER_TAGS() {} 

	public static final String TABLE ="WorkOrder_Tags" ;
	public static final String WORKORDER_TAGID ="WORKORDER_TAGID" ;
	public static final int WORKORDER_TAGID_IDX =1 ;
	public static final String TAGID ="TAGID" ;
	public static final int TAGID_IDX =2 ;
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =3 ;
}
