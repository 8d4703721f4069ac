/*
 * Names the "Arc_WorkOrder" table and its 44 columns, pairing each column's name string, identical
 * to the constant's identifier, with its 1-based position in declaration order. All members are
 * static constants of a final class whose private constructor keeps other classes from creating
 * instances, so callers read them directly, for example ARC_WORKORDER.TITLE together with
 * TITLE_IDX = 5. The numbering runs without gaps from WORKORDERID_IDX = 1 to HASATTACHMENTS_IDX =
 * 44.
 */
package com.adventnet.helpdesk;

public final class ARC_WORKORDER
{
	private ARC_WORKORDER(){
	
	}
	public static final String TABLE = "Arc_WorkOrder";
	public static final String WORKORDERID = "WORKORDERID";
	/**
	 * WORKORDERID is position 1 here, while the same column name is 2 in ARC_REQUESTCHARGES and
	 * ARC_WORKORDER_CCLIST and 3 in ARC_WORKORDER_TAGS, so pairing this name with another class's
	 * index points at a different position.
	 */
	public static final int WORKORDERID_IDX = 1;
	public static final String REQUESTERID = "REQUESTERID";
	public static final int REQUESTERID_IDX = 2;
	public static final String CREATEDBYID = "CREATEDBYID";
	public static final int CREATEDBYID_IDX = 3;
	public static final String CREATEDTIME = "CREATEDTIME";
	public static final int CREATEDTIME_IDX = 4;
	public static final String TITLE = "TITLE";
	public static final int TITLE_IDX = 5;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 6;
	public static final String RESPONDEDTIME = "RESPONDEDTIME";
	public static final int RESPONDEDTIME_IDX = 7;
	public static final String DUEBYTIME = "DUEBYTIME";
	public static final int DUEBYTIME_IDX = 8;
	public static final String LASTUPDATED = "LASTUPDATED";
	public static final int LASTUPDATED_IDX = 9;
	public static final String COMPLETEDTIME = "COMPLETEDTIME";
	public static final int COMPLETEDTIME_IDX = 10;
	public static final String COMPLETEDBY = "COMPLETEDBY";
	public static final int COMPLETEDBY_IDX = 11;
	public static final String RESOLVEDBY = "RESOLVEDBY";
	public static final int RESOLVEDBY_IDX = 12;
	public static final String RESOLVEDTIME = "RESOLVEDTIME";
	public static final int RESOLVEDTIME_IDX = 13;
	public static final String TIMESPENTONRESPONSE = "TIMESPENTONRESPONSE";
	public static final int TIMESPENTONRESPONSE_IDX = 14;
	public static final String TIMESPENTONREQ = "TIMESPENTONREQ";
	public static final int TIMESPENTONREQ_IDX = 15;
	/**
	 * From MODEID_IDX = 16 the run continues one by one: 17 for SLAID, 18 for TEMPLATEID, 19 for
	 * DEPARTMENTID. Inserting a column here would shift every index from that point up to 44.
	 */
	public static final String MODEID = "MODEID";
	public static final int MODEID_IDX = 16;
	public static final String SLAID = "SLAID";
	public static final int SLAID_IDX = 17;
	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 18;
	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 19;
	public static final String FR_DUETIME = "FR_DUETIME";
	public static final int FR_DUETIME_IDX = 20;
	public static final String OWNERID = "OWNERID";
	public static final int OWNERID_IDX = 21;
	public static final String SHOWNOTESTOTECH = "SHOWNOTESTOTECH";
	public static final int SHOWNOTESTOTECH_IDX = 22;
	public static final String NOTIFICATIONSTATUS = "NOTIFICATIONSTATUS";
	public static final int NOTIFICATIONSTATUS_IDX = 23;
	public static final String ISOVERDUE = "ISOVERDUE";
	public static final int ISOVERDUE_IDX = 24;
	public static final String ASSIGNEDTIME = "ASSIGNEDTIME";
	public static final int ASSIGNEDTIME_IDX = 25;
	public static final String ISESCALATED = "ISESCALATED";
	public static final int ISESCALATED_IDX = 26;
	public static final String ISREAD = "ISREAD";
	public static final int ISREAD_IDX = 27;
	public static final String REQAPPROVAL = "REQAPPROVAL";
	public static final int REQAPPROVAL_IDX = 28;
	public static final String IS_FR_OVERDUE = "IS_FR_OVERDUE";
	public static final int IS_FR_OVERDUE_IDX = 29;
	public static final String QUEUEID = "QUEUEID";
	public static final int QUEUEID_IDX = 30;
	public static final String CATEGORYID = "CATEGORYID";
	public static final int CATEGORYID_IDX = 31;
	public static final String SUBCATEGORYID = "SUBCATEGORYID";
	public static final int SUBCATEGORYID_IDX = 32;
	public static final String ITEMID = "ITEMID";
	public static final int ITEMID_IDX = 33;
	/**
	 * STATUSID and PRIORITYID are 34 and 35 here but 5 and 6 in ARC_TASKDEFINITION, so the same
	 * identifiers resolve to different positions depending on which class they are read from.
	 */
	public static final String STATUSID = "STATUSID";
	public static final int STATUSID_IDX = 34;
	public static final String PRIORITYID = "PRIORITYID";
	public static final int PRIORITYID_IDX = 35;
	public static final String LEVELID = "LEVELID";
	public static final int LEVELID_IDX = 36;
	public static final String APPR_STATUSID = "APPR_STATUSID";
	public static final int APPR_STATUSID_IDX = 37;
	public static final String CLOSEACCEPTED = "CLOSEACCEPTED";
	public static final int CLOSEACCEPTED_IDX = 38;
	public static final String RESOLUTION_COMMENTS = "RESOLUTION_COMMENTS";
	public static final int RESOLUTION_COMMENTS_IDX = 39;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 40;
	public static final String SUBACCOUNTID = "SUBACCOUNTID";
	public static final int SUBACCOUNTID_IDX = 41;
	/**
	 * The value matches the identifier character for character, underscores included, as in
	 * PRODUCT_ID next to CONTRACTID. Any string compared against these names must match exactly.
	 */
	public static final String PRODUCT_ID = "PRODUCT_ID";
	public static final int PRODUCT_ID_IDX = 42;
	public static final String CONTRACTID = "CONTRACTID";
	public static final int CONTRACTID_IDX = 43;
	/**
	 * HASATTACHMENTS_IDX = 44 is the last position, so it equals the column count, and a column
	 * appended after it would take 45.
	 */
	public static final String HASATTACHMENTS = "HASATTACHMENTS";
	public static final int HASATTACHMENTS_IDX = 44;
}
