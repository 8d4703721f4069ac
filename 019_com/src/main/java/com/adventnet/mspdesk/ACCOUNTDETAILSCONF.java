package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table AccountDetailsConf. 
 **/

public final class ACCOUNTDETAILSCONF
{

	
	/**
	* column name for table AccountDetailsConf
	**/  
	public static final String TABLE = "AccountDetailsConf";



	/**
	* column name for FIELDID
	**/  
	public static final String FIELDID = "FIELDID";



	/**
	* column index for FIELDID
	**/
	public static final int FIELDID_IDX = 1;



	/**
	* column name for FIELDNAME
	**/  
	public static final String FIELDNAME = "FIELDNAME";



	/**
	* column index for FIELDNAME
	**/
	public static final int FIELDNAME_IDX = 2;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  ACCOUNTDETAILSCONF()
	{
	}
}
