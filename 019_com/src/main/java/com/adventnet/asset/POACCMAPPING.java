package com.adventnet.asset;

/**
 * Names of the POAccMapping table. PURCHASEORDERID takes index 1 and ACCOUNTID index 2.
 */
public final class POACCMAPPING
{
private POACCMAPPING()
{
}

    /**
    * TABLE : POAccMapping
    */
    public static final String TABLE = "POAccMapping";

    /**
    * COLUMN : PURCHASEORDERID
    */
    public static final String PURCHASEORDERID = "PURCHASEORDERID";
    public static final int PURCHASEORDERID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
