package com.adventnet.asset;

/**
 * Holds the AccountDefinition table name, its column names and each column's index. The private
 * constructor keeps the class from being instantiated.
 */
public final class ACCOUNTDEFINITION
{
private ACCOUNTDEFINITION()
{
}

    /**
    * TABLE : AccountDefinition
    */
    public static final String TABLE = "AccountDefinition";

    /**
    * COLUMN : ORG_ID
    * ATTR TYPE :  Login ID
    */
    public static final String ORG_ID = "ORG_ID";
    /**
     * Indexes start at 1, not 0, and rise by one in declaration order up to 12. They are
     * compile-time constants, so Java copies them into every class that uses them, and changing
     * one means recompiling those classes too.
     */
    public static final int ORG_ID_IDX = 1;
    /**
    * COLUMN : LOG_LOGO
    * ATTR TYPE :  Login Logo
    */
    public static final String LOG_LOGO = "LOG_LOGO";
    public static final int LOG_LOGO_IDX = 2;
    /**
    * COLUMN : HEAD_LOGO
    * ATTR TYPE :  Head Logo
    */
    public static final String HEAD_LOGO = "HEAD_LOGO";
    public static final int HEAD_LOGO_IDX = 3;
    /**
    * COLUMN : ORG_NAME
    * ATTR TYPE :  Company Name
    */
    public static final String ORG_NAME = "ORG_NAME";
    public static final int ORG_NAME_IDX = 4;
    /**
    * COLUMN : HASATTACHMENT
    * ATTR TYPE :  Is attachment supported
    */
    public static final String HASATTACHMENT = "HASATTACHMENT";
    public static final int HASATTACHMENT_IDX = 5;
    /**
    * COLUMN : LOGIN_URI
    * ATTR TYPE :  Login URI
    */
    public static final String LOGIN_URI = "LOGIN_URI";
    public static final int LOGIN_URI_IDX = 6;
    /**
    * COLUMN : LOGIN_WEBURI
    * ATTR TYPE :  Login WEB URI
    */
    public static final String LOGIN_WEBURI = "LOGIN_WEBURI";
    public static final int LOGIN_WEBURI_IDX = 7;
    /**
    * COLUMN : SUPPORT_EMAIL
    * ATTR TYPE :  Support Email Id
    */
    public static final String SUPPORT_EMAIL = "SUPPORT_EMAIL";
    public static final int SUPPORT_EMAIL_IDX = 8;
    /**
    * COLUMN : SENDERNAME
    */
    public static final String SENDERNAME = "SENDERNAME";
    public static final int SENDERNAME_IDX = 9;
    /**
    * COLUMN : DEFAULTSITEID
    * ATTR TYPE :  Default Site ID
    */
    public static final String DEFAULTSITEID = "DEFAULTSITEID";
    public static final int DEFAULTSITEID_IDX = 10;
    /**
    * COLUMN : CIID
    * ATTR TYPE :  Ciid ID
    */
    public static final String CIID = "CIID";
    public static final int CIID_IDX = 11;
    /**
    * COLUMN : LASTUPDATEDTIME
    * ATTR TYPE :  Last Updated time
    */
    public static final String LASTUPDATEDTIME = "LASTUPDATEDTIME";
    public static final int LASTUPDATEDTIME_IDX = 12;
}
