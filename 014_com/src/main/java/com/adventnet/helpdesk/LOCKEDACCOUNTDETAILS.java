/*
 * Names the LockedAccountDetails table and its six columns; each column-name string comes with an
 * int giving its 1-based position, numbered 1 to 6 in declaration order.
 */
package com.adventnet.helpdesk;

public final class LOCKEDACCOUNTDETAILS
{
    public final static String TABLE = "LockedAccountDetails" ;
    //fields

    public final static String LOCK_ID = "LOCK_ID";
    public final static int LOCK_ID_IDX = 1;
    /**
     * These column strings keep their underscores (LOCK_ID, ACCOUNT_ID), so they do not match
     * similar unbroken names elsewhere, such as ACCOUNTID in Arc_WorkOrder.
     */
    public final static String ACCOUNT_ID = "ACCOUNT_ID";
    public final static int ACCOUNT_ID_IDX = 2;
    public final static String IPADDRESS = "IPADDRESS";
    public final static int IPADDRESS_IDX = 3;
    public final static String USERAGENT = "USERAGENT";
    public final static int USERAGENT_IDX = 4;
    public final static String IS_CAPTCHA_AUTH_ENABLED = "IS_CAPTCHA_AUTH_ENABLED";
    public final static int IS_CAPTCHA_AUTH_ENABLED_IDX = 5;
    public final static String IS_ACCOUNT_LOCKED = "IS_ACCOUNT_LOCKED";
    public final static int IS_ACCOUNT_LOCKED_IDX = 6;


    private LOCKEDACCOUNTDETAILS()
    {
    }
}
