/*
 * Names the RequestOnHold table and its four columns, HOLDID, WORKORDERID, STARTTIME and ENDTIME,
 * with 1-based indexes 1 to 4 in that order.
 */
package com.adventnet.helpdesk;

public final class REQUESTONHOLD
{
    /**
     * Private so no instance is created from outside.
     */
    private REQUESTONHOLD()
    {
    }

    /**Table Name*/
    public static final String TABLE="RequestOnHold";

    /**Column Name(s)*/
    public static final String HOLDID="HOLDID";
    public static final String WORKORDERID="WORKORDERID";
    public static final String STARTTIME="STARTTIME";
    public static final String ENDTIME="ENDTIME";

    /**Column Index*/
    public static final int HOLDID_IDX=1;
    public static final int WORKORDERID_IDX=2;
    public static final int STARTTIME_IDX=3;
    public static final int ENDTIME_IDX=4;
}
