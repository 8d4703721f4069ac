package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table MSPModule. 
 **/

public final class MSPMODULE
{

	
	/**
	* column name for table MSPModule
	**/  
	public static final String TABLE = "MSPModule";



	/**
	* column name for MODULEID
	**/  
	public static final String MODULEID = "MODULEID";



	/**
	* column index for MODULEID
	**/
	public static final int MODULEID_IDX = 1;



	/**
	* column name for MODULENAME
	**/  
	public static final String MODULENAME = "MODULENAME";



	/**
	* column index for MODULENAME
	**/
	public static final int MODULENAME_IDX = 2;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  MSPMODULE()
	{
	}
}
