package com.adventnet.asset;

/**
 * Names of the SharedDomainOUMapping table and its five columns, indexed 1 to 5.
 */
public final class SHAREDDOMAINOUMAPPING
{
private SHAREDDOMAINOUMAPPING()
{
}

    /**
    * TABLE : SharedDomainOUMapping
    */
    public static final String TABLE = "SharedDomainOUMapping";

    /**
    * COLUMN : MAPPINGID
    * ATTR TYPE :  Domain Account Mapping ID
    */
    public static final String MAPPINGID = "MAPPINGID";
    public static final int MAPPINGID_IDX = 1;
    /**
    * COLUMN : OUMAPPINGID
    * ATTR TYPE :  OU Mapping ID
    */
    public static final String OUMAPPINGID = "OUMAPPINGID";
    public static final int OUMAPPINGID_IDX = 2;
    /**
    * COLUMN : OUID
    * ATTR TYPE :  OU ID
    */
    public static final String OUID = "OUID";
    public static final int OUID_IDX = 3;
    /**
    * COLUMN : ISUSERIMPORTED
    * ATTR TYPE :  isUserImported
    */
    public static final String ISUSERIMPORTED = "ISUSERIMPORTED";
    /**
     * ISUSERIMPORTED and ISCOMPUTERIMPORTED are separate flags, so users and computers are tracked
     * apart for each OU.
     */
    public static final int ISUSERIMPORTED_IDX = 4;
    /**
    * COLUMN : ISCOMPUTERIMPORTED
    * ATTR TYPE :  isComputerImported
    */
    public static final String ISCOMPUTERIMPORTED = "ISCOMPUTERIMPORTED";
    public static final int ISCOMPUTERIMPORTED_IDX = 5;
}
