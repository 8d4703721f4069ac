package com.adventnet.asset;

/**
 * Names of the SharedDomainAccMapping table. MAPPINGID comes first at index 1, then DOMAINID at 2
 * and ACCOUNTID at 3.
 */
public final class SHAREDDOMAINACCMAPPING
{
private SHAREDDOMAINACCMAPPING()
{
}

    /**
    * TABLE : SharedDomainAccMapping
    */
    public static final String TABLE = "SharedDomainAccMapping";

    /**
    * COLUMN : MAPPINGID
    * ATTR TYPE :  Domain Account Mapping ID
    */
    public static final String MAPPINGID = "MAPPINGID";
    public static final int MAPPINGID_IDX = 1;
    /**
    * COLUMN : DOMAINID
    * ATTR TYPE :  Domain ID
    */
    public static final String DOMAINID = "DOMAINID";
    public static final int DOMAINID_IDX = 2;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 3;
}
