package com.adventnet.asset;

/**
 * Names of the SDUser table and its twenty columns, indexed 1 to 20 in declaration order.
 */
public final class SDUSER
{
private SDUSER()
{
}

    /**
    * TABLE : SDUser
    */
    public static final String TABLE = "SDUser";

    /**
    * COLUMN : USERID
    * ATTR TYPE :  User ID
    */
    public static final String USERID = "USERID";
    public static final int USERID_IDX = 1;
    /**
    * COLUMN : EMPLOYEEID
    * ATTR TYPE :  EMPLOYEEID
    */
    public static final String EMPLOYEEID = "EMPLOYEEID";
    public static final int EMPLOYEEID_IDX = 2;
    /**
    * COLUMN : JOBTITLE
    * ATTR TYPE :  job title
    */
    public static final String JOBTITLE = "JOBTITLE";
    public static final int JOBTITLE_IDX = 3;
    /**
    * COLUMN : STATUS
    * ATTR TYPE :  Status
    */
    public static final String STATUS = "STATUS";
    public static final int STATUS_IDX = 4;
    /**
    * COLUMN : SMSMAILID
    * ATTR TYPE :  smsmailid
    */
    public static final String SMSMAILID = "SMSMAILID";
    public static final int SMSMAILID_IDX = 5;
    /**
    * COLUMN : DOMAIN_ID
    * ATTR TYPE :  domain id
    */
    public static final String DOMAIN_ID = "DOMAIN_ID";
    /**
     * DOMAIN_ID and LDAP_ID keep their underscore, while the mapping tables use DOMAINID and
     * LDAPID without one. The names cannot be swapped between classes.
     */
    public static final int DOMAIN_ID_IDX = 6;
    /**
    * COLUMN : SECONDEMAILID
    * ATTR TYPE :  seconedeMailId
    */
    public static final String SECONDEMAILID = "SECONDEMAILID";
    public static final int SECONDEMAILID_IDX = 7;
    /**
    * COLUMN : LDAP_ID
    * ATTR TYPE :  LDAP ID
    */
    public static final String LDAP_ID = "LDAP_ID";
    public static final int LDAP_ID_IDX = 8;
    /**
    * COLUMN : USER_DN
    * ATTR TYPE :  USER DN
    */
    public static final String USER_DN = "USER_DN";
    public static final int USER_DN_IDX = 9;
    /**
    * COLUMN : CIID
    * ATTR TYPE :  CIID
    */
    public static final String CIID = "CIID";
    /**
     * CIID sits at index 10 here, unlike 13 in RESOURCES and 11 in ACCOUNTDEFINITION.
     */
    public static final int CIID_IDX = 10;
    /**
    * COLUMN : COSTPERHOUR
    * ATTR TYPE :  costofuser
    */
    public static final String COSTPERHOUR = "COSTPERHOUR";
    /**
     * COSTPERHOUR and ALLOWEDTOVIEWCOST are separate columns: the cost itself, and whether it may
     * be viewed.
     */
    public static final int COSTPERHOUR_IDX = 11;
    /**
    * COLUMN : ALLOWEDTOVIEWCOST
    * ATTR TYPE :  allow to view
    */
    public static final String ALLOWEDTOVIEWCOST = "ALLOWEDTOVIEWCOST";
    public static final int ALLOWEDTOVIEWCOST_IDX = 12;
    /**
    * COLUMN : REPORTINGTO
    * ATTR TYPE :  ReportingTo
    */
    public static final String REPORTINGTO = "REPORTINGTO";
    public static final int REPORTINGTO_IDX = 13;
    /**
    * COLUMN : ISVIPUSER
    * ATTR TYPE :  isvipuser
    */
    public static final String ISVIPUSER = "ISVIPUSER";
    public static final int ISVIPUSER_IDX = 14;
    /**
    * COLUMN : FIRSTNAME
    * ATTR TYPE :  firstname
    */
    public static final String FIRSTNAME = "FIRSTNAME";
    public static final int FIRSTNAME_IDX = 15;
    /**
    * COLUMN : MIDDLENAME
    * ATTR TYPE :  middlename
    */
    public static final String MIDDLENAME = "MIDDLENAME";
    public static final int MIDDLENAME_IDX = 16;
    /**
    * COLUMN : LASTNAME
    * ATTR TYPE :  lastname
    */
    public static final String LASTNAME = "LASTNAME";
    public static final int LASTNAME_IDX = 17;
    /**
    * COLUMN : IS_IN_AD
    * ATTR TYPE :  IS IN AD
    */
    public static final String IS_IN_AD = "IS_IN_AD";
    public static final int IS_IN_AD_IDX = 18;
    /**
    * COLUMN : DELETED_BY
    * ATTR TYPE :  DELETED BY
    */
    public static final String DELETED_BY = "DELETED_BY";
    /**
     * DELETED_BY and DELETED_TIME are the last two columns, at 19 and 20.
     */
    public static final int DELETED_BY_IDX = 19;
    /**
    * COLUMN : DELETED_TIME
    * ATTR TYPE :  DELETED TIME
    */
    public static final String DELETED_TIME = "DELETED_TIME";
    public static final int DELETED_TIME_IDX = 20;
}
