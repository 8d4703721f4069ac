/*
 * Names one table and nine columns with their positions counted from 1. Unlike the other classes
 * beside it, it has no HELPDESKID column.
 */
package com.adventnet.helpdesk;

public final class TECHUNAVAILABILITY {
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
	public static final String TECHNICIANID = "TECHNICIANID";
	public static final int TECHNICIANID_IDX = 4;
	public static final String LEAVETYPEID = "LEAVETYPEID";
	public static final int LEAVETYPEID_IDX = 5;
	public static final String BACKUPTECHNICIANID = "BACKUPTECHNICIANID";
	public static final int BACKUPTECHNICIANID_IDX = 6;
	public static final String COMMENTS = "COMMENTS";
	public static final int COMMENTS_IDX = 7;
	/**
	 * The two _AUTOID columns come after all the others at 8 and 9, each taking the name of an
	 * earlier column at 4 or 6 with a suffix added.
	 */
	public static final String TECHNICIANID_AUTOID = "TECHNICIANID_AUTOID";
	public static final int TECHNICIANID_AUTOID_IDX = 8;
	public static final String BACKUPTECHNICIANID_AUTOID = "BACKUPTECHNICIANID_AUTOID";
	public static final int BACKUPTECHNICIANID_AUTOID_IDX = 9;

	
}
