package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table SWorkOrderAccountMapping. 
 **/

public final class SWORKORDERACCOUNTMAPPING
{

	
	/**
	* column name for table SWorkOrderAccountMapping
	**/  
	public static final String TABLE = "SWorkOrderAccountMapping";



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

	private  SWORKORDERACCOUNTMAPPING()
	{
	}
}
