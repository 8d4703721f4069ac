package com.adventnet.asset;

/**
 * Names of the UserLocation table and its four columns. LATITUDE and LONGITUDE have the same names
 * and indexes, 2 and 3, as in SITELOCATION.
 */
public final class USERLOCATION
{
private USERLOCATION()
{
}

    /**
    * TABLE : UserLocation
    */
    public static final String TABLE = "UserLocation";

    /**
    * COLUMN : USERID
    * ATTR TYPE :  USER ID
    */
    public static final String USERID = "USERID";
    public static final int USERID_IDX = 1;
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
    /**
    * COLUMN : UPDATEDTIME
    * ATTR TYPE :  updated time
    */
    public static final String UPDATEDTIME = "UPDATEDTIME";
    public static final int UPDATEDTIME_IDX = 4;
}
