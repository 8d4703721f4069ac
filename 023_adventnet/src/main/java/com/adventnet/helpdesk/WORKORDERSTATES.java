/*
 * Names the WorkOrderStates table and its ten columns as string constants, each with a 1-based
 * index matching its place in the name list, from WORKORDERID at 1 to ISREAD at 10.
 */
package com.adventnet.helpdesk;

public final class WORKORDERSTATES
{
    /**
     * Private; the class serves only as a holder of constants.
     */
    private WORKORDERSTATES()
    {
    }

    /**Table Name*/
    public static final String TABLE="WorkOrderStates";

    /**Column Name(s)*/
    public static final String WORKORDERID="WORKORDERID";
    public static final String CATEGORYID="CATEGORYID";
    public static final String OWNERID="OWNERID";
    public static final String ASSIGNEDTIME="ASSIGNEDTIME";
    public static final String STATUSID="STATUSID";
    public static final String PRIORITYID="PRIORITYID";
    public static final String LEVELID="LEVELID";
    public static final String ISOVERDUE="ISOVERDUE";
    public static final String ISESCALATED="ISESCALATED";
    public static final String ISREAD="ISREAD";

    /**Column Index*/
    public static final int WORKORDERID_IDX=1;
    public static final int CATEGORYID_IDX=2;
    public static final int OWNERID_IDX=3;
    public static final int ASSIGNEDTIME_IDX=4;
    public static final int STATUSID_IDX=5;
    public static final int PRIORITYID_IDX=6;
    public static final int LEVELID_IDX=7;
    /**
     * The three IS columns, ISOVERDUE, ISESCALATED and ISREAD, close the list at indexes 8, 9 and
     * 10.
     */
    public static final int ISOVERDUE_IDX=8;
    public static final int ISESCALATED_IDX=9;
    public static final int ISREAD_IDX=10;
}
