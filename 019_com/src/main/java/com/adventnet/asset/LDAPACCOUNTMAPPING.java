package com.adventnet.asset;

/**
 * Names of the LDAPAccountMapping table and its two columns: LDAPID at index 1 and ACCOUNTID at 2.
 */
public final class LDAPACCOUNTMAPPING
{
private LDAPACCOUNTMAPPING()
{
}

    /**
    * TABLE : LDAPAccountMapping
    */
    public static final String TABLE = "LDAPAccountMapping";

    /**
    * COLUMN : LDAPID
    * ATTR TYPE :  LDAP ID
    */
    public static final String LDAPID = "LDAPID";
    public static final int LDAPID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
