/*
 * Holds the name "UDF_PickListValues" and five name constants with 1-based positions in
 * declaration order.
 */
package com.adventnet.helpdesk;

public final class UDF_PICKLISTVALUES
{
private UDF_PICKLISTVALUES()
	{
	}
public static final String TABLE = "UDF_PickListValues";

/**
 * The string here is the mixed-case "PickListID" while the constant is PICKLISTID, so refer to the
 * constant rather than retyping the name.
 */
public static final String PICKLISTID = "PickListID";
public static final int PICKLISTID_IDX = 1;

public static final String TABLENAME = "TABLENAME";
public static final int TABLENAME_IDX = 2;

public static final String COLUMNNAME = "COLUMNNAME";
public static final int COLUMNNAME_IDX = 3;

public static final String VALUE = "VALUE";
public static final int VALUE_IDX = 4;

public static final String DEPARTMENTID = "DEPARTMENTID";
public static final int DEPARTMENTID_IDX = 5;
}
