package com.adventnet.asset;

/**
 * Two columns only, numbered from 1: MIBFILEID at position 1 and MIBNAME at position 2.
 */
public final class UPLOADEDMIB
{
   /**
    * Private; the class only carries static constants.
    */
   private UPLOADEDMIB(){}

  /**
  * This is a constant that has the exact name of its table in the persistence
  * This String can be consumed by DataAccess APIs.
  */
         public static final String TABLE="UploadedMIB";

  /**
  * This is a constant that has the exact name of its field inside UploadedMIB
  * table"MIBFILEID".
  */
         public static final String MIBFILEID="MIBFILEID";
    /**
   * This is the position that "MIBFILEID" field would occupy in its table.
   */

         public static final int MIBFILEID_IDX=1;
  /**
  * This is a constant that has the exact name of its field inside UploadedMIB
  * table"MIBNAME".
  */
         public static final String MIBNAME="MIBNAME";
    /**
   * This is the position that "MIBNAME" field would occupy in its table.
   */

         public static final int MIBNAME_IDX=2;
}
