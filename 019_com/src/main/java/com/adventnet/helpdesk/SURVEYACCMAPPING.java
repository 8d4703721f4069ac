/*
 * Names SurveyAccMapping's three columns with 1-based positions: its own SURVEYACCMAPPINGID, then
 * SURVEYID and ACCOUNTID. SurveyTempAccMapping has the same shape, with TEMPLATEID in place of
 * SURVEYID.
 */
package com.adventnet.helpdesk;

public final class SURVEYACCMAPPING {
	private SURVEYACCMAPPING(){   
	}
	public static final String TABLE = "SurveyAccMapping";
	public static final String SURVEYACCMAPPINGID = "SURVEYACCMAPPINGID";
	public static final int SURVEYACCMAPPINGID_IDX = 1;
	public static final String SURVEYID = "SURVEYID";
	public static final int SURVEYID_IDX = 2;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 3;
}
