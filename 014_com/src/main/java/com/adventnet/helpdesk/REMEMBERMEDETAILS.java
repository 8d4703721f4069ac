/*
 * Names the RememberMeDetails table and its ten columns, giving each column-name string a 1-based
 * position numbered 1 to 10 in declaration order. The class holds only constants and cannot be
 * instantiated.
 */
package com.adventnet.helpdesk;

public final class REMEMBERMEDETAILS
{
    public final static String TABLE = "RememberMeDetails" ;
    //fields

    public final static String REMEMBERMEID = "REMEMBERMEID";
    public final static int REMEMBERMEID_IDX = 1;
    public final static String USERID = "USERID";
    public final static int USERID_IDX = 2;
    public final static String USERUNIQUEID = "USERUNIQUEID";
    public final static int USERUNIQUEID_IDX = 3;
    public final static String AUTHTOKENID = "AUTHTOKENID";
    public final static int AUTHTOKENID_IDX = 4;
    public final static String AUTHTOKEN = "AUTHTOKEN";
    public final static int AUTHTOKEN_IDX = 5;
    public final static String CREATEDTIME = "CREATEDTIME";
    public final static int CREATEDTIME_IDX = 6;
    public final static String LASTAUTHENTICATEDTIME = "LASTAUTHENTICATEDTIME";
    public final static int LASTAUTHENTICATEDTIME_IDX = 7;
    /**
     * IPADDRESS and USERAGENT sit at 8 and 9 here but at 3 and 4 in LockedAccountDetails, so a
     * shared column name does not mean a shared position.
     */
    public final static String IPADDRESS = "IPADDRESS";
    public final static int IPADDRESS_IDX = 8;
    public final static String USERAGENT = "USERAGENT";
    public final static int USERAGENT_IDX = 9;
    public final static String ISVALID = "ISVALID";
    public final static int ISVALID_IDX = 10;


    private REMEMBERMEDETAILS()
    {
    }
}
