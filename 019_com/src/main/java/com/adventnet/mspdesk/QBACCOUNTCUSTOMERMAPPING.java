package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table QBAccountCustomerMapping.
 **/

public final class QBACCOUNTCUSTOMERMAPPING
{


	/**
	 * column name for table QBAccountCustomerMapping
	 **/
	public static final String TABLE = "QBAccountCustomerMapping";



	/**
	 * column name for ACCOUNTID
	 **/
	public static final String ACCOUNTID = "ACCOUNTID";



	/**
	 * column index for ACCOUNTID
	 **/
	public static final int ACCOUNTID_IDX = 1;



	/**
	 * column name for ACCOUNTNAME
	 **/
	public static final String ACCOUNTNAME = "ACCOUNTNAME";



	/**
	 * column index for ACCOUNTNAME
	 **/
	public static final int ACCOUNTNAME_IDX = 2;



	/**
	 * column name for LISTID
	 **/
	public static final String LISTID = "LISTID";



	/**
	 * column index for LISTID
	 **/
	public static final int LISTID_IDX = 3;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  QBACCOUNTCUSTOMERMAPPING()
	{
	}
}
