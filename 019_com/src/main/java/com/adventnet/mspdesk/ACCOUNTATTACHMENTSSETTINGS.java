/*
 * Names the AccountAttachmentsSettings table and its two columns as constants; each _IDX gives its
 * column's position, starting at 1.
 */
package com.adventnet.mspdesk;

public final class ACCOUNTATTACHMENTSSETTINGS
{
    private ACCOUNTATTACHMENTSSETTINGS()
    {
    }

    public static final String TABLE = "AccountAttachmentsSettings";
    public static final String ATTACHMENTID = "ATTACHMENTID";
    public static final int ATTACHMENTID_IDX = 1;
    public static final String TODISPLAY = "TODISPLAY";
    public static final int TODISPLAY_IDX = 2;

}
