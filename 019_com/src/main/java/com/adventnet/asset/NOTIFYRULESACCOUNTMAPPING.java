package com.adventnet.asset;

/**
 * Names of the NotifyRulesAccountMapping table and its two columns: NOTIFICATIONID at index 1 and
 * ACCOUNTID at 2.
 */
public final class NOTIFYRULESACCOUNTMAPPING
{
private NOTIFYRULESACCOUNTMAPPING()
{
}

    /**
    * TABLE : NotifyRulesAccountMapping
    */
    public static final String TABLE = "NotifyRulesAccountMapping";

    /**
    * COLUMN : NOTIFICATIONID
    * ATTR TYPE :  Notification ID
    */
    public static final String NOTIFICATIONID = "NOTIFICATIONID";
    public static final int NOTIFICATIONID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
