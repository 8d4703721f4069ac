package com.adventnet.asset;

/**
 * Names of the AgreementAccountMapping table and its two columns. The indexes run from 1 to 2 in
 * declaration order.
 */
public final class AGREEMENTACCOUNTMAPPING
{
private AGREEMENTACCOUNTMAPPING()
{
}

    /**
    * TABLE : AgreementAccountMapping
    */
    public static final String TABLE = "AgreementAccountMapping";

    /**
    * COLUMN : AGREEMENTID
    * ATTR TYPE :  Contract ID
    */
    public static final String AGREEMENTID = "AGREEMENTID";
    public static final int AGREEMENTID_IDX = 1;
    /**
    * COLUMN : ACCOUNTID
    * ATTR TYPE :  Account ID
    */
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
}
