package com.adventnet.helpdesk;

/**
 * Names the CustomFilter_Details table and its six columns, indices 1 to 6. FILTERID, MODULE_ID
 * and DEPARTMENTID are the same name strings that CUSTOMFILTER_ORDER declares, but at different
 * indices there.
 */
public final class CUSTOMFILTER_DETAILS 
{

  /**
   * Private so no instances are made.
   */
  private CUSTOMFILTER_DETAILS ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CustomFilter_Details";

   /**
	* This is used to indicate the field FILTERID
	*/

	public static final String FILTERID = "FILTERID";

   /**
	* This is used to indicate the index for the field FILTERID
	*/

	public static final int FILTERID_IDX = 1;

   /**
	* This is used to indicate the field FILTER_NAME
	*/

	public static final String FILTER_NAME = "FILTER_NAME";

   /**
	* This is used to indicate the index for the field FILTER_NAME
	*/

	public static final int FILTER_NAME_IDX = 2;

   /**
	* This is used to indicate the field MODULE_ID
	*/

	public static final String MODULE_ID = "MODULE_ID";

   /**
	* This is used to indicate the index for the field MODULE_ID
	*/

	public static final int MODULE_ID_IDX = 3;

   /**
	* This is used to indicate the field IS_PUBLIC
	*/

	public static final String IS_PUBLIC = "IS_PUBLIC";

   /**
	* This is used to indicate the index for the field IS_PUBLIC
	*/

	public static final int IS_PUBLIC_IDX = 4;

   /**
	* This is used to indicate the field OWNERID
	*/

	public static final String OWNERID = "OWNERID";

   /**
	* This is used to indicate the index for the field OWNERID
	*/

	public static final int OWNERID_IDX = 5;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 6;
}
