package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table QBModuleHistory. 
 **/

public final class QBMODULEHISTORY
{

	
	/**
	* column name for table QBModuleHistory
	**/  
	public static final String TABLE = "QBModuleHistory";



	/**
	* column name for MODULEHISTORYID
	**/  
	public static final String MODULEHISTORYID = "MODULEHISTORYID";



	/**
	* column index for MODULEHISTORYID
	**/
	public static final int MODULEHISTORYID_IDX = 1;



	/**
	* column name for HISTORYID
	**/  
	public static final String HISTORYID = "HISTORYID";



	/**
	* column index for HISTORYID
	**/
	public static final int HISTORYID_IDX = 2;



	/**
	* column name for MODULENAME
	**/  
	public static final String MODULENAME = "MODULENAME";



	/**
	* column index for MODULENAME
	**/
	public static final int MODULENAME_IDX = 3;



	/**
	* column name for STARTTIME
	**/  
	public static final String STARTTIME = "STARTTIME";



	/**
	* column index for STARTTIME
	**/
	public static final int STARTTIME_IDX = 4;



	/**
	* column name for ENDTIME
	**/  
	public static final String ENDTIME = "ENDTIME";



	/**
	* column index for ENDTIME
	**/
	public static final int ENDTIME_IDX = 5;



	/**
	* column name for TRANSFERTYPE
	**/  
	public static final String TRANSFERTYPE = "TRANSFERTYPE";



	/**
	* column index for TRANSFERTYPE
	**/
	public static final int TRANSFERTYPE_IDX = 6;



	/**
	* column name for FILTER
	**/  
	public static final String FILTER = "FILTER";



	/**
	* column index for FILTER
	**/
	public static final int FILTER_IDX = 7;



	/**
	* column name for QBADD
	**/  
	public static final String QBADD = "QBADD";



	/**
	* column index for QBADD
	**/
	public static final int QBADD_IDX = 8;



	/**
	* column name for QBUPDATE
	**/  
	public static final String QBUPDATE = "QBUPDATE";



	/**
	* column index for QBUPDATE
	**/
	public static final int QBUPDATE_IDX = 9;



	/**
	* column name for QBDELETE
	**/  
	public static final String QBDELETE = "QBDELETE";



	/**
	* column index for QBDELETE
	**/
	public static final int QBDELETE_IDX = 10;



	/**
	* column name for SDPMSPADD
	**/  
	public static final String SDPMSPADD = "SDPMSPADD";



	/**
	* column index for SDPMSPADD
	**/
	public static final int SDPMSPADD_IDX = 11;



	/**
	* column name for SDPMSPUPDATE
	**/  
	public static final String SDPMSPUPDATE = "SDPMSPUPDATE";



	/**
	* column index for SDPMSPUPDATE
	**/
	public static final int SDPMSPUPDATE_IDX = 12;



	/**
	* column name for SDPMSPDELETE
	**/  
	public static final String SDPMSPDELETE = "SDPMSPDELETE";



	/**
	* column index for SDPMSPDELETE
	**/
	public static final int SDPMSPDELETE_IDX = 13;



	/**
	* column name for FAILEDCOUNT
	**/  
	public static final String FAILEDCOUNT = "FAILEDCOUNT";



	/**
	* column index for FAILEDCOUNT
	**/
	public static final int FAILEDCOUNT_IDX = 14;



	/**
	* column name for STATUS
	**/  
	public static final String STATUS = "STATUS";



	/**
	* column index for STATUS
	**/
	public static final int STATUS_IDX = 15;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  QBMODULEHISTORY()
	{
	}
}
