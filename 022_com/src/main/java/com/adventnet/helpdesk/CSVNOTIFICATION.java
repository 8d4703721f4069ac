package com.adventnet.helpdesk;

/**
 * Names the CsvNotification table. Each column string equals its constant name, with indices 1 to
 * 3.
 */
public final class CSVNOTIFICATION 
{

  /**
   * Private to block instantiation of a constants-only class.
   */
  private CSVNOTIFICATION ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CsvNotification";

   /**
	* This is used to indicate the field NOTIFICATIONID
	*/

	public static final String NOTIFICATIONID = "NOTIFICATIONID";

   /**
	* This is used to indicate the index for the field NOTIFICATIONID
	*/

	public static final int NOTIFICATIONID_IDX = 1;

   /**
	* This is used to indicate the field USERID
	*/

	public static final String USERID = "USERID";

   /**
	* This is used to indicate the index for the field USERID
	*/

	public static final int USERID_IDX = 2;

   /**
	* This is used to indicate the field SCHEDULECSVINFOID
	*/

	public static final String SCHEDULECSVINFOID = "SCHEDULECSVINFOID";

   /**
	* This is used to indicate the index for the field SCHEDULECSVINFOID
	*/

	public static final int SCHEDULECSVINFOID_IDX = 3;
}
