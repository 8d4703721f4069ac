/*
 * Holds the SAMLIDP_ACCOUNT table name and its column names as constants, each paired with a
 * position counted from 1.
 */
package com.adventnet.asset;

public final class SAMLIDP_ACCOUNT
{
    private SAMLIDP_ACCOUNT()
    {
    }

    public static final String TABLE = "SAMLIDP_ACCOUNT";

    // column attributes
    public static final String SAMLIDPID = "SAMLIDPID";//NO I18N
    public static final int SAMLIDPID_IDX = 1;

    public static final String ACCOUNTID = "ACCOUNTID";//NO I18N
    public static final int ACCOUNTID_IDX = 2;


}
