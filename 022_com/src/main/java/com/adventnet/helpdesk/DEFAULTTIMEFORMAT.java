package com.adventnet.helpdesk;

/**
 * Names the DefaultTimeFormat table, with ID at 1 and TIME_FORMAT at 2, the same layout as
 * DEFAULTDATEFORMAT.
 */
public final class DEFAULTTIMEFORMAT 
{

  /**
   * Private to prevent instantiation.
   */
  private DEFAULTTIMEFORMAT ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DefaultTimeFormat";

   /**
	* This is used to indicate the field ID
	*/

	public static final String ID = "ID";

   /**
	* This is used to indicate the index for the field ID
	*/

	public static final int ID_IDX = 1;

   /**
	* This is used to indicate the field TIME_FORMAT
	*/

	public static final String TIME_FORMAT = "TIME_FORMAT";

   /**
	* This is used to indicate the index for the field TIME_FORMAT
	*/

	public static final int TIME_FORMAT_IDX = 2;
}
