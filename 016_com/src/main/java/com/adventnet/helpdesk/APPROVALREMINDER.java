package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>ApprovalReminder</code>.
 */
public final class APPROVALREMINDER
{
    /**
     * Constants-only holder for "ApprovalReminder". Four columns, indexed 1 to 4, with APPROVALID
     * first and HELPDESKID last. Since the values are inlined into callers, any change needs those
     * callers to be recompiled.
     */
    private APPROVALREMINDER()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "ApprovalReminder";

    /**  ApprovalReminder.APPROVALID
     */
    
    public static final String APPROVALID = "APPROVALID";

  	/**
     * This is the index of <code>APPROVALID</code> column in
     * <code>ApprovalReminder</code>.
     */
    
  	public static final int APPROVALID_IDX = 1;

    /**  ApprovalReminder.APPR_REMIND_TIME
     */
    
    public static final String APPR_REMIND_TIME = "APPR_REMIND_TIME";

  	/**
     * This is the index of <code>APPR_REMIND_TIME</code> column in
     * <code>ApprovalReminder</code>.
     */
    
  	public static final int APPR_REMIND_TIME_IDX = 2;

    /**  ApprovalReminder.REMINDER_COUNT
     */
    
    public static final String REMINDER_COUNT = "REMINDER_COUNT";

  	/**
     * This is the index of <code>REMINDER_COUNT</code> column in
     * <code>ApprovalReminder</code>.
     */
    
  	public static final int REMINDER_COUNT_IDX = 3;

    /**  ApprovalReminder.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>ApprovalReminder</code>.
     */
    
  	public static final int HELPDESKID_IDX = 4;
}
