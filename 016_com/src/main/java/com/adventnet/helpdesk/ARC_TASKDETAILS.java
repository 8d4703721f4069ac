package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>Arc_TaskDetails</code>.
 */
public final class ARC_TASKDETAILS
{
    /**
     * Cannot be instantiated or subclassed. This class holds the "Arc_TaskDetails" table name and
     * 24 columns, indexed 1 to 24 with no gaps. Several columns hold names rather than ids:
     * QUEUENAME, STATUSNAME, PRIORITYNAME and TASKTYPENAME. Estimated effort is spread over four
     * columns: ESTIMATEDEFFORTDAYS (20), ESTIMATEDEFFORTHOURS (21), ESTIMATEDEFFORTMINUTES (22)
     * and ESTIMATEDEFFORT (23). The scheduled and actual start and end times take positions 7 to
     * 10. The constant ADDTIONAL_COST and its value are spelled the same way, and the value must
     * stay as written to keep matching its column. HELPDESKID is last at 24. Inserting a column
     * shifts every later index, and callers keep the old inlined numbers until they are
     * recompiled.
     */
    private ARC_TASKDETAILS()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "Arc_TaskDetails";

    /**  Arc_TaskDetails.TASKID
     */
    
    public static final String TASKID = "TASKID";

  	/**
     * This is the index of <code>TASKID</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int TASKID_IDX = 1;

    /**  Arc_TaskDetails.TASKINDEX
     */
    
    public static final String TASKINDEX = "TASKINDEX";

  	/**
     * This is the index of <code>TASKINDEX</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int TASKINDEX_IDX = 2;

    /**  Arc_TaskDetails.CREATEDBY
     */
    
    public static final String CREATEDBY = "CREATEDBY";

  	/**
     * This is the index of <code>CREATEDBY</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int CREATEDBY_IDX = 3;

    /**  Arc_TaskDetails.QUEUENAME
     */
    
    public static final String QUEUENAME = "QUEUENAME";

  	/**
     * This is the index of <code>QUEUENAME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int QUEUENAME_IDX = 4;

    /**  Arc_TaskDetails.OWNERID
     */
    
    public static final String OWNERID = "OWNERID";

  	/**
     * This is the index of <code>OWNERID</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int OWNERID_IDX = 5;

    /**  Arc_TaskDetails.CREATEDDATE
     */
    
    public static final String CREATEDDATE = "CREATEDDATE";

  	/**
     * This is the index of <code>CREATEDDATE</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int CREATEDDATE_IDX = 6;

    /**  Arc_TaskDetails.SCHEDULEDSTARTTIME
     */
    
    public static final String SCHEDULEDSTARTTIME = "SCHEDULEDSTARTTIME";

  	/**
     * This is the index of <code>SCHEDULEDSTARTTIME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int SCHEDULEDSTARTTIME_IDX = 7;

    /**  Arc_TaskDetails.SCHEDULEDENDTIME
     */
    
    public static final String SCHEDULEDENDTIME = "SCHEDULEDENDTIME";

  	/**
     * This is the index of <code>SCHEDULEDENDTIME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int SCHEDULEDENDTIME_IDX = 8;

    /**  Arc_TaskDetails.ACTUALSTARTTIME
     */
    
    public static final String ACTUALSTARTTIME = "ACTUALSTARTTIME";

  	/**
     * This is the index of <code>ACTUALSTARTTIME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ACTUALSTARTTIME_IDX = 9;

    /**  Arc_TaskDetails.ACTUALENDTIME
     */
    
    public static final String ACTUALENDTIME = "ACTUALENDTIME";

  	/**
     * This is the index of <code>ACTUALENDTIME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ACTUALENDTIME_IDX = 10;

    /**  Arc_TaskDetails.TITLE
     */
    
    public static final String TITLE = "TITLE";

  	/**
     * This is the index of <code>TITLE</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int TITLE_IDX = 11;

    /**  Arc_TaskDetails.DESCRIPTION
     */
    
    public static final String DESCRIPTION = "DESCRIPTION";

  	/**
     * This is the index of <code>DESCRIPTION</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int DESCRIPTION_IDX = 12;

    /**  Arc_TaskDetails.STATUSNAME
     */
    
    public static final String STATUSNAME = "STATUSNAME";

  	/**
     * This is the index of <code>STATUSNAME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int STATUSNAME_IDX = 13;

    /**  Arc_TaskDetails.PRIORITYNAME
     */
    
    public static final String PRIORITYNAME = "PRIORITYNAME";

  	/**
     * This is the index of <code>PRIORITYNAME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int PRIORITYNAME_IDX = 14;

    /**  Arc_TaskDetails.TASKTYPENAME
     */
    
    public static final String TASKTYPENAME = "TASKTYPENAME";

  	/**
     * This is the index of <code>TASKTYPENAME</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int TASKTYPENAME_IDX = 15;

    /**  Arc_TaskDetails.PER_OF_COMPLETION
     */
    
    public static final String PER_OF_COMPLETION = "PER_OF_COMPLETION";

  	/**
     * This is the index of <code>PER_OF_COMPLETION</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int PER_OF_COMPLETION_IDX = 16;

    /**  Arc_TaskDetails.ADDTIONAL_COST
     */
    
    public static final String ADDTIONAL_COST = "ADDTIONAL_COST";

  	/**
     * This is the index of <code>ADDTIONAL_COST</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ADDTIONAL_COST_IDX = 17;

    /**  Arc_TaskDetails.ISESCALATED
     */
    
    public static final String ISESCALATED = "ISESCALATED";

  	/**
     * This is the index of <code>ISESCALATED</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ISESCALATED_IDX = 18;

    /**  Arc_TaskDetails.ISOVERDUE
     */
    
    public static final String ISOVERDUE = "ISOVERDUE";

  	/**
     * This is the index of <code>ISOVERDUE</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ISOVERDUE_IDX = 19;

    /**  Arc_TaskDetails.ESTIMATEDEFFORTDAYS
     */
    
    public static final String ESTIMATEDEFFORTDAYS = "ESTIMATEDEFFORTDAYS";

  	/**
     * This is the index of <code>ESTIMATEDEFFORTDAYS</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ESTIMATEDEFFORTDAYS_IDX = 20;

    /**  Arc_TaskDetails.ESTIMATEDEFFORTHOURS
     */
    
    public static final String ESTIMATEDEFFORTHOURS = "ESTIMATEDEFFORTHOURS";

  	/**
     * This is the index of <code>ESTIMATEDEFFORTHOURS</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ESTIMATEDEFFORTHOURS_IDX = 21;

    /**  Arc_TaskDetails.ESTIMATEDEFFORTMINUTES
     */
    
    public static final String ESTIMATEDEFFORTMINUTES = "ESTIMATEDEFFORTMINUTES";

  	/**
     * This is the index of <code>ESTIMATEDEFFORTMINUTES</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ESTIMATEDEFFORTMINUTES_IDX = 22;

    /**  Arc_TaskDetails.ESTIMATEDEFFORT
     */
    
    public static final String ESTIMATEDEFFORT = "ESTIMATEDEFFORT";

  	/**
     * This is the index of <code>ESTIMATEDEFFORT</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int ESTIMATEDEFFORT_IDX = 23;

    /**  Arc_TaskDetails.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>Arc_TaskDetails</code>.
     */
    
  	public static final int HELPDESKID_IDX = 24;
}
