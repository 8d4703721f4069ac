/*
 * Holds the name "TaskTable" and eight name constants with 1-based positions in declaration order,
 * ending with DEPARTMENTID at 8.
 */
package com.adventnet.helpdesk;

public final class TASKTABLE
{
/**
 * The private constructor rules out instances, so access is static only.
 */
private TASKTABLE()
	{
	}
public static final String TABLE = "TaskTable";

public static final String TASKID = "TASKID";
public static final int TASKID_IDX = 1;

public static final String TASKDATE = "TASKDATE";
public static final int TASKDATE_IDX = 2;

public static final String TASKTEXT = "TASKTEXT";
public static final int TASKTEXT_IDX = 3;

public static final String USERID = "USERID";
public static final int USERID_IDX = 4;

/**
 * This class names position 5 TASKSTATUS and has no STATUSID constant, unlike TASKDETAILS.
 */
public static final String TASKSTATUS = "TASKSTATUS";
public static final int TASKSTATUS_IDX = 5;

public static final String MODULE = "MODULE";
public static final int MODULE_IDX = 6;

public static final String REMINDBEFORE = "REMINDBEFORE";
public static final int REMINDBEFORE_IDX = 7;

public static final String DEPARTMENTID ="DEPARTMENTID";
public static final int DEPARTMENTID_IDX=8;


}
