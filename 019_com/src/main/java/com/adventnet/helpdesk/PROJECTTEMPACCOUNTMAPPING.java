/*
 * Names the ProjectTempAccountMapping columns with 1-based positions: its own MAPPINGID at 1, then
 * PROJECTTEMPLATEID and ACCOUNTID. As a result, ACCOUNTID sits at 3 here but at 2 in
 * ProjectAccMapping.
 */
package com.adventnet.helpdesk;

public final class PROJECTTEMPACCOUNTMAPPING 
{
	private PROJECTTEMPACCOUNTMAPPING()
	{}

	public static final String TABLE = "ProjectTempAccountMapping";
	public static final String MAPPINGID = "MAPPINGID";
	public static final int MAPPINGID_IDX = 1;

	public static final String PROJECTTEMPLATEID = "PROJECTTEMPLATEID";
	public static final int PROJECTTEMPLATEID_IDX = 2;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 3;
}
