/*
 * Holds name constants for the TPModuleSync table and its nine columns, each paired with an index
 * constant.
 */
package com.adventnet.mspdesk;

public final class TPMODULESYNC 
{
	private TPMODULESYNC() 
 	{
 	}
	public static final String TABLE = "TPModuleSync";
	/**
	 * Index constants follow declaration order, from MODULESYNCID at 1 to LASTSYNCTIME at 9, so a
	 * column inserted mid-list shifts every later _IDX value.
	 */
	public static final String MODULESYNCID = "MODULESYNCID";
	public static final int MODULESYNCID_IDX = 1;
	public static final String TPMODULEID = "TPMODULEID";
	public static final int TPMODULEID_IDX = 2;
	public static final String SDPMODULEID = "SDPMODULEID";
	public static final int SDPMODULEID_IDX = 3;
	public static final String MODULEKEY = "MODULEKEY";
	public static final int MODULEKEY_IDX = 4;
	public static final String INTEGHANDLERCLASS = "INTEGHANDLERCLASS";
	public static final int INTEGHANDLERCLASS_IDX = 5;
	public static final String UIINCLUDEPAGE = "UIINCLUDEPAGE";
	public static final int UIINCLUDEPAGE_IDX = 6;
	public static final String ISENABLED = "ISENABLED";
	public static final int ISENABLED_IDX = 7;
	public static final String MODULEORDER = "MODULEORDER";
	public static final int MODULEORDER_IDX = 8;
	public static final String LASTSYNCTIME = "LASTSYNCTIME";
	public static final int LASTSYNCTIME_IDX = 9;
}
