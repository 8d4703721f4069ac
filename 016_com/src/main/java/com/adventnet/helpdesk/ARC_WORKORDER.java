package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>Arc_WorkOrder</code>.
 */
public final class ARC_WORKORDER
{
    private ARC_WORKORDER()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "Arc_WorkOrder";

    /**  Arc_WorkOrder.WORKORDERID
     */
    
    public static final String WORKORDERID = "WORKORDERID";

  	/**
     * This is the index of <code>WORKORDERID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int WORKORDERID_IDX = 1;

    /**  Arc_WorkOrder.REQUESTERID
     */
    
    public static final String REQUESTERID = "REQUESTERID";

  	/**
     * This is the index of <code>REQUESTERID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int REQUESTERID_IDX = 2;

    /**  Arc_WorkOrder.OBOID
     */
    
    public static final String OBOID = "OBOID";

  	/**
     * This is the index of <code>OBOID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int OBOID_IDX = 3;

    /**  Arc_WorkOrder.CREATEDBYID
     */
    
    public static final String CREATEDBYID = "CREATEDBYID";

  	/**
     * This is the index of <code>CREATEDBYID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CREATEDBYID_IDX = 4;

    /**  Arc_WorkOrder.CREATEDTIME
     */
    
    public static final String CREATEDTIME = "CREATEDTIME";

  	/**
     * This is the index of <code>CREATEDTIME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CREATEDTIME_IDX = 5;

    /**  Arc_WorkOrder.TITLE
     */
    
    public static final String TITLE = "TITLE";

  	/**
     * This is the index of <code>TITLE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int TITLE_IDX = 6;

    /**  Arc_WorkOrder.DESCRIPTION
     */
    
    public static final String DESCRIPTION = "DESCRIPTION";

  	/**
     * This is the index of <code>DESCRIPTION</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int DESCRIPTION_IDX = 7;

    /**  Arc_WorkOrder.RESPONDEDTIME
     */
    
    public static final String RESPONDEDTIME = "RESPONDEDTIME";

  	/**
     * This is the index of <code>RESPONDEDTIME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int RESPONDEDTIME_IDX = 8;

    /**  Arc_WorkOrder.DUEBYTIME
     */
    
    public static final String DUEBYTIME = "DUEBYTIME";

  	/**
     * This is the index of <code>DUEBYTIME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int DUEBYTIME_IDX = 9;

    /**  Arc_WorkOrder.COMPLETEDTIME
     */
    
    public static final String COMPLETEDTIME = "COMPLETEDTIME";

  	/**
     * This is the index of <code>COMPLETEDTIME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int COMPLETEDTIME_IDX = 10;

    /**  Arc_WorkOrder.TIMESPENTONREQ
     */
    
    public static final String TIMESPENTONREQ = "TIMESPENTONREQ";

  	/**
     * This is the index of <code>TIMESPENTONREQ</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int TIMESPENTONREQ_IDX = 11;

    /**  Arc_WorkOrder.MODENAME
     */
    
    public static final String MODENAME = "MODENAME";

  	/**
     * This is the index of <code>MODENAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int MODENAME_IDX = 12;

    /**  Arc_WorkOrder.CINAME
     */
    
    public static final String CINAME = "CINAME";

  	/**
     * This is the index of <code>CINAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CINAME_IDX = 13;

    /**  Arc_WorkOrder.DEPTNAME
     */
    
    public static final String DEPTNAME = "DEPTNAME";

  	/**
     * This is the index of <code>DEPTNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int DEPTNAME_IDX = 14;

    /**  Arc_WorkOrder.SITENAME
     */
    
    public static final String SITENAME = "SITENAME";

  	/**
     * This is the index of <code>SITENAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int SITENAME_IDX = 15;

    /**  Arc_WorkOrder.CATEGORYNAME
     */
    
    public static final String CATEGORYNAME = "CATEGORYNAME";

  	/**
     * This is the index of <code>CATEGORYNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CATEGORYNAME_IDX = 16;

    /**  Arc_WorkOrder.SUBCATEGORYNAME
     */
    
    public static final String SUBCATEGORYNAME = "SUBCATEGORYNAME";

  	/**
     * This is the index of <code>SUBCATEGORYNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int SUBCATEGORYNAME_IDX = 17;

    /**  Arc_WorkOrder.ITEMNAME
     */
    
    public static final String ITEMNAME = "ITEMNAME";

  	/**
     * This is the index of <code>ITEMNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int ITEMNAME_IDX = 18;

    /**  Arc_WorkOrder.OWNERID
     */
    
    public static final String OWNERID = "OWNERID";

  	/**
     * This is the index of <code>OWNERID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int OWNERID_IDX = 19;

    /**  Arc_WorkOrder.QUEUENAME
     */
    
