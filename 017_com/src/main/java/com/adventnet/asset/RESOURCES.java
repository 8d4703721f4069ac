package com.adventnet.asset;

/**
 * Name constants for the Resources table. Its 24 columns are numbered from RESOURCEID_IDX=1 to
 * IPADDRESSES_IDX=24, one step per column in declaration order. An inserted column therefore
 * shifts every index after it; for example, a new column placed after SERIALNO (8) would push
 * BARCODEID from 9 to 10 and IPADDRESSES to 25. The positions start at 1, not 0, so a caller
 * indexing a zero-based Java array or list must subtract one. All values are compile-time String
 * and int constants, which the Java compiler copies into the classes that read them. A changed
 * name or position therefore takes effect in those classes only after they are recompiled. Column
 * constants equal their identifiers exactly, upper case included, while TABLE keeps the mixed-case
 * "Resources".
 */
public final class RESOURCES
{
   /**
    * Private, so no instance is ever created. Being final as well, the class cannot be subclassed;
    * it exists only to carry the static name and position constants, which callers read as
    * RESOURCES.SERIALNO or RESOURCES.SERIALNO_IDX.
    */
   private RESOURCES(){}

  /**
  * This is a constant that has the exact name of its table in the persistence
  * This String can be consumed by DataAccess APIs.
  */
         public static final String TABLE="Resources";

  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"RESOURCEID".
  */
         public static final String RESOURCEID="RESOURCEID";
    /**
   * This is the position that "RESOURCEID" field would occupy in its table.
   */

         public static final int RESOURCEID_IDX=1;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"RESOURCENAME".
  */
         public static final String RESOURCENAME="RESOURCENAME";
    /**
   * This is the position that "RESOURCENAME" field would occupy in its table.
   */

         public static final int RESOURCENAME_IDX=2;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"ACQUISITIONDATE".
  */
         public static final String ACQUISITIONDATE="ACQUISITIONDATE";
    /**
   * This is the position that "ACQUISITIONDATE" field would occupy in its table.
   */

         public static final int ACQUISITIONDATE_IDX=3;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"WARRANTYEXPIRY".
  */
         public static final String WARRANTYEXPIRY="WARRANTYEXPIRY";
    /**
   * This is the position that "WARRANTYEXPIRY" field would occupy in its table.
   */

         public static final int WARRANTYEXPIRY_IDX=4;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"EXPIRYDATE".
  */
         public static final String EXPIRYDATE="EXPIRYDATE";
    /**
   * This is the position that "EXPIRYDATE" field would occupy in its table.
   */

         public static final int EXPIRYDATE_IDX=5;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"COMPONENTID".
  */
         public static final String COMPONENTID="COMPONENTID";
    /**
   * This is the position that "COMPONENTID" field would occupy in its table.
   */

         public static final int COMPONENTID_IDX=6;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"ASSETTAG".
  */
         public static final String ASSETTAG="ASSETTAG";
    /**
   * This is the position that "ASSETTAG" field would occupy in its table.
   */

         public static final int ASSETTAG_IDX=7;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"SERIALNO".
  */
         public static final String SERIALNO="SERIALNO";
    /**
   * This is the position that "SERIALNO" field would occupy in its table.
   */

         public static final int SERIALNO_IDX=8;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"BARCODEID".
  */
         public static final String BARCODEID="BARCODEID";
    /**
   * This is the position that "BARCODEID" field would occupy in its table.
   */

         public static final int BARCODEID_IDX=9;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"PURCHASELOTID".
  */
         public static final String PURCHASELOTID="PURCHASELOTID";
    /**
   * This is the position that "PURCHASELOTID" field would occupy in its table.
   */

         public static final int PURCHASELOTID_IDX=10;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"VENDORID".
  */
         public static final String VENDORID="VENDORID";
    /**
   * This is the position that "VENDORID" field would occupy in its table.
   */

         public static final int VENDORID_IDX=11;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"RESOURCESTATEID".
  */
         public static final String RESOURCESTATEID="RESOURCESTATEID";
    /**
   * This is the position that "RESOURCESTATEID" field would occupy in its table.
   */

         public static final int RESOURCESTATEID_IDX=12;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"CIID".
  */
         public static final String CIID="CIID";
    /**
   * This is the position that "CIID" field would occupy in its table.
   */

         public static final int CIID_IDX=13;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"SITEID".
  */
         public static final String SITEID="SITEID";
    /**
   * This is the position that "SITEID" field would occupy in its table.
   */

         public static final int SITEID_IDX=14;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"ISDEPRECIATIONCONFIGURED".
  */
         public static final String ISDEPRECIATIONCONFIGURED="ISDEPRECIATIONCONFIGURED";
    /**
   * This is the position that "ISDEPRECIATIONCONFIGURED" field would occupy in its table.
   */

         public static final int ISDEPRECIATIONCONFIGURED_IDX=15;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"ISDEPRECIATIONCALCULATED".
  */
         public static final String ISDEPRECIATIONCALCULATED="ISDEPRECIATIONCALCULATED";
    /**
   * This is the position that "ISDEPRECIATIONCALCULATED" field would occupy in its table.
   */

         public static final int ISDEPRECIATIONCALCULATED_IDX=16;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"ISPERSONAL".
  */
         public static final String ISPERSONAL="ISPERSONAL";
    /**
   * This is the position that "ISPERSONAL" field would occupy in its table.
   */

         public static final int ISPERSONAL_IDX=17;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"DESCRIPTION".
  */
         public static final String DESCRIPTION="DESCRIPTION";
    /**
   * This is the position that "DESCRIPTION" field would occupy in its table.
   */

         public static final int DESCRIPTION_IDX=18;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"LOCATION".
  */
         public static final String LOCATION="LOCATION";
    /**
   * This is the position that "LOCATION" field would occupy in its table.
   */

         public static final int LOCATION_IDX=19;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"UPTIME".
  */
         public static final String UPTIME="UPTIME";
    /**
   * This is the position that "UPTIME" field would occupy in its table.
   */

         public static final int UPTIME_IDX=20;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"SYSNAME".
  */
         public static final String SYSNAME="SYSNAME";
    /**
   * This is the position that "SYSNAME" field would occupy in its table.
   */

         public static final int SYSNAME_IDX=21;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"SCANSERIALNUMBER".
  */
         public static final String SCANSERIALNUMBER="SCANSERIALNUMBER";
    /**
   * This is the position that "SCANSERIALNUMBER" field would occupy in its table.
   */

         public static final int SCANSERIALNUMBER_IDX=22;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"ISLOANABLE".
  */
         public static final String ISLOANABLE="ISLOANABLE";
    /**
   * This is the position that "ISLOANABLE" field would occupy in its table.
   */

         public static final int ISLOANABLE_IDX=23;
  /**
  * This is a constant that has the exact name of its field inside Resources
  * table"IPADDRESSES".
  */
         public static final String IPADDRESSES="IPADDRESSES";
    /**
   * This is the position that "IPADDRESSES" field would occupy in its table.
   */

         public static final int IPADDRESSES_IDX=24;
}
