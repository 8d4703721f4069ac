/*
 * Names the "SurveyResponseRequestMapping" table and its three columns, RESPONSEID, WORKORDERID
 * and RETAKE_COUNT, at positions 1 to 3. They are static constants in a class that cannot be
 * instantiated.
 */
package com.adventnet.servicedeskplus;

public final class SURVEYRESPONSEREQUESTMAPPING {

  private SURVEYRESPONSEREQUESTMAPPING() {

  }


	public static final String TABLE = "SurveyResponseRequestMapping";
	public static final String RESPONSEID  =  "RESPONSEID";


	public static final int RESPONSEID_IDX  =  1 ;


	public static final String WORKORDERID  =  "WORKORDERID";


	public static final int WORKORDERID_IDX  =  2 ;


	public static final String RETAKE_COUNT  =  "RETAKE_COUNT";


	public static final int RETAKE_COUNT_IDX  =  3 ;

}
