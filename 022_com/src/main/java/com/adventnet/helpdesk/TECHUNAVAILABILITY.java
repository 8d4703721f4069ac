/*
 * Holds the name "TechUnavailability" and six name constants with 1-based positions in declaration
 * order, from LEAVEID at 1 to COMMENTS at 6.
 */
package com.adventnet.helpdesk;

public final class TECHUNAVAILABILITY
{
private TECHUNAVAILABILITY()
	{
	}
public static final String TABLE = "TechUnavailability";

public static final String LEAVEID = "LEAVEID";
public static final int LEAVEID_IDX = 1;

public static final String CREATEDBY = "CREATEDBY";
public static final int CREATEDBY_IDX = 2;

public static final String CREATEDDATE = "CREATEDDATE";
public static final int CREATEDDATE_IDX = 3;

/**
 * TECHNICIANID is at 4 here, but TECHLEAVEINFO's TECHNICIAN_ID is at 2, so each index is only
 * valid with this class's TABLE.
 */
public static final String TECHNICIANID = "TECHNICIANID";
public static final int TECHNICIANID_IDX = 4;

public static final String LEAVETYPEID = "LEAVETYPEID";
public static final int LEAVETYPEID_IDX = 5;

public static final String COMMENTS = "COMMENTS";
public static final int COMMENTS_IDX = 6;

}
