/*
 * Names the ContractAttachment table and its four columns as string constants, each paired with a
 * 1-based index.
 */
package com.adventnet.helpdesk;

public final class CONTRACTATTACHMENT
{
    private CONTRACTATTACHMENT()
    {
    }

    /**Table Name*/
    public static final String TABLE="ContractAttachment";

    /**Column Name(s)*/
    public static final String ATTACHMENTID="ATTACHMENTID";
    public static final String CONTRACTID="CONTRACTID";
    public static final String ATTACHMENTNAME="ATTACHMENTNAME";
    public static final String ATTACHMENTSIZE="ATTACHMENTSIZE";

    /**Column Index*/
    public static final int ATTACHMENTID_IDX=1;
    /**
     * CONTRACTID sits at index 2, directly after ATTACHMENTID at 1.
     */
    public static final int CONTRACTID_IDX=2;
    public static final int ATTACHMENTNAME_IDX=3;
    public static final int ATTACHMENTSIZE_IDX=4;
}
