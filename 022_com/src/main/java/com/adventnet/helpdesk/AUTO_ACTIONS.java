/*
 * Holds the name of the "Auto_Actions" table and its nine columns. Each column has a name string
 * equal to its identifier and a 1-based index, kept in a final class whose private constructor
 * blocks outside instantiation.
 */
package com.adventnet.helpdesk;

public final class AUTO_ACTIONS
{
	private AUTO_ACTIONS(){
	
	}
	public static final String TABLE = "Auto_Actions";
	public static final String ACTION_ID = "ACTION_ID";
	/**
	 * ACTION_ID is position 1 here and also position 1 in AUTO_TRIGGER. It is the only column name
	 * the two classes share.
	 */
	public static final int ACTION_ID_IDX = 1;
	public static final String ACTION_EXECUTORID = "ACTION_EXECUTORID";
	public static final int ACTION_EXECUTORID_IDX = 2;
	public static final String ACTION_NAME = "ACTION_NAME";
	public static final int ACTION_NAME_IDX = 3;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 4;
	public static final String ISENABLED = "ISENABLED";
	public static final int ISENABLED_IDX = 5;
	public static final String ISCASCADE = "ISCASCADE";
	public static final int ISCASCADE_IDX = 6;
	public static final String QUERYID = "QUERYID";
	public static final int QUERYID_IDX = 7;
	public static final String MODULE = "MODULE";
	public static final int MODULE_IDX = 8;
	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 9;
}
