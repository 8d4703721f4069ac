/*
 * Names the "Arc_TaskDefinition" table and its six columns, each with a 1-based position, as
 * static fields of a final class with a private constructor.
 */
package com.adventnet.helpdesk;

public final class ARC_TASKDEFINITION
{
	private ARC_TASKDEFINITION(){
	
	}
	public static final String TABLE = "Arc_TaskDefinition";
	public static final String TASKID = "TASKID";
	/**
	 * OWNERID is position 2 in this table but 3 in ARC_REQUESTCHARGES, so an index is only
	 * meaningful with its own class.
	 */
	public static final int TASKID_IDX = 1;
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
