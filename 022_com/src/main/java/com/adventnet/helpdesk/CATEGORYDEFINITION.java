/*
 * Names the "CategoryDefinition" table and its five columns at positions 1 to 5 as static
 * constants. The final class has a private constructor and is read only through its fields.
 */
package com.adventnet.helpdesk;

public final class CATEGORYDEFINITION
{
	private CATEGORYDEFINITION(){
	
	}
	public static final String TABLE = "CategoryDefinition";
	public static final String CATEGORYID = "CATEGORYID";
	public static final int CATEGORYID_IDX = 1;
	public static final String CATEGORYNAME = "CATEGORYNAME";
	public static final int CATEGORYNAME_IDX = 2;
	public static final String CATEGORYDESCRIPTION = "CATEGORYDESCRIPTION";
	public static final int CATEGORYDESCRIPTION_IDX = 3;
	/**
	 * ISDELETED is position 4 here but 11 in COMPONENTDEFINITION.
	 */
	public static final String ISDELETED = "ISDELETED";
	public static final int ISDELETED_IDX = 4;
	public static final String DEPARTMENTID = "DEPARTMENTID";
	public static final int DEPARTMENTID_IDX = 5;
}
