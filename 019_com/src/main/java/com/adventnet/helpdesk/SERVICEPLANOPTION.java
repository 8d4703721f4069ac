/*
 * Names ServicePlanOption's columns: SERVICEPLANID at 1, then OPTIONNAME and OPTIONVALUE at 2 and
 * 3, giving a name and a value keyed by plan id.
 */
package com.adventnet.helpdesk;

public final class SERVICEPLANOPTION {
    private SERVICEPLANOPTION(){   
    }
    public static final String TABLE = "ServicePlanOption";
    public static final String SERVICEPLANID = "SERVICEPLANID";
    public static final int SERVICEPLANID_IDX = 1;

    public static final String OPTIONNAME = "OPTIONNAME";
    public static final int OPTIONNAME_IDX = 2;

    public static final String OPTIONVALUE = "OPTIONVALUE";
    public static final int OPTIONVALUE_IDX = 3;
}
