package com.adventnet.helpdesk;

/**
 * Names the CustomFilter_Order table and its seven columns. A shared column name does not imply a
 * shared index. FILTERID is 4 here but 1 in CUSTOMFILTER_DETAILS, and DEPARTMENTID is 7 here but 6
 * there, so each index must be read from its own class.
 */
public final class CUSTOMFILTER_ORDER 
{

  /**
   * Private constructor keeps this holder of static constants from being instantiated.
   */
  private CUSTOMFILTER_ORDER ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CustomFilter_Order";

   /**
	* This is used to indicate the field CUSTOMFILTER_ORDERID
	*/

	public static final String CUSTOMFILTER_ORDERID = "CUSTOMFILTER_ORDERID";

   /**
	* This is used to indicate the index for the field CUSTOMFILTER_ORDERID
	*/

	public static final int CUSTOMFILTER_ORDERID_IDX = 1;

   /**
	* This is used to indicate the field USERID
	*/

	public static final String USERID = "USERID";

   /**
	* This is used to indicate the index for the field USERID
	*/

	public static final int USERID_IDX = 2;

   /**
	* This is used to indicate the field VIEWNAME
	*/

	public static final String VIEWNAME = "VIEWNAME";

   /**
	* This is used to indicate the index for the field VIEWNAME
	*/

	public static final int VIEWNAME_IDX = 3;

   /**
	* This is used to indicate the field FILTERID
	*/

	public static final String FILTERID = "FILTERID";

   /**
	* This is used to indicate the index for the field FILTERID
	*/

	public static final int FILTERID_IDX = 4;

   /**
	* This is used to indicate the field LEVEL
	*/

	public static final String LEVEL = "LEVEL";

   /**
	* This is used to indicate the index for the field LEVEL
	*/

	public static final int LEVEL_IDX = 5;

   /**
	* This is used to indicate the field MODULE_ID
	*/

	public static final String MODULE_ID = "MODULE_ID";

   /**
	* This is used to indicate the index for the field MODULE_ID
	*/

	public static final int MODULE_ID_IDX = 6;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 7;
}
