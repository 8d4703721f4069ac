/*
 * Holds the "Survey_Main" table name and twenty-seven column names as string constants, each
 * followed by an int giving its position counted from 1 in declaration order. The class is final
 * and its only constructor is private, so it serves purely as a source of static values. Each
 * column string equals its constant's name, and the positions run 1 to 27 without gaps.
 */
package com.adventnet.servicedeskplus;

public final class SURVEY_MAIN {

  /**
   * Being private and empty, it stops any instance from being created.
   */
  private SURVEY_MAIN() {

  }


	public static final String TABLE = "Survey_Main";
	public static final String SURVEYID  =  "SURVEYID";


	public static final int SURVEYID_IDX  =  1 ;


	public static final String SURVEYNAME  =  "SURVEYNAME";


	public static final int SURVEYNAME_IDX  =  2 ;


	public static final String QUERYID  =  "QUERYID";


	public static final int QUERYID_IDX  =  3 ;


	public static final String OWNERID  =  "OWNERID";


	public static final int OWNERID_IDX  =  4 ;


	public static final String STATUSID  =  "STATUSID";


	public static final int STATUSID_IDX  =  5 ;


	public static final String TYPEID  =  "TYPEID";


	public static final int TYPEID_IDX  =  6 ;


	public static final String STARTTIME  =  "STARTTIME";


	public static final int STARTTIME_IDX  =  7 ;


	public static final String ENDTIME  =  "ENDTIME";


	public static final int ENDTIME_IDX  =  8 ;


	public static final String LASTSURVEYTIME  =  "LASTSURVEYTIME";


	public static final int LASTSURVEYTIME_IDX  =  9 ;


	public static final String LOOPINTERVAL  =  "LOOPINTERVAL";


	public static final int LOOPINTERVAL_IDX  =  10 ;


	public static final String SURVEYMODE  =  "SURVEYMODE";


	public static final int SURVEYMODE_IDX  =  11 ;


	public static final String PCTUSER  =  "PCTUSER";


	public static final int PCTUSER_IDX  =  12 ;


	public static final String VALID_RESPONSES  =  "VALID_RESPONSES";


	public static final int VALID_RESPONSES_IDX  =  13 ;


	public static final String MODULE  =  "MODULE";


	public static final int MODULE_IDX  =  14 ;


	public static final String MODULE_STATUS_ID  =  "MODULE_STATUS_ID";


	public static final int MODULE_STATUS_ID_IDX  =  15 ;


	/**
	 * Positions 16 to 18 group the comment settings, two IS_ names followed by a percentage
	 * column. Positions 19 and 20 pair RESEND_ENABLED with RESEND_OPTION.
	 */
	public static final String IS_COMMENTS_REQUIRED  =  "IS_COMMENTS_REQUIRED";


	public static final int IS_COMMENTS_REQUIRED_IDX  =  16 ;


	public static final String IS_COMMENTS_MANDATORY  =  "IS_COMMENTS_MANDATORY";


	public static final int IS_COMMENTS_MANDATORY_IDX  =  17 ;


	public static final String COMMENT_PERCENTAGE  =  "COMMENT_PERCENTAGE";


	public static final int COMMENT_PERCENTAGE_IDX  =  18 ;


	public static final String RESEND_ENABLED  =  "RESEND_ENABLED";


	public static final int RESEND_ENABLED_IDX  =  19 ;


	public static final String RESEND_OPTION  =  "RESEND_OPTION";


	public static final int RESEND_OPTION_IDX  =  20 ;


	public static final String SUBMISSION_TYPE  =  "SUBMISSION_TYPE";


	public static final int SUBMISSION_TYPE_IDX  =  21 ;


	public static final String EXPIRY  =  "EXPIRY";


	public static final int EXPIRY_IDX  =  22 ;


	/**
	 * Positions 23 to 25 form another setting group of the same kind: an enabled name, an option,
	 * and then NOTIFICATION_PERCENTAGE.
	 */
	public static final String IS_RESULT_NOTIFY_ENABLED  =  "IS_RESULT_NOTIFY_ENABLED";


	public static final int IS_RESULT_NOTIFY_ENABLED_IDX  =  23 ;


	public static final String RESULT_NOTIFY_OPTION  =  "RESULT_NOTIFY_OPTION";


	public static final int RESULT_NOTIFY_OPTION_IDX  =  24 ;


	public static final String NOTIFICATION_PERCENTAGE  =  "NOTIFICATION_PERCENTAGE";


	public static final int NOTIFICATION_PERCENTAGE_IDX  =  25 ;


	/**
	 * CREATEDTIME is spelled without an underscore here, unlike CREATED_TIME in
	 * LEAVETYPEDEFINITION, so the exact string from this class must be used.
	 */
	public static final String CREATEDTIME  =  "CREATEDTIME";


	public static final int CREATEDTIME_IDX  =  26 ;


	/**
	 * HELPDESKID comes last at 27, so the total column count equals this index.
	 */
	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  27 ;

}
