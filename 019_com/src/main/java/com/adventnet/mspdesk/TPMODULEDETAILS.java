/*
 * Names the TPModuleDetails table and its three columns as constants, with index constants
 * numbered 1 to 3 in declaration order.
 */
package com.adventnet.mspdesk;

public final class TPMODULEDETAILS 
{
	private TPMODULEDETAILS() 
 	{
 	}
	public static final String TABLE = "TPModuleDetails";
	public static final String TPMODULEID = "TPMODULEID";
	public static final int TPMODULEID_IDX = 1;
	public static final String INTEGSWID = "INTEGSWID";
	public static final int INTEGSWID_IDX = 2;
	public static final String MODULENAME = "MODULENAME";
	public static final int MODULENAME_IDX = 3;
}
