package com.adventnet.asset;

/**
 * Names of the EMailDomainAccountMapping table. Here ACCOUNTID comes first at index 1, and
 * MAILDOMAIN is second.
 */
public final class EMAILDOMAINACCOUNTMAPPING
{
private EMAILDOMAINACCOUNTMAPPING()
{
}

    /**
    * TABLE : EMailDomainAccountMapping
    */
    public static final String TABLE = "EMailDomainAccountMapping";

    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 1;
    /**
    * COLUMN : MAILDOMAIN
    * ATTR TYPE :  Mail Domain
    */
    public static final String MAILDOMAIN = "MAILDOMAIN";
    public static final int MAILDOMAIN_IDX = 2;
}
