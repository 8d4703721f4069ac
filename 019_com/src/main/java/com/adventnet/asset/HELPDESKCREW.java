package com.adventnet.asset;

/**
 * Names of the HelpDeskCrew table and its five columns, indexed 1 to 5 in declaration order.
 */
public final class HELPDESKCREW
{
private HELPDESKCREW()
{
}

    /**
    * TABLE : HelpDeskCrew
    */
    public static final String TABLE = "HelpDeskCrew";

    /**
    * COLUMN : TECHNICIANID
    * ATTR TYPE :  Technician ID
    */
    public static final String TECHNICIANID = "TECHNICIANID";
    public static final int TECHNICIANID_IDX = 1;
    /**
    * COLUMN : ISDCLOGIN
    * ATTR TYPE :  To denote if Teachnician can access DC account
    */
    public static final String ISDCLOGIN = "ISDCLOGIN";
    /**
     * ISDCLOGIN and ENABLETELEPHONY are flag columns, going by their own comments, and they hold
     * indexes 2 and 4.
     */
    public static final int ISDCLOGIN_IDX = 2;
    /**
    * COLUMN : EXTENSION
    * ATTR TYPE :  Extension No
    */
    public static final String EXTENSION = "EXTENSION";
    public static final int EXTENSION_IDX = 3;
    /**
    * COLUMN : ENABLETELEPHONY
    * ATTR TYPE :  To denote if Technician can make/receive phone calls
    */
    public static final String ENABLETELEPHONY = "ENABLETELEPHONY";
    public static final int ENABLETELEPHONY_IDX = 4;
    /**
    * COLUMN : SIPUSER
    * ATTR TYPE :  SIP
    */
    public static final String SIPUSER = "SIPUSER";
    public static final int SIPUSER_IDX = 5;
}
