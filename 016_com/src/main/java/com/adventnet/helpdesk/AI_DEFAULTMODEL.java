package com.adventnet.helpdesk;

/** An immutable class containing field names and associated metadata
 *  of <code>AI_DefaultModel</code>.
 */
public final class AI_DEFAULTMODEL
{
    /**
     * Cannot be instantiated. TABLE keeps the mixed-case value "AI_DefaultModel", while the class
     * name is all upper case, so the table name cannot be built from the class name. The column
     * values are upper case and match their constant names. Indexes run 1 to 7 with no gaps.
     * Recompile callers after any change, since the values are inlined.
     */
    private AI_DEFAULTMODEL()
    {
      }

    /**  Specifies the table name .
      */
    
    public static final String TABLE = "AI_DefaultModel";

    /**  AI_DefaultModel.ID
     */
    
    public static final String ID = "ID";

  	/**
     * This is the index of <code>ID</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int ID_IDX = 1;

    /**  AI_DefaultModel.MODULEID
     */
    
    public static final String MODULEID = "MODULEID";

  	/**
     * This is the index of <code>MODULEID</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int MODULEID_IDX = 2;

    /**  AI_DefaultModel.MODELID
     */
    
    public static final String MODELID = "MODELID";

  	/**
     * This is the index of <code>MODELID</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int MODELID_IDX = 3;

    /**  AI_DefaultModel.TRAININGID
     */
    
    public static final String TRAININGID = "TRAININGID";

  	/**
     * This is the index of <code>TRAININGID</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int TRAININGID_IDX = 4;

    /**  AI_DefaultModel.ACCURACY
     */
    
    public static final String ACCURACY = "ACCURACY";

  	/**
     * This is the index of <code>ACCURACY</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int ACCURACY_IDX = 5;

    /**  AI_DefaultModel.LASTUPDATETIME
     */
    
    public static final String LASTUPDATETIME = "LASTUPDATETIME";

  	/**
     * This is the index of <code>LASTUPDATETIME</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int LASTUPDATETIME_IDX = 6;

    /**  AI_DefaultModel.LASTUPDATEDBY
     */
    
    public static final String LASTUPDATEDBY = "LASTUPDATEDBY";

  	/**
     * This is the index of <code>LASTUPDATEDBY</code> column in
     * <code>AI_DefaultModel</code>.
     */
    
  	public static final int LASTUPDATEDBY_IDX = 7;
}
