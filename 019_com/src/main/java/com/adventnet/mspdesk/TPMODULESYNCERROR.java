/*
 * Holds name constants for the TPModuleSyncError table and its five columns, each paired with an
 * index constant numbered 1 to 5.
 */
package com.adventnet.mspdesk;

public final class TPMODULESYNCERROR 
{
	private TPMODULESYNCERROR() 
 	{
 	}
	public static final String TABLE = "TPModuleSyncError";
	public static final String ERRORID = "ERRORID";
	public static final int ERRORID_IDX = 1;
	public static final String TPMODULEID = "TPMODULEID";
	public static final int TPMODULEID_IDX = 2;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 3;
	/**
	 * STARTTIME and ENDTIME come after the three id columns, at positions 4 and 5.
	 */
	public static final String STARTTIME = "STARTTIME";
	public static final int STARTTIME_IDX = 4;
	public static final String ENDTIME = "ENDTIME";
	public static final int ENDTIME_IDX = 5;
}
