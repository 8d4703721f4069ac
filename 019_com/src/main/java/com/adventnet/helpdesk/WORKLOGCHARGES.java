package com.adventnet.helpdesk;

/**
 * This is the generated constants class for the table WorkLogCharges. 
 **/

public final class WORKLOGCHARGES
{

	
	/**
	* column name for table WorkLogCharges
	**/  
	public static final String TABLE = "WorkLogCharges";


    /**
     * column name for REQUESTCHARGEID
     */
	public static final String REQUESTCHARGEID = "REQUESTCHARGEID";



	/**
	* column index for REQUESTCHARGEID
	**/
	public static final int REQUESTCHARGEID_IDX = 1;	



	/**
	* column name for WORKLOGCOST
	**/  
	public static final String WORKLOGCOST = "WORKLOGCOST";



	/**
	* column index for WORKLOGCOST
	**/
	public static final int WORKLOGCOST_IDX = 2;	



	/**
	* column name for ADDITIONALCOST
	**/  
	public static final String ADDITIONALCOST = "ADDITIONALCOST";



	/**
	* column index for ADDITIONALCOST
	**/
	public static final int ADDITIONALCOST_IDX = 3;



    /**
     * column name for TOTALCOST
     */
	public static final String TOTALCOST = "TOTALCOST";

	
	/**
	* column index for TOTALCOST
	**/
	public static final int TOTALCOST_IDX = 4;

	/**
	 * column name for TIMESPENT
	 */
	public static final String TIMESPENT = "TIMESPENT"; 
	
	/**
	* column index for TIMESPENT
	**/
	public static final int TIMESPENT_IDX = 5;

	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  WORKLOGCHARGES()
	{
	}
}
