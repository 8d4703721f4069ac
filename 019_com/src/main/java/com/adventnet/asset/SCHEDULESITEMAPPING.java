package com.adventnet.asset;

/**
 * Names of the ScheduleSiteMapping table, which ties TASKID, SITEID and ACCOUNTID together at
 * indexes 1, 2 and 3.
 */
public final class SCHEDULESITEMAPPING
{
private SCHEDULESITEMAPPING()
{
}

    /**
    * TABLE : ScheduleSiteMapping
    */
    public static final String TABLE = "ScheduleSiteMapping";

    /**
    * COLUMN : TASKID
    * ATTR TYPE :  Task ID
    */
    public static final String TASKID = "TASKID";
    public static final int TASKID_IDX = 1;
    /**
    * COLUMN : SITEID
    * ATTR TYPE :  siteid
    */
    public static final String SITEID = "SITEID";
    public static final int SITEID_IDX = 2;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 3;
}
