/*
 * Holds the name "TechLeaveInfo" and nine name constants with 1-based positions in declaration
 * order, from LEAVE_ID at 1 to COMMENTS at 9.
 */
package com.adventnet.helpdesk;

public final class TECHLEAVEINFO
{
/**
 * The constructor is private, so the class is never instantiated.
 */
private TECHLEAVEINFO()
	{
	}
public static final String TABLE = "TechLeaveInfo";

/**
 * These names use underscores (LEAVE_ID, TECHNICIAN_ID), while TECHUNAVAILABILITY spells LEAVEID
 * and TECHNICIANID without them, so the strings cannot be swapped between the two classes.
 */
public static final String LEAVE_ID = "LEAVE_ID";
public static final int LEAVE_ID_IDX = 1;

public static final String TECHNICIAN_ID = "TECHNICIAN_ID";
public static final int TECHNICIAN_ID_IDX = 2;

public static final String CREATED_BY = "CREATED_BY";
public static final int CREATED_BY_IDX = 3;

public static final String CREATED_DATE = "CREATED_DATE";
public static final int CREATED_DATE_IDX = 4;

/**
 * START_DATE at 5 and END_DATE at 6 must stay in this order, because each _IDX is a literal and
 * nothing renumbers it.
 */
public static final String START_DATE = "START_DATE";
public static final int START_DATE_IDX = 5;

public static final String END_DATE = "END_DATE";
public static final int END_DATE_IDX = 6;

public static final String LEAVETYPEID = "LEAVETYPEID";
public static final int LEAVETYPEID_IDX = 7;

public static final String ESCALATETOID = "ESCALATETOID";
public static final int ESCALATETOID_IDX = 8;

public static final String COMMENTS = "COMMENTS";
public static final int COMMENTS_IDX = 9;
}
