package com.adventnet.helpdesk;

/**
 * Names the Custom_Schedule table and its five columns. The table string "Custom_Schedule" uses
 * mixed case, unlike the class name. Indices run from SCHEDULE_ID at 1 to ISSCPDEFAULT at 5.
 */
public final class CUSTOM_SCHEDULE 
{

  /**
   * Private, because the class holds only constants.
   */
  private CUSTOM_SCHEDULE ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Custom_Schedule";

   /**
	* This is used to indicate the field SCHEDULE_ID
	*/

	public static final String SCHEDULE_ID = "SCHEDULE_ID";

   /**
	* This is used to indicate the index for the field SCHEDULE_ID
	*/

	public static final int SCHEDULE_ID_IDX = 1;

   /**
	* This is used to indicate the field EXECUTORCLASS
	*/

	public static final String EXECUTORCLASS = "EXECUTORCLASS";

   /**
	* This is used to indicate the index for the field EXECUTORCLASS
	*/

	public static final int EXECUTORCLASS_IDX = 2;

   /**
	* This is used to indicate the field EXECUTION_TYPE
	*/

	public static final String EXECUTION_TYPE = "EXECUTION_TYPE";

   /**
	* This is used to indicate the index for the field EXECUTION_TYPE
	*/

	public static final int EXECUTION_TYPE_IDX = 3;

   /**
	* This is used to indicate the field DESCRIPTION
	*/

	public static final String DESCRIPTION = "DESCRIPTION";

   /**
	* This is used to indicate the index for the field DESCRIPTION
	*/

	public static final int DESCRIPTION_IDX = 4;

   /**
	* This is used to indicate the field ISSCPDEFAULT
	*/

	public static final String ISSCPDEFAULT = "ISSCPDEFAULT";

   /**
	* This is used to indicate the index for the field ISSCPDEFAULT
	*/

	public static final int ISSCPDEFAULT_IDX = 5;
}
