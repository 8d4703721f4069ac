/*
 * Holds the Arc_ApprovalDetails table name and eight column names as string constants, each paired
 * with an _IDX int for its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ARC_APPROVALDETAILS {

    public static final String TABLE="Arc_ApprovalDetails";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private ARC_APPROVALDETAILS(){}

    // column APPROVALID
     public static final String APPROVALID = "APPROVALID" ;
     public static final  int APPROVALID_IDX =  1 ;

    // column APPROVAL_STAGEID
     public static final String APPROVAL_STAGEID = "APPROVAL_STAGEID" ;
     public static final  int APPROVAL_STAGEID_IDX =  2 ;

    // column EMAIL
     public static final String EMAIL = "EMAIL" ;
     public static final  int EMAIL_IDX =  3 ;

    // column ACTION_DATE
     public static final String ACTION_DATE = "ACTION_DATE" ;
     public static final  int ACTION_DATE_IDX =  4 ;

    // column STATUS
     public static final String STATUS = "STATUS" ;
     public static final  int STATUS_IDX =  5 ;

    // column COMMENTS
     public static final String COMMENTS = "COMMENTS" ;
     public static final  int COMMENTS_IDX =  6 ;

    // column APPROVAL_KEY
     public static final String APPROVAL_KEY = "APPROVAL_KEY" ;
     /**
      * APPROVAL_KEY and APPROVEDBY follow STATUS and COMMENTS at positions 7 and 8. As with every
      * column here, the index grows by one with each declaration.
      */
     public static final  int APPROVAL_KEY_IDX =  7 ;

    // column APPROVEDBY
     public static final String APPROVEDBY = "APPROVEDBY" ;
     public static final  int APPROVEDBY_IDX =  8 ;

}
