/*
 * Names the Notification table and its six columns as string constants, each with a 1-based index
 * matching its place in the name list.
 */
package com.adventnet.helpdesk;

public final class NOTIFICATION
{
    /**
     * Private, so no instance is created from outside.
     */
    private NOTIFICATION()
    {
    }

    /**Table Name*/
    public static final String TABLE="Notification";

    /**Column Name(s)*/
    public static final String NOTIFICATIONID="NOTIFICATIONID";
    public static final String NOTIFICATIONDESCRIPTION="NOTIFICATIONDESCRIPTION";
    public static final String NOTIFICATIONTITLE="NOTIFICATIONTITLE";
    public static final String NOTIFICATIONDATE="NOTIFICATIONDATE";
    /**
     * SENDERID and RECIPIENTID are the last two columns, at indexes 5 and 6.
     */
    public static final String SENDERID="SENDERID";
    public static final String RECIPIENTID="RECIPIENTID";

    /**Column Index*/
    public static final int NOTIFICATIONID_IDX=1;
    public static final int NOTIFICATIONDESCRIPTION_IDX=2;
    public static final int NOTIFICATIONTITLE_IDX=3;
    public static final int NOTIFICATIONDATE_IDX=4;
    public static final int SENDERID_IDX=5;
    public static final int RECIPIENTID_IDX=6;
}
