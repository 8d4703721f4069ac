/*
 * Holds the name "User_Department" and two name constants, USERID at position 1 and DEPARTMENTID
 * at 2.
 */
package com.adventnet.helpdesk;

public final class USER_DEPARTMENT
{
private USER_DEPARTMENT()
	{
	}
public static final String TABLE = "User_Department";
public static final String USERID = "USERID";
public static final int USERID_IDX = 1;

public static final String DEPARTMENTID = "DEPARTMENTID";
public static final int DEPARTMENTID_IDX = 2;
}
