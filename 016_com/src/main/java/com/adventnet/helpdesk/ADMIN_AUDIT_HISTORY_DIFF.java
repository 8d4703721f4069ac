package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>ADMIN_AUDIT_HISTORY_DIFF</code>.
 */
public final class ADMIN_AUDIT_HISTORY_DIFF
{
    /**
     * Constants-only holder that cannot be instantiated or subclassed. Indexes run 1 to 5 with no
     * gaps. HISTORYID is a column name also used in ADMIN_AUDIT_HISTORY, but here its index is 2,
     * not 1. Always take the index from the class of the table being read.
     */
    private ADMIN_AUDIT_HISTORY_DIFF()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "ADMIN_AUDIT_HISTORY_DIFF";

    /**  ADMIN_AUDIT_HISTORY_DIFF.HISTORYDIFFID
     */
    
    public static final String HISTORYDIFFID = "HISTORYDIFFID";

  	/**
     * This is the index of <code>HISTORYDIFFID</code> column in
     * <code>ADMIN_AUDIT_HISTORY_DIFF</code>.
     */
    
  	public static final int HISTORYDIFFID_IDX = 1;

    /**  ADMIN_AUDIT_HISTORY_DIFF.HISTORYID
     */
    
    public static final String HISTORYID = "HISTORYID";

  	/**
     * This is the index of <code>HISTORYID</code> column in
     * <code>ADMIN_AUDIT_HISTORY_DIFF</code>.
     */
    
  	public static final int HISTORYID_IDX = 2;

    /**  ADMIN_AUDIT_HISTORY_DIFF.COLUMNNAME
     */
    
    public static final String COLUMNNAME = "COLUMNNAME";

  	/**
     * This is the index of <code>COLUMNNAME</code> column in
     * <code>ADMIN_AUDIT_HISTORY_DIFF</code>.
     */
    
  	public static final int COLUMNNAME_IDX = 3;

    /**  ADMIN_AUDIT_HISTORY_DIFF.PREV_VALUE
     */
    
    public static final String PREV_VALUE = "PREV_VALUE";

  	/**
     * This is the index of <code>PREV_VALUE</code> column in
     * <code>ADMIN_AUDIT_HISTORY_DIFF</code>.
     */
    
  	public static final int PREV_VALUE_IDX = 4;

    /**  ADMIN_AUDIT_HISTORY_DIFF.CURRENT_VALUE
     */
    
    public static final String CURRENT_VALUE = "CURRENT_VALUE";

  	/**
     * This is the index of <code>CURRENT_VALUE</code> column in
     * <code>ADMIN_AUDIT_HISTORY_DIFF</code>.
     */
    
  	public static final int CURRENT_VALUE_IDX = 5;
}
