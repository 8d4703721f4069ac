/*
 * Names the Arc_Conversation table and its seven columns as string constants, each with an _IDX
 * int giving its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_CONVERSATION {

    public static final String TABLE="Arc_Conversation";

    /**
     * Private, so the class is never instantiated.
     */
    private ARC_CONVERSATION(){}

    // column CONVERSATIONID
     public static final String CONVERSATIONID = "CONVERSATIONID" ;
     public static final  int CONVERSATIONID_IDX =  1 ;

    // column WORKORDERID
     public static final String WORKORDERID = "WORKORDERID" ;
     public static final  int WORKORDERID_IDX =  2 ;

    // column REQUESTERID
     public static final String REQUESTERID = "REQUESTERID" ;
     public static final  int REQUESTERID_IDX =  3 ;

    // column CREATEDTIME
     public static final String CREATEDTIME = "CREATEDTIME" ;
     public static final  int CREATEDTIME_IDX =  4 ;

    // column TITLE
     public static final String TITLE = "TITLE" ;
     public static final  int TITLE_IDX =  5 ;

    // column DISPLAYSTATUS
     public static final String DISPLAYSTATUS = "DISPLAYSTATUS" ;
     /**
      * DISPLAYSTATUS and HASATTACHMENTS are at 6 and 7 here but at 8 and 9 in ARC_NOTIFICATION, so
      * the same column name has a different index in each class.
      */
     public static final  int DISPLAYSTATUS_IDX =  6 ;

    // column HASATTACHMENTS
     public static final String HASATTACHMENTS = "HASATTACHMENTS" ;
     public static final  int HASATTACHMENTS_IDX =  7 ;

}
