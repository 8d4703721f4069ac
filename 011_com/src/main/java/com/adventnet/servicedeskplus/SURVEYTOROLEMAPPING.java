/*
 * Names the "SurveyToRoleMapping" table and its four columns with positions 1 to 4. It has the
 * same layout as SURVEYTOTECHMAPPING, except that position 3 is ROLE_ID rather than TECH_ID.
 */
package com.adventnet.servicedeskplus;

public final class SURVEYTOROLEMAPPING {

  private SURVEYTOROLEMAPPING() {

  }


	public static final String TABLE = "SurveyToRoleMapping";
	public static final String ID  =  "ID";


	public static final int ID_IDX  =  1 ;


	public static final String SURVEY_ID  =  "SURVEY_ID";


	public static final int SURVEY_ID_IDX  =  2 ;


	public static final String ROLE_ID  =  "ROLE_ID";


	public static final int ROLE_ID_IDX  =  3 ;


	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  4 ;

}
