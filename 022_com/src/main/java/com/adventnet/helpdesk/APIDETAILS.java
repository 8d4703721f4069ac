/*
 * Names the ApiDetails table and its eight columns as string constants, each paired with an _IDX
 * int for its 1-based position.
 */
package com.adventnet.helpdesk;

public final class APIDETAILS {

    public static final String TABLE="ApiDetails";

    /**
     * The private constructor blocks instantiation of this constants-only class.
     */
    private APIDETAILS(){}

    // column APIDETAILSID
     public static final String APIDETAILSID = "APIDETAILSID" ;
     /**
      * APIDETAILSID at position 1 is the one column name not found in APIAPPDETAILS, whose other
      * seven names and positions match these.
      */
     public static final  int APIDETAILSID_IDX =  1 ;

    // column APPID
     public static final String APPID = "APPID" ;
     public static final  int APPID_IDX =  2 ;

    // column APIKEY
     public static final String APIKEY = "APIKEY" ;
     public static final  int APIKEY_IDX =  3 ;

    // column ISENABLED
     public static final String ISENABLED = "ISENABLED" ;
     public static final  int ISENABLED_IDX =  4 ;

    // column CREATEDBY
     public static final String CREATEDBY = "CREATEDBY" ;
     public static final  int CREATEDBY_IDX =  5 ;

    // column CREATEDDATE
     public static final String CREATEDDATE = "CREATEDDATE" ;
     public static final  int CREATEDDATE_IDX =  6 ;

    // column DISABLEDBY
     public static final String DISABLEDBY = "DISABLEDBY" ;
     public static final  int DISABLEDBY_IDX =  7 ;

    // column DISABLEDDATE
     public static final String DISABLEDDATE = "DISABLEDDATE" ;
     public static final  int DISABLEDDATE_IDX =  8 ;

}
