/*
 * Holds the names used to address the Arc_WorkOrder table. There is one string constant for the
 * table, and each of its 45 columns gets a string with the column name plus an int giving that
 * column's position. Each column string matches its constant name exactly. The positions run from
 * 1 to 45 in declaration order, with no gaps or repeats. Nothing here is computed or mutable:
 * callers read the constants directly, and the private constructor stops the class from being
 * instantiated.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKORDER
{
    /**
     * The table name is written in mixed case, unlike the upper-case column names, so a hand-typed
     * literal is easy to get wrong; referring to this constant keeps the spelling in one place.
     */
    public final static String TABLE = "Arc_WorkOrder" ;
    //fields

    public final static String WORKORDERID = "WORKORDERID";
    /**
     * Positions are 1-based. WORKORDERID is column 1, and each following pair adds one, so a
     * column's index equals its place in this list. Inserting a column in the middle would mean
     * renumbering every index after it, so a new column fits at the end with the next free number,
     * here 46.
     */
    public final static int WORKORDERID_IDX = 1;
    public final static String REQUESTERID = "REQUESTERID";
    public final static int REQUESTERID_IDX = 2;
    public final static String CREATEDBYID = "CREATEDBYID";
    public final static int CREATEDBYID_IDX = 3;
    public final static String CREATEDTIME = "CREATEDTIME";
    public final static int CREATEDTIME_IDX = 4;
    public final static String TITLE = "TITLE";
    public final static int TITLE_IDX = 5;
    public final static String DESCRIPTION = "DESCRIPTION";
    public final static int DESCRIPTION_IDX = 6;
    public final static String RESPONDEDTIME = "RESPONDEDTIME";
    public final static int RESPONDEDTIME_IDX = 7;
    public final static String DUEBYTIME = "DUEBYTIME";
    public final static int DUEBYTIME_IDX = 8;
    public final static String LASTUPDATED = "LASTUPDATED";
    public final static int LASTUPDATED_IDX = 9;
    public final static String COMPLETEDTIME = "COMPLETEDTIME";
    public final static int COMPLETEDTIME_IDX = 10;
    public final static String COMPLETEDBY = "COMPLETEDBY";
    public final static int COMPLETEDBY_IDX = 11;
    public final static String RESOLVEDBY = "RESOLVEDBY";
    public final static int RESOLVEDBY_IDX = 12;
    public final static String RESOLVEDTIME = "RESOLVEDTIME";
    public final static int RESOLVEDTIME_IDX = 13;
    public final static String TIMESPENTONRESPONSE = "TIMESPENTONRESPONSE";
    public final static int TIMESPENTONRESPONSE_IDX = 14;
    public final static String TIMESPENTONREQ = "TIMESPENTONREQ";
    public final static int TIMESPENTONREQ_IDX = 15;
    public final static String MODEID = "MODEID";
    public final static int MODEID_IDX = 16;
    public final static String SLAID = "SLAID";
    public final static int SLAID_IDX = 17;
    public final static String TEMPLATEID = "TEMPLATEID";
    public final static int TEMPLATEID_IDX = 18;
    public final static String DEPARTMENTID = "DEPARTMENTID";
    public final static int DEPARTMENTID_IDX = 19;
    public final static String FR_DUETIME = "FR_DUETIME";
    public final static int FR_DUETIME_IDX = 20;
    public final static String OWNERID = "OWNERID";
    public final static int OWNERID_IDX = 21;
    public final static String SHOWNOTESTOTECH = "SHOWNOTESTOTECH";
    public final static int SHOWNOTESTOTECH_IDX = 22;
    public final static String NOTIFICATIONSTATUS = "NOTIFICATIONSTATUS";
    public final static int NOTIFICATIONSTATUS_IDX = 23;
    public final static String ISOVERDUE = "ISOVERDUE";
    public final static int ISOVERDUE_IDX = 24;
    public final static String ASSIGNEDTIME = "ASSIGNEDTIME";
    public final static int ASSIGNEDTIME_IDX = 25;
    public final static String ISESCALATED = "ISESCALATED";
    public final static int ISESCALATED_IDX = 26;
    public final static String ISREAD = "ISREAD";
    public final static int ISREAD_IDX = 27;
    public final static String REQAPPROVAL = "REQAPPROVAL";
    public final static int REQAPPROVAL_IDX = 28;
    public final static String IS_FR_OVERDUE = "IS_FR_OVERDUE";
    public final static int IS_FR_OVERDUE_IDX = 29;
    public final static String QUEUEID = "QUEUEID";
    public final static int QUEUEID_IDX = 30;
    public final static String CATEGORYID = "CATEGORYID";
    public final static int CATEGORYID_IDX = 31;
    public final static String SUBCATEGORYID = "SUBCATEGORYID";
    public final static int SUBCATEGORYID_IDX = 32;
    public final static String ITEMID = "ITEMID";
    public final static int ITEMID_IDX = 33;
    /**
     * Several column names recur in the WorkOrderStates class at other positions. STATUSID is 34
     * here but 7 there, and OWNERID is 21 here but 5 there, so an index from one class cannot be
     * used to read a row of the other table.
     */
    public final static String STATUSID = "STATUSID";
    public final static int STATUSID_IDX = 34;
    public final static String PRIORITYID = "PRIORITYID";
    public final static int PRIORITYID_IDX = 35;
    public final static String LEVELID = "LEVELID";
    public final static int LEVELID_IDX = 36;
    public final static String APPR_STATUSID = "APPR_STATUSID";
    public final static int APPR_STATUSID_IDX = 37;
    public final static String CLOSEACCEPTED = "CLOSEACCEPTED";
    public final static int CLOSEACCEPTED_IDX = 38;
    public final static String RESOLUTION_COMMENTS = "RESOLUTION_COMMENTS";
    public final static int RESOLUTION_COMMENTS_IDX = 39;
    public final static String ACCOUNTID = "ACCOUNTID";
    public final static int ACCOUNTID_IDX = 40;
    public final static String SUBACCOUNTID = "SUBACCOUNTID";
    public final static int SUBACCOUNTID_IDX = 41;
    public final static String PRODUCT_ID = "PRODUCT_ID";
    public final static int PRODUCT_ID_IDX = 42;
    public final static String CONTRACTID = "CONTRACTID";
    public final static int CONTRACTID_IDX = 43;
    public final static String HASATTACHMENTS = "HASATTACHMENTS";
    public final static int HASATTACHMENTS_IDX = 44;
    /**
     * ISFCR closes the list, so 45 is both the highest index and the number of columns named for
     * Arc_WorkOrder.
     */
    public final static String ISFCR = "ISFCR";
    public final static int ISFCR_IDX = 45;


    /**
     * The constructor is private and empty, and the class is final with no other constructor, so
     * it can be neither instantiated from outside nor extended.
     */
    private ARC_WORKORDER()
    {
    }
}
