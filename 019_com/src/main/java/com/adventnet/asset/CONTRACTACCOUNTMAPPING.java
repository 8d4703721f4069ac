package com.adventnet.asset;

/**
 * Names of the ContractAccountMapping table and its two columns: CONTRACTID at index 1 and
 * ACCOUNTID at 2.
 */
public final class CONTRACTACCOUNTMAPPING
{
private CONTRACTACCOUNTMAPPING()
{
}

    /**
    * TABLE : ContractAccountMapping
    */
    public static final String TABLE = "ContractAccountMapping";

    /**
    * COLUMN : CONTRACTID
    * ATTR TYPE :  COntract ID
    */
    public static final String CONTRACTID = "CONTRACTID";
    public static final int CONTRACTID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
