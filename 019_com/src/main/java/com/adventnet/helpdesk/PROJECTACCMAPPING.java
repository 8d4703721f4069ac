/*
 * Names ProjectAccMapping's two columns, PROJECTID at 1 and ACCOUNTID at 2. Unlike
 * ProjectTempAccountMapping, it has no separate mapping id column.
 */
package com.adventnet.helpdesk;

public final class PROJECTACCMAPPING 
{
	private PROJECTACCMAPPING()
	{}

	public static final String TABLE = "ProjectAccMapping";
	public static final String PROJECTID = "PROJECTID";
	public static final int PROJECTID_IDX = 1;

	public static final String ACCOUNTID = "ACCOUNTID";
	public static final int ACCOUNTID_IDX = 2;
}
