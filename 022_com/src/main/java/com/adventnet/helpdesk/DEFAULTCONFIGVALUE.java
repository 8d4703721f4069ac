package com.adventnet.helpdesk;

/**
 * Names the DefaultConfigValue table and its sixteen columns, indices 1 to 16 in declaration
 * order. DEPARTMENTID comes last at 16, far from CONFIGID at 1, so positions cannot be guessed
 * from which columns look related. The tax, address and currency columns occupy 5 to 9. Adding a
 * column anywhere but the end shifts every later index, for example moving DEPARTMENTID from 16 to
 * 17.
 */
public final class DEFAULTCONFIGVALUE 
{

  /**
   * Private so this constants-only class cannot be instantiated.
   */
  private DEFAULTCONFIGVALUE ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DefaultConfigValue";

   /**
	* This is used to indicate the field CONFIGID
	*/

	public static final String CONFIGID = "CONFIGID";

   /**
	* This is used to indicate the index for the field CONFIGID
	*/

	public static final int CONFIGID_IDX = 1;

   /**
	* This is used to indicate the field REQSTATUS
	*/

	public static final String REQSTATUS = "REQSTATUS";

   /**
	* This is used to indicate the index for the field REQSTATUS
	*/

	public static final int REQSTATUS_IDX = 2;

   /**
	* This is used to indicate the field REQPRIORITY
	*/

	public static final String REQPRIORITY = "REQPRIORITY";

   /**
	* This is used to indicate the index for the field REQPRIORITY
	*/

	public static final int REQPRIORITY_IDX = 3;

   /**
	* This is used to indicate the field ENABLESLAESC
	*/

	public static final String ENABLESLAESC = "ENABLESLAESC";

   /**
	* This is used to indicate the index for the field ENABLESLAESC
	*/

	public static final int ENABLESLAESC_IDX = 4;

   /**
	* This is used to indicate the field TAXRATE
	*/

	public static final String TAXRATE = "TAXRATE";

   /**
	* This is used to indicate the index for the field TAXRATE
	*/

	public static final int TAXRATE_IDX = 5;

   /**
	* This is used to indicate the field TAXSHIPPING
	*/

	public static final String TAXSHIPPING = "TAXSHIPPING";

   /**
	* This is used to indicate the index for the field TAXSHIPPING
	*/

	public static final int TAXSHIPPING_IDX = 6;

   /**
	* This is used to indicate the field SHIPADDRESS
	*/

	public static final String SHIPADDRESS = "SHIPADDRESS";

   /**
	* This is used to indicate the index for the field SHIPADDRESS
	*/

	public static final int SHIPADDRESS_IDX = 7;

   /**
	* This is used to indicate the field BILLADDRESS
	*/

	public static final String BILLADDRESS = "BILLADDRESS";

   /**
	* This is used to indicate the index for the field BILLADDRESS
	*/

	public static final int BILLADDRESS_IDX = 8;

   /**
	* This is used to indicate the field CURRENCY
	*/

	public static final String CURRENCY = "CURRENCY";

   /**
	* This is used to indicate the index for the field CURRENCY
	*/

	public static final int CURRENCY_IDX = 9;

   /**
	* This is used to indicate the field ISFIRSTLOGIN
	*/

	public static final String ISFIRSTLOGIN = "ISFIRSTLOGIN";

   /**
	* This is used to indicate the index for the field ISFIRSTLOGIN
	*/

	public static final int ISFIRSTLOGIN_IDX = 10;

   /**
	* This is used to indicate the field SMSTOADDRESS
	*/

	public static final String SMSTOADDRESS = "SMSTOADDRESS";

   /**
	* This is used to indicate the index for the field SMSTOADDRESS
	*/

	public static final int SMSTOADDRESS_IDX = 11;

   /**
	* This is used to indicate the field ISENABLED
	*/

	public static final String ISENABLED = "ISENABLED";

   /**
	* This is used to indicate the index for the field ISENABLED
	*/

	public static final int ISENABLED_IDX = 12;

   /**
	* This is used to indicate the field SHOWSOLCOMMENTS
	*/

	public static final String SHOWSOLCOMMENTS = "SHOWSOLCOMMENTS";

   /**
	* This is used to indicate the index for the field SHOWSOLCOMMENTS
	*/

	public static final int SHOWSOLCOMMENTS_IDX = 13;

   /**
	* This is used to indicate the field SHOWSOLRATING
	*/

	public static final String SHOWSOLRATING = "SHOWSOLRATING";

   /**
	* This is used to indicate the index for the field SHOWSOLRATING
	*/

	public static final int SHOWSOLRATING_IDX = 14;

   /**
	* This is used to indicate the field SOL_COMMENTS_SORTTYPE
	*/

	public static final String SOL_COMMENTS_SORTTYPE = "SOL_COMMENTS_SORTTYPE";

   /**
	* This is used to indicate the index for the field SOL_COMMENTS_SORTTYPE
	*/

	public static final int SOL_COMMENTS_SORTTYPE_IDX = 15;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 16;
}
