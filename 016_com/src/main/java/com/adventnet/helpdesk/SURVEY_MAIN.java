/*
 * Holds the name of one table and its fourteen columns as constants, each column name paired with
 * an _IDX int that gives its position counted from 1 in declaration order. Callers read these
 * instead of writing the strings and numbers themselves.
 */
package com.adventnet.helpdesk;

public final class SURVEY_MAIN {
	/**
	 * The private constructor and the final class mean the type is never instantiated or extended
	 * and is used only through its static members.
	 */
	private SURVEY_MAIN()
	 {
	 }
	/**
	 * TABLE uses mixed case, while each column name below is upper case and spelled the same as
	 * its constant.
	 */
	public static final String TABLE = "Survey_Main";
	public static final String SURVEYID = "SURVEYID";
	public static final int SURVEYID_IDX = 1;
	public static final String SURVEYNAME = "SURVEYNAME";
	public static final int SURVEYNAME_IDX = 2;
	public static final String QUERYID = "QUERYID";
	public static final int QUERYID_IDX = 3;
	public static final String OWNERID = "OWNERID";
	public static final int OWNERID_IDX = 4;
	public static final String STATUSID = "STATUSID";
	public static final int STATUSID_IDX = 5;
	public static final String TYPEID = "TYPEID";
	public static final int TYPEID_IDX = 6;
	public static final String STARTTIME = "STARTTIME";
	public static final int STARTTIME_IDX = 7;
	public static final String ENDTIME = "ENDTIME";
	public static final int ENDTIME_IDX = 8;
	public static final String LASTSURVEYTIME = "LASTSURVEYTIME";
	public static final int LASTSURVEYTIME_IDX = 9;
	public static final String LOOPINTERVAL = "LOOPINTERVAL";
	public static final int LOOPINTERVAL_IDX = 10;
	public static final String SURVEYMODE = "SURVEYMODE";
	public static final int SURVEYMODE_IDX = 11;
	public static final String PCTUSER = "PCTUSER";
	public static final int PCTUSER_IDX = 12;
	public static final String VALID_RESPONSES = "VALID_RESPONSES";
	public static final int VALID_RESPONSES_IDX = 13;
	/**
	 * HELPDESKID comes last at 14, so the highest index here equals the number of columns.
	 */
	public static final String HELPDESKID = "HELPDESKID";
	public static final int HELPDESKID_IDX = 14;

	
}
