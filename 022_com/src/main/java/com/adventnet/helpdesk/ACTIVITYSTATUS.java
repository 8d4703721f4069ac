/*
 * Holds the ActivityStatus table name and five column names as string constants, each with its
 * 1-based position in an _IDX int.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYSTATUS {

    public static final String TABLE="ActivityStatus";

    /**
     * The private constructor keeps the class from being instantiated. The class has no state
     * beyond these compile-time constants.
     */
    private ACTIVITYSTATUS(){}

    // column STATUSID
     public static final String STATUSID = "STATUSID" ;
     public static final  int STATUSID_IDX =  1 ;

    // column STATUSNAME
     public static final String STATUSNAME = "STATUSNAME" ;
     public static final  int STATUSNAME_IDX =  2 ;

    // column ISPENDING
     public static final String ISPENDING = "ISPENDING" ;
     public static final  int ISPENDING_IDX =  3 ;

    // column STATUSDESCRIPTION
     public static final String STATUSDESCRIPTION = "STATUSDESCRIPTION" ;
     public static final  int STATUSDESCRIPTION_IDX =  4 ;

    // column ISDELETED
     public static final String ISDELETED = "ISDELETED" ;
     public static final  int ISDELETED_IDX =  5 ;

}
