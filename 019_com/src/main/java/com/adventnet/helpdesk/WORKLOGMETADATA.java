package com.adventnet.helpdesk;

/**
 * This is the generated constants class for the table WorkLogMetaData. 
 **/

public final class WORKLOGMETADATA
{

	
	/**
	* column name for table WorkLogMetaData
	**/  
	public static final String TABLE = "WorkLogMetaData";



	/**
	* column name for DATE
	**/  
	public static final String DATE = "DATE";



	/**
	* column index for DATE
	**/
	public static final int DATE_IDX = 1;



	/**
	* column name for SERVICECATEGORYID
	**/  
	public static final String SERVICECATEGORYID = "SERVICECATEGORYID";



	/**
	* column index for SERVICECATEGORYID
	**/
	public static final int SERVICECATEGORYID_IDX = 2;



	/**
	* column name for TECHNICIANID
	**/  
	public static final String TECHNICIANID = "TECHNICIANID";



	/**
	* column index for TECHNICIANID
	**/
	public static final int TECHNICIANID_IDX = 3;



	/**
	* column name for CONTRACTID
	**/  
	public static final String CONTRACTID = "CONTRACTID";



	/**
	* column index for CONTRACTID
	**/
	public static final int CONTRACTID_IDX = 4;



	/**
	* column name for ACCOUNTID
	**/  
	public static final String ACCOUNTID = "ACCOUNTID";



	/**
	* column index for ACCOUNTID
	**/
	public static final int ACCOUNTID_IDX = 5;



	/**
	* column name for BILLABLETIME
	**/  
	public static final String BILLABLETIME = "BILLABLETIME";



	/**
	* column index for BILLABLETIME
	**/
	public static final int BILLABLETIME_IDX = 6;



	/**
	* column name for NONBILLABLETIME
	**/  
	public static final String NONBILLABLETIME = "NONBILLABLETIME";



	/**
	* column index for NONBILLABLETIME
	**/
	public static final int NONBILLABLETIME_IDX = 7;



	/**
	* column name for TECH_CHARGE
	**/  
	public static final String TECH_CHARGE = "TECH_CHARGE";



	/**
	* column index for TECH_CHARGE
	**/
	public static final int TECH_CHARGE_IDX = 8;



	/**
	* column name for OTHER_CHARGE
	**/  
	public static final String OTHER_CHARGE = "OTHER_CHARGE";



	/**
	* column index for OTHER_CHARGE
	**/
	public static final int OTHER_CHARGE_IDX = 9;



	/**
	* column name for TOTAL_CHARGE
	**/  
	public static final String TOTAL_CHARGE = "TOTAL_CHARGE";



	/**
	* column index for TOTAL_CHARGE
	**/
	public static final int TOTAL_CHARGE_IDX = 10;



	/**
	* column name for DAY
	**/  
	public static final String DAY = "DAY";



	/**
	* column index for DAY
	**/
	public static final int DAY_IDX = 11;



	/**
	* column name for MONTH
	**/  
	public static final String MONTH = "MONTH";



	/**
	* column index for MONTH
	**/
	public static final int MONTH_IDX = 12;



	/**
	* column name for YEAR
	**/  
	public static final String YEAR = "YEAR";



	/**
	* column index for YEAR
	**/
	public static final int YEAR_IDX = 13;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  WORKLOGMETADATA()
	{
	}
}
