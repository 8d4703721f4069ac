/*
 * Names the "SurveyToTechMapping" table and its four columns with positions counted from 1. As in
 * SURVEYTOROLEMAPPING, ID, SURVEY_ID and HELPDESKID sit at 1, 2 and 4, with TECH_ID at 3.
 */
package com.adventnet.servicedeskplus;

public final class SURVEYTOTECHMAPPING {

  private SURVEYTOTECHMAPPING() {

  }


	public static final String TABLE = "SurveyToTechMapping";
	public static final String ID  =  "ID";


	public static final int ID_IDX  =  1 ;


	public static final String SURVEY_ID  =  "SURVEY_ID";


	public static final int SURVEY_ID_IDX  =  2 ;


	public static final String TECH_ID  =  "TECH_ID";


	public static final int TECH_ID_IDX  =  3 ;


	public static final String HELPDESKID  =  "HELPDESKID";


	public static final int HELPDESKID_IDX  =  4 ;

}
