package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table ThirdpartyIntegration. 
 **/

public final class THIRDPARTYINTEGRATION
{

	
	/**
	* column name for table ThirdpartyIntegration
	**/  
	public static final String TABLE = "ThirdpartyIntegration";



	/**
	* column name for INTEGSWID
	**/  
	public static final String INTEGSWID = "INTEGSWID";



	/**
	* column index for INTEGSWID
	**/
	public static final int INTEGSWID_IDX = 1;



	/**
	* column name for SOFTWARENAME
	**/  
	public static final String SOFTWARENAME = "SOFTWARENAME";



	/**
	* column index for SOFTWARENAME
	**/
	public static final int SOFTWARENAME_IDX = 2;



	/**
	* column name for DESCRIPTION
	**/  
	public static final String DESCRIPTION = "DESCRIPTION";



	/**
	* column index for DESCRIPTION
	**/
	public static final int DESCRIPTION_IDX = 3;



	/**
	* column name for ISENABLED
	**/  
	public static final String ISENABLED = "ISENABLED";



	/**
	* column index for ISENABLED
	**/
	public static final int ISENABLED_IDX = 4;



	/**
	* column name for ICON
	**/  
	public static final String ICON = "ICON";



	/**
	* column index for ICON
	**/
	public static final int ICON_IDX = 5;



	/**
	* column name for UIINCLUDEPAGE
	**/  
	public static final String UIINCLUDEPAGE = "UIINCLUDEPAGE";



	/**
	* column index for UIINCLUDEPAGE
	**/
	public static final int UIINCLUDEPAGE_IDX = 6;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  THIRDPARTYINTEGRATION()
	{
	}
}
