/*
 * Names the Arc_Information table and four columns, ARCID, WORKORDERID, ARCHIVEDBY and
 * ARCHIVEDTIME, as string constants with their positions 1 to 4 in _IDX ints.
 */
package com.adventnet.helpdesk;

public final class ARC_INFORMATION {

    public static final String TABLE="Arc_Information";

    /**
     * Private, so the class cannot be instantiated.
     */
    private ARC_INFORMATION(){}

    // column ARCID
     public static final String ARCID = "ARCID" ;
     public static final  int ARCID_IDX =  1 ;

    // column WORKORDERID
     public static final String WORKORDERID = "WORKORDERID" ;
     public static final  int WORKORDERID_IDX =  2 ;

    // column ARCHIVEDBY
     public static final String ARCHIVEDBY = "ARCHIVEDBY" ;
     public static final  int ARCHIVEDBY_IDX =  3 ;

    // column ARCHIVEDTIME
     public static final String ARCHIVEDTIME = "ARCHIVEDTIME" ;
     public static final  int ARCHIVEDTIME_IDX =  4 ;

}
