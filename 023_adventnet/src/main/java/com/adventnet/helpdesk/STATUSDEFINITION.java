/*
 * Names the StatusDefinition table and its four columns as string constants, each paired with a
 * 1-based index.
 */
package com.adventnet.helpdesk;

public final class STATUSDEFINITION
{
    private STATUSDEFINITION()
    {
    }

    /**Table Name*/
    public static final String TABLE="StatusDefinition";

    /**Column Name(s)*/
    public static final String STATUSID="STATUSID";
    public static final String STATUSNAME="STATUSNAME";
    public static final String ISPENDING="ISPENDING";
    public static final String STATUSDESCRIPTION="STATUSDESCRIPTION";

    /**Column Index*/
    public static final int STATUSID_IDX=1;
    public static final int STATUSNAME_IDX=2;
    /**
     * ISPENDING is the third column, index 3, between STATUSNAME and STATUSDESCRIPTION.
     */
    public static final int ISPENDING_IDX=3;
    public static final int STATUSDESCRIPTION_IDX=4;
}
