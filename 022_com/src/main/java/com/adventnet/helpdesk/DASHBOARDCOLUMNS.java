package com.adventnet.helpdesk;

/**
 * Names the DashboardColumns table, with DASHBOARDID at 1, COLUMNID at 2 and COLUMNWIDTH at 3.
 */
public final class DASHBOARDCOLUMNS 
{

  /**
   * Private to stop instantiation.
   */
  private DASHBOARDCOLUMNS ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DashboardColumns";

   /**
	* This is used to indicate the field DASHBOARDID
	*/

	public static final String DASHBOARDID = "DASHBOARDID";

   /**
	* This is used to indicate the index for the field DASHBOARDID
	*/

	public static final int DASHBOARDID_IDX = 1;

   /**
	* This is used to indicate the field COLUMNID
	*/

	public static final String COLUMNID = "COLUMNID";

   /**
	* This is used to indicate the index for the field COLUMNID
	*/

	public static final int COLUMNID_IDX = 2;

   /**
	* This is used to indicate the field COLUMNWIDTH
	*/

	public static final String COLUMNWIDTH = "COLUMNWIDTH";

   /**
	* This is used to indicate the index for the field COLUMNWIDTH
	*/

	public static final int COLUMNWIDTH_IDX = 3;
}
