/*
 * Holds the ServicePlanToBillRule name and ten column names with 1-based positions. These are its
 * own SPBRID, the service plan and bill rule ids, an ORDERID, and six cost columns.
 */
package com.adventnet.helpdesk;

public final class SERVICEPLANTOBILLRULE {
    private SERVICEPLANTOBILLRULE(){   
    }
    public static final String TABLE = "ServicePlanToBillRule";
    public static final String SPBRID = "SPBRID";
    public static final int SPBRID_IDX = 1;

    public static final String SERVICEPLANID = "SERVICEPLANID";
    public static final int SERVICEPLANID_IDX = 2;

    public static final String BILLRULEID = "BILLRULEID";
    public static final int BILLRULEID_IDX = 3;

    public static final String ORDERID = "ORDERID";
    public static final int ORDERID_IDX = 4;
    
    /**
     * The costs are per request at 5 and per hour at 6. Then come the operational,
     * non-operational, weekend and holiday hour costs at 7 to 10, in the same category order
     * DiffRequestCharges uses.
     */
    public static final String FIXEDCOSTPERREQ = "FIXEDCOSTPERREQ";
    public static final int FIXEDCOSTPERREQ_IDX = 5;

    public static final String FIXEDCOSTPERHOUR = "FIXEDCOSTPERHOUR";
    public static final int FIXEDCOSTPERHOUR_IDX = 6;

    /**
     * The operational names are shortened here to OPHOURCOST and NONOPHOURCOST, while
     * WEEKENDHOURCOST and HOLIDAYHOURCOST match the ServicePlan names exactly.
     */
    public static final String OPHOURCOST = "OPHOURCOST";
    public static final int OPHOURCOST_IDX = 7;

    public static final String NONOPHOURCOST = "NONOPHOURCOST";
    public static final int NONOPHOURCOST_IDX = 8;

    public static final String WEEKENDHOURCOST = "WEEKENDHOURCOST";
    public static final int WEEKENDHOURCOST_IDX = 9;

    public static final String HOLIDAYHOURCOST = "HOLIDAYHOURCOST";
    public static final int HOLIDAYHOURCOST_IDX = 10;
}
