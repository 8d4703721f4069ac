package com.adventnet.helpdesk;

/**
 * Names the DaysOfOperation table and its six columns, indices 1 to 6 in declaration order. Only
 * names and positions are fixed here; nothing states the range of WEEKDAY or the format of
 * STARTTIME and ENDTIME.
 */
public final class DAYSOFOPERATION 
{

  /**
   * Private to block instantiation.
   */
  private DAYSOFOPERATION ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "DaysOfOperation";

   /**
	* This is used to indicate the field DAYSOFOPERATIONID
	*/

	public static final String DAYSOFOPERATIONID = "DAYSOFOPERATIONID";

   /**
	* This is used to indicate the index for the field DAYSOFOPERATIONID
	*/

	public static final int DAYSOFOPERATIONID_IDX = 1;

   /**
	* This is used to indicate the field DEPARTMENTID
	*/

	public static final String DEPARTMENTID = "DEPARTMENTID";

   /**
	* This is used to indicate the index for the field DEPARTMENTID
	*/

	public static final int DEPARTMENTID_IDX = 2;

   /**
	* This is used to indicate the field WEEKDAY
	*/

	public static final String WEEKDAY = "WEEKDAY";

   /**
	* This is used to indicate the index for the field WEEKDAY
	*/

	public static final int WEEKDAY_IDX = 3;

   /**
	* This is used to indicate the field ISWORKING
	*/

	public static final String ISWORKING = "ISWORKING";

   /**
	* This is used to indicate the index for the field ISWORKING
	*/

	public static final int ISWORKING_IDX = 4;

   /**
	* This is used to indicate the field STARTTIME
	*/

	public static final String STARTTIME = "STARTTIME";

   /**
	* This is used to indicate the index for the field STARTTIME
	*/

	public static final int STARTTIME_IDX = 5;

   /**
	* This is used to indicate the field ENDTIME
	*/

	public static final String ENDTIME = "ENDTIME";

   /**
	* This is used to indicate the index for the field ENDTIME
	*/

	public static final int ENDTIME_IDX = 6;
}
