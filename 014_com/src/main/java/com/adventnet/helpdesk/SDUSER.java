/*
 * Names the SDUser table and its eight columns, pairing each column-name string with its 1-based
 * position, numbered 1 to 8 in declaration order with no gaps.
 */
package com.adventnet.helpdesk;

public final class SDUSER
{
    public final static String TABLE = "SDUser" ;
    //fields

    public final static String USERID = "USERID";
    /**
     * USERID at position 1 has the same string as the USERID column of RememberMeDetails, where it
     * sits at position 2, so each class's index applies only to its own table.
     */
    public final static int USERID_IDX = 1;
    public final static String EMPLOYEEID = "EMPLOYEEID";
    public final static int EMPLOYEEID_IDX = 2;
    public final static String JOBTITLE = "JOBTITLE";
    public final static int JOBTITLE_IDX = 3;
    public final static String STATUS = "STATUS";
    public final static int STATUS_IDX = 4;
    public final static String SMSMAILID = "SMSMAILID";
    public final static int SMSMAILID_IDX = 5;
    public final static String DOMAIN_ID = "DOMAIN_ID";
    public final static int DOMAIN_ID_IDX = 6;
    public final static String SECONDEMAILID = "SECONDEMAILID";
    public final static int SECONDEMAILID_IDX = 7;
    public final static String DELETE_STATUS = "DELETE_STATUS";
    public final static int DELETE_STATUS_IDX = 8;


    private SDUSER()
    {
    }
}
