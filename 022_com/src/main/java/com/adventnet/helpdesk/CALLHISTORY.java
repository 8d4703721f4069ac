/*
 * Names the "CallHistory" table and its six columns at positions 1 to 6, as static constants of a
 * final class whose private constructor keeps other classes from creating instances.
 */
package com.adventnet.helpdesk;

public final class CALLHISTORY 
{
	private CALLHISTORY(){
	
	}
	public static final String TABLE = "CallHistory";
	public static final String CALLHISTORYID = "CALLHISTORYID";    
	public static final int CALLHISTORYID_IDX = 1;
	public static final String CALLFROM = "CALLFROM";
	public static final int CALLFROM_IDX = 2;
	public static final String CALLTO = "CALLTO";
	public static final int CALLTO_IDX = 3;
	public static final String CALLTYPEID = "CALLTYPEID";
	public static final int CALLTYPEID_IDX = 4;
	/**
	 * STARTTIME is position 5 here but 3 in ARC_TASKDEFINITION, so each index belongs to its own
	 * class.
	 */
	public static final String STARTTIME = "STARTTIME";
	public static final int STARTTIME_IDX = 5;
	public static final String ENDTIME = "ENDTIME";
	public static final int ENDTIME_IDX = 6;
}
