package com.adventnet.asset;

/**
 * Names of the RoleToUserAccountMapping table and its two columns: RUMID at index 1 and ACCOUNTID
 * at 2.
 */
public final class ROLETOUSERACCOUNTMAPPING
{
private ROLETOUSERACCOUNTMAPPING()
{
}

    /**
    * TABLE : RoleToUserAccountMapping
    */
    public static final String TABLE = "RoleToUserAccountMapping";

    /**
    * COLUMN : RUMID
    * ATTR TYPE :  ID
    */
    public static final String RUMID = "RUMID";
    public static final int RUMID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