    public static final String QUEUENAME = "QUEUENAME";

  	/**
     * This is the index of <code>QUEUENAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int QUEUENAME_IDX = 20;

    /**  Arc_WorkOrder.STATUSNAME
     */
    
    public static final String STATUSNAME = "STATUSNAME";

  	/**
     * This is the index of <code>STATUSNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int STATUSNAME_IDX = 21;

    /**  Arc_WorkOrder.PRIORITYNAME
     */
    
    public static final String PRIORITYNAME = "PRIORITYNAME";

  	/**
     * This is the index of <code>PRIORITYNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int PRIORITYNAME_IDX = 22;

    /**  Arc_WorkOrder.LEVELNAME
     */
    
    public static final String LEVELNAME = "LEVELNAME";

  	/**
     * This is the index of <code>LEVELNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int LEVELNAME_IDX = 23;

    /**  Arc_WorkOrder.IMPACTNAME
     */
    
    public static final String IMPACTNAME = "IMPACTNAME";

  	/**
     * This is the index of <code>IMPACTNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int IMPACTNAME_IDX = 24;

    /**  Arc_WorkOrder.IMPACTDETAILS
     */
    
    public static final String IMPACTDETAILS = "IMPACTDETAILS";

  	/**
     * This is the index of <code>IMPACTDETAILS</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int IMPACTDETAILS_IDX = 25;

    /**  Arc_WorkOrder.URGENCYNAME
     */
    
    public static final String URGENCYNAME = "URGENCYNAME";

  	/**
     * This is the index of <code>URGENCYNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int URGENCYNAME_IDX = 26;

    /**  Arc_WorkOrder.REQUESTTYPE
     */
    
    public static final String REQUESTTYPE = "REQUESTTYPE";

  	/**
     * This is the index of <code>REQUESTTYPE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int REQUESTTYPE_IDX = 27;

    /**  Arc_WorkOrder.CLOSEACCEPTED
     */
    
    public static final String CLOSEACCEPTED = "CLOSEACCEPTED";

  	/**
     * This is the index of <code>CLOSEACCEPTED</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CLOSEACCEPTED_IDX = 28;

    /**  Arc_WorkOrder.CLOSE_COMMENTS
     */
    
    public static final String CLOSE_COMMENTS = "CLOSE_COMMENTS";

  	/**
     * This is the index of <code>CLOSE_COMMENTS</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CLOSE_COMMENTS_IDX = 29;

    /**  Arc_WorkOrder.HASATTACHMENT
     */
    
    public static final String HASATTACHMENT = "HASATTACHMENT";

  	/**
     * This is the index of <code>HASATTACHMENT</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HASATTACHMENT_IDX = 30;

    /**  Arc_WorkOrder.HASDEPENDENCY
     */
    
    public static final String HASDEPENDENCY = "HASDEPENDENCY";

  	/**
     * This is the index of <code>HASDEPENDENCY</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HASDEPENDENCY_IDX = 31;

    /**  Arc_WorkOrder.TEMPLATEID
     */
    
    public static final String TEMPLATEID = "TEMPLATEID";

  	/**
     * This is the index of <code>TEMPLATEID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int TEMPLATEID_IDX = 32;

    /**  Arc_WorkOrder.SHOWNOTESTOTECH
     */
    
    public static final String SHOWNOTESTOTECH = "SHOWNOTESTOTECH";

  	/**
     * This is the index of <code>SHOWNOTESTOTECH</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int SHOWNOTESTOTECH_IDX = 33;

    /**  Arc_WorkOrder.NOTIFICATIONSTATUS
     */
    
    public static final String NOTIFICATIONSTATUS = "NOTIFICATIONSTATUS";

  	/**
     * This is the index of <code>NOTIFICATIONSTATUS</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int NOTIFICATIONSTATUS_IDX = 34;

    /**  Arc_WorkOrder.IS_CATALOG_TEMPLATE
     */
    
    public static final String IS_CATALOG_TEMPLATE = "IS_CATALOG_TEMPLATE";

  	/**
     * This is the index of <code>IS_CATALOG_TEMPLATE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int IS_CATALOG_TEMPLATE_IDX = 35;

    /**  Arc_WorkOrder.SERVICENAME
     */
    
    public static final String SERVICENAME = "SERVICENAME";

  	/**
     * This is the index of <code>SERVICENAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int SERVICENAME_IDX = 36;

    /**  Arc_WorkOrder.FR_DUETIME
     */
    
    public static final String FR_DUETIME = "FR_DUETIME";

  	/**
     * This is the index of <code>FR_DUETIME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int FR_DUETIME_IDX = 37;

    /**  Arc_WorkOrder.SLANAME
     */
    
