/*
 * Names TempAccToApproveMapping's columns with 1-based positions. TEMPACCMAPID is at 1, the same
 * name as ServiceTempAccMapping's first column, followed by ESCALATETOID and STAGEID at 2 and 3.
 */
package com.adventnet.helpdesk;

public final class TEMPACCTOAPPROVEMAPPING {
    private TEMPACCTOAPPROVEMAPPING(){   
    }
    public static final String TABLE = "TempAccToApproveMapping";
    public static final String TEMPACCMAPID = "TEMPACCMAPID";
    public static final int TEMPACCMAPID_IDX = 1;

    public static final String ESCALATETOID = "ESCALATETOID";
    public static final int ESCALATETOID_IDX = 2;

    public static final String STAGEID = "STAGEID";
    public static final int STAGEID_IDX = 3;
}
