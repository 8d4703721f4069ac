package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>Archive_Exceptions</code>.
 */
public final class ARCHIVE_EXCEPTIONS
{
    /**
     * Constants-only class for "Archive_Exceptions", whose table name is mixed case while the
     * column names are upper case. Five columns, indexed 1 to 5 in declaration order, with
     * HELPDESKID last at 5.
     */
    private ARCHIVE_EXCEPTIONS()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "Archive_Exceptions";

    /**  Archive_Exceptions.EXCEPTION_ID
     */
    
    public static final String EXCEPTION_ID = "EXCEPTION_ID";

  	/**
     * This is the index of <code>EXCEPTION_ID</code> column in
     * <code>Archive_Exceptions</code>.
     */
    
  	public static final int EXCEPTION_ID_IDX = 1;

    /**  Archive_Exceptions.RULE_STRING
     */
    
    public static final String RULE_STRING = "RULE_STRING";

  	/**
     * This is the index of <code>RULE_STRING</code> column in
     * <code>Archive_Exceptions</code>.
     */
    
  	public static final int RULE_STRING_IDX = 2;

    /**  Archive_Exceptions.CONDITION_STRING
     */
    
    public static final String CONDITION_STRING = "CONDITION_STRING";

  	/**
     * This is the index of <code>CONDITION_STRING</code> column in
     * <code>Archive_Exceptions</code>.
     */
    
  	public static final int CONDITION_STRING_IDX = 3;

    /**  Archive_Exceptions.VALUE
     */
    
    public static final String VALUE = "VALUE";

  	/**
     * This is the index of <code>VALUE</code> column in
     * <code>Archive_Exceptions</code>.
     */
    
  	public static final int VALUE_IDX = 4;

    /**  Archive_Exceptions.HELPDESKID
     */
    
    public static final String HELPDESKID = "HELPDESKID";

  	/**
     * This is the index of <code>HELPDESKID</code> column in
     * <code>Archive_Exceptions</code>.
     */
    
  	public static final int HELPDESKID_IDX = 5;
}
