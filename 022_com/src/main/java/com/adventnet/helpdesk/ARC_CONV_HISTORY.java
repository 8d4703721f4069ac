/*
 * Holds the Arc_Conv_History table name and five column names as string constants, each with an
 * _IDX int for its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_CONV_HISTORY {

    public static final String TABLE="Arc_Conv_History";

    private ARC_CONV_HISTORY(){}

    // column HISTORYID
     public static final String HISTORYID = "HISTORYID" ;
     public static final  int HISTORYID_IDX =  1 ;

    // column CONVERSATIONID
     public static final String CONVERSATIONID = "CONVERSATIONID" ;
     /**
      * CONVERSATIONID at position 2 is the only column here whose name does not appear in
      * ACTIVITYHISTORY. Positions 1, 3, 4 and 5 carry the same names there.
      */
     public static final  int CONVERSATIONID_IDX =  2 ;

    // column OPERATIONOWNERID
     public static final String OPERATIONOWNERID = "OPERATIONOWNERID" ;
     public static final  int OPERATIONOWNERID_IDX =  3 ;

    // column OPERATIONTIME
     public static final String OPERATIONTIME = "OPERATIONTIME" ;
     public static final  int OPERATIONTIME_IDX =  4 ;

    // column DESCRIPTION
     public static final String DESCRIPTION = "DESCRIPTION" ;
     public static final  int DESCRIPTION_IDX =  5 ;

}
