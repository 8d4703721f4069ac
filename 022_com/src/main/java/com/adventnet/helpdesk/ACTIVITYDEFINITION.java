/*
 * Names the ActivityDefinition table and its nine columns as string constants, each with an _IDX
 * int holding its 1-based position. The column names and indexes match those in
 * ARC_ACTIVITYDEFINITION, which differs only in its TABLE value.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYDEFINITION {

    public static final String TABLE="ActivityDefinition";

    /**
     * The class is final, holds only static constants and has a private constructor, so it cannot
     * be extended or instantiated from outside.
     */
    private ACTIVITYDEFINITION(){}

    // column ACTIVITYID
     public static final String ACTIVITYID = "ACTIVITYID" ;
     /**
      * Each column name string equals its constant's identifier, so the name written in code and
      * the stored string are the same text.
      */
     public static final  int ACTIVITYID_IDX =  1 ;

    // column CREATEDBY
     public static final String CREATEDBY = "CREATEDBY" ;
     public static final  int CREATEDBY_IDX =  2 ;

    // column CREATEDTIME
     public static final String CREATEDTIME = "CREATEDTIME" ;
     public static final  int CREATEDTIME_IDX =  3 ;

    // column TITLE
     public static final String TITLE = "TITLE" ;
     public static final  int TITLE_IDX =  4 ;

    // column DESCRIPTION
     public static final String DESCRIPTION = "DESCRIPTION" ;
     public static final  int DESCRIPTION_IDX =  5 ;

    // column ISTASK
     public static final String ISTASK = "ISTASK" ;
     public static final  int ISTASK_IDX =  6 ;

    // column ASSOCIATED_KEY
     public static final String ASSOCIATED_KEY = "ASSOCIATED_KEY" ;
     public static final  int ASSOCIATED_KEY_IDX =  7 ;

    // column PARENT_ID
     public static final String PARENT_ID = "PARENT_ID" ;
     public static final  int PARENT_ID_IDX =  8 ;

    // column DEPARTMENTID
     public static final String DEPARTMENTID = "DEPARTMENTID" ;
     public static final  int DEPARTMENTID_IDX =  9 ;

}
