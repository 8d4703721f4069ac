package com.adventnet.helpdesk;

/**
 * Names the Customer_Activity table, with CUSTOMER_ID at index 1 and ACTIVITYID at index 2.
 */
public final class CUSTOMER_ACTIVITY 
{

  /**
   * Private so the class cannot be instantiated.
   */
  private CUSTOMER_ACTIVITY ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Customer_Activity";

   /**
	* This is used to indicate the field CUSTOMER_ID
	*/

	public static final String CUSTOMER_ID = "CUSTOMER_ID";

   /**
	* This is used to indicate the index for the field CUSTOMER_ID
	*/

	public static final int CUSTOMER_ID_IDX = 1;

   /**
	* This is used to indicate the field ACTIVITYID
	*/

	public static final String ACTIVITYID = "ACTIVITYID";

   /**
	* This is used to indicate the index for the field ACTIVITYID
	*/

	public static final int ACTIVITYID_IDX = 2;
}
