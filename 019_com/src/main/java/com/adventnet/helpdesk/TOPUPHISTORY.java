/*
 * Holds TopUpHistory's name and nine column names with 1-based positions. They cover a history id,
 * the contract and top-up plan ids, the operation's owner and time, a description, a price, top-up
 * units and a plan type.
 */
package com.adventnet.helpdesk;

public final class TOPUPHISTORY {
    private TOPUPHISTORY(){   
    }

    public static final String TABLE = "TopUpHistory";
    public static final String HISTORYID = "HISTORYID";
    public static final int HISTORYID_IDX = 1;

    public static final String CONTRACTID = "CONTRACTID";
    public static final int CONTRACTID_IDX = 2;

    public static final String TOPUPPLANID = "TOPUPPLANID";
    public static final int TOPUPPLANID_IDX = 3;

    public static final String OPERATIONOWNERID = "OPERATIONOWNERID";
    public static final int OPERATIONOWNERID_IDX = 4;

    public static final String OPERATIONTIME = "OPERATIONTIME";
    public static final int OPERATIONTIME_IDX = 5;

    public static final String DESCRIPTION = "DESCRIPTION";
    public static final int DESCRIPTION_IDX = 6;

    /**
     * PRICE and DESCRIPTION also appear in TopUpPlan, at 4 and 3 there instead of 7 and 6 here.
     */
    public static final String PRICE = "PRICE";
    public static final int PRICE_IDX = 7;

    public static final String TOPUPUNITS = "TOPUPUNITS";
    public static final int TOPUPUNITS_IDX = 8;

    public static final String PLANTYPE = "PLANTYPE";
    public static final int PLANTYPE_IDX = 9;
}
