package com.adventnet.helpdesk;

/**
 * Names the DefaultDashboards table, whose single column DASHBOARDID is at index 1.
 */
public final class DEFAULTDASHBOARDS 
{

  /**
   * Private to prevent instantiation.
   */
  private DEFAULTDASHBOARDS ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DefaultDashboards";

   /**
	* This is used to indicate the field DASHBOARDID
	*/

	public static final String DASHBOARDID = "DASHBOARDID";

   /**
	* This is used to indicate the index for the field DASHBOARDID
	*/

	public static final int DASHBOARDID_IDX = 1;
}
