package com.adventnet.asset;

/**
 * Names of the DiscoveryConfigMapping table and its two columns: NETWORKID at index 1 and
 * ACCOUNTID at 2.
 */
public final class DISCOVERYCONFIGMAPPING
{
private DISCOVERYCONFIGMAPPING()
{
}

    /**
    * TABLE : DiscoveryConfigMapping
    */
    public static final String TABLE = "DiscoveryConfigMapping";

    /**
    * COLUMN : NETWORKID
    * ATTR TYPE :  Networks ID
    */
    public static final String NETWORKID = "NETWORKID";
    public static final int NETWORKID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
