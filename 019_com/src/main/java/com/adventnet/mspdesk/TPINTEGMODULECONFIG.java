/*
 * Holds name constants for the TPIntegModuleConfig table, with index constants 1 to 5; its columns
 * match those of TPIntegConfig except that MODULESYNCID takes position 2 in place of INTEGSWID.
 */
package com.adventnet.mspdesk;

public final class TPINTEGMODULECONFIG 
{
	private TPINTEGMODULECONFIG() 
 	{
 	}
	public static final String TABLE = "TPIntegModuleConfig";
	public static final String CONFIGID = "CONFIGID";
	public static final int CONFIGID_IDX = 1;
	public static final String MODULESYNCID = "MODULESYNCID";
	public static final int MODULESYNCID_IDX = 2;
	public static final String PARAMNAME = "PARAMNAME";
	public static final int PARAMNAME_IDX = 3;
	public static final String PARAMVALUE = "PARAMVALUE";
	public static final int PARAMVALUE_IDX = 4;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 5;
}
