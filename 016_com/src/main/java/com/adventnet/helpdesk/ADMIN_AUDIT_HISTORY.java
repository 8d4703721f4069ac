package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>ADMIN_AUDIT_HISTORY</code>.
 */
public final class ADMIN_AUDIT_HISTORY
{
    /**
     * Holds only constants, so the private constructor keeps anyone from creating an instance, and
     * the final class cannot be subclassed. The String and int fields are compile-time constants,
     * so javac copies their values into every class that reads them; changing a value here has no
     * effect until those classes are recompiled. The _IDX values run from 1 to 8 with no gaps, in
     * declaration order. HELPDESKID is 8 here, and HISTORYID here is 1.
     */
    private ADMIN_AUDIT_HISTORY()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "ADMIN_AUDIT_HISTORY";

    /**  ADMIN_AUDIT_HISTORY.HISTORYID
     */
    
    public static final String HISTORYID = "HISTORYID";

  	/**
     * This is the index of <code>HISTORYID</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int HISTORYID_IDX = 1;

    /**  ADMIN_AUDIT_HISTORY.NAME
     */
    
    public static final String NAME = "NAME";

  	/**
     * This is the index of <code>NAME</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int NAME_IDX = 2;

    /**  ADMIN_AUDIT_HISTORY.MODULE
     */
    
    public static final String MODULE = "MODULE";

  	/**
     * This is the index of <code>MODULE</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int MODULE_IDX = 3;

    /**  ADMIN_AUDIT_HISTORY.MODULEID
     */
    
    public static final String MODULEID = "MODULEID";

  	/**
     * This is the index of <code>MODULEID</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int MODULEID_IDX = 4;

    /**  ADMIN_AUDIT_HISTORY.ACTION
     */
    
    public static final String ACTION = "ACTION";

  	/**
     * This is the index of <code>ACTION</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int ACTION_IDX = 5;

    /**  ADMIN_AUDIT_HISTORY.USERID
     */
    
    public static final String USERID = "USERID";

  	/**
     * This is the index of <code>USERID</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int USERID_IDX = 6;

    /**  ADMIN_AUDIT_HISTORY.OPERATION_TIME
     */
    
    public static final String OPERATION_TIME = "OPERATION_TIME";

  	/**
     * This is the index of <code>OPERATION_TIME</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int OPERATION_TIME_IDX = 7;

    /**  ADMIN_AUDIT_HISTORY.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>ADMIN_AUDIT_HISTORY</code>.
     */
    
  	public static final int HELPDESKID_IDX = 8;
}
