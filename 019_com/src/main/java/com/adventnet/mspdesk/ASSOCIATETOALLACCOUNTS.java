package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table AssociateToAllAccounts. 
 **/

public final class ASSOCIATETOALLACCOUNTS
{

	
	/**
	* column name for table AssociateToAllAccounts
	**/  
	public static final String TABLE = "AssociateToAllAccounts";



	/**
	* column name for ID
	**/  
	public static final String ID = "ID";



	/**
	* column index for ID
	**/
	public static final int ID_IDX = 1;



	/**
	* column name for MODULEID
	**/  
	public static final String MODULEID = "MODULEID";



	/**
	* column index for MODULEID
	**/
	public static final int MODULEID_IDX = 2;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  ASSOCIATETOALLACCOUNTS()
	{
	}
}
