/*
 * Names the WorkOrderStates table and its 47 columns as string constants, each followed by an int
 * giving that column's 1-based position. Every column string is spelled exactly like its constant,
 * while the table name is in mixed case, unlike the class name. Positions rise by one in
 * declaration order from 1 to 47, so the order of the pairs and their numbers must move together.
 */
package com.adventnet.servicedeskplus;

// o== Schema ==========o
// Table and fields
public final class WORKORDERSTATES {
    /**
     * Private and empty so the class serves only as a constant holder and cannot be instantiated
     * from outside.
     */
    private WORKORDERSTATES() {
    }

    /**
     * Mixed-case table name, whereas each column string below is upper case and identical to its
     * constant name.
     */
    public static final String TABLE = "WorkOrderStates";

    public static final String WORKORDERID = "WORKORDERID";
    /**
     * Positions start at 1, not 0; in a zero-based array this column would sit at slot 0.
     */
    public static final int WORKORDERID_IDX = 1;

    public static final String CATEGORYID = "CATEGORYID";
    /**
     * CATEGORYID, SUBCATEGORYID and ITEMID hold positions 2, 3 and 4, directly after WORKORDERID.
     */
    public static final int CATEGORYID_IDX = 2;

    public static final String SUBCATEGORYID = "SUBCATEGORYID";
    public static final int SUBCATEGORYID_IDX = 3;

    public static final String ITEMID = "ITEMID";
    public static final int ITEMID_IDX = 4;

    public static final String OWNERID = "OWNERID";
    public static final int OWNERID_IDX = 5;

    public static final String ASSIGNEDTIME = "ASSIGNEDTIME";
    public static final int ASSIGNEDTIME_IDX = 6;

    public static final String STATUSID = "STATUSID";
    public static final int STATUSID_IDX = 7;

    public static final String PRIORITYID = "PRIORITYID";
    public static final int PRIORITYID_IDX = 8;

    public static final String LEVELID = "LEVELID";
    public static final int LEVELID_IDX = 9;

    public static final String ISOVERDUE = "ISOVERDUE";
    /**
     * Worked example: ISOVERDUE is the tenth constant pair, so its position is 10; each pair's
     * number equals its count in the listing.
     */
    public static final int ISOVERDUE_IDX = 10;

    public static final String OLA_STATUS = "OLA_STATUS";
    public static final int OLA_STATUS_IDX = 11;

    public static final String ISESCALATED = "ISESCALATED";
    public static final int ISESCALATED_IDX = 12;

    public static final String ISREAD = "ISREAD";
    public static final int ISREAD_IDX = 13;

    public static final String SHOWNOTESTOTECH = "SHOWNOTESTOTECH";
    public static final int SHOWNOTESTOTECH_IDX = 14;

    public static final String NOTIFICATIONSTATUS = "NOTIFICATIONSTATUS";
    public static final int NOTIFICATIONSTATUS_IDX = 15;

    public static final String UNREPLIEDCOUNT = "UNREPLIEDCOUNT";
    public static final int UNREPLIEDCOUNT_IDX = 16;

    public static final String REQAPPROVAL = "REQAPPROVAL";
    public static final int REQAPPROVAL_IDX = 17;

    public static final String APPR_STATUSID = "APPR_STATUSID";
    /**
     * Underscored names like APPR_STATUSID keep their underscores in the column string too, as
     * every string here matches its constant letter for letter.
     */
    public static final int APPR_STATUSID_IDX = 18;

    public static final String IMPACTID = "IMPACTID";
    public static final int IMPACTID_IDX = 19;

    public static final String IMPACTDETAILS = "IMPACTDETAILS";
    public static final int IMPACTDETAILS_IDX = 20;

    public static final String URGENCYID = "URGENCYID";
    public static final int URGENCYID_IDX = 21;

    public static final String REQUESTTYPEID = "REQUESTTYPEID";
    public static final int REQUESTTYPEID_IDX = 22;

    public static final String REOPENED = "REOPENED";
    public static final int REOPENED_IDX = 23;

