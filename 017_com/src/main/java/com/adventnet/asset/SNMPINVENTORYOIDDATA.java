package com.adventnet.asset;

/**
 * Name constants for the SnmpInventoryOIDData table: 13 columns numbered from
 * SNMPINVENTORYOIDDATAID_IDX=1 to ISVALUEINHEX_IDX=13 with no gaps. MIB_FILE is the only column
 * name here with an underscore, and the string keeps it, so it must not be rewritten without one.
 * TABLE keeps its mixed case, with "OID" in capitals, while every column name is all upper case.
 * The values are compile-time constants that the compiler copies into the classes using them, so a
 * change needs those classes recompiled. Adding or reordering a column shifts each later _IDX by
 * one.
 */
public final class SNMPINVENTORYOIDDATA
{
   /**
    * Private, so the class is never instantiated. Being final, it cannot be subclassed; its static
    * constants are read directly, as SNMPINVENTORYOIDDATA.OID and SNMPINVENTORYOIDDATA.OID_IDX.
    */
   private SNMPINVENTORYOIDDATA(){}

  /**
  * This is a constant that has the exact name of its table in the persistence
  * This String can be consumed by DataAccess APIs.
  */
         public static final String TABLE="SnmpInventoryOIDData";

  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"SNMPINVENTORYOIDDATAID".
  */
         public static final String SNMPINVENTORYOIDDATAID="SNMPINVENTORYOIDDATAID";
    /**
   * This is the position that "SNMPINVENTORYOIDDATAID" field would occupy in its table.
   */

         public static final int SNMPINVENTORYOIDDATAID_IDX=1;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"SNMPINVENTORYDATAID".
  */
         public static final String SNMPINVENTORYDATAID="SNMPINVENTORYDATAID";
    /**
   * This is the position that "SNMPINVENTORYDATAID" field would occupy in its table.
   */

         public static final int SNMPINVENTORYDATAID_IDX=2;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"OID".
  */
         public static final String OID="OID";
    /**
   * This is the position that "OID" field would occupy in its table.
   */

         public static final int OID_IDX=3;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"LABEL".
  */
         public static final String LABEL="LABEL";
    /**
   * This is the position that "LABEL" field would occupy in its table.
   */

         public static final int LABEL_IDX=4;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"MIB_FILE".
  */
         public static final String MIB_FILE="MIB_FILE";
    /**
   * This is the position that "MIB_FILE" field would occupy in its table.
   */

         public static final int MIB_FILE_IDX=5;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"UNITS".
  */
         public static final String UNITS="UNITS";
    /**
   * This is the position that "UNITS" field would occupy in its table.
   */

         public static final int UNITS_IDX=6;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"TABLENAME".
  */
         public static final String TABLENAME="TABLENAME";
    /**
   * This is the position that "TABLENAME" field would occupy in its table.
   */

         public static final int TABLENAME_IDX=7;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"COLUMNNAME".
  */
         public static final String COLUMNNAME="COLUMNNAME";
    /**
   * This is the position that "COLUMNNAME" field would occupy in its table.
   */

         public static final int COLUMNNAME_IDX=8;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"OIDTYPE".
  */
         public static final String OIDTYPE="OIDTYPE";
    /**
   * This is the position that "OIDTYPE" field would occupy in its table.
   */

         public static final int OIDTYPE_IDX=9;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"ATTRIBUTEID".
  */
         public static final String ATTRIBUTEID="ATTRIBUTEID";
    /**
   * This is the position that "ATTRIBUTEID" field would occupy in its table.
   */

         public static final int ATTRIBUTEID_IDX=10;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"ADDITIONALFIELDID".
  */
         public static final String ADDITIONALFIELDID="ADDITIONALFIELDID";
    /**
   * This is the position that "ADDITIONALFIELDID" field would occupy in its table.
   */

         public static final int ADDITIONALFIELDID_IDX=11;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"DIVIDEDBY".
  */
         public static final String DIVIDEDBY="DIVIDEDBY";
    /**
   * This is the position that "DIVIDEDBY" field would occupy in its table.
   */

         public static final int DIVIDEDBY_IDX=12;
  /**
  * This is a constant that has the exact name of its field inside SnmpInventoryOIDData
  * table"ISVALUEINHEX".
  */
         public static final String ISVALUEINHEX="ISVALUEINHEX";
    /**
   * This is the position that "ISVALUEINHEX" field would occupy in its table.
   */

         public static final int ISVALUEINHEX_IDX=13;
}
