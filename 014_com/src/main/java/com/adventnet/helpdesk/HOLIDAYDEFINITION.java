/*
 * Names the HolidayDefinition table and its five columns, each string paired with a 1-based
 * position running 1 to 5 in declaration order.
 */
package com.adventnet.helpdesk;

public final class HOLIDAYDEFINITION
{
    public final static String TABLE = "HolidayDefinition" ;
    //fields

    public final static String HOLIDAYID = "HOLIDAYID";
    public final static int HOLIDAYID_IDX = 1;
    public final static String HDTIME = "HDTIME";
    public final static int HDTIME_IDX = 2;
    public final static String HDDATE = "HDDATE";
    public final static int HDDATE_IDX = 3;
    public final static String DESCRIPTION = "DESCRIPTION";
    public final static int DESCRIPTION_IDX = 4;
    public final static String DEPARTMENTID = "DEPARTMENTID";
    /**
     * DEPARTMENTID sits at position 5 here but at 19 in Arc_WorkOrder.
     */
    public final static int DEPARTMENTID_IDX = 5;


    private HOLIDAYDEFINITION()
    {
    }
}
