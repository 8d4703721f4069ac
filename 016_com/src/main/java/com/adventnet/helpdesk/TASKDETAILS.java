/*
 * Names one table and thirty of its columns as compile-time constants. Each column has a name
 * string equal to its constant name and an _IDX int that counts from 1 in declaration order,
 * ending at 30. Because these are constant variables, Java copies their values into every class
 * that reads them, so a changed value or index reaches callers only after they are recompiled too.
 */
package com.adventnet.helpdesk;

public final class TASKDETAILS {
	/**
	 * A private constructor on a final class leaves only the static constants usable.
	 */
	private TASKDETAILS()
	 {
	 }
	public static final String TABLE = "TaskDetails";
	public static final String TASKID = "TASKID";
	public static final int TASKID_IDX = 1;
	/**
	 * TASKINDEX sits at 2 here but at 23 in TASKTEMPLATEDETAILS, so each table's indices belong to
	 * that table alone even where the column names match.
	 */
	public static final String TASKINDEX = "TASKINDEX";
	public static final int TASKINDEX_IDX = 2;
	public static final String CREATEDBY = "CREATEDBY";
	public static final int CREATEDBY_IDX = 3;
	public static final String SITEID = "SITEID";
	public static final int SITEID_IDX = 4;
	public static final String GROUPID = "GROUPID";
	public static final int GROUPID_IDX = 5;
	public static final String OWNERID = "OWNERID";
	public static final int OWNERID_IDX = 6;
	public static final String CREATEDDATE = "CREATEDDATE";
	public static final int CREATEDDATE_IDX = 7;
	/**
	 * The scheduled start and end columns at 8 and 9 come before the actual start and end columns
	 * at 10 and 11, and inserting a column between them would shift every later index by one.
	 */
	public static final String SCHEDULEDSTARTTIME = "SCHEDULEDSTARTTIME";
	public static final int SCHEDULEDSTARTTIME_IDX = 8;
	public static final String SCHEDULEDENDTIME = "SCHEDULEDENDTIME";
	public static final int SCHEDULEDENDTIME_IDX = 9;
	public static final String ACTUALSTARTTIME = "ACTUALSTARTTIME";
	public static final int ACTUALSTARTTIME_IDX = 10;
	public static final String ACTUALENDTIME = "ACTUALENDTIME";
	public static final int ACTUALENDTIME_IDX = 11;
	public static final String TITLE = "TITLE";
	public static final int TITLE_IDX = 12;
	public static final String MODULE = "MODULE";
	public static final int MODULE_IDX = 13;
	public static final String STATUSID = "STATUSID";
	public static final int STATUSID_IDX = 14;
	public static final String PRIORITYID = "PRIORITYID";
	public static final int PRIORITYID_IDX = 15;
	public static final String TASKTYPEID = "TASKTYPEID";
	public static final int TASKTYPEID_IDX = 16;
	public static final String PER_OF_COMPLETION = "PER_OF_COMPLETION";
	public static final int PER_OF_COMPLETION_IDX = 17;
	/**
	 * The name string matches the constant exactly, so any lookup by name must use ADDTIONAL_COST
	 * as written here.
	 */
	public static final String ADDTIONAL_COST = "ADDTIONAL_COST";
	public static final int ADDTIONAL_COST_IDX = 18;
	public static final String ISPARENT = "ISPARENT";
	public static final int ISPARENT_IDX = 19;
	public static final String REMINDBEFORE = "REMINDBEFORE";
	public static final int REMINDBEFORE_IDX = 20;
	public static final String ISSITEVISIT = "ISSITEVISIT";
	public static final int ISSITEVISIT_IDX = 21;
	public static final String ISESCALATED = "ISESCALATED";
	public static final int ISESCALATED_IDX = 22;
	public static final String ISOVERDUE = "ISOVERDUE";
	public static final int ISOVERDUE_IDX = 23;
	/**
	 * The days, hours and minutes effort columns at 24 to 26 are followed by ESTIMATEDEFFORT as a
	 * separate column at 27, and nothing here links their values.
	 */
	public static final String ESTIMATEDEFFORTDAYS = "ESTIMATEDEFFORTDAYS";
	public static final int ESTIMATEDEFFORTDAYS_IDX = 24;
	public static final String ESTIMATEDEFFORTHOURS = "ESTIMATEDEFFORTHOURS";
	public static final int ESTIMATEDEFFORTHOURS_IDX = 25;
	public static final String ESTIMATEDEFFORTMINUTES = "ESTIMATEDEFFORTMINUTES";
	public static final int ESTIMATEDEFFORTMINUTES_IDX = 26;
	public static final String ESTIMATEDEFFORT = "ESTIMATEDEFFORT";
	public static final int ESTIMATEDEFFORT_IDX = 27;
	public static final String MARKEDGROUP = "MARKEDGROUP";
	public static final int MARKEDGROUP_IDX = 28;
	public static final String MARKEDTECHNICIAN = "MARKEDTECHNICIAN";
	public static final int MARKEDTECHNICIAN_IDX = 29;
	/**
	 * HELPDESKID is last at 30, so the highest index equals the column count.
	 */
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 30;

	
}
