package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table SDPIntegFieldDetails. 
 **/

public final class SDPINTEGFIELDDETAILS
{

	
	/**
	* column name for table SDPIntegFieldDetails
	**/  
	public static final String TABLE = "SDPIntegFieldDetails";



	/**
	* column name for SDPFIELDID
	**/  
	public static final String SDPFIELDID = "SDPFIELDID";



	/**
	* column index for SDPFIELDID
	**/
	public static final int SDPFIELDID_IDX = 1;



	/**
	* column name for SDPMODULEID
	**/  
	public static final String SDPMODULEID = "SDPMODULEID";



	/**
	* column index for SDPMODULEID
	**/
	public static final int SDPMODULEID_IDX = 2;



	/**
	* column name for TABLENAME
	**/  
	public static final String TABLENAME = "TABLENAME";



	/**
	* column index for TABLENAME
	**/
	public static final int TABLENAME_IDX = 3;



	/**
	* column name for COLUMNNAME
	**/  
	public static final String COLUMNNAME = "COLUMNNAME";



	/**
	* column index for COLUMNNAME
	**/
	public static final int COLUMNNAME_IDX = 4;



	/**
	* column name for DISPLAYVALUE
	**/  
	public static final String DISPLAYVALUE = "DISPLAYVALUE";



	/**
	* column index for DISPLAYVALUE
	**/
	public static final int DISPLAYVALUE_IDX = 5;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  SDPINTEGFIELDDETAILS()
	{
	}
}
