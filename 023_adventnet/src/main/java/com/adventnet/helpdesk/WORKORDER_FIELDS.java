/*
 * Names the WorkOrder_Fields table and its eleven columns, WORKORDERID followed by two UDF_LONG,
 * six UDF_CHAR and two UDF_DATE columns, each with a 1-based index in declaration order.
 */
package com.adventnet.helpdesk;

public final class WORKORDER_FIELDS
{
    /**
     * Private; no instance is made from outside.
     */
    private WORKORDER_FIELDS()
    {
    }

    /**Table Name*/
    public static final String TABLE="WorkOrder_Fields";

    /**Column Name(s)*/
    public static final String WORKORDERID="WORKORDERID";
    public static final String UDF_LONG1="UDF_LONG1";
    public static final String UDF_LONG2="UDF_LONG2";
    public static final String UDF_CHAR1="UDF_CHAR1";
    public static final String UDF_CHAR2="UDF_CHAR2";
    public static final String UDF_CHAR3="UDF_CHAR3";
    public static final String UDF_CHAR4="UDF_CHAR4";
    public static final String UDF_CHAR5="UDF_CHAR5";
    public static final String UDF_CHAR6="UDF_CHAR6";
    public static final String UDF_DATE1="UDF_DATE1";
    public static final String UDF_DATE2="UDF_DATE2";

    /**Column Index*/
    public static final int WORKORDERID_IDX=1;
    /**
     * WORKORDERID takes index 1, shifting every numbered column up by one block position:
     * UDF_LONG1 is 2, UDF_CHAR1 is 4 and UDF_DATE1 is 10.
     */
    public static final int UDF_LONG1_IDX=2;
    public static final int UDF_LONG2_IDX=3;
    public static final int UDF_CHAR1_IDX=4;
    public static final int UDF_CHAR2_IDX=5;
    public static final int UDF_CHAR3_IDX=6;
    public static final int UDF_CHAR4_IDX=7;
    public static final int UDF_CHAR5_IDX=8;
    public static final int UDF_CHAR6_IDX=9;
    public static final int UDF_DATE1_IDX=10;
    public static final int UDF_DATE2_IDX=11;
}
