/*
 * Holds the table name and its one column name, with that column's index, 1.
 */
package com.adventnet.mspdesk;

public final class ACCOUNTADDITIONALFIELDS
{
	private ACCOUNTADDITIONALFIELDS(){}
	public static final String TABLE = "AccountAdditionalFields";
	public static final String INSTANCE_ID = "INSTANCE_ID";
	public static final int INSTANCE_ID_IDX = 1;
}
