package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>Arc_ApprovalDetails</code>.
 */
public final class ARC_APPROVALDETAILS
{
    /**
     * Private constructor; this class only names the "Arc_ApprovalDetails" table and its ten
     * columns, indexed 1 to 10. It looks like APPROVALDETAILS but differs in layout. Column 5 is
     * STATUS here, where that table has STATUSID. There is no ORG_ROLEID, so OBO_APPROVERID is 10
     * here instead of 11. ISDELETED and STAGEID do not exist here. Code that handles both tables
     * must take names and indexes from the matching class.
     */
    private ARC_APPROVALDETAILS()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "Arc_ApprovalDetails";

    /**  Arc_ApprovalDetails.APPROVALID
     */
    
    public static final String APPROVALID = "APPROVALID";

  	/**
     * This is the index of <code>APPROVALID</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int APPROVALID_IDX = 1;

    /**  Arc_ApprovalDetails.APPROVAL_STAGEID
     */
    
    public static final String APPROVAL_STAGEID = "APPROVAL_STAGEID";

  	/**
     * This is the index of <code>APPROVAL_STAGEID</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int APPROVAL_STAGEID_IDX = 2;

    /**  Arc_ApprovalDetails.EMAIL
     */
    
    public static final String EMAIL = "EMAIL";

  	/**
     * This is the index of <code>EMAIL</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int EMAIL_IDX = 3;

    /**  Arc_ApprovalDetails.ACTION_DATE
     */
    
    public static final String ACTION_DATE = "ACTION_DATE";

  	/**
     * This is the index of <code>ACTION_DATE</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int ACTION_DATE_IDX = 4;

    /**  Arc_ApprovalDetails.STATUS
     */
    
    public static final String STATUS = "STATUS";

  	/**
     * This is the index of <code>STATUS</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int STATUS_IDX = 5;

    /**  Arc_ApprovalDetails.COMMENTS
     */
    
    public static final String COMMENTS = "COMMENTS";

  	/**
     * This is the index of <code>COMMENTS</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int COMMENTS_IDX = 6;

    /**  Arc_ApprovalDetails.APPROVAL_KEY
     */
    
    public static final String APPROVAL_KEY = "APPROVAL_KEY";

  	/**
     * This is the index of <code>APPROVAL_KEY</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int APPROVAL_KEY_IDX = 7;

    /**  Arc_ApprovalDetails.APPROVEDBY
     */
    
    public static final String APPROVEDBY = "APPROVEDBY";

  	/**
     * This is the index of <code>APPROVEDBY</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int APPROVEDBY_IDX = 8;

    /**  Arc_ApprovalDetails.APPROVERID
     */
    
    public static final String APPROVERID = "APPROVERID";

  	/**
     * This is the index of <code>APPROVERID</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int APPROVERID_IDX = 9;

    /**  Arc_ApprovalDetails.OBO_APPROVERID
     */
    
    public static final String OBO_APPROVERID = "OBO_APPROVERID";

  	/**
     * This is the index of <code>OBO_APPROVERID</code> column in
     * <code>Arc_ApprovalDetails</code>.
     */
    
  	public static final int OBO_APPROVERID_IDX = 10;
}
