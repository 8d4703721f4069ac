package com.adventnet.helpdesk;

/**
 * Names the Department_Account table, with DEPARTMENT_ACCOUNTID at 1, DEPARTMENTID at 2 and
 * ACCOUNTID at 3. CUSTOMER_FIELDS also declares DEPARTMENT_ACCOUNTID at index 1.
 */
public final class DEPARTMENT_ACCOUNT 
{

  /**
   * Private to prevent instantiation.
   */
  private DEPARTMENT_ACCOUNT ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Department_Account";

   /**
	* This is used to indicate the field DEPARTMENT_ACCOUNTID
	*/

	public static final String DEPARTMENT_ACCOUNTID = "DEPARTMENT_ACCOUNTID";

   /**
	* This is used to indicate the index for the field DEPARTMENT_ACCOUNTID
	*/

	public static final int DEPARTMENT_ACCOUNTID_IDX = 1;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 2;

   /**
	* This is used to indicate the field ACCOUNTID
	*/

	public static final String ACCOUNTID = "ACCOUNTID";

   /**
	* This is used to indicate the index for the field ACCOUNTID
	*/

	public static final int ACCOUNTID_IDX = 3;
}
