package com.adventnet.helpdesk;

/**
 * This is the generated constants class for the table WorkorderToContract. 
 **/

public final class WORKORDERTOCONTRACT
{

	
	/**
	* column name for table WorkorderToContract
	**/  
	public static final String TABLE = "WorkorderToContract";



	/**
	* column name for WORKORDERID
	**/  
	public static final String WORKORDERID = "WORKORDERID";



	/**
	* column index for WORKORDERID
	**/
	public static final int WORKORDERID_IDX = 1;



	/**
	* column name for CONTRACTID
	**/  
	public static final String CONTRACTID = "CONTRACTID";



	/**
	* column index for CONTRACTID
	**/
	public static final int CONTRACTID_IDX = 2;



	/**
	* column name for BILLINGSTATUS
	**/  
	public static final String BILLINGSTATUS = "BILLINGSTATUS";



	/**
	* column index for BILLINGSTATUS
	**/
	public static final int BILLINGSTATUS_IDX = 3;



	/**
	* column name for BILLID
	**/  
	public static final String BILLID = "BILLID";



	/**
	* column index for BILLID
	**/
	public static final int BILLID_IDX = 4;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  WORKORDERTOCONTRACT()
	{
	}
}
