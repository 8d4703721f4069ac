package com.adventnet.helpdesk;

/**
 * Names the CsvHeader table and its four columns; each _IDX gives the 1-based position of the
 * column whose name constant comes just before it.
 */
public final class CSVHEADER 
{

  /**
   * Private so this class, which holds only static constants, is never instantiated.
   */
  private CSVHEADER ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "CsvHeader";

   /**
	* This is used to indicate the field CSVHEADERID
	*/

	public static final String CSVHEADERID = "CSVHEADERID";

   /**
	* This is used to indicate the index for the field CSVHEADERID
	*/

	public static final int CSVHEADERID_IDX = 1;

   /**
	* This is used to indicate the field HEADER_POSITION
	*/

	public static final String HEADER_POSITION = "HEADER_POSITION";

   /**
	* This is used to indicate the index for the field HEADER_POSITION
	*/

	public static final int HEADER_POSITION_IDX = 2;

   /**
	* This is used to indicate the field CSVCOLUMN
	*/

	public static final String CSVCOLUMN = "CSVCOLUMN";

   /**
	* This is used to indicate the index for the field CSVCOLUMN
	*/

	public static final int CSVCOLUMN_IDX = 3;

   /**
	* This is used to indicate the field SCHEDULECSVINFOID
	*/

	public static final String SCHEDULECSVINFOID = "SCHEDULECSVINFOID";

   /**
	* This is used to indicate the index for the field SCHEDULECSVINFOID
	*/

	public static final int SCHEDULECSVINFOID_IDX = 4;
}
