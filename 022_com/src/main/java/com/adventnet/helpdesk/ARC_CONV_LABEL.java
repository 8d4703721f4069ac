/*
 * Names the Arc_Conv_Label table and five columns as string constants, each paired with an _IDX
 * int giving its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_CONV_LABEL {

    public static final String TABLE="Arc_Conv_Label";

    private ARC_CONV_LABEL(){}

    // column ARC_CONV_LABEL_ID
     public static final String ARC_CONV_LABEL_ID = "ARC_CONV_LABEL_ID" ;
     public static final  int ARC_CONV_LABEL_ID_IDX =  1 ;

    // column CONVERSATIONID
     public static final String CONVERSATIONID = "CONVERSATIONID" ;
     /**
      * Positions 2 to 5 follow the same pattern as ARC_NOTIF_LABEL, with CONVERSATIONID here where
      * that class has NOTIFICATIONID.
      */
     public static final  int CONVERSATIONID_IDX =  2 ;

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
