package com.adventnet.helpdesk;

/**
 * This is the generated constants class for the table WorkOrderToCost. 
 **/

public final class WORKORDERTOCOST
{

	
	/**
	* column name for table WorkOrderToCost
	**/  
	public static final String TABLE = "WorkOrderToCost";



	/**
	* column name for WOTOCOSTID
	**/  
	public static final String WOTOCOSTID = "WOTOCOSTID";



	/**
	* column index for WOTOCOSTID
	**/
	public static final int WOTOCOSTID_IDX = 1;



	/**
	* column name for WORKORDERID
	**/  
	public static final String WORKORDERID = "WORKORDERID";



	/**
	* column index for WORKORDERID
	**/
	public static final int WORKORDERID_IDX = 2;



	/**
	* column name for FIXEDCOST
	**/  
	public static final String FIXEDCOST = "FIXEDCOST";



	/**
	* column index for FIXEDCOST
	**/
	public static final int FIXEDCOST_IDX = 3;



	/**
	* column name for SPBRID
	**/  
	public static final String SPBRID = "SPBRID";



	/**
	* column index for SPBRID
	**/
	public static final int SPBRID_IDX = 4;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  WORKORDERTOCOST()
	{
	}
}
