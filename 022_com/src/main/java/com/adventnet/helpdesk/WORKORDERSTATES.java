/*
 * Names the table "WorkOrderStates" and its 23 columns as string constants. Each column is paired
 * with an _IDX int equal to its place in this list, from WORKORDERID at 1 to LINKCOMMENT at 23.
 */
package com.adventnet.helpdesk;

public final class WORKORDERSTATES 
{
	private WORKORDERSTATES() {} 

	public static final String TABLE ="WorkOrderStates" ;
	/**
	 * Uses the same string as WORKORDER.WORKORDERID and, as there, takes index 1.
	 */
	public static final String WORKORDERID ="WORKORDERID" ;
	public static final int WORKORDERID_IDX =1 ;
	public static final String CATEGORYID ="CATEGORYID" ;
	public static final int CATEGORYID_IDX =2 ;
	public static final String SUBCATEGORYID ="SUBCATEGORYID" ;
	public static final int SUBCATEGORYID_IDX =3 ;
	public static final String ITEMID ="ITEMID" ;
	public static final int ITEMID_IDX =4 ;
	public static final String OWNERID ="OWNERID" ;
	public static final int OWNERID_IDX =5 ;
	public static final String ASSIGNEDTIME ="ASSIGNEDTIME" ;
	public static final int ASSIGNEDTIME_IDX =6 ;
	/**
	 * STATUSID at 7 and APPR_STATUSID at 17 are separate columns. WO_STATUS_INFO also has a
	 * STATUSID string, but at index 2.
	 */
	public static final String STATUSID ="STATUSID" ;
	public static final int STATUSID_IDX =7 ;
	public static final String PRIORITYID ="PRIORITYID" ;
	public static final int PRIORITYID_IDX =8 ;
	public static final String LEVELID ="LEVELID" ;
	public static final int LEVELID_IDX =9 ;
	/**
	 * ISOVERDUE at 10 and IS_FR_OVERDUE at 18 are separate columns. The IS_FR_ name keeps its
	 * underscores while ISOVERDUE has none, so both strings must be spelled exactly as written.
	 */
	public static final String ISOVERDUE ="ISOVERDUE" ;
	public static final int ISOVERDUE_IDX =10 ;
	public static final String ISESCALATED ="ISESCALATED" ;
	public static final int ISESCALATED_IDX =11 ;
	public static final String ISREAD ="ISREAD" ;
	public static final int ISREAD_IDX =12 ;
	public static final String SHOWNOTESTOTECH ="SHOWNOTESTOTECH" ;
	public static final int SHOWNOTESTOTECH_IDX =13 ;
	public static final String UNREPLIEDCOUNT ="UNREPLIEDCOUNT" ;
	public static final int UNREPLIEDCOUNT_IDX =14 ;
	public static final String NOTIFICATIONSTATUS ="NOTIFICATIONSTATUS" ;
	public static final int NOTIFICATIONSTATUS_IDX =15 ;
	public static final String REQAPPROVAL ="REQAPPROVAL" ;
	public static final int REQAPPROVAL_IDX =16 ;
	public static final String APPR_STATUSID ="APPR_STATUSID" ;
	public static final int APPR_STATUSID_IDX =17 ;
	public static final String IS_FR_OVERDUE ="IS_FR_OVERDUE" ;
	public static final int IS_FR_OVERDUE_IDX =18 ;
	public static final String CLOSEACCEPTED ="CLOSEACCEPTED" ;
	public static final int CLOSEACCEPTED_IDX =19 ;
	public static final String RESOLUTION_COMMENTS ="RESOLUTION_COMMENTS" ;
	public static final int RESOLUTION_COMMENTS_IDX =20 ;
	/**
	 * LINKEDWORKORDERID, HASLINKEDREQUEST and LINKCOMMENT take the last three indexes, 21 to 23.
	 */
	public static final String LINKEDWORKORDERID ="LINKEDWORKORDERID" ;
	public static final int LINKEDWORKORDERID_IDX =21 ;
	public static final String HASLINKEDREQUEST ="HASLINKEDREQUEST" ;
	public static final int HASLINKEDREQUEST_IDX =22 ;
	public static final String LINKCOMMENT ="LINKCOMMENT" ;
	public static final int LINKCOMMENT_IDX =23 ;
}
