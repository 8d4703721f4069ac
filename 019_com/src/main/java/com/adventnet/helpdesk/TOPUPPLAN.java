/*
 * Holds TopUpPlan's name and seven column names with 1-based positions. They cover the plan id and
 * name, a description, a price, request units, hour units and MAPFUTURESERVICEPLANS.
 */
package com.adventnet.helpdesk;

public final class TOPUPPLAN {
    private TOPUPPLAN(){   
    }
    public static final String TABLE = "TopUpPlan";
    public static final String TOPUPPLANID = "TOPUPPLANID";
    public static final int TOPUPPLANID_IDX = 1;

    public static final String TOPUPPLANNAME = "TOPUPPLANNAME";
    public static final int TOPUPPLANNAME_IDX = 2;

    public static final String DESCRIPTION = "DESCRIPTION";
    public static final int DESCRIPTION_IDX = 3;

    public static final String PRICE = "PRICE";
    public static final int PRICE_IDX = 4;

    /**
     * Units are split into REQUESTUNITS and HOURUNITS here, while TopUpHistory has a single
     * TOPUPUNITS column.
     */
    public static final String REQUESTUNITS = "REQUESTUNITS";
    public static final int REQUESTUNITS_IDX = 5;
    
    public static final String HOURUNITS = "HOURUNITS";
    public static final int HOURUNITS_IDX = 6;

    public static final String MAPFUTURESERVICEPLANS = "MAPFUTURESERVICEPLANS";
    public static final int MAPFUTURESERVICEPLANS_IDX = 7;
}
