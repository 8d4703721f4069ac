/*
 * Names the TPModuleDependency table and its three columns as constants, with index constants
 * numbered 1 to 3 in declaration order.
 */
package com.adventnet.mspdesk;

public final class TPMODULEDEPENDENCY 
{
	private TPMODULEDEPENDENCY() 
 	{
 	}
	public static final String TABLE = "TPModuleDependency";
	public static final String DEPENDENCYID = "DEPENDENCYID";
	public static final int DEPENDENCYID_IDX = 1;
	public static final String MODULESYNCID = "MODULESYNCID";
	public static final int MODULESYNCID_IDX = 2;
	public static final String DEPENDSONMODULE = "DEPENDSONMODULE";
	public static final int DEPENDSONMODULE_IDX = 3;
}
