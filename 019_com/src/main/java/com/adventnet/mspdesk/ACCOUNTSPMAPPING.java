/*
 * Names the AccountSPMapping table and its three columns as constants, each paired with a position
 * numbered from 1 in declaration order.
 */
package com.adventnet.mspdesk;

public final class ACCOUNTSPMAPPING
{
    private ACCOUNTSPMAPPING()
    {
    }

    public static final String TABLE = "AccountSPMapping";
    public static final String ID = "ID";
    public static final int ID_IDX = 1;
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 2;
    public static final String SPID = "SPID";
    public static final int SPID_IDX = 3;
    
}
