package com.adventnet.helpdesk;

/**
 * Names the CsvMap table and its four columns. The index constants are 1-based, so CSVID is 1, not
 * 0.
 */
public final class CSVMAP 
{

  /**
   * Private so no instance of this constant holder can be created.
   */
  private CSVMAP ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CsvMap";

   /**
	* This is used to indicate the field CSVID
	*/

	public static final String CSVID = "CSVID";

   /**
	* This is used to indicate the index for the field CSVID
	*/

	public static final int CSVID_IDX = 1;

   /**
	* This is used to indicate the field CSVMAPID
	*/

	public static final String CSVMAPID = "CSVMAPID";

   /**
	* This is used to indicate the index for the field CSVMAPID
	*/

	public static final int CSVMAPID_IDX = 2;

   /**
	* This is used to indicate the field SCP_COLUMN
	*/

	public static final String SCP_COLUMN = "SCP_COLUMN";

   /**
	* This is used to indicate the index for the field SCP_COLUMN
	*/

	public static final int SCP_COLUMN_IDX = 3;

   /**
	* This is used to indicate the field CSV_DATEFORMAT
	*/

	public static final String CSV_DATEFORMAT = "CSV_DATEFORMAT";

   /**
	* This is used to indicate the index for the field CSV_DATEFORMAT
	*/

	public static final int CSV_DATEFORMAT_IDX = 4;
}
