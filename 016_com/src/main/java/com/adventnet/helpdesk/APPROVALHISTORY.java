package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>ApprovalHistory</code>.
 */
public final class APPROVALHISTORY
{
    /**
     * Cannot be instantiated. Seven columns, indexed 1 to 7 in declaration order. APPROVALID,
     * ACTION_DATE, STATUSID, COMMENTS and APPROVEDBY also appear in APPROVALDETAILS but at
     * different positions. For example, STATUSID is 4 here and 5 there, so an index taken from one
     * class must not be used on the other table.
     */
    private APPROVALHISTORY()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "ApprovalHistory";

    /**  ApprovalHistory.APPROVAL_HISTORYID
     */
    
    public static final String APPROVAL_HISTORYID = "APPROVAL_HISTORYID";

  	/**
     * This is the index of <code>APPROVAL_HISTORYID</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int APPROVAL_HISTORYID_IDX = 1;

    /**  ApprovalHistory.APPROVALID
     */
    
    public static final String APPROVALID = "APPROVALID";

  	/**
     * This is the index of <code>APPROVALID</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int APPROVALID_IDX = 2;

    /**  ApprovalHistory.ACTION_DATE
     */
    
    public static final String ACTION_DATE = "ACTION_DATE";

  	/**
     * This is the index of <code>ACTION_DATE</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int ACTION_DATE_IDX = 3;

    /**  ApprovalHistory.STATUSID
     */
    
    public static final String STATUSID = "STATUSID";

  	/**
     * This is the index of <code>STATUSID</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int STATUSID_IDX = 4;

    /**  ApprovalHistory.COMMENTS
     */
    
    public static final String COMMENTS = "COMMENTS";

  	/**
     * This is the index of <code>COMMENTS</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int COMMENTS_IDX = 5;

    /**  ApprovalHistory.APPROVEDBY
     */
    
    public static final String APPROVEDBY = "APPROVEDBY";

  	/**
     * This is the index of <code>APPROVEDBY</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int APPROVEDBY_IDX = 6;

    /**  ApprovalHistory.ACTION_MODE
     */
    
    public static final String ACTION_MODE = "ACTION_MODE";

  	/**
     * This is the index of <code>ACTION_MODE</code> column in
     * <code>ApprovalHistory</code>.
     */
    
  	public static final int ACTION_MODE_IDX = 7;
}
