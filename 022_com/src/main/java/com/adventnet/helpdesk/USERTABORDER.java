/*
 * Holds the name "UserTabOrder" and five name constants with 1-based positions in declaration
 * order, from TABORDERID at 1 to ISENABLED at 5.
 */
package com.adventnet.helpdesk;

public final class USERTABORDER
{
private USERTABORDER()
	{
	}
public static final String TABLE = "UserTabOrder";

public static final String TABORDERID = "TABORDERID";
public static final int TABORDERID_IDX = 1;

public static final String USERID = "USERID";
public static final int USERID_IDX = 2;

public static final String TABID = "TABID";
public static final int TABID_IDX = 3;

/**
 * TABORDER at 4 and TABORDERID at 1 differ only by their ending and are separate names with
 * separate positions.
 */
public static final String TABORDER = "TABORDER";
public static final int TABORDER_IDX = 4;

public static final String ISENABLED = "ISENABLED";
public static final int ISENABLED_IDX = 5;
}
