package com.adventnet.helpdesk;

/**
 * Names the DefaultDepartment table, whose single column DEPARTMENTID is at index 1.
 */
public final class DEFAULTDEPARTMENT 
{

  /**
   * Private to prevent instantiation.
   */
  private DEFAULTDEPARTMENT ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DefaultDepartment";

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 1;
}
