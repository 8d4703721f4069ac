/*
 * Names the Account_DomainName table and its three columns as string constants, with each column's
 * 1-based position alongside it in an int constant.
 */
package com.adventnet.helpdesk;

public final class ACCOUNT_DOMAINNAME {

    public static final String TABLE="Account_DomainName";

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private ACCOUNT_DOMAINNAME(){}

    // column ACCOUNT_DOMAINNAMEID
     public static final String ACCOUNT_DOMAINNAMEID = "ACCOUNT_DOMAINNAMEID" ;
     public static final  int ACCOUNT_DOMAINNAMEID_IDX =  1 ;

    // column ACCOUNTID
     public static final String ACCOUNTID = "ACCOUNTID" ;
     public static final  int ACCOUNTID_IDX =  2 ;

    // column DOMAINNAME
     public static final String DOMAINNAME = "DOMAINNAME" ;
     public static final  int DOMAINNAME_IDX =  3 ;

}
