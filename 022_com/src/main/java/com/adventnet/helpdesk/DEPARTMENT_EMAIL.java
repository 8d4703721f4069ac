package com.adventnet.helpdesk;

/**
 * Names the Department_Email table, with DEPARTMENTEMAILID at 1, DEPARTMENTID at 2 and EMAIL at 3.
 */
public final class DEPARTMENT_EMAIL 
{

  /**
   * Private to prevent instantiation of this constants class.
   */
  private DEPARTMENT_EMAIL ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Department_Email";

   /**
	* This is used to indicate the field DEPARTMENTEMAILID
	*/

	public static final String DEPARTMENTEMAILID = "DEPARTMENTEMAILID";

   /**
	* This is used to indicate the index for the field DEPARTMENTEMAILID
	*/

	public static final int DEPARTMENTEMAILID_IDX = 1;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 2;

   /**
	* This is used to indicate the field EMAIL
	*/

	public static final String EMAIL = "EMAIL";

   /**
	* This is used to indicate the index for the field EMAIL
	*/

	public static final int EMAIL_IDX = 3;
}
