/*
 * Holds the Arc_EventDefinition table name and eight column names as string constants, each with
 * an _IDX int for its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_EVENTDEFINITION {

    public static final String TABLE="Arc_EventDefinition";

    /**
     * Private constructor. The class only supplies static constants.
     */
    private ARC_EVENTDEFINITION(){}

    // column EVENT_ID
     public static final String EVENT_ID = "EVENT_ID" ;
     public static final  int EVENT_ID_IDX =  1 ;

    // column ALLDAYEVENT
     public static final String ALLDAYEVENT = "ALLDAYEVENT" ;
     public static final  int ALLDAYEVENT_IDX =  2 ;

    // column STARTTIME
     public static final String STARTTIME = "STARTTIME" ;
     /**
      * STARTTIME and ENDTIME are at positions 3 and 4, directly after ALLDAYEVENT. The indexes
      * follow declaration order, so moving a column renumbers all that follow.
      */
     public static final  int STARTTIME_IDX =  3 ;

    // column ENDTIME
     public static final String ENDTIME = "ENDTIME" ;
     public static final  int ENDTIME_IDX =  4 ;

    // column LOCATION
     public static final String LOCATION = "LOCATION" ;
     public static final  int LOCATION_IDX =  5 ;

    // column NOTIFYINVITEES
     public static final String NOTIFYINVITEES = "NOTIFYINVITEES" ;
     public static final  int NOTIFYINVITEES_IDX =  6 ;

    // column UPDATEINVITEERES
     public static final String UPDATEINVITEERES = "UPDATEINVITEERES" ;
     public static final  int UPDATEINVITEERES_IDX =  7 ;

    // column PRIVACY
     public static final String PRIVACY = "PRIVACY" ;
     public static final  int PRIVACY_IDX =  8 ;

}
