package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>Approval_Messageid</code>.
 */
public final class APPROVAL_MESSAGEID
{
    /**
     * Cannot be instantiated. Four columns, indexed 1 to 4. APPROVALID (2) and POAPPROVALID (3)
     * are distinct columns next to each other, so swapping one index for the other reads the wrong
     * column without raising any error.
     */
    private APPROVAL_MESSAGEID()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "Approval_Messageid";

    /**  Approval_Messageid.APPROVAL_ENTITYID
     */
    
    public static final String APPROVAL_ENTITYID = "APPROVAL_ENTITYID";

  	/**
     * This is the index of <code>APPROVAL_ENTITYID</code> column in
     * <code>Approval_Messageid</code>.
     */
    
  	public static final int APPROVAL_ENTITYID_IDX = 1;

    /**  Approval_Messageid.APPROVALID
     */
    
    public static final String APPROVALID = "APPROVALID";

  	/**
     * This is the index of <code>APPROVALID</code> column in
     * <code>Approval_Messageid</code>.
     */
    
  	public static final int APPROVALID_IDX = 2;

    /**  Approval_Messageid.POAPPROVALID
     */
    
    public static final String POAPPROVALID = "POAPPROVALID";

  	/**
     * This is the index of <code>POAPPROVALID</code> column in
     * <code>Approval_Messageid</code>.
     */
    
  	public static final int POAPPROVALID_IDX = 3;

    /**  Approval_Messageid.MESSAGEID
     */
    
    public static final String MESSAGEID = "MESSAGEID";

  	/**
     * This is the index of <code>MESSAGEID</code> column in
     * <code>Approval_Messageid</code>.
     */
    
  	public static final int MESSAGEID_IDX = 4;
}
