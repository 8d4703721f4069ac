/*
 * Holds the Arc_Notification table name and nine column names as string constants, each paired
 * with an _IDX int giving its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_NOTIFICATION {

    public static final String TABLE="Arc_Notification";

    /**
     * The private constructor blocks instantiation.
     */
    private ARC_NOTIFICATION(){}

    // column NOTIFICATIONID
     public static final String NOTIFICATIONID = "NOTIFICATIONID" ;
     public static final  int NOTIFICATIONID_IDX =  1 ;

    // column NOTIFICATIONTITLE
     public static final String NOTIFICATIONTITLE = "NOTIFICATIONTITLE" ;
     public static final  int NOTIFICATIONTITLE_IDX =  2 ;

    // column NOTIFICATIONDATE
     public static final String NOTIFICATIONDATE = "NOTIFICATIONDATE" ;
     public static final  int NOTIFICATIONDATE_IDX =  3 ;

    // column SENDERID
     public static final String SENDERID = "SENDERID" ;
     /**
      * SENDERID and RECIPIENTID sit at positions 4 and 5, with MESSAGEID at 6. Each index is one
      * more than that of the column declared before it.
      */
     public static final  int SENDERID_IDX =  4 ;

    // column RECIPIENTID
     public static final String RECIPIENTID = "RECIPIENTID" ;
     public static final  int RECIPIENTID_IDX =  5 ;

    // column MESSAGEID
     public static final String MESSAGEID = "MESSAGEID" ;
     public static final  int MESSAGEID_IDX =  6 ;

    // column NOTIFICATIONTYPE
     public static final String NOTIFICATIONTYPE = "NOTIFICATIONTYPE" ;
     public static final  int NOTIFICATIONTYPE_IDX =  7 ;

    // column DISPLAYSTATUS
     public static final String DISPLAYSTATUS = "DISPLAYSTATUS" ;
     /**
      * DISPLAYSTATUS and HASATTACHMENTS are at 8 and 9 here but at 6 and 7 in ARC_CONVERSATION.
      */
     public static final  int DISPLAYSTATUS_IDX =  8 ;

    // column HASATTACHMENTS
     public static final String HASATTACHMENTS = "HASATTACHMENTS" ;
     public static final  int HASATTACHMENTS_IDX =  9 ;

}
