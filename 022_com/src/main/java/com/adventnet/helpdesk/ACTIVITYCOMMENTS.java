/*
 * Holds the ActivityComments table name and six column names as string constants, each column
 * paired with an _IDX int giving its 1-based position in declaration order.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYCOMMENTS {

    public static final String TABLE="ActivityComments";

    private ACTIVITYCOMMENTS(){}

    // column COMMENTID
     public static final String COMMENTID = "COMMENTID" ;
     /**
      * The _IDX values run from 1 to 6 without gaps, in the order the columns are declared, so
      * inserting or moving a column changes every index after it.
      */
     public static final  int COMMENTID_IDX =  1 ;

    // column ACTIVITYID
     public static final String ACTIVITYID = "ACTIVITYID" ;
     public static final  int ACTIVITYID_IDX =  2 ;

    // column USERID
     public static final String USERID = "USERID" ;
     public static final  int USERID_IDX =  3 ;

    // column COMMENTDATE
     public static final String COMMENTDATE = "COMMENTDATE" ;
     public static final  int COMMENTDATE_IDX =  4 ;

    // column COMMENTTEXT
     public static final String COMMENTTEXT = "COMMENTTEXT" ;
     public static final  int COMMENTTEXT_IDX =  5 ;

    // column ISPUBLIC
     public static final String ISPUBLIC = "ISPUBLIC" ;
     public static final  int ISPUBLIC_IDX =  6 ;

}
