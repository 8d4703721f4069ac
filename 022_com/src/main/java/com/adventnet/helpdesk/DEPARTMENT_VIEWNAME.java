/*
 * Names the Department_ViewName table and its four columns as constants, with each column's string
 * value spelled exactly like its field.
 */
package com.adventnet.helpdesk;

public final class DEPARTMENT_VIEWNAME
{
	 private DEPARTMENT_VIEWNAME(){}
	public static final String TABLE = "Department_ViewName";
	public static final String DEPARTMENT_VIEWNAMEID = "DEPARTMENT_VIEWNAMEID";
	 public static final int DEPARTMENT_VIEWNAMEID_IDX = 1;

	public static final String DEPARTMENTID = "DEPARTMENTID";
	 public static final int DEPARTMENTID_IDX = 2;

	public static final String VIEWNAME = "VIEWNAME";
	 public static final int VIEWNAME_IDX = 3;

	/**
	 * VIEWNAME_DEPARTMENT is a separate fourth column, distinct from DEPARTMENTID at position 2.
	 */
	public static final String VIEWNAME_DEPARTMENT = "VIEWNAME_DEPARTMENT";
	 public static final int VIEWNAME_DEPARTMENT_IDX = 4;

}
