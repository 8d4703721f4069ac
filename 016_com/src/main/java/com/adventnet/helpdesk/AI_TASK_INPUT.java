package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>AI_Task_Input</code>.
 */
public final class AI_TASK_INPUT
{
    /**
     * Constants-only class with three columns, indexed 1 to 3. HELPDESKID is 3 here but has other
     * positions in the other tables, so indexes are not shared between classes.
     */
    private AI_TASK_INPUT()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "AI_Task_Input";

    /**  AI_Task_Input.INSTANCE_ID
     */
    
    public static final String INSTANCE_ID = "INSTANCE_ID";

  	/**
     * This is the index of <code>INSTANCE_ID</code> column in
     * <code>AI_Task_Input</code>.
     */
    
  	public static final int INSTANCE_ID_IDX = 1;

    /**  AI_Task_Input.JOBID
     */
    
    public static final String JOBID = "JOBID";

  	/**
     * This is the index of <code>JOBID</code> column in
     * <code>AI_Task_Input</code>.
     */
    
  	public static final int JOBID_IDX = 2;

    /**  AI_Task_Input.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>AI_Task_Input</code>.
     */
    
  	public static final int HELPDESKID_IDX = 3;
}
