/*
 * Names the WorkOrderStates table and its 24 columns, each column-name string paired with an int
 * for its 1-based position. The positions run from 1 to 24 in declaration order with no gaps.
 * Twenty of the 24 column names also appear in the Arc_WorkOrder class, but in a different order,
 * so positions cannot be carried between the two. The constants are fixed at compile time, and the
 * private constructor stops instantiation.
 */
package com.adventnet.helpdesk;

public final class WORKORDERSTATES
{
    public final static String TABLE = "WorkOrderStates" ;
    //fields

    public final static String WORKORDERID = "WORKORDERID";
    /**
     * WORKORDERID is position 1 both here and in Arc_WorkOrder. It is the only shared column whose
     * index matches: CATEGORYID, for example, is 2 here but 31 there.
     */
    public final static int WORKORDERID_IDX = 1;
    public final static String CATEGORYID = "CATEGORYID";
    public final static int CATEGORYID_IDX = 2;
    public final static String SUBCATEGORYID = "SUBCATEGORYID";
    public final static int SUBCATEGORYID_IDX = 3;
    public final static String ITEMID = "ITEMID";
    public final static int ITEMID_IDX = 4;
    public final static String OWNERID = "OWNERID";
    public final static int OWNERID_IDX = 5;
    public final static String ASSIGNEDTIME = "ASSIGNEDTIME";
    public final static int ASSIGNEDTIME_IDX = 6;
    public final static String STATUSID = "STATUSID";
    public final static int STATUSID_IDX = 7;
    public final static String PRIORITYID = "PRIORITYID";
    public final static int PRIORITYID_IDX = 8;
    public final static String LEVELID = "LEVELID";
    public final static int LEVELID_IDX = 9;
    public final static String ISOVERDUE = "ISOVERDUE";
    public final static int ISOVERDUE_IDX = 10;
    public final static String ISESCALATED = "ISESCALATED";
    public final static int ISESCALATED_IDX = 11;
    public final static String ISREAD = "ISREAD";
    public final static int ISREAD_IDX = 12;
    public final static String SHOWNOTESTOTECH = "SHOWNOTESTOTECH";
    public final static int SHOWNOTESTOTECH_IDX = 13;
    /**
     * Arc_WorkOrder has no UNREPLIEDCOUNT column. Because it sits at 14 here, each shared column
     * after it, from NOTIFICATIONSTATUS at 15 onward, is one higher than it would be without it.
     */
    public final static String UNREPLIEDCOUNT = "UNREPLIEDCOUNT";
    public final static int UNREPLIEDCOUNT_IDX = 14;
    public final static String NOTIFICATIONSTATUS = "NOTIFICATIONSTATUS";
    public final static int NOTIFICATIONSTATUS_IDX = 15;
    public final static String REQAPPROVAL = "REQAPPROVAL";
    public final static int REQAPPROVAL_IDX = 16;
    public final static String APPR_STATUSID = "APPR_STATUSID";
    public final static int APPR_STATUSID_IDX = 17;
    public final static String IS_FR_OVERDUE = "IS_FR_OVERDUE";
    public final static int IS_FR_OVERDUE_IDX = 18;
    public final static String CLOSEACCEPTED = "CLOSEACCEPTED";
    public final static int CLOSEACCEPTED_IDX = 19;
    public final static String RESOLUTION_COMMENTS = "RESOLUTION_COMMENTS";
    public final static int RESOLUTION_COMMENTS_IDX = 20;
    /**
     * LINKEDWORKORDERID, HASLINKEDREQUEST and LINKCOMMENT, at 21 to 23, are also absent from
     * Arc_WorkOrder. With UNREPLIEDCOUNT they make the four columns of this table that
     * Arc_WorkOrder does not name.
     */
    public final static String LINKEDWORKORDERID = "LINKEDWORKORDERID";
    public final static int LINKEDWORKORDERID_IDX = 21;
    public final static String HASLINKEDREQUEST = "HASLINKEDREQUEST";
    public final static int HASLINKEDREQUEST_IDX = 22;
    public final static String LINKCOMMENT = "LINKCOMMENT";
    public final static int LINKCOMMENT_IDX = 23;
    public final static String ISFCR = "ISFCR";
    /**
     * ISFCR closes the list at 24, so that number is also the count of columns named here, and a
     * new column would take 25.
     */
    public final static int ISFCR_IDX = 24;


    /**
     * Private, so the class is used only through its static constants.
     */
    private WORKORDERSTATES()
    {
    }
}
