package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table PasswordResetLink. 
 **/

public final class PASSWORDRESETLINK
{

	
	/**
	* column name for table PasswordResetLink
	**/  
	public static final String TABLE = "PasswordResetLink";



	/**
	* column name for RPID
	**/  
	public static final String RPID = "RPID";



	/**
	* column index for RPID
	**/
	public static final int RPID_IDX = 1;



	/**
	* column name for USERID
	**/  
	public static final String USERID = "USERID";



	/**
	* column index for USERID
	**/
	public static final int USERID_IDX = 2;



	/**
	* column name for UUID
	**/  
	public static final String UUID = "UUID";



	/**
	* column index for UUID
	**/
	public static final int UUID_IDX = 3;



	/**
	* column name for CREATEDTIME
	**/  
	public static final String CREATEDTIME = "CREATEDTIME";



	/**
	* column index for CREATEDTIME
	**/
	public static final int CREATEDTIME_IDX = 4;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  PASSWORDRESETLINK()
	{
	}
}
