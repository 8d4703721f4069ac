/*
 * Holds the Announcement table name and nine column names as string constants, each paired with an
 * _IDX int for its 1-based position.
 */
package com.adventnet.helpdesk;

public final class ANNOUNCEMENT {

    public static final String TABLE="Announcement";

    /**
     * Private constructor. No instance is needed, since every member is a static constant.
     */
    private ANNOUNCEMENT(){}

    // column ANNOUNCEID
     public static final String ANNOUNCEID = "ANNOUNCEID" ;
     public static final  int ANNOUNCEID_IDX =  1 ;

    // column TITLE
     public static final String TITLE = "TITLE" ;
     public static final  int TITLE_IDX =  2 ;

    // column ISPUBLIC
     public static final String ISPUBLIC = "ISPUBLIC" ;
     public static final  int ISPUBLIC_IDX =  3 ;

    // column DATE_FROM
     public static final String DATE_FROM = "DATE_FROM" ;
     /**
      * The _IDX numbers follow declaration order, so DATE_FROM and DATE_TO stay at 4 and 5 only
      * while no column is inserted above them.
      */
     public static final  int DATE_FROM_IDX =  4 ;

    // column DATE_TO
     public static final String DATE_TO = "DATE_TO" ;
     public static final  int DATE_TO_IDX =  5 ;

    // column CREATEDDATE
     public static final String CREATEDDATE = "CREATEDDATE" ;
     public static final  int CREATEDDATE_IDX =  6 ;

    // column MESSAGE
     public static final String MESSAGE = "MESSAGE" ;
     public static final  int MESSAGE_IDX =  7 ;

    // column USERID
     public static final String USERID = "USERID" ;
     public static final  int USERID_IDX =  8 ;

    // column DEPARTMENTID
     public static final String DEPARTMENTID = "DEPARTMENTID" ;
     public static final  int DEPARTMENTID_IDX =  9 ;

}
