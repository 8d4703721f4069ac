/*
 * Names the "ComponentType" table and its four columns at positions 1 to 4. COMPONENTTYPEID is 1
 * here but 4 in COMPONENTDEFINITION, so each index is tied to its own class.
 */
package com.adventnet.helpdesk;

public final class COMPONENTTYPE
{
	private COMPONENTTYPE(){
	
	}
	public static final String TABLE = "ComponentType";
	public static final String COMPONENTTYPEID = "COMPONENTTYPEID";
	public static final int COMPONENTTYPEID_IDX = 1;
	public static final String COMPONENTTYPENAME = "COMPONENTTYPENAME";
	public static final int COMPONENTTYPENAME_IDX = 2;
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final int DESCRIPTION_IDX = 3;
	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 4;
}
