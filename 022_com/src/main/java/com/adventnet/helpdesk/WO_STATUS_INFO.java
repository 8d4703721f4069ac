/*
 * Names the table "WO_Status_Info" and its five columns, with indexes starting at 1 and following
 * list order, from ASSESSMENTID at 1 to TIMESPENT at 5.
 */
package com.adventnet.helpdesk;

public final class WO_STATUS_INFO 
{
	private WO_STATUS_INFO() {} 

	public static final String TABLE ="WO_Status_Info" ;
	public static final String ASSESSMENTID ="ASSESSMENTID" ;
	public static final int ASSESSMENTID_IDX =1 ;
	public static final String STATUSID ="STATUSID" ;
	public static final int STATUSID_IDX =2 ;
	/**
	 * NEXTSTATUSID at index 3 is a separate column from STATUSID at index 2.
	 */
	public static final String NEXTSTATUSID ="NEXTSTATUSID" ;
	public static final int NEXTSTATUSID_IDX =3 ;
	public static final String ENDTIME ="ENDTIME" ;
	public static final int ENDTIME_IDX =4 ;
	public static final String TIMESPENT ="TIMESPENT" ;
	public static final int TIMESPENT_IDX =5 ;
}
