/*
 * Names SurveyTempAccMapping's three columns: SURVEYTEMPACCMAPPINGID at 1, TEMPLATEID at 2 and
 * ACCOUNTID at 3. The account id comes last, as it does in the other three-column account
 * mappings.
 */
package com.adventnet.helpdesk;

public final class SURVEYTEMPACCMAPPING {
	private SURVEYTEMPACCMAPPING(){   
	}
	public static final String TABLE = "SurveyTempAccMapping";
	public static final String SURVEYTEMPACCMAPPINGID = "SURVEYTEMPACCMAPPINGID";
	public static final int SURVEYTEMPACCMAPPINGID_IDX = 1;
	public static final String TEMPLATEID = "TEMPLATEID";
	public static final int TEMPLATEID_IDX = 2;
	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 3;
}
