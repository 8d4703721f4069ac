/*
 * Names the ActiveDirectoryInfo table and its five columns as string constants, with a 1-based
 * position constant for each column in the same order.
 */
package com.adventnet.helpdesk;

public final class ACTIVEDIRECTORYINFO
{
    /**
     * Private, so no code outside the class can create an instance; only the static constants are
     * meant to be used.
     */
    private ACTIVEDIRECTORYINFO()
    {
    }

    /**Table Name*/
    public static final String TABLE="ActiveDirectoryInfo";

    /**Column Name(s)*/
    public static final String AD_ID="AD_ID";
    public static final String SERVER_NAME="SERVER_NAME";
    public static final String DOMAIN_NAME="DOMAIN_NAME";
    public static final String USER_NAME="USER_NAME";
    public static final String USER_PASSWORD="USER_PASSWORD";

    /**Column Index*/
    public static final int AD_ID_IDX=1;
    public static final int SERVER_NAME_IDX=2;
    public static final int DOMAIN_NAME_IDX=3;
    public static final int USER_NAME_IDX=4;
    public static final int USER_PASSWORD_IDX=5;
}
