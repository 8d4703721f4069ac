package com.adventnet.asset;

/**
 * Names of the DomainAccountMapping table and its two columns: DOMAINID at index 1 and ACCOUNTID
 * at 2.
 */
public final class DOMAINACCOUNTMAPPING
{
private DOMAINACCOUNTMAPPING()
{
}

    /**
    * TABLE : DomainAccountMapping
    */
    public static final String TABLE = "DomainAccountMapping";

    /**
    * COLUMN : DOMAINID
    * ATTR TYPE :  Domain ID
    */
    public static final String DOMAINID = "DOMAINID";
    public static final int DOMAINID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
