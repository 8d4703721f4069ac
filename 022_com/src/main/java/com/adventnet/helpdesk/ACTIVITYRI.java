/*
 * Gives the ActivityRI table name and its two columns, ITEMID at position 1 and ACTIVITYID at 2,
 * as constants.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYRI {

    public static final String TABLE="ActivityRI";

    private ACTIVITYRI(){}

    // column ITEMID
     public static final String ITEMID = "ITEMID" ;
     public static final  int ITEMID_IDX =  1 ;

    // column ACTIVITYID
     public static final String ACTIVITYID = "ACTIVITYID" ;
     public static final  int ACTIVITYID_IDX =  2 ;

}
