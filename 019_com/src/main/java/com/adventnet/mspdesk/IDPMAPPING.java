/*
 * Names the IdpMapping table and its six columns as constants; each _IDX holds its column's
 * position, numbered 1 to 6 in declaration order.
 */
package com.adventnet.mspdesk;

public final class IDPMAPPING
{
    /**
     * Private so that no instance is made; the class only holds constants.
     */
    private IDPMAPPING()
    {
    }

    public static final String TABLE = "IdpMapping";
    public static final String IDPID = "IDPID";
    public static final int IDPID_IDX = 1;
    public static final String SPID = "SPID";
    public static final int SPID_IDX = 2;
    public static final String NAME = "NAME";
    public static final int NAME_IDX = 3;
    public static final String ENABLED = "ENABLED";
    public static final int ENABLED_IDX = 4;
    public static final String ISDEFAULT = "ISDEFAULT";
    public static final int ISDEFAULT_IDX = 5;
    public static final String LOGINFORM_ENABLED = "LOGINFORM_ENABLED";
    public static final int LOGINFORM_ENABLED_IDX = 6;


}
