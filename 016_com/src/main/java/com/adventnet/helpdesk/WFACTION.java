/*
 * Names one table and eight columns, with each _IDX giving the column's position counted from 1 in
 * declaration order.
 */
package com.adventnet.helpdesk;

public final class WFACTION {
	private WFACTION()
	 {
	 }
	public static final String TABLE = "WFAction";
	public static final String ACTIONID = "ACTIONID";
	public static final int ACTIONID_IDX = 1;
	public static final String NAME = "NAME";
	public static final int NAME_IDX = 2;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;
	public static final String TYPE = "TYPE";
	public static final int TYPE_IDX = 4;
	public static final String MODULE = "MODULE";
	public static final int MODULE_IDX = 5;
	/**
	 * ISACTIVE and IS_SYSTEM differ in underscore use, and each name string matches its constant
	 * exactly, so lookups must keep each spelling.
	 */
	public static final String ISACTIVE = "ISACTIVE";
	public static final int ISACTIVE_IDX = 6;
	public static final String IS_SYSTEM = "IS_SYSTEM";
	public static final int IS_SYSTEM_IDX = 7;
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 8;

	
}
