/*
 * Names one table and twelve columns as constants, each with its position counted from 1 in
 * declaration order, ending with HELPDESKID at 12.
 */
package com.adventnet.helpdesk;

public final class ZIA_APPROVALPREDICTION {
	/**
	 * A private constructor on a final class keeps the type to its static constants.
	 */
	private ZIA_APPROVALPREDICTION()
	 {
	 }
	public static final String TABLE = "ZIA_ApprovalPrediction";
	public static final String ID = "ID";
	public static final int ID_IDX = 1;
	public static final String ENTITYID = "ENTITYID";
	public static final int ENTITYID_IDX = 2;
	public static final String MODULE = "MODULE";
	public static final int MODULE_IDX = 3;
	/**
	 * APPROVALID at 4 and POAPPROVALID at 5 are separate adjacent columns, so mixing up their
	 * constants reads the wrong position.
	 */
	public static final String APPROVALID = "APPROVALID";
	public static final int APPROVALID_IDX = 4;
	public static final String POAPPROVALID = "POAPPROVALID";
	public static final int POAPPROVALID_IDX = 5;
	public static final String MAILCONTENT = "MAILCONTENT";
	public static final int MAILCONTENT_IDX = 6;
	public static final String PREDICTION = "PREDICTION";
	public static final int PREDICTION_IDX = 7;
	public static final String ACTION_DATE = "ACTION_DATE";
	public static final int ACTION_DATE_IDX = 8;
	public static final String ISVALID = "ISVALID";
	public static final int ISVALID_IDX = 9;
	public static final String VERIFIEDBY = "VERIFIEDBY";
	public static final int VERIFIEDBY_IDX = 10;
	public static final String VERIFIEDON = "VERIFIEDON";
	public static final int VERIFIEDON_IDX = 11;
	/**
	 * HELPDESKID comes last at 12, the column count.
	 */
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 12;

	
}
