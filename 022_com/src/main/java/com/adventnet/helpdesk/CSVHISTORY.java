package com.adventnet.helpdesk;

/**
 * Names the CsvHistory table and its five columns. The _IDX values run 1 to 5 in declaration
 * order, so adding a column in the middle means renumbering every later index.
 */
public final class CSVHISTORY 
{

  /**
   * Private constructor keeps this constant holder from being instantiated.
   */
  private CSVHISTORY ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CsvHistory";

   /**
	* This is used to indicate the field HISTORYID
	*/

	public static final String HISTORYID = "HISTORYID";

   /**
	* This is used to indicate the index for the field HISTORYID
	*/

	public static final int HISTORYID_IDX = 1;

   /**
	* This is used to indicate the field FILENAME
	*/

	public static final String FILENAME = "FILENAME";

   /**
	* This is used to indicate the index for the field FILENAME
	*/

	public static final int FILENAME_IDX = 2;

   /**
	* This is used to indicate the field LASTUPDATEDON
	*/

	public static final String LASTUPDATEDON = "LASTUPDATEDON";

   /**
	* This is used to indicate the index for the field LASTUPDATEDON
	*/

	public static final int LASTUPDATEDON_IDX = 3;

   /**
	* This is used to indicate the field RESULTSSUMMARYON
	*/

	public static final String RESULTSSUMMARYON = "RESULTSSUMMARYON";

   /**
	* This is used to indicate the index for the field RESULTSSUMMARYON
	*/

	public static final int RESULTSSUMMARYON_IDX = 4;

   /**
	* This is used to indicate the field SCHEDULECSVINFOID
	*/

	public static final String SCHEDULECSVINFOID = "SCHEDULECSVINFOID";

   /**
	* This is used to indicate the index for the field SCHEDULECSVINFOID
	*/

	public static final int SCHEDULECSVINFOID_IDX = 5;
}
