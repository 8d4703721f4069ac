/*
 * Names ServicePlanTopUpPlanMapping's columns with 1-based positions: its own MAPPINGID, then
 * SERVICEPLANID and TOPUPPLANID. These are the same id names that ServicePlan and TopUpPlan hold
 * at position 1.
 */
package com.adventnet.helpdesk;

public final class SERVICEPLANTOPUPPLANMAPPING {
    private SERVICEPLANTOPUPPLANMAPPING(){   
    }
    public static final String TABLE = "ServicePlanTopUpPlanMapping";
    public static final String MAPPINGID = "MAPPINGID";
    public static final int MAPPINGID_IDX = 1;

    public static final String SERVICEPLANID = "SERVICEPLANID";
    public static final int SERVICEPLANID_IDX = 2;

    public static final String TOPUPPLANID = "TOPUPPLANID";
    public static final int TOPUPPLANID_IDX = 3;
}
