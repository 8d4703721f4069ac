package com.adventnet.helpdesk;

/**
 * Names the CustomReport_Department table with three columns: REPORT_DEPARTMENTID at 1, REPORTID
 * at 2 and DEPARTMENTID at 3.
 */
public final class CUSTOMREPORT_DEPARTMENT 
{

  /**
   * Private to prevent instantiation.
   */
  private CUSTOMREPORT_DEPARTMENT ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CustomReport_Department";

   /**
	* This is used to indicate the field REPORT_DEPARTMENTID
	*/

	public static final String REPORT_DEPARTMENTID = "REPORT_DEPARTMENTID";

   /**
	* This is used to indicate the index for the field REPORT_DEPARTMENTID
	*/

	public static final int REPORT_DEPARTMENTID_IDX = 1;

   /**
	* This is used to indicate the field REPORTID
	*/

	public static final String REPORTID = "REPORTID";

   /**
	* This is used to indicate the index for the field REPORTID
	*/

	public static final int REPORTID_IDX = 2;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 3;
}
