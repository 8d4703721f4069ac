package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table QBHistory. 
 **/

public final class QBHISTORY
{

	
	/**
	* column name for table QBHistory
	**/  
	public static final String TABLE = "QBHistory";



	/**
	* column name for HISTORYID
	**/  
	public static final String HISTORYID = "HISTORYID";



	/**
	* column index for HISTORYID
	**/
	public static final int HISTORYID_IDX = 1;



	/**
	* column name for STARTTIME
	**/  
	public static final String STARTTIME = "STARTTIME";



	/**
	* column index for STARTTIME
	**/
	public static final int STARTTIME_IDX = 2;



	/**
	* column name for ENDTIME
	**/  
	public static final String ENDTIME = "ENDTIME";



	/**
	* column index for ENDTIME
	**/
	public static final int ENDTIME_IDX = 3;



	/**
	* column name for MODULES
	**/  
	public static final String MODULES = "MODULES";



	/**
	* column index for MODULES
	**/
	public static final int MODULES_IDX = 4;



	/**
	* column name for STATUS
	**/  
	public static final String STATUS = "STATUS";



	/**
	* column index for STATUS
	**/
	public static final int STATUS_IDX = 5;



	/**
	* column name for LOGFILEPATH
	**/  
	public static final String LOGFILEPATH = "LOGFILEPATH";



	/**
	* column index for LOGFILEPATH
	**/
	public static final int LOGFILEPATH_IDX = 6;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  QBHISTORY()
	{
	}
}
