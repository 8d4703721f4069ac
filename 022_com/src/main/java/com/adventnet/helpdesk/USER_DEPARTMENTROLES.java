/*
 * Holds the name "User_DepartmentRoles" and three name constants with 1-based positions:
 * USER_DEPARTMENTROLESID 1, DEPARTMENTUSERID 2 and ROLEID 3.
 */
package com.adventnet.helpdesk;

public final class USER_DEPARTMENTROLES
{
/**
 * The private constructor leaves only static access.
 */
private USER_DEPARTMENTROLES()
	{
	}
public static final String TABLE = "User_DepartmentRoles";

public static final String USER_DEPARTMENTROLESID = "USER_DEPARTMENTROLESID";
public static final int USER_DEPARTMENTROLESID_IDX = 1;

public static final String DEPARTMENTUSERID = "DEPARTMENTUSERID";
public static final int DEPARTMENTUSERID_IDX = 2;

public static final String ROLEID = "ROLEID";
public static final int ROLEID_IDX = 3;
}