    public static final String SLANAME = "SLANAME";

  	/**
     * This is the index of <code>SLANAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int SLANAME_IDX = 38;

    /**  Arc_WorkOrder.ISOVERDUE
     */
    
    public static final String ISOVERDUE = "ISOVERDUE";

  	/**
     * This is the index of <code>ISOVERDUE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int ISOVERDUE_IDX = 39;

    /**  Arc_WorkOrder.APPR_STATUSNAME
     */
    
    public static final String APPR_STATUSNAME = "APPR_STATUSNAME";

  	/**
     * This is the index of <code>APPR_STATUSNAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int APPR_STATUSNAME_IDX = 40;

    /**  Arc_WorkOrder.IS_FR_OVERDUE
     */
    
    public static final String IS_FR_OVERDUE = "IS_FR_OVERDUE";

  	/**
     * This is the index of <code>IS_FR_OVERDUE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int IS_FR_OVERDUE_IDX = 41;

    /**  Arc_WorkOrder.CLOSURECODENAME
     */
    
    public static final String CLOSURECODENAME = "CLOSURECODENAME";

  	/**
     * This is the index of <code>CLOSURECODENAME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CLOSURECODENAME_IDX = 42;

    /**  Arc_WorkOrder.CLOSURECOMMENTS
     */
    
    public static final String CLOSURECOMMENTS = "CLOSURECOMMENTS";

  	/**
     * This is the index of <code>CLOSURECOMMENTS</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int CLOSURECOMMENTS_IDX = 43;

    /**  Arc_WorkOrder.EMAIL_CC
     */
    
    public static final String EMAIL_CC = "EMAIL_CC";

  	/**
     * This is the index of <code>EMAIL_CC</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int EMAIL_CC_IDX = 44;

    /**  Arc_WorkOrder.HASCHANGE
     */
    
    public static final String HASCHANGE = "HASCHANGE";

  	/**
     * This is the index of <code>HASCHANGE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HASCHANGE_IDX = 45;

    /**  Arc_WorkOrder.HASPROBLEM
     */
    
    public static final String HASPROBLEM = "HASPROBLEM";

  	/**
     * This is the index of <code>HASPROBLEM</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HASPROBLEM_IDX = 46;

    /**  Arc_WorkOrder.HASCAUSEDBYCHANGE
     */
    
    public static final String HASCAUSEDBYCHANGE = "HASCAUSEDBYCHANGE";

  	/**
     * This is the index of <code>HASCAUSEDBYCHANGE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HASCAUSEDBYCHANGE_IDX = 47;

    /**  Arc_WorkOrder.EDITORID
     */
    
    public static final String EDITORID = "EDITORID";

  	/**
     * This is the index of <code>EDITORID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int EDITORID_IDX = 48;

    /**  Arc_WorkOrder.LAST_TECH_UPDATE
     */
    
    public static final String LAST_TECH_UPDATE = "LAST_TECH_UPDATE";

  	/**
     * This is the index of <code>LAST_TECH_UPDATE</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int LAST_TECH_UPDATE_IDX = 49;

    /**  Arc_WorkOrder.RESOLVEDTIME
     */
    
    public static final String RESOLVEDTIME = "RESOLVEDTIME";

  	/**
     * This is the index of <code>RESOLVEDTIME</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int RESOLVEDTIME_IDX = 50;

    /**  Arc_WorkOrder.HASPROJECT
     */
    
    public static final String HASPROJECT = "HASPROJECT";

  	/**
     * This is the index of <code>HASPROJECT</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HASPROJECT_IDX = 51;

    /**  Arc_WorkOrder.ISFCR
     */
    
    public static final String ISFCR = "ISFCR";

  	/**
     * This is the index of <code>ISFCR</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int ISFCR_IDX = 52;

    /**  Arc_WorkOrder.SERVICE_COST
     */
    
    public static final String SERVICE_COST = "SERVICE_COST";

  	/**
     * This is the index of <code>SERVICE_COST</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int SERVICE_COST_IDX = 53;

    /**  Arc_WorkOrder.TOTAL_COST
     */
    
    public static final String TOTAL_COST = "TOTAL_COST";

  	/**
     * This is the index of <code>TOTAL_COST</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int TOTAL_COST_IDX = 54;

    /**  Arc_WorkOrder.REOPENED
     */
    
    public static final String REOPENED = "REOPENED";

  	/**
     * This is the index of <code>REOPENED</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int REOPENED_IDX = 55;

    /**  Arc_WorkOrder.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>Arc_WorkOrder</code>.
     */
    
  	public static final int HELPDESKID_IDX = 56;
}
