package com.adventnet.helpdesk;

/**
 * Names the DepartmentUser table and its four columns: DEPARTMENTUSERID at 1, DEPARTMENTID at 2,
 * USERID at 3 and USERTYPE at 4.
 */
public final class DEPARTMENTUSER 
{

  /**
   * Private to prevent instantiation of this constants class.
   */
  private DEPARTMENTUSER ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DepartmentUser";

   /**
	* This is used to indicate the field DEPARTMENTUSERID
	*/

	public static final String DEPARTMENTUSERID = "DEPARTMENTUSERID";

   /**
	* This is used to indicate the index for the field DEPARTMENTUSERID
	*/

	public static final int DEPARTMENTUSERID_IDX = 1;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 2;

   /**
	* This is used to indicate the field USERID
	*/

	public static final String USERID = "USERID";

   /**
	* This is used to indicate the index for the field USERID
	*/

	public static final int USERID_IDX = 3;

   /**
	* This is used to indicate the field USERTYPE
	*/

	public static final String USERTYPE = "USERTYPE";

   /**
	* This is used to indicate the index for the field USERTYPE
	*/

	public static final int USERTYPE_IDX = 4;
}
