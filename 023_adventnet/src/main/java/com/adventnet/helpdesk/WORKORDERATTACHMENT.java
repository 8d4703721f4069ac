/*
 * Names the WorkOrderAttachment table and its four columns as constants with 1-based indexes.
 */
package com.adventnet.helpdesk;

public final class WORKORDERATTACHMENT
{
    private WORKORDERATTACHMENT()
    {
    }

    /**Table Name*/
    public static final String TABLE="WorkOrderAttachment";

    /**Column Name(s)*/
    public static final String ATTACHMENTID="ATTACHMENTID";
    public static final String WORKORDERID="WORKORDERID";
    public static final String ATTACHMENTNAME="ATTACHMENTNAME";
    public static final String ATTACHMENTSIZE="ATTACHMENTSIZE";

    /**Column Index*/
    public static final int ATTACHMENTID_IDX=1;
    /**
     * Same layout as ContractAttachment, except that WORKORDERID, not CONTRACTID, fills index 2.
     */
    public static final int WORKORDERID_IDX=2;
    public static final int ATTACHMENTNAME_IDX=3;
    public static final int ATTACHMENTSIZE_IDX=4;
}
