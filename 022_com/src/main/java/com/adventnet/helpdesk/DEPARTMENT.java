package com.adventnet.helpdesk;

/**
 * Names the Department table and its eleven columns, indices 1 to 11 in declaration order.
 * CREATEDBY and CREATEDDATE are 3 and 4, and ARCHIVEDBY and ARCHIVEDDATE are 7 and 8. The flags
 * ISDELETED, ISPORTALENABLED and ISAUTOCC close the list at 9 to 11. DEPARTMENTID at 1 is the same
 * name string many other tables here declare.
 */
public final class DEPARTMENT 
{

  /**
   * Private so this class of static constants is never instantiated.
   */
  private DEPARTMENT ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Department";

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 1;

   /**
	* This is used to indicate the field DEPARTMENTNAME
	*/

	public static final String DEPARTMENTNAME = "DEPARTMENTNAME";

   /**
	* This is used to indicate the index for the field DEPARTMENTNAME
	*/

	public static final int DEPARTMENTNAME_IDX = 2;

   /**
	* This is used to indicate the field CREATEDBY
	*/

	public static final String CREATEDBY = "CREATEDBY";

   /**
	* This is used to indicate the index for the field CREATEDBY
	*/

	public static final int CREATEDBY_IDX = 3;

   /**
	* This is used to indicate the field CREATEDDATE
	*/

	public static final String CREATEDDATE = "CREATEDDATE";

   /**
	* This is used to indicate the index for the field CREATEDDATE
	*/

	public static final int CREATEDDATE_IDX = 4;

   /**
	* This is used to indicate the field DESCRIPTION
	*/

	public static final String DESCRIPTION = "DESCRIPTION";

   /**
	* This is used to indicate the index for the field DESCRIPTION
	*/

	public static final int DESCRIPTION_IDX = 5;

   /**
	* This is used to indicate the field TIMEZONEID
	*/

	public static final String TIMEZONEID = "TIMEZONEID";

   /**
	* This is used to indicate the index for the field TIMEZONEID
	*/

	public static final int TIMEZONEID_IDX = 6;

   /**
	* This is used to indicate the field ARCHIVEDBY
	*/

	public static final String ARCHIVEDBY = "ARCHIVEDBY";

   /**
	* This is used to indicate the index for the field ARCHIVEDBY
	*/

	public static final int ARCHIVEDBY_IDX = 7;

   /**
	* This is used to indicate the field ARCHIVEDDATE
	*/

	public static final String ARCHIVEDDATE = "ARCHIVEDDATE";

   /**
	* This is used to indicate the index for the field ARCHIVEDDATE
	*/

	public static final int ARCHIVEDDATE_IDX = 8;

   /**
	* This is used to indicate the field ISDELETED
	*/

	public static final String ISDELETED = "ISDELETED";

   /**
	* This is used to indicate the index for the field ISDELETED
	*/

	public static final int ISDELETED_IDX = 9;

   /**
	* This is used to indicate the field ISPORTALENABLED
	*/

	public static final String ISPORTALENABLED = "ISPORTALENABLED";

   /**
	* This is used to indicate the index for the field ISPORTALENABLED
	*/

	public static final int ISPORTALENABLED_IDX = 10;

   /**
	* This is used to indicate the field ISAUTOCC
	*/

	public static final String ISAUTOCC = "ISAUTOCC";

   /**
	* This is used to indicate the index for the field ISAUTOCC
	*/

	public static final int ISAUTOCC_IDX = 11;
}
