/*
 * Names the SDeskAttachment table and its six columns; each column-name string has a matching int
 * for its 1-based position, 1 to 6 in declaration order.
 */
package com.adventnet.helpdesk;

public final class SDESKATTACHMENT
{
    public final static String TABLE = "SDeskAttachment" ;
    //fields

    public final static String ATTACHMENTID = "ATTACHMENTID";
    public final static int ATTACHMENTID_IDX = 1;
    public final static String ATTACHMENTNAME = "ATTACHMENTNAME";
    public final static int ATTACHMENTNAME_IDX = 2;
    public final static String ATTACHMENTPATH = "ATTACHMENTPATH";
    public final static int ATTACHMENTPATH_IDX = 3;
    public final static String ATTACHMENTSIZE = "ATTACHMENTSIZE";
    public final static int ATTACHMENTSIZE_IDX = 4;
    public final static String ATTACHMENTKEY = "ATTACHMENTKEY";
    public final static int ATTACHMENTKEY_IDX = 5;
    public final static String ISDELETED = "ISDELETED";
    public final static int ISDELETED_IDX = 6;

    /**
     * Because the constructor is private, the class only holds these static constants; ISDELETED,
     * at 6, is the highest index.
     */
    private SDESKATTACHMENT()
    {
    }
}
