package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table AccountAdvisory. 
 **/

public final class ACCOUNTADVISORY
{

	
	/**
	* column name for table AccountAdvisory
	**/  
	public static final String TABLE = "AccountAdvisory";



	/**
	* column name for ACCOUNTADVISORYID
	**/  
	public static final String ACCOUNTADVISORYID = "ACCOUNTADVISORYID";



	/**
	* column index for ACCOUNTADVISORYID
	**/
	public static final int ACCOUNTADVISORYID_IDX = 1;



	/**
	* column name for ADVISORY
	**/  
	public static final String ADVISORY = "ADVISORY";



	/**
	* column index for ADVISORY
	**/
	public static final int ADVISORY_IDX = 2;



	/**
	* column name for ISENABLED
	**/  
	public static final String ISENABLED = "ISENABLED";



	/**
	* column index for ISENABLED
	**/
	public static final int ISENABLED_IDX = 3;



	/**
	* column name for CREATEDTIME
	**/  
	public static final String CREATEDTIME = "CREATEDTIME";



	/**
	* column index for CREATEDTIME
	**/
	public static final int CREATEDTIME_IDX = 4;



	/**
	* column name for ACCOUNTID
	**/  
	public static final String ACCOUNTID = "ACCOUNTID";



	/**
	* column index for ACCOUNTID
	**/
	public static final int ACCOUNTID_IDX = 5;



	/**
	* column name for USERID
	**/  
	public static final String USERID = "USERID";



	/**
	* column index for USERID
	**/
	public static final int USERID_IDX = 6;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  ACCOUNTADVISORY()
	{
	}
}
