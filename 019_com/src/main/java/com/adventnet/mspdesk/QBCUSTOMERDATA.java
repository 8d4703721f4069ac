package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table QBCustomerData.
 **/

public final class QBCUSTOMERDATA
{


	/**
	 * column name for table QBCustomerData
	 **/
	public static final String TABLE = "QBCustomerData";



	/**
	 * column name for ListID
	 **/
	public static final String LISTID = "ListID";



	/**
	 * column index for ListID
	 **/
	public static final int LISTID_IDX = 1;



	/**
	 * column name for Name
	 **/
	public static final String NAME = "Name";



	/**
	 * column index for Name
	 **/
	public static final int NAME_IDX = 2;



	/**
	 * column name for EditSequence
	 **/
	public static final String EDITSEQUENCE = "EditSequence";



	/**
	 * column index for EditSequence
	 **/
	public static final int EDITSEQUENCE_IDX = 3;



	/**
	 * column name for IsActive
	 **/
	public static final String ISACTIVE = "IsActive";



	/**
	 * column index for IsActive
	 **/
	public static final int ISACTIVE_IDX = 4;



	/**
	 * column name for OPERATION
	 **/
	public static final String OPERATION = "OPERATION";



	/**
	 * column index for OPERATION
	 **/
	public static final int OPERATION_IDX = 5;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  QBCUSTOMERDATA()
	{
	}
}
