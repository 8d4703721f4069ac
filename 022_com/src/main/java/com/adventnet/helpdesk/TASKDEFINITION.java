/*
 * Holds the name "TaskDefinition" and six name constants, each with a 1-based position in
 * declaration order.
 */
package com.adventnet.helpdesk;

public final class TASKDEFINITION
{
/**
 * The private constructor means the class cannot be instantiated, so its constants are reached
 * through the class name.
 */
private TASKDEFINITION()
	{
	}

public static final String TABLE = "TaskDefinition";

public static final String TASKID = "TASKID";
public static final int TASKID_IDX = 1;

/**
 * OWNERID is at position 2 here but at 3 in TASKDETAILS, so each index is only valid with its own
 * class's TABLE.
 */
public static final String OWNERID = "OWNERID";
public static final int OWNERID_IDX = 2;

public static final String STARTTIME = "STARTTIME";
public static final int STARTTIME_IDX = 3;

public static final String DUEBYTIME = "DUEBYTIME";
public static final int DUEBYTIME_IDX = 4;

public static final String STATUSID = "STATUSID";
public static final int STATUSID_IDX = 5;

public static final String PRIORITYID = "PRIORITYID";
public static final int PRIORITYID_IDX = 6;
}
