package com.adventnet.asset;

/**
 * Names of the Resources table and its twenty-two columns, with 1-based indexes. A column added in
 * the middle shifts every later index. Since these are compile-time constants, each class that
 * uses them must then be recompiled.
 */
public final class RESOURCES
{
private RESOURCES()
{
}

    /**
    * TABLE : Resources
    */
    public static final String TABLE = "Resources";

    /**
    * COLUMN : RESOURCEID
    * ATTR TYPE :  Resource ID
    */
    public static final String RESOURCEID = "RESOURCEID";
    public static final int RESOURCEID_IDX = 1;
    /**
    * COLUMN : RESOURCENAME
    * ATTR TYPE :  Resource name
    */
    public static final String RESOURCENAME = "RESOURCENAME";
    public static final int RESOURCENAME_IDX = 2;
    /**
    * COLUMN : ACQUISITIONDATE
    * ATTR TYPE :  Acquisition date
    */
    public static final String ACQUISITIONDATE = "ACQUISITIONDATE";
    /**
     * ACQUISITIONDATE, WARRANTYEXPIRY and EXPIRYDATE are three separate columns at indexes 3, 4
     * and 5. Warranty expiry and general expiry are not the same field.
     */
    public static final int ACQUISITIONDATE_IDX = 3;
    /**
    * COLUMN : WARRANTYEXPIRY
    * ATTR TYPE :  Warranty info
    */
    public static final String WARRANTYEXPIRY = "WARRANTYEXPIRY";
    public static final int WARRANTYEXPIRY_IDX = 4;
    /**
    * COLUMN : EXPIRYDATE
    * ATTR TYPE :  Expiry date
    */
    public static final String EXPIRYDATE = "EXPIRYDATE";
    public static final int EXPIRYDATE_IDX = 5;
    /**
    * COLUMN : COMPONENTID
    * ATTR TYPE :  component ID
    */
    public static final String COMPONENTID = "COMPONENTID";
    public static final int COMPONENTID_IDX = 6;
    /**
    * COLUMN : ASSETTAG
    * ATTR TYPE :  Asset tag
    */
    public static final String ASSETTAG = "ASSETTAG";
    public static final int ASSETTAG_IDX = 7;
    /**
    * COLUMN : SERIALNO
    * ATTR TYPE :  Serial No
    */
    public static final String SERIALNO = "SERIALNO";
    public static final int SERIALNO_IDX = 8;
    /**
    * COLUMN : BARCODEID
    * ATTR TYPE :  BarCode ID
    */
    public static final String BARCODEID = "BARCODEID";
    public static final int BARCODEID_IDX = 9;
    /**
    * COLUMN : PURCHASELOTID
    * ATTR TYPE :  Lot ID
    */
    public static final String PURCHASELOTID = "PURCHASELOTID";
    public static final int PURCHASELOTID_IDX = 10;
    /**
    * COLUMN : VENDORID
    * ATTR TYPE :  Vendor ID
    */
    public static final String VENDORID = "VENDORID";
    public static final int VENDORID_IDX = 11;
    /**
    * COLUMN : RESOURCESTATEID
    * ATTR TYPE :  Resoure State ID
    */
    public static final String RESOURCESTATEID = "RESOURCESTATEID";
    public static final int RESOURCESTATEID_IDX = 12;
    /**
    * COLUMN : CIID
    * ATTR TYPE :  Configuration Item ID
    */
    public static final String CIID = "CIID";
    /**
     * CIID also appears in ACCOUNTDEFINITION at index 11 and in SDUSER at index 10. An index taken
     * from one class does not fit another.
     */
    public static final int CIID_IDX = 13;
    /**
    * COLUMN : SITEID
    * ATTR TYPE :  Site ID
    */
    public static final String SITEID = "SITEID";
    public static final int SITEID_IDX = 14;
    /**
    * COLUMN : ISDEPRECIATIONCONFIGURED
    * ATTR TYPE :  Depreciation Config
    */
    public static final String ISDEPRECIATIONCONFIGURED = "ISDEPRECIATIONCONFIGURED";
    /**
     * The two depreciation columns are separate. One marks that depreciation is configured, the
     * other that it has been calculated.
     */
    public static final int ISDEPRECIATIONCONFIGURED_IDX = 15;
    /**
    * COLUMN : ISDEPRECIATIONCALCULATED
    * ATTR TYPE :  isDepreciationCalculated
    */
    public static final String ISDEPRECIATIONCALCULATED = "ISDEPRECIATIONCALCULATED";
    public static final int ISDEPRECIATIONCALCULATED_IDX = 16;
    /**
    * COLUMN : ISPERSONAL
    * ATTR TYPE :  isPersonal
    */
    public static final String ISPERSONAL = "ISPERSONAL";
    public static final int ISPERSONAL_IDX = 17;
    /**
    * COLUMN : DESCRIPTION
    * ATTR TYPE :  Description
    */
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final int DESCRIPTION_IDX = 18;
    /**
    * COLUMN : LOCATION
    * ATTR TYPE :  Location
    */
    public static final String LOCATION = "LOCATION";
    public static final int LOCATION_IDX = 19;
    /**
    * COLUMN : UPTIME
    * ATTR TYPE :  Uptime
    */
    public static final String UPTIME = "UPTIME";
    public static final int UPTIME_IDX = 20;
    /**
    * COLUMN : SYSNAME
    * ATTR TYPE :  SYSnAME
    */
    public static final String SYSNAME = "SYSNAME";
    public static final int SYSNAME_IDX = 21;
    /**
    * COLUMN : SCANSERIALNUMBER
    * ATTR TYPE :  SCANSERIALNUMBER
    */
    public static final String SCANSERIALNUMBER = "SCANSERIALNUMBER";
    public static final int SCANSERIALNUMBER_IDX = 22;
}
