/*
 * Holds the Account_Report table name and three column names as constants, each paired with an
 * _IDX constant giving its position from 1 to 3.
 */
package com.adventnet.helpdesk;

public final class ACCOUNT_REPORT {

    public static final String TABLE="Account_Report";

    /**
     * Private, so the class cannot be instantiated.
     */
    private ACCOUNT_REPORT(){}

    // column ACCREPORTID
     public static final String ACCREPORTID = "ACCREPORTID" ;
     public static final  int ACCREPORTID_IDX =  1 ;

    // column DEPARTMENT_ACCOUNTID
     public static final String DEPARTMENT_ACCOUNTID = "DEPARTMENT_ACCOUNTID" ;
     public static final  int DEPARTMENT_ACCOUNTID_IDX =  2 ;

    // column REPORTID
     public static final String REPORTID = "REPORTID" ;
     public static final  int REPORTID_IDX =  3 ;

}
