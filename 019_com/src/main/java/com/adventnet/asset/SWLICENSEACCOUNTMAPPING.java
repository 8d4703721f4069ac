package com.adventnet.asset;

/**
 * Names of the SWLicenseAccountMapping table. ACCOUNTID comes first at index 1, and RESOURCEID is
 * second.
 */
public final class SWLICENSEACCOUNTMAPPING
{
private SWLICENSEACCOUNTMAPPING()
{
}

    /**
    * TABLE : SWLicenseAccountMapping
    */
    public static final String TABLE = "SWLicenseAccountMapping";

    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 1;
    /**
    * COLUMN : RESOURCEID
    * ATTR TYPE :  Resource ID
    */
    public static final String RESOURCEID = "RESOURCEID";
    public static final int RESOURCEID_IDX = 2;
}
