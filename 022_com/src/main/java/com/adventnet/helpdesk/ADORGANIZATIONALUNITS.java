/*
 * Names the ADOrganizationalUnits table and seven columns as string constants, each with an _IDX
 * int giving its 1-based position. TABLE keeps mixed case, while every column name is upper case
 * and identical to its Java identifier.
 */
package com.adventnet.helpdesk;

public final class ADORGANIZATIONALUNITS {

    public static final String TABLE="ADOrganizationalUnits";

    /**
     * Private, so the class cannot be instantiated. All of its members are static.
     */
    private ADORGANIZATIONALUNITS(){}

    // column OUID
     public static final String OUID = "OUID" ;
     public static final  int OUID_IDX =  1 ;

    // column OUNAME
     public static final String OUNAME = "OUNAME" ;
     public static final  int OUNAME_IDX =  2 ;

    // column ADSPATH
     public static final String ADSPATH = "ADSPATH" ;
     public static final  int ADSPATH_IDX =  3 ;

    // column ISUSERSIMPORTED
     public static final String ISUSERSIMPORTED = "ISUSERSIMPORTED" ;
     public static final  int ISUSERSIMPORTED_IDX =  4 ;

    // column ISCOMPUTERSIMPORTED
     public static final String ISCOMPUTERSIMPORTED = "ISCOMPUTERSIMPORTED" ;
     public static final  int ISCOMPUTERSIMPORTED_IDX =  5 ;

    // column DOMAINID
     public static final String DOMAINID = "DOMAINID" ;
     public static final  int DOMAINID_IDX =  6 ;

    // column DEPARTMENTID
     public static final String DEPARTMENTID = "DEPARTMENTID" ;
     public static final  int DEPARTMENTID_IDX =  7 ;

}
