/*
 * Names one table and forty columns as compile-time constants, each with an _IDX that counts from
 * 1 in declaration order. Java copies constant values into the classes that read them, so a
 * changed index takes effect in callers only after they are recompiled. Unlike most classes here,
 * HELPDESKID is not last: six columns follow it.
 */
package com.adventnet.helpdesk;

public final class WORKORDER {
	/**
	 * The private constructor and final class leave only the static constants in use.
	 */
	private WORKORDER()
	 {
	 }
	public static final String TABLE = "WorkOrder";
	/**
	 * WORKORDERID and REQUESTERID hold positions 1 and 2 here and in SWORKORDER, but from
	 * CREATEDTIME onward the positions differ: 5 here against 3 there.
	 */
	public static final String WORKORDERID = "WORKORDERID";
	public static final int WORKORDERID_IDX = 1;
	public static final String REQUESTERID = "REQUESTERID";
	public static final int REQUESTERID_IDX = 2;
	public static final String OBOID = "OBOID";
	public static final int OBOID_IDX = 3;
	public static final String CREATEDBYID = "CREATEDBYID";
	public static final int CREATEDBYID_IDX = 4;
	public static final String CREATEDTIME = "CREATEDTIME";
	public static final int CREATEDTIME_IDX = 5;
	public static final String RESPONDEDTIME = "RESPONDEDTIME";
	public static final int RESPONDEDTIME_IDX = 6;
	public static final String DUEBYTIME = "DUEBYTIME";
	public static final int DUEBYTIME_IDX = 7;
	public static final String COMPLETEDTIME = "COMPLETEDTIME";
	public static final int COMPLETEDTIME_IDX = 8;
	public static final String TIMESPENTONREQ = "TIMESPENTONREQ";
	public static final int TIMESPENTONREQ_IDX = 9;
	public static final String TITLE = "TITLE";
	public static final int TITLE_IDX = 10;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 11;
	public static final String MODEID = "MODEID";
	public static final int MODEID_IDX = 12;
	public static final String SLAID = "SLAID";
	public static final int SLAID_IDX = 13;
	/**
	 * SERVICESLA_ASSOCIATION is at 14 here and at 10 in SWORKORDER, so each table needs its own
	 * index.
	 */
	public static final String SERVICESLA_ASSOCIATION = "SERVICESLA_ASSOCIATION";
	public static final int SERVICESLA_ASSOCIATION_IDX = 14;
	public static final String CIID = "CIID";
	public static final int CIID_IDX = 15;
	public static final String DEPTID = "DEPTID";
	public static final int DEPTID_IDX = 16;
	public static final String SITEID = "SITEID";
	public static final int SITEID_IDX = 17;
	public static final String AUTOCLOSETIME = "AUTOCLOSETIME";
	public static final int AUTOCLOSETIME_IDX = 18;
	public static final String CLOSEDBYDENIAL = "CLOSEDBYDENIAL";
	public static final int CLOSEDBYDENIAL_IDX = 19;
	public static final String CLOSEAUTHKEY = "CLOSEAUTHKEY";
	public static final int CLOSEAUTHKEY_IDX = 20;
	public static final String ISPARENT = "ISPARENT";
	public static final int ISPARENT_IDX = 21;
	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 22;
	public static final String SERVICEID = "SERVICEID";
	public static final int SERVICEID_IDX = 23;
	public static final String IS_CATALOG_TEMPLATE = "IS_CATALOG_TEMPLATE";
	public static final int IS_CATALOG_TEMPLATE_IDX = 24;
	public static final String FR_DUETIME = "FR_DUETIME";
	public static final int FR_DUETIME_IDX = 25;
	/**
	 * Columns named with HAS are spread out at 26 to 29, 31, 33 and 38 to 40 rather than grouped,
	 * so their indices cannot be derived from one base offset.
	 */
	public static final String HASCHANGE = "HASCHANGE";
	public static final int HASCHANGE_IDX = 26;
	public static final String HASCAUSEDBYCHANGE = "HASCAUSEDBYCHANGE";
	public static final int HASCAUSEDBYCHANGE_IDX = 27;
	public static final String HASPROBLEM = "HASPROBLEM";
	public static final int HASPROBLEM_IDX = 28;
	public static final String HASDEPENDENCY = "HASDEPENDENCY";
	public static final int HASDEPENDENCY_IDX = 29;
	public static final String SURVEYSTATUS = "SURVEYSTATUS";
	public static final int SURVEYSTATUS_IDX = 30;
	public static final String HASDRAFT = "HASDRAFT";
	public static final int HASDRAFT_IDX = 31;
	public static final String RESOLVEDTIME = "RESOLVEDTIME";
	public static final int RESOLVEDTIME_IDX = 32;
	public static final String HASPROJECT = "HASPROJECT";
	public static final int HASPROJECT_IDX = 33;
	/**
	 * HELPDESKID is at 34 and is followed by six more columns, so a new column added after HASPR
	 * would take 41, not 35.
	 */
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 34;
	public static final String ISSHARED = "ISSHARED";
	public static final int ISSHARED_IDX = 35;
	public static final String SERVICE_COST = "SERVICE_COST";
	public static final int SERVICE_COST_IDX = 36;
	public static final String TOTAL_COST = "TOTAL_COST";
	public static final int TOTAL_COST_IDX = 37;
	public static final String HASRESOLUTIONATTACHMENT = "HASRESOLUTIONATTACHMENT";
	public static final int HASRESOLUTIONATTACHMENT_IDX = 38;
	public static final String HASPO = "HASPO";
	public static final int HASPO_IDX = 39;
	/**
	 * HASPR is last at 40, which equals the column count.
	 */
	public static final String HASPR = "HASPR";
	public static final int HASPR_IDX = 40;

	
}
