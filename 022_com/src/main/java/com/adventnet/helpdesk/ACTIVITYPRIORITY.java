/*
 * Holds the ActivityPriority table name and four column names as string constants, each with an
 * _IDX int giving its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ACTIVITYPRIORITY {

    public static final String TABLE="ActivityPriority";

    private ACTIVITYPRIORITY(){}

    // column PRIORITYID
     public static final String PRIORITYID = "PRIORITYID" ;
     public static final  int PRIORITYID_IDX =  1 ;

    // column PRIORITYNAME
     public static final String PRIORITYNAME = "PRIORITYNAME" ;
     public static final  int PRIORITYNAME_IDX =  2 ;

    // column PRIORITYDESCRIPTION
     public static final String PRIORITYDESCRIPTION = "PRIORITYDESCRIPTION" ;
     public static final  int PRIORITYDESCRIPTION_IDX =  3 ;

    // column ISDELETED
     public static final String ISDELETED = "ISDELETED" ;
     /**
      * ISDELETED is at position 4 here but at 5 in ACTIVITYSTATUS, so an index for this column has
      * to come from this class's own _IDX constant.
      */
     public static final  int ISDELETED_IDX =  4 ;

}
