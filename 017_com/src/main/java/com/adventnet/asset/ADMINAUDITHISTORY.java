package com.adventnet.asset;

/**
 * Holds only name constants for the AdminAuditHistory table. TABLE keeps the table's mixed-case
 * name, while each column constant spells its column in upper case, identical to its own
 * identifier. Each _IDX gives that column's 1-based position; they run from 1 to 7 with no gaps,
 * in declaration order. A column added to or moved in the table must be matched here.
 */
public final class ADMINAUDITHISTORY
{
   /**
    * Private, so the class is never instantiated; every member is a static constant.
    */
   private ADMINAUDITHISTORY(){}

  /**
  * This is a constant that has the exact name of its table in the persistence
  * This String can be consumed by DataAccess APIs.
  */
         public static final String TABLE="AdminAuditHistory";

  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"HISTORYID".
  */
         public static final String HISTORYID="HISTORYID";
    /**
   * This is the position that "HISTORYID" field would occupy in its table.
   */

         public static final int HISTORYID_IDX=1;
  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"ENTITY".
  */
         public static final String ENTITY="ENTITY";
    /**
   * This is the position that "ENTITY" field would occupy in its table.
   */

         public static final int ENTITY_IDX=2;
  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"ENTITYID".
  */
         public static final String ENTITYID="ENTITYID";
    /**
   * This is the position that "ENTITYID" field would occupy in its table.
   */

         public static final int ENTITYID_IDX=3;
  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"OPERATION".
  */
         public static final String OPERATION="OPERATION";
    /**
   * This is the position that "OPERATION" field would occupy in its table.
   */

         public static final int OPERATION_IDX=4;
  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"OPERATIONOWNERID".
  */
         public static final String OPERATIONOWNERID="OPERATIONOWNERID";
    /**
   * This is the position that "OPERATIONOWNERID" field would occupy in its table.
   */

         public static final int OPERATIONOWNERID_IDX=5;
  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"OPERATIONTIME".
  */
         public static final String OPERATIONTIME="OPERATIONTIME";
    /**
   * This is the position that "OPERATIONTIME" field would occupy in its table.
   */

         public static final int OPERATIONTIME_IDX=6;
  /**
  * This is a constant that has the exact name of its field inside AdminAuditHistory
  * table"COMMENT".
  */
         public static final String COMMENT="COMMENT";
    /**
   * This is the position that "COMMENT" field would occupy in its table.
   */

         public static final int COMMENT_IDX=7;
}
