/*
 * Names the URLEncryptionDetails table and its six columns, giving each column-name string a
 * 1-based position numbered 1 to 6 in declaration order.
 */
package com.adventnet.helpdesk;

public final class URLENCRYPTIONDETAILS
{
    public final static String TABLE = "URLEncryptionDetails" ;
    //fields

    public final static String URLID = "URLID";
    public final static int URLID_IDX = 1;
    public final static String ENCRYPTEDURL = "ENCRYPTEDURL";
    public final static int ENCRYPTEDURL_IDX = 2;
    public final static String ENCRYPTEDKEY = "ENCRYPTEDKEY";
    public final static int ENCRYPTEDKEY_IDX = 3;
    /**
     * CREATEDTIME is position 4 here and in Arc_WorkOrder but 6 in RememberMeDetails, so a
     * position is only reliable for the class that declares it.
     */
    public final static String CREATEDTIME = "CREATEDTIME";
    public final static int CREATEDTIME_IDX = 4;
    public final static String CREATEDBY = "CREATEDBY";
    public final static int CREATEDBY_IDX = 5;
    public final static String VALIDITY = "VALIDITY";
    public final static int VALIDITY_IDX = 6;


    private URLENCRYPTIONDETAILS()
    {
    }
}
