package com.adventnet.helpdesk;

/**
 * Names the Customer table and its eleven columns. The table string "Customer" differs in case
 * from the class name, so the class name cannot stand in for TABLE where case matters. Indices run
 * 1 to 11 in declaration order, from CUSTOMER_ID at 1 to ISDELETED at 11.
 */
public final class CUSTOMER 
{

  /**
   * Private constructor, since the class only carries static final constants and is not meant to
   * be created.
   */
  private CUSTOMER ()
  {
  }

   /**
    * This is used to indicate the name of the table
    */

	public static final String TABLE = "Customer";

   /**
	* This is used to indicate the field CUSTOMER_ID
	*/

	public static final String CUSTOMER_ID = "CUSTOMER_ID";

   /**
	* This is used to indicate the index for the field CUSTOMER_ID
	*/

	public static final int CUSTOMER_ID_IDX = 1;

   /**
	* This is used to indicate the field C_ID
	*/

	public static final String C_ID = "C_ID";

   /**
	* This is used to indicate the index for the field C_ID
	*/

	public static final int C_ID_IDX = 2;

   /**
	* This is used to indicate the field CUSTOMER_SITE
	*/

	public static final String CUSTOMER_SITE = "CUSTOMER_SITE";

   /**
	* This is used to indicate the index for the field CUSTOMER_SITE
	*/

	public static final int CUSTOMER_SITE_IDX = 3;

   /**
	* This is used to indicate the field CUSTOMERTYPE_ID
	*/

	public static final String CUSTOMERTYPE_ID = "CUSTOMERTYPE_ID";

   /**
	* This is used to indicate the index for the field CUSTOMERTYPE_ID
	*/

	public static final int CUSTOMERTYPE_ID_IDX = 4;

   /**
	* This is used to indicate the field INDUSTRY_ID
	*/

	public static final String INDUSTRY_ID = "INDUSTRY_ID";

   /**
	* This is used to indicate the index for the field INDUSTRY_ID
	*/

	public static final int INDUSTRY_ID_IDX = 5;

   /**
	* This is used to indicate the field ANNUALREVENUE
	*/

	public static final String ANNUALREVENUE = "ANNUALREVENUE";

   /**
	* This is used to indicate the index for the field ANNUALREVENUE
	*/

	public static final int ANNUALREVENUE_IDX = 6;

   /**
	* This is used to indicate the field OWNERSHIP_ID
	*/

	public static final String OWNERSHIP_ID = "OWNERSHIP_ID";

   /**
	* This is used to indicate the index for the field OWNERSHIP_ID
	*/

	public static final int OWNERSHIP_ID_IDX = 7;

   /**
	* This is used to indicate the field SICCODE
	*/

	public static final String SICCODE = "SICCODE";

   /**
	* This is used to indicate the index for the field SICCODE
	*/

	public static final int SICCODE_IDX = 8;

   /**
	* This is used to indicate the field TICKERSYMBOL
	*/

	public static final String TICKERSYMBOL = "TICKERSYMBOL";

   /**
	* This is used to indicate the index for the field TICKERSYMBOL
	*/

	public static final int TICKERSYMBOL_IDX = 9;

   /**
	* This is used to indicate the field TIMEZONE_ID
	*/

	public static final String TIMEZONE_ID = "TIMEZONE_ID";

   /**
	* This is used to indicate the index for the field TIMEZONE_ID
	*/

	public static final int TIMEZONE_ID_IDX = 10;

   /**
	* This is used to indicate the field ISDELETED
	*/

	public static final String ISDELETED = "ISDELETED";

   /**
	* This is used to indicate the index for the field ISDELETED
	*/

	public static final int ISDELETED_IDX = 11;
}