    public static final String CLOSEACCEPTED = "CLOSEACCEPTED";
    public static final int CLOSEACCEPTED_IDX = 24;

    public static final String CLOSE_COMMENTS = "CLOSE_COMMENTS";
    public static final int CLOSE_COMMENTS_IDX = 25;

    public static final String HASATTACHMENT = "HASATTACHMENT";
    public static final int HASATTACHMENT_IDX = 26;

    public static final String IS_FR_OVERDUE = "IS_FR_OVERDUE";
    public static final int IS_FR_OVERDUE_IDX = 27;

    public static final String HASLINKEDREQUEST = "HASLINKEDREQUEST";
    public static final int HASLINKEDREQUEST_IDX = 28;

    public static final String LINKCOMMENTS = "LINKCOMMENTS";
    public static final int LINKCOMMENTS_IDX = 29;

    public static final String LINKEDWORKORDERID = "LINKEDWORKORDERID";
    public static final int LINKEDWORKORDERID_IDX = 30;

    public static final String CLOSURECODEID = "CLOSURECODEID";
    public static final int CLOSURECODEID_IDX = 31;

    /**
     * CLOSURECOMMENTS (32) and CLOSE_COMMENTS (25) are separate columns with distinct strings and
     * positions.
     */
    public static final String CLOSURECOMMENTS = "CLOSURECOMMENTS";
    public static final int CLOSURECOMMENTS_IDX = 32;

    public static final String EMAIL_CC = "EMAIL_CC";
    public static final int EMAIL_CC_IDX = 33;

    public static final String EDITORID = "EDITORID";
    public static final int EDITORID_IDX = 34;

    public static final String EDITING_STATUS = "EDITING_STATUS";
    public static final int EDITING_STATUS_IDX = 35;

    public static final String LAST_TECH_UPDATE = "LAST_TECH_UPDATE";
    public static final int LAST_TECH_UPDATE_IDX = 36;

    public static final String ISFCR = "ISFCR";
    public static final int ISFCR_IDX = 37;

    public static final String IS_CANCEL_REQUESTED = "IS_CANCEL_REQUESTED";
    public static final int IS_CANCEL_REQUESTED_IDX = 38;

    public static final String CANCEL_REQUESTED_BY = "CANCEL_REQUESTED_BY";
    /**
     * The four cancel-request columns occupy consecutive positions 38 to 41.
     */
    public static final int CANCEL_REQUESTED_BY_IDX = 39;

    public static final String CANCEL_REQUESTED_REASON = "CANCEL_REQUESTED_REASON";
    public static final int CANCEL_REQUESTED_REASON_IDX = 40;

    public static final String CANCEL_REQUESTED_TIME = "CANCEL_REQUESTED_TIME";
    public static final int CANCEL_REQUESTED_TIME_IDX = 41;

    public static final String REQ_CHAT_TYPE = "REQ_CHAT_TYPE";
    public static final int REQ_CHAT_TYPE_IDX = 42;

    public static final String SLAVIOLATEDTECHNICIAN = "SLAVIOLATEDTECHNICIAN";
    /**
     * The SLAVIOLATED and FRSLAVIOLATED technician and group columns take positions 43 to 46 in
     * that order.
     */
    public static final int SLAVIOLATEDTECHNICIAN_IDX = 43;

    public static final String SLAVIOLATEDGROUP = "SLAVIOLATEDGROUP";
    public static final int SLAVIOLATEDGROUP_IDX = 44;

    public static final String FRSLAVIOLATEDTECHNICIAN = "FRSLAVIOLATEDTECHNICIAN";
    public static final int FRSLAVIOLATEDTECHNICIAN_IDX = 45;

    public static final String FRSLAVIOLATEDGROUP = "FRSLAVIOLATEDGROUP";
    public static final int FRSLAVIOLATEDGROUP_IDX = 46;

    public static final String SENTIMENTID = "SENTIMENTID";
    /**
     * Highest position, equal to the column count of 47; a column added after it would take 48,
     * while one inserted earlier would require every later index to be raised by one.
     */
    public static final int SENTIMENTID_IDX = 47;

}
