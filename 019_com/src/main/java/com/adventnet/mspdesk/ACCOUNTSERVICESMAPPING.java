/*
 * Names the AccountServicesMapping table and its two columns, ACCOUNTID and DCMSP, with positions
 * 1 and 2.
 */
package com.adventnet.mspdesk;

public final class ACCOUNTSERVICESMAPPING
{
    private ACCOUNTSERVICESMAPPING()
    {
    }

    public static final String TABLE = "AccountServicesMapping";
    public static final String ACCOUNTID = "ACCOUNTID";
    public static final int ACCOUNTID_IDX = 1;
    public static final String DCMSP = "DCMSP";
    public static final int DCMSP_IDX = 2;
}
