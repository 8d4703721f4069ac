/*
 * Names the ActivityHistoryDiff table and six columns as string constants, with each column's
 * 1-based position in a matching _IDX int.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYHISTORYDIFF {

    public static final String TABLE="ActivityHistoryDiff";

    private ACTIVITYHISTORYDIFF(){}

    // column HISTORYDIFFID
     public static final String HISTORYDIFFID = "HISTORYDIFFID" ;
     public static final  int HISTORYDIFFID_IDX =  1 ;

    // column HISTORYID
     public static final String HISTORYID = "HISTORYID" ;
     /**
      * HISTORYID sits here at position 2, while in ACTIVITYHISTORY the same name is at position 1,
      * so an index constant from one class does not fit the other's columns.
      */
     public static final  int HISTORYID_IDX =  2 ;

    // column TABLENAME
     public static final String TABLENAME = "TABLENAME" ;
     public static final  int TABLENAME_IDX =  3 ;

    // column COLUMNNAME
     public static final String COLUMNNAME = "COLUMNNAME" ;
     public static final  int COLUMNNAME_IDX =  4 ;

    // column PREV_VALUE
     public static final String PREV_VALUE = "PREV_VALUE" ;
     public static final  int PREV_VALUE_IDX =  5 ;

    // column CURRENT_VALUE
     public static final String CURRENT_VALUE = "CURRENT_VALUE" ;
     public static final  int CURRENT_VALUE_IDX =  6 ;

}
