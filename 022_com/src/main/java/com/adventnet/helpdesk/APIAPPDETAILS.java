/*
 * Holds the ApiAppDetails table name and eight column names as string constants, each with an _IDX
 * int giving its 1-based position.
 */
package com.adventnet.helpdesk;

public final class APIAPPDETAILS {

    public static final String TABLE="ApiAppDetails";

    private APIAPPDETAILS(){}

    // column APIAPPDETAILSID
     public static final String APIAPPDETAILSID = "APIAPPDETAILSID" ;
     /**
      * Only this first column differs from APIDETAILS. Positions 2 to 8 carry the same names
      * there, so an _IDX value from 2 up points at the same column name in both classes.
      */
     public static final  int APIAPPDETAILSID_IDX =  1 ;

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
