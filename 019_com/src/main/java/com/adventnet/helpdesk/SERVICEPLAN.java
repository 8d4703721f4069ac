/*
 * Holds the ServicePlan name and fourteen column names, each with its 1-based position. The
 * columns run from the plan id and name through PLANTYPE, TIMEPERIOD, BLOCKREQUEST, the fixed
 * monthly units and charges, and DIFFERENTIALPRICING. They end with a fixed hour cost, four
 * per-category hour costs and BILLINGMODE.
 */
package com.adventnet.helpdesk;

public final class SERVICEPLAN {
    private SERVICEPLAN(){   
    }
    public static final String TABLE = "ServicePlan";
    public static final String SERVICEPLANID = "SERVICEPLANID";
    public static final int SERVICEPLANID_IDX = 1;

    public static final String SERVICEPLANNAME = "SERVICEPLANNAME";
    public static final int SERVICEPLANNAME_IDX = 2;

    public static final String PLANTYPE = "PLANTYPE";
    public static final int PLANTYPE_IDX = 3;

    public static final String TIMEPERIOD = "TIMEPERIOD";
    public static final int TIMEPERIOD_IDX = 4;

    public static final String BLOCKREQUEST = "BLOCKREQUEST";
    public static final int BLOCKREQUEST_IDX = 5;

    public static final String FIXEDMONTHLYUNITS = "FIXEDMONTHLYUNITS";
    public static final int FIXEDMONTHLYUNITS_IDX = 6;

    public static final String FIXEDMONTHLYCHARGES = "FIXEDMONTHLYCHARGES";
    public static final int FIXEDMONTHLYCHARGES_IDX = 7;

    public static final String DIFFERENTIALPRICING = "DIFFERENTIALPRICING";
    public static final int DIFFERENTIALPRICING_IDX = 8;

    public static final String FIXEDHOURCOST = "FIXEDHOURCOST";
    public static final int FIXEDHOURCOST_IDX = 9;

    /**
     * These four per-category cost names match those of DiffRequestCharges but sit at 10 to 13
     * here instead of 6 to 9. An index constant from one class therefore cannot address the
     * other's columns.
     */
    public static final String OPERATIONALHOURCOST = "OPERATIONALHOURCOST";
    public static final int OPERATIONALHOURCOST_IDX = 10;

    public static final String NONOPERATIONALHOURCOST = "NONOPERATIONALHOURCOST";
    public static final int NONOPERATIONALHOURCOST_IDX = 11;

    public static final String WEEKENDHOURCOST = "WEEKENDHOURCOST";
    public static final int WEEKENDHOURCOST_IDX = 12;

    public static final String HOLIDAYHOURCOST = "HOLIDAYHOURCOST";
    public static final int HOLIDAYHOURCOST_IDX = 13;

    /**
     * BILLINGMODE at 14 follows the costs, which keeps the indexes gap-free from 1.
     */
    public static final String BILLINGMODE  = "BILLINGMODE";
    public static final int BILLINGMODE_IDX  = 14;

}
