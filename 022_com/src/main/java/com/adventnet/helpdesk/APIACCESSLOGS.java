/*
 * Names the APIAccessLogs table and its seven columns as string constants, each with an _IDX int
 * holding its 1-based position.
 */
package com.adventnet.helpdesk;

/**
 * Final with a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class APIACCESSLOGS {

    public static final String TABLE="APIAccessLogs";

    private APIACCESSLOGS(){}

    // column LOGID
     public static final String LOGID = "LOGID" ;
     public static final  int LOGID_IDX =  1 ;

    // column REMOTE_HOST
     public static final String REMOTE_HOST = "REMOTE_HOST" ;
     public static final  int REMOTE_HOST_IDX =  2 ;

    // column OPERATION
     public static final String OPERATION = "OPERATION" ;
     public static final  int OPERATION_IDX =  3 ;

    // column URL
     public static final String URL = "URL" ;
     public static final  int URL_IDX =  4 ;

    // column ACCESSEDBY
     public static final String ACCESSEDBY = "ACCESSEDBY" ;
     public static final  int ACCESSEDBY_IDX =  5 ;

    // column STATUSCODE
     public static final String STATUSCODE = "STATUSCODE" ;
     public static final  int STATUSCODE_IDX =  6 ;

    // column ACCESSEDTIME
     public static final String ACCESSEDTIME = "ACCESSEDTIME" ;
     /**
      * ACCESSEDTIME is the last column, at position 7. The TABLE string is mixed case, while the
      * column names are all upper case.
      */
     public static final  int ACCESSEDTIME_IDX =  7 ;

}
