/*
 * Names one table and its twenty-four columns as constants, each with an _IDX counting from 1 in
 * declaration order. Many column names also appear in TASKDETAILS, but their positions differ, so
 * the two classes' indices cannot be mixed.
 */
package com.adventnet.helpdesk;

public final class TASKTEMPLATEDETAILS {
	/**
	 * The private constructor keeps the class from being instantiated, and final keeps it from
	 * being extended.
	 */
	private TASKTEMPLATEDETAILS()
	 {
	 }
	public static final String TABLE = "TaskTemplateDetails";
	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 1;
	public static final String TEMPLATENAME = "TEMPLATENAME";
	public static final int TEMPLATENAME_IDX = 2;
	public static final String ENTITY = "ENTITY";
	public static final int ENTITY_IDX = 3;
	public static final String INACTIVE = "INACTIVE";
	public static final int INACTIVE_IDX = 4;
	/**
	 * TITLE is at 5 here, but at 12 in TASKDETAILS, so copying a value from one row into the other
	 * by index needs this table's own constant.
	 */
	public static final String TITLE = "TITLE";
	public static final int TITLE_IDX = 5;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 6;
	public static final String COMMENTS = "COMMENTS";
	public static final int COMMENTS_IDX = 7;
	public static final String GROUPID = "GROUPID";
	public static final int GROUPID_IDX = 8;
	public static final String OWNERID = "OWNERID";
	public static final int OWNERID_IDX = 9;
	public static final String STATUSID = "STATUSID";
	public static final int STATUSID_IDX = 10;
	public static final String CREATEDBY = "CREATEDBY";
	public static final int CREATEDBY_IDX = 11;
	public static final String CREATEDTIME = "CREATEDTIME";
	public static final int CREATEDTIME_IDX = 12;
	public static final String PRIORITYID = "PRIORITYID";
	public static final int PRIORITYID_IDX = 13;
	public static final String TASKTYPEID = "TASKTYPEID";
	public static final int TASKTYPEID_IDX = 14;
	/**
	 * ADDTIONAL_COST is at 15 here and at 18 in TASKDETAILS, and its name string is spelled
	 * exactly as the constant.
	 */
	public static final String ADDTIONAL_COST = "ADDTIONAL_COST";
	public static final int ADDTIONAL_COST_IDX = 15;
	public static final String ISSITEVISIT = "ISSITEVISIT";
	public static final int ISSITEVISIT_IDX = 16;
	public static final String ESTIMATEDEFFORTDAYS = "ESTIMATEDEFFORTDAYS";
	public static final int ESTIMATEDEFFORTDAYS_IDX = 17;
	public static final String ESTIMATEDEFFORTHOURS = "ESTIMATEDEFFORTHOURS";
	public static final int ESTIMATEDEFFORTHOURS_IDX = 18;
	public static final String ESTIMATEDEFFORTMINUTES = "ESTIMATEDEFFORTMINUTES";
	public static final int ESTIMATEDEFFORTMINUTES_IDX = 19;
	public static final String ESTIMATEDEFFORT = "ESTIMATEDEFFORT";
	public static final int ESTIMATEDEFFORT_IDX = 20;
	public static final String MARKEDGROUP = "MARKEDGROUP";
	public static final int MARKEDGROUP_IDX = 21;
	public static final String MARKEDTECHNICIAN = "MARKEDTECHNICIAN";
	public static final int MARKEDTECHNICIAN_IDX = 22;
	/**
	 * TASKINDEX comes near the end at 23 here, while TASKDETAILS places it at 2.
	 */
	public static final String TASKINDEX = "TASKINDEX";
	public static final int TASKINDEX_IDX = 23;
	/**
	 * HELPDESKID is last at 24, the column count.
	 */
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 24;

	
}
