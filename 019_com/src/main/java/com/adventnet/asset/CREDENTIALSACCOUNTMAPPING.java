package com.adventnet.asset;

/**
 * Names of the CredentialsAccountMapping table and its three columns. MAPPINGID takes index 1, so
 * ACCOUNTID sits at 2 and CREDENTIALID at 3.
 */
public final class CREDENTIALSACCOUNTMAPPING
{
private CREDENTIALSACCOUNTMAPPING()
{
}

    /**
    * TABLE : CredentialsAccountMapping
    */
    public static final String TABLE = "CredentialsAccountMapping";

    /**
    * COLUMN : MAPPINGID
    * ATTR TYPE :  Credentials Account Mapping ID
    */
    public static final String MAPPINGID = "MAPPINGID";
    public static final int MAPPINGID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
    /**
    * COLUMN : CREDENTIALID
    * ATTR TYPE :  Credential ID
    */
    public static final String CREDENTIALID = "CREDENTIALID";
    public static final int CREDENTIALID_IDX = 3;
}
