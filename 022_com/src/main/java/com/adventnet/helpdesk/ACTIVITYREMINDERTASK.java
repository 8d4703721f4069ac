/*
 * Names the ActivityReminderTask table and its eight columns as string constants, each paired with
 * an _IDX int for its 1-based position in declaration order.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYREMINDERTASK {

    public static final String TABLE="ActivityReminderTask";

    private ACTIVITYREMINDERTASK(){}

    // column ACTREMIND_TASKID
     public static final String ACTREMIND_TASKID = "ACTREMIND_TASKID" ;
     public static final  int ACTREMIND_TASKID_IDX =  1 ;

    // column ACTIVITYID
     public static final String ACTIVITYID = "ACTIVITYID" ;
     public static final  int ACTIVITYID_IDX =  2 ;

    // column INSTANCE_ID
     public static final String INSTANCE_ID = "INSTANCE_ID" ;
     public static final  int INSTANCE_ID_IDX =  3 ;

    // column USERID
     public static final String USERID = "USERID" ;
     public static final  int USERID_IDX =  4 ;

    // column REMINDON
     public static final String REMINDON = "REMINDON" ;
     public static final  int REMINDON_IDX =  5 ;

    // column EMAIL
     public static final String EMAIL = "EMAIL" ;
     /**
      * EMAIL, POPUP and SMS take positions 6, 7 and 8 in that order. The indexes count up by one
      * with each declared column, so inserting one here shifts every index after it.
      */
     public static final  int EMAIL_IDX =  6 ;

    // column POPUP
     public static final String POPUP = "POPUP" ;
     public static final  int POPUP_IDX =  7 ;

    // column SMS
     public static final String SMS = "SMS" ;
     public static final  int SMS_IDX =  8 ;

}
