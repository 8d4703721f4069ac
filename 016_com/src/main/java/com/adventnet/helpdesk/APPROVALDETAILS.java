package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>ApprovalDetails</code>.
 */
public final class APPROVALDETAILS
{
    /**
     * Private constructor: this class only carries the table and column names of "ApprovalDetails"
     * and their 1-based positions, 1 to 13. APPROVAL_STAGEID (2) and STAGEID (13) are separate
     * columns with separate indexes. The archived table ARC_APPROVALDETAILS has similar names but
     * a shorter layout: STATUS instead of STATUSID, and no ORG_ROLEID, ISDELETED or STAGEID. So
     * OBO_APPROVERID is 11 here but 10 there. Adding a column in the middle would shift every
     * later index, and callers keep the old numbers until they are recompiled.
     */
    private APPROVALDETAILS()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "ApprovalDetails";

    /**  ApprovalDetails.APPROVALID
     */
    
    public static final String APPROVALID = "APPROVALID";

  	/**
     * This is the index of <code>APPROVALID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int APPROVALID_IDX = 1;

    /**  ApprovalDetails.APPROVAL_STAGEID
     */
    
    public static final String APPROVAL_STAGEID = "APPROVAL_STAGEID";

  	/**
     * This is the index of <code>APPROVAL_STAGEID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int APPROVAL_STAGEID_IDX = 2;

    /**  ApprovalDetails.EMAIL
     */
    
    public static final String EMAIL = "EMAIL";

  	/**
     * This is the index of <code>EMAIL</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int EMAIL_IDX = 3;

    /**  ApprovalDetails.ACTION_DATE
     */
    
    public static final String ACTION_DATE = "ACTION_DATE";

  	/**
     * This is the index of <code>ACTION_DATE</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int ACTION_DATE_IDX = 4;

    /**  ApprovalDetails.STATUSID
     */
    
    public static final String STATUSID = "STATUSID";

  	/**
     * This is the index of <code>STATUSID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int STATUSID_IDX = 5;

    /**  ApprovalDetails.COMMENTS
     */
    
    public static final String COMMENTS = "COMMENTS";

  	/**
     * This is the index of <code>COMMENTS</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int COMMENTS_IDX = 6;

    /**  ApprovalDetails.APPROVAL_KEY
     */
    
    public static final String APPROVAL_KEY = "APPROVAL_KEY";

  	/**
     * This is the index of <code>APPROVAL_KEY</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int APPROVAL_KEY_IDX = 7;

    /**  ApprovalDetails.APPROVEDBY
     */
    
    public static final String APPROVEDBY = "APPROVEDBY";

  	/**
     * This is the index of <code>APPROVEDBY</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int APPROVEDBY_IDX = 8;

    /**  ApprovalDetails.APPROVERID
     */
    
    public static final String APPROVERID = "APPROVERID";

  	/**
     * This is the index of <code>APPROVERID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int APPROVERID_IDX = 9;

    /**  ApprovalDetails.ORG_ROLEID
     */
    
    public static final String ORG_ROLEID = "ORG_ROLEID";

  	/**
     * This is the index of <code>ORG_ROLEID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int ORG_ROLEID_IDX = 10;

    /**  ApprovalDetails.OBO_APPROVERID
     */
    
    public static final String OBO_APPROVERID = "OBO_APPROVERID";

  	/**
     * This is the index of <code>OBO_APPROVERID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int OBO_APPROVERID_IDX = 11;

    /**  ApprovalDetails.ISDELETED
     */
    
    public static final String ISDELETED = "ISDELETED";

  	/**
     * This is the index of <code>ISDELETED</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int ISDELETED_IDX = 12;

    /**  ApprovalDetails.STAGEID
     */
    
    public static final String STAGEID = "STAGEID";

  	/**
     * This is the index of <code>STAGEID</code> column in
     * <code>ApprovalDetails</code>.
     */
    
  	public static final int STAGEID_IDX = 13;
}
