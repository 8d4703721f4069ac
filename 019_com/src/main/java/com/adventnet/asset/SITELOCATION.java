package com.adventnet.asset;

/**
 * Names of the SiteLocation table, holding SITEID, LATITUDE and LONGITUDE at indexes 1, 2 and 3.
 */
public final class SITELOCATION
{
private SITELOCATION()
{
}

    /**
    * TABLE : SiteLocation
    */
    public static final String TABLE = "SiteLocation";

    /**
    * COLUMN : SITEID
    * ATTR TYPE :  Site ID
    */
    public static final String SITEID = "SITEID";
    public static final int SITEID_IDX = 1;
    /**
    * COLUMN : LATITUDE
    * ATTR TYPE :  latitude
    */
    public static final String LATITUDE = "LATITUDE";
    public static final int LATITUDE_IDX = 2;
    /**
    * COLUMN : LONGITUDE
    * ATTR TYPE :  lognitude
    */
    public static final String LONGITUDE = "LONGITUDE";
    public static final int LONGITUDE_IDX = 3;
}
