package com.adventnet.helpdesk;

/**
 * Names the DefaultDateFormat table, with ID at 1 and DATE_FORMAT at 2. DEFAULTTIMEFORMAT uses the
 * same "ID" column name.
 */
public final class DEFAULTDATEFORMAT 
{

  /**
   * Private to prevent instantiation.
   */
  private DEFAULTDATEFORMAT ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DefaultDateFormat";

   /**
	* This is used to indicate the field ID
	*/

	public static final String ID = "ID";

   /**
	* This is used to indicate the index for the field ID
	*/

	public static final int ID_IDX = 1;

   /**
	* This is used to indicate the field DATE_FORMAT
	*/

	public static final String DATE_FORMAT = "DATE_FORMAT";

   /**
	* This is used to indicate the index for the field DATE_FORMAT
	*/

	public static final int DATE_FORMAT_IDX = 2;
}
