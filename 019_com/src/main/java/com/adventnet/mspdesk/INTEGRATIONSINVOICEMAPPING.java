package com.adventnet.mspdesk;

/**
 * This is the generated constants class for the table IntegrationsInvoiceMapping.
 **/

public final class INTEGRATIONSINVOICEMAPPING
{


	/**
	 * column name for table IntegrationsInvoiceMapping
	 **/
	public static final String TABLE = "IntegrationsInvoiceMapping";



	/**
	 * column name for MAPPINGID
	 **/
	public static final String MAPPINGID = "MAPPINGID";



	/**
	 * column index for MAPPINGID
	 **/
	public static final int MAPPINGID_IDX = 1;



	/**
	 * column name for PRODUCTNAME
	 **/
	public static final String PRODUCTNAME = "PRODUCTNAME";



	/**
	 * column index for PRODUCTNAME
	 **/
	public static final int PRODUCTNAME_IDX = 2;



	/**
	 * column name for ACCOUNTID
	 **/
	public static final String ACCOUNTID = "ACCOUNTID";



	/**
	 * column index for ACCOUNTID
	 **/
	public static final int ACCOUNTID_IDX = 3;



	/**
	 * column name for INVOICEID
	 **/
	public static final String INVOICEID = "INVOICEID";



	/**
	 * column index for INVOICEID
	 **/
	public static final int INVOICEID_IDX = 4;



	/**
	 * column name for INVOICENAME
	 **/
	public static final String INVOICENAME = "INVOICENAME";



	/**
	 * column index for INVOICENAME
	 **/
	public static final int INVOICENAME_IDX = 5;



	/**
	 * column name for SYNCPERIODSTARTTIME
	 **/
	public static final String SYNCPERIODSTARTTIME = "SYNCPERIODSTARTTIME";



	/**
	 * column index for SYNCPERIODSTARTTIME
	 **/
	public static final int SYNCPERIODSTARTTIME_IDX = 6;



	/**
	 * column name for SYNCPERIODENDTIME
	 **/
	public static final String SYNCPERIODENDTIME = "SYNCPERIODENDTIME";



	/**
	 * column index for SYNCPERIODENDTIME
	 **/
	public static final int SYNCPERIODENDTIME_IDX = 7;



	/**
	 * column name for SYNCTIME
	 **/
	public static final String SYNCTIME = "SYNCTIME";



	/**
	 * column index for SYNCTIME
	 **/
	public static final int SYNCTIME_IDX = 8;



	/**
	 * column name for SYNCSTATUS
	 **/
	public static final String SYNCSTATUS = "SYNCSTATUS";



	/**
	 * column index for SYNCSTATUS
	 **/
	public static final int SYNCSTATUS_IDX = 9;



	/**
	 * The private constructor disallows instantiations of this class.
	 */

	private  INTEGRATIONSINVOICEMAPPING()
	{
	}
}
