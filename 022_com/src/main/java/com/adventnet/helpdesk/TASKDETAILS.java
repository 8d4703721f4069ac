/*
 * Lists sixteen names for "TaskDetails" with 1-based positions, from TASKID at 1 to DEPARTMENTID
 * at 16, numbered in declaration order with no gaps.
 */
package com.adventnet.helpdesk;

public final class TASKDETAILS
{
/**
 * The constructor is private, so no instance can be made and every member is used through the
 * class name.
 */
private TASKDETAILS()
	{
	}
public static final String TABLE = "TaskDetails";

public static final String TASKID = "TASKID";
public static final int TASKID_IDX = 1;

/**
 * CREATEDBY sits at 2 and OWNERID at 3, whereas OWNERID is at 2 in TASKDEFINITION, so indexes must
 * not be carried from one of these classes to the other.
 */
public static final String CREATEDBY = "CREATEDBY";
public static final int CREATEDBY_IDX = 2;

public static final String OWNERID = "OWNERID";
public static final int OWNERID_IDX = 3;

public static final String CREATEDDATE = "CREATEDDATE";
public static final int CREATEDDATE_IDX = 4;

/**
 * Scheduled times take positions 5 and 6 and actual times take 7 and 8. Each _IDX is a literal, so
 * inserting a name here means renumbering every later index by hand.
 */
public static final String SCHEDULEDSTARTTIME = "SCHEDULEDSTARTTIME";
public static final int SCHEDULEDSTARTTIME_IDX = 5;

public static final String SCHEDULEDENDTIME = "SCHEDULEDENDTIME";
public static final int SCHEDULEDENDTIME_IDX = 6;

public static final String ACTUALSTARTTIME = "ACTUALSTARTTIME";
public static final int ACTUALSTARTTIME_IDX = 7;

public static final String ACTUALENDTIME = "ACTUALENDTIME";
public static final int ACTUALENDTIME_IDX = 8;

public static final String TITLE = "TITLE";
public static final int TITLE_IDX = 9;

public static final String DESCRIPTION = "DESCRIPTION";
public static final int DESCRIPTION_IDX = 10;

public static final String COMMENTS = "COMMENTS";
public static final int COMMENTS_IDX = 11;

public static final String MODULE = "MODULE";
public static final int MODULE_IDX = 12;

public static final String STATUSID = "STATUSID";
public static final int STATUSID_IDX = 13;

public static final String NOTIFYBEFORE = "NOTIFYBEFORE";
public static final int NOTIFYBEFORE_IDX = 14;

public static final String REMINDBEFORE = "REMINDBEFORE";
public static final int REMINDBEFORE_IDX = 15;

public static final String DEPARTMENTID = "DEPARTMENTID";
public static final int DEPARTMENTID_IDX = 16;
}
