/*
 * Names one table of five columns, each paired with its position counted from 1, with ID first and
 * HELPDESKID last at 5.
 */
package com.adventnet.helpdesk;

public final class USERGROUPS {
	/**
	 * Not meant to be instantiated.
	 */
	private USERGROUPS()
	 {
	 }
	public static final String TABLE = "UserGroups";
	public static final String ID = "ID";
	public static final int ID_IDX = 1;
	public static final String QUERYID = "QUERYID";
	public static final int QUERYID_IDX = 2;
	public static final String NAME = "NAME";
	public static final int NAME_IDX = 3;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 4;
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 5;

	
}
