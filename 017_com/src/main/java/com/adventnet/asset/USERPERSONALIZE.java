package com.adventnet.asset;

/**
 * Name constants for the UserPersonalize table: four columns at positions 1 to 4, PERSONALIZEID
 * first and CREATEDBY last. PERSONALIZEKEY and PERSONALIZEDDATA differ only in their endings and
 * sit at positions 2 and 3, so the two are easy to swap.
 */
public final class USERPERSONALIZE
{
   /**
    * Private, so the class is only a holder of static constants and never instantiated.
    */
   private USERPERSONALIZE(){}

  /**
  * This is a constant that has the exact name of its table in the persistence
  * This String can be consumed by DataAccess APIs.
  */
         public static final String TABLE="UserPersonalize";

  /**
  * This is a constant that has the exact name of its field inside UserPersonalize
  * table"PERSONALIZEID".
  */
         public static final String PERSONALIZEID="PERSONALIZEID";
    /**
   * This is the position that "PERSONALIZEID" field would occupy in its table.
   */

         public static final int PERSONALIZEID_IDX=1;
  /**
  * This is a constant that has the exact name of its field inside UserPersonalize
  * table"PERSONALIZEKEY".
  */
         public static final String PERSONALIZEKEY="PERSONALIZEKEY";
    /**
   * This is the position that "PERSONALIZEKEY" field would occupy in its table.
   */

         public static final int PERSONALIZEKEY_IDX=2;
  /**
  * This is a constant that has the exact name of its field inside UserPersonalize
  * table"PERSONALIZEDDATA".
  */
         public static final String PERSONALIZEDDATA="PERSONALIZEDDATA";
    /**
   * This is the position that "PERSONALIZEDDATA" field would occupy in its table.
   */

         public static final int PERSONALIZEDDATA_IDX=3;
  /**
  * This is a constant that has the exact name of its field inside UserPersonalize
  * table"CREATEDBY".
  */
         public static final String CREATEDBY="CREATEDBY";
    /**
   * This is the position that "CREATEDBY" field would occupy in its table.
   */

         public static final int CREATEDBY_IDX=4;
}
