package com.adventnet.helpdesk;

/**
 * Names the Customer_Fields table and its 21 columns. Indices follow declaration order, not the
 * numeric suffixes or type groups. UDF_LONG3 is 12 and UDF_LONG4 is 13, placed after UDF_DATE2 at
 * 11. UDF_CHAR7 is 14 rather than following UDF_CHAR6 at 9. Deriving an index from a name, such as
 * assuming UDF_LONG3 sits at 4, gives the wrong column. DEPARTMENT_ACCOUNTID at 1 uses the same
 * column name string that DEPARTMENT_ACCOUNT declares. The last index, 21, equals the column
 * count.
 */
public final class CUSTOMER_FIELDS 
{

  /**
   * Private to stop instantiation of this constants-only class.
   */
  private CUSTOMER_FIELDS ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Customer_Fields";

   /**
	* This is used to indicate the field DEPARTMENT_ACCOUNTID
	*/

	public static final String DEPARTMENT_ACCOUNTID = "DEPARTMENT_ACCOUNTID";

   /**
	* This is used to indicate the index for the field DEPARTMENT_ACCOUNTID
	*/

	public static final int DEPARTMENT_ACCOUNTID_IDX = 1;

   /**
	* This is used to indicate the field UDF_LONG1
	*/

	public static final String UDF_LONG1 = "UDF_LONG1";

   /**
	* This is used to indicate the index for the field UDF_LONG1
	*/

	public static final int UDF_LONG1_IDX = 2;

   /**
	* This is used to indicate the field UDF_LONG2
	*/

	public static final String UDF_LONG2 = "UDF_LONG2";

   /**
	* This is used to indicate the index for the field UDF_LONG2
	*/

	public static final int UDF_LONG2_IDX = 3;

   /**
	* This is used to indicate the field UDF_CHAR1
	*/

	public static final String UDF_CHAR1 = "UDF_CHAR1";

   /**
	* This is used to indicate the index for the field UDF_CHAR1
	*/

	public static final int UDF_CHAR1_IDX = 4;

   /**
	* This is used to indicate the field UDF_CHAR2
	*/

	public static final String UDF_CHAR2 = "UDF_CHAR2";

   /**
	* This is used to indicate the index for the field UDF_CHAR2
	*/

	public static final int UDF_CHAR2_IDX = 5;

   /**
	* This is used to indicate the field UDF_CHAR3
	*/

	public static final String UDF_CHAR3 = "UDF_CHAR3";

   /**
	* This is used to indicate the index for the field UDF_CHAR3
	*/

	public static final int UDF_CHAR3_IDX = 6;

   /**
	* This is used to indicate the field UDF_CHAR4
	*/

	public static final String UDF_CHAR4 = "UDF_CHAR4";

   /**
	* This is used to indicate the index for the field UDF_CHAR4
	*/

	public static final int UDF_CHAR4_IDX = 7;

   /**
	* This is used to indicate the field UDF_CHAR5
	*/

	public static final String UDF_CHAR5 = "UDF_CHAR5";

   /**
	* This is used to indicate the index for the field UDF_CHAR5
	*/

	public static final int UDF_CHAR5_IDX = 8;

   /**
	* This is used to indicate the field UDF_CHAR6
	*/

	public static final String UDF_CHAR6 = "UDF_CHAR6";

   /**
	* This is used to indicate the index for the field UDF_CHAR6
	*/

	public static final int UDF_CHAR6_IDX = 9;

   /**
	* This is used to indicate the field UDF_DATE1
	*/

	public static final String UDF_DATE1 = "UDF_DATE1";

   /**
	* This is used to indicate the index for the field UDF_DATE1
	*/

	public static final int UDF_DATE1_IDX = 10;

   /**
	* This is used to indicate the field UDF_DATE2
	*/

	public static final String UDF_DATE2 = "UDF_DATE2";

   /**
	* This is used to indicate the index for the field UDF_DATE2
	*/

	public static final int UDF_DATE2_IDX = 11;

   /**
	* This is used to indicate the field UDF_LONG3
	*/

	public static final String UDF_LONG3 = "UDF_LONG3";

   /**
	* This is used to indicate the index for the field UDF_LONG3
	*/

	public static final int UDF_LONG3_IDX = 12;

   /**
	* This is used to indicate the field UDF_LONG4
	*/

	public static final String UDF_LONG4 = "UDF_LONG4";

   /**
	* This is used to indicate the index for the field UDF_LONG4
	*/

	public static final int UDF_LONG4_IDX = 13;

   /**
	* This is used to indicate the field UDF_CHAR7
	*/

	public static final String UDF_CHAR7 = "UDF_CHAR7";

   /**
	* This is used to indicate the index for the field UDF_CHAR7
	*/

	public static final int UDF_CHAR7_IDX = 14;

   /**
	* This is used to indicate the field UDF_CHAR8
	*/

	public static final String UDF_CHAR8 = "UDF_CHAR8";

   /**
	* This is used to indicate the index for the field UDF_CHAR8
	*/

	public static final int UDF_CHAR8_IDX = 15;

   /**
	* This is used to indicate the field UDF_CHAR9
	*/

	public static final String UDF_CHAR9 = "UDF_CHAR9";

   /**
	* This is used to indicate the index for the field UDF_CHAR9
	*/

	public static final int UDF_CHAR9_IDX = 16;

   /**
	* This is used to indicate the field UDF_CHAR10
	*/

	public static final String UDF_CHAR10 = "UDF_CHAR10";

   /**
	* This is used to indicate the index for the field UDF_CHAR10
	*/

	public static final int UDF_CHAR10_IDX = 17;

   /**
	* This is used to indicate the field UDF_CHAR11
	*/

	public static final String UDF_CHAR11 = "UDF_CHAR11";

   /**
	* This is used to indicate the index for the field UDF_CHAR11
	*/

	public static final int UDF_CHAR11_IDX = 18;

   /**
	* This is used to indicate the field UDF_CHAR12
	*/

	public static final String UDF_CHAR12 = "UDF_CHAR12";

   /**
	* This is used to indicate the index for the field UDF_CHAR12
	*/

	public static final int UDF_CHAR12_IDX = 19;

   /**
	* This is used to indicate the field UDF_DATE3
	*/

	public static final String UDF_DATE3 = "UDF_DATE3";

   /**
	* This is used to indicate the index for the field UDF_DATE3
	*/

	public static final int UDF_DATE3_IDX = 20;

   /**
	* This is used to indicate the field UDF_DATE4
	*/

	public static final String UDF_DATE4 = "UDF_DATE4";

   /**
	* This is used to indicate the index for the field UDF_DATE4
	*/

	public static final int UDF_DATE4_IDX = 21;
}
