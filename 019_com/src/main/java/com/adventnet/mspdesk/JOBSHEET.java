package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table JobSheet. 
 **/

public final class JOBSHEET
{

	
	/**
	* column name for table JobSheet
	**/  
	public static final String TABLE = "JobSheet";



	/**
	* column name for JOBSHEETID
	**/  
	public static final String JOBSHEETID = "JOBSHEETID";



	/**
	* column index for JOBSHEETID
	**/
	public static final int JOBSHEETID_IDX = 1;



	/**
	* column name for JOBSHEET_NAME
	**/  
	public static final String JOBSHEET_NAME = "JOBSHEET_NAME";



	/**
	* column index for JOBSHEET_NAME
	**/
	public static final int JOBSHEET_NAME_IDX = 2;



	/**
	* column name for JOBSHEETDESCRIPTION
	**/  
	public static final String JOBSHEETDESCRIPTION = "JOBSHEETDESCRIPTION";



	/**
	* column index for JOBSHEETDESCRIPTION
	**/
	public static final int JOBSHEETDESCRIPTION_IDX = 3;



	/**
	* column name for ISDEFAULT
	**/  
	public static final String ISDEFAULT = "ISDEFAULT";



	/**
	* column index for ISDEFAULT
	**/
	public static final int ISDEFAULT_IDX = 4;



	/**
	* column name for ISENABLED
	**/  
	public static final String ISENABLED = "ISENABLED";



	/**
	* column index for ISENABLED
	**/
	public static final int ISENABLED_IDX = 5;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  JOBSHEET()
	{
	}
}
