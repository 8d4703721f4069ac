/*
 * Holds the ActivityHistory table name and six column names as constants, each paired with its
 * 1-based position in an _IDX int. Positions 1, 3, 4 and 5 hold the same column names as in
 * ARC_CONV_HISTORY. Only position 2 and the extra OPERATION column at 6 differ.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYHISTORY {

    public static final String TABLE="ActivityHistory";

    private ACTIVITYHISTORY(){}

    // column HISTORYID
     public static final String HISTORYID = "HISTORYID" ;
     public static final  int HISTORYID_IDX =  1 ;

    // column ACTIVITYID
     public static final String ACTIVITYID = "ACTIVITYID" ;
     public static final  int ACTIVITYID_IDX =  2 ;

    // column OPERATIONOWNERID
     public static final String OPERATIONOWNERID = "OPERATIONOWNERID" ;
     public static final  int OPERATIONOWNERID_IDX =  3 ;

    // column OPERATIONTIME
     public static final String OPERATIONTIME = "OPERATIONTIME" ;
     public static final  int OPERATIONTIME_IDX =  4 ;

    // column DESCRIPTION
     public static final String DESCRIPTION = "DESCRIPTION" ;
     public static final  int DESCRIPTION_IDX =  5 ;

    // column OPERATION
     public static final String OPERATION = "OPERATION" ;
     public static final  int OPERATION_IDX =  6 ;

}
