/*
 * Names the StabilityGlobalConfig table and its five columns, each column-name string paired with
 * a 1-based position numbered 1 to 5 in declaration order.
 */
package com.adventnet.helpdesk;

public final class STABILITYGLOBALCONFIG
{
    public final static String TABLE = "StabilityGlobalConfig" ;
    //fields

    public final static String STABILITYGLOBALCONFIGID = "STABILITYGLOBALCONFIGID";
    public final static int STABILITYGLOBALCONFIGID_IDX = 1;
    public final static String CATEGORY = "CATEGORY";
    public final static int CATEGORY_IDX = 2;
    /**
     * PARAMETER and PARAMVALUE take positions 3 and 4, after STABILITYGLOBALCONFIGID and CATEGORY
     * and before DESCRIPTION at 5.
     */
    public final static String PARAMETER = "PARAMETER";
    public final static int PARAMETER_IDX = 3;
    public final static String PARAMVALUE = "PARAMVALUE";
    public final static int PARAMVALUE_IDX = 4;
    public final static String DESCRIPTION = "DESCRIPTION";
    public final static int DESCRIPTION_IDX = 5;


    private STABILITYGLOBALCONFIG()
    {
    }
}
