package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table TaskAccountMapping. 
 **/

public final class TASKACCOUNTMAPPING
{

	
	/**
	* column name for table TaskAccountMapping
	**/  
	public static final String TABLE = "TaskAccountMapping";



	/**
	* column name for TASKID
	**/  
	public static final String TASKID = "TASKID";



	/**
	* column index for TASKID
	**/
	public static final int TASKID_IDX = 1;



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

	private  TASKACCOUNTMAPPING()
	{
	}
}
