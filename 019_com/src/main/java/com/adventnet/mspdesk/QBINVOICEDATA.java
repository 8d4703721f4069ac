package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table QBInvoiceData.
 **/

public final class QBINVOICEDATA
{


	/**
	 * column name for table QBInvoiceData
	 **/
	public static final String TABLE = "QBInvoiceData";



	/**
	 * column name for ITEMID
	 **/
	public static final String ITEMID = "ITEMID";



	/**
	 * column index for ITEMID
	 **/
	public static final int ITEMID_IDX = 1;



	/**
	 * column name for ITEM
	 **/
	public static final String ITEM = "ITEM";



	/**
	 * column index for ITEM
	 **/
	public static final int ITEM_IDX = 2;



	/**
	 * column name for DESCRIPTION
	 **/
	public static final String DESCRIPTION = "DESCRIPTION";



	/**
	 * column index for DESCRIPTION
	 **/
	public static final int DESCRIPTION_IDX = 3;



	/**
	 * column name for QUANTITY
	 **/
	public static final String QUANTITY = "QUANTITY";



	/**
	 * column index for QUANTITY
	 **/
	public static final int QUANTITY_IDX = 4;



	/**
	 * column name for CREATEDTIME
	 **/
	public static final String CREATEDTIME = "CREATEDTIME";



	/**
	 * column index for CREATEDTIME
	 **/
	public static final int CREATEDTIME_IDX = 5;



	/**
	 * column name for ACCOUNTID
	 **/
	public static final String ACCOUNTID = "ACCOUNTID";



	/**
	 * column index for ACCOUNTID
	 **/
	public static final int ACCOUNTID_IDX = 6;



	/**
	 * column name for STATUS
	 **/
	public static final String STATUS = "STATUS";



	/**
	 * column index for STATUS
	 **/
	public static final int STATUS_IDX = 7;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  QBINVOICEDATA()
	{
	}
}
