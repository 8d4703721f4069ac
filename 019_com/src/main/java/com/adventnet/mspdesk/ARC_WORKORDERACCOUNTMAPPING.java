package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table Arc_WorkOrderAccountMapping. 
 **/

public final class ARC_WORKORDERACCOUNTMAPPING
{

	
	/**
	* column name for table Arc_WorkOrderAccountMapping
	**/  
	public static final String TABLE = "Arc_WorkOrderAccountMapping";



	/**
	* column name for WORKORDERID
	**/  
	public static final String WORKORDERID = "WORKORDERID";



	/**
	* column index for WORKORDERID
	**/
	public static final int WORKORDERID_IDX = 1;



	/**
	* column name for ACCOUNTID
	**/  
	public static final String ACCOUNTID = "ACCOUNTID";



	/**
	* column index for ACCOUNTID
	**/
	public static final int ACCOUNTID_IDX = 2;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  ARC_WORKORDERACCOUNTMAPPING()
	{
	}
}
