/*
 * Names the Arc_Notif_Label table and five columns as string constants, each with an _IDX int for
 * its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_NOTIF_LABEL {

    public static final String TABLE="Arc_Notif_Label";

    /**
     * Private, so no instance can be made.
     */
    private ARC_NOTIF_LABEL(){}

    // column ARC_NOTIF_LABEL_ID
     public static final String ARC_NOTIF_LABEL_ID = "ARC_NOTIF_LABEL_ID" ;
     public static final  int ARC_NOTIF_LABEL_ID_IDX =  1 ;

    // column NOTIFICATIONID
     public static final String NOTIFICATIONID = "NOTIFICATIONID" ;
     /**
      * Apart from NOTIFICATIONID at position 2, the names and positions match ARC_CONV_LABEL,
      * which has CONVERSATIONID there.
      */
     public static final  int NOTIFICATIONID_IDX =  2 ;

    // column LABEL_ID
     public static final String LABEL_ID = "LABEL_ID" ;
     public static final  int LABEL_ID_IDX =  3 ;

    // column ASSIGNEDBY
     public static final String ASSIGNEDBY = "ASSIGNEDBY" ;
     public static final  int ASSIGNEDBY_IDX =  4 ;

    // column ASSIGNEDTIME
     public static final String ASSIGNEDTIME = "ASSIGNEDTIME" ;
     public static final  int ASSIGNEDTIME_IDX =  5 ;

}
