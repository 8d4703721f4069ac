package com.adventnet.helpdesk;

/**
 * Names the table spelled "DashBoardDefinition" with a capital B, unlike "DashboardColumns" in
 * DASHBOARDCOLUMNS. Where names are matched by case, both spellings must stay exactly as written.
 * The six columns take indices 1 to 6.
 */
public final class DASHBOARDDEFINITION 
{

  /**
   * Private so the class is never instantiated.
   */
  private DASHBOARDDEFINITION ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DashBoardDefinition";

   /**
	* This is used to indicate the field DASHBOARDID
	*/

	public static final String DASHBOARDID = "DASHBOARDID";

   /**
	* This is used to indicate the index for the field DASHBOARDID
	*/

	public static final int DASHBOARDID_IDX = 1;

   /**
	* This is used to indicate the field DASHBOARDNAME
	*/

	public static final String DASHBOARDNAME = "DASHBOARDNAME";

   /**
	* This is used to indicate the index for the field DASHBOARDNAME
	*/

	public static final int DASHBOARDNAME_IDX = 2;

   /**
	* This is used to indicate the field CREATEDBY
	*/

	public static final String CREATEDBY = "CREATEDBY";

   /**
	* This is used to indicate the index for the field CREATEDBY
	*/

	public static final int CREATEDBY_IDX = 3;

   /**
	* This is used to indicate the field ISPUBLIC
	*/

	public static final String ISPUBLIC = "ISPUBLIC";

   /**
	* This is used to indicate the index for the field ISPUBLIC
	*/

	public static final int ISPUBLIC_IDX = 4;

   /**
	* This is used to indicate the field DESCRIPTION
	*/

	public static final String DESCRIPTION = "DESCRIPTION";

   /**
	* This is used to indicate the index for the field DESCRIPTION
	*/

	public static final int DESCRIPTION_IDX = 5;

   /**
	* This is used to indicate the field REFRESHTIME
	*/

	public static final String REFRESHTIME = "REFRESHTIME";

   /**
	* This is used to indicate the index for the field REFRESHTIME
	*/

	public static final int REFRESHTIME_IDX = 6;
}
